/*
 * Holds one handshake record as a list of blocks, read from bytes by parse or built up with add,
 * and turns it back into bytes with getEncoded. The 5-byte header is the record type, version,
 * revision and a 2-byte body length. When a key is given, the body is decrypted on parse and
 * encrypted on encode through the service's unwrapKey and wrapKey, with the parameters as IV,
 * while the header stays in the clear. Encoded bytes are cached, and add drops the cache so the
 * next getEncoded rebuilds them.
 */
package com.ibm.tklm.keyserver.ekm.protocol;

import com.ibm.tklm.keyserver.ekm.datacollection.EKMKeyStoreInfoProvider;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.SecretKey;

/**
 * A record of the key exchange: its type, version, revision, a 2-byte body length and the body,
 * a list of blocks. A record made with a key has its body encrypted through the key service.
 */
public abstract class HandshakeMessage extends DumpableRecord {

	private final byte recordType;

	private byte revision;

	private final List<HandshakeBlock> blocks = new ArrayList<HandshakeBlock>();

	private final EkmSpikeService service;

	private final String suite;

	private final SecretKey key;

	private final byte[] parameters;

	/**
	 * Cached wire bytes; after parse these are the received bytes, so getEncoded returns them
	 * unchanged until add is called.
	 */
	private byte[] encoded;

	HandshakeMessage(int recordType) {
		this(recordType, null, null, null, null);
	}

	HandshakeMessage(int recordType, EkmSpikeService service, String suite, SecretKey key, byte[] parameters) {
		this.recordType = (byte) recordType;
		this.service = service;
		this.suite = suite;
		this.key = key;
		this.parameters = parameters;
	}

	void parse(byte[] input, int offset) throws Exception {
		// The first byte must equal this subclass's record type, otherwise reason 85 is raised.
		if (input.length - offset < 5 || input[offset] != recordType) {
			throw new EKMException("Not a handshake record of type " + recordType, (byte) 85);
		}
		version = input[offset + 1];
		revision = input[offset + 2];
		int length = (int) HandshakeBlock.readLong(input, offset + 3, 2);
		if (input.length - offset - 5 < length) {
			throw new EKMException("Handshake record shorter than its length", (byte) 85);
		}
		encoded = Arrays.copyOfRange(input, offset, offset + 5 + length);
		byte[] body = Arrays.copyOfRange(input, offset + 5, offset + 5 + length);
		if (key != null) {
			// The header length covers the encrypted body; blocks are read from the decrypted
			// bytes, whose length can differ.
			body = service.unwrapKey(suite, key.getEncoded(), parameters, null, body);
		}
		// Each step moves past one block's 4-byte header and its data; leftover bytes shorter than
		// a header make HandshakeBlock.parse throw.
		for (int position = 0; position < body.length;) {
			HandshakeBlock block = HandshakeBlock.parse(body, position);
			blocks.add(block);
			position += 4 + block.getData().length;
		}
	}

	public void setVersion(int version) {
		this.version = (byte) version;
	}

	public void setRevision(int revision) {
		this.revision = (byte) revision;
	}

	public void add(HandshakeBlock block) {
		blocks.add(block);
		encoded = null;
	}

	<T extends HandshakeBlock> T first(Class<T> kind) {
		// Matches by class, subclasses included, and returns the first match in record order or
		// null.
		for (HandshakeBlock block : blocks) {
			if (kind.isInstance(block)) {
				return kind.cast(block);
			}
		}
		return null;
	}

	<T extends HandshakeBlock> List<T> all(Class<T> kind) {
		List<T> found = new ArrayList<T>();
		for (HandshakeBlock block : blocks) {
			if (kind.isInstance(block)) {
				found.add(kind.cast(block));
			}
		}
		return found;
	}

	HandshakeBlock ofKind(byte kind) {
		// Matches by kind byte rather than class, which finds kinds such as OPTIONAL that parse
		// keeps as plain HandshakeBlock objects.
		for (HandshakeBlock block : blocks) {
			if (block.getKind() == kind) {
				return block;
			}
		}
		return null;
	}

	@Override
	public byte[] getEncoded() throws Exception {
		if (encoded == null) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (HandshakeBlock block : blocks) {
				body.write(block.getEncoded());
			}
			byte[] bytes = body.toByteArray();
			if (key != null) {
				// Only the concatenated blocks are encrypted; the length written after the header
				// is that of the encrypted bytes.
				bytes = service.wrapKey(suite, key.getEncoded(), parameters, null, bytes);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { recordType, version, revision });
			out.write(EKMKeyStoreInfoProvider.LongToByteArray(bytes.length, 2));
			out.write(bytes);
			encoded = out.toByteArray();
		}
		return encoded;
	}

	@Override
	public int getAlgorithm() {
		return recordType;
	}

	@Override
	public void validate() {
	}

	@Override
	public int getSizeInBytes() {
		try {
			// A failure to encode, such as an error from wrapKey, reports size 0 instead of
			// throwing.
			return getEncoded().length;
		} catch (Exception e) {
			return 0;
		}
	}
}
