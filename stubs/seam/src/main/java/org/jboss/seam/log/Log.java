/* Stand-in for Seam 2 (not served): only what this project calls. */
package org.jboss.seam.log;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Log {

	private final Logger logger;

	public Log(String category) {
		logger = Logger.getLogger(category);
	}

	public void info(Object message, Object... params) {
		logger.log(Level.INFO, MessageFormat.format(String.valueOf(message), params));
	}
}
