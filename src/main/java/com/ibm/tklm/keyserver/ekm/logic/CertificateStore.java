/*
 * Builds X.509 certificates from embedded encoded byte arrays and keeps them in a static list.
 * loadCertificates picks a CertificateFactory by type and provider from the decoded string table,
 * falling back to the default provider, then parses each entry of certificateData in order. The
 * constructor runs that load and getCertificate hands back the first certificate stored.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.exception.KLMException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

public class CertificateStore
{
  private static String label = decodeString(decodeChars(""));
  private static final byte[][] certificateData = { };

  /**
   * Shared by every instance; each loadCertificates call appends, so constructing twice adds the
   * same certificates again.
   */
  private static ArrayList certificates = new ArrayList();

  public static void loadCertificates() throws IOException, CertificateException {

      CertificateFactory cf = null;
      try
      {
        // The two-argument getInstance takes the certificate type first and the provider name
        // second.
        cf = CertificateFactory.getInstance(strings[1], strings[0]);
      }
      catch (NoSuchProviderException e)
      {
        // Used when the named provider is not installed; the type must still be supported or
        // CertificateException propagates.
        cf = CertificateFactory.getInstance(strings[1]);
      }

      // Create certificates from the raw encoded data
      for (int i = 0; i < certificateData.length; i++)
      {
        // Convert the bytes read into an InputStream for that
        // certificate factory type to process

        ByteArrayInputStream rvCert = new ByteArrayInputStream(certificateData[i]);

        // The cast requires the factory type to produce X.509 certificates.
        X509Certificate cert = (X509Certificate)cf.generateCertificate(rvCert);

        certificates.add(cert);
        rvCert.close();
      }
  }

  public CertificateStore() throws KLMException
  {
    // Any load failure is printed and swallowed, so the list keeps whatever was added before the
    // failure.
    try {
    loadCertificates();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  X509Certificate getCertificate() {
    // Throws IndexOutOfBoundsException when no certificate has been loaded.
    return (X509Certificate)certificates.get(0);
  }

  public static void main(String[] args) throws Exception {

    new CertificateStore().getCertificate();
  }

  private static char[] decodeChars(String s) {
    char[] chars = s.toCharArray();
    // a single character gets an extra mask
    if (chars.length == 1) {
      chars[0] ^= 0x37;
    }
    return chars;
  }

  /**
   * XORs the chars in place and interns the result; the key cycles every five positions, so index
   * 7 uses 7 % 5 = 2, key 17.
   */
  private static String decodeString(char[] chars) {
    int i = 0;
    // XOR every character with a rotating five-value key
    while (i < chars.length) {
      int key;
      switch (i % 5) {
        case 0:
          key = 73;
          break;
        case 1:
          key = 120;
          break;
        case 2:
          key = 17;
          break;
        case 3:
          key = 79;
          break;
        default:
          key = 55;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }
    return new String(chars).intern();
  }
private static final String[] strings = {
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
};
}
