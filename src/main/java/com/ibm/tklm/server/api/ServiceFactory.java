/*
 * Most services are built once, in static fields when the class is initialized, and each of their
 * getters returns that same object; the config and backup getters instead construct a new
 * implementation on every call. Sharing one object matters where a service keeps state:
 * ReplicationService holds its schedule, listener and timestamps in fields and locks on itself,
 * and InstanceService locks on itself around the read-then-insert of the instance id.
 */
package com.ibm.tklm.server.api;

import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.server.api.spi.BackupServiceSpi;
import com.ibm.tklm.server.api.spi.impl.AuthorizationServiceImpl;
import com.ibm.tklm.server.api.spi.impl.BackupServiceImpl;
import com.ibm.tklm.server.api.spi.impl.CertificateOperationServiceImpl;
import com.ibm.tklm.server.api.spi.impl.ConfigurationServiceImpl;
import com.ibm.tklm.server.api.spi.impl.DeviceServiceImpl;
import com.ibm.tklm.server.api.spi.impl.GroupServiceImpl;
import com.ibm.tklm.server.api.spi.impl.KeyOperationServiceImpl;
import com.ibm.tklm.server.api.spi.impl.MachineIdentityServiceImpl;
import com.ibm.tklm.server.api.spi.impl.PendingAutoServiceImpl;

/**
 * Hands out the services of the server, one instance of each.
 */
public class ServiceFactory {

	/**
	 * These are created in this order at class initialization; an exception from any constructor
	 * makes the class fail to initialize, and later uses of ServiceFactory then fail too.
	 */
	private static final InstanceService INSTANCE_SERVICE = new InstanceService();
	private static final KeyOperationService KEY_OPERATION_SERVICE = new KeyOperationServiceImpl();
	private static final DeviceService DEVICE_SERVICE = new DeviceServiceImpl();
	private static final GroupService GROUP_SERVICE = new GroupServiceImpl();
	private static final MachineIdentityService MACHINE_IDENTITY_SERVICE = new MachineIdentityServiceImpl();
	private static final PendingAutoService PENDING_AUTO_SERVICE = new PendingAutoServiceImpl();
	private static final CertificateOperationService CERTIFICATE_OPERATION_SERVICE = new CertificateOperationServiceImpl();
	private static final AuthorizationService AUTHORIZATION_SERVICE = new AuthorizationServiceImpl();
	private static final ReplicationService REPLICATION_SERVICE = new ReplicationService();

	private ServiceFactory() {
	}

	public static KeyOperationService getKeyOperationService() {
		return KEY_OPERATION_SERVICE;
	}

	public static DeviceService getDeviceService() {
		return DEVICE_SERVICE;
	}

	public static GroupService getGroupService() {
		return GROUP_SERVICE;
	}

	public static MachineIdentityService getMachineIdentityService() {
		return MACHINE_IDENTITY_SERVICE;
	}

	public static PendingAutoService getPendingAutoService() {
		return PENDING_AUTO_SERVICE;
	}

	public static CertificateOperationService getCertOperationService() {
		return CERTIFICATE_OPERATION_SERVICE;
	}

	public static AuthorizationService getAuthorizationService() throws KLMException {
		return AUTHORIZATION_SERVICE;
	}

	public static ConfigService getConfigService() throws KLMException {
		return new ConfigurationServiceImpl();
	}

	public static BackupServiceSpi getBackupService() throws KLMException {
		// A new BackupServiceImpl is made on each call; ReplicationService.replicate keeps one in
		// a local variable so that getBackupFileName is asked of the same object that made the
		// backup.
		return new BackupServiceImpl();
	}

	public static ReplicationService getReplicationService() {
		return REPLICATION_SERVICE;
	}

	public static InstanceService getInstanceService() {
		return INSTANCE_SERVICE;
	}
}
