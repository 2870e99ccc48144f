package com.galvarex.alive.common.threadpool;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;

public class DataSenderThreadTest {
	/** Records each batch it is given. */
	static class Recorder extends DataSenderThread<Integer> {
		final List<List<Integer>> batches = new ArrayList<List<Integer>>();

		Recorder(int min, int max, int buf, int timeout) {
			super("test sender", min, max, buf, timeout);
		}

		@Override
		protected void sendData(Collection<Integer> dataList) {
			synchronized (batches) {
				batches.add(new ArrayList<Integer>(dataList));
			}
		}
	}

	/** Items queued from a producer go out in batches of at most max; a stop sends what is left. */
	@Test(timeout = 10000)
	public void sendsQueuedItemsInBatchesAndDrainsOnStop() throws Exception {
		Recorder sender = new Recorder(3, 3, 100, 50);
		sender.start();
		for (int i = 1; i <= 7; i++) {
			sender.addData(i);
		}
		sender.signalStopAndWait();
		List<Integer> all = new ArrayList<Integer>();
		for (List<Integer> batch : sender.batches) {
			assertEquals(true, batch.size() <= 3);
			all.addAll(batch);
		}
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7), all);
	}

	/** A stop is seen at once, below a minimum batch and with no timeout, and what is queued is still sent. */
	@Test(timeout = 10000)
	public void stopIsSeenAtOnceAndStillDrains() throws Exception {
		for (int i = 0; i < 100; i++) {
			Recorder sender = new Recorder(3, 5, 100, 0);
			sender.addData(1);
			sender.addData(2);
			sender.start();
			sender.signalStopAndWait();
			assertEquals(Arrays.asList(Arrays.asList(1, 2)), sender.batches);
		}
	}

	/** enforceSendData flushes on the caller's thread in chunks of max, without the thread running. */
	@Test
	public void enforceSendDataFlushesInChunks() {
		Recorder sender = new Recorder(1, 2, 100, 0);
		for (int i = 1; i <= 5; i++) {
			sender.addData(i);
		}
		sender.enforceSendData();
		assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(3, 4), Arrays.asList(5)), sender.batches);
	}
}
