package com.RalveRix.XiaoNiMei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BufferStoreTest {

	@Test
	public void writesThenReadsAList() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BufferStore<String> store = new BufferStore<String>("jokes", RuntimeEnvironment.getApplication());

		store.write(Arrays.asList("first", "second"), 2);

		assertEquals(Arrays.asList("first", "second"),
				new BufferStore<String>("jokes", RuntimeEnvironment.getApplication()).read());
	}

	@Test
	public void readsReleaseTheirFile() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BufferStore<String> store = new BufferStore<String>("jokes", RuntimeEnvironment.getApplication());
		store.write(Arrays.asList("first"), 1);
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 50; i++) {
			store.read();
		}
		assertTrue(new File("/proc/self/fd").list().length < open + 10);
	}
}
