/*
 * Contract that a drive table storage class must meet so that DriveTable can load it by name and
 * forward calls to it. It covers lifecycle (init, refresh, shutdown) and per-drive create, fetch,
 * modify, save, delete and existence checks keyed by serial number byte arrays. It also covers a
 * lookup by attribute map and whole-table export, merge and override as byte arrays. A subclass
 * needs a public no-argument constructor, because DriveTable creates it reflectively and only then
 * calls init.
 */
package com.ibm.tklm.keyserver.ekm.drivetable;

import com.ibm.tklm.common.audit.Audit;
import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.exception.KLMException;

import java.util.Enumeration;
import java.util.Map;

public abstract class DriveTableBase
{
  public abstract void init(Config paramConfig, Audit paramAudit)
    throws KLMException;

  public abstract DriveTableEntry createDriveEntry(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2, Map paramMap)
    throws KLMException;

  public abstract DriveTableEntry createDriveEntry(byte[] paramArrayOfByte)
    throws KLMException;

  public abstract void modifyDriveEntry(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2, Map paramMap)
    throws KLMException;

  public abstract DriveTableEntry fetchDriveEntry(byte[] paramArrayOfByte, Map paramMap)
    throws KLMException;

  public abstract Enumeration fetchAllDriveEntries()
    throws KLMException;

  public abstract void saveDriveEntry(DriveTableEntry paramDriveTableEntry)
    throws KLMException;

  public abstract void deleteDriveEntry(byte[] paramArrayOfByte)
    throws KLMException;

  public abstract boolean driveExists(byte[] paramArrayOfByte, Map paramMap)
    throws KLMException;

  public abstract DriveTableEntry queryDriveEntry(Map paramMap)
    throws KLMException;

  public abstract byte[] export()
    throws KLMException;

  public abstract void mergeTable(byte[] paramArrayOfByte)
    throws KLMException;

  public abstract void overrideTable(byte[] paramArrayOfByte)
    throws KLMException;

  public abstract void refresh(Config paramConfig, Audit paramAudit)
    throws KLMException;

  public abstract void shutdown()
    throws KLMException;
}
