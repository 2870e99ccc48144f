package com.galvarex.alive.common.util;

/**
 * A one-shot event: once set it stays set, and every waiter, present or later, sees it.
 */
public class SyncEvent {
	private boolean eventSet = false;

	public synchronized void setEvent() {
		eventSet = true;
		notifyAll();
	}

	/**
	 * Waits up to timeoutMsecs for the event; a timeout of 0 or less only checks it.
	 * @return true when the event is set, false on timeout or interrupt
	 */
	public synchronized boolean waitForEvent(long timeoutMsecs) {
		long deadline = System.currentTimeMillis() + timeoutMsecs;
		while (!eventSet) {
			long remaining = deadline - System.currentTimeMillis();
			if (remaining <= 0) {
				break;
			}
			try {
				wait(remaining);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		return eventSet;
	}
}
