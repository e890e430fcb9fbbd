package com.ibm.tklm.keyserver.ekm.drivetable;

import com.ibm.tklm.common.audit.Audit;
import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.exception.KLMException;

import java.util.Date;
import java.util.Map;

public class DriveTableEntry extends DriveTableEntryBase
{
  private DriveTableEntryBase delegate = null;

  private static final String[] stringTable = {
    "", "", "", "" };

  public DriveTableEntry(Config paramConfig, Audit paramAudit)
    throws KLMException
  {
    if (paramConfig == null) {
      throw new KLMException(stringTable[1]);
    }

    if (paramAudit == null) {
      throw new KLMException(stringTable[0]);
    }

    String str = (String)paramConfig.get(stringTable[3]);
    if (str == null) {
      str = stringTable[2];
    }
    this.delegate = loadDriveTableEntry(str);
  }

  public void init(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2, Map paramMap)
    throws KLMException
  {
    this.delegate.init(paramArrayOfByte1, paramArrayOfByte2, paramMap);
  }

  public void init(byte[] paramArrayOfByte)
    throws KLMException
  {
    this.delegate.init(paramArrayOfByte);
  }

  public byte[] getWWName()
    throws KLMException
  {
    return this.delegate.getWWName();
  }

  public void setWWName(byte[] paramArrayOfByte)
    throws KLMException
  {
    this.delegate.setWWName(paramArrayOfByte);
  }

  public byte[] getSN()
    throws KLMException
  {
    return this.delegate.getSN();
  }

  public boolean isValidEntryType(String paramString)
    throws KLMException
  {
    return this.delegate.isValidEntryType(paramString);
  }

  public void setSN(byte[] paramArrayOfByte)
    throws KLMException
  {
    this.delegate.setSN(paramArrayOfByte);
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

  public boolean equalsEntry(String paramString, Object paramObject)
    throws KLMException
  {
    return this.delegate.equalsEntry(paramString, paramObject);
  }

  public Object getObject(String paramString)
    throws KLMException
  {
    return this.delegate.getObject(paramString);
  }

  public void setObject(String paramString, Object paramObject)
    throws KLMException
  {
    this.delegate.setObject(paramString, paramObject);
  }

  public void removeObject(String paramString)
    throws KLMException
  {
    this.delegate.removeObject(paramString);
  }

  public String toEntryString(boolean paramBoolean)
    throws KLMException
  {
    return this.delegate.toEntryString(paramBoolean);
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

  private DriveTableEntryBase loadDriveTableEntry(String paramString)
    throws KLMException
  {
    DriveTableEntryBase localObject = null;
    try
    {
      localObject = loadClass(paramString);
    } catch (Exception localException) {
      throw new KLMException(localException.toString());
    }
    return localObject;
  }

  // Instantiates the entry implementation by its class name
  private DriveTableEntryBase loadClass(String paramString) throws Exception
  {
    DriveTableEntryBase local = null;
    Object localObject = null;
    if (localObject == null)
      localObject = Class.forName(paramString);
    else {
      localObject = ((ClassLoader)localObject).loadClass(paramString);
    }
    local = (DriveTableEntryBase)((Class)localObject).newInstance();
    return local;
  }
}
