/*
 * Holds a row's text, link and valid flag, all fixed in the constructor.
 */
package org.strongswan.android.puresight;

/**
 * One row of the special settings list: a task title (valid) or one of its steps with its link.
 */
public class TokenState {
	private final String token;
	private final String link;
	private final boolean valid;

	public TokenState(String token, String link, boolean valid) {
		this.token = token;
		this.link = link;
		this.valid = valid;
	}

	public String getToken() {
		return token;
	}

	public boolean isValid() {
		return valid;
	}
}
