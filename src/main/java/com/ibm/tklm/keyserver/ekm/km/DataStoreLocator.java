/*
 * Creates a local data store session through the local home that DataStoreBeanUtil supplies,
 * turning lookup and creation failures into KLMException so that callers handle one checked
 * exception type.
 */
package com.ibm.tklm.keyserver.ekm.km;

import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.server.db.ejb.DataStoreBeanUtil;
import com.ibm.tklm.server.db.ejb.DataStoreLocal;

import javax.ejb.CreateException;
import javax.naming.NamingException;

class DataStoreLocator {

    private static String className = DataStoreLocator.class.getName();

    public DataStoreLocator() {

    }

    public static DataStoreLocal getLocalDataStore() throws KLMException {
        DataStoreLocal dataStore;
        try {
            // The result is not cached here, so every call goes through the home's create again.
            dataStore = DataStoreBeanUtil.getLocalHome().create();
        } catch (NamingException ne) {
            throw new KLMException(ne);
        } catch (CreateException ce) {
            throw new KLMException(ce);
        }
        return dataStore;
    }

}
