package com.ibm.tklm.keyserver.ekm;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.transport.SslTransportProvider;
import com.ibm.tklm.keyserver.ekm.transport.TcpTransportProvider;
import com.ibm.tklm.keyserver.ekm.transport.Transport;
import com.ibm.tklm.keyserver.ekm.transport.TransportStartException;
import com.ibm.tklm.keyserver.ekm.transport.TransportWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The connection engine of the EKM listener. It starts the primary (TCP) and the secondary (SSL)
 * transport, each in a listener thread, hands every connection whose first message has been read
 * to an EkmWorker that picks the handler by the message type, and stops the listeners at shutdown.
 * A fair semaphore bounds the workers that are handed connections at once.
 */
public class SemaphoreOwner {

	static final long WORKER_PERMITS = 64;

	private static final String COMPONENT = "EKM";

	private static final String CLASSNAME = SemaphoreOwner.class.getName();

	private final EkmServer2 session;

	private final ThreadGroup listenerGroup;

	private final ThreadGroup workerGroup;

	private final FairSemaphore permits;

	private final List<EkmConnection> connections = new ArrayList<EkmConnection>();

	private final Set<EkmWorker> workers = ConcurrentHashMap.newKeySet();

	private final KMSDebug debug = KMSDebug.getInstance();

	private SemaphoreOwner(EkmServer2 session, String name) {
		this.session = session;
		listenerGroup = new ErrorThreadGroup(this, name + "-listeners");
		workerGroup = new ErrorThreadGroup(this, name + "-workers");
		permits = new FairSemaphore(this, WORKER_PERMITS);
	}

	static SemaphoreOwner create(EkmServer2 session, String name) {
		return new SemaphoreOwner(session, name);
	}

	/**
	 * The server whose error handler records what the engine's threads throw.
	 */
	static EkmServer getServer(SemaphoreOwner owner) {
		try {
			return EkmServer.getInstance();
		} catch (KLMException e) {
			throw new IllegalStateException(e);
		}
	}

	void startPrimary() throws TransportStartException {
		try {
			start(TcpTransportProvider.class.getName());
			EkmServer.setPrimaryStatus(1);
		} catch (KLMException e) {
			EkmServer.setPrimaryStatus(-1);
			throw (TransportStartException) new TransportStartException(e.getMessage()).initCause(e);
		}
	}

	void startSecondary() throws TransportStartException {
		try {
			start(SslTransportProvider.class.getName());
			EkmServer.setSecondaryStatus(1);
		} catch (KLMException e) {
			EkmServer.setSecondaryStatus(-1);
			throw (TransportStartException) new TransportStartException(e.getMessage()).initCause(e);
		}
	}

	private synchronized void start(String transport) throws KLMException {
		EkmConnection connection = new EkmConnection(this, transport, session.getConfig());
		connection.getThread().start();
		connections.add(connection);
	}

	/**
	 * The port of the running transport of the name, -1 when none runs.
	 */
	synchronized int lookup(String name) {
		for (EkmConnection connection : connections) {
			if (connection.getTransportHandler().getName().equalsIgnoreCase(name)) {
				return connection.getTransportHandler().getPortNumber();
			}
		}
		return -1;
	}

	/**
	 * Stops the listeners and waits until their server sockets are closed.
	 */
	synchronized void shutdown() {
		for (EkmConnection connection : connections) {
			connection.getThread().interrupt();
		}
		for (EkmConnection connection : connections) {
			try {
				connection.getThread().join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		connections.clear();
		EkmServer.setPrimaryStatus(0);
		EkmServer.setSecondaryStatus(0);
	}

	ThreadGroup getListenerThreadGroup() {
		return listenerGroup;
	}

	ThreadGroup getWorkerThreadGroup() {
		return workerGroup;
	}

	public EkmServer2 getDispatchTarget() {
		return session;
	}

	/**
	 * Hands the transport to a worker for the message type: mode is the TransportWorker mode of
	 * the major type, minorType the message's minor type. A type without a handler is refused.
	 */
	public void dispatch(Transport transport, EkmServer2 target, int mode, short minorType)
			throws KLMException, InterruptedException {
		EkmWorker worker = new EkmWorker(this, transport, target, mode, minorType);
		Thread thread = worker.getThread();
		if (thread == null) {
			throw new KLMException("No handler serves mode " + mode + ", minor type " + minorType, true);
		}
		permits.acquire();
		workers.add(worker);
		debug.trace(COMPONENT, CLASSNAME, "dispatch", thread.getName());
		thread.start();
	}

	void removeWorker(EkmWorker worker) {
		if (workers.remove(worker)) {
			permits.release();
		}
	}

	public void workerExited(TransportWorker worker) {
		debug.trace(COMPONENT, CLASSNAME, "workerExited", worker.getName());
	}
}
