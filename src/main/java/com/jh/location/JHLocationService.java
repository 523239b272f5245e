package com.jh.location;

public class JHLocationService {
	/** Least distance, in metres, between two location updates. */
	public static int mDistance;
}
