/*
 * Drives the app under Robolectric through PIN creation, PIN confirmation, the recovery email,
 * login and the settings menu, checking screen titles, toasts, stored preferences and which
 * activity starts next. AppStart's helpers launch or start an activity, type key sequences with
 * tap and open the next started intent with follow. State passes between screens only through
 * AppPreferences, so each test seeds or reads "passwordValue" and "key_answer" there.
 */
package com.norverio.filefolderlocker;

import static com.norverio.filefolderlocker.AppStart.follow;
import static com.norverio.filefolderlocker.AppStart.launch;
import static com.norverio.filefolderlocker.AppStart.start;
import static com.norverio.filefolderlocker.AppStart.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.norverio.filefolderlocker.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** PIN setup, the recovery email, unlocking with the PIN and the settings. */
@RunWith(RobolectricTestRunner.class)
public class PinTest {

    /**
     * Gives null for a key never written, so tests can tell an unset value from any saved one.
     */
    private static String pref(String key) {
        return AppPreferences.getString(RuntimeEnvironment.getApplication(), key, null);
    }

    /**
     * Storing both a PIN and a recovery email before launch makes the app open Login instead of
     * the new-PIN screen.
     */
    private static Activity loginWithPin1234() {
        AppPreferences.putString(RuntimeEnvironment.getApplication(), "passwordValue", "1234");
        AppPreferences.putString(RuntimeEnvironment.getApplication(), "key_answer", "owner@localhost");
        return launch();
    }

    @Test
    public void firstStartAsksForNewPinAndStorage() {
        // With nothing stored, launch opens the new-PIN screen and requests both storage
        // permissions in a single request.
        Activity activity = launch();
        assertTrue(activity instanceof AppsLocker);
        assertEquals("New  PIN", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void setPinTwiceThenRecovery() {
        Activity activity = launch();
        // The entry "12" is too short and only shows the length toast, while "1234" is accepted
        // and moves the title to "Verify PIN".
        tap(activity, "12K");
        assertEquals(" PIN lenght must be between 4 to 15.", ShadowToast.getTextOfLatestToast());
        tap(activity, "1234K");
        assertEquals("Verify PIN", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        tap(activity, "1235K");
        assertEquals(" Mis-Match", ShadowToast.getTextOfLatestToast());
        // A confirmation that differs, 1235 against 1234, stores no PIN.
        assertNull(pref("passwordValue"));
        tap(activity, "1234K");
        assertEquals(" verified", ShadowToast.getTextOfLatestToast());
        assertEquals("1234", pref("passwordValue"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetRecovery.class.getName(), next.getComponent().getClassName());
        // An sKey of 0 marks first setup here; the settings path in the last test passes 1.
        assertEquals(0, next.getIntExtra("sKey", -1));
    }

    @Test
    public void recoveryEmailOnFirstSetupOpensFileList() {
        Activity activity = start(new Intent(RuntimeEnvironment.getApplication(), SetRecovery.class).putExtra("sKey", 0));
        // Submitting an empty field saves nothing and starts nothing.
        activity.findViewById(R.id.button1).performClick();
        assertNull(pref("key_answer"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((EditText) activity.findViewById(R.id.editText1)).setText(" owner@localhost ");
        activity.findViewById(R.id.button1).performClick();
        // The padded input " owner@localhost " is stored without its surrounding spaces.
        assertEquals("owner@localhost", pref("key_answer"));
        assertTrue(follow(activity) instanceof ListFolder);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedPinUnlocks() {
        Activity login = loginWithPin1234();
        assertTrue(login instanceof Login);
        // A wrong PIN starts no activity, and "C" then empties the field before the right PIN is
        // typed.
        tap(login, "9999");
        assertNull(shadowOf(login).getNextStartedActivity());
        tap(login, "C");
        assertEquals("", ((EditText) login.findViewById(R.id.editText1)).getText().toString());
        tap(login, "1234");
        assertTrue(follow(login) instanceof ListFolder);
        assertTrue(login.isFinishing());
    }

    @Test
    public void settingsChangePinAndRecoveryEmailBehindPin() {
        Activity login = loginWithPin1234();
        tap(login, "1234");
        Activity list = follow(login);

        shadowOf(list).clickMenuItem(R.id.action_settings);
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.change_pin).performClick();
        // Picking an item closes the popup, and the app asks for the current PIN before letting it
        // be changed.
        assertFalse(popup.isShowing());
        Activity pinCheck = follow(list);
        tap(pinCheck, "1234");
        Activity locker = follow(pinCheck);
        assertTrue(locker instanceof AppsLocker);
        // Entering 5678 twice replaces the stored PIN, and this path ends without opening
        // SetRecovery, unlike first setup.
        tap(locker, "5678K5678K");
        assertEquals("5678", pref("passwordValue"));
        assertNull(shadowOf(locker).getNextStartedActivity());

        // The second menu visit has to use 5678, which shows the change took effect.
        shadowOf(list).clickMenuItem(R.id.action_settings);
        ShadowDialog.getLatestDialog().findViewById(R.id.recovery_email).performClick();
        pinCheck = follow(list);
        tap(pinCheck, "5678");
        Activity recovery = follow(pinCheck);
        // An sKey of 1 marks the settings path, where saving finishes the screen without opening
        // the file list.
        assertEquals(1, recovery.getIntent().getIntExtra("sKey", -1));
        ((EditText) recovery.findViewById(R.id.editText1)).setText("new@localhost");
        recovery.findViewById(R.id.button1).performClick();
        assertEquals("new@localhost", pref("key_answer"));
        assertTrue(recovery.isFinishing());
        assertNull(shadowOf(recovery).getNextStartedActivity());
    }
}
