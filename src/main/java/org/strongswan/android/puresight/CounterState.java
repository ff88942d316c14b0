/*
 * Lazily created singleton holding the last error message and code in memory; errorCode is 0 until
 * set and each setter overwrites the previous value.
 */
package org.strongswan.android.puresight;

/**
 * Keeps the last login error shown to the user.
 */
public class CounterState {
	private static CounterState instance;
	private String errorMessage;
	private int errorCode;

	public static synchronized CounterState getInstance() {
		if (instance == null)
			instance = new CounterState();
		return instance;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
