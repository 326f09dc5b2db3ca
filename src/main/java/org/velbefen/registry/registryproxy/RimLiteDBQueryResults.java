package org.velbefen.registry.registryproxy;

/**
 * This class is used to hold the results of an select query response.  It can
 * be used to get the whole response or parts of the response.  The response can be used
 * in an array format or a name-value pair format.  The parsing is transparent to the user.
 * <p>
 * For array format, use the methods 'getHeaders' and 'getRows' to get array format of the
 * returned data.
 * For name-value pair use the method 'getValue' to get the value with the given name.
 * For the whole response, used the 'getResponseInByteArray' to get the raw data streaming in in 
 * the form of a byte array.
 *
 */
public class RimLiteDBQueryResults {
	
	private String mResponse;
	private String[] mHeaders;
	private String[][] mRows;
	
	/**
	 * Creates a RimLiteDB instance of the returned resonse.
	 * @param bytes the response bytearray coming directly from the Portal
	 * @throws RimLiteDBException
	 */
	public RimLiteDBQueryResults(byte[] bytes) throws RimLiteDBException{
		// Decoded with the platform default charset, and getResponseInByteArray re-encodes with
		// the same default.
		mResponse = new String(bytes);
		// "<error>" anywhere in the text marks an error. A response of exactly "OK" leaves headers
		// and rows null.
		if (mResponse.indexOf("<error>") > -1) {
			throw new RimLiteDBException(parseMessage(mResponse));
		} else if (mResponse.equals("OK")) {
		} else {
			populateArrays(mResponse);
		}
	}
	
	/**
	 * The raw data from the Portal
	 * @return the raw data from the Portal
	 */
	public byte[] getResponseInByteArray() {
		return mResponse.getBytes();
	}
	
	/**
	 * Gets the headers of the response as an array
	 * @return the headers of the response as an array
	 */
	public String[] getHeaders() {
		return mHeaders;
	}
	
	protected void printHeaders() {
		System.out.println(String.join(",", mHeaders));
	}
	
	/**
	 * Gets all the rows of the response as an array
	 * @return all the rows of the response as an array
	 */
	public String[][] getRows() {
		return mRows;
	}
	
	protected void printRows() {
		for (String[] row : mRows) {
			for (String str : row) {
				System.out.println(str);
			}
		}
	}
	
	/**
	 * Get a sepcific row as an array
	 * @param index the index of the row desired
	 * @return a sepcific row as an array
	 */
	public String[] getRow(int index) {
		return mRows[index];
	}
	
	/**
	 * Gets the value for a field
	 * @param field the field
	 * @return the value if the field is found or empty string if the field is not found
	 */
	public String getValue(String field) {
		return getValue(field, 0);
	}
	
	/**
	 * Gets the value for a field for a specific row in the returned selection
	 * @param field the field to search for
	 * @param row the row number
	 * @return the value if the field is found or empty string if the field is not found
	 */
	public String getValue(String field, int row) {
		// Returns "" when no header matches, but returns null when the stored value was the text
		// "null". Header names match exactly and case-sensitively.
		String ans = "";
		for (int i = 0; i < mHeaders.length; i++) {
			if (mHeaders[i].equals(field)) {
				ans = mRows[row][i]; 
				break;
			}
		}
		return ans;
	}
	
	/**
	 * Expects both a message and a detailedMessage element. For example, "Bad query" and "x" give
	 * "Bad query - x".
	 */
	private String parseMessage(String rawMessage) {
		// an error response carries a message and a detailed message
		String ans;
		String msgStart = "<message>";
		String msgEnd = "</message>";
		String msgDetailStart = "<detailedMessage>";
		String msgDetailEnd = "</detailedMessage>";
		String msg = rawMessage.substring(rawMessage.indexOf(msgStart)+msgStart.length(), rawMessage.indexOf(msgEnd));
		String detail = rawMessage.substring(rawMessage.indexOf(msgDetailStart)+msgDetailStart.length(), rawMessage.indexOf(msgDetailEnd));
		ans = msg+" - "+detail;
		return ans;
	}
	
	/**
	 * The first line holds comma-separated headers, and each later line is one row split on
	 * commas.
	 */
	private void populateArrays(String resp) {
		String[] lines = resp.split("\n");
		String[] fields;
		if (lines.length > 0) {
			mHeaders = lines[0].split(",");
			if (lines.length-1 > 0) {
				// For example, three lines give two rows.
				mRows = new String[lines.length-1][mHeaders.length]; // first line is headers; rows are from 1 to end
				for (int i = 1; i < lines.length; i++) { // first line is headers
					// String.split drops trailing empty fields, so "a,b," would yield only 2
					// fields. Splitting "a,b,erp" yields 3, and the last slot is then reset to "".
					// This relies on the row having as many fields as there are headers.
					if (lines[i].endsWith(",")) {
						// split drops a trailing empty field, so append a placeholder
						// to keep the full number of fields
						fields = (lines[i]+"erp").split(","); // this will catch empty strings
						fields[mHeaders.length-1] = ""; // any string like 'erp', must be removed
						mRows[i-1] = fields;
					} else {
						// Replaces the preallocated row, so its length follows the line rather
						// than the header count.
						mRows[i-1] = lines[i].split(",");
					}
					for (int ii = 0; ii < mRows[i-1].length; ii++) {
						// the string 'null' indicates null
						if (mRows[i-1][ii].equals("null")) {
							mRows[i-1][ii] = null;
						}
					}
				}
			}
		}
	}
}
