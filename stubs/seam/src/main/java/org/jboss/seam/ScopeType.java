/* Stand-in for Seam 2 (not served): only what this project calls. */
package org.jboss.seam;

public enum ScopeType {
	UNSPECIFIED, EVENT, SESSION, APPLICATION
}
