package com.quarilix.psextensions.customprovider;

import com.quarilix.template.engine.NdProviderContext;
import com.quarilix.template.engine.NdTemplateException;

import cz.taldatix.quarilix.psextensions.customprovider.NdHttpProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Provider whose allowed values come in the format id::code.
 * The URL, user and password are read from advdb.properties and take
 * priority over the provider arguments.
 * 
 * The ids are used as instantiation values. The mappedValues HashMap links
 * the id to id::code, which is returned as the display value.
 */
@SuppressWarnings("serial")
public class IdCodeNdJdbcProvider extends NdHttpProvider {

	/**
	 * Values from advdb.properties are held in static fields, so they are read once per class load
	 * and shared by every instance.
	 */
	private static Category log = Logger.getLogger(IdCodeNdJdbcProvider.class);
	private static Properties dbProps = new Properties(); 
	private static String dbPassword = null;
	private static String dbUser = null;
	private static String dbUrl = null;
	private static final String IDCODE_SEPARATOR = "::";
	/**
	 * originalValues also acts as the loaded flag that convertToDisplayValue checks before looking
	 * anything up.
	 */
	private String [] originalValues = null;
	private String [] ids = null;
	
	public IdCodeNdJdbcProvider() {
		super();
		log.debug("init");
	}
	
	/**
	 * Converts the display value to its id part.
	 *
	 * @throws NdTemplateException
	 */
	@Override
	public String convertFromDisplayValue( NdProviderContext _cCtxt, Object _uDisplay ) throws NdTemplateException {
		String res = super.convertFromDisplayValue( _cCtxt, _uDisplay );
		res = findDisplayValue(_uDisplay);
		return( res );
	}
	
	/**
	 * @param _uDisplay the display value
	 * @return the part before the ::, or the whole value if there is none
	 */
	public String findDisplayValue( Object _uDisplay ){
		// Only the first "::" splits the value, so "12::A::B" gives "12". A value with no
		// separator is passed through unchanged.
		String retStr = getIdSplit(IDCODE_SEPARATOR,_uDisplay.toString());
		if ( retStr == null )
			retStr = _uDisplay.toString();
		return retStr ;
	}
	
	/**
	 * Returns the id::code value for the instance value if present.
	 * 
	 * @param _cCtxt the provider context
	 * @param _sContent a String of the instance value or null
	 * @return "__NULL__" if _sContent is null, the mapped id::code value if found, otherwise _sContent
	 * @throws NdTemplateException
	 */
	@Override
	public Object convertToDisplayValue( NdProviderContext _cCtxt, String _sContent ) throws NdTemplateException {
		Object uDisplay = super.convertToDisplayValue( _cCtxt, _sContent );
		// This loads the allowed values on first use, so mappedValues is filled before the lookup
		// below. The fields stay null while the query returns no rows, so every call tries again.
		if ( originalValues == null ) {
			getAllowedInstantiationValues( _cCtxt );
		}
		uDisplay = findInstanceValue( _sContent );
		return( uDisplay );
	}
	
	/**
	 * @param instanceValue the id to look up, may be null
	 * @return the mapped id::code value, or the instance value ("__NULL__" for null)
	 */
	public Object findInstanceValue( String instanceValue ){
		// A null id becomes "__NULL__". An id with no mapping is returned as it is.
		Object retObj = instanceValue==null?"__NULL__":instanceValue;
		// Checking originalValues first means mappedValues is never read before it has been built.
		if ( originalValues != null && originalValues.length > 0 ){
			if ( mappedValues.containsKey( instanceValue ))
				retObj =mappedValues.get(instanceValue);
		}
		return retObj;
	}
	
	/**
	 * override to set priority of url, password, user
	 */
	@Override
	protected void processArgument(String _sArgumentName,
			String _sArgumentValue, NdProviderContext _ctxProvider) {
		// A value from advdb.properties replaces the argument before the superclass sees it. A
		// missing property keeps the argument's own value.
		if ( _sArgumentName.equals( "url" )) {
			_sArgumentValue = setValueOrDefault( dbUrl, _sArgumentValue );
		}
		if ( _sArgumentName.equals( "password" )) {
			_sArgumentValue = setValueOrDefault( dbPassword, _sArgumentValue );
		}
		if ( _sArgumentName.equals( "user" )) {
			_sArgumentValue = setValueOrDefault( dbUser, _sArgumentValue );
		}
		super.processArgument(_sArgumentName, _sArgumentValue, _ctxProvider);
	}
	
	@Override
	public String[] getAllowedInstantiationValues(NdProviderContext _ctxProvider)
			throws NdTemplateException {
		String [] values = super.getAllowedInstantiationValues(_ctxProvider);
		values = convertInstanceValues( values );
		return values;
	}
	
	public String [] convertInstanceValues( String [] values ) {
		// Once built, the id list is reused on every later call, and the values passed in are
		// ignored.
		if (ids != null)
			return ids;
		if ( values != null && values.length > 0 ){
			log.info(String.format("init mappedValues for: %s", getSelectionQuery()));
			mappedValues = new HashMap<String, String>();
			originalValues = new String [values.length];
			ids = new String [values.length];
			for ( int idx = 0; idx< values.length; ++idx ) {
				String orig = values[idx];
				originalValues [idx] = orig;
				// A value without "::" is its own id.
				ids [idx] = orig;
				int pos = orig.indexOf(IDCODE_SEPARATOR,0);
				if ( pos > -1 ) {
					String key = orig.substring(0,pos);
					ids [idx] = key;
					// If an id is repeated, the map keeps the last id::code entry seen for it.
					mappedValues.put(key, orig);
				}
			}
		} else
			originalValues = null;
		return ids;
	}

	
	public String getIdSplit( String sep, String original ) {
		String copy = null; 
		int pos = original.indexOf(sep,0);
		if ( pos > -1 )
			copy = original.substring(0, pos);
		return copy;
	}
	
	
	public String getCodeSplit( String sep, String original ) {
		String copy = null; 
		int len = original.length();
		int pos = original.indexOf(sep,0);
		// This takes the text after the separator, so "7::AB" gives "AB". With no separator the
		// result is null.
		if ( pos > -1 && len>pos+2 )
			copy = original.substring(pos+2,len);
		return copy;
	}
	

	private String setValueOrDefault( String _sValue, String _sDefault ){
		return ( _sValue != null ? _sValue : _sDefault );
	}
	
	private Map<String, String> mappedValues = null;

	/*
	 * Loads the URL, user and password from advdb.properties
	 * through the context class loader.
	 */
	static {
		try
		{
			// If advdb.properties is not found, load receives null and throws. The catch then
			// leaves all three values null, so the provider arguments apply unchanged.
			try ( InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("advdb.properties") ) {
				dbProps.load ( in );
			}
			dbUrl = dbProps.getProperty("cz.taldatix.tmobile.wintell.https.provider.url");
			dbUser = dbProps.getProperty("cz.taldatix.tmobile.wintell.https.provider.user");
			dbPassword = dbProps.getProperty("cz.taldatix.tmobile.wintell.https.provider.password");
			// The password is left out of this log line.
			log.info("reading advdb.properties: dbUrl="+dbUrl+",dbUser="+dbUser);
		} catch ( Exception exc ) {
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter( writer );
			exc.printStackTrace( printWriter );
			String strStackTrace = writer.getBuffer().toString();
			printWriter.close();
			try { writer.close(); } catch ( IOException exc1 ) {}
			log.error("cannot read advdb.properties: "+exc.getMessage());
			log.error("\t"+strStackTrace);
		}
	}

}
