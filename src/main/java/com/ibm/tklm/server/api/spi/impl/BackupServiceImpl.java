/*
 * Carries out backup, restore, listing and deletion of backup files. Every public method except
 * replicationExistKeyCertWithNoBackup first asks AuthorizationService to check a KLMOperation for
 * the session. The work is delegated to the singleton BackupHandler or RestoreHandlerAdapter.
 * Paths given for restore and delete, and the directory used for listing, must pass
 * TKLMUtil.isFileWithinDataFolderPath; an exception from that check counts as failing. Backup and
 * restore outcomes go through the two audit helpers, which do nothing when no Audit instance
 * exists and only trace errors raised while recording.
 */
package com.ibm.tklm.server.api.spi.impl;

import com.ibm.sklm.server.migrate.backup.BackupHandler;
import com.ibm.sklm.server.migrate.backup.RestoreCompatibilityResolver;
import com.ibm.sklm.server.migrate.backup.RestoreHandlerAdapter;
import com.ibm.sklm.server.migrate.manifest.schema.Backup;
import com.ibm.tklm.common.audit.Audit;
import com.ibm.tklm.common.audit.ResourceMgmt_Event;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.nls.PropertyResource;
import com.ibm.tklm.common.util.TKLMUtil;
import com.ibm.tklm.common.vobjects.KLMUserSession;
import com.ibm.tklm.server.api.AuthorizationService;
import com.ibm.tklm.server.api.KLMOperation;
import com.ibm.tklm.server.api.ServiceFactory;
import com.ibm.tklm.server.api.spi.BackupServiceSpi;
import com.ibm.tklm.server.backup.BackupRestoreUtils;
import com.ibm.tklm.server.db.ejb.DataStoreLocal;
import com.ibm.tklm.server.db.ejb.KMIPDataStoreLocal;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public class BackupServiceImpl implements BackupServiceSpi {
    
    private static final String CLASS_NAME = BackupServiceImpl.class.getName();
    private static Audit audit = APIUtil.getAudit();
    private static KMSDebug debug = KMSDebug.getInstance();
    /**
     * Set to US English in the constructor. Used to format trace messages and the CTGKM0916W audit
     * text.
     */
    private PropertyResource resource = null;
    /**
     * CTGKM0901E is thrown both for a missing listing directory and for any path outside the data
     * folder. CTGKM0902E is thrown only when the listing path is not a directory.
     */
    private static final String CTGKM0901E = "CTGKM0901E";
    private static final String CTGKM0902E = "CTGKM0902E";
    
    /**
     * Decides which directory entries listBackups treats as backups by delegating to
     * RestoreCompatibilityResolver.
     */
    private static final class TklmBackupFileNameFilter implements FilenameFilter{
		@Override
		public boolean accept(File dir, String name) {
			return RestoreCompatibilityResolver.checkBackupFileFilter(dir, name);
		}
    	
    }
    
    
    private AuthorizationService authService;
    
    /**
     * A failure to obtain AuthorizationService is traced and rethrown, so an instance never exists
     * without authService.
     */
    public BackupServiceImpl() throws KLMException {
        resource = new PropertyResource(
                "com.ibm.tklm.messages.");
        this.resource.setLocale(Locale.US);

        try {
            authService = ServiceFactory.getAuthorizationService();
        } catch (KLMException ex) {
            debug.trace("klmapi",CLASS_NAME, "BackupServiceImpl()", ex);
            throw ex;
        }
    }
    
    /**
     * The permission check runs outside the try, so a denied request raises its exception without
     * being audited. A handler result of 2 is audited with the CTGKM0916W text, and any other
     * result with "backup".
     */
    public int backup(KLMUserSession session, String description, String backupDir, String databaseBackupDirectory, String password, Boolean replica) throws KLMException {
    	final String METHOD_NAME = "backup";
    	debug.entry("klmapi",CLASS_NAME, METHOD_NAME);
        
    	authService.checkPermission(session, KLMOperation.Backup, null);
        
    	int result;

        try {
        	// Passes null as the handler's first argument.
        	result = BackupHandler.getInstance().backup(null, description, backupDir, databaseBackupDirectory, password, replica);
        	if (result == 2){
	    		auditSuccess("create", resource.getString("CTGKM0916W"), getBackupFileName(session));
        	} else {
        		auditSuccess("create", "backup", getBackupFileName(session));
        	}
        	debug.exit("klmapi",CLASS_NAME, METHOD_NAME);
        	return result;
            
        } catch (KLMException ex) {
            // The audit entry records the backup file path and the exception message, then the
            // original exception is rethrown.
            auditFailure("create", "backup", getBackupFileName(session), ex);
            throw ex;
        }
        
    }
    
    public int getBackupProgress(KLMUserSession session) throws KLMException {
        authService.checkPermission(session, KLMOperation.Backup, null);
        return BackupHandler.getInstance().getProgress();
    }
    
    public int getBackupResult(KLMUserSession session, String backupId) throws KLMException {
    	authService.checkPermission(session, KLMOperation.Backup, null);
        return BackupHandler.getInstance().getResult(backupId);
    }
    
    /**
     * Uses the separate Backup_IsRunning permission rather than Backup.
     */
    public boolean isBackupRunning(KLMUserSession session) throws KLMException{
    	authService.checkPermission(session, KLMOperation.Backup_IsRunning, null);
        return BackupHandler.getInstance().isRunning();
    }

    /**
     * The data-folder check sits inside the try, so a rejected path (CTGKM0901E) is audited as a
     * failed restore before it is rethrown.
     */
    public int restore(KLMUserSession session, String backupFilePath, String password) throws KLMException{
    	authService.checkPermission(session, KLMOperation.Restore, null);
    	
    	try {
    		File fileToCheck = new File(backupFilePath);
			boolean isPathInDataFolder = false;
			try {
				isPathInDataFolder = TKLMUtil.isFileWithinDataFolderPath(fileToCheck);
			} catch (Exception ioe) {
				ioe.printStackTrace();
				debug.trace("console", CLASS_NAME, "restore", ioe.getMessage(), ioe);
				isPathInDataFolder = false;
			}
			
			if (!isPathInDataFolder) {
				String messageId = CTGKM0901E;
				Object[] args = new Object[] {backupFilePath};
				debug.trace("klmapi", CLASS_NAME, "restore", resource.getFormattedString(messageId, args));
				throw new KLMException(messageId, args);
			}
    		
    		int result = RestoreHandlerAdapter.getInstance().restore(null, backupFilePath, password);
            auditSuccess("restore", "restore", backupFilePath);
            return result;
    	} catch (KLMException ex) {
            auditFailure("restore", "restore", backupFilePath, ex);
            throw ex;
        }
    }
    
    public int getRestoreProgress(KLMUserSession session) throws KLMException {
        authService.checkPermission(session, KLMOperation.Restore, null);
        return RestoreHandlerAdapter.getInstance().getProgress();
    }
    
    public int getRestoreResult(KLMUserSession session, String restoreId) throws KLMException {
        authService.checkPermission(session, KLMOperation.Restore, null);
        return RestoreHandlerAdapter.getInstance().getResult(restoreId);
    }
    
    public boolean isRestoreRunning(KLMUserSession session) throws KLMException {
        authService.checkPermission(session, KLMOperation.Restore_IsRunning, null);
        return RestoreHandlerAdapter.getInstance().isRunning();
        
    }
    
    
    /**
     * The backupDir argument is replaced by the browse root directory, which is also saved through
     * updateBackupDirProperty. If that step throws, the caller's value is kept. If the result is
     * null, the configured backup directory is used instead.
     */
    public Collection<Backup> listBackups(KLMUserSession session, String backupDir) throws KLMException {
        authService.checkPermission(session, KLMOperation.Backup_List, null);

        try {
        	backupDir = TKLMUtil.getBrowseRootDir();
    		BackupRestoreUtils.updateBackupDirProperty(backupDir);
	    	
        } catch(Exception e) {
        	debug.trace("klmapi",CLASS_NAME, "listBackups", e.getMessage());
        }
        
        if (backupDir == null) {
	        try {
				backupDir = BackupRestoreUtils.getBackupDirectory();
			} catch (IOException e) {
				debug.trace("klmapi",CLASS_NAME, "listBackups", e.getMessage());
			}
        }
        
        // Check if the backup directory is valid.
		File f = new File(backupDir, ".");
		// Existence is tested before type, so a missing path reports CTGKM0901E and an existing
		// plain file reports CTGKM0902E.
		if (!f.exists()) {
			String messageId = CTGKM0901E;
			Object[] args = new Object[] {backupDir};
			debug.trace("klmapi", CLASS_NAME, "listBackups", resource.getFormattedString(messageId, args));
			throw new KLMException(messageId, args);
		}
		
		if (!f.isDirectory()) {
			String messageId = CTGKM0902E;
			Object[] args = new Object[] {backupDir};
			debug.trace("klmapi", CLASS_NAME, "listBackups", resource.getFormattedString(messageId, args));
			throw new KLMException(messageId, args);
		}
		
		// Even an existing directory is rejected unless it lies within the data folder.
		boolean isPathInDataFolder = false;
		try {
			isPathInDataFolder = TKLMUtil.isFileWithinDataFolderPath(f);
		} catch (Exception ioe) {
			ioe.printStackTrace();
			debug.trace("console", CLASS_NAME, "listBackups", ioe.getMessage(), ioe);
			isPathInDataFolder = false;
		}
		
		if (!isPathInDataFolder) {
			String messageId = CTGKM0901E;
			Object[] args = new Object[] {backupDir};
			debug.trace("klmapi", CLASS_NAME, "listBackups", resource.getFormattedString(messageId, args));
			throw new KLMException(messageId, args);
		}
        
		Collection<Backup> backupList = new ArrayList<Backup>();
		FilenameFilter filter = new TklmBackupFileNameFilter();
		File[] files = f.listFiles(filter);
		
		// A file whose descriptor cannot be read is traced and skipped, so one bad file does not
		// fail the whole listing. Each returned Backup has its path set to the file's absolute
		// path.
		for(File backupFile : files) {
			try {
				Backup backup = RestoreHandlerAdapter.readBackupDescriptor(backupFile);				
				String backupFilePath = backupFile.getAbsolutePath();
				
				backup.getInfo().setPath(backupFilePath);
				backupList.add(backup);
				
			} catch(Exception e) {
				debug.trace("klmapi",CLASS_NAME, "listBackups", e.getMessage());
			}
		}
		
        return backupList;
    }
    
    
    /**
     * Records an event only when success auditing for resource_management is on. The method
     * argument becomes the audit message, and the caller id comes from APIUtil.
     */
    private void auditSuccess(String action, String method, String filePath){
        if (audit == null) {
            return;
        }
        
        try {
            if (audit.isOn("resource_management", "success")) {
                ResourceMgmt_Event auditEvent = new ResourceMgmt_Event(this, action, filePath, APIUtil.getCallerId(), true);
                auditEvent.setAuditMsg(method);
                audit.record(auditEvent);
            }
        } catch (KLMException ex) {
            debug.trace("klmapi", CLASS_NAME, "auditSuccess", "Error logging Audit Event: \n" + ex.getMessage(), ex);
        }
    }
    
    /**
     * Records an event only when failure auditing is on. The audit message is the exception's
     * message, or null when ex is null.
     */
    private void auditFailure(String action, String method, String filePath, Exception ex){
        if (audit == null) {
            return;
        }
        
        try {
            if (audit.isOn("resource_management", "failure")) {
                ResourceMgmt_Event auditEvent = new ResourceMgmt_Event(this, action, filePath, APIUtil.getCallerId(), false);
                String msg = (ex != null) ? ex.getMessage() : null;
                auditEvent.setAuditMsg(msg);
                audit.record(auditEvent);
            }
        } catch (KLMException e) {
            debug.trace("klmapi", CLASS_NAME, "auditFailure", "Error logging Audit Event: \n" + e.getMessage(), e);
        }
    }
    
    /**
     * A null path returns silently after the permission check. Other paths must lie in the data
     * folder and must not be the file of a running restore. A path that does not exist is skipped
     * without error.
     */
    public void delete(KLMUserSession session, String path) throws KLMException {
        authService.checkPermission(session, KLMOperation.Backup, null);
        
        if (path == null) {
        	return;
        }
        
        File fileToCheck = new File(path);
		boolean isPathInDataFolder = false;
		try {
			isPathInDataFolder = TKLMUtil.isFileWithinDataFolderPath(fileToCheck);
		} catch (Exception ioe) {
			ioe.printStackTrace();
			debug.trace("console", CLASS_NAME, "delete", ioe.getMessage(), ioe);
			isPathInDataFolder = false;
		}
		
		if (!isPathInDataFolder) {
			String messageId = CTGKM0901E;
			Object[] args = new Object[] {path};
			debug.trace("klmapi", CLASS_NAME, "delete", resource.getFormattedString(messageId, args));
			throw new KLMException(messageId, args);
		}
		
		String restoreFileName = RestoreHandlerAdapter.getInstance().getRestoreFilePath();
        // The path is compared case-insensitively with the restore file, and deletion is blocked
        // only while a restore is running on it.
        if (restoreFileName != null && restoreFileName.equalsIgnoreCase(path) && 
        		RestoreHandlerAdapter.getInstance().isRunning()) {        	
        	
        	// Warning code thrown with no format arguments.
        	String messageId = "CTGKM0903W";
			Object[] args = null;
			debug.trace("klmapi", CLASS_NAME, "delete", resource.getFormattedString(messageId, args));
			throw new KLMException(messageId, args);	        
        }
        
        File f = new File(path);
        if (f.exists()) {
        	f.delete();
        }
        
    }
    
    public String getBackupFileName(KLMUserSession session) throws KLMException {
        authService.checkPermission(session, KLMOperation.Backup, null);
        return BackupHandler.getInstance().getBackupFilePath();
    }
    
    public String getRestoreFileName(KLMUserSession session) throws KLMException {
        authService.checkPermission(session, KLMOperation.Restore, null);
        return RestoreHandlerAdapter.getInstance().getRestoreFilePath();
    }
    
    /**
     * Checks Backup_IsNeeded, then reuses the session-free check below.
     */
    public boolean existKeyCertWithNoBackup(KLMUserSession session) throws KLMException {
    	authService.checkPermission(session, KLMOperation.Backup_IsNeeded, null);
    	
    	return replicationExistKeyCertWithNoBackup();
    }
    
    /**
     * Takes no session and makes no permission check. The ORed queries stop at the first store
     * that reports unbacked-up items, checked in order: certificates, keys, objects, then KMIP
     * objects.
     */
    public boolean replicationExistKeyCertWithNoBackup() throws KLMException {
    	 
        DataStoreLocal dsl = APIUtil.getDataStore();
        KMIPDataStoreLocal kmipDsl = APIUtil.getKMIPDataStore();

        // check key/cert/object existence
        boolean existKeyCertWithNoBackup = dsl.existCertificatesWithNoBackup() || 
        		dsl.existKeysWithNoBackup()    ||
        		dsl.existObjectsWithNoBackup() || 
        		kmipDsl.existKMIPObjectWithNoBackup();
        return existKeyCertWithNoBackup; 
    }
    
    /**
     * Requires Backup_IsNeeded, like existKeyCertWithNoBackup, and reads the date from the data
     * store rather than from BackupHandler.
     */
    public Date getLastBackupDate(KLMUserSession session) throws KLMException {
    	authService.checkPermission(session, KLMOperation.Backup_IsNeeded, null); 
    	DataStoreLocal dsl = APIUtil.getDataStore();
    	return dsl.getLastBackupDate();
    }
}
