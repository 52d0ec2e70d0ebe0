// Stands in for the maker's nama.common library: only the members the program calls.
package com.alrito.common.utils;

public class ServerStringUtils {

	/**
	 * The number with zeros before it up to the given width, e.g. 7 at width 3 gives "007".
	 */
	public static String leftPad(long value, int width) {
		return String.format("%0" + Math.max(width, 1) + "d", value);
	}
}
