package com.ibm.tklm.server.api;

import com.ibm.tklm.common.config.ReplicationConfigValidator;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.util.TKLMUtil;
import com.ibm.tklm.common.vobjects.KLMUserSession;
import com.ibm.tklm.server.api.spi.BackupServiceSpi;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Replication of the keys and certificates of a master to its clones (ReplicationConfigValidator's
 * settings): the master makes a replica backup through the backup service and sends it over TCP
 * to each clone, at the interval of the settings or at once; a clone's listener receives it,
 * restores it through the same service and answers the result (0 done, -1 failed).
 */
public class ReplicationService {

	private static final String CLASS_NAME = ReplicationService.class.getName();
	private static final int TIMEOUT = 120000;

	private ScheduledExecutorService schedule;
	private ServerSocket listener;
	private KLMUserSession owner;
	private volatile String lastReplication;
	private volatile long nextReplication;

	private static void authorize(KLMUserSession session) throws KLMException {
		ServiceFactory.getAuthorizationService().checkPermission(session, KLMOperation.Backup, null);
	}

	private boolean running() {
		return (schedule != null && !schedule.isShutdown()) || (listener != null && !listener.isClosed());
	}

	/**
	 * Starts the scheduled replication of a master or the listener of a clone: 0 started, -1
	 * running already, 1 failed.
	 */
	public synchronized int startReplication(KLMUserSession session) throws KLMException {
		authorize(session);
		if (running()) {
			return -1;
		}
		owner = session;
		Properties settings = ReplicationConfigValidator.load();
		try {
			if (ReplicationConfigValidator.isMaster()) {
				long interval = Long.parseLong(settings.getProperty("interval"));
				nextReplication = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(interval);
				schedule = Executors.newSingleThreadScheduledExecutor();
				schedule.scheduleAtFixedRate(() -> {
					nextReplication = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(interval);
					try {
						replicate(owner, null, null);
					} catch (KLMException | RuntimeException e) {
						KMSDebug.getInstance().trace("server", CLASS_NAME, "replicate", e);
					}
				}, interval, interval, TimeUnit.MINUTES);
			} else {
				listener = new ServerSocket();
				listener.bind(new InetSocketAddress(InetAddress.getByName(settings.getProperty("host", "localhost")),
						Integer.parseInt(settings.getProperty("port"))));
				Thread thread = new Thread(this::listen, "replication listener");
				thread.setDaemon(true);
				thread.start();
			}
			return 0;
		} catch (IOException | RuntimeException e) {
			KMSDebug.getInstance().trace("server", CLASS_NAME, "startReplication", e);
			return 1;
		}
	}

	/**
	 * Stops the scheduled replication or the listener: 0 stopped, -1 stopped already.
	 */
	public synchronized int stopReplication(KLMUserSession session) throws KLMException {
		authorize(session);
		if (!running()) {
			return -1;
		}
		if (schedule != null) {
			schedule.shutdownNow();
		}
		if (listener != null) {
			try {
				listener.close();
			} catch (IOException e) {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * [task started, master role, last successful replication or null, next replication or null or
	 * "scheduledtimereached", listener (or schedule) running].
	 */
	public synchronized ArrayList statusReplication(KLMUserSession session) throws KLMException {
		authorize(session);
		boolean master = ReplicationConfigValidator.isMaster();
		boolean scheduled = schedule != null && !schedule.isShutdown();
		ArrayList status = new ArrayList();
		status.add(running());
		status.add(master);
		status.add(lastReplication);
		status.add(!scheduled ? null
				: nextReplication <= System.currentTimeMillis() ? "scheduledtimereached" : new Date(nextReplication).toString());
		status.add(master ? scheduled : listener != null && !listener.isClosed());
		return status;
	}

	/**
	 * Replicates to the host and port, or (both null) to the clones of the settings: host, port and
	 * result for each (0 done, 1 nothing to replicate, -1 failed, -2 not reachable, -4 timed out).
	 */
	public ArrayList replicate(KLMUserSession session, String host, Integer port) throws KLMException {
		authorize(session);
		Properties settings = ReplicationConfigValidator.load();
		ArrayList targets = new ArrayList();
		if (host != null) {
			targets.add(host);
			targets.add(port);
		} else {
			for (String clone : settings.getProperty("clones", "").split(",")) {
				if (clone.trim().isEmpty()) {
					continue;
				}
				targets.add(clone.substring(0, clone.lastIndexOf(':')).trim());
				targets.add(Integer.valueOf(clone.substring(clone.lastIndexOf(':') + 1).trim()));
			}
		}
		BackupServiceSpi backups = ServiceFactory.getBackupService();
		String file = null;
		if (backups.replicationExistKeyCertWithNoBackup()) {
			backups.backup(session, "replica", null, null, settings.getProperty("password"), true);
			file = backups.getBackupFileName(session);
		}
		ArrayList results = new ArrayList();
		for (int i = 0; i < targets.size(); i += 2) {
			results.add(targets.get(i));
			results.add(targets.get(i + 1));
			results.add(file == null ? 1 : send((String) targets.get(i), (Integer) targets.get(i + 1), new File(file)));
		}
		if (file != null) {
			new File(file).delete();
			if (results.contains(0)) {
				lastReplication = new Date().toString();
			}
		}
		return results;
	}

	private static int send(String host, int port, File file) {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(host, port), TIMEOUT);
			socket.setSoTimeout(TIMEOUT);
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			out.writeLong(file.length());
			Files.copy(file.toPath(), out);
			out.flush();
			return new DataInputStream(socket.getInputStream()).readInt();
		} catch (ConnectException e) {
			return -2;
		} catch (SocketTimeoutException e) {
			return -4;
		} catch (IOException e) {
			return -1;
		}
	}

	private void listen() {
		while (!listener.isClosed()) {
			try (Socket socket = listener.accept()) {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				File file = new File(TKLMUtil.getConfigLocation(), "received_replica.jar");
				try (OutputStream out = new FileOutputStream(file)) {
					long length = in.readLong();
					byte[] buffer = new byte[8192];
					for (int n; length > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, length))) > 0; length -= n) {
						out.write(buffer, 0, n);
					}
				}
				int result;
				try {
					ServiceFactory.getBackupService().restore(owner, file.getPath(), ReplicationConfigValidator.load().getProperty("password"));
					lastReplication = new Date().toString();
					result = 0;
				} catch (KLMException e) {
					KMSDebug.getInstance().trace("server", CLASS_NAME, "listen", e);
					result = -1;
				}
				file.delete();
				new DataOutputStream(socket.getOutputStream()).writeInt(result);
			} catch (IOException e) {
				// closed by stopReplication, or a broken transfer
			}
		}
	}
}
