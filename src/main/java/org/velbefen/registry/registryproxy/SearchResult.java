package org.velbefen.registry.registryproxy;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Node;

/**
 * The SearchResult class is an an object of one result from a single search.  A
 * SearchResult object can interrogate its data to get the fields that are in a
 * typical search result.
 * <p>
 * This class is not thread safe.
 *
 */
public class SearchResult {
	
	/**
	 * Every getter evaluates paths under this one in the whole response document.
	 */
	private final String mResultXPath;
	private Node mResultNode;
		
	private Handle mOID;
	private String mDescription;
	private String mFormat;
	private String mInstanceURL;
	private Handle mMDID;
	private String mSchema;
	private String mObjectURL;
	private String mRankingScore;
	private Handle mRepositoryID;
	private String mTitle;
	private String mVersion;
	private List<String> mKeywords;
	
	protected SearchResult(Node node, int index) {
		// For example, index 0 selects result[1].
		mResultXPath = "queryResult/results/result["+(index+1)+"]"; //+1 because XPath indexing starts at 1, not 0
		// The owner document is kept rather than the node, so the paths are evaluated from the
		// document root.
		mResultNode = node.getOwnerDocument();
	}
	
	/**
	 * Gets the Identifier of the Content Object, in the form of a {@link Handle} object.  An alias exists
	 * for this method called getObjectIdentifier. 
	 * @return a {@link Handle} object representing the SearchResult's Content Object Identifier
	 */
	public Handle getContentObjectIdentifier() {
		return getObjectIdentifier();
	}
	
	/**
	 * Gets the Identifier of the Content Object, in the form of a {@link Handle} object.  An alias exists
	 * for this method called getContentObjectIdentifier. 
	 * @return a {@link Handle} object representing the SearchResult's Content Object Identifier
	 */
	public Handle getObjectIdentifier() {
		// The value is cached after the first successful parse. A missing element gives null,
		// which is not cached, so later calls query again.
		mOID = parseHandle(mOID, mResultXPath+"/objectIdentifier");
		return mOID;
	}

	/**
	 * Gets the Description of the SearchResult object.
	 * @return the Description of the SearchResult object
	 */
	public String getDescription() {
		mDescription = parseString(mDescription, mResultXPath+"/description");
		return mDescription;
	}
	
	/**
	 * Gets the Format of the SearchResult object.
	 * @return the Format of the SearchResult object.
	 */
	public String getFormat() {
		mFormat = parseString(mFormat, mResultXPath+"/format");
		return mFormat;
	}
	
	/**
	 * Gets the Instance URL of the SearchResult object.
	 * @return the Instance URL of the SearchResult object
	 */
	public String getInstanceURL() {
		mInstanceURL = parseString(mInstanceURL, mResultXPath+"/instanceurl");
		return mInstanceURL;
	}
	
	/**
	 * Gets the MDID of the SearchResult object.
	 * @return the MDID of the SearchResult object
	 */
	public Handle getMetadataInstanceIdentifier() {
		mMDID = parseHandle(mMDID, mResultXPath+"/metadataInstanceIdentifier");
		return mMDID;
	}
	
	/**
	 * Gets the MDSchema of the SearchResult object.
	 * @return the MDSchema of the SearchResult object
	 */
	public String getMetadataSchema() {
		mSchema = parseString(mSchema, mResultXPath+"/metadataSchema");
		return mSchema;
	}
	
	/**
	 * Gets the Object URL of the SearchResult object.
	 * @return the Object URL of the SearchResult object
	 */
	public String getObjectURL() {
		mObjectURL = parseString(mObjectURL, mResultXPath+"/objecturl");
		return mObjectURL;
	}
	
	/**
	 * Gets the Rankin Score of the SearchResult object.
	 * @return the Ranking Score of the SearchResult object.
	 */
	public String getRankingScore() {
		mRankingScore = parseString(mRankingScore, mResultXPath+"/score");
		return mRankingScore;
	}
	
	/**
	 * Gets the Repository Identifier handle of the SearchResult object.
	 * @return the Repository Identifier handle of the SearchResult object
	 */
	public Handle getRepositoryIdentifier() {
		mRepositoryID = parseHandle(mRepositoryID, mResultXPath+"/repositoryIdentifier");
		return mRepositoryID;
	}
	
	/**
	 * Gets the Title of the SearchResult object.
	 * @return the Title of the SearchResult object.
	 */
	public String getTitle() {
		mTitle = parseString(mTitle, mResultXPath+"/title");
		return mTitle;
	}
	
	/**
	 * Gets the Version of the SearchResult object. 
	 * @return the Version of the SearchResult object
	 */
	public String getVersion() {
		mVersion = parseString(mVersion, mResultXPath+"/version");
		return mVersion;
	}
	
	/**
	 * Gets the Keywords of the SearchResult object.
	 * @return the Keywords of the SearchResult object as List of Strings
	 */
	public List<String> getKeywords() {
		if (mKeywords != null) {
			return mKeywords;
		}
		mKeywords = new LinkedList<String>();
		// Only the first keyword element is used, split on single spaces; consecutive spaces
		// produce empty entries. A result without one has no keywords.
		String words = parseString(null, mResultXPath+"/keyword");
		if (words == null) {
			return mKeywords;
		}
		for (String s : words.split(" ")) {
			mKeywords.add(s);
		}
		return mKeywords;
	
	}
	
	private String parseString(String inString, String xpath) {
		if (inString != null) {
			return inString;
		}
		// When the element exists, the query runs twice.
		if (Util.getElementText(xpath, mResultNode).size() >= 1) {
			return Util.getElementText(xpath, mResultNode).get(0);
		} else {
			return null;
		}
	}
	
	private Handle parseHandle(Handle inID, String xpath) {
		if (inID != null) {
			return inID;
		}
		if (Util.getElementText(xpath, mResultNode).size() >= 1) {
			return new Handle(Util.getElementText(xpath, mResultNode).get(0));
		} else {
			return null;
		}
	}
}
