/*
 * Wraps one XML search response from the registry. The constructor parses the bytes once into a
 * DOM. Each getter reads its value on first call through an XPath under queryResult/results and
 * keeps it in a field. The paging methods take the current page and query string from this
 * response and run a new search through the stored proxy, so every page is a fresh SearchResults.
 * Errors are read from RIM/response/error, where code 0 stands for no error.
 */
package org.velbefen.registry.registryproxy;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class SearchResults {
	private static final String QUERY_RESULT_XPATH = "queryResult";
	/**
	 * Paths are evaluated from the document node, so the page lookup becomes
	 * "queryResult/results/page".
	 */
	private static final String RESULTS_XPATH = QUERY_RESULT_XPATH + "/results";
	private String mSearchString;
	private String searchIdentifier;
	private Integer mCurrentPage;
	private Integer mPageCount;
	private Integer mHitCount;
	private List<SearchResult> mSearchResultList;
	private Document mParsedResponse;
	private byte[] mResponse;
	private RegistrySearchProxy mRSP;
	private ErrorInformation mError;
	/**
	 * When null, paging uses the two-argument search. Otherwise this type is passed on with each
	 * new request.
	 */
	private Handle mResponseType;

	protected SearchResults(byte[] xmlResponse, RegistrySearchProxy RSP)
			throws IOException {
		this(xmlResponse, RSP, null);
	}

	protected SearchResults(byte[] xmlResponse, RegistrySearchProxy RSP,
			Handle responseType) throws IOException {
		mRSP = RSP;
		mResponse = xmlResponse;
		mResponseType = responseType;
		// Parsing throws IOException on malformed bytes, so an instance only exists with a parsed
		// document behind it.
		mParsedResponse = Util.parse(mResponse);
	}

	public byte[] getResponse() {
		return mResponse;
	}

	public int getCurrentPage() {
		// A missing page element yields 0, and that 0 is cached like a real value.
		mCurrentPage = this.parseInt(mCurrentPage, RESULTS_XPATH + "/page");

		return mCurrentPage.intValue();
	}

	public int getHitCount() {
		mHitCount = this.parseInt(mHitCount, RESULTS_XPATH + "/nhits");

		return mHitCount.intValue();
	}

	public int getPageCount() {
		mPageCount = this.parseInt(mPageCount, RESULTS_XPATH + "/totalPages");

		return mPageCount.intValue();
	}

	public String getSearchString() {
		if (mSearchString != null) {
			return mSearchString;
		}

		// Only the first queryString match is used. An absent one returns null without caching, so
		// the lookup repeats on every call.
		List<String> list = Util.getElementText(RESULTS_XPATH + "/queryString",
				mParsedResponse);
		if (list.size() >= 1) {
			mSearchString = list.get(0);
			return mSearchString;
		} else {
			return null;
		}
	}

	public boolean hasSearchID() {
		// Called only to fill the cached field, which the next line then tests.
		getSearchID();

		return searchIdentifier != null;
	}

	public String getSearchID() {
		if (searchIdentifier != null) {
			return searchIdentifier;
		}

		List<String> list = Util.getElementText(RESULTS_XPATH
				+ "/searchIdentifier", mParsedResponse);
		if (list.size() >= 1) {
			searchIdentifier = list.get(0);
			return searchIdentifier;
		} else {
			return null;
		}
	}

	public List<SearchResult> getSearchResults() {
		if (mSearchResultList != null) {
			return mSearchResultList;
		}

		// The list is created before the loop so that its size gives each result a zero-based
		// position: the first node gets 0, the second 1.
		mSearchResultList = new LinkedList<SearchResult>();

		List<Node> results = Util.getNodes(RESULTS_XPATH + "/result",
				mParsedResponse);
		for (Node n : results) {
			mSearchResultList.add(new SearchResult(n, mSearchResultList.size()));
		}

		return mSearchResultList;
	}

	/**
	 * Returns the cached value when present; otherwise it parses the first text match. For
	 * example, "<page>3</page>" gives 3, and text that is not a number throws
	 * NumberFormatException.
	 */
	private Integer parseInt(Integer i, String xPath) {
		if (i != null)
			return i;

		if (Util.getElementText(xPath, mParsedResponse).size() >= 1) {
			return Integer.parseInt(Util.getElementText(xPath, mParsedResponse).get(
					0));
		}
		return 0;
	}

	public SearchResults nextPage() throws IOException {
		// From page 3 this requests page 4, reusing this response's query string and response
		// type.
		return gotoPage(getCurrentPage() + 1);
	}

	public SearchResults prevPage() throws IOException {
		return gotoPage(getCurrentPage() - 1);
	}

	public SearchResults gotoPage(int pageNumber) throws IOException {
		if (mResponseType == null) {
			return mRSP.search(getSearchString(), pageNumber);
		} else {
			return mRSP.search(getSearchString(), pageNumber, mResponseType);
		}
	}

	public ErrorInformation getError() {
		if (mError != null) {
			return mError;
		}

		// The code element's text must be an integer. The message comes from the first message
		// element, and the name field is left empty.
		List<String> errors = Util.getElementText("RIM/response/error/code",
				mParsedResponse);
		if (errors.size() >= 1) {
			int code = Integer.valueOf(errors.get(0)).intValue();
			String msg = Util.getElementText("RIM/response/error/message",
					mParsedResponse).get(0);

			mError = new ErrorInformation(code, msg, "");
			return mError;
		} else {
			// With no error element, the result is code 0, carrying the message and name that
			// ErrorTypes gives for ID 0.
			mError = new ErrorInformation(0, ErrorTypes
					.getErrorMessageByID(0), ErrorTypes.getErrorNameByID(0));
			return mError;
		}
	}
}
