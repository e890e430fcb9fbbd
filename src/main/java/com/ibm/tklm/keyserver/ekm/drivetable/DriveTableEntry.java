/*
 * Wraps one DriveTableEntryBase implementation chosen at construction and forwards every entry
 * operation to it. The constructor rejects a null config or audit with KLMException. It then reads
 * the implementation class name from the config under stringTable[3], or falls back to
 * stringTable[2], and creates the instance by reflection. Every later call, such as init, the name
 * and serial accessors, the update and delete flags and the object map methods, passes its
 * arguments to that instance unchanged and returns its result. How an entry behaves therefore
 * depends only on the class that was loaded.
 */
package com.ibm.tklm.keyserver.ekm.drivetable;

import com.ibm.tklm.common.audit.Audit;
import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.exception.KLMException;

import java.util.Date;
import java.util.Map;

public class DriveTableEntry extends DriveTableEntryBase
{
  /**
   * Set once in the constructor. A constructor that throws leaves no instance, so every forwarding
   * method can dereference it without a null check.
   */
  private DriveTableEntryBase delegate = null;

  private static final String[] stringTable = {
    "", "", "", "" };

  public DriveTableEntry(Config config, Audit audit)
    throws KLMException
  {
    // config is checked before audit, so when both are null the exception carries stringTable[1].
    if (config == null) {
      throw new KLMException(stringTable[1]);
    }

    if (audit == null) {
      throw new KLMException(stringTable[0]);
    }

    // A config value that is not a String fails this cast with ClassCastException, which is not
    // wrapped in KLMException.
    String className = (String)config.get(stringTable[3]);
    if (className == null) {
      className = stringTable[2];
    }
    // Any failure to find, cast or instantiate the class reaches the caller as the KLMException
    // built in loadDriveTableEntry.
    this.delegate = loadDriveTableEntry(className);
  }

  public void init(byte[] wwname, byte[] sn, Map map)
    throws KLMException
  {
    this.delegate.init(wwname, sn, map);
  }

  public void init(byte[] der)
    throws KLMException
  {
    this.delegate.init(der);
  }

  public byte[] getWWName()
    throws KLMException
  {
    return this.delegate.getWWName();
  }

  public void setWWName(byte[] wwname)
    throws KLMException
  {
    this.delegate.setWWName(wwname);
  }

  public byte[] getSN()
    throws KLMException
  {
    return this.delegate.getSN();
  }

  public boolean isValidEntryType(String type)
    throws KLMException
  {
    return this.delegate.isValidEntryType(type);
  }

  public void setSN(byte[] sn)
    throws KLMException
  {
    this.delegate.setSN(sn);
  }

  public boolean isUpdated()
    throws KLMException
  {
    return this.delegate.isUpdated();
  }

  public void setDeleted()
    throws KLMException
  {
    this.delegate.setDeleted();
  }

  public boolean isDeleted()
    throws KLMException
  {
    return this.delegate.isDeleted();
  }

  public byte[] exportData()
    throws KLMException
  {
    return this.delegate.exportData();
  }

  public boolean equalsEntry(String type, Object data)
    throws KLMException
  {
    return this.delegate.equalsEntry(type, data);
  }

  public Object getObject(String entry)
    throws KLMException
  {
    return this.delegate.getObject(entry);
  }

  public void setObject(String entry, Object newobj)
    throws KLMException
  {
    this.delegate.setObject(entry, newobj);
  }

  public void removeObject(String entry)
    throws KLMException
  {
    this.delegate.removeObject(entry);
  }

  public String toEntryString(boolean prettyPrint)
    throws KLMException
  {
    return this.delegate.toEntryString(prettyPrint);
  }

  public String toEntryString()
    throws KLMException
  {
    return this.delegate.toEntryString();
  }

  public Date getTimeStamp()
    throws KLMException
  {
    return this.delegate.getTimeStamp();
  }

  public void setUpdated()
    throws KLMException
  {
    this.delegate.setUpdated();
  }

  private DriveTableEntryBase loadDriveTableEntry(String className)
    throws KLMException
  {
    DriveTableEntryBase entry = null;
    try
    {
      entry = loadClass(className);
    } catch (Exception e) {
      // Only e.toString(), the exception's class name and message, is kept; the original exception
      // and its stack trace are not attached.
      throw new KLMException(e.toString());
    }
    return entry;
  }

  // Instantiates the entry implementation by its class name
  private DriveTableEntryBase loadClass(String className) throws Exception
  {
    DriveTableEntryBase local = null;
    Object localObject = null;
    if (localObject == null)
      localObject = Class.forName(className);
    else {
      localObject = ((ClassLoader)localObject).loadClass(className);
    }
    // The named class must extend DriveTableEntryBase and have an accessible no-argument
    // constructor. A missing class, a class of another type or one that cannot be instantiated
    // throws here, and the caller turns that into KLMException.
    local = (DriveTableEntryBase)((Class)localObject).newInstance();
    return local;
  }
}
