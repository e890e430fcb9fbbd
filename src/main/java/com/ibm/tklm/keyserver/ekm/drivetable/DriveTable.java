package com.ibm.tklm.keyserver.ekm.drivetable;

import com.ibm.tklm.common.audit.Audit;
import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.exception.KLMException;

import java.util.Enumeration;
import java.util.Map;

public class DriveTable
{
  private static Config conf = null;
  private static Audit audit = null;
  private static DriveTable instance = null;
  private DriveTableBase delegate = null;
  private static final String implClassName = "";

  private DriveTable(String paramString) throws KLMException
  {
    this.delegate = loadDriveTable(paramString);
    init(conf, audit);
  }

  public static synchronized DriveTable getInstance(Config paramConfig, Audit paramAudit, String paramString)
    throws KLMException
  {
    String str = implClassName;
    if (instance != null) {
      return instance;
    }

    instance = new DriveTable(str);

    return instance;
  }

  public synchronized byte[] export()
    throws KLMException
  {
    return this.delegate.export();
  }

  public synchronized void mergeTable(byte[] paramArrayOfByte) throws KLMException {
    this.delegate.mergeTable(paramArrayOfByte);
  }

  public synchronized void overrideTable(byte[] paramArrayOfByte) throws KLMException {
    this.delegate.overrideTable(paramArrayOfByte);
  }

  public synchronized void deleteDriveEntry(byte[] paramArrayOfByte)
    throws KLMException
  {
    this.delegate.deleteDriveEntry(paramArrayOfByte);
  }

  public synchronized boolean driveExists(byte[] paramArrayOfByte, Map paramMap)
    throws KLMException
  {
    return this.delegate.driveExists(paramArrayOfByte, paramMap);
  }

  public synchronized Enumeration fetchAllDriveEntries()
    throws KLMException
  {
    return this.delegate.fetchAllDriveEntries();
  }

  public synchronized DriveTableEntry fetchDriveEntry(byte[] paramArrayOfByte, Map paramMap)
    throws KLMException
  {
    return this.delegate.fetchDriveEntry(paramArrayOfByte, paramMap);
  }

  public synchronized DriveTableEntry queryDriveEntry(Map paramMap) throws KLMException {
    return this.delegate.queryDriveEntry(paramMap);
  }

  public synchronized void modifyDriveEntry(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2, Map paramMap) throws KLMException {
    this.delegate.modifyDriveEntry(paramArrayOfByte1, paramArrayOfByte2, paramMap);
  }

  public synchronized DriveTableEntry createDriveEntry(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2, Map paramMap) throws KLMException {
    return this.delegate.createDriveEntry(paramArrayOfByte1, paramArrayOfByte2, paramMap);
  }

  public synchronized DriveTableEntry createDriveEntry(byte[] paramArrayOfByte) throws KLMException {
    return this.delegate.createDriveEntry(paramArrayOfByte);
  }

  public synchronized void saveDriveEntry(DriveTableEntry paramDriveTableEntry)
    throws KLMException
  {
    this.delegate.saveDriveEntry(paramDriveTableEntry);
  }

  public synchronized void init()
    throws KLMException
  {
    this.delegate.init(conf, audit);
  }

  public synchronized void init(Config paramConfig, Audit paramAudit) throws KLMException
  {
    this.delegate.init(paramConfig, audit);
  }

  public synchronized void refresh(Config paramConfig, Audit paramAudit)
    throws KLMException
  {
    this.delegate.refresh(paramConfig, paramAudit);
  }

  public synchronized void shutdown()
    throws KLMException
  {
    this.delegate.shutdown();
    instance = null;
  }

  private DriveTableBase loadDriveTable(String paramString) throws KLMException
  {
    DriveTableBase localObject = null;
    try
    {
      localObject = loadClass(paramString);
    } catch (Exception localException) {
      throw new KLMException(localException.toString());
    }
    return localObject;
  }

  // Instantiates the drive table implementation by its class name
  private DriveTableBase loadClass(String paramString) throws Exception
  {
    DriveTableBase local = null;
    Object localObject = null;
    if (localObject == null)
      localObject = Class.forName(paramString);
    else {
      localObject = ((ClassLoader)localObject).loadClass(paramString);
    }
    local = (DriveTableBase)((Class)localObject).newInstance();
    return local;
  }
}
