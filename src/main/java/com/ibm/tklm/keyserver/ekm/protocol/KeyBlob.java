/*
 * Derives and packs the key material of one key exchange. The constructor copies the request's
 * fields and two seeds, then draws four byte blocks in turn from one pipe. fillStream refills that
 * pipe by transforming the seeds plus a one-byte counter with the request's service. getSecretKey
 * turns the third block into a key for two cipher ids. serialize writes the fixed fields, the four
 * blocks, the trailer and that key's encoding. Message texts, the resource name and algorithm
 * names come from the static block.
 */
package com.ibm.tklm.keyserver.ekm.protocol;

import com.ibm.tklm.common.nls.PropertyResource;
import com.ibm.tklm.keyserver.ekm.logic.DeviceMessageHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import javax.crypto.SecretKey;

public class KeyBlob {
   
   /**
    * Set once in the static block through decode; getSecretKey reads keyAlgorithm, and the
    * exceptions thrown here name providerName as their source.
    */
   public static final String keyFormat;
   public static final String digestAlgorithm;
   public static final String keyAlgorithm;
   public static final String signatureAlgorithm;
   public static final String wrapAlgorithm;
   public static final String keyType;
   public static final String providerName;
   
   /**
    * Both start at 1 and change only through the setters; serialize writes them first, as 8-byte
    * values.
    */
   private long sequence = 1L;
   private long timestamp = 1L;
   private int flags;
   private int status;
   private int keySize;
   private int keyUsage;
   private byte[] iv;
   /**
    * Holds the first seed, then the second, then one spare byte that fillStream overwrites with
    * the counter before each transform; seeds of 20 and 12 bytes give a 33-byte buffer whose last
    * index is 32.
    */
   private byte[] plainBuffer;
   /**
    * Raised before each transform, so the first round uses 1, the second 2, and so on; it is not
    * reset between draws, so later draws continue the sequence.
    */
   private byte counter;
   private String algorithmName;
   private int algorithmId;
   private short wrapFormat;
   private byte[] keyX;
   private byte[] keyY;
   private int cipherId;
   private short wrapVersion;
   private byte[] keyMaterialX;
   private byte[] keyMaterialY;
   private short trailer;
   
   /**
    * Created by the first fillStream call; dataOut takes the transformed bytes in, and dataIn
    * hands them out in the same order, keeping leftovers for the next draw.
    */
   private PipedInputStream inputPipe; 
   private PipedOutputStream outputPipe;
   private DataInputStream dataIn;
   private DataOutputStream dataOut;   
   private EkmSpikeService cipherHelper;
   /**
    * Its bundle name is strings[2], which the static block has set before any instance can be
    * created.
    */
   protected PropertyResource resource = new PropertyResource(KeyBlob.strings[2]);
   private static final String[] strings;

   public KeyBlob(HandshakeContext request) throws Exception {

      algorithmName = KeyRecord.describeAttribute(request.getKeyUsageType().getAttribute());
      
      byte[] mac = request.getFirstSeed();
      byte[] nac = request.getSecondSeed();
      // One extra byte is left at the end for the counter that fillStream writes.
      plainBuffer = new byte[mac.length + nac.length + 1];  
      
      System.arraycopy(mac, 0, plainBuffer, 0, mac.length);
      System.arraycopy(nac, 0, plainBuffer, mac.length, nac.length);      
      flags = request.getFlags();
      status = request.getStatus();
      keySize = request.getKeySize();
      keyUsage = request.getKeyUsageType().getAttribute();
      iv = request.getIv();
      cipherId = request.getCipherType().getAttribute();
      wrapVersion = request.getWrapVersion();
      algorithmId = request.getAlgorithmType().getAttribute();
      wrapFormat = request.getWrapFormat();
      trailer = request.getTrailer();
      cipherHelper = request.getService();
         
      // fillStream needs algorithmName, iv, plainBuffer and cipherHelper, all set above, so these
      // draws must stay last. The four draws share one stream, so their order fixes each value:
      // keyX and keyY take wrapFormat bytes each, then keyMaterialX and keyMaterialY take
      // wrapVersion bytes each; with 16 and 32 they use 96 bytes in all.
      keyX = fillStream(wrapFormat);
      keyY = fillStream(wrapFormat);
      keyMaterialX = fillStream(wrapVersion);
      keyMaterialY = fillStream(wrapVersion);
   }
      
   /**
    * The error text shows flags as hex through the resource pattern strings[1], and the exception
    * carries code 85 with providerName and strings[0].
    */
   public int getFlags() throws EKMException {
      if ((~0 & flags) != 0) {
         String message = resource.getFormattedString(strings[1],
                new Object[] {DeviceMessageHandler.toHex(DeviceMessageHandler.longToBytes((long) flags))});
         throw new EKMException(message, providerName, strings[0], (byte) 85);
      }
      return flags;
   }

   public int getStatus() throws EKMException {
      return status;
   }   

   public long getSequence() {
      return sequence;
   }
   
   public void setSequence( long sequence ) {
      this.sequence = sequence;
   }

   public long getTimestamp() {
      return timestamp;
   }
   
   public void setTimestamp( long timestamp ) {
      this.timestamp = timestamp;
   }
   
   public int getKeySize() {
      return keySize;
   }
   
   public int getKeyUsage() {
      return keyUsage;
   }
   
   /**
    * getKeyX and getKeyY return copies of keyMaterialX and keyMaterialY, the third and fourth
    * drawn blocks, so callers cannot change what serialize and getSecretKey use.
    */
   public byte[] getKeyX() {
      return (byte[]) keyMaterialX.clone();
   }

   public byte[] getKeyY() {
      return (byte[]) keyMaterialY.clone();
   }   
        
   public short getWrapVersion() {
      return wrapVersion;
   }
        
   public int getCipherId() {
      return cipherId;
   }
   
   public String getCipherName() throws Exception {
      return KeyRecord.describeAttribute(cipherId);
   }
           
   /**
    * getTrailerX and getTrailerY return copies of keyX and keyY, the first two drawn blocks.
    */
   public byte[] getTrailerX() {
      return (byte[]) keyX.clone();
   }

   public byte[] getTrailerY() {
      return (byte[]) keyY.clone();
   }   
           
   /**
    * Returns wrapFormat, which is also the byte length of keyX and keyY.
    */
   public short getWrapLength() {
      return wrapFormat;
   }
           
   public int getAlgorithmId() {
      return algorithmId;
   }
   
   public String getAlgorithmName() throws Exception {
      return KeyRecord.describeAttribute(algorithmId);
   }
   
   public short getEncodedTrailer () {
      return trailer;
   }

   // Builds the secret key from the first key material for the supported cipher ids
   public SecretKey getSecretKey() throws Exception {
      // Any cipher id other than the two below leaves cryptoType null and ends in the exception
      // with code 86.
      String cryptoType = null;
      if ((cipherId == 0x8001000C) || (cipherId == 0x80010014)) {
          cryptoType = keyAlgorithm;
      }

      SecretKey symmetricKey = null;
      if ((cryptoType != null) && (keyMaterialX != null))
         symmetricKey = cipherHelper.createSecretKey(keyMaterialX, cryptoType);
      else
         throw new EKMException(resource.getString(strings[4]), 
            providerName, strings[3], (byte) 86);       
      return symmetricKey;
   }

   // Reads the requested number of bytes from the pipe, refilling it with derived blocks when needed
   private byte[] fillStream(int size) throws Exception {
      // The pipe pair is built on first use and kept, so bytes left over from one draw start the
      // next.
      if (inputPipe == null) {
         inputPipe = new PipedInputStream();
         outputPipe = new PipedOutputStream(inputPipe);  
         dataIn = new DataInputStream(inputPipe);
         dataOut = new DataOutputStream(outputPipe);
      }
      // Each round adds one transformed buffer; if each transform yields 16 bytes and 8 are
      // already waiting, a 30-byte draw runs two rounds, reaching 40, and leaves 10 bytes for the
      // next draw.
      if (dataIn.available() < size) {
         while (dataIn.available() < size) {
            // Writing the counter into the spare last byte makes each round's input differ from
            // the one before.
            plainBuffer[plainBuffer.length - 1] = ++counter;
            byte[] encryptedBytes = cipherHelper.transformBytes(algorithmName, iv, plainBuffer, 0, plainBuffer.length);
            dataOut.write(encryptedBytes);                  
         }
      }
      byte[] keyBits = new byte[size];
      dataIn.read(keyBits);         
      return keyBits;                 
   }
   
   // Serializes the key fields followed by the encoded secret key
   public byte[] serialize() throws Exception {
      
      // Field order and widths set the layout: 44 fixed bytes (two longs, five ints, a short, an
      // int, a short), then keyX, keyY, keyMaterialX and keyMaterialY, then a 2-byte trailer and
      // the key encoding. With wrapFormat 16 and wrapVersion 32, the key encoding starts at byte
      // 142.
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      DataOutputStream dataOut = new DataOutputStream(byteStream);
      
      dataOut.writeLong(sequence);
      dataOut.writeLong(timestamp);
      dataOut.writeInt(flags);
      dataOut.writeInt(status);
      dataOut.writeInt(keySize);
      dataOut.writeInt(keyUsage);
      dataOut.writeInt(cipherId);
      dataOut.writeShort(wrapVersion);
      dataOut.writeInt(algorithmId);
      dataOut.writeShort(wrapFormat);
      dataOut.write(keyX);
      dataOut.write(keyY);
      dataOut.write(keyMaterialX);
      dataOut.write(keyMaterialY);
      dataOut.writeShort(trailer);
      // getSecretKey runs here, so serialize fails with code 86 for any cipher id that
      // getSecretKey does not accept.
      dataOut.write(this.getSecretKey().getEncoded());
      
      return byteStream.toByteArray();
   }

   // Unmasks a stored string with a repeating five-value XOR key
   private static String decode(String text) {
      char[] charArray = text.toCharArray();
      int pos = 0;
      while (pos < charArray.length) {
         int mask;
         // The mask cycles with the position; position 7 takes the case 2 mask, since 7 % 5 is 2.
         switch (pos % 5) {
            case 0:
               mask = 119;
               break;
            case 1:
               mask = 15;
               break;
            case 2:
               mask = 90;
               break;
            case 3:
               mask = 125;
               break;
            default:
               mask = 15;
               break;
         }
         charArray[pos] = (char) (charArray[pos] ^ mask);
         pos++;
      }
      // Interned, so equal decoded texts share one String instance.
      return new String(charArray).intern();
   }
   
   static {
      // Runs once when the class loads, before any constructor, so resource and getSecretKey see
      // these values.
      wrapAlgorithm = decode("");
      signatureAlgorithm = decode("");
      digestAlgorithm = decode("");
      keyType = decode("");
      keyFormat = decode("");
      keyAlgorithm = decode("");
      // These five entries feed the exceptions (indexes 0, 1, 3 and 4) and the resource bundle
      // name (index 2).
      String[] decoded = new String[5];
      for (int index = 0; index < decoded.length; index++) {
         decoded[index] = decode("");
      }
      strings = decoded;
      // The class name is the source field of each EKMException thrown here.
      providerName = KeyBlob.class.getName();
   }
}
