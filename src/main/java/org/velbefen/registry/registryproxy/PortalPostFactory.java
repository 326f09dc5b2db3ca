package org.velbefen.registry.registryproxy;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

/**
 * This class contains the <code>getPortalPost</code> method which returns a {@link PortalPost} object
 * that corresponds to the method call that created it.  This class also contains methods that create the
 * <code>PortalPost</code> objects.
 *
 */
class PortalPostFactory {

	/**
	 * These names are both the dispatch keys in getPortalPost and the value sent as the "command"
	 * parameter, so renaming one changes what the Portal receives.
	 */
	protected final static String PROCESS_TRANSACTION = "processtransaction";
	protected final static String GET_TRANSACTION_STATUS = "gettransactionstatus";
	protected final static String SEARCH_REQUEST = "searchrequest";
	protected final static String RETRIEVE_REQUEST = "retrieverequest";

	/**
	 * Object types for a retrieve request; they choose the request builder and are also sent as
	 * the objecttype query value.
	 */
	protected final static String CONTENT_OBJECT = "contentobj";
	protected final static String CONTENT_INSTANCE = "contentins";

	protected final static String GET_VALIDATION_STATUS = "getvalidationstatus";
	protected final static String SQL_QUERY_REQUEST = "sqlqueryrequest";
	protected final static String SQL_UPDATE_REQUEST = "sqlupdaterequest";
	
	protected final String mURL; 
	protected final String mRegistryHandle; 
	protected final UserIdentification mUserID;
	
	/**
	 * Creates a <code>PortalPostFactory</code> instance.
	 * @param uid UserIdentification object associated with this registry proxy
	 * @param ri RegistryIdentification associated with this registry proxy
	 */
	protected PortalPostFactory (UserIdentification uid, RegistryIdentification ri) {
		mURL = ri.getRegistryURL();
		mRegistryHandle = ri.getRegistryID().toString();
		mUserID = uid;
	}

	/**
	 * Returns a {@link PortalPost} object given a command and its parameters.
	 * @param command the action for the post to perform
	 * @param params parameters for the command
	 * @return an opened PortalPost object ready to have its parameters written
	 * @throws IOException if there is a problem connecting to the Registry
	 */
	protected PortalPost getPortalPost(String command, Object... params) throws IOException  {
		// Commands are matched exactly and case-sensitively; any other value throws
		// IllegalArgumentException, and a null command throws NullPointerException here.
		if (command.equals(PROCESS_TRANSACTION)) {
			return submitTransaction(params);
			
		} else if (command.equals(GET_TRANSACTION_STATUS)) {
			return getTransactionStatus(params);
			
		} else if (command.equals(SEARCH_REQUEST)) {
			return searchRequest(params);
			
		} else if (command.equals(RETRIEVE_REQUEST)) {
			return retrieveRequest(params);
	
		} else if (command.equals(GET_VALIDATION_STATUS)) {
			return getValidationStatus(params);
			
		} else if (command.equals(SQL_QUERY_REQUEST)) {
			// Both SQL commands share one builder; only the command name that is sent differs.
			return getSQLQuery(SQL_QUERY_REQUEST, params);

		} else if (command.equals(SQL_UPDATE_REQUEST)) {
			return getSQLQuery(SQL_UPDATE_REQUEST, params);
		} else {
			throw new IllegalArgumentException("command '"+command+"' not supported in PortalPostFactory");
		}
	}
	
	/**
	 * Expects params as [0] email or null, [1] batch file InputStream, and an optional [2]
	 * response type Handle. The batch file is written after all plain fields.
	 */
	private PortalPost submitTransaction(Object[] params) throws IOException {
		final Integer EMAIL = 0;
		final Integer DEF = 1;
		final Integer RESPONSE_TYPE = 2;
		
		PortalPost pp = new PortalPost(mURL);
		pp.openMultipartConnection();
		writeCommand(pp, PROCESS_TRANSACTION);
		pp.writeParam("userid", mUserID.getUserID());
		pp.writeParam("password", mUserID.getPassword());
		writeRegistryhandle(pp, mRegistryHandle);
		writeCAK(pp, mUserID.getCAK().toString());
		// A null email is skipped, so no email field is sent; the slot itself must still exist.
		if (params[EMAIL] != null) { // email is optional
			pp.writeParam("email", (String)params[EMAIL]);
		}
		// With no response type appended the array ends at index 1, and reading index 2 throws
		// ArrayIndexOutOfBoundsException, which here means "omit responsetype". A null stored in
		// that slot throws NullPointerException instead.
		try { // response type may not be included
			writeResponseType(pp, ((Handle)params[RESPONSE_TYPE]).toString());
		} catch (ArrayIndexOutOfBoundsException e) {}
		pp.writeFile("batchfile", (InputStream)params[DEF]);
		return pp;
		
	}
	/**
	 * Expects params as [0] transaction ID string and an optional [1] response type Handle.
	 */
	private PortalPost getTransactionStatus(Object[] params) throws IOException {
		final Integer ID = 0;
		final Integer RESPONSE_TYPE = 1;
		
		PortalPost pp = new PortalPost(mURL);
		pp.openMultipartConnection();
		writeCommand(pp, GET_TRANSACTION_STATUS);
		pp.writeParam("userid", mUserID.getUserID());
		pp.writeParam("password", mUserID.getPassword());
		pp.writeParam("transactionID", (String)params[ID]);
		writeRegistryhandle(pp, mRegistryHandle);
		writeCAK(pp, mUserID.getCAK().toString());
		try { // response type may not be included
			writeResponseType(pp, ((Handle)params[RESPONSE_TYPE]).toString());
		} catch (ArrayIndexOutOfBoundsException e) {}
		return pp;
	}
	
	/**
	 * Same layout as getTransactionStatus, but the ID is sent as validationID.
	 */
	private PortalPost getValidationStatus(Object[] params) throws IOException {
		final Integer ID = 0;
		final Integer RESPONSE_TYPE = 1;
		
		PortalPost pp = new PortalPost(mURL);
		pp.openMultipartConnection();
		writeCommand(pp, GET_VALIDATION_STATUS);
		pp.writeParam("userid", mUserID.getUserID());
		pp.writeParam("password", mUserID.getPassword());
		pp.writeParam("validationID", (String)params[ID]);
		writeRegistryhandle(pp, mRegistryHandle);
		writeCAK(pp, mUserID.getCAK().toString());
		try { // response type may not be included
			writeResponseType(pp, ((Handle)params[RESPONSE_TYPE]).toString());
		} catch (ArrayIndexOutOfBoundsException e) {}
		return pp;
	}
	
	/**
	 * Expects params as [0] search text, [1] page already as a string, [2] Boolean audit and an
	 * optional [3] response type. No user id or password is written for a search. A null audit
	 * throws NullPointerException.
	 */
	private PortalPost searchRequest(Object[] params) throws IOException {
		final Integer TEXT = 0;
		final Integer PAGE = 1;
		final Integer AUDIT = 2;
		final Integer RESPONSE_TYPE = 3;
		
		PortalPost pp = new PortalPost(mURL);
		pp.openMultipartConnection();
		writeCommand(pp, SEARCH_REQUEST);
		pp.writeParam("textsearch", (String)params[TEXT]);
		pp.writeParam("page", (String)params[PAGE]);
		writeRegistryhandle(pp, mRegistryHandle);
		writeCAK(pp, mUserID.getCAK().toString());
		pp.writeParam("audit", ((Boolean)params[AUDIT]).toString());
		try { // response type may not be included
			writeResponseType(pp, ((Handle)params[RESPONSE_TYPE]).toString());
		} catch (ArrayIndexOutOfBoundsException e) {}
		return pp;
	}
	/**
	 * params[0] is the SQL text. Only sql, cak and registry are written, for both query and
	 * update.
	 */
	private PortalPost getSQLQuery(String command, Object[] params) throws IOException {
		final Integer SQL = 0;
		
		PortalPost pp = new PortalPost(mURL);
		pp.openMultipartConnection();
		writeCommand(pp, command);
		pp.writeParam("sql", (String)params[SQL]);
		writeCAK(pp, mUserID.getCAK().toString());
		writeRegistryhandle(pp, mRegistryHandle);
		return pp;
	}
	
	/**
	 * Expects params as [0] object type string, [1] object Handle, [2] metadata Handle and an
	 * optional [3] response type Handle.
	 */
	private PortalPost retrieveRequest(Object[] params) throws IOException {
		// supported object types are contentobj and contentins
		final Integer OBJECT_TYPE = 0;
		final Integer OBJECT_ID = 1;
		final Integer META_ID = 2;
		final Integer RESPONSE_TYPE = 3;
		
		if (params[OBJECT_TYPE].equals(CONTENT_OBJECT)) {
			try {
				return getMetadata((Handle)params[OBJECT_ID], (Handle)params[META_ID], (Handle)params[RESPONSE_TYPE]);
			} catch (ArrayIndexOutOfBoundsException e) { // no response type
				return getMetadata((Handle)params[OBJECT_ID], (Handle)params[META_ID], null);
			}
		} else if (params[OBJECT_TYPE].equals(CONTENT_INSTANCE)) {
			try {
				return getObjectInstance((Handle)params[OBJECT_ID], (Handle)params[META_ID], (Handle)params[RESPONSE_TYPE]);	
			} catch (ArrayIndexOutOfBoundsException e) { // no response type
				return getObjectInstance((Handle)params[OBJECT_ID], (Handle)params[META_ID], null);
			}
		}
		// Also reached for a null-safe mismatch, such as any type other than the two constants.
		throw new IllegalArgumentException("object type '"+ params[OBJECT_TYPE]+ "' not supported for retrieve request");
	}
	
	/**
	 * Unlike the multipart requests, this opens a plain connection and puts every value in the
	 * query string as its toString text, URL-encoded.
	 */
	private PortalPost getMetadata(Handle objID, Handle metaID, Handle responseType) throws IOException {
		PortalPost pp = new PortalPost(mURL);
		pp.openConnection("?command=retrieverequest&objidentifier="+encode(objID)+"&minsidentifier="+encode(metaID)+
				"&registry="+encode(mRegistryHandle)+"&objecttype=contentobj&cak="+encode(mUserID.getCAK())+(responseType == null ? "" : "&responsetype="+encode(responseType)));
		return pp;
	}
	
	/**
	 * Identical to getMetadata except that objecttype is contentins.
	 */
	private PortalPost getObjectInstance(Handle objID, Handle metaID, Handle responseType) throws IOException {
		PortalPost pp = new PortalPost(mURL);
		pp.openConnection("?command=retrieverequest&objidentifier="+encode(objID)+"&minsidentifier="+encode(metaID)+
				"&registry="+encode(mRegistryHandle)+"&objecttype=contentins&cak="+encode(mUserID.getCAK())+(responseType == null ? "" : "&responsetype="+encode(responseType)));
		return pp;
	}
	
	/**
	 * A value's toString text, encoded for the query string.
	 */
	private static String encode(Object value) throws IOException {
		return URLEncoder.encode(value.toString(), Util.ENCODING);
	}
	
	private void writeCommand(PortalPost pp, String command) throws IOException {
		pp.writeParam("command", command);
	}
	
	private void writeRegistryhandle(PortalPost pp, String rh) throws IOException {
		pp.writeParam("registry", rh);
	}

	private void writeCAK(PortalPost pp, String cak) throws IOException {
		pp.writeParam("cak", cak);
	}
	
	private void writeResponseType(PortalPost pp, String responseType) throws IOException {
		pp.writeParam("responsetype", responseType);
	}
}
