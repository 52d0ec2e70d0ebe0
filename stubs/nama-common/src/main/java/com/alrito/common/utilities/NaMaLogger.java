// Stands in for the maker's nama.common library: only the members the program calls.
package com.alrito.common.utilities;

import java.util.logging.Level;
import java.util.logging.Logger;

public class NaMaLogger {

	private static final Logger LOGGER = Logger.getLogger("nama");

	public static void error(Exception e) {
		LOGGER.log(Level.SEVERE, e.getMessage(), e);
	}

	public static void warn(String message) {
		LOGGER.warning(message);
	}
}
