/* Stand-in for the quarilix rule server API (not served): only what AGSBean calls. */
package com.quarilix.server.config;

import java.io.IOException;
import java.util.Properties;

/** Gives the rule server its configuration: the rule services and their decision tables. */
public interface NdServerConfigFactory {

	Properties createConfig() throws IOException;
}
