/*
 * Holds credentials for registry requests: either a user ID and password with a CAK handle, or
 * only the handle, which leaves the ID and password null.
 */
package org.velbefen.registry.registryproxy;

public class UserIdentification {
	private String mUserID;
	private String mPassword;
	private Handle mCAK;

	protected UserIdentification(String userID, String password, Handle CAK) {
		mUserID = userID;
		mPassword = password;
		mCAK = CAK;
	}

	protected UserIdentification(Handle CAK) {
		mCAK = CAK;
	}

	public Handle getCAK() {
		return mCAK;
	}

	public String getPassword() {
		return mPassword;
	}

	public String getUserID() {
		return mUserID;
	}
}
