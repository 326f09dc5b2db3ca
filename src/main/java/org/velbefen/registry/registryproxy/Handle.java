package org.velbefen.registry.registryproxy;

/**
 * Holds a reference to handles used within the system. Allows for handles to be
 * handled more cleanly and ease some implementation concerns if the handles
 * were different than they are currently.
 */
public class Handle
{
    // --------------------------------------------------------------------------

    // --------------------------------------------------------------------------
    // Instance Variables

    /** Stores the full handle (prefix/suffix) */
    private String mHandle;

    // --------------------------------------------------------------------------

    // --------------------------------------------------------------------------
    // Constructors

    /**
     * Create and store a new handle.
     * 
     * @param pHandle
     *            The fully parsable form of the handle
     */
    public Handle(String pHandle)
    {
        // Stored exactly as passed, with no parsing or null check; for "prefix/suffix" input
        // toString returns that same text.
        mHandle = pHandle;
    }

    // --------------------------------------------------------------------------

    // --------------------------------------------------------------------------
    // Instance Methods

    /**
     * Retrieves the fully parsable form of the handle.
     * 
     * @return Returns the fully parsable form of the handle
     */
    @Override
    public String toString()
    {
        // toString is the only way to read the handle, so concatenating a Handle into a string
        // yields the raw handle text.
        return mHandle;
    }

    // --------------------------------------------------------------------------
}
