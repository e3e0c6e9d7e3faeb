/*
 * Contract for a serializable action context: a subproject, a chain of log ids, and a way to
 * derive a narrower context from one further log id.
 */
package cz.taldatix.tmobile.wintell.context;

import cz.taldatix.tmobile.wintell.logger.identifiers.IdentifiableLogId;
import cz.taldatix.tmobile.wintell.logger.identifiers.IdentifiableLogIdChain;

import java.io.Serializable;

public interface WintellActionContext extends Serializable {

    public abstract WintellSubprojectEnum getSubproject();

    public abstract IdentifiableLogIdChain getLogIdChain();

    public abstract WintellActionContext getMoreSpecificContext(IdentifiableLogId logId);

}
