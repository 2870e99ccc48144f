/*
 * Simulates a calculation handed to another process: plugin files are archived into a DTCRegister,
 * the register and a DTCWork go through Java serialization, the receiver unpacks the plugins into
 * its own folder and runs DTCalculator with the received configuration, and the DTCResult is
 * serialized back. The assertions check which fields survive each trip and that the result keeps
 * the ids of the work it came from.
 */
package com.galvarex.alive.common.dt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvarex.alive.common.dt.dtobject.DTObject;
import com.galvarex.alive.common.plugins.PluginBase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DTCRegisterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Round-trips an object through Java serialization into a byte array and back, giving a
	 * separate copy as a receiving process would see it; the whole object graph must be
	 * serializable or writeObject throws, and the cast is unchecked because readObject returns
	 * Object.
	 */
	@SuppressWarnings("unchecked")
	static <T> T sendAndReceive(T object) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(buf);
		out.writeObject(object);
		out.close();
		return (T) new ObjectInputStream(new ByteArrayInputStream(buf.toByteArray())).readObject();
	}

	@Test
	public void packsPluginsAndWorkAndBringsBackTheResult() throws Exception {
		File plugins = tmp.newFolder("plugins");
		new File(plugins, "band/lib").mkdirs();
		Files.write(new File(plugins, "band.jar").toPath(), new byte[] { 1, 2, 3 });
		Files.write(new File(plugins, "band/lib/conf.txt").toPath(), "x=1".getBytes("UTF-8"));
		DTCalcConfig config = DTCalculatorTest.historic();
		List<PluginBase> plgs = Arrays.<PluginBase>asList(new BandPlugin(4, DTSubtype.common, 10, 0.9));
		DTCRegister register = new DTCRegister(12, config, plgs);
		assertTrue(register.archivePlugins(plugins.getPath()));

		DTCWork work = new DTCWork(new DTPortion(new AtomicInteger(), null), 3, 7, 1000);
		work.addMetricData(new DTCWork.DTCMetricData(new DTMetricInfo(null, null), null, 5, DTCalculatorTest.wavy(48), null));
		// A null entry is added on purpose; after the trip the list holds one entry, so the null
		// is not carried.
		work.addMetricData(null);

		// the other process: unpack into a folder that holds an old plugin, then calculate
		DTCRegister received = sendAndReceive(register);
		File there = tmp.newFolder("there");
		// old.jar stands for a leftover plugin; extracting with true is expected to remove it
		// while writing the archived files.
		Files.write(new File(there, "old.jar").toPath(), new byte[] { 9 });
		assertTrue(received.extractPlugins(there.getPath(), true));
		assertFalse(new File(there, "old.jar").exists());
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(there, "band.jar").toPath()));
		assertEquals("x=1", new String(Files.readAllBytes(new File(there, "band/lib/conf.txt").toPath()), "UTF-8"));

		DTCWork receivedWork = sendAndReceive(work);
		assertNull(receivedWork.getDTPortion());
		assertEquals(1, receivedWork.getMetricDataList().size());
		DTCResult result = new DTCResult(receivedWork);
		DTCWork.DTCMetricData data = receivedWork.getMetricDataList().get(0);
		new DTCalculator(plgs, received.getDTCalcConfig(), null).calculateDTObject(receivedWork.getResourceId(), data.attrId,
				data.metricInfoDT, data.dpList, data.dpListAbnormality, result.getDTObjectList(), data.dpList.getMaxTimeStamp());
		result.dtObjectListToMarshalledObject();

		DTCResult back = sendAndReceive(result);
		// Each expected value traces to the input: work id 3 and resource 7 from the DTCWork
		// constructor, attribute 5 from the metric data, engine 4 from the BandPlugin.
		assertEquals(3, back.getWorkId());
		assertFalse(back.isFailed());
		DTObject dt = back.getDTObjectList().get(0);
		assertEquals(7, dt.getResourceId());
		assertEquals(5, dt.getAttrKeyId());
		assertEquals(4, dt.getEngineId());
	}
}
