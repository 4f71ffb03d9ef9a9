/*
 * Robolectric tests for the forgotten-PIN path, with a GreenMail SMTP server on this machine.
 * forgotPin stores PIN 4321 and a recovery email, launches the app, taps K and checks that it
 * lands on SendRecovery with the email filled in. One test sends and checks the toast and the
 * single delivered message; the other removes the active network and expects only a connectivity
 * toast and no mail.
 */
package com.norverio.filefolderlocker;

import static com.norverio.filefolderlocker.AppStart.follow;
import static com.norverio.filefolderlocker.AppStart.launch;
import static com.norverio.filefolderlocker.AppStart.tap;
import static com.norverio.filefolderlocker.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.icegreen.greenmail.junit4.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.norverio.filefolderlocker.prefs.AppPreferences;

import javax.mail.internet.MimeMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A forgotten PIN is mailed to the recovery email, over SMTP to GreenMail on this machine. */
@RunWith(RobolectricTestRunner.class)
public class MailTest {

    @Rule
    public final GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTP);

    private Activity forgotPin() {
        Context app = RuntimeEnvironment.getApplication();
        AppPreferences.putString(app, "passwordValue", "4321");
        AppPreferences.putString(app, "key_answer", "owner@localhost");
        Activity login = launch();
        // With nothing typed, K is the OK and Forgot PIN key, as the tap helper describes it.
        tap(login, "K");
        Activity recovery = follow(login);
        assertTrue(recovery instanceof SendRecovery);
        assertEquals("owner@localhost", ((TextView) recovery.findViewById(R.id.editText1)).getText().toString());
        return recovery;
    }

    @Test
    public void forgotPinMailsIt() throws Exception {
        Activity recovery = forgotPin();
        recovery.findViewById(R.id.button1).performClick();
        // The mail goes out on a background task, so the test polls until its toast appears.
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("PIN sent to your recovery email", ShadowToast.getTextOfLatestToast());
        MimeMessage[] mails = greenMail.getReceivedMessages();
        assertEquals(1, mails.length);
        assertEquals("owner@localhost", mails[0].getAllRecipients()[0].toString());
        // The message text must contain the stored PIN 4321.
        assertTrue(GreenMailUtil.getBody(mails[0]).contains("4321"));
    }

    @Test
    public void noNetworkSendsNothing() throws Exception {
        Activity recovery = forgotPin();
        ConnectivityManager connectivity = (ConnectivityManager) recovery.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the test expects a connectivity toast and zero delivered
        // messages.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        recovery.findViewById(R.id.button1).performClick();
        assertEquals("check your Network connectivity", ShadowToast.getTextOfLatestToast());
        assertEquals(0, greenMail.getReceivedMessages().length);
    }
}
