/*
 * Reads one transactionDataRecord entry of a submission log response. It keeps the owning document
 * and a zero-based position. Each getter builds the path
 * "submissionLog/transactionDataRecord[n]/..." with n = index + 1, because XPath positions start
 * at 1, then takes the first match and caches it. Missing elements give null, except in getError,
 * which falls back to code 0.
 */
package org.velbefen.registry.registryproxy;

import java.util.List;

import org.w3c.dom.Node;

public class TransactionDataRecord {
	private ErrorInformation mError;
	private int mIndex;
	private Handle mMetadataInstanceID;
	private String mRequestedAction;
	private String mRequestedActionStatus;
	private String mRequestedActionMessage;
	private Handle mObjectID;
	private Node mParsedResponse;

	protected TransactionDataRecord(Node parsedResponse, int index) {
		// Only the node's owner document is kept, so every path is evaluated from the document
		// root and depends on the index to select this entry.
		mParsedResponse = parsedResponse.getOwnerDocument();
		mIndex = index;
	}

	public Handle getContentObjectID() {
		return getObjectID();
	}

	public Handle getObjectID() {
		if (mObjectID != null) {
			return mObjectID;
		}

		// Index 0 produces "submissionLog/transactionDataRecord[1]/contentObjectID".
		List<String> list = Util.getElementText(
				"submissionLog/transactionDataRecord[" + (mIndex + 1)
						+ "]/contentObjectID", mParsedResponse);

		if (list.size() >= 1) {
			mObjectID = new Handle(list.get(0));
			return mObjectID;
		} else {
			return null;
		}
	}

	public ErrorInformation getError() {
		if (mError != null) {
			return mError;
		}

		List<String> list = Util.getElementText("submissionLog/transactionDataRecord["
				+ (mIndex + 1) + "]/requestedOperation/statusCode",
				mParsedResponse);

		// The statusCode text is parsed as an integer. The message is the record's description,
		// taken through getRequestedActionMessage, and may be null.
		if (list.size() >= 1) {
			mError = new ErrorInformation(Integer.valueOf(list.get(0)),
					getRequestedActionMessage(), "");
			return mError;
		} else {
			// A record without a statusCode counts as success with code 0, so the error-count
			// methods in TransactionResult skip it.
			mError = new ErrorInformation(0, ErrorTypes.getErrorMessageByID(0), ErrorTypes
					.getErrorNameByID(0));
			return mError;
		}
	}

	public int getIndex() {
		return mIndex;
	}

	public Handle getMetadataInstanceID() {
		if (mMetadataInstanceID != null) {
			return mMetadataInstanceID;
		}

		List<String> list = Util.getElementText(
				"submissionLog/transactionDataRecord[" + (mIndex + 1)
						+ "]/metadataInstanceID", mParsedResponse);

		if (list.size() >= 1) {
			mMetadataInstanceID = new Handle(list.get(0));
			return mMetadataInstanceID;
		} else {
			return null;
		}
	}

	public String getRequestedAction() {
		if (mRequestedAction != null) {
			return mRequestedAction;
		}

		List<String> list = Util.getElementText("submissionLog/transactionDataRecord["
				+ (mIndex + 1) + "]/requestedOperation/operation",
				mParsedResponse);

		if (list.size() >= 1) {
			mRequestedAction = list.get(0);
			return mRequestedAction;
		} else {
			return null;
		}
	}

	public String getRequestedActionStatus() {
		if (mRequestedActionStatus != null) {
			return mRequestedActionStatus;
		}

		List<String> list = Util.getElementText("submissionLog/transactionDataRecord["
				+ (mIndex + 1) + "]/requestedOperation/status", mParsedResponse);

		if (list.size() >= 1) {
			mRequestedActionStatus = list.get(0);
			return mRequestedActionStatus;
		} else {
			return null;
		}
	}

	public String getRequestedActionMessage() {
		if (mRequestedActionMessage != null) {
			return mRequestedActionMessage;
		}

		List<String> list = Util.getElementText("submissionLog/transactionDataRecord["
				+ (mIndex + 1) + "]/requestedOperation/description",
				mParsedResponse);

		if (list.size() >= 1) {
			mRequestedActionMessage = list.get(0);
			return mRequestedActionMessage;
		} else {
			return null;
		}
	}
}
