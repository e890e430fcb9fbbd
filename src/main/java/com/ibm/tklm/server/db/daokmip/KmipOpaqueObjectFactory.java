/*
 * Inserts new opaque KMIP objects as rows of KMT_KMIP_OBJECT_OPAQUE. register assigns a UUID when
 * the object has none and starts the version at 0. It encrypts the opaque data and stores it in
 * DATA or LARGE_DATA depending on the encrypted size. It then adds single-valued attributes,
 * inserts the row and finally stores multivalued attributes. The instance is a lazily created
 * singleton, and register is package-private, so outside callers reach it through
 * KmipOpaqueObjectEntity.
 */
package com.ibm.tklm.server.db.daokmip;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;
import com.ibm.tklm.common.util.EncryptionException;
import com.ibm.tklm.common.util.EncryptionManager;
import com.ibm.tklm.common.vobjects.kmip.OpaqueObject;
import com.ibm.tklm.server.db.dao.jdbc.Insert;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;
import com.ibm.tklm.server.db.dao.jdbc.UUIDFactory;

public class KmipOpaqueObjectFactory {
    private static KmipOpaqueObjectFactory factory = null;
    private static final String CLASS_NAME = KmipOpaqueObjectFactory.class.getName();
    private final KMSDebug debug = KMSDebug.getInstance();

    public static KmipOpaqueObjectFactory getInstance(){
        
        if (factory == null){
            factory = new KmipOpaqueObjectFactory();
        }
     
        return factory;
    }
    
    /**
     * A null object returns null without touching the database. Otherwise the same object is
     * returned, now carrying its UUID.
     */
    OpaqueObject register(OpaqueObject opaqueObject) throws TklmDataStoreException{
        String methodName = "register(OpaqueObject)"; //$NON-NLS-1$
        
        if (opaqueObject == null) return null;
        
        debug.entry("klmstoreapi",CLASS_NAME,methodName,
                new Object[]{opaqueObject} );
        
        NamedParameters np = new NamedParameters();
        
        String uuid = opaqueObject.getUUID();
        try{
            if (uuid == null) {
                // The generated UUID is written back into the object so the caller and the
                // multivalued-attribute step see the same identifier. A KLMException becomes a
                // TklmDataStoreException carrying only its message.
                uuid = UUIDFactory.getInstance().createUUID("K_OPQ_OBJ");
                opaqueObject.setUUID(uuid);
            }
        }catch (KLMException ex){
            throw new TklmDataStoreException(ex.getMessage());
        }
        np.addParam("UUID", uuid);
        
        // Every new row starts at version 0.
        int ooVersion = 0;
        np.addParam(KmipOpaqueObjectEntity.COLUMN_VERSION, ooVersion);

        byte[] opqData = opaqueObject.getOpaqueData();
        byte[] encryptedData = getEncryptedData(opqData);
        // large payloads go to the separate large-data column
        if (encryptedData != null && encryptedData.length > 10000) {
            np.addParam(KmipOpaqueObjectEntity.COLUMN_LARGE_DATA, encryptedData);
        } else {
            np.addParam(KmipOpaqueObjectEntity.COLUMN_DATA, encryptedData);
        }
        // The opaque data type must be non-null, since intValue is called on it.
        np.addParam(KmipOpaqueObjectEntity.COLUMN_OPAQUE_DATA_TYPE,
                opaqueObject.getOpaqueDataType().intValue());
        
        KmipEntityUtils.appendSinglevaluedAttributes (np, opaqueObject);
        
        //persist object into the database.
        Insert insert = new Insert();
        // The main row is inserted first, and only then are the multivalued attributes stored for
        // the same UUID.
        insert.execute(KmipOpaqueObjectEntity.TABLE_NAME, "", np);
                
        // Store the multivalued attributes
        KmipEntityUtils.createMultivaluedAttributes(opaqueObject);
        
        debug.exit("klmstoreapi",CLASS_NAME,
                methodName, (opaqueObject == null) ? null : opaqueObject.toString());

        return opaqueObject;
        
    }
    
    /**
     * Returns null for null input. Otherwise it returns the EncryptionManager output, with an
     * EncryptionException traced and rethrown as TklmDataStoreException.
     */
    private byte[] getEncryptedData(byte[] opqData)
    throws TklmDataStoreException {
        String methodName = "getEncryptedData(byte[])"; //$NON-NLS-1$
        byte[] encryptedData = null;
        if (opqData != null) {
            try {
                encryptedData = EncryptionManager.getInstance().encrypt(opqData);
            } catch (EncryptionException e) {
                debug.trace("klmstoreapi", CLASS_NAME, methodName, e);
                throw new TklmDataStoreException(e);
            }
        }
        return encryptedData;
    }
}
