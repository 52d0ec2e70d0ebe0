// Stands in for the maker's nama.common library: only the members the program calls.
package com.alrito.common.utilities;

import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggingConfigurator {

	/**
	 * Sets logging up in code: one console handler on the root logger, at FINE when verbose and
	 * at INFO otherwise.
	 */
	public static void configureUsingCode(boolean verbose) {
		Logger root = Logger.getLogger("");
		for (Handler handler : root.getHandlers())
			root.removeHandler(handler);
		Level level = verbose ? Level.FINE : Level.INFO;
		ConsoleHandler console = new ConsoleHandler();
		console.setLevel(level);
		root.addHandler(console);
		root.setLevel(level);
	}
}
