/*
 * Keeps an ordered list of log identifiers whose last entry is the top id. A chain built on the
 * shared unknown chain drops that placeholder and starts fresh. While the list is empty, getChain
 * and getTopId return the unknown chain's list and id instead.
 */
package cz.taldatix.tmobile.wintell.logger.identifiers;

import java.util.ArrayList;
import java.util.List;

public class DefaultLogIdChain implements IdentifiableLogIdChain {

	/** serialVersionUID */
	private static final long serialVersionUID = -602544134009542421L;

	private List<IdentifiableLogId> logChain = new ArrayList<IdentifiableLogId>();

	private static final IdentifiableLogIdChain DEFAULT_UNKNOWN_CHAIN = DefaultUnknownLogIdChain
			.getInstance();

	public DefaultLogIdChain() {
	}

	public DefaultLogIdChain(IdentifiableLogId logId) {
		logChain.add(logId);

	}

	public DefaultLogIdChain(IdentifiableLogIdChain baseChain,
			IdentifiableLogId newIdentity) {
		// List equality compares elements, so a base holding only the unknown id counts as no
		// history and the result is just [newIdentity], not [unknown, newIdentity].
		if (DEFAULT_UNKNOWN_CHAIN.getChain().equals(baseChain.getChain())) {
			logChain = new ArrayList<IdentifiableLogId>();
		} else {
			// Copying keeps appends here from changing the base chain's list.
			logChain = new ArrayList<IdentifiableLogId>(baseChain.getChain());
		}
		logChain.add(newIdentity);
	}

	public List<IdentifiableLogId> getChain() {
		if (isInitialized()) {
			return logChain;
		} else {
			return DEFAULT_UNKNOWN_CHAIN.getChain();
		}
	}

	public IdentifiableLogId getTopId() {
		if (isInitialized()) {
			return logChain.get(logChain.size() - 1);
		} else {
			return DefaultUnknownLogIdChain.UNKNOWN_LOG_ID;
		}

	}

	private boolean isInitialized() {
		return logChain.size() > 0;
	}
}
