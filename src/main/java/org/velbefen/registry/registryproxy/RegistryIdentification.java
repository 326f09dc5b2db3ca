package org.velbefen.registry.registryproxy;

/**
 * 
 * Contains information about the Registry that the proxy will be communicating with,
 * and is used privately by the RegistryProxy
 *
 */
public class RegistryIdentification {
	
	/**
	 * Set only by the constructor and never changed, so a proxy keeps one URL and handle for its
	 * life.
	 */
	private String mURL;
	private Handle mID;
	
	//constructor available to registry proxies only
	protected RegistryIdentification(String url, Handle id) {
		mURL = url;
		mID = id;
	}
	
	/**
	 * Gets the Registry's handle.
	 * @return the Registry's handle
	 */
	public Handle getRegistryID() {
		return mID;
	}
	
	/**
	 * Gets the URL of the Registry.
	 * @return URL as a string
	 */
	public String getRegistryURL() {
		return mURL;
	}
}
