package org.velbefen.registry.registryproxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A RegistrySearchProxy is to be used when the only capabilities needed
 * are search operations.
 *
 */
public class RegistrySearchProxy {

	private UserIdentification mUserIdentification;
	private RegistryIdentification mRegistryIdentification;
	private PortalPostFactory mPostFactory;
	
	protected RegistrySearchProxy(UserIdentification userIdentification, RegistryIdentification registryIdentification) {
		// constructor only available from the RegistryProxyBuilder
		mUserIdentification = userIdentification;
		mRegistryIdentification = registryIdentification;
		// One factory per proxy, built from the same identification objects, so every post uses
		// the same URL, registry handle and credentials.
		mPostFactory = new PortalPostFactory(mUserIdentification, mRegistryIdentification);
	}
	
	
	/**
	 * Performs a search.
	 * @param text the text to search on
	 * @param page the page of results to return
	 * @param audit if an audit record is requested
	 * @param responseType the type of data to be expected in the response
	 * @return SearchResult object that has the response data
	 * @throws IOException
	 */
	public SearchResults search(String text, int page, Boolean audit, Handle responseType) throws IOException {
		// The page is sent as decimal text; for example, 2 becomes "2".
		return new SearchResults(post(PortalPostFactory.SEARCH_REQUEST, responseType, text, Integer.toString(page), audit), this, responseType);
	}

	/**
	 * Performs a search.
	 * @param text the text to search on
	 * @param page the page of results to return
	 * @param responseType the type of data to be expected in the response
	 * @return SearchResult object that has the response data
	 * @throws IOException
	 */
	public SearchResults search(String text, int page, Handle responseType) throws IOException {
		return search(text, page, false, responseType);
	}

	/**
	 * Performs a search.
	 * @param text the text to search on
	 * @param page the page of results to return
	 * @return SearchResult object that has the response data
	 * @throws IOException
	 */
	public SearchResults search(String text, int page) throws IOException {
		return search(text, page, false, null);
	}
	
	/**
	 * Performs a search.
	 * @param text the text to search on
	 * @param page the page of results to return
	 * @param audit if an audit record is requested
	 * @return SearchResult object that has the response data
	 * @throws IOException
	 */
	public SearchResults search(String text, int page, Boolean audit) throws IOException {
		return search(text, page, audit, null);
	}
	
	/**
	 * Performs a search.
	 * @param text the text to search on
	 * @param responseType the type of data to be expected in the response
	 * @return SearchResult object that has the response data
	 * @throws IOException
	 */
	public SearchResults search(String text, Handle responseType) throws IOException {
		return search(text, 0, false, responseType);
	}
	
	/**
	 * Performs a search.
	 * @param text the text to search on
	 * @return SearchResult object that has the response data
	 * @throws IOException
	 */
	public SearchResults search(String text) throws IOException {
		// Searches page 0 with audit false.
		return search(text, false);
	}
	
	/**
	 * Performs a search.
	 * @param text the text to search on
	 * @param audit if an audit record is requested
	 * @return SearchResult object that has the response data
	 * @throws IOException
	 */
	public SearchResults search(String text, Boolean audit) throws IOException {
		return search(text, 0, audit, null);
	}

	/**
	 * Returns the PortalPostFactory object associated with this search proxy.
	 * @return PortalPostFactory associated with this search proxy
	 */
	public PortalPostFactory getPortalPostFactory() {
		return mPostFactory;
	}
	
	/**
	 * The response type goes last, so each factory builder finds it at the index just after its
	 * fixed parameters or finds the array one shorter. For example, ("42", h) becomes ["42", h],
	 * and with a null h it stays ["42"].
	 */
	protected byte[] post(String command, Handle responseType, Object... params) throws IOException {
		Object[] p;
		// A trailing null slot is not added, because the builders would call toString on it and
		// throw NullPointerException.
		if (responseType == null) {
			// without a response type the parameters are passed unchanged
			p = params;
		} else {
			// the response type is appended as the last parameter
			p = new Object[params.length+1];
			for (int i = 0; i < params.length; i++) {
				p[i] = params[i];
			}
			p[params.length] = responseType;
		}
		PortalPost pp = getPortalPostFactory().getPortalPost(command, p);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		// The response is read completely before the post is closed.
		pp.writeResponseTo(baos);
		pp.close();
		
		byte[] ba = baos.toByteArray();
		baos.close();
		return ba;
	}
}
