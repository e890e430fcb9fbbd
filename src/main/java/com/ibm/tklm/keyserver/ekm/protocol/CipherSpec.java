package com.ibm.tklm.keyserver.ekm.protocol;

import com.ibm.tklm.keyserver.ekm.datacollection.EKMKeyStoreInfoProvider;

import java.io.ByteArrayOutputStream;

/**
 * The key records that the server offers in a key exchange: the secret key that is derived, and
 * the private and public key algorithms that sign and verify.
 */
public class CipherSpec extends HandshakeBlock {

	private KeyRecord secretRecord;

	private KeyRecord privateRecord;

	private KeyRecord publicRecord;

	public CipherSpec() {
		super(CIPHER_SPEC);
	}

	public static CipherSpec getDefault() throws Exception {
		CipherSpec spec = new CipherSpec();
		spec.secretRecord = new SecretKeyRecord(header(1, KeyRecord.FLAGS_SECRET_A));
		spec.privateRecord = new PrivateKeyRecord(header(2, KeyRecord.FLAGS_PRIVATE_A));
		spec.publicRecord = new PublicKeyRecord(header(3, KeyRecord.FLAGS_PUBLIC_A));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(spec.secretRecord.toBytes());
		out.write(spec.privateRecord.toBytes());
		out.write(spec.publicRecord.toBytes());
		spec.setData(out.toByteArray());
		return spec;
	}

	private static byte[] header(int type, int attribute) {
		byte[] header = new byte[12];
		header[0] = (byte) type;
		header[3] = 12;
		System.arraycopy(EKMKeyStoreInfoProvider.LongToByteArray(attribute, 4), 0, header, 4, 4);
		return header;
	}

	KeyRecord getSecretRecord() {
		return secretRecord;
	}

	KeyRecord getPrivateRecord() {
		return privateRecord;
	}

	KeyRecord getPublicRecord() {
		return publicRecord;
	}
}
