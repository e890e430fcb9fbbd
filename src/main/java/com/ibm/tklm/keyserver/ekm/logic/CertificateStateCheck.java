/*
 * Runs as a privileged action that looks up the stored certificates matching a given certificate
 * through the worker's certificate operation service, and reports as a Boolean whether they are in
 * an acceptable state. A null or empty lookup result gives false. Otherwise each match must be
 * ACTIVE or PRE_ACTIVE, except that when checkActive is false a DEACTIVATED match returns true at
 * once.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.vobjects.KLMCertificate;
import com.ibm.tklm.common.vobjects.kmip.enums.StateType;

import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.Iterator;

class CertificateStateCheck implements PrivilegedExceptionAction {
  final KLMCertificate certificate;
  final boolean checkActive;
  final EkmKeyWorker outer;
  CertificateStateCheck (EkmKeyWorker o, KLMCertificate cert, boolean checkActive) {
    outer = o;
    certificate = cert;
    this.checkActive = checkActive;
  }
  
  public Object run() throws Exception {
    Collection certs = outer.certOperationService.searchCertificates (null, certificate);
    
    if (certs == null || certs.isEmpty ())
      return (new Boolean (false));
    
    for (Iterator iterator = certs.iterator (); iterator.hasNext ();) {
      KLMCertificate klmCert = (KLMCertificate)iterator.next ();
      // The order of matches matters: a DEACTIVATED entry returns true only if no match with
      // another state came before it, since such a match returns false first.
      if ((checkActive == false) && 
          (klmCert.getState2 ().getName ().equals (StateType.DEACTIVATED.name ())))
        return (new Boolean (true));
      if (!((klmCert.getState2 ().getName ().equals (StateType.ACTIVE.name ()) ||
          (klmCert.getState2 ().getName ().equals (StateType.PRE_ACTIVE.name ())))))
        return (new Boolean (false));
    }
    return (new Boolean (true));
  }
}
