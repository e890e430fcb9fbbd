/*
 * Runs the server side of a multi-step key exchange as a state machine: the caller feeds
 * `processInput` alternately with null (to have the next outgoing message built) and with received
 * bytes (to parse the peer's message), then reads the outgoing message through `getCurrentMessage`
 * or `getMessageBytes`. The `state` field fixes which input is allowed: NONE(null), ONE(bytes),
 * THREE(null), FIVE(bytes), SEVEN(null), NINE(bytes), STATE_ACTIVE(null), after which it returns
 * to NONE. The shared `HandshakeContext` carries keys, nonces, algorithms and the service across
 * steps. `keyState` collects the exchanged messages, which are later hashed into the signing and
 * verification transcripts. The certificates fetched while validating the peer's request are
 * reused to sign the reply, and the identity sent in that reply is matched against the peer's
 * final request.
 */
package com.ibm.tklm.keyserver.ekm.protocol;

import com.ibm.crypto.provider.ECPrivateKey;
import com.ibm.crypto.provider.ECPublicKey;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.nls.PropertyResource;
import com.ibm.tklm.keyserver.ekm.logic.DeviceMessageHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Random;

public class KeyExchangeSession
{
  /**
   * Step numbers held in `state`; NONE doubles as the zero offset passed by `process`, and only
   * the steps that wait for input (NONE, ONE, THREE, FIVE, SEVEN, NINE) persist between calls.
   */
  private static final int NONE = 0;
  private static final int ONE = 1;
  private static final int TWO = 2;
  private static final int THREE = 3;
  private static final int FOUR = 4;
  private static final int FIVE = 5;
  private static final int SIX = 6;
  private static final int SEVEN = 7;
  private static final int EIGHT = 8;
  private static final int NINE = 9;
  private static final int TEN = 10;
  
  /**
   * State in which the derived key is available through `getResult`; the next null input moves the
   * session back to NONE.
   */
  private static final int STATE_ACTIVE = 20;
  private static final int STATE_DONE = 30;

  /**
   * The error handler in `processInput` assigns the literal 99, which must stay equal to this
   * value for `stateName` to report it.
   */
  private static final int STATE_ERROR = 99;

  /**
   * Type byte written into the issuer block of the signed reply.
   */
  private static final byte TYPE_HELLO = 9;
  /**
   * Type byte that every incoming certificate entry must carry and that each outgoing certificate
   * entry is given.
   */
  private static final byte TYPE_CERTIFICATE = 4;
  private static final byte TYPE_SIGNATURE = 4;

  /**
   * Bytes placed first in the identity info of the signed reply; `getBytes()` uses the platform
   * default charset.
   */
  private static final byte[] protocolId = decodeString(decodeChars("")).getBytes();

  private KMSDebug logger = KMSDebug.getInstance();

  /**
   * When true, the random value and the nonce come from fixed hex strings instead of `random`.
   */
  private static boolean testMode = false;

  /**
   * Marks "no value" for `status` and is the id `nextId` returns when the counter has wrapped to
   * -1.
   */
  protected static final int NO_VALUE = -1;

  /**
   * Shared by all sessions and advanced only inside the synchronized `nextId`.
   */
  private static int counter = 1;

  /**
   * One generator shared by all sessions; every use locks on it so concurrent sessions do not
   * interleave draws.
   */
  private static Random random = new SecureRandom();

  /**
   * Outgoing message produced by the latest step, or null; the caller reads it after each
   * `processInput` call.
   */
  protected DumpableRecord message = null;

  protected int state;

  /**
   * Algorithm value of the last parsed incoming record, or NO_VALUE after a step that parsed
   * nothing.
   */
  protected int status;

  protected KeyBlob result;

  /**
   * Set by `validateResponse` and read by `createSignedMessage`, which relies on element 0 being
   * the certificate used for signing.
   */
  private Certificate[] certificates;

  /**
   * Time of the last step that started a timeout window; `isExpired` measures from here.
   */
  protected long timestamp;

  /**
   * Gathers the received message, the response message and the auth request in that order; both
   * transcripts read them back.
   */
  protected KeyState2 keyState;

  protected HandshakeContext context;

  protected KeyBlob lastResult;

  private static String className = KeyExchangeSession.class.getName();

  /**
   * Chain blocks from the peer's auth request; `createSignedMessage` emits certificate entries
   * only when this is non-empty.
   */
  protected ChainBlock[] chainBlocks;

  /**
   * Identity info sent in the signed reply; `verifySignature` requires the client's final identity
   * to match it when set.
   */
  protected IdentityInfo peerIdentity;

  /**
   * Creates a fresh key pair with the algorithm, provider and curve parameters named in STRINGS,
   * and stores both halves in the context for the later key computation.
   */
  private void generateKeyPair(HandshakeContext context) throws Exception
  {
    SecureRandom random = new SecureRandom();

    KeyPairGenerator pairGenerator = KeyPairGenerator.getInstance(
        STRINGS[11], STRINGS[10]);
    pairGenerator
        .initialize(new ECGenParameterSpec(STRINGS[12]), random);
        
    KeyPair keyPair = pairGenerator.generateKeyPair();

    // The casts need the generator to return the IBM provider's EC key classes; a generator from
    // any other provider makes them fail with ClassCastException.
    ECPrivateKey privateKey = (ECPrivateKey) keyPair
        .getPrivate();

    ECPublicKey publicKey = (ECPublicKey) keyPair
        .getPublic();

    context.setPrivateKey(privateKey);
    context.setPublicKey(publicKey);
  }

  /**
   * Draws a random value in the range 0 to the context's limit inclusive, by rejection sampling at
   * the limit's bit length, and stores it in the context.
   */
  private void setRandomValue(HandshakeContext context) throws Exception
  {
    BigInteger n = null;

    if(testMode)
    {
      n = new BigInteger(1, DeviceMessageHandler.hexToBytes(STRINGS[6]));
    } else {
      // `random` is static and shared, so draws are serialized across sessions.
      synchronized(random)
      {
        BigInteger max = context.getRandomLimit();
        int tries = 0;

        n = new BigInteger(max.bitLength(), random);

        // Example: a limit of 1000 has bit length 10, so draws fall in 0..1023 and 1001..1023 are
        // redrawn; after the first draw at most 101 redraws happen before the `tries > 100` check
        // throws code 86.
        while(max.compareTo(n) < 0)
        {
          if (tries > 100) {
            throw new EKMException(STRINGS[5]
                + tries + STRINGS[4], className, STRINGS[7], (byte) 86);
          }

          n = new BigInteger(max.bitLength(), random);
          tries++;
        }
      }    
    }

    context.setRandom(n);
    
  }

  /**
   * Copies type, data, session id, sequence number, sign algorithm and verify algorithm from the
   * received header into the context, in that order, one `setHeaderField` call each.
   */
  private void copyHeaderFields(HandshakeContext context, MessageHeader2 source)
      throws Exception
  {
    logger.entry(STRINGS[1], className, STRINGS[9]);
    
    context.setHeaderField(source.getType());
    context.setHeaderField(source.getData());
    context.setHeaderField(source.getSessionId());
    context.setHeaderField(source.getSequenceNumber());
    context.setHeaderField(source.getSignAlgorithm());
    context.setHeaderField(source.getVerifyAlgorithm());

    logger.exit(STRINGS[1], className, STRINGS[9]);
  }

  /**
   * Checks the peer's auth request (version, flags, required blocks), stores its key type, nonce
   * and flags in the context, turns its chain blocks into fixed-size entries, fetches the matching
   * certificates through the service, and finally derives the session keys.
   */
  private void validateResponse(HandshakeContext context,
      AuthRequest authenticationRequest) throws Exception
  {
    logger.entry(STRINGS[1], className, STRINGS[51]);

    byte[] concatenated;

    // length of each chain entry
    int n = 20;

    ResponseInfo responseKeyInfo = authenticationRequest.getResponseInfo();

    // check version
    if(context.getVersion() != responseKeyInfo.getVersion())
    {
      throw new EKMException(messages.getFormattedString(STRINGS[50],
          new Object[]
              { className + STRINGS[49]
              + DeviceMessageHandler.toHex(DeviceMessageHandler
              .intToBytes(responseKeyInfo.getVersion())) }), (byte) 127, 99);
    }

    // The flags are stored in the context only after they have been traced and checked.
    int responseFlags = responseKeyInfo.getFlags();

    logger.trace(STRINGS[1], className, STRINGS[48],
        DeviceMessageHandler.toHex(DeviceMessageHandler
            .intToBytes(responseFlags))
        + STRINGS[61]
        + DeviceMessageHandler.toHex(DeviceMessageHandler
            .intToBytes(NO_VALUE)));
    if((0 & responseFlags) != 0)
    {
      throw new EKMException(messages.getFormattedString(STRINGS[43],
          new Object[]
              { STRINGS[51], STRINGS[60]
              + DeviceMessageHandler.toHex(DeviceMessageHandler
              .intToBytes(responseFlags)) }), (byte) 127, 99);
    }
    context.setFlags(responseFlags);
    
    // The nonce and key blocks are required because their contents feed the context before
    // `computeKeys` runs.
    if(authenticationRequest.getNonceBlock() == null)
    {
      throw new EKMException(messages.getFormattedString(STRINGS[43],
          new Object[]
              { STRINGS[59], STRINGS[58] }), (byte) 93, 99);
    }

    if(authenticationRequest.getKeyBlock() == null)
    {
      throw new EKMException(messages.getFormattedString(STRINGS[43],
          new Object[]
              { STRINGS[59], STRINGS[57] }), (byte) 93, 99);
    }

    context.setKeyType(authenticationRequest.getKeyBlock().getType());
    context.setPeerNonce(authenticationRequest.getNonceBlock().getData());

    // Any optional block is rejected with code 116, using the same message as a bad chain length.
    if (authenticationRequest.getOptionalBlock() != null) {
      throw new EKMException(messages.getString(STRINGS[56]), (byte) 116, 99);
    }

    if(authenticationRequest.getSignatureBlock() == null)
    {
      throw new EKMException(messages.getFormattedString(STRINGS[43],
          new Object[]
              { STRINGS[59], STRINGS[55] }), (byte) 93, 99);
    }

    // The field is assigned before it is checked, so after a failure it may hold the rejected
    // array.
    chainBlocks = authenticationRequest.getChainBlocks();

    if(chainBlocks == null || chainBlocks.length <= 0)
    {
      throw new EKMException(messages.getString(STRINGS[52]), (byte) 93, 99);
    }

    // One block is used as-is; several blocks are joined in order so that entries may span block
    // boundaries.
    if(chainBlocks.length == 1)
    {
      concatenated = chainBlocks[0].getData();
    } else {
      
      ByteArrayOutputStream byteStream;

      byteStream = new ByteArrayOutputStream();
      
      for(int i = 0; i < chainBlocks.length; i++)
      {
        byteStream.write(chainBlocks[i].getData());
      }

      concatenated = byteStream.toByteArray();
    }

    // The joined data must split into whole 20-byte entries: 60 bytes give 3 entries, while 50
    // bytes fail with code 85.
    if((concatenated.length % n) != 0)
    {
      throw new EKMException(messages.getString(STRINGS[56]), (byte) 85, 99);
    }

    // we can create the array
    byte[][] objects = new byte[concatenated.length / n][];

    ByteArrayInputStream bytesIn = new ByteArrayInputStream(concatenated);

    for(int i = 0; i < objects.length; i++)
    {
      int len;

      objects[i] = new byte[n];

      // The length check above means each read should return exactly n bytes; a shorter read
      // raises code 80.
      len = bytesIn.read(objects[i]);

      if(len < n)
      {
        throw new EKMException(messages.getString(STRINGS[54]), (byte) 80, 99);
      }
    }
    
    // Any failure in the service lookup is replaced by code 85, so the original exception is not
    // passed on.
    try
    {
      certificates = context.getService().fetchCertificates(objects);
    } catch(Exception e) {
      throw new EKMException(messages.getString(STRINGS[53]), (byte) 85, 99);
    }

    if(certificates == null || certificates.length == 0)
    {
      throw new EKMException(messages.getString(STRINGS[53]), (byte) 85, 99);
    }

    // Runs last, once the nonce, key type and flags above are in the context.
    context.computeKeys();

    logger.exit(STRINGS[1], className, STRINGS[51]);
  }

  /**
   * Authenticates the client's final request. It builds a transcript of the received message, the
   * auth request, the key type of the response's key block and a digest of the signed data, then
   * parses and chain-validates the client's certificates. It checks the issuer, the identity info
   * and the signature algorithm, and verifies the signature with the leaf certificate's public
   * key.
   */
  private void verifySignature(HandshakeContext context,
      ClientRequest request, KeyState2 keyState) throws Exception
  {
    logger.entry(STRINGS[1], className, STRINGS[41]);

    byte[] hashBytes;

    SignedData signedData = request.getSignedData();

    if (signedData == null) {
      throw new EKMException(messages.getFormattedString(STRINGS[43],
          new Object[]
              { STRINGS[40], STRINGS[39] }), (byte) 93, 99);
    }

    // The raw signed data is used twice: digested into the transcript, and passed unhashed to
    // `checkIssuer`.
    hashBytes = signedData.getData();

    // now we assemble the data to be hashed
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

    // This order (received message, auth request, response key type, digest) must match the order
    // the client signed, or verification fails.
    byteStream.write(keyState.getReceivedMessage().getEncoded());
    byteStream.write(keyState.getAuthRequest().getEncoded());

    // `ByteArrayOutputStream.write(int)` writes only the low 8 bits of the type.
    byteStream.write(keyState.getResponseMessage().getKeyBlock().getType());
    
    byteStream.write(context.digest(context.getPeerDigest(),
        hashBytes, 0, hashBytes.length));

    /*
     * now we decode the certificates sent with the request and
     * validate them
     */
    CertificateEntry[] certs = request.getCertificateEntries();

    if(certs == null || certs.length == 0)
    {
      throw new EKMException(messages.getFormattedString(
          STRINGS[43], new Object[]
              { STRINGS[40], STRINGS[38]}), (byte) 89, 99);
    }

    // we can create the array
    X509Certificate[] certificates = new X509Certificate[certs.length];

    // The type-mismatch exception thrown inside the try is caught by the same catch, so callers
    // see code 89 for both a wrong type and a parse failure.
    for(int i = 0; i < certs.length; i++)
    {
      try
      {
        if(certs[i].getType() == TYPE_CERTIFICATE)
        {
          CertificateFactory certFactory = CertificateFactory
                .getInstance(STRINGS[37]);
            
          ByteArrayInputStream inStream = new ByteArrayInputStream(certs[i].getData());
            
          certificates[i] = (X509Certificate) certFactory
            .generateCertificate(inStream);
            
          logger.trace(STRINGS[1], className, STRINGS[41],
            STRINGS[36] + i + STRINGS[35]
                + certificates[i].getIssuerDN().getName());
        } else {
          throw new EKMException(messages.getFormattedString(
              STRINGS[34],
              new Object[]
                  { Integer.valueOf(certs[i].getType()), STRINGS[33] }), (byte) 112, 99);
        }
      } catch(Exception e) {
        throw new EKMException(messages.getFormattedString(
            STRINGS[43], new Object[]
                { STRINGS[40], STRINGS[32] }), (byte) 89, 99);
      }
    }

    // Any nonzero result from the service rejects the chain with code 90.
    int result = context.getService().validateCertificateChain(certificates);

    if (result != 0){
      throw new EKMException(messages.getString(STRINGS[31]), (byte) 90, 99);
    }

    // Element 0 of the parsed array is treated as the signer's certificate here and in the
    // signature check below.
    if(!context.getService().checkIssuer(signedData.getType(),
        hashBytes, certificates[0]))
    {
      throw new EKMException(messages.getString(STRINGS[30]), (byte) 116, 99);
    }

    // now we check the identity information against the one sent before

    IdentityInfo ident = request.getIdentityInfo();

    if(ident == null)
    {
      throw new EKMException(messages.getFormattedString(STRINGS[43],
          new Object[]
              { STRINGS[40], STRINGS[29] }), (byte) 93, 99);
    }

    // `peerIdentity` is set by `createSignedMessage`, so in the normal step order this match is
    // enforced.
    if(peerIdentity != null)
    {
      if(!ident.matches(peerIdentity))
      {
        throw new EKMException(messages.getString(STRINGS[28]), (byte) 116, 99);
      }
    }

    // now we verify the signature of the record itself
    
    SignatureBlock signatureBlock = request.getSignatureBlock();

    if(signatureBlock == null)
    {
      throw new EKMException(messages.getFormattedString(STRINGS[43],
          new Object[]
              { STRINGS[40], STRINGS[27] }), (byte) 93, 99);
    }

    // Compares against the low byte of the verify algorithm attribute, the same masking that
    // `createSignedMessage` applies to the sign algorithm.
    if(signatureBlock.getType() != (byte)(context.getVerifyAlgorithm().getAttribute() & 0xFF))
    {
      throw new EKMException(messages.getFormattedString(STRINGS[43],
          new Object[]
              { STRINGS[40], STRINGS[42] + signatureBlock.getType() }), (byte) 92, 99);
    }

    boolean verified = false;

    byte[] signatureBytes = signatureBlock.getData();
 
    try
    {    
      // A thrown exception and a false result both end with code 91, which makes `processInput`
      // move to the error state and build a result message.
      verified = context.getService().verifySignature(
        KeyRecord.describeAttribute(context.getVerifyAlgorithm().getAttribute()),
        byteStream.toByteArray(), signatureBytes, certificates[0].getPublicKey());
    } catch(Exception e) {
      throw new EKMException(messages.getString(STRINGS[13]), (byte) 91, 99);
    }

    if(!verified)
    {
      throw new EKMException(messages.getString(STRINGS[13]), (byte) 91, 99);
    } else {
      logger.trace(STRINGS[1], className, STRINGS[41],
          STRINGS[44]);
    }

    logger.exit(STRINGS[1], className, STRINGS[41]);
  }

  /**
   * Builds the response to the peer's first message: version, a header carrying the service's
   * timeout and key type (both also stored in the context), the cipher spec, key data, and a
   * secret block holding a fresh local nonce that is kept in the context.
   */
  private ResponseMessage createMessage(HandshakeContext context)
      throws Exception
  {
    logger.entry(STRINGS[1], className, STRINGS[66]);

    ResponseMessage message = new ResponseMessage(true);

    message.setVersion(context.getVersion());

    HeaderInfo header = new HeaderInfo();

    // The service values overwrite whatever the context held, so the header and the context stay
    // in step.
    context.setTimeout(context.getService().getSessionTimeout());
    context.setKeyType(context.getService().getKeyType());
 
    header.setTimeout(context.getTimeout());
    header.setKeyType(context.getKeyType());

    message.add(header);

    message.add(context.getCipherSpec());
    
    KeyData keyData = new KeyData();
    
    keyData.add(context.getKeyBlock().getType());
    keyData.add(context.getKeyParameters());

    message.add(keyData);

    SecretBlock block = new SecretBlock();

    // Half the key size, floored at 16, then multiplied by 8. A key size of 32 gives 128 bits and
    // 10 also gives 128, while 66 gives 264 and is rejected by the 256 cap that keeps
    // `generateNonce` valid.
    int secretLengthBits = Math.max(16, context.getKeySize() / 2);
    secretLengthBits *= 8;

    if(secretLengthBits > 256)
    {
      throw new EKMException(messages.getFormattedString(
          STRINGS[65],
          new Object[]
              { secretLengthBits, 256 }), STRINGS[64],
          STRINGS[66], (byte) 86);
    }

    // The same nonce bytes go into the context and the block, so the identity info built later
    // repeats what was sent here.
    byte[] n = generateNonce(secretLengthBits);

    context.setLocalNonce(n);

    block.setData(n);

    message.add(block);

    logger.exit(STRINGS[1], className, STRINGS[66]);

    return message;
  }

  /**
   * Builds the signed reply to the auth request: issuer block, identity info, certificate entries,
   * a chain block of service-listed data, and a signature block. The signature is computed over a
   * transcript of the received message, the response message, the auth request's key type and a
   * digest of the issuer data. The message is set up with the context's write key and parameters.
   */
  private FinalMessage createSignedMessage(HandshakeContext context,
      EkmSpikeService service, KeyState2 keyState) throws Exception
  {
    logger.entry(STRINGS[1], className, STRINGS[70]);

    FinalMessage signed = new FinalMessage(service, context.getSuite(),
        context.getWriteKey(), context.getWriteParameters(), true);

    signed.setVersion(context.getVersion());
    signed.setRevision(context.getRevision());

    IssuerBlock ib = new IssuerBlock();

    ib.setType(TYPE_HELLO);

    // Needs `validateResponse` to have filled `certificates`; the issuer name of element 0 becomes
    // the issuer block data.
    X509Certificate cert = (X509Certificate) certificates[0];

    ib.setData(cert.getIssuerX500Principal().getEncoded());

    signed.add(ib);

    IdentityInfo ii = new IdentityInfo();

    // The identifier is stored in the context before the identity's contents are added.
    context.setIdentifier(ii.getIdentifier());

    ii.add(protocolId);

    ii.add(context.getId());
    ii.add(context.getLocalNonce());

    signed.add(ii);

    // Kept so the client's later identity info can be compared with exactly what was sent.
    peerIdentity = ii;

    // After a successful `validateResponse`, `chainBlocks` is non-empty, so one entry is added for
    // each fetched certificate.
    if(chainBlocks != null && chainBlocks.length > 0)
    {
      for(int i = 0; i < certificates.length; i++)
      {
        CertificateEntry certEntry = new CertificateEntry();
        certEntry.setType(TYPE_CERTIFICATE);

        cert = (X509Certificate) certificates[i];

        certEntry.setData(cert.getEncoded());

        logger.trace(STRINGS[1], className, STRINGS[70],
          STRINGS[69] + i + STRINGS[35]
            + ((X509Certificate)certificates[i]).getIssuerDN()
              .getName());

        signed.add(certEntry);
      }
    }

    ChainBlock chainBlock = new ChainBlock();

    chainBlock.setType(TYPE_SIGNATURE);

    // Each element must be a byte array; the cast below fails on anything else, and a null list
    // stops the step with code 86.
    ArrayList ocspResponses = context.getService().listCertificates();

    if(ocspResponses == null)
    {
      throw new EKMException(messages.getString(STRINGS[68]),
          (byte) 86, 99);
    }

    ByteArrayOutputStream responsesBytes = new ByteArrayOutputStream();
    for (int i = 0; i < ocspResponses.size(); i++) {
      responsesBytes.write((byte[])ocspResponses.get(i));
    }

    chainBlock.setData(responsesBytes.toByteArray());

    signed.add(chainBlock);
    
    SignatureBlock sb = new SignatureBlock();

    sb.setType((byte)(context.getSignAlgorithm().getAttribute() & 0xFF));

    /*
     * we need to assemble the digestible data for the signature
     */

    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

    // The transcript differs from the one in `verifySignature`: it uses the response message and
    // the auth request's key type, and digests the issuer block data with the local digest.
    byteStream.write(keyState.getReceivedMessage().getEncoded());
    byteStream.write(keyState.getResponseMessage().getEncoded());
 
    byteStream.write(keyState.getAuthRequest().getKeyBlock().getType());

    byte[] blockBytes = ib.getData();

    byteStream.write(context.digest(context.getLocalDigest(),
        blockBytes, 0, blockBytes.length));

    byte[] byteHash = byteStream.toByteArray();
    
    if(logger.isOn(STRINGS[1]))
    {
      logger.trace(STRINGS[1], className, STRINGS[70],
          STRINGS[67]);
      logger.trace(STRINGS[1], className, STRINGS[70], byteHash);
    }

    logger.trace(STRINGS[1], className, STRINGS[70],
        KeyRecord.describeAttribute(context.getSignAlgorithm().getAttribute()));

    // The service computes the signature value from the sign algorithm name, the transcript and
    // certificate element 0.
    sb.setData(context.getService().wrapKeyForCertificate(KeyRecord.describeAttribute(context.getSignAlgorithm().getAttribute()),
        byteHash, certificates[0]));

    signed.add(sb);

    logger.exit(STRINGS[1], className, STRINGS[70]);

    return signed;
  }

  /**
   * Builds the closing message that carries version and revision twice: on the message itself and
   * inside a request info record. It is built with the write key and parameters.
   */
  private ResultMessage createResultMessage(HandshakeContext context,
      EkmSpikeService service) throws Exception
  {
    logger.entry(STRINGS[1], className, STRINGS[0]);

    ResultMessage message = new ResultMessage(service,
        context.getSuite(), context.getWriteKey(), context.getWriteParameters(), true);
    
    message.setVersion(context.getVersion());
    message.setRevision(context.getRevision());
        
    RequestInfo requestInfo = new RequestInfo();

    requestInfo.setVersion(context.getVersion());
    requestInfo.setRevision(context.getRevision());

    message.add(requestInfo);

    logger.exit(STRINGS[1], className, STRINGS[0]);

    return message;
  }

  // true when more seconds than the context timeout have passed since the last step
  private boolean isExpired(HandshakeContext context)
  {
    logger.entry(STRINGS[1], className, STRINGS[2]);
    logger.exit(STRINGS[1], className, STRINGS[2]);

    // Integer division truncates: with a timeout of 30, 30999 ms gives 30 and is not expired,
    // while 31000 ms gives 31 and is.
    return (System.currentTimeMillis() - timestamp) / 1000L > context.getTimeout();
  }

  /**
   * Starts in NONE with no status, a context using the default cipher spec and the given service,
   * a session id from the shared counter, and an empty message store.
   */
  public KeyExchangeSession(EkmSpikeService service) throws Exception
  {
    logger.entry(STRINGS[1], className, STRINGS[64]);

    status = NO_VALUE;

    state = NONE;

    context = new HandshakeContext(CipherSpec.getDefault(), service);

    context.setId(nextId());

    keyState = new KeyState2();

    logger.exit(STRINGS[1], className, STRINGS[64]);
  }

  /**
   * Shorthand for input that starts at offset zero.
   */
  public void process(byte[] message) throws Exception
  {
    logger.entry(STRINGS[1], className, STRINGS[26]);

    processInput(message, NONE);

    logger.exit(STRINGS[1], className, STRINGS[26]);

    return;
  }

  /**
   * Advances the state machine by one step. Steps that build a message need null input, and steps
   * that parse need bytes starting at the given offset. Wrong input, expiry or validation failure
   * throws an EKMException after the error handler has adjusted `state` and `message`.
   */
  public void processInput(byte[] message, int offset) throws Exception
  {
    logger.entry(STRINGS[1], className, STRINGS[26]);
    
    logger.trace(STRINGS[1], className, STRINGS[26],
        STRINGS[25] + state);
    
    // Null or out-of-range input is only traced here, when debugging is on; rejection happens in
    // the switch.
    if(logger.isOn(STRINGS[1]))
    {
      if(message == null)
      {
        logger.trace(STRINGS[1], className, STRINGS[26],
            STRINGS[24]);
      } else if(message.length - offset < 0) {
        logger.trace(STRINGS[1], className, STRINGS[26],
            STRINGS[23] + offset + STRINGS[22]
                + message.length);
      }
    }

    try
    {
      switch(state)
      {
      // Opens the exchange by producing the start message; input bytes are refused with code 84.
      case NONE:
        if(message == null)
        {
          // continue
        } else {
          throw new EKMException(messages.getFormattedString(
              STRINGS[21],
              new Object[]
                  { stateName(state), STRINGS[20] }), (byte) 84, 99);
        }
        
        this.message = new StartMessage(true);

        state = ONE;

        updateStatus(null);

        break;

      // Parses the peer's first message, records it, copies its header, creates the key pair and
      // builds the response. The 30-second-style timeout window starts at the end of this step.
      case ONE:

        if(message == null)
        {
          throw new EKMException(messages.getFormattedString(
              STRINGS[21],
              new Object[]
                  { stateName(state), STRINGS[19] }), (byte) 84, 99);
        } else {

          ReceivedMessage receivedMessage = new ReceivedMessage(message, offset);

          updateStatus(receivedMessage);

          // `message` stays null if any later call in this branch throws.
          this.message = null;
          state = TWO;

          keyState.add(receivedMessage);

          MessageHeader2 incomingHeader = receivedMessage.getHeader();

          copyHeaderFields(context, incomingHeader);            

          generateKeyPair(context);

          ResponseMessage responseMessage = createMessage(context);

          keyState.add(responseMessage);

          this.message = responseMessage;
          state = THREE;
          timestamp = System.currentTimeMillis();

        }
        break;

      // The expiry check comes before the input check, so a late call fails with code 114 whatever
      // it passes.
      case THREE:

        if(isExpired(context))
        {
          throw new EKMException(messages.getFormattedString(
              STRINGS[18],
              new Object[]
                  { timestamp, System.currentTimeMillis() }), (byte) 114, 99);
        }

        if(message == null)
        {
          // continue
        } else {
          throw new EKMException(messages.getFormattedString(
              STRINGS[21],
              new Object[]
                  { stateName(state), STRINGS[20] }), (byte) 84, 99);
        }

        updateStatus(null);
        // FOUR is only set briefly and is replaced by FIVE in the same call.
        state = FOUR;

        this.message = new KeyExchangeMessage(true);

        state = FIVE;
        timestamp = System.currentTimeMillis();

        break;

      // Parses the auth request; `validateResponse` fills the certificates and keys that
      // `createSignedMessage` needs, so the order of those calls must stay.
      case FIVE:

        if(isExpired(context))
        {
          throw new EKMException(messages.getFormattedString(
              STRINGS[18],
              new Object[]
                  { timestamp, System.currentTimeMillis() }), (byte) 114, 99);
        }

        if(message == null)
        {
          throw new EKMException(messages.getFormattedString(
              STRINGS[21],
              new Object[]
                  { stateName(state), STRINGS[17] }), (byte) 84, 99);

        } else {

          AuthRequest request = new AuthRequest(message, offset);

          updateStatus(request);

          // SIX marks the request as parsed; it remains the state if validation throws a
          // non-signature error.
          state = SIX;

          validateResponse(context, request);

          keyState.add(request);

          this.message = createSignedMessage(context, context.getService(), keyState);

          state = SEVEN;
          timestamp = System.currentTimeMillis();

        }
        break;

      // Produces the finish message; the timestamp is not reset here, so the window that NINE
      // checks runs from the end of FIVE.
      case SEVEN:

        if(isExpired(context))
        {
          throw new EKMException(messages.getFormattedString(
              STRINGS[18],
              new Object[]
                  { timestamp, System.currentTimeMillis() }), (byte) 114, 99);
        }

        if(message == null)
        {
          // continue
        } else {
          throw new EKMException(messages.getFormattedString(
              STRINGS[21],
              new Object[]
                  { stateName(state), STRINGS[20] }), (byte) 84, 99);
        }

        updateStatus(null);
        state = EIGHT;

        this.message = new FinishMessage(true);
        
        state = NINE;

        break;

      // Parses the client's final request using the read key and parameters derived in
      // `computeKeys`.
      case NINE:

        if(isExpired(context))
        {
          throw new EKMException(messages.getFormattedString(
              STRINGS[18],
              new Object[]
                  { timestamp, System.currentTimeMillis() }), (byte) 114, 99);
        }

        if(message == null)
        {
          throw new EKMException(messages.getFormattedString(
              STRINGS[21],
              new Object[]
                  { stateName(state), STRINGS[16] }), (byte) 84, 99);
        } else {
          ClientRequest clientRequest = new ClientRequest(context.getService(), 
            message, offset, context.getSuite(), context.getReadKey(),
            context.getReadParameters());

          updateStatus(clientRequest);

          // Set before verification so that a failure in the general catch still builds a result
          // message.
          state = TEN;

          /*
           * at this point we need to authenticate the cert
           */
          try
          {
            verifySignature(context, clientRequest, keyState);
          } catch(EKMException ue) {
            throw ue;
          } catch(Exception e) {
            logger.trace(STRINGS[1], className, STRINGS[26],
                e);
            throw new EKMException(messages.getString(STRINGS[13]), (byte) 91, 99);
          }

          /*
           * at this point we have all key values so we can compute the
           * key
           */
          result = new KeyBlob(context);

          // Reached only after verification succeeds; `getResult` returns the key only in this
          // state.
          state = STATE_ACTIVE;
        }

        break;

      case STATE_ACTIVE:

          if(message != null)
          {
            throw new EKMException(messages.getFormattedString(
                STRINGS[21],
                new Object[]
                    { stateName(state), STRINGS[20] }), (byte) 84, 99);
          }

          this.message = createResultMessage(context, context.getService());

          // Back in NONE, `getResult` returns null, so the key must be read before this null input
          // is passed.
          state = NONE;
 
        logger.trace(STRINGS[1], className, STRINGS[26], STRINGS[15]);

        break;

        /*
         * no further messages can be processed in any other state
         */
      default:

        // Any state not listed, including the error state 99, refuses further input with code 85.
        throw new EKMException(STRINGS[14],
          (byte)85, 99);
        
      }
    } catch (EKMException ue) {
      // Code 91 moves to the error state and still provides a result message to send; 114 and 112
      // only move to the error state; 113 takes its sub-code as the new state; any other code
      // leaves the state as it was. The exception is always rethrown.
      switch(ue.getCode())
      {
      case 91 : // signature authentication error
        state = 99; // STATE_ERROR;
        this.message = createResultMessage(context, context.getService());
        break;
      case 114 :// expired
      case 112 :
        state = 99; // STATE_ERROR;
        break;
      case 113 :
        state = ue.getSubCode();
        break;
      }

      throw ue;
    } catch (Exception e) {
      // Outside NINE and TEN a general failure moves to the error state; in those two states a
      // result message is built and the state is kept.
      switch(state)
      {
      case NINE :
        // continue
      case TEN :
        this.message = createResultMessage(context, context.getService());
        break;
      default :
        state = 99; //STATE_ERROR;
      }
      throw e;
    }

    logger.exit(STRINGS[1], className, STRINGS[26]);

    return;
  }

  /**
   * Resets `status` to NO_VALUE so that steps without input report no algorithm, then takes the
   * record's algorithm when one was parsed.
   */
  private void updateStatus(DumpableRecord record) throws Exception
  {
    logger.entry(STRINGS[1], className, STRINGS[8]);
    
    status = NO_VALUE;

    if(record != null)
    {
      status = record.getAlgorithm();
    }

    logger.trace(STRINGS[1], className, STRINGS[8],
        "" + status);

    logger.exit(STRINGS[1], className, STRINGS[8]);

    return;
  }

  public int getStatus()
  {
    logger.entry(STRINGS[1], className, STRINGS[45]);
    logger.exit(STRINGS[1], className, STRINGS[45]);

    return status;
  }

  /**
   * Returns the message left by the last step, or null before the first step or after a failure in
   * ONE.
   */
  public DumpableRecord getCurrentMessage()
  {
    logger.entry(STRINGS[1], className, STRINGS[84]);
    logger.exit(STRINGS[1], className, STRINGS[84]);

    return message;
  }

  /**
   * Requires a current message; when `message` is null the call throws NullPointerException.
   */
  public byte[] getMessageBytes() throws Exception
  {
    byte[] tmp = null;

    logger.entry(STRINGS[1], className, STRINGS[47]);
   
    logger.exit(STRINGS[1], className, STRINGS[47]);

    try
    {
      tmp = message.getEncoded();
    } catch (Exception e) {
      throw e;
    }
    
    return tmp;
  }

  public int getState()
  {
    logger.entry(STRINGS[1], className, STRINGS[3]);
    logger.exit(STRINGS[1], className, STRINGS[3]);

    return state;
  }
  
  /**
   * The stored key is withheld in every state except STATE_ACTIVE.
   */
  public KeyBlob getResult()
  {
    logger.entry(STRINGS[1], className, STRINGS[46]);
    logger.exit(STRINGS[1], className, STRINGS[46]);

    KeyBlob tmp = null;

    switch(state)
    {
    case STATE_ACTIVE :
      tmp = result;
      break;
    default :
      tmp = null;
    }

    return tmp;
  }

  /**
   * Hands out session ids from the shared counter. From the initial value 1, the first call finds
   * no bits above the low byte, sets the counter to 256 and returns 256; the next call returns
   * 257. After wrapping past Integer.MAX_VALUE the counter climbs through negatives, and when it
   * reaches -1 the call returns NO_VALUE and restarts at 256.
   */
  private static synchronized int nextId() throws Exception
  {
    int tmp = NO_VALUE;

      if(counter != NO_VALUE && (counter & NONE) == NONE)
      {
        if((counter & 0xFFFFFF00) != 0x00000000)
        {
          tmp = counter;
          counter++;
        } else {
          counter = 0x100;
          tmp = counter;
          counter++;
        }

      } else {
        counter = 0x100;
      }

    return tmp;
  }

  /**
   * Returns random bytes of a random bit length between `requiredLength` and 256, or a fixed value
   * in test mode.
   */
  private byte[] generateNonce(int requiredLength)
  {
    logger.entry(STRINGS[1], className, STRINGS[63]);

    byte[] n;

    // Example: for 128 bits maxNear is 129, so `nextInt` yields 0..128 and the bit count is
    // 128..256. At 256, maxNear is 1 and the count is exactly 256, while above 256 `nextInt` would
    // throw, which the cap in `createMessage` prevents.
    int maxNear = 0x100 - requiredLength + 1;

    if(testMode)
    {
      n = DeviceMessageHandler.hexToBytes(STRINGS[62]);
    } else {
      synchronized(random)
      {
        n = DeviceMessageHandler.toUnsignedBytes(new BigInteger(
            requiredLength + random
              .nextInt(maxNear), random));
      }
    }

    logger.exit(STRINGS[1], className, STRINGS[63]);

    return n;
  }

  /**
   * Maps a state to its display text for error messages; NINE and TEN have no case and get the
   * default text.
   */
  private String stateName(int currentState)
  {
    String stateName = STRINGS[71];

    switch(currentState)
    {
    case NONE :
      stateName = STRINGS[83];
      break;
    case ONE :
      stateName = STRINGS[82];
      break;
    case TWO :
      stateName = STRINGS[81];
      break;
    case THREE :
      stateName = STRINGS[80];
      break;
    case FOUR :
      stateName = STRINGS[79];
      break;
    case FIVE :
      stateName = STRINGS[78];
      break;
    case SIX :
      stateName = STRINGS[77];
      break;
    case SEVEN :
      stateName = STRINGS[76];
      break;
    case EIGHT :
      stateName = STRINGS[75];
      break;
    case STATE_ACTIVE :
      stateName = STRINGS[74];
      break;
    case STATE_DONE :
      stateName = STRINGS[73];
      break;
    case STATE_ERROR :
      stateName = STRINGS[72];
      break;
    default :
      stateName = STRINGS[71];
    }

    return stateName;
  }

  /**
   * Instance initializer that runs at construction; by then the static STRINGS array below is
   * already filled.
   */
  protected PropertyResource messages = new PropertyResource(STRINGS[85]);

  /**
   * Static fields initialize in textual order, so a static initializer above this line that read
   * STRINGS would see null.
   */
  private static final String[] STRINGS = decodeStrings();

  /**
   * Fills 86 entries, indexes 0 through 85, which covers the highest index used in this class.
   */
  private static String[] decodeStrings()
  {
    int n = 85;
    String[] array = new String[n + 1];
    for(int i = 0; i <= n; i++)
    {
      array[i] = decodeString(decodeChars(""));
    }
    return array;
  }

  /**
   * One-character inputs get an extra XOR with 0x15 before `decodeString` applies its own masks;
   * longer inputs pass unchanged.
   */
  private static char[] decodeChars(String str)
  {
    char[] chars = str.toCharArray();
    // single characters get an extra mask
    if(chars.length == 1)
    {
      chars[0] ^= 0x15;
    }
    return chars;
  }

  /**
   * XORs each character in place with a mask chosen by its index modulo 5, so the masks repeat
   * every five characters; the caller's array is modified.
   */
  private static String decodeString(char[] chars)
  {
    for(int i = 0; i < chars.length; i++)
    {
      int mask;
      switch(i % 5)
      {
      case 0:
        mask = 6;
        break;
      case 1:
        mask = 74;
        break;
      case 2:
        mask = 117;
        break;
      case 3:
        mask = 78;
        break;
      default:
        mask = 21;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    // Interning makes equal results share one String instance.
    return new String(chars).intern();
  }
}
