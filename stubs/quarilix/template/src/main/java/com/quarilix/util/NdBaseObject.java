/* Stand-in for the quarilix template engine API (not served): only what the providers call. */
package com.quarilix.util;

import java.util.Objects;

public class NdBaseObject {

	/** Null-safe equality; arrays compare by their elements. */
	public static boolean areEqual(Object a, Object b) {
		return Objects.deepEquals(a, b);
	}
}
