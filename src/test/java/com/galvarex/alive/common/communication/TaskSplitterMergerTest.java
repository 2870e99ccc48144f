/*
 * Checks TaskSplitterMerger in two roles. Built with a split size and a task, it hands out chunks
 * through nextChunk; built with no arguments, it reassembles chunks through merge, which returns
 * null until a task is complete. Two splitters cut different tasks that share one id. The merger
 * first gets the first task's chunks out of order, then the second task's chunks in order, and
 * must yield exactly the second task.
 */
package com.galvarex.alive.common.communication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galvarex.alive.common.communication.task.Task;
import com.galvarex.alive.common.communication.task.TaskCiq;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class TaskSplitterMergerTest {

	@Test
	public void aSequenceBrokenByARestartIsDroppedAndTheNextOneMerges() {
		// With split size 1, the 1 MiB plus 1 KiB inventory spans two chunks, as the merge
		// completing on the second splitter's second chunk shows.
		TaskSplitterMerger first = new TaskSplitterMerger(1, largeTask((byte) 1));
		TaskSplitterMerger.Chunk first1 = first.nextChunk();
		TaskSplitterMerger.Chunk first2 = first.nextChunk();
		TaskCiq task = largeTask((byte) 2);
		TaskSplitterMerger second = new TaskSplitterMerger(1, task);

		TaskSplitterMerger merger = new TaskSplitterMerger();
		assertNull(merger.merge(first2));
		assertNull(merger.merge(first1));
		assertNull(merger.merge(second.nextChunk()));
		Task merged = merger.merge(second.nextChunk());
		assertEquals(task.getTaskID(), merged.getTaskID());
		assertArrayEquals((byte[]) task.getInput(TaskCiq.INVENTORY), (byte[]) ((TaskCiq) merged).getInput(TaskCiq.INVENTORY));
		// A late chunk from the dropped sequence neither restarts a merge nor produces a task.
		assertNull(merger.merge(first2));
	}

	/**
	 * Both tasks have id 3, so the fill byte is what proves that the merged inventory came from
	 * the second task.
	 */
	private static TaskCiq largeTask(byte fill) {
		byte[] inventory = new byte[1024 * 1024 + 1024];
		Arrays.fill(inventory, fill);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(TaskCiq.INVENTORY, inventory);
		return new TaskCiq(3, TaskCiq.ACTION.INVENTORY_SYNC, params);
	}
}
