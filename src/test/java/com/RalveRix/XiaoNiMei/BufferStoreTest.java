package com.RalveRix.XiaoNiMei;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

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
}
