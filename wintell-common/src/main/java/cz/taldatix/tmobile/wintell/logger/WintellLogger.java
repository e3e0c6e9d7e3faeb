/*
 * Wraps a log4j Logger so that every message logged with a WintellActionContext is prefixed with
 * the context's subproject and top log id. Level methods that take a Throwable append a delimiter
 * and the stack trace, then delegate to the plain context variant, so every stack trace line
 * carries the same prefix. A null or incomplete context is reported at error level and replaced by
 * the shared unknown context. logIdentityGlue writes the whole id chain of a newly narrowed
 * context as one mapping line.
 */
package cz.taldatix.tmobile.wintell.logger;

import cz.taldatix.tmobile.wintell.context.DefaultUnknownWintellActionContext;
import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.logger.identifiers.IdentifiableLogId;
import cz.taldatix.tmobile.wintell.logger.identifiers.LogIdFactory;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class WintellLogger implements Serializable {

    private static final long serialVersionUID = -602544134009542424L;

    /**
     * It contains line breaks, so any message joined with a stack trace is multi-line and gets
     * prefixed line by line in the context methods.
     */
    public static final String STACK_TRACE_DELIMITER = "\nStack trace: \n";

    /**
     * The wrapped log4j logger; all output and every level check go through it.
     */
    private Logger logger;

    protected WintellLogger(Logger logger) {
        this.logger = logger;
    }

    /**
     * Each call makes a new wrapper around the logger that log4j keeps for that name.
     */
    public static WintellLogger getLogger(String name) {
        return new WintellLogger(Logger.getLogger(name));
    }

    public static WintellLogger getLogger(@SuppressWarnings("rawtypes") Class clazz) {
        return new WintellLogger(Logger.getLogger(clazz));
    }

    //##################################################################################################################
    // DEBUG LEVEL LOGGING
    //##################################################################################################################
    @Deprecated
    /**
     * Deprecated - please use methods with the context to log messages!
     */
    public void debug(String message) {
        // Deprecated variants write the message unchanged, with no subproject or id prefix.
        logger.debug(message);
    }
    @Deprecated
    /**
     * Deprecated - please use methods with the context to log messages!
     */
    public void debug(String message, Throwable t) {
        logger.debug(message + STACK_TRACE_DELIMITER + getStackTrace(t));
    }

    public void debug(WintellActionContext context, String message) {
        // Example: subproject AGS, top id X and message "done" log "AGS:X:done".
        logger.debug(prefixMessageWithTopMessageId(context, message));
    }

    public void debug(WintellActionContext context, String message, Throwable t) {
        // Delegating to the two-argument form applies the prefix after the trace is appended, once
        // for each line.
        debug(context, message + STACK_TRACE_DELIMITER + getStackTrace(t));
    }

    //##################################################################################################################
    // INFO LEVEL LOGGING
    //##################################################################################################################
    @Deprecated
    /**
     * Deprecated - please use methods with the context to log messages!
     */
    public void info(String message) {
        logger.info(message);
    }
    @Deprecated
    /**
     * Deprecated - please use methods with the context to log messages!
     */
    public void info(String message, Throwable t) {
        logger.info(message + STACK_TRACE_DELIMITER + getStackTrace(t));
    }

    public void info(WintellActionContext context, String message) {
        logger.info(prefixMessageWithTopMessageId(context, message));
    }

    public void info(WintellActionContext context, String message, Throwable t) {
        info(context, message + STACK_TRACE_DELIMITER + getStackTrace(t));
    }

    //##################################################################################################################
    // WARN LEVEL LOGGING
    //##################################################################################################################
    @Deprecated
    /**
     * Deprecated - please use methods with the context to log messages!
     */
    public void warn(String message) {
        logger.warn(message);
    }
    @Deprecated
    /**
     * Deprecated - please use methods with the context to log messages!
     */
    public void warn(String message, Throwable t) {
        logger.warn(message + STACK_TRACE_DELIMITER + getStackTrace(t));
    }

    public void warn(WintellActionContext context, String message) {
        logger.warn(prefixMessageWithTopMessageId(context, message));
    }

    public void warn(WintellActionContext context, String message, Throwable t) {
        warn(context, message + STACK_TRACE_DELIMITER + getStackTrace(t));
    }

    //##################################################################################################################
    // ERROR LEVEL LOGGING
    //##################################################################################################################
    @Deprecated
    /**
     * Deprecated - please use methods with the context to log messages!
     */
    public void error(String message) {
        logger.error(message);
    }
    @Deprecated
    /**
     * Deprecated - please use methods with the context to log messages!
     */
    public void error(String message, Throwable t) {
        logger.error(message + STACK_TRACE_DELIMITER + getStackTrace(t));
    }

    public void error(WintellActionContext context, String message) {
        logger.error(prefixMessageWithTopMessageId(context, message));
    }

    public void error(WintellActionContext context, String message, Throwable t) {
        error(context, message + STACK_TRACE_DELIMITER + getStackTrace(t));
    }

    //##################################################################################################################
    // FATAL LEVEL LOGGING
    //##################################################################################################################
    public void fatal(WintellActionContext context, String message) {
        logger.fatal(prefixMessageWithTopMessageId(context, message));
    }

    public void fatal(WintellActionContext context, String message, Throwable t) {
        fatal(context, message + STACK_TRACE_DELIMITER + getStackTrace(t));
    }

    /**
     * DefaultWintellActionContext.getMoreSpecificContext calls this with each newly built context.
     */
    public void logIdentityGlue(WintellActionContext context) {
        final List<IdentifiableLogId> identities = context.getLogIdChain().getChain();
        // A chain of exactly two ids whose first id is the unknown id is not logged; a three-id
        // chain starting with the unknown id still is.
        if (identities.size() == 2 && LogIdFactory.createUnknownId().equals(identities.get(0))) {
            // two-link chain starting with the unknown id - nothing to map
            return;
        }

        StringBuilder message = new StringBuilder();

        for (IdentifiableLogId identity : identities) {
            message.append(identity.getIdentity() + "=>");
        }
        // Example: subproject BPA with ids A, B, C builds "A=>B=>C=>", and the substring drops the
        // trailing arrow, giving "BPA:A=>B=>C __ID::MAPPING__".
        logger.info(context.getSubproject().toString() + ":" + message.substring(0, message.length() - 2) + " __ID::MAPPING__");
    }

    /**
     * Returns "SUBPROJECT:topIdentity". When isNullContext rejects the context, the shared unknown
     * context is used instead, so NONE appears in the prefix.
     */
    private String getMessageTopId(WintellActionContext context) {
        if (isNullContext(context)) {
            return getMessageTopId(DefaultUnknownWintellActionContext.getInstance());
        } else {
            return context.getSubproject().toString() + ":" + context.getLogIdChain().getTopId().getIdentity();
        }
    }

    /**
     * Every Throwable variant above uses this; a null throwable yields a fixed text instead of a
     * trace, so the message is still logged.
     */
    public static String getStackTrace(Throwable t) {
        if (t == null) {
            return "Null throwable"; //if throwable is null then also stack trace is not available
        }

        String stackTrace = null;

        // Any Throwable raised while printing the trace is caught and described in the returned
        // text, so this method does not throw.
        try {
            StringWriter strWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(strWriter);
            t.printStackTrace(printWriter);
            stackTrace = strWriter.getBuffer().toString();
            printWriter.close();
            strWriter.close();
        } catch (Throwable neverShouldHappenThrowable) {
            stackTrace = "defaultStackTrace - got exception while getting stack trace from throwable: " + neverShouldHappenThrowable.getMessage();
        }

        return stackTrace;
    }

    private String prefixMessageWithTopMessageId(WintellActionContext context, String message) {
        // The trailing colon lets the id run straight into a single-line message.
        String messageId = getMessageTopId(context) + ":";

        // multi-line messages get the id prefix on every line
        if (message != null && message.contains("\n")) {
            StringBuilder buff = new StringBuilder();
            String[] lines = message.split("\n");
            for (String s : lines) {
                buff.append(" " + messageId + "\t" + s + "\n");
            }
            // String.split drops trailing empty strings, so a message made only of line breaks
            // yields no lines and falls back to the single-line form.
            if (buff.length() == 0) // line breaks only
                return messageId + message;
            return buff.substring(0, buff.length() - 1); // removes last new line character
        } else {
            // A null message still gets the prefix and reads as "AGS:X:null" through string
            // concatenation.
            return messageId + message;
        }
    }

    /**
     * Checks run from the outer object inward, so each later check may dereference what the
     * earlier ones showed to be non-null. The first failure is logged at error level under the
     * unknown context and ends the checks.
     */
    private boolean isNullContext(WintellActionContext context) {
        if (context == null) {
            error(DefaultUnknownWintellActionContext.getInstance(), "NULL context");
            return true;
        }

        if (context.getSubproject() == null) {
            error(DefaultUnknownWintellActionContext.getInstance(), "NULL subproject");
            return true;
        }

        if (context.getLogIdChain() == null) {
            error(DefaultUnknownWintellActionContext.getInstance(), "NULL LogIdChain");
            return true;
        }

        if (context.getLogIdChain().getTopId() == null) {
            error(DefaultUnknownWintellActionContext.getInstance(), "NULL topId");
            return true;
        }

        if (context.getLogIdChain().getTopId().getIdentity() == null) {
            error(DefaultUnknownWintellActionContext.getInstance(), "NULL Identity for topId");
            return true;
        }

        return false;
    }

    /**
     * These level checks pass straight to log4j, so callers can skip building costly messages.
     */
    public boolean isTraceEnabled() {
        return logger.isTraceEnabled();
    }

    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }

    public boolean isInfoEnabled() {
        return logger.isInfoEnabled();
    }

    public boolean isEnabledFor(Priority level) {
        return logger.isEnabledFor(level);
    }

    /**
     * Gets exception stack trace as string
     * @param e The exception
     * @return The stack trace as string
     */
    public static String getStackTrace(Exception e) {
        // The compiler picks this overload only when the argument's static type is Exception;
        // calls in this class pass a Throwable and so use the other overload.
        StringWriter sWriter = new StringWriter();
        PrintWriter pWriter = new PrintWriter(sWriter);
        e.printStackTrace(pWriter);
        return sWriter.toString();
    }

}
