/*
 * Drives DTObjectReadWriter through saving DT objects grouped by resource id, preloading them back
 * and deleting resources. A writer is built on one or more home folders from constructDTHome, and
 * objects land in DTObjects/<portion>.dtr files under those folders. The tests check which fields
 * survive a save and load, what happens to a file holding a record that can't be read, and that a
 * batch spanning several portions writes nothing.
 */
package com.galvarex.alive.common.dt.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvarex.alive.common.dataobject.AbnormalityDegreeObject;
import com.galvarex.alive.common.dataobject.TimeRange;
import com.galvarex.alive.common.dataobject.WeibullObject;
import com.galvarex.alive.common.dt.BandPlugin;
import com.galvarex.alive.common.dt.DTSubtype;
import com.galvarex.alive.common.dt.dtobject.DTObject;
import com.galvarex.alive.common.dt.dtobject.HLDTObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DTObjectReadWriterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final long T = 1700000000000L;

	/**
	 * A compact object whose thresholds, min to max, hold only from T to one hour later, with
	 * engine 4, linear subtype and attribute 9.
	 */
	static HLDTObject hl(int resId, double min, double max) {
		BandPlugin plugin = new BandPlugin(4, DTSubtype.linear, 0, 0);
		return new HLDTObject(new BandPlugin.Band(resId, 9, plugin, min, max), new TimeRange(T, T + 3600000));
	}

	@Test
	public void savesPreloadsAndDeletes() throws Exception {
		File a = tmp.newFolder("a"), b = tmp.newFolder("b");
		DTObjectReadWriter rw = new DTObjectReadWriter(DTObjectReadWriter.constructDTHome(a + "; " + b), 2);

		HLDTObject compact = hl(1, 1, 2);
		compact.setAbnormalityObject(new AbnormalityDegreeObject(new WeibullObject(1.5, 2.5)));
		compact.setAbnormalityDegreeAlertLimit(0.75);
		DTObject band = new BandPlugin.Band(1, 8, new BandPlugin(5, DTSubtype.common, 0, 0), 3, 4);
		Map<Integer, List<DTObject>> objects = new HashMap<Integer, List<DTObject>>();
		objects.put(1, Arrays.<DTObject>asList(compact, band));
		objects.put(2, Arrays.<DTObject>asList(hl(2, 5, 6)));
		// The writer fills this range with the save's start and end times.
		TimeRange took = new TimeRange(0, 0);
		assertTrue(rw.saveDTObjects(objects, took));
		assertTrue(took.startTime > 0 && took.endTime >= took.startTime);
		// resource 1 goes to the second folder, 2 to the first, both in portion 0
		assertTrue(new File(b, "DTObjects/0.dtr").isFile());
		assertTrue(new File(a, "DTObjects/0.dtr").isFile());

		Map<Integer, Collection<DTObject>> loaded = rw.preloadDTObjects();
		assertEquals(2, loaded.size());
		// Objects come back in the order they were saved for the resource: the compact one first,
		// then the band.
		Iterator<DTObject> it = loaded.get(1).iterator();
		HLDTObject first = (HLDTObject) it.next();
		assertEquals(9, first.getAttrKeyId());
		assertEquals(4, first.getEngineId());
		assertEquals(DTSubtype.linear, first.getSubType());
		// T + 1 minute is inside the compact range and gives max 2; T + 2 hours lies past it and
		// gives null.
		assertEquals(2, first.getThreshold(T + 60000).getMaxThreshold(), 0);
		assertNull(first.getThreshold(T + 7200000));
		// 2.5 is the second WeibullObject argument, read back as beta.
		assertEquals(2.5, first.getAbnormalityObject().getWeibullObject().getBeta(), 0);
		assertEquals(0.75, first.getAbnormalityDegreeAlertLimit(), 0);
		assertEquals(3, it.next().getThreshold(T).getMinThreshold(), 0);
		assertEquals(5, loaded.get(2).iterator().next().getThreshold(T).getMinThreshold(), 0);

		// The first folder's file held only resource 2, so deleting that resource removes the
		// file.
		rw.deleteDTResourceFolder(Arrays.asList(2));
		assertFalse(new File(a, "DTObjects/0.dtr").exists());
		assertEquals(Arrays.asList(1), Arrays.asList(rw.preloadDTObjects().keySet().toArray()));
	}

	@Test
	public void aFileWithARecordThatCannotBeReadIsLeftAsItIs() throws Exception {
		File a = tmp.newFolder("a");
		DTObjectReadWriter rw = new DTObjectReadWriter(DTObjectReadWriter.constructDTHome(a.getPath()), 1);
		Map<Integer, List<DTObject>> objects = new HashMap<Integer, List<DTObject>>();
		objects.put(1, Arrays.<DTObject>asList(hl(1, 1, 2)));
		objects.put(3, Arrays.<DTObject>asList(new BandPlugin.Band(3, 8, new BandPlugin(5, DTSubtype.common, 0, 0), 3, 4)));
		assertTrue(rw.saveDTObjects(objects, null));
		// resource 3's object is of a class that is no longer there
		File file = new File(a, "DTObjects/0.dtr");
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
		// The last occurrence of the class name is swapped for a name of the same length, 15
		// characters, so no offset in the file shifts; ISO-8859-1 maps each byte to one char and
		// back, keeping every other byte as it was.
		int at = text.lastIndexOf("BandPlugin$Band");
		text = text.substring(0, at) + "BandPlugin$Bane" + text.substring(at + 15);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));

		// The damaged record stops resource 1 from loading too, and deleting resource 1 afterwards
		// leaves the file byte for byte as written.
		assertTrue(rw.preloadDTObjects().isEmpty());
		rw.deleteDTResourceFolder(Arrays.asList(1));
		assertEquals(text, new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
	}

	@Test
	public void refusesResourcesOfSeveralPortions() throws Exception {
		File a = tmp.newFolder("a");
		DTObjectReadWriter rw = new DTObjectReadWriter(DTObjectReadWriter.constructDTHome(a.getPath()), 1);
		Map<Integer, List<DTObject>> objects = new HashMap<Integer, List<DTObject>>();
		objects.put(1000, Arrays.<DTObject>asList(hl(1000, 1, 2)));
		objects.put(1001, Arrays.<DTObject>asList(hl(1001, 1, 2)));
		assertFalse(rw.saveDTObjects(objects, null));
		// Not even the DTObjects folder is created, so a refused batch writes nothing.
		assertFalse(new File(a, "DTObjects").exists());
		objects.remove(1000);
		assertTrue(rw.saveDTObjects(objects, null));
		assertTrue(new File(a, "DTObjects/1.dtr").isFile());
	}
}
