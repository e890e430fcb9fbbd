/*
 * Abstract shape of one drive table row. A row is filled either from a name, a serial number and
 * an attribute map, or from one byte array. Its attributes are read and changed by entry name
 * through getObject, setObject and removeObject, and it keeps updated and deleted flags next to a
 * timestamp. exportData returns the row as bytes and toEntryString returns it as text.
 */
package com.ibm.tklm.keyserver.ekm.drivetable;

import com.ibm.tklm.common.exception.KLMException;

import java.util.Date;
import java.util.Map;

public abstract class DriveTableEntryBase
{
  public abstract void init(byte[] wwname, byte[] sn, Map map)
    throws KLMException;

  public abstract void init(byte[] der)
    throws KLMException;

  public abstract byte[] getWWName()
    throws KLMException;

  public abstract void setWWName(byte[] wwname)
    throws KLMException;

  public abstract byte[] getSN()
    throws KLMException;

  public abstract void setSN(byte[] sn)
    throws KLMException;

  /**
   * setUpdated and setDeleted take no argument, so the contract offers no way to clear either flag
   * once it is set.
   */
  public abstract boolean isUpdated()
    throws KLMException;

  public abstract boolean isDeleted()
    throws KLMException;

  public abstract String toEntryString()
    throws KLMException;

  public abstract String toEntryString(boolean prettyPrint)
    throws KLMException;

  public abstract void setDeleted()
    throws KLMException;

  public abstract boolean equalsEntry(String type, Object data)
    throws KLMException;

  public abstract Object getObject(String entry)
    throws KLMException;

  public abstract void setObject(String entry, Object newobj)
    throws KLMException;

  public abstract void removeObject(String entry)
    throws KLMException;

  public abstract Date getTimeStamp()
    throws KLMException;

  public abstract boolean isValidEntryType(String type)
    throws KLMException;

  public abstract byte[] exportData()
    throws KLMException;

  public abstract void setUpdated()
    throws KLMException;
}
