/*
 * Sends a Task as numbered byte chunks and rebuilds it at the other end. The task constructor
 * serializes the task and slices the bytes into Chunk objects, which the caller drains with
 * hasNext and nextChunk. The no-argument constructor builds a merger instead: merge checks each
 * chunk against the previous one from the same collector, appends it, and once the declared count
 * is reached joins the bytes and deserializes the Task. Each instance works in one mode only, and
 * the other mode's field stays null.
 */
package com.galvarex.alive.common.communication;

import com.galvarex.alive.common.communication.task.Task;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.apache.log4j.Logger;

public class TaskSplitterMerger {

    final private static Logger logger = Logger.getLogger(TaskSplitterMerger.class);
    /**
     * Chunks waiting to be sent, removed from the front by nextChunk; null in merger mode, so
     * hasNext is false there.
     */
    private final LinkedList<Chunk> splittedChunks; 
    /**
     * In-progress chunk list per collector id, so each collector can have only one partial task at
     * a time; null in splitter mode.
     */
    private final Map<Integer, LinkedList<Chunk>> chunksToMerge;

    public static class Chunk implements Serializable{

        private static final long serialVersionUID = -1566521970279975592L;
        final int collectorId; 
        final int taskId;
        final int currentChunk;
        final int numberOfChunks;
        final byte[] data;

        public Chunk(int collctorId, int taskId, int currentChunk, int numberOfChunks, byte[] data) {
            this.collectorId = collctorId; 
            this.taskId = taskId;
            this.currentChunk = currentChunk;
            this.numberOfChunks = numberOfChunks;
            this.data = data;
        }
    }

    public TaskSplitterMerger(int maxChunkSize, Task task) {
        this.splittedChunks = new LinkedList<TaskSplitterMerger.Chunk>();
        this.chunksToMerge = null;
        try {
            // maxChunkSize is in units of 1024*1024 bytes; a value of 2048 or more overflows int,
            // and 0 makes the count division throw ArithmeticException, which the catch turns into
            // an empty chunk list.
            final int maxSize = 1024 * 1024 * maxChunkSize;
            ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
            ObjectOutput out = new ObjectOutputStream(bos);   
            out.writeObject(task);
            byte[] taskData = bos.toByteArray();
            if (taskData.length <= maxSize) {
                splittedChunks.add(new Chunk(task.getCollectorID(), (int)task.getTaskID(), 1, 1, taskData));
            } else {
                // Ceiling division: 2.5 MiB of data with maxSize 1 MiB gives 2 + 1 = 3 chunks.
                int count = taskData.length / maxSize + (taskData.length % maxSize == 0 ? 0 : 1);
                for (int i = 0; i < count; ++i) {
                    final int pos = i * maxSize;
                    // Only the last chunk may be shorter, so in that example it holds the 0.5 MiB
                    // remainder, while an exact multiple leaves every chunk full.
                    final int len = (i == count - 1 && taskData.length % maxSize != 0 ? taskData.length % maxSize : maxSize);
                    byte[] chunkData = new byte[len];
                    System.arraycopy(taskData, pos, chunkData, 0, len);
                    splittedChunks.add(new Chunk(task.getCollectorID(), (int)task.getTaskID(), i + 1, count, chunkData));    
                }
                if (logger.isInfoEnabled()) {
                    logger.info("Task '" + task.getName() + "', id=" + task.getTaskID() + " splitted into " + count + " chunks.");
                }
            }
        } catch (Exception e) {
            // After a failure no chunks are left, so hasNext is false and the caller gets no
            // partial sequence.
            splittedChunks.clear();
            logger.error("Failed to split task '" + task.getName() + "', id=" + task.getTaskID() + ": " + e.getMessage());
            logger.info(e.getMessage(), e);
        }
    }

    public TaskSplitterMerger() {
        this.splittedChunks = null;
        this.chunksToMerge = new HashMap<Integer, LinkedList<Chunk>>();
    }

    public boolean hasNext() {
        return splittedChunks != null && splittedChunks.size() > 0;
    }

    public Chunk nextChunk() {
        if (splittedChunks != null && splittedChunks.size() > 0) {
            return splittedChunks.removeFirst();
        }
        return null;
    }

    public Task merge(Chunk chunk) {
        if (chunk == null) {
            return null;
        }
        // This is checked only when assertions are enabled; on a splitter-mode instance without
        // them, the next line throws NullPointerException.
        assert chunksToMerge != null;
        LinkedList<Chunk> chunks = chunksToMerge.get(chunk.collectorId);
        if (chunks == null) {
            chunks = new LinkedList<TaskSplitterMerger.Chunk>();
            chunksToMerge.put(chunk.collectorId, chunks);
        }
        // A rejected chunk returns null, and validate may also have discarded the collector's
        // earlier partial chunks.
        if (!validate(chunks, chunk)) {
            return null;
        }
        chunks.add(chunk);
        Task task= null;
        // validate accepts chunk 1 first and then only consecutive numbers, so a list whose size
        // equals numberOfChunks holds chunks 1..n in order.
        if (chunks.size() == chunk.numberOfChunks) {
            try {
                byte[] taskData;
                if (chunks.size() == 1) {
                    taskData = chunk.data;
                } else {
                    int len = 0;
                    for (Chunk next : chunks) {
                        len += next.data.length;
                    }
                    taskData = new byte[len];
                    int pos = 0;
                    for (Chunk next : chunks) {
                        System.arraycopy(next.data, 0, taskData, pos, next.data.length);
                        pos += next.data.length;
                    }
                }
                // The list is emptied before deserializing so the collector starts a fresh
                // sequence even if readObject fails.
                chunks.clear();
                ByteArrayInputStream bis = null;
                ObjectInput in = null;
                try {
                    bis = new ByteArrayInputStream(taskData);
                    in = new ObjectInputStream(bis);
                    task = (Task)in.readObject(); 
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (Exception e) {}
                }
            } catch (Exception e) {
                chunks.clear();
                logger.error("Failed to merge task, id=" + chunk.taskId + ": " + e.getMessage());
                logger.info(e.getMessage(), e);
            }
        }
        // Null while chunks are still missing, after a rejected chunk, or when joining or
        // deserializing failed.
        return task;
    }

    /**
     * Compares the new chunk with the last stored one: task id, total count and next number must
     * all match, otherwise the list is cleared. An empty list, fresh or just cleared, accepts only
     * chunk 1. Example: with chunks 1 and 2 of task 7 stored, chunk 1 of task 8 clears the list
     * and starts a new sequence, while chunk 3 of task 8 is rejected and leaves the list empty.
     */
    private boolean validate(final LinkedList<Chunk> chunks, final Chunk chunk) {
        boolean result = true;
        if (chunks.size() > 0) { //check previous received chunk
            final Chunk existChunk = chunks.getLast();
            assert existChunk != null;
            assert existChunk.collectorId == chunk.collectorId;
            if (existChunk.taskId != chunk.taskId) {
                logger.warn("Incorrect task ids " + existChunk.taskId + " != " + chunk.taskId + ". This might be caused by restart.");
                chunks.clear();
                result = false;
            } else if (existChunk.numberOfChunks != chunk.numberOfChunks) {
                logger.warn("Incorrect chunk numbers " + existChunk.numberOfChunks + " != " + chunk.numberOfChunks + ". This might be caused by restart.");
                chunks.clear();
                result = false;
            } else if (existChunk.currentChunk + 1 != chunk.currentChunk) {
                logger.warn("Incorrect chunk order, existing=" + existChunk.currentChunk + ", received=" + chunk.currentChunk + ". This might be caused by restart.");
                chunks.clear();
                result = false;
            }
        }
        if (chunks.isEmpty()) { //new sequence, should start from first
            result = chunk.currentChunk == 1;
            if (!result) {
                logger.warn("Received unexpected chunk " + chunk.currentChunk + " of " + chunk.numberOfChunks + ", taskId=" + chunk.taskId + ". This might be caused by restart.");
            }
        }
        return result;
    }
}
