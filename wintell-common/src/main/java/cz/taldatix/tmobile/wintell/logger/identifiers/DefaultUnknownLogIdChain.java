/*
 * Singleton placeholder chain whose list starts with one unknown id, built once at class load.
 * getChain hands out the static list itself, so anything added to it is seen by every caller,
 * including DefaultLogIdChain's fallback.
 */
package cz.taldatix.tmobile.wintell.logger.identifiers;

import java.util.ArrayList;
import java.util.List;

public class DefaultUnknownLogIdChain implements IdentifiableLogIdChain {

	/** serialVersionUID */
	private static final long serialVersionUID = -602544134009542421L;
	public static final IdentifiableLogId UNKNOWN_LOG_ID = LogIdFactory
			.createUnknownId();
	public static ArrayList<IdentifiableLogId> DEFAULT_UNKNOWN_CHAIN = new ArrayList<IdentifiableLogId>();
	static {
		// UNKNOWN_LOG_ID is declared above this block, so it is assigned before being added here
		// and matches getTopId.
		DEFAULT_UNKNOWN_CHAIN.add(UNKNOWN_LOG_ID);
	}

	private static final DefaultUnknownLogIdChain instance = new DefaultUnknownLogIdChain();

	private DefaultUnknownLogIdChain() {
	}

	public static DefaultUnknownLogIdChain getInstance() {
		return instance;
	}

	public List<IdentifiableLogId> getChain() {
		return DEFAULT_UNKNOWN_CHAIN;
	}

	public IdentifiableLogId getTopId() {
		return UNKNOWN_LOG_ID;
	}

	@Override
	public boolean equals(Object obj) {
		// Identity equality; with a private constructor, only the one static instance equals
		// itself.
		return obj == this;
	}

}
