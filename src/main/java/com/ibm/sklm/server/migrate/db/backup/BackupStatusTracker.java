package com.ibm.sklm.server.migrate.db.backup;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the page threads of a backup: at most MAX_THREADS run at once.
 */
public class BackupStatusTracker {

	static final int MAX_THREADS = 4;

	private final List<TablePageThread> threads = new ArrayList<TablePageThread>();

	public synchronized boolean canStartNewThread() {
		int running = 0;
		for (TablePageThread thread : threads) {
			if (thread.isAlive()) {
				running++;
			}
		}
		return running < MAX_THREADS;
	}

	public synchronized void registerThread(TablePageThread thread) {
		threads.add(thread);
	}

	/**
	 * True when no page thread runs any more; a page that failed throws its failure.
	 */
	public synchronized boolean isProcessingComplete() throws Exception {
		for (TablePageThread thread : threads) {
			if (thread.isAlive()) {
				return false;
			}
			if (thread.getFailure() != null) {
				throw thread.getFailure();
			}
		}
		return true;
	}

	public synchronized void printStatus() {
		for (TablePageThread thread : threads) {
			System.out.println(thread.getName() + (thread.isAlive() ? " running" : " done")
					+ (thread.getFailure() == null ? "" : ": " + thread.getFailure()));
		}
	}
}
