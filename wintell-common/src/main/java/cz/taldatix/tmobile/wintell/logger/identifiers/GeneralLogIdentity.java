/*
 * Pairs a type token with an identifier and joins them into one log identity string.
 */
package cz.taldatix.tmobile.wintell.logger.identifiers;

public class GeneralLogIdentity implements IdentifiableLogId {

	/** serialVersionUID */
	private static final long serialVersionUID = -602544134009542421L;

	private String typeName;

	private String identifier;

	protected GeneralLogIdentity(String typeName, String identifier) {
		// Nulls are kept, and getIdentity then shows them as "null".
		this.typeName = typeName;
		this.identifier = identifier;
	}

	/**
	 * For example, type "S" and identifier "42" give "S:42".
	 */
	public final String getIdentity() {
		return typeName + LOG_TOKENS_DELIMITER + identifier;
	}
}
