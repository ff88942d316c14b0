/*
 * Lazily created process-wide singleton holding one OTP string in memory only; each save replaces
 * the previous value.
 */
package org.strongswan.android.puresight;

/**
 * Keeps the one-time password that CheckAccountPassword returned.
 */
public class AuthTokenManager {
	private static AuthTokenManager instance;
	private String authOtp;

	public static synchronized AuthTokenManager getInstance() {
		if (instance == null)
			instance = new AuthTokenManager();
		return instance;
	}

	public void saveAuthOtp(String otp) {
		authOtp = otp;
	}

	public String getAuthOtp() {
		return authOtp;
	}
}
