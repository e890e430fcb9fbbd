package com.ibm.tklm.server.api;

/**
 * The operations that the authorization service checks a session for.
 */
public enum KLMOperation {
	Backup, Backup_IsRunning, Backup_List, Backup_IsNeeded, Restore, Restore_IsRunning
}
