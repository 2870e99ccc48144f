package com.galvarex.alive.common.util;

/**
 * A thread that is stopped by a stop event: run() loops on checkStopEvent() or waitForStopEvent(),
 * and signalStopAndWait() sets the event and joins.
 */
public class BaseThread extends Thread {
	protected final SyncEvent stopEvent = new SyncEvent();

	public BaseThread(String name) {
		super(name);
	}

	public BaseThread(ThreadGroup threadGroup, String name) {
		super(threadGroup, name);
	}

	/** @return true once a stop was asked for */
	public boolean checkStopEvent() {
		return stopEvent.waitForEvent(0);
	}

	/** Waits up to timeoutMsecs for a stop; true when a stop was asked for. */
	public boolean waitForStopEvent(int timeoutMsecs) {
		return stopEvent.waitForEvent(timeoutMsecs);
	}

	public void setStopEvent() {
		stopEvent.setEvent();
	}

	/** Asks the thread to stop and waits until it has ended. */
	public void signalStopAndWait() {
		setStopEvent();
		try {
			join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
