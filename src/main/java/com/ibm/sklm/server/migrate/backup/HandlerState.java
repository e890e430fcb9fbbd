package com.ibm.sklm.server.migrate.backup;

/**
 * The state of the backup or restore that a handler runs: whether it runs, its progress in
 * percent and its result (0 done, 1 failed).
 */
abstract class HandlerState {

	volatile boolean running;
	volatile int progress;
	int result;

	public int getProgress() {
		return progress;
	}

	public int getResult(String id) {
		return result;
	}

	public boolean isRunning() {
		return running;
	}
}
