/*
 * Writes a map of DT objects per resource as a flat run of per-object records behind one
 * Serializable wrapper, and rebuilds the map on reading. Each object goes out either as a byte
 * array or, for classes without an id, as a MarshalledObject. A byte array starts with a DTClass
 * id byte, followed by the object's saveToByteArray output. readDTObject tells the two forms apart
 * by type. readObject reads records until the wrapper's data ends and regroups them by each
 * object's own resource id, so the map keys given at write time appear only in logs.
 */
package com.galvarex.alive.common.dt.store;

import com.galvarex.alive.common.dt.dtobject.DTObject;
import com.galvarex.alive.common.dt.dtobject.HLDTObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.rmi.MarshalledObject;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class DTObjectSerializer implements Serializable {
	private static final long serialVersionUID = -5899002522345567158L;

	/**
	 * Maps concrete classes to the one-byte id written ahead of their byte form. getClassId
	 * matches the exact runtime class, so subclasses are not matched. An entry added here must
	 * also be handled in createDTObject, or its records read back as null.
	 */
	public enum DTClass {
		//TODO: all DTObject class types should be added here.
		HLDTObject(HLDTObject.class, 1),
		;

		public final Class<?> clazz;
		public final int classId;
		
		DTClass(Class<?> clazz, int classId) {
			this.clazz = clazz;
			this.classId = classId;
		}
	}
	
	private static final Logger logger=Logger.getLogger(DTObjectSerializer.class);
	
    /**
     * All state is transient. The stream carries only the records writeObject emits, and
     * readObject rebuilds these fields.
     */
    private transient Map<Integer, List<DTObject>> dtObjects;
    /**
     * Scratch buffer shared by every byte-form record.
     */
    private transient ByteArrayOutputStream buf;
    /**
     * Counts and times per record form. They are reset at the start of each write or read and feed
     * only the summary log line. The times grow only while info logging is on.
     */
    private transient int numberOfMarshaledObjects;
    private transient int numberOfByteArrayObjects;
    private transient long elapsedTimeMarshaledObjects;
    private transient long elapsedTimeByteArrayObjects;
    
    public DTObjectSerializer(Map<Integer, List<DTObject>> dtObjects) {
        this.dtObjects = dtObjects;
        buf = new ByteArrayOutputStream(4096);
        numberOfMarshaledObjects = 0;
        numberOfByteArrayObjects = 0;
        elapsedTimeMarshaledObjects = 0;
        elapsedTimeByteArrayObjects = 0;
    }

    public Map<Integer, List<DTObject>> getDTObjects() {
        return dtObjects;
    }

    /**
     * Writes one record per object, resource by resource. The resource key itself is not written;
     * on reading, the object's own resource id takes its place. At info level it sums save time
     * per engine id, reports any single object taking over 500 ms, and logs progress every 100
     * resources.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        int numberOfDTObjects = 0;
        int nRes = 0;
        String msg1 = "";
        String msg2 = "";
        Map<Integer, Long> times=new HashMap<Integer, Long>();
        
        numberOfMarshaledObjects = 0;
        numberOfByteArrayObjects = 0;
        elapsedTimeMarshaledObjects = 0;
        elapsedTimeByteArrayObjects = 0;
        
        for (Entry<Integer, List<DTObject>> entry : dtObjects.entrySet()) {
        		nRes++;
        		if ((logger.isInfoEnabled()) && ((nRes % 100) == 0))
        			logger.info("Save DT objects for resource " + nRes + " of " + dtObjects.size());
        		
            if (logger.isDebugEnabled()) { 
		        msg1 = "Writing DT objects for resource " + entry.getKey() + " with " + entry.getValue().size() + " metrics."; 
		        logger.debug(msg1); 
            }
            for (DTObject dtObject : entry.getValue()) {
                long t=System.currentTimeMillis();
                if (logger.isDebugEnabled()) 
                {
        			msg2 = "Writing dt object for metric " + dtObject.getAttrKeyId() + ", engine " + dtObject.getEngineId();
        			logger.debug(msg2);
                }
                writeDTObject(out, dtObject);
                numberOfDTObjects++;
                if ((logger.isInfoEnabled())) {
                	long saveTime=System.currentTimeMillis()-t;
                	Long overall=times.get(dtObject.getEngineId());
                	if(overall==null)
                		overall=saveTime;
                	else
                		overall=overall+saveTime;
                		
                	times.put(dtObject.getEngineId(), overall);
                	if ((saveTime > 500)&&(logger.isInfoEnabled()))
                		logger.info("Save DT object for metric " + dtObject.getAttrKeyId() + " of engine " + dtObject.getEngineId() + " took " + saveTime);
                }
                if (logger.isDebugEnabled()) logger.debug("Done:" + msg2);
            }
            if (logger.isDebugEnabled()) logger.debug("Done: " + msg1);
        }

		if (logger.isInfoEnabled()) {
			StringBuilder msg = new StringBuilder(1024);
			msg.append("Saved ").append(numberOfDTObjects).append(" DT objects (MarshaledObjects=").append(numberOfMarshaledObjects);
			msg.append(" in ").append(elapsedTimeMarshaledObjects).append("ms");
			msg.append(", ByteArrayObjects=").append(numberOfByteArrayObjects);
			msg.append(" in ").append(elapsedTimeByteArrayObjects).append("ms):");
			for(Integer engineId:times.keySet()) {
				msg.append("\r\nEngine "+engineId+" took "+times.get(engineId)+"ms.");
			}
			logger.info(msg.toString());
		}
    }

    /**
     * Builds a fresh TreeMap, so resources come back in ascending id order, each with its objects
     * in stream order. A null record is logged and skipped without ending the read.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        long time = System.currentTimeMillis();
        dtObjects = new TreeMap<Integer, List<DTObject>>();
        buf = new ByteArrayOutputStream(4096);
        int i = 0;
        int numberOfDTObjects = 0;
        numberOfMarshaledObjects = 0;
        numberOfByteArrayObjects = 0;
        elapsedTimeMarshaledObjects = 0;
        elapsedTimeByteArrayObjects = 0;

        try {
        	
            // Ends only by exception. Running past the end of this object's data gives
            // OptionalDataException with eof set, or EOFException at the end of the stream. Both
            // are the normal finish. Any other failure is thrown, so no partly read map is taken
            // for the whole.
            while (true) {
                i++;
            		if ((logger.isInfoEnabled()) && ((i % 10000) == 0))
                		logger.info("Reading from DTobject stream " + i);

                DTObject dtObject = readDTObject(in);
                if (dtObject != null) {
	                if (logger.isDebugEnabled()) { 
	                		String msg = "Reading dtObject for resource " + dtObject.getResourceId() + ", metric " + dtObject.getAttrKeyId() + ", engine " + dtObject.getEngineId(); 
	                		logger.debug(msg);
	                }
	                // Records of one resource need not be adjacent in the stream, since grouping
	                // uses the object's own resource id.
	                List<DTObject> list = dtObjects.get(dtObject.getResourceId());
	                if (list == null) {
	                    list = new LinkedList<DTObject>();
	                    dtObjects.put(dtObject.getResourceId(), list);
	                }
	                numberOfDTObjects++;
	                list.add(dtObject);
                }
                else {
                		logger.error("DT object is null.");
                }
            }
        } catch (EOFException e) {
            logger.debug("Done reading dt object from stream.");
        } catch (OptionalDataException e) {
        		if (e.eof) {
        			logger.debug("Done reading dt object from stream.");
        		}
        		else {
        			logger.error(e.getMessage());
        			throw e;
        		}
		} catch (Throwable e) {
			logger.error(e.getMessage());
			logger.info(e.getMessage(), e);
			throw e;
		}

		if (logger.isInfoEnabled()) {
			StringBuilder msg = new StringBuilder(1024);
			msg.append("Done reading ").append(numberOfDTObjects).append(" DT objects ");
			msg.append("(MarshaledObjects=").append(numberOfMarshaledObjects).append(" in ").append(elapsedTimeMarshaledObjects);
			msg.append("ms, ByteArrayObjects=").append(numberOfByteArrayObjects).append(" in ").append(elapsedTimeByteArrayObjects);
			msg.append("ms) in ").append(System.currentTimeMillis() - time).append("ms.");
			logger.info(msg.toString());
		}
    }

    /**
     * Known classes use the compact form. For example, an HLDTObject becomes a byte array starting
     * with 1, followed by its saveToByteArray bytes. buf.write keeps only the low eight bits of
     * the id. Any other class falls back to a MarshalledObject, which packs the object with
     * standard Java serialization.
     */
    protected void writeDTObject(ObjectOutputStream out, DTObject dtObject) throws IOException {
		long startTime = 0;
		if (logger.isInfoEnabled())
			startTime = System.currentTimeMillis();
		
    		int classId = getClassId(dtObject);
    		
        if (classId > 0) { 
        		buf.write(classId);
        		dtObject.saveToByteArray(buf);
        		out.writeObject(buf.toByteArray());
        		// toByteArray returns a copy, so resetting here empties the buffer for the next
        		// record without touching the array just written.
        		buf.reset();

        		numberOfByteArrayObjects++;
			if (logger.isInfoEnabled())
				elapsedTimeByteArrayObjects += (System.currentTimeMillis() - startTime);
        }
        else {
	        out.writeObject(new MarshalledObject<DTObject>(dtObject));
			numberOfMarshaledObjects++;
			if (logger.isInfoEnabled())
				elapsedTimeMarshaledObjects += (System.currentTimeMillis() - startTime);
        }
	}
    
    /**
     * Returns null, after logging, for an unknown class id, an empty array, a marshalled value
     * that is not a DTObject, or any other object type. Stream and class-loading failures are
     * thrown to readObject.
     */
    protected DTObject readDTObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		long startTime = 0;
		if (logger.isInfoEnabled())
			startTime = System.currentTimeMillis();

		DTObject dtObject = null;
	    	Object o = in.readObject();
		if (o instanceof MarshalledObject<?>) {
			@SuppressWarnings("unchecked")
			MarshalledObject<DTObject> mo = (MarshalledObject<DTObject>) o;
			Object packedObject = mo.get();
			if (packedObject instanceof DTObject) {
				dtObject = (DTObject) packedObject;
				numberOfMarshaledObjects++;
				if (logger.isInfoEnabled())
					elapsedTimeMarshaledObjects += (System.currentTimeMillis() - startTime);
			}
			else {
				logger.error("Unexpected packed object " + packedObject);
			}
		}
	    	else if (o instanceof byte[]) {
	    		byte[] buf = (byte[])o;
	    		if (buf.length > 0) {
	    			dtObject = createDTObject(buf[0]);
	    			if (dtObject != null) {
	    				// Skips the id byte, so the object reads back exactly the bytes its
	    				// saveToByteArray produced.
	    				dtObject.loadFromByteArray(new ByteArrayInputStream(buf, 1, buf.length-1));
	    				numberOfByteArrayObjects++;
	    				if (logger.isInfoEnabled())
	    					elapsedTimeByteArrayObjects += (System.currentTimeMillis() - startTime);
	    			}
	    			else {
	    				logger.error("Could not create DTObject for classId=" + buf[0]);
	    			}
	    		}
	    		else {
	    			logger.error("Serialized DTObject is empty.");
	    		}
	    	}
	    	else {
			logger.error("Unexpected object " + o);
	    	}
		
		return dtObject;
	}

    /**
     * Returns 0 for any class not listed, which sends writeDTObject down the MarshalledObject
     * path.
     */
    protected int getClassId(DTObject dtObject) {
    		for (DTClass dtClass : DTClass.values()) {
    			if (dtClass.clazz == dtObject.getClass())
    				return dtClass.classId;
    		}
    		
    		return 0;
    }
    
    /**
     * Creates an empty object for loadFromByteArray to fill. Only HLDTObject's id is recognized;
     * any other id gives null.
     */
    protected DTObject createDTObject(int classId) {
    		if (DTClass.HLDTObject.classId == classId)
    			return new HLDTObject();
    		else
    			return null;
    }
}
