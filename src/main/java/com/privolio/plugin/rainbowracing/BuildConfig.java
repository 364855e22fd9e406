package com.privolio.plugin.rainbowracing;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
