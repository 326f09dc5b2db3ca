/*
 * Checked exception with only protected constructors, so only this package or subclasses can
 * create it, as the builder's argument checks do.
 */
package org.velbefen.registry.registryproxy;

/**
 * Exception thrown by the <code>RegistryProxyBuilder</code> class.
 * 
 */
public class RegistryProxyException extends Exception {

	/**
	 * Fixed serialization version; changing it breaks reading previously serialized instances.
	 */
	private static final long serialVersionUID = 8293338145701L;
	
	protected RegistryProxyException() {
		super();
	}
	
	protected RegistryProxyException(String s) {
		super(s);
	}
	
	protected RegistryProxyException(String s, Throwable t) {
		super(s, t);
	}
	
	protected RegistryProxyException(Throwable t) {
		super(t);
	}
}
