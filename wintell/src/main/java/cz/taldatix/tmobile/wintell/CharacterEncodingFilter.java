/*
 * Seam web filter that sets a configured character encoding on a request before the rest of the
 * chain reads its parameters. It acts only when an encoding is configured, the client sent none or
 * overrideClient is true, and the servlet path matches urlRegexp; other requests pass through
 * unchanged. @Install(value = false) leaves the component uninstalled unless configuration enables
 * it.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.logger.WintellLogger;
import cz.taldatix.tmobile.wintell.utils.HttpSessionContext;

import java.io.IOException;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.jboss.seam.ScopeType;
import org.jboss.seam.annotations.Install;
import org.jboss.seam.annotations.Name;
import org.jboss.seam.annotations.Scope;
import org.jboss.seam.annotations.Startup;
import org.jboss.seam.annotations.intercept.BypassInterceptors;
import org.jboss.seam.annotations.web.Filter;
import org.jboss.seam.web.AbstractFilter;

@Install(value = false, precedence = org.jboss.seam.annotations.Install.BUILT_IN)
@BypassInterceptors
@Startup
@Scope(ScopeType.APPLICATION)
@Filter
@Name("cz.taldatix.tmobile.wintell.characterEncodingFilter")
public class CharacterEncodingFilter extends AbstractFilter {
	
	private static WintellLogger log = WintellLogger.getLogger(CharacterEncodingFilter.class);
	  
	private String encoding;
	private String urlRegexp;
	private boolean overrideClient;

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain filterChain) throws ServletException, IOException
	{
		// With overrideClient false, a request that already carries a charset keeps it; the path
		// test comes last, so urlRegexp is used only after the other two checks pass.
		if (encoding != null && (overrideClient || request.getCharacterEncoding() == null) && pathMatches(request))
		{
			// Must come before getParameterMap, because the servlet container decodes parameters
			// on first access using the encoding set at that moment.
			request.setCharacterEncoding(encoding);
			Map<String, String[]> reqMap = request.getParameterMap();
			if(log.isDebugEnabled())
			{
				WintellActionContext ctx = new HttpSessionContext();
				log.debug(ctx, "set encoding to:" + encoding);
				for(String s : reqMap.keySet())
				{
					// Only the first value of each parameter is logged.
					log.debug(ctx, "\t" + s + "=" + reqMap.get(s)[0]);
				}
			}

		}
		// The chain always continues, whether or not the encoding was changed.
		filterChain.doFilter(request, response);
	}

	public String getEncoding()
	{
		return encoding;
	}

	public void setEncoding(String encoding)
	{
		this.encoding = encoding;
	}

	public boolean getOverrideClient()
	{
		return overrideClient;
	}

	public void setOverrideClient(boolean overrideClient)
	{
		this.overrideClient = overrideClient;
	}

	public String getUrlRegexp()
	{
		return urlRegexp;
	}

	public void setUrlRegexp(String urlRegexp)
	{
		this.urlRegexp = urlRegexp;
	}

	private boolean pathMatches(ServletRequest request)
	{
		// Non-HTTP requests have no servlet path and are never re-encoded.
		if (!(request instanceof HttpServletRequest))
			return false;
		String path = ((HttpServletRequest) request).getServletPath();
		if (path == null)
			return false;
		// String.matches needs the whole servlet path to match: "/seam/.*" matches
		// "/seam/resource" but not "/seam".
		return path.matches(urlRegexp);
	}

}
