/* Stand-in for the quarilix template engine API (not served): only what the providers call. */
package com.quarilix.repository.naming;

import java.io.Serializable;

/** A reference to a repository item by its path. */
public class NdRepositoryItemReference implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String path;

	public NdRepositoryItemReference(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	@Override
	public String toString() {
		return path;
	}
}
