/*
 * Collect settings from the server: location, login and interface frequencies plus a location
 * distance, under the sent JSON names.
 */
package com.jh.common.collect;

public class BehaviourFrequencyNewMethodDTO {
	private int LocationFrequency;
	private int LoginFrequency;
	private int InterfaceFrequency;
	private int LocationDistance;

	public int getLocationFrequency() {
		return LocationFrequency;
	}

	public int getLoginFrequency() {
		return LoginFrequency;
	}

	public int getInterfaceFrequency() {
		return InterfaceFrequency;
	}

	public int getLocationDistance() {
		return LocationDistance;
	}
}
