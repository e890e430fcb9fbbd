package com.ibm.tklm.keyserver.ekm.drivetable;

import com.ibm.tklm.common.exception.KLMException;

import java.util.Date;
import java.util.Map;

public abstract class DriveTableEntryBase
{
  public abstract void init(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2, Map paramMap)
    throws KLMException;

  public abstract void init(byte[] paramArrayOfByte)
    throws KLMException;

  public abstract byte[] getWWName()
    throws KLMException;

  public abstract void setWWName(byte[] paramArrayOfByte)
    throws KLMException;

  public abstract byte[] getSN()
    throws KLMException;

  public abstract void setSN(byte[] paramArrayOfByte)
    throws KLMException;

  public abstract boolean isUpdated()
    throws KLMException;

  public abstract boolean isDeleted()
    throws KLMException;

  public abstract String toEntryString()
    throws KLMException;

  public abstract String toEntryString(boolean paramBoolean)
    throws KLMException;

  public abstract void setDeleted()
    throws KLMException;

  public abstract boolean equalsEntry(String paramString, Object paramObject)
    throws KLMException;

  public abstract Object getObject(String paramString)
    throws KLMException;

  public abstract void setObject(String paramString, Object paramObject)
    throws KLMException;

  public abstract void removeObject(String paramString)
    throws KLMException;

  public abstract Date getTimeStamp()
    throws KLMException;

  public abstract boolean isValidEntryType(String paramString)
    throws KLMException;

  public abstract byte[] exportData()
    throws KLMException;

  public abstract void setUpdated()
    throws KLMException;
}
