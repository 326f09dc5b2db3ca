package org.velbefen.registry.registryproxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

/** PortalPost is the internal client used to send post to the interface server. */
class PortalPost
{
	// ------------------------------------------------------------------------

	// ------------------------------------------------------------------------
	// Static Final Instance Variables

	protected static final String SECTION_GUID = "---B6FF08DEDA06---";
	/**
	 * In milliseconds: 200000 is 200 seconds, used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 200000;
	/**
	 * mType records which open method ran last and decides how writeParam and writeFile encode
	 * data. It starts as URL_POST.
	 */
	private static final int MULTIPART_POST = 1;
	private static final int URL_POST = 2;

	// -------------------------------------------------------------------------

	// ------------------------------------------------------------------------
	// Protected Instance Variables

	protected String mPortalURL;
	protected URLConnection mConnection;
	protected OutputStreamWriter mPostStream;

	// ------------------------------------------------------------------------

	// ------------------------------------------------------------------------
	// Private Instance Variables

	private int mType = URL_POST;

	// ------------------------------------------------------------------------

	// ------------------------------------------------------------------------
	// Constructor

	/**
	 * Constructor with parameters.
	 * 
	 * @param pPortal
	 *            The url of the portal when references to regsitry components
	 *            are stored.
	 */
	protected PortalPost(String pPortal)
	{
		// pService is appended directly with no separator, so this URL must already end where the
		// service name begins, e.g. with a trailing slash.
		mPortalURL = pPortal;
	}

	// ------------------------------------------------------------------------

	// ------------------------------------------------------------------------
	// Instance Methods

	/**
	 * Close the open file stream if it exists.
	 * 
	 * @exception IOException
	 *                If the stream cannot be closed.
	 */
	protected void close() throws IOException
	{
		// Only the request body stream is closed; the connection itself is not disconnected here.
		if (mPostStream != null)
		{
			mPostStream.close();
		}
	}

	/**
	 * Opens a connection to the requested registry component from the URL. If
	 * it cannot be opened, the exception is thrown to the caller for further
	 * processing.
	 * 
	 * @param pService
	 *            The mapping of the service to request. This should match
	 *            exactly with the values listed in the interface server and all
	 *            converted to lower case.
	 * 
	 * @exception IOException
	 *                If the connection couldn't be established.
	 */
	protected void openConnection(String pService) throws IOException
	{
		// Set the type of the connection
		mType = URL_POST;

		try
		{
			// Each call replaces mConnection, so every request needs its own open call.
			mConnection = new URL(mPortalURL + pService).openConnection();

			// Post will include a body
			mConnection.setDoOutput(true);
			mConnection.setDoInput(true);
			// Caching is disabled so every post reaches the server.
			mConnection.setUseCaches(false);

			// Set timeouts for the connection
			mConnection.setConnectTimeout(TIMEOUT);
			mConnection.setReadTimeout(TIMEOUT);
		}
		catch (SocketTimeoutException ex)
		{
			// The same exception is rethrown, so a timeout reaches the caller like any other
			// IOException.
			throw ex;
		}
	}

	/**
	 * Opens a connection to the interfaces server and sets the HTTP headers to
	 * ensure file uploads are supported.
	 * 
	 * @exception IOException
	 *                If there is a network error opening the connection
	 */
	protected void openMultipartConnection() throws IOException
	{
		// Store the type of the connection
		mType = MULTIPART_POST;

		try
		{
			mConnection = new URL(mPortalURL).openConnection();

			// Post will include a body
			mConnection.setDoOutput(true);
			mConnection.setDoInput(true);
			mConnection.setUseCaches(false);

			// Set timeouts for the connection
			mConnection.setConnectTimeout(TIMEOUT);
			mConnection.setReadTimeout(TIMEOUT);

			// Setup the request header
			mConnection.setRequestProperty("Content-type",
					"multipart/form-data; boundary=" + SECTION_GUID);
			mConnection.setRequestProperty("Referer", "http://127.0.0.1");
			mConnection.setRequestProperty("Cache-Control", "no-cache");

			// Setup the endpoint used to write param and filesteams
			mPostStream = getNewOutputStreamWriter(mConnection.getOutputStream());
			// The body starts with "--" plus the boundary, i.e. "-----B6FF08DEDA06---" and CRLF,
			// and every part written afterwards ends with the next delimiter. Requesting the
			// output stream connects, so all headers must be set before this call.
			mPostStream.write("--" + SECTION_GUID + "\r\n");
		}
		catch (SocketTimeoutException ex)
		{
			throw ex;
		}
	}

	/**
	 * Method used to write a post paramter
	 * 
	 * @param pFileParam
	 *            the name of the post parameter to be used in the form
	 * 
	 * @param pParamData
	 *            the data for the param
	 * 
	 * @exception IOException
	 *                If the write could not be done
	 */
	protected void writeParam(String pFileParam, String pParamData)
			throws IOException
	{
		if (mType == MULTIPART_POST)
		{
			HttpPost.writeParam(pFileParam, pParamData, mPostStream,
					SECTION_GUID);
		}
		else if (mType == URL_POST)
		{
			// "&" follows every pair, e.g. a=1 and b=2 give "a=1&b=2&".
			mPostStream.write(pFileParam + "=" + pParamData + "&");
		}
	}

	/**
	 * Method used to write bytes to a file output stream
	 * 
	 * @param pFileParam
	 *            the name of the post parameter to be used in the form
	 * 
	 * @param pFile2Send
	 *            A stream to be written to the connection
	 * 
	 * @exception IOException
	 *                If the write could not be done
	 */
	protected void writeFile(String pFileParam, InputStream pFile2Send)
			throws IOException
	{
		// Only multipart mode sends files. In URL_POST mode nothing is written and pFile2Send
		// stays open.
		if (mType == MULTIPART_POST)
		{
			HttpPost.writeFileStream(pFileParam, pFile2Send, mPostStream,
					SECTION_GUID);
		}
	}

	/**
	 * Writes the response from the interface server to the target stream
	 * until the end of the response is reached.
	 * 
	 * @param pResponseStream
	 *            The target stream, used as the destination for the response
	 *            from the interface server
	 * 
	 * @exception IOException
	 *                If there is error handling the reading or writing of the
	 *                response
	 */
	protected void writeResponseTo(OutputStream pResponseStream)
			throws IOException
	{
		// Flush/Close the output stream in the connection
		if (mPostStream != null)
		{
			// The request body must be complete before getInputStream, which sends the request and
			// waits for the response.
			mPostStream.flush();
			mPostStream.close();
		}

		OutputStreamWriter out = getNewOutputStreamWriter(pResponseStream);
		InputStreamReader in = new InputStreamReader(mConnection
				.getInputStream(), "UTF-8");
		// Copy the response one character at a time
		while (true)
		{
			// read returns one char as 0–65535, or -1 at end of stream.
			int ch = in.read();
			if (ch == -1)
			{
				// eof reached
				break;
			}
			out.write(ch);
		}

		// pResponseStream is flushed but left open for the caller. Closing in also closes the
		// connection's input stream.
		out.flush();
		in.close();
	}

	/**
	 * Simple reusable method that wraps an output stream in a UTF-8 writer.
	 * UTF-8 will ensure that Unicode characters aren't a problem; if it is not
	 * supported, the platform default encoding is used instead.
	 * 
	 * @param pFrom
	 *            The from stream to be wrapped
	 * @return The wrapped output stream
	 */
	private OutputStreamWriter getNewOutputStreamWriter(OutputStream pFrom)
	{
		OutputStreamWriter rtn = null;
		try
		{
			// Every Java platform must support UTF-8, so the fallback is not expected to run.
			rtn = new OutputStreamWriter(pFrom, "UTF-8");
		}
		catch (UnsupportedEncodingException ueEx)
		{
			rtn = new OutputStreamWriter(pFrom);
		}
		return (rtn);
	}

	// ------------------------------------------------------------------------
}
