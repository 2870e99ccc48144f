package com.galvarex.alive.common.adapter3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.galvarex.alive.common.adapter3.config.ResourceIdentifierConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;

/** Keys found by an adapter must meet the keys the server built for its stored resources. */
public class ResourceKeyTest {

	private static ResourceKey key(String name, String kind, String... identifiers) {
		ResourceKey key = new ResourceKey(name, kind, "A");
		for (int i = 0; i < identifiers.length; i += 3) {
			key.addIdentifier(new ResourceIdentifierConfig(identifiers[i], identifiers[i + 1], Integer.valueOf(identifiers[i + 2])));
		}
		return key;
	}

	@Test
	public void uniqueIdentifiersDecideAndTheNameOnlyWithoutThem() {
		ResourceKey stored = key("vm", "VM", "uuid", "42", "1", "ip", "10.0.0.1", "2");
		Map<ResourceKey, String> byKey = new HashMap<ResourceKey, String>();
		byKey.put(stored, "stored");
		assertEquals("name and non-unique identifiers do not count", "stored", byKey.get(key("renamed", "VM", "ip", "10.0.0.9", "2", "uuid", "42", "1")));
		assertFalse(byKey.containsKey(key("vm", "VM", "uuid", "43", "1")));
		assertFalse(byKey.containsKey(key("vm", "Host", "uuid", "42", "1")));
		assertEquals(key("a", "VM"), key("a", "VM", "ip", "1", "2"));
		assertNotEquals(key("a", "VM"), key("b", "VM"));
		TreeSet<ResourceKey> sorted = new TreeSet<ResourceKey>(Arrays.asList(stored, key("other", "VM", "uuid", "42", "1"), key("b", "VM")));
		assertEquals(2, sorted.size());
		assertTrue(sorted.contains(key("x", "VM", "uuid", "42", "1")));
	}
}
