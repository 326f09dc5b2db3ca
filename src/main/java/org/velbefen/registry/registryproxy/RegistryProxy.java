package org.velbefen.registry.registryproxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class is the proxy with methods that mirror what the Portal can do.
 *  There is an information class that gives information about the Registry, a user
 *  identification class for doing restricted operations and PortalPostFactory to give
 *  the proxy access to the Portal.
 *  
 *
 */
public class RegistryProxy {
	
	/**
	 * Every network call goes through this search proxy, which holds the credentials and the post
	 * factory.
	 */
	private RegistrySearchProxy mRSP;
	
	//constructor only available from the builder
	protected RegistryProxy(RegistrySearchProxy rsp) {
		mRSP = rsp;
	}
	
	/**
	 * Gets the status of a {@link TransactionResult} object.
	 * @param result the TransactionResult which status is being sought
	 * @param responseType the type of data expected to be in the response
	 * @return an updated TransactionResult if the transaction (validation) has not yet finished processing
	 * @throws IOException
	 */
	public TransactionResult getStatus(TransactionResult result, Handle responseType) throws IOException {
		// A result with a transaction ID is polled as a transaction. Otherwise its validation ID
		// is used, even when that is null as well.
		if (result.getTransactionID() != null) {
			return getTransactionStatus(result.getTransactionID(), responseType);
		} else {
			return getValidationStatus(result.getValidationID(), responseType);
		}
	}
	
	/**
	 * Gets the status of a {@link TransactionResult} object.
	 * @param result the TransactionResult which status is being sought
	 * @return an updated TransactionResult if the transaction (validation) has not yet finished processing
	 * @throws IOException
	 */
	public TransactionResult getStatus(TransactionResult result) throws IOException {
		return getStatus(result, null);
	}
	
	/**
	 * Gets the status of a transaction.
	 * @param transactionID
	 * @param responseType
	 * @return an updated TransactionResult if the transaction has not yet finished processing
	 * @throws IOException
	 */
	public TransactionResult getTransactionStatus(String transactionID, Handle responseType) throws IOException {
		// post appends responseType after transactionID, which matches the [ID, RESPONSE_TYPE]
		// layout the factory reads.
		return new TransactionResult(mRSP.post(PortalPostFactory.GET_TRANSACTION_STATUS, responseType, transactionID));
	}
	
	/**
	 * Gets the status of a transaction.
	 * @param transactionID
	 * @return an updated TransactionResult if the transaction has not yet finished processing
	 * @throws IOException
	 */
	public TransactionResult getTransactionStatus(String transactionID) throws IOException {
		return getTransactionStatus(transactionID, null);
	}
	
	/**
	 * Gets the status of a validation.
	 * @param validationID
	 * @param responseType
	 * @return an updated TransactionResult if the transaction has not yet finished processing
	 * @throws IOException
	 */
	public TransactionResult getValidationStatus(String validationID, Handle responseType) throws IOException {
		return new TransactionResult(mRSP.post(PortalPostFactory.GET_VALIDATION_STATUS, responseType, validationID));
	}
	
	/**
	 * Gets the status of a validation.
	 * @param validationID
	 * @return an updated TransactionResult if the transaction has not yet finished processing
	 * @throws IOException
	 */
	public TransactionResult getValidationStatus(String validationID) throws IOException {
		return getValidationStatus(validationID, null);
	}
	
	/**
	 * Performs a search.
	 * @param text the text to search on
	 * @param page the page of results to return
	 * @param audit audit record request
	 * @param responseType the type of data to be expected in the response
	 * @return SearchResult object that has the response data
	 * @throws IOException
	 */
	public SearchResults search(String text, int page, Boolean audit, Handle responseType) throws IOException {
		return mRSP.search(text, page, audit, responseType);
	}

	/**
	 * Performs a search.
	 * @param text the text to search on
	 * @param page the page of results to return
	 * @param audit audit record request
	 * @return SearchResult object that has the response data
	 * @throws IOException
	 */
	public SearchResults search(String text, int page, Boolean audit) throws IOException {
		return mRSP.search(text, page, audit);
	}

	/**
	 * Performs a search.
	 * @param text the text to search on
	 * @param page the page of results to return
	 * @return SearchResult object that has the response data
	 * @throws IOException
	 */
	public SearchResults search(String text, int page) throws IOException {
		return mRSP.search(text, page);
	}

	/**
	 * Performs a search.
	 * @param text the text to search on
	 * @param responseType the type of data to be expected in the response
	 * @return SearchResult object that has the response data
	 * @throws IOException
	 */
	public SearchResults search(String text, Handle responseType) throws IOException {
		// Uses page 0, and the search proxy then sends audit as false.
		return mRSP.search(text, 0, responseType);
	}
	
	/**
	 * Performs a search.
	 * @param text the text to search on
	 * @return SearchResult object that has the response data
	 * @throws IOException
	 */
	public SearchResults search(String text) throws IOException {
		return mRSP.search(text);
	}
	
	/**
	 * Performs a search.
	 * @param text the text to search on
	 * @param audit audit record request
	 * @return SearchResult object that has the response data
	 * @throws IOException
	 */
	public SearchResults search(String text, Boolean audit) throws IOException {
		return mRSP.search(text, audit);
	}
	
	/**
	 * Submits a batch file to the Registry
	 * @param is the batch file as an InputStream
	 * @param email an email to send the returned response to
	 * @param responseType the type of data to be returned
	 * @return TransationResult object that has the response data
	 * @throws IOException
	 */
	public TransactionResult submit(InputStream is, String email, Handle responseType) throws IOException {
		// email and is land at factory indexes 0 and 1, and a non-null responseType is appended as
		// index 2.
		return new TransactionResult(mRSP.post(PortalPostFactory.PROCESS_TRANSACTION, responseType, email, is));
	}
	
	/**
	 * Submits a batch file to the Registry
	 * @param is the batch file as an InputStream
	 * @param responseType the type of data to be returned
	 * @return TransationResult object that has the response data
	 * @throws IOException
	 */
	public TransactionResult submit(InputStream is, Handle responseType) throws IOException {
		return submit(is, null, responseType);
	}
	
	/**
	 * Submits a batch file to the Registry
	 * @param is the batch file as an InputStream
	 * @return TransationResult object that has the response data
	 * @throws IOException
	 */
	public TransactionResult submit(InputStream is) throws IOException {
		return submit(is, null, null);
	}
	
	/**
	 * Submits a batch file to the Registry
	 * @param is the batch file as an InputStream
	 * @param email an email to send the returned response to
	 * @return TransationResult object that has the response data
	 * @throws IOException
	 */
	public TransactionResult submit(InputStream is, String email) throws IOException {
		return submit(is, email, null);
	}
	
	/**
	 * Gets the metadata of a content object.
	 * @param objectID the ID of the content object
	 * @param metadataID the ID of the metadata
	 * @param responseType the type of data to be returned
	 * @return the metadata as a byte array
	 * @throws IOException
	 */
	public byte[] getMetadata(Handle objectID, Handle metadataID, Handle responseType) throws IOException {
		return retrieveRequest(PortalPostFactory.CONTENT_OBJECT, objectID, metadataID, responseType);
	}
	
	/**
	 * Gets the metadata of a content object.
	 * @param objectID the ID of the content object
	 * @param metadataID the ID of the metadata
	 * @return the metadata as a byte array
	 * @throws IOException
	 */
	public byte[] getMetadata(Handle objectID, Handle metadataID) throws IOException {
		return getMetadata(objectID,metadataID,null);
	}
	
	/**
	 * Gets the content instance information for the registry object.
	 * @param objectID the ID of the content object
	 * @param metadataID the ID of the metadata
	 * @param responseType the type of data to be returned
	 * @return the information as a byte array
	 * @throws IOException
	 */
	public byte[] getRegistryContentInstanceInfo(Handle objectID, Handle metadataID, Handle responseType) throws IOException {
		// Content instance info and object instance info are the same request.
		return getRegistryObjectInstanceInfo(objectID, metadataID, responseType);
	}
	
	/**
	 * Gets the object instance information for the registry object.
	 * @param objectID the ID of the content object
	 * @param metadataID the ID of the metadata
	 * @param responseType the type of data to be returned
	 * @return the information as a byte array
	 * @throws IOException
	 */
	public byte[] getRegistryObjectInstanceInfo(Handle objectID, Handle metadataID, Handle responseType) throws IOException {
		return retrieveRequest(PortalPostFactory.CONTENT_INSTANCE, objectID, metadataID, responseType);
	}
	
	/**
	 * Gets the content instance information for the registry object.
	 * @param objectID the ID of the content object
	 * @param metadataID the ID of the metadata
	 * @return the information as a byte array
	 * @throws IOException
	 */
	public byte[] getRegistryContentInstanceInfo(Handle objectID, Handle metadataID) throws IOException {
		return getRegistryObjectInstanceInfo(objectID, metadataID, null);
	}
	
	/**
	 * Gets the object instance information for the registry object.
	 * @param objectID the ID of the content object
	 * @param metadataID the ID of the metadata
	 * @return the information as a byte array
	 * @throws IOException
	 */
	public byte[] getRegistryObjectInstanceInfo(Handle objectID, Handle metadataID) throws IOException {
		return getRegistryObjectInstanceInfo(objectID, metadataID, null);
	}
	
	/**
	 * Runs a RimLiteDB SQL query.
	 * @param sql the SQL query
	 * @return RimLiteDBQueryResults object that has the response data
	 * @throws IOException
	 * @throws RimLiteDBException if the Portal answers with an error
	 */
	public RimLiteDBQueryResults sqlQuery(String sql) throws IOException, RimLiteDBException {
		return new RimLiteDBQueryResults(mRSP.post(PortalPostFactory.SQL_QUERY_REQUEST, null, sql));
	}
	
	/**
	 * Runs a RimLiteDB SQL update.
	 * @param sql the SQL update
	 * @return RimLiteDBQueryResults object that has the response data
	 * @throws IOException
	 * @throws RimLiteDBException if the Portal answers with an error
	 */
	public RimLiteDBQueryResults sqlUpdate(String sql) throws IOException, RimLiteDBException {
		return new RimLiteDBQueryResults(mRSP.post(PortalPostFactory.SQL_UPDATE_REQUEST, null, sql));
	}
	
	/**
	 * This path bypasses post, so it builds the parameters itself. Without a response type only
	 * three values are passed, and the factory reads that as "no response type".
	 */
	private byte[] retrieveRequest(String type, Handle objectID, Handle metadataID, Handle responseType) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PortalPost pp = null;
		if (responseType != null)
			pp = mRSP.getPortalPostFactory().getPortalPost(PortalPostFactory.RETRIEVE_REQUEST, type, objectID, metadataID, responseType);
		else
			pp = mRSP.getPortalPostFactory().getPortalPost(PortalPostFactory.RETRIEVE_REQUEST, type, objectID, metadataID);
		
		// The whole response is buffered in memory before it is returned.
		pp.writeResponseTo(baos);
		return baos.toByteArray();
	}
}
