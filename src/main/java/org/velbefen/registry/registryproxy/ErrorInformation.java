package org.velbefen.registry.registryproxy;

/**
 * ErrorInformation contains information related to an error, including name,
 * message, and value. This is used internally by ENGINE. It lets ErrorTypes
 * retrieve information about an error by error value.
 */
public class ErrorInformation
{
	// --------------------------------------------------------------------------

	// --------------------------------------------------------------------------
	// Private Instance Variables

	/** The error message */
	private String mErrorMessage;

	/**
	 * The error code. This is the reference to where this value can be found
	 * inside of the ErrorTypes object.
	 */
	private int mErrorCode;

	/** The human readable error name */
	private String mErrorName;

	// --------------------------------------------------------------------------

	// --------------------------------------------------------------------------
	// Constructors

	/**
	 * Constructor for ErrorInformation, which is used to store information
	 * regarding an error for ENGINE.
	 * 
	 * @param pErrorCode
	 *            The error code
	 * @param pErrorMessage
	 *            The error message
	 * @param pErrorName
	 *            The human readable error name
	 */
	public ErrorInformation(
		int pErrorCode,
		String pErrorMessage,
		String pErrorName)
	{
		/* Error information is immutable */
		mErrorCode = pErrorCode;
		// Nulls are stored unchecked, so a null message or name comes back as null from its
		// getter.
		mErrorMessage = pErrorMessage;
		mErrorName = pErrorName;
	}

	// --------------------------------------------------------------------------

	// --------------------------------------------------------------------------
	// Instance Methods

	/**
	 * Retrieves the error value
	 * 
	 * @return The value for the error
	 */
	public int getError()
	{
		// Holds the same number used as this entry's key in the ErrorTypes table, e.g. 6502 for
		// HANDLE_ALREADY_EXISTS.
		return (mErrorCode);
	}

	/**
	 * Retrieves the error message
	 * 
	 * @return The message for the error
	 */
	public String getErrorMessage()
	{
		// May be an empty string: several ErrorTypes entries, such as codes 0 and 8000, register
		// "" here.
		return (mErrorMessage);
	}

	/**
	 * Retrieves the human readable error name
	 * 
	 * @return The human readable name for the error
	 */
	public String getErrorName()
	{
		// Names are not unique: 2501 and 24015 share INVALID_METADATA_NAMESPACE.
		return (mErrorName);
	}

	// --------------------------------------------------------------------------
}
