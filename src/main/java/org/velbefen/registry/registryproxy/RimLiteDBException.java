package org.velbefen.registry.registryproxy;

/**
 * This class is used to throw exceptions that occur when using the RimLiteDB
 * operations.
 *
 */
public class RimLiteDBException extends Exception {
	
	/**
	 * Its message is built from the Portal's error response by RimLiteDBQueryResults.
	 */
	public RimLiteDBException(String s) {
		super(s);
	}
}
