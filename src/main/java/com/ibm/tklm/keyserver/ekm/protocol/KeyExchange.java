/*
 * Runs one side of a multi-step key exchange as a state machine driven by incoming byte messages.
 * Each call to feed or processMessage parses one message for the current state, checks it, adds it
 * to the transcript, and may leave an outgoing record in response for the caller to read through
 * getResponse or getResponseBytes. Messages must arrive in a fixed order, and state moves through
 * 100, 102, 104, 106, 108, 120 and 130. Error and status text comes from lookupTable, built once
 * when the class loads. The static peerCertificates array is filled while checking certificates
 * and read later when the signed reply is built; every instance shares it.
 */
package com.ibm.tklm.keyserver.ekm.protocol;

import com.ibm.tklm.keyserver.ekm.logic.DeviceMessageHandler;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Random;

public class KeyExchange {
	/**
	 * Static counter behind nextInstanceId, shared by all instances and only changed inside that
	 * synchronized method.
	 */
	protected static int instanceCounter = 1;

	/**
	 * A single SecureRandom shared by all instances; buildKey draws every generated key from it.
	 */
	protected static final Random random = new SecureRandom();
	/**
	 * Static, so it is shared by every KeyExchange. verifyCertificateSignature stores the last
	 * chain loaded by any instance, and buildServerResponse reads that chain.
	 */
	private static Certificate[] peerCertificates = null;

	private static final int STATE_START = 100;
	private static final int STATE_KEY_EXCHANGE = 101;
	private static final int STATE_KEY_SENT = 102;
	private static final int STATE_PARAMS_SENT = 103;
	private static final int STATE_AUTH_SENT = 104;
	private static final int STATE_AUTH_RECEIVED = 105;
	private static final int STATE_VERIFY_SENT = 106;
	private static final int STATE_VERIFY_RECEIVED = 107;
	private static final int STATE_CERT_SENT = 108;
	private static final int STATE_CERT_RECEIVED = 109;
	private static final int STATE_DONE = 110;
	private static final int STATE_TIMED_OUT = 120;
	private static final int STATE_FAILED = 130;

	private static final int ERROR_CODE = 199;

	private static final byte[] protocolLabel = decodeChars(
			toXorChars(""))
			.getBytes();

	public static final boolean enabled = true;

	/**
	 * Holds 25 message and name strings. Methods index it by fixed positions, such as 14 for the
	 * certificate factory type and 16 for the default modulus.
	 */
	private static final String[] lookupTable;

	static {
		String[] str = new String[25];
		String strival = "";
		String[] target = str;
		int index = 0;
		String source = strival;
		byte step = -1;

		// decode the message table entry by entry
		decoding: while (true) {
			strival = decodeChars(toXorChars(source));
			switch (step) {
			case 0:
				target[index] = strival;
				step = 1;
				break;
			case 1:
				target[index] = strival;
				step = 2;
				break;
			case 2:
				target[index] = strival;
				step = 3;
				break;
			case 3:
				target[index] = strival;
				step = 4;
				break;
			case 4:
				target[index] = strival;
				step = 5;
				break;
			case 5:
				target[index] = strival;
				step = 6;
				break;
			case 6:
				target[index] = strival;
				step = 7;
				break;
			case 7:
				target[index] = strival;
				step = 8;
				break;
			case 8:
				target[index] = strival;
				step = 9;
				break;
			case 9:
				target[index] = strival;
				step = 10;
				break;
			case 10:
				target[index] = strival;
				step = 11;
				break;
			case 11:
				target[index] = strival;
				step = 12;
				break;
			case 12:
				target[index] = strival;
				step = 13;
				break;
			case 13:
				target[index] = strival;
				step = 14;
				break;
			case 14:
				target[index] = strival;
				step = 15;
				break;
			case 15:
				target[index] = strival;
				step = 16;
				break;
			case 16:
				target[index] = strival;
				step = 17;
				break;
			case 17:
				target[index] = strival;
				step = 18;
				break;
			case 18:
				target[index] = strival;
				step = 19;
				break;
			case 19:
				target[index] = strival;
				step = 20;
				break;
			case 20:
				target[index] = strival;
				step = 21;
				break;
			case 21:
				target[index] = strival;
				step = 22;
				break;
			case 22:
				target[index] = strival;
				step = 23;
				break;
			case 23:
				target[index] = strival;
				break decoding;
			default:
				target[index] = strival;
				step = 0;
				break;
			}

			target = str;
			index = step + 1;
			source = "";
		}
		lookupTable = str;
	}

	/**
	 * Integer division truncates the elapsed time to whole seconds. With a 30 second limit, 30999
	 * ms gives 30 and is not timed out, while 31000 ms gives 31 and is.
	 */
	private boolean isTimedOut() {
		long timeElapsed = System.currentTimeMillis() - this.startTime;
		return (timeElapsed / 1000L > this.context.getTimeoutSeconds());
	}

	private void applyDefaults(HandshakeContext session) throws Exception {
		// A signum of 1 makes the decoded bytes a non-negative modulus, even when the top bit of
		// the first byte is set.
		session.setModulus(new BigInteger(1, DeviceMessageHandler
				.decode(lookupTable[16])));
	}

	private void processServerParams(HandshakeContext context, ResponseMessage msg)
			throws Exception {
		context.setSequence(msg.getHeader().getIdentifier());
		HeaderInfo hInfo = msg.getInfo();
		context.setHeaderFlags(hInfo.getFlags());
		context.setHeaderStatus(hInfo.getStatus());
		ServerParams params = msg.getParams();
		context.setServerKeyX(params.getKeyX());
		context.setServerKeyY(params.getKeyY());
		context.setServerParamA(params.getParamA());
		context.setServerParamB(params.getParamB());
		context.setServerParamC(params.getParamC());
		context.setServerParamD(params.getParamD());
		// Runs after the server parameters are stored, so the modulus it sets replaces any value
		// those parameters carried.
		applyDefaults(context);
		KeyData kd = msg.getData();
		// The key data type must match the negotiated cipher suite type, otherwise the handshake
		// fails with ERROR_CODE.
		if (kd.getType() != context.getCipherSuite().getType()) {
			throw new EKMException(lookupTable[23] + kd.getType() + lookupTable[21]
					+ context.getCipherSuite() + "", (byte) 127, ERROR_CODE);
		}
		context.setNonce(msg.getData().getNonce());
		context.setPeerIdentifier(msg.getIssuerBlock().getIdentifier());
		// Half the context key size in bytes, at least 16, converted to bits. For example, 32
		// bytes gives 16 and then 128 bits, 64 gives 256 bits, and 80 gives 320 bits, which the
		// next check rejects.
		int keySize = Math.max(16, context.getKeySizeBytes() / 2);
		keySize *= 8;
		if (keySize > 256) {
			throw new EKMException(lookupTable[19] + keySize + lookupTable[18] + 256,
					lookupTable[22], lookupTable[20], (byte) 86);
		}
		context.setKeyMaterial(buildKey(keySize));
	}

	private void verifyCertificateSignature(HandshakeContext context,
			FinalMessage message, KeyState2 keyState) throws Exception {
		// The message header identifier must equal this session's id before any signature work
		// starts.
		if (context.getSessionId() != message.getHeader().getIdentifier()) {
			throw new EKMException(lookupTable[9], (byte) 127, ERROR_CODE);
		}
		byte[] signature = message.getSignedData().getBytes();
		// Gathers the bytes that the peer's signature must cover: the encoded parts A and B of the
		// transcript, the signature type of part C, and the signed data encrypted with the read
		// key.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(keyState.getPartA().getEncoded());
		stream.write(keyState.getPartB().getEncoded());
		stream.write(keyState.getPartC().getSignature().getType());
		stream.write(context.encryptBlock(context.getReadKey(), signature, 0,
				signature.length));
		context.setVerifyToken(message.getVerifyToken().getIdentifier());
		CertificateEntry[] certEntries = message.getCertificateEntries();
		if ((certEntries == null) || (certEntries.length == 0)) {
			throw new EKMException(lookupTable[7], (byte) 89, ERROR_CODE);
		}
		X509Certificate[] certChain = new X509Certificate[certEntries.length];
		for (int i = 0; i < certEntries.length; i++) {
			// Only entry type 4 is accepted. Each entry is parsed with its own CertificateFactory,
			// and the first certificate's public key later checks the signature.
			if (certEntries[i].getType() != 4) {
				throw new EKMException(lookupTable[12] + certEntries[i].getType()
						+ "", (byte) 112, ERROR_CODE);
			}
			CertificateFactory factory = CertificateFactory
					.getInstance(lookupTable[14]);
			certChain[i] = (X509Certificate) factory
					.generateCertificate(new ByteArrayInputStream(certEntries[i]
							.getData()));
		}
		// the received chain must validate
		if (context.getVerifier().validateChain(certChain) != 0) {
			throw new EKMException(lookupTable[10], (byte) 90, ERROR_CODE);
		}
		ChainBlock[] chains = message.getChains();
		if ((chains == null) || (chains.length == 0)) {
			throw new EKMException(lookupTable[8], (byte) 89, ERROR_CODE);
		}
		peerCertificates = context.getVerifier().loadChain((byte[][]) null);
		SignatureBlock sb = message.getSignatureBlock();
		// Only the low byte of the signature spec id is compared, matching the single byte carried
		// in the signature block.
		if (sb.getAlgorithmId() != (byte) (context.getSignatureSpec().getId() & 0xFF)) {
			throw new EKMException(lookupTable[11] + sb.getAlgorithmId() + "",
					(byte) 112, 100);
		}
		byte[] signatureData = sb.getSignature();
		boolean ok = context.getVerifier().verify(
				KeyRecord.describeAttribute(context.getSignatureSpec().getId()),
				stream.toByteArray(), signatureData,
				certChain[0].getPublicKey());
		if (!ok) {
			throw new EKMException(lookupTable[15], (byte) 112, 100);
		}
		System.out.println(lookupTable[13]);
	}

	private void verifyFinalMessage(HandshakeContext context, ResultMessage msg)
			throws Exception {
		RequestInfo info = msg.getInfo();
		// The session id and the session flags must equal the session id and sequence in the
		// result message's request info.
		if ((context.getSessionId() != info.getSessionId())
				|| (context.getSessionFlags() != info.getSequence())) {
			throw new EKMException(lookupTable[17], (byte) 127, 120);
		}
	}

	private ReceivedMessage buildRecordSet(CipherSpec cipherSpec) throws Exception {
		MessageHeader2 header = new MessageHeader2();
		SecretKeyRecord[] secretRecords = cipherSpec.getSecretRecords();
		PrivateKeyRecord[] privateRecords = cipherSpec.getPrivateRecords();
		PublicKeyRecord[] publicRecords = cipherSpec.getPublicRecords();
		CertificateRecord[] certRecords = cipherSpec.getCertificateRecords();
		WrappedKeyRecord[] wrappedKeyRecords = cipherSpec.getWrappedKeyRecords();
		WrappedSecretRecord[] wrappedSecretRecords = cipherSpec.getWrappedSecretRecords();
		// Records are added in a fixed order: secret, private, public, certificate, wrapped key,
		// then wrapped secret. The encoding, and so the transcript, follows this order.
		for (int i = 0; i < secretRecords.length; i++) {
			header.addRecord(secretRecords[i]);
		}
		for (int i = 0; i < privateRecords.length; i++) {
			header.addRecord(privateRecords[i]);
		}
		for (int i = 0; i < publicRecords.length; i++) {
			header.addRecord(publicRecords[i]);
		}
		for (int i = 0; i < certRecords.length; i++) {
			header.addRecord(certRecords[i]);
		}
		for (int i = 0; i < wrappedKeyRecords.length; i++) {
			header.addRecord(wrappedKeyRecords[i]);
		}
		for (int i = 0; i < wrappedSecretRecords.length; i++) {
			header.addRecord(wrappedSecretRecords[i]);
		}
		return new ReceivedMessage(header);
	}

	private AuthRequest buildAuthRequest(HandshakeContext context) throws Exception {
		AuthRequest request = new AuthRequest();
		request.setSessionId(context.getSessionId());
		request.setFlags(context.getSessionFlags());
		request.setKeyStatus(context.getKeyStatus());
		KeyData keyData = new KeyData();
		// Type 14 marks key data whose nonce carries the client id rather than a random value.
		keyData.setType((short) 14);
		keyData.setNonce(context.getClientId());
		request.addKeyData(keyData);
		SecretBlock secretBlock = new SecretBlock();
		secretBlock.setValue(context.getClientVersion());
		request.addSecretBlock(secretBlock);
		ChainBlock chainBlock = new ChainBlock();
		chainBlock.setType((byte) 4);
		ArrayList<byte[]> certChain = context.getVerifier().getEncodedChain();
		// Fails early when the verifier has no local chain to send.
		if (certChain == null) {
			throw new EKMException(lookupTable[0], (byte) 86, ERROR_CODE);
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Encoded certificates are joined back to back with no length prefix, so the receiver must
		// split the chain by parsing each certificate.
		for (int i = 0; i < certChain.size(); i++) {
			byte[] encCert = (byte[]) certChain.get(i);
			stream.write(encCert);
		}
		chainBlock.setData(stream.toByteArray());
		request.addChainBlock(chainBlock);
		return request;
	}

	private ClientRequest buildServerResponse(HandshakeContext context,
			KeyState2 keyState) throws Exception {
		ClientRequest request = new ClientRequest(context.getVerifier(),
				context.getCipherKey(), context.getIssuer(),
				context.getPrivateKey());
		request.setSessionId(context.getSessionId());
		request.setFlags(context.getSessionFlags());
		IssuerName issuerBlock = new IssuerName();
		issuerBlock.setType((byte) 9);
		// Reads the shared peerCertificates, so this method relies on verifyCertificateSignature
		// having run first, as in state 106 before state 108.
		X509Certificate serverCert = (X509Certificate) peerCertificates[0];
		byte[] data = serverCert.getIssuerX500Principal().getEncoded();
		issuerBlock.setData(data);
		request.addIssuerName(issuerBlock);
		byte[] issuerData = issuerBlock.getBytes();
		ExtensionBlock extBlock = ExtensionBlock.create();
		extBlock.setType((short) 129);
		extBlock.setData(protocolLabel);
		request.addExtension(extBlock);
		for (int i = 0; i < peerCertificates.length; i++) {
			CertificateEntry certEntry = new CertificateEntry();
			certEntry.setType((byte) 4);
			certEntry.setData(((X509Certificate) peerCertificates[i]).getEncoded());
			request.addCertificateEntry(certEntry);
		}
		// The bytes signed here use a different order than the check in
		// verifyCertificateSignature: part A, then part C, then part B's header identifier, then
		// issuer data encrypted with the write key.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(keyState.getPartA().getEncoded());
		stream.write(keyState.getPartC().getEncoded());
		stream.write(keyState.getPartB().getHeader().getIdentifier());
		stream.write(context.encryptBlock(context.getWriteKey(), issuerData, 0,
				issuerData.length));
		SignatureBlock sb = new SignatureBlock();
		sb.setAlgorithmId((byte) (context.getSignatureSpec().getId() & 0xFF));
		byte[] signature = context.getVerifier().sign(
				KeyRecord.describeAttribute(context.getSignatureSpec().getId()),
				stream.toByteArray(), peerCertificates[0]);
		sb.setSignature(signature);
		request.addSignatureBlock(sb);
		return request;
	}

	/**
	 * Every exchange starts in state 100 with the default cipher spec, a fresh transcript, and its
	 * own instance id.
	 */
	public KeyExchange(EkmSpikeService service) throws Exception {
		this.sequence = -1;

		this.state = 100;

		this.response = null;

		this.cipherSpec = CipherSpec.createDefault();
		this.context = new HandshakeContext(this.cipherSpec, service);
		this.context.setInstanceId(nextInstanceId());
		this.transcript = new KeyState2();
	}

	public void feed(byte[] data) throws Exception {
		processMessage(data, 0);
	}

	/**
	 * Each case first sets an odd in-between state such as 101 or 103. If parsing or a check
	 * throws, the state stays at that value, which matches no case, so later calls do nothing.
	 */
	public void processMessage(byte[] data, int offset) throws Exception {
		switch (this.state) {
		case 100:
			StartMessage startMessage = new StartMessage(data, offset);
			this.state = 101;

			ReceivedMessage response = buildRecordSet(this.cipherSpec);
			// The mask reads the advertised length as unsigned 32 bits, so a stored value of -1
			// counts as 4294967295 and never rejects.
			if (response.getEncoded().length > (startMessage.getLength() & 0xffffffffL)) {
				throw new EKMException(lookupTable[6] + response.getEncoded().length
						+ lookupTable[4] + startMessage.getLength() + "",
						(byte) 112, ERROR_CODE);
			}
			this.transcript.update(response);

			this.response = response;
			this.state = 102;

			break;
		case 102:
			ResponseMessage serverParams = new ResponseMessage(data, offset);
			this.state = 103;
			processServerParams(this.context, serverParams);

			this.transcript.update(serverParams);
			// Keys are derived only after the server parameters are in the context and the
			// transcript.
			this.context.deriveKeys();
			this.response = null;
			this.state = 104;

			// Starts the timer for the next message; state 104 restarts it before moving to 106.
			this.startTime = System.currentTimeMillis();
			break;
		case 104:
			KeyExchangeMessage keyExchange = new KeyExchangeMessage(data, offset);
			this.state = 105;
			if (isTimedOut()) {
				throw new EKMException(lookupTable[3]
						+ (System.currentTimeMillis() - this.startTime)
						+ lookupTable[2] + this.state + "", (byte) 114,
						ERROR_CODE);
			}
			AuthRequest authRequest = buildAuthRequest(this.context);
			this.response = authRequest;
			// The auth request must fit in the length the key exchange message allows.
			if ((keyExchange.getLength() & 0xffffffffL) < this.response.getEncoded().length) {
				throw new EKMException(lookupTable[1]
						+ this.response.getEncoded().length + lookupTable[4]
						+ keyExchange.getLength() + "", (byte) 112, 100);
			}
			this.transcript.update(authRequest);
			this.state = 106;
			this.startTime = System.currentTimeMillis();
			break;
		case 106:
			if (isTimedOut()) {
				throw new EKMException(lookupTable[3]
						+ (System.currentTimeMillis() - this.startTime)
						+ lookupTable[2] + this.state + "", (byte) 114,
						ERROR_CODE);
			}
			FinalMessage finalMessage = new FinalMessage(context.getVerifier(), data,
					offset, this.context.getCipherKey(), this.context
							.getMacKey(), this.context.getLocalKey());
			this.state = 107;
			verifyCertificateSignature(this.context, finalMessage, transcript);
			this.response = null;
			this.state = 108;

			break;
		case 108:
			FinishMessage finishMessage = new FinishMessage(data, offset);
			this.state = 109;

			this.response = buildServerResponse(this.context, this.transcript);
			if ((finishMessage.getLength() & 0xffffffffL) < this.response.getEncoded().length) {
				throw new EKMException(lookupTable[1]
						+ this.response.getEncoded().length + lookupTable[4]
						+ finishMessage.getLength() + "", (byte) 112, 100);
			}
			this.state = 110;

			// The result is captured from the context in state 108, before the result message is
			// checked.
			this.resultStore = new KeyBlob(this.context);
			this.state = 120;

			break;
		case 120:
			ResultMessage resultMessage = new ResultMessage(context.getVerifier(), data,
					offset, this.context.getCipherKey(), this.context
							.getMacKey(), this.context.getLocalKey());
			verifyFinalMessage(this.context, resultMessage);
			System.out.println(lookupTable[5]);

			this.state = 130;

			break;
		}
	}

	public DumpableRecord getResponse() {
		return this.response;
	}

	public byte[] getResponseBytes() {
		// Also returns null when no response is pending, because the NullPointerException from a
		// null response is caught here.
		try {
			return this.response.getEncoded();
		} catch (Exception e) {
		}
		return null;
	}

	public int getState() {
		return this.state;
	}

	/**
	 * Stays null until a finish message has been processed in state 108.
	 */
	public KeyBlob getResult() {
		return this.resultStore;
	}

	protected BigInteger modulus;

	protected int sequence;
	protected int state;
	protected DumpableRecord response;
	protected int lastIndex;
	protected KeyBlob resultStore;
	protected HandshakeContext context;
	protected long startTime;
	protected KeyState2 transcript;

	private CipherSpec cipherSpec;

	private static synchronized int nextInstanceId() throws Exception {
		// Masking with 0x0 always gives 0, so only the -1 test decides the branch. Starting from
		// 1, the first call sets the counter to 256 and returns 256, the next returns 257, and so
		// on. A counter of -1 resets to 1 and returns -1.
		if ((instanceCounter != -1) && ((instanceCounter & 0x0) == 0)) {
			if ((instanceCounter & 0xFFFFFF00) == 0) {
				instanceCounter = 256;
				return instanceCounter++;
			}
			return instanceCounter++;
		}
		instanceCounter = 1;
		return -1;
	}

	private byte[] buildKey(int size) {
		// The size is in bits, so 128 gives a 16-byte key filled from the shared SecureRandom.
		byte[] key = new byte[size / 8];
		random.nextBytes(key);
		return key;
	}

	private static char[] toXorChars(String s) {
		char[] arr = s.toCharArray();
		// strings shorter than two characters carry an extra mask on the first one
		if (arr.length < 2) {
			arr[0] ^= 0x42;
		}
		return arr;
	}

	/**
	 * XORs each character with one of five fixed characters chosen by its position modulo 5, so
	 * positions 0 and 5 use the same character. The result is interned, so equal decoded strings
	 * share one instance.
	 */
	private static String decodeChars(char[] arr) {
		for (int i = 0; i < arr.length; i++) {
			char c = '\0';
			switch (i % 5) {
			case 0:
				c = 'd';
				break;
			case 1:
				c = 'K';
				break;
			case 2:
				c = 'Y';
				break;
			case 3:
				c = '8';
				break;
			default:
				c = 'B';
			}

			arr[i] = (char) (arr[i] ^ c);
		}
		return new String(arr).intern();
	}
}
