package org.velbefen.registry.registryproxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * <code>HttpPost</code> provides helper methods used by internal registry
 * components for writing a multipart post stream.
 */
class HttpPost
{
    // ------------------------------------------------------------------------

    // ------------------------------------------------------------------------
    // Instance Constructors

    private HttpPost()
    {
    }

    // ------------------------------------------------------------------------

    private static final int BUFFER_SIZE = 2048;
    /**
     * Multipart lines end with CRLF. A blank line, i.e. two CRLFs, separates a part's headers from
     * its data.
     */
    private static final String NEW_LINE = "\r\n";
    private static final String SEPARATOR = "--";
    private static final String FILE_NAME = ";filename=";
    private static final String NAME = ";name=";
    private static final String APP_OCTET_STREAM = "content-type: application/octet-stream";
    private static final String CONTENT_TAG = "content-disposition: form-data";
    private static final String QUOTE = "\"";

    /**
     * Method used to write a post parameter
     * 
     * @param pFileParam
     *            the name of the post parameter to be used in the form
     * 
     * @param pParamData
     *            the data for the post parameter
     * @param pOutFile
     *            the output stream that in written about
     * @param pGUID
     *            globally unique identifier to be used as a separator between
     *            params
     * 
     * @exception IOException
     *                If there is a exception when trying to write to a file
     */
    protected static void writeParam(String pFileParam, String pParamData,
            OutputStreamWriter pOutFile, String pGUID) throws IOException
    {
        StringBuilder sb = new StringBuilder();

        // For pFileParam "id" this writes content-disposition: form-data;name="id" and then the
        // blank line, followed by the raw value.
        sb.append(CONTENT_TAG).append(NAME).append(QUOTE).append(pFileParam)
                .append(QUOTE).append(NEW_LINE).append(NEW_LINE);

        pOutFile.write(sb.toString());
        pOutFile.write(pParamData);
        // Each part ends with CRLF, "--", the boundary and CRLF, which also serves as the opening
        // delimiter of the next part.
        pOutFile.write(NEW_LINE + SEPARATOR + pGUID + NEW_LINE);
    }

    /**
     * Method used to write bytes to a file output stream
     * 
     * @param pFileParam
     *            the name of the post parameter to be used in the form
     * 
     * @param pFile2Send
     *            the stream that will be wrote out
     * @param pOutFile
     *            the output stream that in written about
     * @param pGUID
     *            globally unique identifier to be used as a separator between
     *            params
     * 
     * @exception IOException
     *                If there is a exception when trying to write to a file
     */
    protected static void writeFileStream(String pFileParam,
            InputStream pFile2Send, OutputStreamWriter pOutFile, String pGUID)
            throws IOException
    {
        int read = 0;
        char buffer[] = new char[BUFFER_SIZE];

        StringBuilder sb = new StringBuilder();

        // The file name sent is always batchfile.xml, whatever the stream holds.
        sb.append(CONTENT_TAG).append(NAME).append(QUOTE).append(pFileParam)
                .append(QUOTE).append(FILE_NAME).append(QUOTE).append(
                        "batchfile.xml").append(QUOTE).append(NEW_LINE);

        pOutFile.write(sb.toString());
        pOutFile.write(APP_OCTET_STREAM + NEW_LINE + NEW_LINE);

        // Input is decoded as UTF-8 into chars, then re-encoded by pOutFile's own charset.
        InputStreamReader in = new InputStreamReader(pFile2Send, "UTF-8");
        while (true)
        {
            // buffer is a local array, so this lock is never shared with another thread.
            synchronized (buffer)
            {
                read = in.read(buffer);
                // read returns -1 only at end of stream. Otherwise only the first read chars of
                // the 2048-char buffer hold new data.
                if (read == -1)
                {
                    // end of stream reached
                    break;
                }

                pOutFile.write(buffer, 0, read);
            }
        }

        // Closes the caller's stream, so pFile2Send cannot be read after this returns. An
        // exception above leaves it open.
        pFile2Send.close();
        pOutFile.write(NEW_LINE + SEPARATOR + pGUID + NEW_LINE);
    }

    // ------------------------------------------------------------------------
}
