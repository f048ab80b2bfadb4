package com.RalveRix.XiaoNiMei;

import com.RalveRix.data.StartupConfig;

/** Holds the startup configuration that ReadServerConfig read. */
public class StartupMgr {

	private final StartupConfig startupData;

	public StartupMgr(StartupConfig startupData) {
		this.startupData = startupData;
	}

	public StartupConfig getStartupData() {
		return startupData;
	}
}
