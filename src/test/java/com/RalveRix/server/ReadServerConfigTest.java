package com.RalveRix.server;

import static org.junit.Assert.assertEquals;

import com.RalveRix.XiaoNiMei.StartupMgr;
import com.rallalix.IntellectualQuestion.AppTests;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReadServerConfigTest {

	@Test
	public void theStartupConfigHandsOnItsAdSwitchesAndAlert() throws Exception {
		AppTests.fresh();
		final AtomicReference<StartupMgr> mgr = new AtomicReference<StartupMgr>();
		final AtomicReference<Map<String, String>> switches = new AtomicReference<Map<String, String>>();
		new ReadServerConfig(RuntimeEnvironment.getApplication(), "puzzle", "all").init(new ReadServerConfig.ReadServerListener() {
			public void success(StartupMgr m, Map<String, String> startupMap) {
				mgr.set(m);
				switches.set(startupMap);
			}
		});
		AppTests.until(() -> switches.get() != null);
		assertEquals("3", switches.get().get("adNumber"));
		assertEquals("0", switches.get().get("banner_hide"));
		assertEquals("0", switches.get().get("splashEnable"));
		assertEquals("0", switches.get().get("isAdHide"));
		assertEquals("welcome-1", mgr.get().getStartupData().getAlert().getId());
	}
}
