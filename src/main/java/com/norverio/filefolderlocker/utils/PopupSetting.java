package com.norverio.filefolderlocker.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.norverio.filefolderlocker.Login;
import com.norverio.filefolderlocker.R;

// The settings popup: change the PIN, or the recovery email; either asks for the PIN first (Login's key1)
public class PopupSetting {

    private final AlertDialog dialog;

    public PopupSetting(final Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.popup_setting, null);
        dialog = new AlertDialog.Builder(activity).setView(view).show();
        view.findViewById(R.id.change_pin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLogin(activity, 1);
            }
        });
    }

    // the recovery button's android:onClick, through the activity's saveSecurityKey
    public void saveRecovery(Activity activity) {
        openLogin(activity, 2);
    }

    private void openLogin(Activity activity, int key1) {
        dialog.dismiss();
        Intent intent = new Intent(activity, Login.class);
        intent.putExtra("key1", key1);
        activity.startActivity(intent);
    }
}
