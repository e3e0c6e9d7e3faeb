package cz.taldatix.tmobile.wintell.logger.identifiers;

import java.io.Serializable;

/**
 * This interface represents an identifier of a log entry.
 * 
 */

public interface IdentifiableLogId extends Serializable {
	/**
	 * Separates the type token from the identifier in getIdentity strings.
	 */
	public static final String LOG_TOKENS_DELIMITER = ":";

	String getIdentity();

}
