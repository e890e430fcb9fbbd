package com.ibm.tklm.keyserver.ekm;

public class FairSemaphore extends CountingSemaphore {

	/** The queue of threads waiting for permits **/
	protected final WaitQueue waiters;

	/** The owner of this semaphore. **/
	final SemaphoreOwner owner2;

	/**
	 * Create a FairSemaphore with the indicated owner and number of permits.
	 * The semaphore itself serves as the synchronization (locking) object for
	 * its methods.
	 **/
	public FairSemaphore(SemaphoreOwner owner, long initialPermits) {
		super(owner, initialPermits);

		this.owner2 = owner;
		this.waiters = new WaitQueue(this);
	}

	/**
	 * Wait until a permit is available, or the thread is interrupted. If no
	 * permit is available, the thread is queued and woken in arrival order.
	 * If already interrupted upon entry, an InterruptedException is thrown
	 * immediately.
	 **/
	public void acquire() throws InterruptedException {
		if (Thread.interrupted())
			throw new InterruptedException();
		WaitNode w = null;
		synchronized (this) {
			if (permits > 0)
				--permits;
			else {
				w = new WaitNode(this);
				waiters.enqueue(w);
			}
		}
		if (w != null)
			w.await();
	}

	/**
	 * Hand a permit to the longest-waiting thread, or return it to the pool
	 * if no thread is waiting.
	 **/
	public synchronized void release() {
		WaitNode w;
		do {
			w = waiters.dequeue();
			if (w == null) {
				++permits;
				break;
			}// else possibly signal
		} while (!w.signal());
	}
}
