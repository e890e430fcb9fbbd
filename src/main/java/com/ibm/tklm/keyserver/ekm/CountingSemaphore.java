package com.ibm.tklm.keyserver.ekm;

public class CountingSemaphore {

	/**
	 * The number of available permits. We record only the number, not the holders.
	 **/
	protected long permits;

	/** The owner of this semaphore **/
	final SemaphoreOwner owner;

	/**
	 * Create a CountingSemaphore with the indicated owner and number of
	 * permits. The semaphore itself serves as the synchronization (locking)
	 * object for its methods.
	 **/
	public CountingSemaphore(SemaphoreOwner owner, long initialPermits) {
		this.owner = owner;
		this.permits = initialPermits;
	}

	/**
	 * Wait until a permit is available, or the thread is interrupted. If a
	 * permit is available, consume it. This implementation is non-fair, i.e.,
	 * allows barging. If the thread is already interrupted upon entry, an
	 * InterruptedException is thrown immediately; if it is interrupted while
	 * waiting, another waiting thread is signalled and the
	 * InterruptedException is rethrown.
	 **/
	public void acquire() throws InterruptedException {
		if (Thread.interrupted())
			throw new InterruptedException();
		synchronized (this) {
			try {
				while (permits <= 0)
					wait();
				--permits;
			} catch (InterruptedException ex) {
				notify();
				throw ex;
			}
		}
	}

	/**
	 * Wait only if necessary for at most the given number of milliseconds to
	 * acquire a permit.
	 * 
	 * @return true if a permit was acquired, false if none became available
	 *         in time. If interrupted, InterruptedException is thrown
	 **/
	public boolean tryAcquire(long msecs) throws InterruptedException {
		if (Thread.interrupted())
			throw new InterruptedException();
		synchronized (this) {
			if (permits > 0) {
				--permits;
				return true;
			}else if(msecs <= 0){
				return false;
			}
			try {
				long waitTime = msecs;
				long start = System.currentTimeMillis();
				for (;;) {
					wait(waitTime);
					if (permits > 0) {
						--permits;
						return true;
					} else {
						waitTime = msecs - (System.currentTimeMillis() - start);
						if (waitTime <= 0)
							return false;
					}
				}
			} catch (InterruptedException ex) {
				notify();
				throw ex;
			}
		}
	}

	/**
	 * Return a permit and signal a waiting thread, if there is one.
	 **/
	public synchronized void release() {
    ++permits;
    notify();
	}

	/**
	 * Return n permits, signalling up to n waiting threads.
	 **/
	public synchronized void release(long n) {
		if (n < 0)
			throw new IllegalArgumentException(message);
		permits += n;
		for (long i = 0; i < n; ++i)
			notify();
	}

	/** Returns the number of available permits */
	public synchronized long availablePermits() {
		return permits;
	}

  private static final String message;
  
  static{
    char[] myCharArray = "".toCharArray();
    int xorMask;
    for (int position = 0; position < myCharArray.length; position++) {
	    switch(position % 5){
	    case 0: xorMask=54; break;
	    case 1: xorMask=69; break;
	    case 2: xorMask=38; break;
	    case 3: xorMask=7; break;
	    default: xorMask=40; break;
	    }
	    myCharArray[position]=(char)(myCharArray[position] ^ xorMask);
    }
    message = (new String(myCharArray)).intern();
	}
}
