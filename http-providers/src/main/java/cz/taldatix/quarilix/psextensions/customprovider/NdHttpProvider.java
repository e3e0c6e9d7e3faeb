/*
 * Supplies a template argument's allowed values by running a selection query through a SOAP
 * web-service port and taking the first column of each returned row as a string. The template
 * engine calls reset, then setArgs, which routes each argument through processArgument and ends
 * with finishArgumentProcessing; reset must come first because it creates the queryParam vector
 * those steps fill. getAllowedInstantiationValues first looks in a static result cache keyed by
 * the current arguments. On a miss it checks the url, gets or creates a port, runs the query and
 * stores the result. The display and Java value methods convert those strings. Ports and results
 * live in static maps shared by every instance.
 */
package cz.taldatix.quarilix.psextensions.customprovider;

import com.quarilix.repository.naming.NdRepositoryItemReference;
import com.quarilix.template.engine.NdConstrainedListProvider;
import com.quarilix.template.engine.NdDefaultTemplateValueProvider;
import com.quarilix.template.engine.NdInvalidAllowedValuesException;
import com.quarilix.template.engine.NdProviderArgDescriptor;
import com.quarilix.template.engine.NdProviderArgInfo;
import com.quarilix.template.engine.NdProviderContext;
import com.quarilix.template.engine.NdProviderStaticArg;
import com.quarilix.template.engine.NdTemplateException;
import com.quarilix.template.engine.NdUnsupportedProviderArgException;
import com.quarilix.template.engine.provider.NdDesignProvider;
import com.quarilix.template.engine.provider.NdDesignProviderArg;
import com.quarilix.template.engine.provider.NdDesignProviderBooleanArg;
import com.quarilix.template.engine.provider.NdDesignProviderTypedArg;
import com.quarilix.util.NdBaseObject;

import cz.taldatix.tmobile.http.ws.client.ProvidersServiceImpl;
import cz.taldatix.tmobile.http.ws.client.ProvidersServiceImplService;
import cz.taldatix.tmobile.http.ws.client.Result;
import cz.taldatix.tmobile.http.ws.client.Row;
import cz.taldatix.tmobile.http.ws.client.ServiceFactory;

import java.lang.reflect.Array;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class NdHttpProvider extends NdDefaultTemplateValueProvider implements NdDesignProvider, NdProviderArgInfo, NdConstrainedListProvider
{
	private static Category log = Logger.getLogger(NdHttpProvider.class);
	
	
	/**
	 * One JAX-WS port per endpoint url string, shared by all instances. closeConnection does
	 * nothing, so entries stay here once added.
	 */
	private static Map<String,ProvidersServiceImpl> ports = new HashMap<String,ProvidersServiceImpl>();
	
		
	/**
	 * Loads log4j settings from a log4j.properties resource found by the context class loader and
	 * re-reads the file every 15 * 1000 = 15000 ms. If the resource is absent, logging
	 * configuration is left untouched.
	 */
	static
	{
		URL url = Thread.currentThread().getContextClassLoader().getResource("log4j.properties");
		long	delayMs = 15 * 1000;		 
		if (url != null)
			PropertyConfigurator.configureAndWatch(url.getFile(), delayMs);
	}
	
	
	// Key of the cache of already selected query results to avoid repeated select over WS	
	private static class QueryObject
	{
		private String url;
		private String user;
		private String password;
		private String selectionQuery;
		private String[] parameters;
		/**
		 * Computed once in the constructor from selectionQuery alone, 0 when it is null. Keys that
		 * differ only in url, user, password or parameters land in the same bucket, and equals
		 * tells them apart.
		 */
		private int hashCode;
		
		@Override
		public int hashCode()
		{
			return this.hashCode ;
		}
		
		@Override
		public boolean equals(Object obj) 
		{
			if (obj == this)
			{
				return true;
			}
			if (obj instanceof QueryObject)
			{
				QueryObject other = (QueryObject) obj;
				// All five fields must match for two keys to be equal, so the same query run with
				// different credentials or parameters is cached separately.
				return NdBaseObject.areEqual(this.url,other.url)
					&& NdBaseObject.areEqual(this.user,other.user)
					&& NdBaseObject.areEqual(this.password,other.password)
					&& NdBaseObject.areEqual(this.selectionQuery,other.selectionQuery)
					&& NdBaseObject.areEqual(this.parameters,other.parameters);
			}
			return false;
		}
		
		/**
		 * The parameters array is copied, so later changes to the caller's array cannot alter a
		 * key already stored in the map. parameters must be non-null; the key builders pass
		 * selectionParameters, which finishArgumentProcessing sets.
		 */
		QueryObject(String url, String user, String password, String selectionQuery, String[] parameters)
		{
			this.url = url;
			this.user = user;
			this.password = password;
			this.selectionQuery = selectionQuery;
			this.parameters = new String[parameters.length];
			System.arraycopy(parameters, 0, this.parameters, 0, parameters.length);
			this.hashCode = selectionQuery == null ? 0 : selectionQuery.hashCode() ;
		}
	}
	
	/**
	 * Maps a query key to a private copy of its result rows. The map is static, so any instance
	 * with identical arguments reuses the values.
	 */
	private static Map<QueryObject,String[]> cached = new HashMap<QueryObject,String[]>();
	
	
	public static final String ARG_URL = "url";
	public static final String ARG_USER = "user";
	public static final String ARG_PASSWORD = "password";
	public static final String ARG_SELECTION_QUERY = "query";
	public static final String ARG_SELECTION_PARAM = "param";
	public static final String ARG_CACHE_VALUES = "cache-values";

	/**
	 * Capacity 11 with load factor 1.0 holds the eleven names registered below without rehashing.
	 * getDescriptor accepts only these names.
	 */
	private static Hashtable hashArgs = new Hashtable(11, 1.0F);

	static
	{
		hashArgs.put("driver", new NdProviderArgDescriptor(NdProviderArgDescriptor.SINGLE_VALUE, false));
		hashArgs.put(ARG_URL, new NdProviderArgDescriptor(NdProviderArgDescriptor.SINGLE_VALUE, false));
		hashArgs.put(ARG_USER, new NdProviderArgDescriptor(NdProviderArgDescriptor.SINGLE_VALUE, false));
		hashArgs.put(ARG_PASSWORD, new NdProviderArgDescriptor(NdProviderArgDescriptor.SINGLE_VALUE, false));
		hashArgs.put(ARG_SELECTION_QUERY, new NdProviderArgDescriptor(NdProviderArgDescriptor.SINGLE_VALUE, false));
		hashArgs.put(ARG_SELECTION_PARAM, new NdProviderArgDescriptor(NdProviderArgDescriptor.SINGLE_VALUE, true));
		hashArgs.put(ARG_CACHE_VALUES, new NdProviderArgDescriptor(NdProviderArgDescriptor.SINGLE_VALUE, false));

		// Cipher extension arguments
		hashArgs.put("cipher-name", new NdProviderArgDescriptor(NdProviderArgDescriptor.SINGLE_VALUE, false));
		hashArgs.put("cipher-provider", new NdProviderArgDescriptor(NdProviderArgDescriptor.SINGLE_VALUE, false));
		hashArgs.put("cipher-param-factory", new NdProviderArgDescriptor(NdProviderArgDescriptor.SINGLE_VALUE, false));
		hashArgs.put("cipher-java-class", new NdProviderArgDescriptor(NdProviderArgDescriptor.SINGLE_VALUE, false));
	}	

	private String url;
	private String user;
	private String password;
	private String selectionQuery;
	private Vector queryParam;
	private String[] selectionParameters;
	private boolean cacheValues;
	private NdProviderStaticArg providerStaticArg;
	private boolean validateInList;
	private NdRepositoryItemReference repositoryItemReference;
	private boolean cipherJavaClass;


	
	/**
	 * An unregistered name throws NdUnsupportedProviderArgException instead of returning null.
	 */
	public NdProviderArgDescriptor getDescriptor(String name) throws NdTemplateException 
	{
		NdProviderArgDescriptor descriptor = (NdProviderArgDescriptor) hashArgs.get(name);
	
		if(descriptor == null) {
			throw new NdUnsupportedProviderArgException("InvalidArgumentName: " + name + "for the class=" + this.getClass().getName());
		}
	
		return descriptor;
	}

	/**
	 * Each param value is appended in the order it arrives, and that order becomes the order of
	 * selectionParameters. Boolean.valueOf gives true only for "true" in any letter case, so
	 * cache-values "yes" yields false. cipher-java-class sets its flag whatever its value. driver
	 * and the other cipher names match no branch and have no effect here.
	 */
	protected void processArgument(String name, String value, NdProviderContext context)
	{
		if (log.isDebugEnabled())
		{
			log.debug(String.format("processArgument(%s,%s)",name,value));
		}
		if(name.equals(ARG_URL)) 
		{
			this.url = value;
		} else if(name.equals(ARG_USER)) 
		{
			this.user = value;
		} else if(name.equals(ARG_PASSWORD)) 
		{
			this.password = value;
		} else if(name.equals(ARG_SELECTION_QUERY)) 
		{
			this.selectionQuery = value;
		} else if(name.equals(ARG_SELECTION_PARAM)) 
		{
			this.queryParam.addElement(value);
		} else if(name.equals(ARG_CACHE_VALUES)) 
		{
			this.cacheValues = Boolean.valueOf(value).booleanValue();
		} else if(name.equals("cipher-java-class")) 
		{
			this.cipherJavaClass = true;
		}
	}

	/**
	 * Freezes the collected params into the array used by cache keys. It must run after every
	 * processArgument call, which setArgs ensures by calling it last.
	 */
	protected void finishArgumentProcessing() 
	{
		if (log.isDebugEnabled())
		{
			log.debug("finishArgumentProcessing()");
		}
		this.selectionParameters = new String[this.queryParam.size()];
		this.queryParam.copyInto(this.selectionParameters);
	}

	protected String getUrl() {
		return url;
	}

	protected String getUser() {
		return user;
	}

	protected String getPassword() {
		return password;
	}

	protected String getSelectionQuery() {
		return selectionQuery;
	}

	/**
	 * Returns a copy so callers cannot change the parameters stored in this provider.
	 */
	protected String[] getSelectionParameters()
	{
		String[] parameters = new String[selectionParameters.length];
		System.arraycopy(selectionParameters, 0, parameters, 0, parameters.length);
		return parameters;
	}

	/**
	 * Returns true unconditionally, so every lookup in getAllowedInstantiationValues consults and
	 * fills the shared cache.
	 */
	protected boolean areValuesCached() {
		return true;
	}

	/**
	 * Restores defaults before a new argument set. cacheValues starts as true, and a fresh vector
	 * replaces any params left over from earlier use.
	 */
	public void reset(NdProviderContext context) throws NdTemplateException {
		this.url = null;
		this.user = null;
		this.password = null;
		this.selectionQuery = null;
		this.queryParam = new Vector();
		this.cacheValues = true;
		this.cipherJavaClass = false;

	}
	
	/**
	 * Reuses a cached port for the same url string. Otherwise the url is parsed, a bad url is
	 * logged and rethrown as NdTemplateException, and a new port is built from it. The parsed url
	 * is passed as the service location, and the endpoint address is then set explicitly so
	 * requests go to that url.
	 */
	protected ProvidersServiceImpl openConnection(NdProviderContext context) throws NdTemplateException
	{
		if (ports.containsKey(url))
		{
			log.debug(String.format("openConnection(url=%s) -> reusing port",url));
			return ports.get(url);
		}
		URL endpoint;
		try {
			endpoint = new URL(url);
		} catch (MalformedURLException e) {
			log.error(e);
			throw new NdTemplateException(e);
		}
		QName qname = new QName(ServiceFactory.NAMESPACE, "ProvidersServiceImplService");
		ProvidersServiceImpl port =	new ProvidersServiceImplService(endpoint, qname).getProvidersServiceImplPort();
	    
		// Set the target endpoint address
        BindingProvider bp = (BindingProvider)port;
        bp.getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, url);

		log.info(String.format("openConnection(url=%s) -> allocating port",url));
		ports.put(url,port);// caching
        return port;
	}
	
	/**
	 * Ports stay open in the ports map for reuse by later calls.
	 */
	protected void closeConnection(NdProviderContext context) throws NdTemplateException
	{
		// Do nothing because we do not close ports
	}
	
	/**
	 * A null url is reported through missingArgument under the url argument name.
	 */
	private void checkUrl(NdProviderContext context) throws NdTemplateException
	{
		if (this.url == null)	
			missingArgument(ARG_URL, context);
	}
	
	/**
	 * Builds a fresh key from the current arguments. On a hit it returns the stored array itself,
	 * not a copy; on a miss it returns null, which tells the caller to run the query.
	 */
	protected String[] getCachedValues(NdProviderContext context)
	{
		QueryObject key = new QueryObject(url,user,password,selectionQuery,selectionParameters); 
		
		if (cached.containsKey(key))
		{
			return cached.get(key);
		} else 
		{
			return null;
		}
	}
	
	/**
	 * values must be non-null. A copy is stored, so later changes to the returned array do not
	 * reach the cache.
	 */
	protected void storeCachedValues(NdProviderContext context, String[] values)
	{
		QueryObject key = new QueryObject(url,user,password,selectionQuery,selectionParameters); 
		String[] copy = new String[values.length];
		System.arraycopy(values, 0, copy, 0, values.length);
		log.debug(String.format("storeCachedValues for selectionQuery=%s",selectionQuery));
		cached.put(key,copy);
	}
	
	/**
	 * Describes the seven arguments shown in the design tool; the cipher arguments are not listed.
	 * driver, url, password, query and cache-values are marked mandatory and user is not. param is
	 * optional, may repeat, and is grouped under its own group and new-entry command.
	 */
	public NdDesignProviderArg[] getArgumentDescriptors(NdProviderContext context) throws NdTemplateException 
	{
		NdDesignProviderTypedArg driverArg = new NdDesignProviderTypedArg("driver");
		driverArg.setDisplayName("JdbcDriversArgDisplayName");
		driverArg.setDescription("JdbcDriversDescription");
		driverArg.setType(5);
		driverArg.setDefaultValue("");
		driverArg.setMandatory(true);

		NdDesignProviderTypedArg urlArg = new NdDesignProviderTypedArg(ARG_URL);
		urlArg.setDisplayName("JdbcUrlArgDisplayName");
		urlArg.setDescription("JdbcUrlArgDescription");
		urlArg.setType(5);
		urlArg.setDefaultValue("");
		urlArg.setMandatory(true);

		NdDesignProviderTypedArg userArg = new NdDesignProviderTypedArg(ARG_USER);
		userArg.setDisplayName("JdbcUserArgDisplayName");
		userArg.setDescription("JdbcUserArgDescription");
		userArg.setType(5);
		userArg.setDefaultValue("");

		NdDesignProviderTypedArg passwordArg = new NdDesignProviderTypedArg(ARG_PASSWORD);
		passwordArg.setDisplayName("JdbcPasswordArgDisplayName");
		passwordArg.setDescription("JdbcPasswordDescripton");
		passwordArg.setType(41);
		passwordArg.setMandatory(true);
		passwordArg.setDefaultValue("");

		NdDesignProviderTypedArg queryArg = new NdDesignProviderTypedArg(ARG_SELECTION_QUERY);
		queryArg.setDisplayName("JdbcSelectionQueryArgDisplayName");
		queryArg.setDescription("JdbcSelectionQueryDescription");
		queryArg.setType(5);
		queryArg.setDefaultValue("");
		queryArg.setMandatory(true);

		NdDesignProviderTypedArg paramArg = new NdDesignProviderTypedArg(ARG_SELECTION_PARAM);
		paramArg.setDisplayName("JdbcSelectionParamArgDisplayName");
		paramArg.setDescription("JdbcSelectionParamDescription");
		paramArg.setType(5);
		paramArg.setDefaultValue("");
		paramArg.setGroup("SelectionQueryParameter");
		paramArg.setNewCmdName("NewSelectionParamDisplayName");
		paramArg.setMandatory(false);
		paramArg.setMultiple(true);

		NdDesignProviderBooleanArg cacheValuesArg = new NdDesignProviderBooleanArg(ARG_CACHE_VALUES, true);
		cacheValuesArg.setDisplayName("JdbcCacheValuesArgDisplayName");
		cacheValuesArg.setDescription("JdbcCacheValuesDescription");
		cacheValuesArg.setMandatory(true);

		return new NdDesignProviderArg[] { driverArg, urlArg, userArg, passwordArg, queryArg, paramArg, cacheValuesArg };
	}

	/**
	 * A null or empty value is skipped, so that argument keeps its reset value. Example:
	 * cache-values "" leaves cacheValues true. type and validate-in-list are handled here, and
	 * every other name goes to processArgument. finishArgumentProcessing runs once after the loop.
	 */
	public void setArgs(NdProviderContext context, NdProviderStaticArg[] args) throws NdTemplateException
	{
		for(int i = 0; i < args.length; i++) 
		{
			String name = args[i].getName();
			String value = args[i].getValue();

			if(value == null || value.length() == 0) 
			{
				continue;
			}
			// type of the argument that the provider can provide - to create proper RIF
			else if(name.equals("type")) 
			{
				this.providerStaticArg = args[i];
				// Keeps both the raw type argument and the repository item reference built from
				// its value.
				this.repositoryItemReference = createRepositoryItemReference(context, value);
			}
			// whether validate the entered value - if exists in list provided by the provider
			else if(name.equals("validate-in-list")) 
			{
				this.validateInList = Boolean.valueOf(value).booleanValue();
			} 
			else 
			{
				processArgument(name, value, context);
			}
		}

		finishArgumentProcessing();
	}

	/**
	 * Converts every string and collects the failures instead of stopping at the first one. The
	 * result array is typed to the display value class and sized to the successes only. Example: 3
	 * values with 1 failure give a 2-element array, and NdInvalidAllowedValuesException then
	 * carries that array and the one failure. A null list is returned as null.
	 */
	public Object[] getAllowedDisplayValues(NdProviderContext context) throws NdTemplateException
	{
		Object[] values = null;
		String[] instantiationValues = getAllowedInstantiationValues(context);
	
		if(instantiationValues != null)
		{
			Class valueClass = getDisplayValueClass(context);
			Vector converted = new Vector(instantiationValues.length);
			Vector failures = new Vector(instantiationValues.length);
	
			for(int i = 0; i < instantiationValues.length; i++)
			{
				try
				{
					converted.addElement(convertToDisplayValue(context, instantiationValues[i]));
				} 
				catch(NdTemplateException exception) {
					failures.addElement(exception);
				}
			}

			values = (Object[])Array.newInstance(valueClass, converted.size());
			converted.copyInto(values);
	
			if(failures.size() != 0)
			{
				throw new NdInvalidAllowedValuesException(values, failures, context.getValuedTemplate());
			}
		}

		return values;
	}

	/**
	 * Returns the first column of the rows selected over the web service as strings.
	 * This implementation is not suitable for any other data types than strings!!
	 */
	public String[] getAllowedInstantiationValues(NdProviderContext context) throws NdTemplateException
	{		
		// A cache hit returns before any web-service call is made.
		if (areValuesCached())
		{
			String[] cachedValues = getCachedValues(context);
			if (cachedValues != null)
			{
				return cachedValues;
			}
		}
		String[] values = null;
		
		try
		{
			values = selectByQuery(context);
		} catch(Exception e)
		{
			log.error(String.format("selectByQuery(%s) -> %s",selectionQuery,e.getMessage()),e);
			// Template exceptions pass through unchanged, while anything else, such as a runtime
			// exception from the web-service client, is wrapped so callers see only
			// NdTemplateException.
			throw e instanceof NdTemplateException ? (NdTemplateException) e : new NdTemplateException(e);
		}
		
		// Reached only when the query succeeded, so failures are never cached and a later call
		// retries the service.
		if (areValuesCached())
		{
			storeCachedValues(context, values);
		}

		return values;
	}
	
	/**
	 * The url is checked before the port lookup, so a missing url goes through missingArgument
	 * rather than the URL parse path in openConnection.
	 */
	private String[] selectByQuery(NdProviderContext context) throws NdTemplateException 
	{
		checkUrl(context);
		ProvidersServiceImpl connection = openConnection(context);
		return selectOnConnection(connection, context);
	}


	/**
	 * A null query is reported through missingArgument. An error message in the result is logged
	 * and thrown as NdTemplateException. Otherwise the value at index 0 of each row is collected
	 * in row order.
	 */
	private String[] selectOnConnection(ProvidersServiceImpl connection, NdProviderContext context) throws NdTemplateException 
	{
		if (getSelectionQuery() == null)
			missingArgument(ARG_SELECTION_QUERY, context);

		
		Vector<String> vector = new Vector<String>();
		
		log.info(String.format("selectOnConnection(url=%s,user=%s,selectionQuery=%s)",url,user,selectionQuery));
		
		Result res = connection.select(user, password, selectionQuery, false);
		
		if (null != res.getErrorMessage())
		{
			String msg = String.format("Error in select: %s\n", res.getErrorMessage());
			log.error(msg);
			throw new NdTemplateException(msg);
		} else
		{
			try 
			{
				for (Row row : res.getRows())
				{
					String value = row.getValues().get(0);
					vector.addElement(value);
				}
				log.debug(String.format("selectOnConnection --> vector.size=%d", vector.size()));
			} catch(Exception e)
			{
				log.error(e);
				throw new NdTemplateException(e);
			}						
		}

		// An empty row list gives a zero-length array, not null.
		String[] values = new String[vector.size()];
		vector.copyInto(values);
		return values;
	}


	/**
	 * Works like getAllowedDisplayValues, but uses the value class and convertToJavaObject.
	 * Partial results and failures are reported the same way.
	 */
	public Object[] getAllowedJavaValues(NdProviderContext context) throws NdTemplateException
	{
		Object[] values = null;
		String[] instantiationValues = getAllowedInstantiationValues(context);
	
		if(instantiationValues != null)
		{
			Class valueClass = getValueClass(context);
			Vector converted = new Vector(instantiationValues.length);
			Vector failures = new Vector(instantiationValues.length);
	
			for(int i = 0; i < instantiationValues.length; i++)
			{
				try
				{
					converted.addElement(convertToJavaObject(context, instantiationValues[i]));
				} 
				catch(NdTemplateException exception) {
					failures.addElement(exception);
				}
			}

			values = (Object[])Array.newInstance(valueClass, converted.size());
			converted.copyInto(values);
	
			if(failures.size() != 0)
			{
				throw new NdInvalidAllowedValuesException(values, failures, context.getValuedTemplate());
			}
		}

		return values;
	}

	/**
	 * Each of these three methods returns a fixed key string instead of localized text.
	 */
	public String getDescription(NdProviderContext context) throws NdTemplateException {
		return "JdbcProviderDescription";
	}

	public String getDisplayKey(NdProviderContext context) throws NdTemplateException {
		return "JdbcProvider";
	}

	public String getDisplayName(NdProviderContext context) throws NdTemplateException {
		return "JdbcProviderDisplayName";
	}

}
