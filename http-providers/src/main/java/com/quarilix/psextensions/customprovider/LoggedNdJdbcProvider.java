/*
 * Wraps NdJdbcProvider so that each overridden call is forwarded to the superclass and its inputs
 * and result are written to the debug log. On top of that, it handles allowed values of the form
 * id::code. getAllowedInstantiationValues passes the loaded list through convertInstanceValues,
 * which keeps the full strings in originalValues and turns each list entry into its id.
 * convertToDisplayValue maps a stored id back to its full id::code string through
 * findInstanceValue, and convertFromDisplayValue reduces a chosen display value back to its id.
 * Password values are masked wherever they are logged.
 */
package com.quarilix.psextensions.customprovider;

import com.quarilix.repository.naming.NdRepositoryItemReference;
import com.quarilix.template.engine.NdMissingArgumentException;
import com.quarilix.template.engine.NdMissingDynamicArgumentException;
import com.quarilix.template.engine.NdProviderArgDescriptor;
import com.quarilix.template.engine.NdProviderContext;
import com.quarilix.template.engine.NdProviderStaticArg;
import com.quarilix.template.engine.NdTemplateException;
import com.quarilix.template.engine.provider.NdDesignProviderArg;
import com.quarilix.template.engine.provider.NdJdbcProvider;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class LoggedNdJdbcProvider extends NdJdbcProvider {
	
	/**
	 * Separator between the id and the code; getCodeSplit skips exactly two characters after it,
	 * which is this string's length.
	 */
	private static final String IDCODE_SEPARATOR = "::";
	private static Category log = Logger.getLogger(LoggedNdJdbcProvider.class);
	/**
	 * Full, unsplit allowed values from the last convertInstanceValues call; null until then, and
	 * null again when the loaded list was null or empty.
	 */
	private String [] originalValues = null;

	public LoggedNdJdbcProvider() {
		super();
		log.debug("LoggedNdJdbcProvider()");
	}

	/**
	 * The superclass result is only logged, and the returned value is the id part of the display
	 * value instead.
	 */
	@Override
	public String convertFromDisplayValue( NdProviderContext _cCtxt, Object _uDisplay ) throws NdTemplateException {
		String res = super.convertFromDisplayValue( _cCtxt, _uDisplay );
		log.debug("convertFromDisplayValue:"+_uDisplay.toString()+":"+res);		
		// Example: display "7::Red" returns "7", while display "8" has no separator and is
		// returned unchanged.
		res = findDisplayValue(_uDisplay);
		return( res );
	}
	
	/**
	 * Calls toString on the display value, so it needs a non-null argument; when getIdSplit finds
	 * no separator it returns null, and the whole string is used.
	 */
	public String findDisplayValue( Object _uDisplay ){
		String retStr = getIdSplit(IDCODE_SEPARATOR,_uDisplay.toString());
		if ( retStr == null )
			retStr = _uDisplay.toString();
		log.debug("findDisplayValue:"+_uDisplay+":"+retStr);		
		return retStr ;
	}

	@Override
	public String convertFromJavaObject( NdProviderContext _cCtxt, Object _uJava ) throws NdTemplateException {
		String res = super.convertFromJavaObject( _cCtxt, _uJava );
		log.debug("convertFromJavaObject:"+_uJava.toString()+":"+res);		
		return( res );
	}

	@Override
	public String convertToContentValue( NdProviderContext _cCtxt, String _sContent ) throws NdTemplateException {
		String res = super.convertToContentValue( _cCtxt, _sContent );
		log.debug("convertToContentValue:"+_sContent+":"+res);		
		return( res );
	}

	/**
	 * The superclass result is logged and then replaced by the id::code lookup below.
	 */
	@Override
	public Object convertToDisplayValue( NdProviderContext _cCtxt, String _sContent ) throws NdTemplateException {
		Object uDisplay = super.convertToDisplayValue( _cCtxt, _sContent );
		log.debug("convertToDisplayValue:"+_sContent+":"+uDisplay);		
		// Loads the allowed values on first use so that findInstanceValue has originalValues to
		// search. When the loaded list is empty this stays null, and the load is repeated on every
		// call.
		if ( originalValues == null ) {
			getAllowedInstantiationValues( _cCtxt );
		}
		log.debug("original values:");
		if ( originalValues == null ) {
			log.debug("original values = null");
		}
		else if ( originalValues.length != 0 ) {
			for ( int idx = 0; idx< originalValues.length; ++idx ) {
				log.debug("    Original Value:"+originalValues[idx]);
			}
		}
		else {
			log.debug("original values contains no entries");
		}		
		uDisplay = findInstanceValue( _sContent );
		return( uDisplay );
	}
	
	/**
	 * Scans originalValues in order and returns the first full entry whose id part equals
	 * instanceValue. Entries without the separator have a null id and never match, so for them,
	 * and for ids not in the list, the input is returned as is, including null.
	 */
	public Object findInstanceValue( String instanceValue ){
		Object retObj = instanceValue;
		if ( originalValues != null && originalValues.length > 0 ){
			for ( int idx =0; idx< originalValues.length; ++idx ){
				String id = getIdSplit(IDCODE_SEPARATOR, originalValues [idx]);
				// Example: with originalValues ["7::Red", "8"], input "7" returns "7::Red", and
				// input "8" returns "8".
				if ( id!= null && id.equals(instanceValue)) {
					retObj = originalValues [idx];
					break;
				}
			}
		}
		log.debug("findInstanceValue:"+instanceValue+":"+retObj);
		return retObj;
	}

	
	@Override
	public Object convertToJavaObject( NdProviderContext _cCtxt, String _sContent ) throws NdTemplateException {
		Object uJava = super.convertToJavaObject( _cCtxt, _sContent );
		log.debug("convertToJavaObject:"+_sContent+":"+uJava);		
		return( uJava );
	}

	
	@Override
	public Object [] getAllowedDisplayValues( NdProviderContext _cCtxt ) throws NdTemplateException {
		Object [] values = super.getAllowedDisplayValues( _cCtxt );
		log.debug("getAllowedDisplayValues:");
		if ( values!= null && values.length > 0 ){
			for ( int idx = 0; idx< values.length; ++idx ) {
				log.debug("    Allowed Display Value:"+values[idx]);
			}
		}
		return( values );
	}
	
	
	/**
	 * The superclass values are logged before conversion, because convertInstanceValues overwrites
	 * the same array in place.
	 */
	@Override
	public String [] getAllowedInstantiationValues( NdProviderContext _cCtxt ) throws NdTemplateException {
		String [] values = super.getAllowedInstantiationValues( _cCtxt );
		log.debug("getAllowedInstantiationValues:");	
		if ( values!= null && values.length > 0 ){
			for ( int idx = 0; idx< values.length; ++idx ) {
				log.debug("    Allowed Instatiation Value:"+values[idx]);
			}
		}
		values = convertInstanceValues( values );
		return( values );
	}
	
	/**
	 * Changes the given array in place: each entry containing the separator becomes the text
	 * before it, and the unchanged strings are copied to originalValues first. Example: ["7::Red",
	 * "8"] becomes ["7", "8"], with originalValues ["7::Red", "8"]. The same array object is
	 * returned.
	 */
	public String [] convertInstanceValues( String [] values ) {
		if ( values != null && values.length > 0 ){
			// A fresh array is created on each call, so the result of the last load replaces any
			// earlier one.
			originalValues = new String [values.length];
			for ( int idx = 0; idx< values.length; ++idx ) {
				String orig = values[idx];
				originalValues [idx] = orig;
				// Only the first separator counts: "7::a::b" gives the id "7".
				int pos = orig.indexOf(IDCODE_SEPARATOR,0);
				if ( pos > -1 )
					values[idx] = orig.substring(0,pos);
			}
		} else
			originalValues = null;
		log.debug("convertInstanceValues:");
		if ( values!= null && values.length > 0 ) {
			for ( int idx = 0; idx< values.length; ++idx ) {
				log.debug("    Converted Instatiation Value:"+values[idx]);
			}
		}
		return values;
	}

	
	/**
	 * Returns the text before the first occurrence of sep, or null when sep is absent. "12::AB"
	 * gives "12", "::AB" gives an empty string, and "12" gives null.
	 */
	public String getIdSplit( String sep, String original ) {
		String copy = null; 
		int pos = original.indexOf(sep,0);
		if ( pos > -1 )
			copy = original.substring(0, pos);
		return copy;
	}
	
	
	/**
	 * Returns the text after the separator, or null when there is no separator or nothing follows
	 * it. "12::AB" has pos 2 and len 6, and 6 > 4, so the result is "AB"; "12::" has len 4, so the
	 * result is null.
	 */
	public String getCodeSplit( String sep, String original ) {
		String copy = null; 
		int len = original.length();
		int pos = original.indexOf(sep,0);
		// The offset of 2 assumes a two-character separator such as IDCODE_SEPARATOR.
		if ( pos > -1 && len>pos+2 )
			copy = original.substring(pos+2,len);
		return copy;
	}
	

	@Override
	public Object [] getAllowedJavaValues( NdProviderContext _cCtxt ) throws NdTemplateException {
		Object [] values = super.getAllowedJavaValues( _cCtxt );
		log.debug("getAllowedJavaValues:");
		if ( values!= null && values.length > 0 ){
			for ( int idx = 0; idx< values.length; ++idx ) {
				log.debug("    Allowed Java Value:"+values[idx]);
			}
		}
		return( values );
	}

	
	@Override
	public NdDesignProviderArg [] getArgumentDescriptors( NdProviderContext _cCtxt ) throws NdTemplateException {
		NdDesignProviderArg [] values = super.getArgumentDescriptors( _cCtxt );
		log.debug("getArgumentDescriptors:");	
		if ( values!= null && values.length > 0 ){
			for ( int idx = 0; idx< values.length; ++idx ) {
				// Each descriptor is logged with its name, display key, display name and
				// description on one line.
				log.debug("    Argument Descriptor:"+values[idx].getName()+":"+values[idx].getDisplayKey()+":"+values[idx].getDisplayName()+":"+values[idx].getDescription());
			}
		}
		return( values );
	}

	
	@Override
	public String getDescription( NdProviderContext _cCtxt ) throws NdTemplateException {
		String uDescription = super.getDescription( _cCtxt );
		log.debug("getDescription:"+uDescription);		
		return( uDescription );
	}

	
	@Override
	public NdProviderArgDescriptor getDescriptor( String _sName ) throws NdTemplateException {
		NdProviderArgDescriptor desc = super.getDescriptor( _sName );
		log.debug("getDescriptor:"+desc);		
		return( desc );
	}

	
	@Override
	public String getDisplayKey( NdProviderContext _cCtxt ) throws NdTemplateException {
		String res = super.getDisplayKey( _cCtxt );
		log.debug("getDisplayKey:"+res);		
		return( res );
	}

	
	@Override
	public String getDisplayName( NdProviderContext _cCtxt ) throws NdTemplateException {
		String res = super.getDisplayName( _cCtxt );
		log.debug("getDisplayName:"+res);		
		return( res );
	}

	@Override
	public String getProviderType( NdProviderContext _cCtxt ) {
		String res = super.getProviderType( _cCtxt );
		log.debug("getProviderType:"+res);		
		return( res );
	}

	
	@Override
	public NdRepositoryItemReference getTemplateRefOfInstance( NdProviderContext _cCtxt ) throws NdTemplateException {
		NdRepositoryItemReference res = super.getTemplateRefOfInstance( _cCtxt );
		log.debug("getTemplateRefOfInstance:"+res.toString());		
		return( res );
	}

	@Override
	public int getValueType( NdProviderContext _cCtxt ) throws NdTemplateException {
		int res = super.getValueType( _cCtxt );
		log.debug("getValueType:"+res);		
		return( res );
	}

	
	@Override
	public void reset( NdProviderContext _cCtxt ) throws NdTemplateException {
		super.reset( _cCtxt );
		log.debug("reset:");		
	}

	
	@Override
	public void setArgs( NdProviderContext _cCtxt, NdProviderStaticArg []_sArgs ) throws NdTemplateException  {
		super.setArgs( _cCtxt, _sArgs );
		log.debug("setArgs:");	
		if ( _sArgs!= null && _sArgs.length > 0 ){
			for ( int idx = 0; idx< _sArgs.length; ++idx ) {
				// Each static argument is logged with its name, value, full name and target.
				log.debug("    Argument:"+_sArgs[idx].getName()+":"+_sArgs[idx].getValue()+":"+_sArgs[idx].getFullName()+":"+_sArgs[idx].getTarget());
			}
		}
	}

	
	@Override
	public boolean validateInstantiationValue( NdProviderContext _cCtxt, String _sValue ) throws NdTemplateException {
		boolean res = super.validateInstantiationValue( _cCtxt,_sValue );
		log.debug("validateInstantiationValue:"+_sValue+":"+res);		
		return( res );
	}

	
	
	/**
	 * The remaining overrides follow the same pattern: call the superclass first, then log the
	 * outcome, so the logged value is always the one actually used.
	 */
	@Override
	protected boolean areValuesCached(){
		boolean res = super.areValuesCached();
		log.debug("areValuesCached:"+res);		
		return( res );
	}
	
	@Override
	protected void closeConnection( NdProviderContext _cCtxt ) throws NdTemplateException, SQLException {
		super.closeConnection( _cCtxt );
		log.debug("closeConnection:");		
	}
	
	@Override
	protected void finishArgumentProcessing(){
		super.finishArgumentProcessing();
		log.debug("finishArgumentProcessing:");		
	}
	
	
	@Override
	protected String [] getCachedValues( NdProviderContext _cCtxt ){
		String [] values =  super.getCachedValues( _cCtxt );
		log.debug("getCachedValues:");	
		if ( values!= null && values.length > 0 ){
			for ( int idx = 0; idx< values.length; ++idx ) {
				log.debug("    Cached Value:"+values[idx]);
			}
		}
		return( values );
	}
	
	@Override
	protected String getDriver(){
		String d = super.getDriver();
		log.debug("getDriver:"+d);		
		return( d );
	}
	
	@Override
	protected String getPassword(){
		String p = super.getPassword();
		// the password itself is never written to the log
		log.debug("getPassword:"+( p == null ? null : "******" ));		
		return( p );
	}
	
	@Override
	protected String [] getSelectionParameters(){
		String [] values =  super.getSelectionParameters();
		log.debug("getSelectionParameters:");	
		if ( values!= null && values.length > 0 ){
			for ( int idx = 0; idx< values.length; ++idx ) {
				log.debug("    Selection Parameter:"+values[idx]);
			}
		}
		return( values );
	}
	
	@Override
	protected String getSelectionQuery(){
		String query = super.getSelectionQuery();
		log.debug("getSelectionQuery:"+query);		
		return( query );
	}
	
	@Override
	protected String getUrl(){
		String url = super.getUrl();
		log.debug("getUrl:"+url);		
		return( url );
	}
	
	@Override
	protected String getUser(){
		String user = super.getUser();
		log.debug("getUser:"+user);		
		return( user );
	}
	
	@Override
	protected Connection openConnection( NdProviderContext _cCtxt ) throws NdTemplateException, SQLException {
		// Logs whether the connection returned by the superclass is already closed.
		Connection conn = super.openConnection( _cCtxt );
		log.debug("openConnection:"+conn.isClosed());		
		return( conn );
	}
	
	@Override
	protected void processArgument( String _sName, String _sValue ){
		super.processArgument( _sName, _sValue );
		// The value is replaced by asterisks when the argument name is exactly "password", so that
		// arguments read from template definitions do not expose it in the log.
		log.debug("processArgument:"+_sName+":"+( "password".equals( _sName ) ? "******" : _sValue ));		
	}
	
	@Override
	protected void storeCachedValue( NdProviderContext _cCtxt, String _sValue ){
		super.storeCachedValue( _cCtxt, _sValue );
		log.debug("storeCachedValue:"+_sValue);		
	}
	
	@Override
	protected void storeCachedValues( NdProviderContext _cCtxt, String [] _sValues ){
		// Each cached value is logged on its own line after the superclass has stored the whole
		// array.
		super.storeCachedValues( _cCtxt, _sValues );
		log.debug("storeCachedValues:");	
		if ( _sValues!= null && _sValues.length > 0 ){
			for ( int idx = 0; idx< _sValues.length; ++idx ) {
				log.debug("    Cached Value:"+_sValues[idx]);
			}
		}
	}

	@Override
	protected void checkInstantiationValue( NdProviderContext _cCtxt, String _sValue ) throws NdTemplateException 
	{
		super.checkInstantiationValue( _cCtxt, _sValue );
		log.debug("checkInstantiationValue:"+_sValue);		
	}

	
	@Override
	public NdRepositoryItemReference createRepositoryItemReference( NdProviderContext _cCtxt, String _sRef ) throws NdTemplateException {
		NdRepositoryItemReference res = super.createRepositoryItemReference( _cCtxt, _sRef );
		log.debug("createRepositoryItemReference:"+res);		
		return( res );
	}
	
	@Override
	protected void missingArgument( String _sName, NdProviderContext _cCtxt ) throws NdMissingArgumentException {
		// The superclass call comes first; if it throws NdMissingArgumentException, the debug line
		// is not written.
		super.missingArgument( _sName, _cCtxt );
		log.debug("missingArgument:"+_cCtxt);		
	}
	
	@Override
	protected void missingDynamicArgument( String _sName, NdProviderContext _cCtxt, NdTemplateException _excExc ) throws NdMissingDynamicArgumentException {
		// Logs the context and the triggering exception only if the superclass returns without
		// throwing.
		super.missingDynamicArgument( _sName, _cCtxt, _excExc );
		log.debug("missingDynamicArgument:"+_cCtxt+":"+_excExc);		
	}

}
