/*
 * Process-wide synchronized front for a drive table whose storage is a DriveTableBase subclass
 * loaded by class name through reflection. The first getInstance call keeps the Config and Audit
 * in static fields, creates the delegate and initialises it with them. Later calls return that
 * same instance and ignore their arguments. Every table operation is a synchronized method that
 * forwards to the delegate, so calls from different threads are serialised on the instance.
 * shutdown stops the delegate and clears the instance, so the next getInstance loads and
 * initialises a fresh one.
 */
package com.ibm.tklm.keyserver.ekm.drivetable;

import com.ibm.tklm.common.audit.Audit;
import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.exception.KLMException;

import java.util.Enumeration;
import java.util.Map;

public class DriveTable
{
  /**
   * Set by the first getInstance call and reused by the no-argument init.
   */
  private static Config conf = null;
  private static Audit audit = null;
  private static DriveTable instance = null;
  private DriveTableBase delegate = null;
  /**
   * Class name that getInstance hands to loadDriveTable.
   */
  private static final String implClassName = "";

  /**
   * conf and audit must already be assigned, because init reads them right after the delegate is
   * created.
   */
  private DriveTable(String className) throws KLMException
  {
    this.delegate = loadDriveTable(className);
    init(conf, audit);
  }

  /**
   * Synchronized on the class, so two threads cannot both see a null instance and build two
   * delegates.
   */
  public static synchronized DriveTable getInstance(Config paramConfig, Audit paramAudit, String paramString)
    throws KLMException
  {
    String className = implClassName;
    if (instance != null) {
      return instance;
    }

    conf = paramConfig;
    audit = paramAudit;
    instance = new DriveTable(className);

    return instance;
  }

  public synchronized byte[] export()
    throws KLMException
  {
    return this.delegate.export();
  }

  public synchronized void mergeTable(byte[] dtData) throws KLMException {
    this.delegate.mergeTable(dtData);
  }

  public synchronized void overrideTable(byte[] dtData) throws KLMException {
    this.delegate.overrideTable(dtData);
  }

  public synchronized void deleteDriveEntry(byte[] drivePrefix)
    throws KLMException
  {
    this.delegate.deleteDriveEntry(drivePrefix);
  }

  public synchronized boolean driveExists(byte[] sn, Map attributes)
    throws KLMException
  {
    return this.delegate.driveExists(sn, attributes);
  }

  public synchronized Enumeration fetchAllDriveEntries()
    throws KLMException
  {
    return this.delegate.fetchAllDriveEntries();
  }

  public synchronized DriveTableEntry fetchDriveEntry(byte[] sn, Map attributes)
    throws KLMException
  {
    return this.delegate.fetchDriveEntry(sn, attributes);
  }

  public synchronized DriveTableEntry queryDriveEntry(Map key) throws KLMException {
    return this.delegate.queryDriveEntry(key);
  }

  public synchronized void modifyDriveEntry(byte[] wwName, byte[] sn, Map attributes) throws KLMException {
    this.delegate.modifyDriveEntry(wwName, sn, attributes);
  }

  public synchronized DriveTableEntry createDriveEntry(byte[] wwName, byte[] serialNumber, Map attributes) throws KLMException {
    return this.delegate.createDriveEntry(wwName, serialNumber, attributes);
  }

  public synchronized DriveTableEntry createDriveEntry(byte[] dt) throws KLMException {
    return this.delegate.createDriveEntry(dt);
  }

  public synchronized void saveDriveEntry(DriveTableEntry entry)
    throws KLMException
  {
    this.delegate.saveDriveEntry(entry);
  }

  /**
   * Reinitialises the delegate with the Config and Audit stored by the first getInstance call.
   */
  public synchronized void init()
    throws KLMException
  {
    this.delegate.init(conf, audit);
  }

  public synchronized void init(Config cfg, Audit aud) throws KLMException
  {
    this.delegate.init(cfg, aud);
  }

  public synchronized void refresh(Config cfg, Audit aud)
    throws KLMException
  {
    this.delegate.refresh(cfg, aud);
  }

  /**
   * Afterwards getInstance creates a new delegate, while any reference still held to this
   * DriveTable keeps pointing at the shut-down one.
   */
  public synchronized void shutdown()
    throws KLMException
  {
    this.delegate.shutdown();
    instance = null;
  }

  /**
   * Any reflection failure, such as a missing class, one that cannot be instantiated or one that
   * is not a DriveTableBase, becomes a KLMException carrying the original exception's text.
   */
  private DriveTableBase loadDriveTable(String className) throws KLMException
  {
    DriveTableBase table = null;
    try
    {
      table = loadClass(className);
    } catch (Exception e) {
      throw new KLMException(e.toString());
    }
    return table;
  }

  // Instantiates the drive table implementation by its class name
  private DriveTableBase loadClass(String className) throws Exception
  {
    DriveTableBase local = null;
    Object localObject = null;
    if (localObject == null)
      localObject = Class.forName(className);
    else {
      localObject = ((ClassLoader)localObject).loadClass(className);
    }
    // Uses the public no-argument constructor; the cast throws ClassCastException for a class that
    // does not extend DriveTableBase, which loadDriveTable reports as a KLMException.
    local = (DriveTableBase)((Class)localObject).newInstance();
    return local;
  }
}
