/*
 * Looks up and binds objects through a JBoss HA-JNDI naming context built from the jnp
 * NamingContextFactory and a partition name. Each public method opens a new context via
 * getHAContext, performs one naming operation and closes it, so nothing is cached and every call
 * reaches the naming service. The two JMS lookups wrap ClassCastException and NamingException in
 * ServiceLocatorException, while the bind, lookup, unbind and subcontext helpers let
 * NamingException propagate.
 */
package cz.taldatix.tmobile.wintell.tool;

import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.context.WintellSubprojectEnum;
import cz.taldatix.tmobile.wintell.context.WintellSystemActionContext;
import cz.taldatix.tmobile.wintell.exception.ServiceLocatorException;
import cz.taldatix.tmobile.wintell.logger.WintellLogger;

import java.util.Properties;

import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Service locator. Currently supports retrieval of <br/>
 * 
 * - ConnectionFactory objects for sending JMS <br/>
 * - Destination objects
 * 
 */
public class ServiceLocatorHA {

	/**
	 * Read once at class load from the jboss.partition.name system property, falling back to
	 * DefaultPartition; later changes to the property are not seen.
	 */
	private static final String DEFAULT_PARTITION_NAME = System.getProperty(
			"jboss.partition.name", "DefaultPartition");

	private static final WintellLogger log = WintellLogger
			.getLogger(ServiceLocatorHA.class);
	private static final WintellActionContext systemActionContext = new WintellSystemActionContext(
			WintellSubprojectEnum.NONE);

	private ServiceLocatorHA() {
	}

	/**
	 * Creates a naming context bound to the HA-JNDI partition.
	 */
	private static Context getHAContext() throws NamingException {

		Properties p = new Properties();
		p.put(Context.INITIAL_CONTEXT_FACTORY,
				"org.jnp.interfaces.NamingContextFactory");
		p.put(Context.URL_PKG_PREFIXES, "jboss.naming:org.jnp.interfaces");
		// Selects which HA partition the context joins; lookups and binds only see names in that
		// partition.
		p.put("jnp.partitionName", DEFAULT_PARTITION_NAME);

		return new InitialContext(p);
	}

	public static ConnectionFactory getJmsConnectionFactory(
			String jmsConnectionFactoryJndiName) throws ServiceLocatorException {

		ConnectionFactory jmsConnectionFactory = null;

		try {
			Context ctx = getHAContext();
			log.debug(systemActionContext, "getJmsConnectionFactory context"
					+ ctx.toString());

			// If the bound object is not a ConnectionFactory the cast throws ClassCastException,
			// which surfaces as ServiceLocatorException.
			jmsConnectionFactory = (ConnectionFactory) ctx
					.lookup(jmsConnectionFactoryJndiName);
			ctx.close();
		} catch (ClassCastException cce) {
			throw new ServiceLocatorException(cce);
		} catch (NamingException ne) {
			throw new ServiceLocatorException(ne);
		}

		return jmsConnectionFactory;

	}

	public static Destination getJmsDestination(String jmsDestinationJndiName)
			throws ServiceLocatorException {
		Destination jmsDestination = null;

		try {
			Context ctx = getHAContext();
			log.debug(systemActionContext, "getJmsDestination for: "
					+ jmsDestinationJndiName + " with context"
					+ ctx.toString());
			jmsDestination = (Destination) ctx.lookup(jmsDestinationJndiName);
			ctx.close();
		} catch (ClassCastException cce) {
			throw new ServiceLocatorException(cce);
		} catch (NamingException ne) {
			throw new ServiceLocatorException(ne);
		}

		return jmsDestination;

	}

	public static void setHaJndiObject(String hajndiName, Object object)
			throws NamingException {
		Context ctx = getHAContext();
		// The finally block closes the context even when bind fails, for example because the name
		// is already bound.
		try {
			ctx.bind(hajndiName, object);
		} finally {
			ctx.close();
		}

	}

	public static Object getHaJndiObject(String hajndiName)
			throws NamingException {
		Context ctx = getHAContext();
		try {
			return ctx.lookup(hajndiName);
		} finally {
			ctx.close();
		}

	}

	public static void removeHaJndiObject(String hajndiName)
			throws NamingException {
		Context ctx = getHAContext();
		try {
			ctx.unbind(hajndiName);
		} finally {
			ctx.close();
		}

	}

	/**
	 * Nested subcontexts can be specified using a "/"-delimited string
	 * 
	 * @param subCtxName
	 * @throws NamingException
	 */
	public static void createHaJndiSubcontext(String subCtxName)
			throws NamingException {
		Context ctx = getHAContext();
		// Example: "a/b/c" splits into three parts and creates "a", then "a/b", then "a/b/c", so
		// each parent exists before its child; if any prefix already exists, createSubcontext
		// throws and the loop stops there.
		String[] subCtxNameParts = subCtxName.split("/");
		StringBuffer ctxPath = new StringBuffer();
		for (int i = 0; i < subCtxNameParts.length; i++) {
			// Only parts after the first get a "/" prefix, so the path never starts with a
			// separator.
			ctxPath.append((i > 0 ? "/" : "") + subCtxNameParts[i]);
			log.debug(systemActionContext, "Creating subcontext ["
					+ ctxPath.toString() + "]");
			ctx.createSubcontext(ctxPath.toString());
			log.debug(systemActionContext, "Creating subcontext ["
					+ ctxPath.toString() + "] DONE");
		}
	}
	

	public static void destroyHaJndiSubcontext(String subCtxName)
			throws NamingException {
		Context ctx = getHAContext();
		// Only the named context is destroyed, not its parents; JNDI refuses if it still contains
		// bindings.
		ctx.destroySubcontext(subCtxName);

	}
}
