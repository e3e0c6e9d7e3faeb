/*
 * A null-object context: one shared instance with subproject NONE and the shared unknown log id
 * chain. WintellLogger substitutes it when a given context fails its checks, and it cannot be
 * narrowed into a more specific context.
 */
package cz.taldatix.tmobile.wintell.context;

import cz.taldatix.tmobile.wintell.logger.identifiers.DefaultUnknownLogIdChain;
import cz.taldatix.tmobile.wintell.logger.identifiers.IdentifiableLogId;
import cz.taldatix.tmobile.wintell.logger.identifiers.IdentifiableLogIdChain;

public class DefaultUnknownWintellActionContext implements WintellActionContext {

    private static final long serialVersionUID = -602544134009542423L;

    private DefaultUnknownWintellActionContext() { }

    /**
     * Created eagerly, and the private constructor makes getInstance the only way to reach it.
     */
    private static DefaultUnknownWintellActionContext instance = new DefaultUnknownWintellActionContext();

    public static DefaultUnknownWintellActionContext getInstance() {
        return instance;
    }

    /**
     * This operation is not supported! Cannot be assigned a more specific context.
     */
    @Override
    public WintellActionContext getMoreSpecificContext(IdentifiableLogId logId) {
        // Narrowing always throws here, so generic code that calls getMoreSpecificContext can fail
        // when handed this instance.
        throw new UnsupportedOperationException("Cannot create more specific context from DefaultUnknownWintellActionContext.");
    }

    @Override
    public IdentifiableLogIdChain getLogIdChain() {
        return DefaultUnknownLogIdChain.getInstance();
    }

    @Override
    public WintellSubprojectEnum getSubproject() {
        return WintellSubprojectEnum.NONE;
    }

}
