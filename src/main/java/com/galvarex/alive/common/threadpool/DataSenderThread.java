/*
 * Batches queued items and hands each batch to a subclass's sendData on a dedicated thread.
 * Producers call addData. The run loop takes up to maxDataSize items under the object's monitor
 * and sends them outside it, so producers can keep enqueueing during a send. When the queue grows
 * past maxBuffSize, addData blocks the producer until the loop drains a batch and calls notifyAll.
 * enforceSendData instead drains everything on the caller's thread.
 */
package com.galvarex.alive.common.threadpool;

import com.galvarex.alive.common.util.BaseThread;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class DataSenderThread<E> extends BaseThread {
    private static final Logger logger = Logger.getLogger(DataSenderThread.class.getName());

    /**
     * Guarded by this object's monitor; every read and write happens in a synchronized method or
     * block.
     */
    protected final List<E> dataQueue;
    protected final int minDataSize;
    protected final int maxDataSize;
    protected final int maxBuffSize;
    protected final int timeoutMsecs;

    
    public DataSenderThread(int min, int max, int bufSize, int timeoutMsecs) {
	this(null, null, min, max, bufSize, timeoutMsecs);
    }
    
    
    public DataSenderThread(String name, int min, int max, int bufSize, int timeoutMsecs) {
	this(null, name, min, max, bufSize, timeoutMsecs);
    }
    
    
    public DataSenderThread(ThreadGroup threadGroup, String name, int min, int max, int bufSize, int timeoutMsecs) {
	super(threadGroup, (name!=null)?name:"DataSenderThread");
	this.dataQueue = new LinkedList<E>();
	
	// Clamps keep 1 <= min <= max <= buffer, e.g. (0, 0, 5, t) gives min 1, max 1, buffer 5;
	// timeoutMsecs is kept as given.
	this.minDataSize = Math.max(1, min);
	this.maxDataSize = Math.max(this.minDataSize, max);
	this.maxBuffSize = Math.max(this.maxDataSize, bufSize);
	this.timeoutMsecs = timeoutMsecs;
    }
    
    
    /** @see com.galvarex.alive.common.util.BaseThread#signalStopAndWait() */
    @Override
    public void signalStopAndWait() {
	// Sets the stop before waking the run loop from its wait, so it sees the stop at once
	// without sitting out the timeout.
	setStopEvent();
	synchronized(this) {
	    notifyAll();
	}
	
	super.signalStopAndWait();
    }

    
    public void run() {
	// One list is reused for every batch and cleared after each successful send.
	List<E> sendDataList = new LinkedList<E>();

	while (true) {
	    try {
		synchronized(this) {
		    // Stops only when the queue is empty as well, so items queued before the stop are
		    // still sent.
		    if (dataQueue.isEmpty() && checkStopEvent()) {
			break;
		    }
		    
		    // Below a minimum batch it waits up to timeoutMsecs for more, then sends a partial
		    // batch anyway; 0 means wait until notified. After a stop it does not wait.
		    if ((dataQueue.isEmpty() || dataQueue.size() < this.minDataSize) && !checkStopEvent()) {
			try {
			    wait(this.timeoutMsecs);
			}
			catch (InterruptedException e) {
			    logger.info("Data sender thread interrupted.");
			    return;
			}
		    }
		    
		    // Takes from the head. With 7 queued and max 3, it sends 3 and leaves 4; if 4 >= min,
		    // the next pass skips the wait.
		    while (dataQueue.size() > 0 && sendDataList.size() < this.maxDataSize) {
			sendDataList.add(dataQueue.remove(0));
		    }
		    
		    // Wakes producers blocked in addData now that the queue has shrunk.
		    notifyAll();
		}
	    
		if (sendDataList.size() > 0) {
		    sendData(sendDataList);
		    sendDataList.clear();
		}
	    }
	    catch (Throwable t) {
		logger.error("Error sending data.", t);
	    }
	}
	
	if (logger.isInfoEnabled()) {
	    logger.info("Data sender thread stopped successfully.");
	}
    }
    
    
    /**
     * Called from the run thread without the lock, or from enforceSendData with the lock held; the
     * passed list is cleared after it returns.
     */
    protected abstract void sendData(Collection<E> dataList);

    /**
     * Holds the lock for the whole drain, so addData and the run loop wait until every batch has
     * been sent.
     */
    public synchronized void enforceSendData() {
	if (this.dataQueue.size() > 0) {
	    List<E> sendDataList = new LinkedList<E>();
	    while (this.dataQueue.size() > 0) {
		while (this.dataQueue.size() > 0 && sendDataList.size() < this.maxDataSize) {
		    sendDataList.add(this.dataQueue.remove(0));
		}
		sendData(sendDataList);
		sendDataList.clear();
	    }
	}
    }
    
    
    public synchronized void addData(E data) {
	this.dataQueue.add(data);
	
	if (this.dataQueue.size() >= this.minDataSize) {
	    notifyAll();
	}
	
	// Releases the lock while waiting. Any notifyAll on this object ends the single wait, so the
	// queue may still exceed maxBuffSize afterwards.
	if (this.dataQueue.size() > this.maxBuffSize) {
	    long start = System.currentTimeMillis();
	    
	    if (logger.isInfoEnabled()) {
		logger.info("DataSend thread is running very slowly, waiting until it catches up.  Queue " + getQueueDetails());
	    }
	    
	    try {
		wait();
	    }
	    catch (InterruptedException e) {
		// The item is already queued; only the interrupt flag is restored for the caller.
		Thread.currentThread().interrupt();
	    }
	    
	    if (logger.isInfoEnabled()) {
		logger.info("Data enqueue blocked (ms): " + (System.currentTimeMillis() - start));
	    }
	}
    }
    
    
    public synchronized String getQueueDetails() {
	StringBuilder builder = new StringBuilder("(n:");
	builder.append(this.dataQueue.size()).append(")");
	
	return (builder.toString());
    }
}
