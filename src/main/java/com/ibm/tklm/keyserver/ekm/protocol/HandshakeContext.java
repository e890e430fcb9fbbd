package com.ibm.tklm.keyserver.ekm.protocol;

import com.ibm.crypto.provider.ECPrivateKey;
import com.ibm.crypto.provider.ECPublicKey;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The state of one key exchange: the cipher spec and key service, the server's key pair and
 * random value, the fields of the device's header, both nonces, and the read and write keys that
 * computeKeys derives from them.
 * <p>
 * Where the exchange does not say which record carries a value, it is taken from the record its
 * name points at: the status is the type of the device's header record, the key usage is the key
 * record in the data of that header, the key block is the offered record of the agreed key type,
 * the cipher type is the offered secret key record, the key size is that of the server's EC key,
 * the wrap version and format are the lengths of the agreed write key and its IV, and the trailer
 * is the first two bytes of the digest of the agreed write key.
 */
public class HandshakeContext {

	static final String DIGEST = "SHA-256";

	static final String SUITE = "AES/CBC/PKCS5Padding";

	private static final int VERSION = 1;

	private static final int REVISION = 0;

	private final CipherSpec cipherSpec;

	private final EkmSpikeService service;

	private final List<Object> headerFields = new ArrayList<Object>();

	private ECPrivateKey privateKey;

	private ECPublicKey publicKey;

	private BigInteger random;

	private int id;

	private int flags;

	private int timeout;

	private byte keyType;

	private byte[] localNonce;

	private byte[] peerNonce;

	private byte[] identifier;

	private SecretKey writeKey;

	private SecretKey readKey;

	private byte[] writeParameters;

	private byte[] readParameters;

	public HandshakeContext(CipherSpec cipherSpec, EkmSpikeService service) {
		this.cipherSpec = cipherSpec;
		this.service = service;
	}

	public void setPrivateKey(ECPrivateKey privateKey) {
		this.privateKey = privateKey;
	}

	public void setPublicKey(ECPublicKey publicKey) {
		this.publicKey = publicKey;
	}

	public BigInteger getRandomLimit() {
		return BigInteger.ONE.shiftLeft(8 * getKeySize()).subtract(BigInteger.ONE);
	}

	public void setRandom(BigInteger random) {
		this.random = random;
	}

	public void setHeaderField(Object field) {
		headerFields.add(field);
	}

	public int getVersion() {
		return VERSION;
	}

	public int getRevision() {
		return REVISION;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public int getFlags() {
		return flags;
	}

	public int getStatus() {
		return headerFields.isEmpty() ? 0 : (Byte) headerFields.get(0);
	}

	public void setKeyType(byte keyType) {
		this.keyType = keyType;
	}

	public byte getKeyType() {
		return keyType;
	}

	public void setPeerNonce(byte[] peerNonce) {
		this.peerNonce = peerNonce;
	}

	public void setLocalNonce(byte[] localNonce) {
		this.localNonce = localNonce;
	}

	public byte[] getLocalNonce() {
		return localNonce;
	}

	public EkmSpikeService getService() {
		return service;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public int getTimeout() {
		return timeout;
	}

	public CipherSpec getCipherSpec() {
		return cipherSpec;
	}

	public KeyRecord getKeyBlock() {
		for (KeyRecord record : new KeyRecord[] { cipherSpec.getSecretRecord(), cipherSpec.getPrivateRecord(),
				cipherSpec.getPublicRecord() }) {
			if (record.getType() == keyType) {
				return record;
			}
		}
		return null;
	}

	public byte[] getKeyParameters() throws Exception {
		return cipherSpec.getSecretRecord().toBytes();
	}

	public int getKeySize() {
		return (privateKey.getParams().getCurve().getField().getFieldSize() + 7) / 8;
	}

	public KeyRecord getKeyUsageType() throws Exception {
		return new SecretKeyRecord((byte[]) headerFields.get(1));
	}

	public KeyRecord getCipherType() {
		return cipherSpec.getSecretRecord();
	}

	public KeyRecord getAlgorithmType() {
		return cipherSpec.getPublicRecord();
	}

	public KeyRecord getSignAlgorithm() {
		return cipherSpec.getPrivateRecord();
	}

	public KeyRecord getVerifyAlgorithm() {
		return cipherSpec.getPublicRecord();
	}

	public String getPeerDigest() {
		return DIGEST;
	}

	public String getLocalDigest() {
		return DIGEST;
	}

	public byte[] digest(String algorithm, byte[] data, int offset, int length) throws Exception {
		MessageDigest digest = MessageDigest.getInstance(algorithm);
		digest.update(data, offset, length);
		return digest.digest();
	}

	public void setIdentifier(byte[] identifier) {
		this.identifier = identifier;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * Derives the write and read keys and their IVs from the EC key agreement of the stored keys,
	 * the random value and both nonces.
	 */
	public void computeKeys() throws Exception {
		KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
		agreement.init(privateKey);
		agreement.doPhase(publicKey, true);
		ByteArrayOutputStream seed = new ByteArrayOutputStream();
		seed.write(agreement.generateSecret());
		seed.write(random == null ? new byte[0] : random.toByteArray());
		seed.write(localNonce == null ? new byte[0] : localNonce);
		seed.write(peerNonce == null ? new byte[0] : peerNonce);
		byte[] material = seed.toByteArray();
		byte[] keys = digest(DIGEST, material, 0, material.length);
		byte[] ivs = digest(DIGEST, keys, 0, keys.length);
		writeKey = new SecretKeySpec(Arrays.copyOfRange(keys, 0, 16), "AES");
		readKey = new SecretKeySpec(Arrays.copyOfRange(keys, 16, 32), "AES");
		writeParameters = Arrays.copyOfRange(ivs, 0, 16);
		readParameters = Arrays.copyOfRange(ivs, 16, 32);
	}

	public String getSuite() {
		return SUITE;
	}

	public SecretKey getWriteKey() {
		return writeKey;
	}

	public byte[] getWriteParameters() {
		return writeParameters;
	}

	public SecretKey getReadKey() {
		return readKey;
	}

	public byte[] getReadParameters() {
		return readParameters;
	}

	public byte[] getFirstSeed() {
		return localNonce;
	}

	public byte[] getSecondSeed() {
		return peerNonce;
	}

	public byte[] getIv() {
		return writeParameters;
	}

	public short getWrapVersion() {
		return (short) writeKey.getEncoded().length;
	}

	public short getWrapFormat() {
		return (short) writeParameters.length;
	}

	public short getTrailer() throws Exception {
		byte[] keys = writeKey.getEncoded();
		byte[] check = digest(DIGEST, keys, 0, keys.length);
		return (short) (((check[0] & 0xff) << 8) | (check[1] & 0xff));
	}
}
