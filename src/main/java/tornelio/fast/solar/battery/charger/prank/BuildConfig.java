package tornelio.fast.solar.battery.charger.prank;

/** Automatically generated file. DO NOT MODIFY */

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
