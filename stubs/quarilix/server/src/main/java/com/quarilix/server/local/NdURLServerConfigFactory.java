/* Stand-in for the quarilix rule server API (not served): only what AGSBean calls. */
package com.quarilix.server.local;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import com.quarilix.server.config.NdServerConfigFactory;

/** Reads the server configuration from a file, as properties. */
public class NdURLServerConfigFactory implements NdServerConfigFactory {

	private final String path;

	public NdURLServerConfigFactory(String path) {
		this.path = path;
	}

	public Properties createConfig() throws IOException {
		Properties config = new Properties();
		try (InputStream in = Files.newInputStream(Paths.get(path))) {
			config.load(in);
		}
		return config;
	}
}
