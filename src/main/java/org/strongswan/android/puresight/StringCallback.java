/*
 * A one-method callback taking a String, usable as a lambda target.
 */
package org.strongswan.android.puresight;

public interface StringCallback {
	void accept(String value);
}
