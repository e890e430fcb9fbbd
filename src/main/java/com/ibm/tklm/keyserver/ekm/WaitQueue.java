package com.ibm.tklm.keyserver.ekm;

public class WaitQueue {
	/** The semaphore that owns this structure. **/
	final FairSemaphore owner;

	/** The head of the queue. Accessed only when holding a semaphore lock **/
	protected WaitNode head;

	/** The tail of the queue. Accessed only when holding a semaphore lock **/
	protected WaitNode tail;

	/**
	 * Construct a queue associated with a semaphore.
	 **/
	protected WaitQueue(FairSemaphore owner) {
		this.owner = owner;
		this.head = null;
		this.tail = null;
	}

	/**
	 * Append a WaitNode to the queue. This method assumes a semaphore lock is
	 * held, and just does the raw insertion.
	 **/
	protected void enqueue(WaitNode newNode) {
		if (this.tail == null)
			this.tail = this.head = newNode;
		else {
			this.tail.next = newNode;
			this.tail = newNode;
		}
	}

	/**
	 * Take (and nullify) and return the head of the queue. This method assumes
	 * a semaphore lock is held, and just does the raw extraction.
	 * 
	 * @return The head node, or null if empty.
	 **/
	protected WaitNode dequeue() {
		WaitNode p = this.head;
		if (p != null) {
			this.head = p.next;
			if (this.head == null)
				this.tail = null;
			p.next = null;
		}
		return p;
	}
}
