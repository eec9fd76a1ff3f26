// Stand-in for the host generator framework, which is not part of this project: only the members the converter calls.
package org.jenerateit.util;

public class StringTools {

	/**
	 * "order" gives "Order".
	 */
	public static String firstUpperCase(String text) {
		return text == null || text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
	}
}
