/*
 * Saves a recovery email under the key_answer preference. onCreate wires the save button to this
 * activity's onClick and reads the sKey extra; onClick rejects blank input with a toast, then
 * stores the trimmed text and closes.
 */
package com.norverio.filefolderlocker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norverio.filefolderlocker.prefs.AppPreferences;

public class SetRecovery extends AppCompatActivity implements View.OnClickListener {

    private EditText editEmail;
    private int sKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recovery);
        editEmail = findViewById(R.id.editText1);
        Button save = findViewById(R.id.button1);
        save.setOnClickListener(this);
        // A missing extra reads as 0, which makes onClick open ListFolder after saving; any other
        // value only closes this screen.
        sKey = getIntent().getIntExtra("sKey", 0);
    }

    @Override
    public void onClick(View v) {
        String email = editEmail.getText().toString().trim();
        if (email.isEmpty()) {
            Toast.makeText(this, "Enter your recovery email", Toast.LENGTH_SHORT).show();
            return;
        }
        AppPreferences.putString(this, "key_answer", email);
        if (sKey == 0) {
            startActivity(new Intent(this, ListFolder.class));
        }
        this.finish();
    }
}
