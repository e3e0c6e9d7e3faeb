/*
 * Context for system-initiated actions. The superclass first builds an empty chain, and the
 * constructor then replaces it with a fresh chain whose only entry is a newly generated system id.
 */
package cz.taldatix.tmobile.wintell.context;

import cz.taldatix.tmobile.wintell.logger.identifiers.DefaultLogIdChain;
import cz.taldatix.tmobile.wintell.logger.identifiers.IdentifiableLogId;
import cz.taldatix.tmobile.wintell.logger.identifiers.IdentifiableLogIdChain;
import cz.taldatix.tmobile.wintell.logger.identifiers.LogIdFactory;

public class WintellSystemActionContext extends DefaultWintellActionContext {

    private static final long serialVersionUID = -602544134009542427L;

    public WintellSystemActionContext(WintellSubprojectEnum subproject) {
        super(subproject);

        // generate SYS ID
        IdentifiableLogId systemId = LogIdFactory.createSystemId();
        // A new chain is built instead of adding to the one made by super, and the empty chain
        // from super is discarded.
        IdentifiableLogIdChain chain = new DefaultLogIdChain(systemId);
        // set the SYS Log ID as top
        setLogChain(chain);
    }
}
