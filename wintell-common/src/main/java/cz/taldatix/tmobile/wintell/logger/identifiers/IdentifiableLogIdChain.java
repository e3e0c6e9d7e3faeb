/*
 * Serializable chain of log identifiers exposing its whole list and its top entry.
 */
package cz.taldatix.tmobile.wintell.logger.identifiers;

import java.io.Serializable;
import java.util.List;

public interface IdentifiableLogIdChain extends Serializable {

	IdentifiableLogId getTopId();

	List<IdentifiableLogId> getChain();

}
