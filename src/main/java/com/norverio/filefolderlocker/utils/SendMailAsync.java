/*
 * Runs Mail.send on a background thread and turns the outcome into true or false, then shows one
 * toast on the main thread saying whether the PIN mail went out.
 */
package com.norverio.filefolderlocker.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

// sends the mail off the UI thread and tells how it went
public class SendMailAsync extends AsyncTask<Void, Void, Boolean> {

    private final Activity activity;
    private final Mail mail;

    public SendMailAsync(Activity activity, Mail mail) {
        this.activity = activity;
        this.mail = mail;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            mail.send();
            return true;
        } catch (Exception e) {
            // Every failure becomes false, so the user sees only the generic message, never the
            // cause.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        Toast.makeText(activity, sent ? "PIN sent to your recovery email" : "Mail could not be sent",
                Toast.LENGTH_SHORT).show();
    }
}
