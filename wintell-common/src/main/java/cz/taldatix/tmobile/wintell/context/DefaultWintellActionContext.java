package cz.taldatix.tmobile.wintell.context;

import cz.taldatix.tmobile.wintell.logger.WintellLogger;
import cz.taldatix.tmobile.wintell.logger.identifiers.DefaultLogIdChain;
import cz.taldatix.tmobile.wintell.logger.identifiers.IdentifiableLogId;
import cz.taldatix.tmobile.wintell.logger.identifiers.IdentifiableLogIdChain;

/**
 * Holds a subproject and a log id chain. Refining never changes this instance; it returns a new
 * context whose chain is one id longer.
 */
public class DefaultWintellActionContext implements WintellActionContext {

    private static final long serialVersionUID = -602544134009542423L;

    private static final WintellLogger logger = WintellLogger.getLogger(DefaultWintellActionContext.class);

    private WintellSubprojectEnum subproject;

    private IdentifiableLogIdChain logChain;

    /**
     * Creates DefaultWintellActionContext with <b>empty</b> DefaultLogIdChain with <i>subproject</i>. <i>LogId</i> must be added later.
     * @see #DefaultWintellActionContext(WintellSubprojectEnum, IdentifiableLogId)
     */
    public DefaultWintellActionContext(final WintellSubprojectEnum subproject) {
        this.subproject = subproject;
        this.logChain = new DefaultLogIdChain();
    }

    /**
     * Creates DefaultWintellActionContext with DefaultLogIdChain with one <i>logId</i> with <i>subproject</i>.
     */
    public DefaultWintellActionContext(final WintellSubprojectEnum subproject, IdentifiableLogId logId) {
        this.subproject = subproject;
        this.logChain = new DefaultLogIdChain(logId);
    }

    /**
     * @see #DefaultWintellActionContext(WintellSubprojectEnum, IdentifiableLogId)
     */
    private DefaultWintellActionContext(final WintellSubprojectEnum subproject, IdentifiableLogIdChain logIdChain) {
        this.subproject = subproject;
        // The chain is stored as given, not copied. getMoreSpecificContext always passes a freshly
        // built chain here.
        this.logChain = logIdChain;
    }

    /**
     * Creates a new more specific context, with Log Id Chain with copy of the original chain with specified logId on the end.
     *
     * @param logId more specific id
     * @return new more specific context
     */
    @Override
    public DefaultWintellActionContext getMoreSpecificContext(IdentifiableLogId logId) {
        // copy old IdentifiableLogIdChain (using copy constructor) and add one more log ID to it
        IdentifiableLogIdChain newChain = new DefaultLogIdChain(this.logChain, logId);
        // The subproject carries over unchanged to the refined context.
        DefaultWintellActionContext newContext = new DefaultWintellActionContext(this.subproject, newChain);

        // log the match (possible multiple mapping)
        logger.logIdentityGlue(newContext);

        // Every refinement is logged before it is returned, except the two-link chain that starts
        // with the unknown id.
        return newContext;
    }

    @Override
    public IdentifiableLogIdChain getLogIdChain() {
        return logChain;
    }

    @Override
    public WintellSubprojectEnum getSubproject() {
        return subproject;
    }

    /**
     * Lets a subclass replace the chain after super() has run. WintellSystemActionContext relies
     * on this.
     */
    protected void setLogChain(IdentifiableLogIdChain logChain) {
        this.logChain = logChain;
    }

}
