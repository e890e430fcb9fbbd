package com.ibm.tklm.keyserver.ekm.protocol;

/**
 * The device's answer: its version and flags, nonce, key block, signature and certificate chain digests.
 */
public class AuthRequest extends HandshakeMessage {

	public AuthRequest(byte[] input, int offset) throws Exception {
		super(5);
		parse(input, offset);
	}

	public ResponseInfo getResponseInfo() {
		return first(ResponseInfo.class);
	}

	public SecretBlock getNonceBlock() {
		return first(SecretBlock.class);
	}

	public KeyData getKeyBlock() {
		return first(KeyData.class);
	}

	public HandshakeBlock getOptionalBlock() {
		return ofKind(HandshakeBlock.OPTIONAL);
	}

	public SignatureBlock getSignatureBlock() {
		return first(SignatureBlock.class);
	}

	public ChainBlock[] getChainBlocks() {
		return all(ChainBlock.class).toArray(new ChainBlock[0]);
	}
}
