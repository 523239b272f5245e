/*
 * Holds one static loading flag shared by the whole app; it starts false.
 */
package com.jh.utils;

public class PublicParams {
	public static boolean isLoading;
}
