package com.RalveRix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.ObjectStreamClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	@Test
	public void jokesDatabaseKeepsAConfigValue() {
		assertTrue(new DatabaseHelper(RuntimeEnvironment.getApplication()).setConfig("last_joke", "42"));

		assertEquals("42", new DatabaseHelper(RuntimeEnvironment.getApplication()).getConfig("last_joke"));
	}

	@Test
	public void userJokeStoreRoundTripsThroughItsOwnSerialisation() {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), UserJokeStore.DB_NAME);
		UserJokeStore store = UserJokeStore.load(file);
		store.setVersion(3);
		store.save(file);

		assertEquals(3, UserJokeStore.load(file).getVersion());
		assertEquals(5446468981346323046L, ObjectStreamClass.lookup(UserJokeStore.class).getSerialVersionUID());
		assertEquals(8006674388728340941L, ObjectStreamClass.lookup(SerializableStringMap.class).getSerialVersionUID());
	}
}
