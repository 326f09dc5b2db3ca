package org.velbefen.registry.registryproxy;

/**
 * 
 * Use this class to create RegistryProxy objects 
 *
 */
public class RegistryProxyBuilder {
	
	private static final String STRING_CANNOT_BE_NULL = "string cannot be null";
	private static final String STRING_CANNOT_BE_EMPTY = "string cannot be empty";
	
	private RegistryProxyBuilder() {
		// this private constructor ensures there can never be
		// an instance of this class
	}
	
	/**
	 * Creates a RegistryProxy object.
	 * @param cak The client access key
	 * @param regURL the Registry's url as a string
	 * @param regHandle the Registry's handle
	 * @param userID the user's id
	 * @param password the user's password
	 * @return a RegistryProxy object
	 * @throws RegistryProxyException if any input arguments are invalid
	 */
	public static RegistryProxy createRegistryProxy(Handle cak, String regURL, Handle regHandle, String userID, String password) throws RegistryProxyException {
		// Arguments are checked in this order, so the first invalid one determines the exception
		// message.
		checkString(userID, "user id");
		checkString(password, "password");
		checkHandle(cak, "client access key");
		checkString(regURL, "registry url");
		checkHandle(regHandle, "registry id");
		return new RegistryProxy(new RegistrySearchProxy(new UserIdentification(userID, password, cak), new RegistryIdentification(regURL, regHandle)));
	}
	
	/**
	 * Creates a RegistrySearchProxy object that is capable of only "read" type operations.
	 * @param cak The client access key
	 * @param regURL the Registry's url as a string
	 * @param regHandle the Registry's handle
	 * @return a RegistrySearchProxy object
	 * @throws RegistryProxyException if any input arguments are invalid
	 */
	public static RegistrySearchProxy createRegistrySearchProxy(Handle cak, String regURL, Handle regHandle) throws RegistryProxyException {
		// A search-only proxy takes no user id or password; its UserIdentification is built from
		// the CAK alone.
		checkHandle(cak, "client access key");
		checkString(regURL, "registry url");
		checkHandle(regHandle, "registry id");
		return new RegistrySearchProxy(new UserIdentification(cak), new RegistryIdentification(regURL, regHandle));
	}
	
	/**
	 * Rejects null and "" but accepts whitespace-only text. For example, regURL "" gives "registry
	 * url string cannot be empty".
	 */
	private static void checkString(String str, String name) throws RegistryProxyException {
		if (str == null) {
			throw new RegistryProxyException(name + " "+ RegistryProxyBuilder.STRING_CANNOT_BE_NULL);
		} else if (str.length() <= 0) {
			throw new RegistryProxyException(name + " "+ RegistryProxyBuilder.STRING_CANNOT_BE_EMPTY);
		}
	}
	
	/**
	 * A handle is valid only when it is non-null and its toString text is non-empty.
	 */
	private static void checkHandle(Handle h, String name) throws RegistryProxyException {
		if (h == null) {
			throw new RegistryProxyException(name + " handle cannot be null");
		}
		checkString(h.toString(), name);
	}
}
