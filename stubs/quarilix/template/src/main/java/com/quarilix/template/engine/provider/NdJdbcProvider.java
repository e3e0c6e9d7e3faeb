/* Stand-in for the quarilix template engine API (not served): only what the providers call. */
package com.quarilix.template.engine.provider;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.quarilix.template.engine.NdConstrainedListProvider;
import com.quarilix.template.engine.NdDefaultTemplateValueProvider;
import com.quarilix.template.engine.NdProviderArgDescriptor;
import com.quarilix.template.engine.NdProviderArgInfo;
import com.quarilix.template.engine.NdProviderContext;
import com.quarilix.template.engine.NdProviderStaticArg;
import com.quarilix.template.engine.NdTemplateException;
import com.quarilix.template.engine.NdUnsupportedProviderArgException;

/**
 * Offers the first column of a JDBC query as the allowed values. Arguments: driver, url, user,
 * password, query, param (repeatable, bound in order), cache-values.
 */
public class NdJdbcProvider extends NdDefaultTemplateValueProvider
		implements NdDesignProvider, NdProviderArgInfo, NdConstrainedListProvider {

	private static final long serialVersionUID = 1L;

	private static final Map<String, String[]> cache = new HashMap<String, String[]>();

	private String driver;
	private String url;
	private String user;
	private String password;
	private String selectionQuery;
	private List<String> params = new ArrayList<String>();
	private String[] selectionParameters = new String[0];
	private boolean cacheValues = true;

	public void reset(NdProviderContext context) throws NdTemplateException {
		driver = url = user = password = selectionQuery = null;
		params = new ArrayList<String>();
		selectionParameters = new String[0];
		cacheValues = true;
	}

	public void setArgs(NdProviderContext context, NdProviderStaticArg[] args) throws NdTemplateException {
		for (NdProviderStaticArg arg : args) {
			getDescriptor(arg.getName());
			if (arg.getValue() != null && arg.getValue().length() > 0)
				processArgument(arg.getName(), arg.getValue());
		}
		finishArgumentProcessing();
	}

	protected void processArgument(String name, String value) {
		if (name.equals("driver"))
			driver = value;
		else if (name.equals("url"))
			url = value;
		else if (name.equals("user"))
			user = value;
		else if (name.equals("password"))
			password = value;
		else if (name.equals("query"))
			selectionQuery = value;
		else if (name.equals("param"))
			params.add(value);
		else if (name.equals("cache-values"))
			cacheValues = Boolean.parseBoolean(value);
	}

	protected void finishArgumentProcessing() {
		selectionParameters = params.toArray(new String[params.size()]);
	}

	public NdProviderArgDescriptor getDescriptor(String name) throws NdTemplateException {
		if (name.equals("param"))
			return new NdProviderArgDescriptor(NdProviderArgDescriptor.SINGLE_VALUE, true);
		if (name.equals("driver") || name.equals("url") || name.equals("user") || name.equals("password")
				|| name.equals("query") || name.equals("cache-values") || name.equals("type")
				|| name.equals("validate-in-list"))
			return new NdProviderArgDescriptor(NdProviderArgDescriptor.SINGLE_VALUE, false);
		throw new NdUnsupportedProviderArgException("InvalidArgumentName: " + name);
	}

	public NdDesignProviderArg[] getArgumentDescriptors(NdProviderContext context) throws NdTemplateException {
		String[] names = { "driver", "url", "user", "password", "query", "param" };
		NdDesignProviderArg[] args = new NdDesignProviderArg[names.length + 1];
		for (int i = 0; i < names.length; i++) {
			NdDesignProviderTypedArg arg = new NdDesignProviderTypedArg(names[i]);
			arg.setMandatory(!names[i].equals("param"));
			arg.setMultiple(names[i].equals("param"));
			args[i] = arg;
		}
		args[names.length] = new NdDesignProviderBooleanArg("cache-values", true);
		return args;
	}

	protected String getDriver() {
		return driver;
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

	protected String[] getSelectionParameters() {
		return selectionParameters.clone();
	}

	protected boolean areValuesCached() {
		return cacheValues;
	}

	private String cacheKey() {
		return url + "|" + user + "|" + selectionQuery + "|" + String.join("|", selectionParameters);
	}

	protected String[] getCachedValues(NdProviderContext context) {
		synchronized (cache) {
			String[] values = cache.get(cacheKey());
			return values == null ? null : values.clone();
		}
	}

	protected void storeCachedValues(NdProviderContext context, String[] values) {
		synchronized (cache) {
			cache.put(cacheKey(), values.clone());
		}
	}

	protected void storeCachedValue(NdProviderContext context, String value) {
		String[] old = getCachedValues(context);
		List<String> values = new ArrayList<String>();
		if (old != null)
			values.addAll(java.util.Arrays.asList(old));
		values.add(value);
		storeCachedValues(context, values.toArray(new String[values.size()]));
	}

	protected Connection openConnection(NdProviderContext context) throws NdTemplateException, SQLException {
		if (url == null)
			missingArgument("url", context);
		if (driver != null) {
			try {
				Class.forName(driver);
			} catch (ClassNotFoundException e) {
				throw new NdTemplateException(e);
			}
		}
		return DriverManager.getConnection(url, user, password);
	}

	protected void closeConnection(NdProviderContext context) throws NdTemplateException, SQLException {
	}

	public String[] getAllowedInstantiationValues(NdProviderContext context) throws NdTemplateException {
		if (areValuesCached()) {
			String[] cached = getCachedValues(context);
			if (cached != null)
				return cached;
		}
		if (selectionQuery == null)
			missingArgument("query", context);
		List<String> values = new ArrayList<String>();
		try {
			Connection connection = openConnection(context);
			try (PreparedStatement st = connection.prepareStatement(selectionQuery)) {
				for (int i = 0; i < selectionParameters.length; i++)
					st.setString(i + 1, selectionParameters[i]);
				try (ResultSet rs = st.executeQuery()) {
					while (rs.next())
						values.add(rs.getString(1));
				}
			} finally {
				connection.close();
				closeConnection(context);
			}
		} catch (SQLException e) {
			throw new NdTemplateException(e);
		}
		String[] result = values.toArray(new String[values.size()]);
		if (areValuesCached())
			storeCachedValues(context, result);
		return result;
	}

	public Object[] getAllowedDisplayValues(NdProviderContext context) throws NdTemplateException {
		String[] values = getAllowedInstantiationValues(context);
		Object[] display = new Object[values.length];
		for (int i = 0; i < values.length; i++)
			display[i] = convertToDisplayValue(context, values[i]);
		return display;
	}

	public Object[] getAllowedJavaValues(NdProviderContext context) throws NdTemplateException {
		String[] values = getAllowedInstantiationValues(context);
		Object[] java = new Object[values.length];
		for (int i = 0; i < values.length; i++)
			java[i] = convertToJavaObject(context, values[i]);
		return java;
	}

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
