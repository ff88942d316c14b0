// Stand-in for the app's accessibility service: it is here so that the setup's accessibility step has a
// service to switch on. The monitoring that would act on its events is not among these sources; it acts on none.
package org.strongswan.android.puresight;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

public class PS_AccessibilityService extends AccessibilityService {

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
	}

	@Override
	public void onInterrupt() {
	}
}
