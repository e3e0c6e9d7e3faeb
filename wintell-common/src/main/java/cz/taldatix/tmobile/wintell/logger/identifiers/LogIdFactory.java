/*
 * Builds log identities for each kind of source and tags each one with a one-letter type token, so
 * identities of different kinds stay distinct even when their ids match. Numeric ids become
 * decimal text and string ids pass through as given. The unknown case reuses one shared instance.
 */
package cz.taldatix.tmobile.wintell.logger.identifiers;

public class LogIdFactory {

	public static final String UNKNOWN_TYPE = "U";

	public static final String UNKNOWN_ID = "UNKNOWN";

	public static final String WINTELL_SYSTEM_TYPE = "W";

	public static final String WINTELL_SYSTEM_ID = "SYS";

	public static final String HTTP_SESSION_TYPE = "H";

	public static final String WINTELL_SESSION_TYPE = "S";

	public static final String OFFER_ACTIVITY_TYPE = "O";

	public static final String REQUEST_ID_TYPE = "R";

	public static final String TIB_PROCESS_ID_TYPE = "T";

	public static final String JMS_ID_TYPE = "J";

	/**
	 * A single shared instance, so every unknown id is the same object, identity "U:UNKNOWN".
	 */
	private static final IdentifiableLogId UNKNOWN_SESSION_ID = new GeneralLogIdentity(
			UNKNOWN_TYPE, UNKNOWN_ID);

	public static IdentifiableLogId createUnknownId() {
		return UNKNOWN_SESSION_ID;
	}

	/**
	 * Unlike the unknown id, each call builds a new instance with identity "W:SYS".
	 */
	public static IdentifiableLogId createSystemId() {
		return new GeneralLogIdentity(WINTELL_SYSTEM_TYPE, WINTELL_SYSTEM_ID);
	}

	/**
	 * The session id is used as given, so a null id gives "H:null".
	 */
	public static IdentifiableLogId createHttpSessionId(String sessionId) {
		return new GeneralLogIdentity(HTTP_SESSION_TYPE, sessionId);
	}

	/**
	 * Numeric ids are rendered in decimal, for example 42 gives "S:42".
	 */
	public static IdentifiableLogId createWintellSessionId(long sessionId) {
		return new GeneralLogIdentity(WINTELL_SESSION_TYPE, Long
				.toString(sessionId));
	}

	/**
	 * For example, process 7 gives "T:7", and a negative id keeps its minus sign, as in "T:-7".
	 */
	public static IdentifiableLogId createTibProcessId(long tibProcessId) {
		return new GeneralLogIdentity(TIB_PROCESS_ID_TYPE, Long
				.toString(tibProcessId));

	}

	public static IdentifiableLogId createRequestId(long requestId) {
		return new GeneralLogIdentity(REQUEST_ID_TYPE, Long
				.toString(requestId));
	}

	public static IdentifiableLogId createOfferActivityId(long offerActivityId) {
		return new GeneralLogIdentity(OFFER_ACTIVITY_TYPE, Long
				.toString(offerActivityId));
	}

	/**
	 * The message id is used unchanged, so any ":" inside it comes after the first delimiter.
	 */
	public static IdentifiableLogId createJmsMessageId(String jmsMessageId) {
		return new GeneralLogIdentity(JMS_ID_TYPE, jmsMessageId);
	}

}
