/* Stand-in for the quarilix template engine API (not served): only what the providers call. */
package com.quarilix.template.engine.provider;

import com.quarilix.template.engine.NdProviderContext;
import com.quarilix.template.engine.NdTemplateException;

public interface NdDesignProvider {

	NdDesignProviderArg[] getArgumentDescriptors(NdProviderContext context) throws NdTemplateException;
}
