/*
 * Checks the popup menu behind the main screen's menu icon. Its notification switch shows the
 * stored notification setting and writes it when clicked. Turning notifications back on, with the
 * registered flag cleared, makes the app register the device again.
 */
package com.miderex.badrnews;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.widget.Switch;

import com.miderex.badrnews.activities.MainActivity;
import com.miderex.badrnews.utils.CommonMethod;
import com.miderex.badrnews.utils.Constants;

import org.junit.Test;

public class PopupMenuTest extends AppTestCase {

	/**
	 * Each call clicks the icon and opens a new popup, so the switch it returns reflects the
	 * setting stored at that moment.
	 */
	private static Switch openPopup(MainActivity main) {
		main.findViewById(R.id.ivPopupMenu).performClick();
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return (Switch) popup.getContentView().findViewById(R.id.switchNotification);
	}

	@Test
	public void switchShowsAndStoresTheNotificationSetting() {
		MainActivity main = startFromLauncher();
		// The start-up registration must finish first, or it could set the flag that the final
		// wait depends on.
		idleUntil("the registration", () -> CommonMethod.getPreferncesBoolean(main, Constants.PREF_KEY_IS_DEVICE_REGISTERED));

		Switch notifications = openPopup(main);
		assertTrue(notifications.isChecked());
		notifications.performClick();
		// The default of true means a false result proves a stored false, not a missing key.
		assertFalse(CommonMethod.getPreferncesBoolean(main, Constants.PREF_KEY_IS_NOTIFICATION_ON, true));
		assertFalse(openPopup(main).isChecked());

		// Switching on registers the device again.
		CommonMethod.setPreferncesBoolean(main, Constants.PREF_KEY_IS_DEVICE_REGISTERED, false);
		openPopup(main).performClick();
		assertTrue(CommonMethod.getPreferncesBoolean(main, Constants.PREF_KEY_IS_NOTIFICATION_ON));
		idleUntil("the registration again",
				() -> CommonMethod.getPreferncesBoolean(main, Constants.PREF_KEY_IS_DEVICE_REGISTERED));
	}
}
