package com.ibm.tklm.keyserver.ekm;

public class WaitNode {
	/** The semaphore that owns this node. */
	final FairSemaphore owner;

	/** The successor in a queue **/
	WaitNode next;

	/** Marker to indicate that the Thread was signalled. 
	 * 	Needed, since thread wakeups can potentially occur randomly*/
	boolean signaled;

	/**
	 * Create a WaitNode associated with a semaphore.
	 */
	protected WaitNode(FairSemaphore owner)
	{	
		this.owner = owner;
		this.signaled = false;	// not signaled until a release()
		this.next = null;	// single entry queue
 	}

    /** Causes current thread to wait until it is signalled or interrupted . **/
    synchronized void await() throws InterruptedException {
	try{
	    while(!signaled) wait();
	}catch(InterruptedException ex){
	    if(!signaled){
		signaled = true; // disable other signals
		throw ex;
	    }else{
		// Effect of interrupt vs signal is implementation-dependent.
		// Here, we presume that its OK to proceed,
		// so we re-interrupt on the way out.	    
		Thread.currentThread().interrupt();
	    }
	}
    }

    /**
     * Wake up the thread waiting on this WaitNode. Called only by release.
     * @return false if already signalled.
     */
    synchronized boolean signal() {
	if(signaled) {
	    return false;
	}else { 
	    signaled = true;
	    notify();
	    return true;
	}
    }

    /** Timed waiting is not supported; always returns true. **/
    synchronized boolean awaitTimed(long msecs) throws InterruptedException {


	return true;
    }
}
