/*
 * Wraps an XML response to a submission. The constructor parses the bytes once, and the getters
 * read submissionLog values by XPath and cache them. getTransactionDataRecords creates one
 * TransactionDataRecord per transactionDataRecord element, numbered from 0. The error-count and
 * failed-record methods call getError on each record and select those with a nonzero code.
 * getError checks for a RIM error first, then the submissionOperation status code.
 */
package org.velbefen.registry.registryproxy;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class TransactionResult {
	private String mTransactionID;
	private String mValidationID;
	private String mProcessingStatus;
	private ErrorInformation mError;
	private List<TransactionDataRecord> mTransactionDataRecords;
	private Document mParsedResponse;
	private byte[] mResponse;

	protected TransactionResult(byte[] xmlResponse) throws IOException {
		mResponse = xmlResponse;
		mParsedResponse = Util.parse(mResponse);
	}

	public String getTransactionID() {
		if (mTransactionID != null) {
			return mTransactionID;
		}

		List<String> list = Util.getElementText("submissionLog/transactionID",
				mParsedResponse);
		if (list.size() >= 1) {
			mTransactionID = list.get(0);
			return mTransactionID;
		} else {
			return null;
		}
	}

	public String getValidationID() {
		if (mValidationID != null) {
			return mValidationID;
		}

		List<String> list = Util.getElementText("submissionLog/validationID",
				mParsedResponse);
		if (list.size() >= 1) {
			mValidationID = list.get(0);
			return mValidationID;
		} else {
			return null;
		}
	}

	public String getProcessingStatus() {
		if (mProcessingStatus != null) {
			return mProcessingStatus;
		}

		// Two layouts are tried in turn: submissionStatus first, then submissionOperation.
		// Whichever is found first is cached.
		List<String> list = Util.getElementText("submissionLog/submissionStatus/submissionProcessingStatus",
				mParsedResponse);
		if (list.size() >= 1) {
			mProcessingStatus = list.get(0);
			return mProcessingStatus;
		}

		list = Util.getElementText("submissionLog/submissionOperation/submissionOperationStatus",
				mParsedResponse);
		if (list.size() >= 1) {
			mProcessingStatus = list.get(0);
			return mProcessingStatus;
		} else {
			return null;
		}
	}

	public List<TransactionDataRecord> getTransactionDataRecords() {
		if (mTransactionDataRecords != null) {
			return mTransactionDataRecords;
		}

		mTransactionDataRecords = new LinkedList<TransactionDataRecord>();

		List<Node> transactions = Util.getNodes("submissionLog/transactionDataRecord",
				mParsedResponse);
		// The position follows document order, so each record's [index + 1] path points back at
		// the same element it was made from.
		int index = 0;
		for (Node n : transactions) {
			mTransactionDataRecords.add(new TransactionDataRecord(n, index));
			index++;
		}

		return mTransactionDataRecords;
	}

	public byte[] getResponse() {
		return mResponse;
	}

	public ErrorInformation getError() {
		if (mError != null) {
			return mError;
		}

		// A RIM error takes precedence over the submission log. Its message fills both the message
		// and the third field.
		if (Util.getElementText("RIM/response/error/code", mParsedResponse).size() >= 1) {
			int code = Integer.valueOf(Util.getElementText("RIM/response/error/code",
					mParsedResponse).get(0)).intValue();
			String message = Util.getElementText("RIM/response/error/message",
					mParsedResponse).get(0);

			mError = new ErrorInformation(code, message,
					message);
			return mError;
		}

		// Without a RIM error, the submissionOperation statusCode decides. A code of 0, or no code
		// element at all, gives the same default as ErrorTypes ID 0.
		List<String> list = Util.getElementText("submissionLog/submissionOperation/statusCode",
				mParsedResponse);

		if (list.size() >= 1) {
			int code = Integer.valueOf(list.get(0)).intValue();

			if (code == 0) {
				mError = new ErrorInformation(0, ErrorTypes
						.getErrorMessageByID(0), ErrorTypes.getErrorNameByID(0));
				return mError;
			}
			// Only a nonzero code reads explanation and comment from submissionOperation; a
			// missing one gives null.
			List<String> expMessage = Util.getElementText("submissionLog/submissionOperation/explanation",
					mParsedResponse);
			List<String> commentResponse = Util.getElementText(
					"submissionLog/submissionOperation/comment", mParsedResponse);

			mError = new ErrorInformation(code, expMessage.isEmpty() ? null : expMessage.get(0),
					commentResponse.isEmpty() ? null : commentResponse.get(0));
			return mError;
		} else {
			mError = new ErrorInformation(0, ErrorTypes
					.getErrorMessageByID(0), ErrorTypes.getErrorNameByID(0));
			return mError;
		}
	}

	/**
	 * With three records whose status codes are 0, 5 and 0, the result is 1. Each record caches
	 * its own error on the first call.
	 */
	public int getTransactionDataRecordsErrorCount() {
		// check the list of TransactionDataRecords,
		// return how many errors they contain
		int count = 0;

		mTransactionDataRecords = getTransactionDataRecords();

		for (int i = 0; i < mTransactionDataRecords.size(); i++) {
			if (mTransactionDataRecords.get(i).getError().getError() != 0) {
				count++;
			}
		}

		return count;
	}

	public List<TransactionDataRecord> getFailedTransactionDataRecords() {
		int count = 0;
		List<TransactionDataRecord> records = new LinkedList<TransactionDataRecord>();

		mTransactionDataRecords = getTransactionDataRecords();

		for (int i = 0; i < mTransactionDataRecords.size(); i++) {
			TransactionDataRecord record = mTransactionDataRecords.get(i);
			if (record.getError().getError() != 0) {
				// Inserting at count, which always equals the current size, appends, so failed
				// records keep document order. A new list is built on each call.
				records.add(count, record);
				count++;
			}
		}
		return records;
	}
}
