/*
 * Checks that RegistryProxyBuilder returns proxies for valid arguments and, for bad ones, throws
 * RegistryProxyException whose message names the first argument that failed. Each rejected call
 * makes every argument checked before the bad one valid, so the expected messages pin down the
 * checking order: user id, password, client access key handle then string, URL, registry handle
 * then string. The search proxy has no credentials and starts at the key.
 */
package org.velbefen.registry.registryproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class RegistryProxyBuilderTest {

	private static final Handle CAK = new Handle("10.5555/cak");
	private static final Handle REGISTRY = new Handle("10.5555/registry");
	private static final String URL = "http://localhost:8080/";

	@Test
	public void buildsProxiesAndRejectsTheFirstBadArgument() throws Exception {
		assertNotNull(RegistryProxyBuilder.createRegistryProxy(CAK, URL, REGISTRY, "user", "password"));
		assertNotNull(RegistryProxyBuilder.createRegistrySearchProxy(CAK, URL, REGISTRY));
		// whitespace-only text is accepted
		assertNotNull(RegistryProxyBuilder.createRegistryProxy(CAK, " ", REGISTRY, " ", " "));

		// With everything null the user id message comes out, so it is checked before the key even
		// though it is the fourth parameter.
		assertRejected("user id string cannot be null", () -> RegistryProxyBuilder.createRegistryProxy(null, null, null, null, null));
		assertRejected("password string cannot be empty", () -> RegistryProxyBuilder.createRegistryProxy(null, null, null, "user", ""));
		assertRejected("client access key handle cannot be null", () -> RegistryProxyBuilder.createRegistryProxy(null, "", null, "user", "password"));
		assertRejected("client access key string cannot be empty", () -> RegistryProxyBuilder.createRegistryProxy(new Handle(""), URL, REGISTRY, "user", "password"));
		// The registry is null here too, yet the URL message wins, so the URL is checked first.
		assertRejected("registry url string cannot be empty", () -> RegistryProxyBuilder.createRegistryProxy(CAK, "", null, "user", "password"));
		assertRejected("registry id handle cannot be null", () -> RegistryProxyBuilder.createRegistryProxy(CAK, URL, null, "user", "password"));
		assertRejected("registry id string cannot be null", () -> RegistryProxyBuilder.createRegistryProxy(CAK, URL, new Handle(null), "user", "password"));

		assertRejected("client access key handle cannot be null", () -> RegistryProxyBuilder.createRegistrySearchProxy(null, null, null));
		assertRejected("registry url string cannot be null", () -> RegistryProxyBuilder.createRegistrySearchProxy(CAK, null, null));
		assertRejected("registry id string cannot be empty", () -> RegistryProxyBuilder.createRegistrySearchProxy(CAK, URL, new Handle("")));
	}

	/**
	 * Fails unless build throws RegistryProxyException with exactly this message.
	 */
	private static void assertRejected(String message, ThrowingRunnable build) {
		assertEquals(message, assertThrows(RegistryProxyException.class, build).getMessage());
	}
}
