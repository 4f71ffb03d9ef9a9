/*
 * Runs a two-step PIN setup screen on a twelve-button keypad: the first entry is accepted only if
 * it is 4 to 15 digits long, then the same keys must repeat it for confirmation. Digits are added
 * to the field by setpin, reset clears it, and onClick moves through the steps using the verifying
 * flag and the stored password. A confirmed PIN is saved under "passwordValue" in AppPreferences
 * and the activity finishes. When the launch extra "key" is missing or 0, SetRecovery is started
 * first. Runtime permissions from PermissionHelper are also requested when the screen is created.
 */
package com.norverio.filefolderlocker;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.norverio.filefolderlocker.prefs.AppPreferences;
import com.norverio.filefolderlocker.utils.PermissionHelper;

import java.util.List;

public class AppsLocker extends AppCompatActivity implements View.OnClickListener {

    /**
     * button and id are parallel: onCreate resolves id[i] into button[i]. button1–9 and button11
     * enter digits 1–9 and 0, button10 submits, and button12 clears.
     */
    private Button[] button = new Button[12];
    private int[] id = {R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9,
            R.id.button10, R.id.button11, R.id.button12};
    private EditText editpassword;
    private TextView title;
    /**
     * false while the first PIN is being typed; true once an entry of valid length has been stored
     * in password and is waiting to be confirmed.
     */
    private boolean verifying = false;
    /**
     * pin holds the digits typed in the current attempt, while password holds the first accepted
     * entry that the confirmation must match.
     */
    private String pin = "";
    private String password = "";
    /**
     * Selects the flow after a PIN is confirmed: 0 also opens SetRecovery, and any other value
     * only saves the PIN.
     */
    private int key;

    private ImageView imageView;

    private List<String> requiredPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.registration);
        new MyAdsManager(this, getApplicationContext());
        MyAdsManager.showBannerAds(this, getApplicationContext());
        title = findViewById(R.id.title);
        editpassword = findViewById(R.id.first_ed);

        // Disabling the field keeps the keyboard away, so the keypad buttons are the only way to
        // enter digits.
        editpassword.setEnabled(false);
        editpassword.setTextColor(Color.WHITE);


        // If the activity was started without extras, getExtras() returns null and getInt throws;
        // the empty catch then leaves key at its default of 0.
        try {
            key = getIntent().getExtras().getInt("key");
        } catch (Exception e) {
        }
        for (int i = 0; i < this.id.length; i++) {
            this.button[i] = findViewById(this.id[i]);
            this.button[i].setOnClickListener(this);
            this.button[i].setTextColor(Color.WHITE);
            this.button[i].setTextSize(this.getResources().getDimensionPixelSize(R.dimen.font_size));
        }
        title.setText("New  PIN");
        title.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.title_size));

        requiredPermissions = PermissionHelper.getInstance(this).showRuntimePermissionIfDenied();

        // Permissions are requested only on Marshmallow or newer and only when the helper's list
        // is non-empty, using request code 1.
        if(PermissionHelper.getInstance(this).isMarshmallowOrUp() && requiredPermissions.size()>0){
            if(requiredPermissions.size()>0) {
                ActivityCompat.requestPermissions(this, requiredPermissions.toArray(new String[requiredPermissions.size()]), 1);
            }
        }
        imageView = findViewById(R.id.freeapp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                setpin(1);
                break;
            case R.id.button2:
                setpin(2);
                break;
            case R.id.button3:
                setpin(3);
                break;
            case R.id.button4:
                setpin(4);
                break;
            case R.id.button5:
                setpin(5);
                break;
            case R.id.button6:
                setpin(6);
                break;
            case R.id.button7:
                setpin(7);
                break;
            case R.id.button8:
                setpin(8);
                break;
            case R.id.button9:
                setpin(9);
                break;
            case R.id.button10:
                // Confirmation step: the current entry is compared with the PIN stored by the
                // first step.
                if (verifying) {
                    if (password.equalsIgnoreCase(editpassword.getText().toString())) {
                        // SetRecovery starts before the PIN is saved and this activity finishes,
                        // so this screen is not kept on the back stack.
                        if (key == 0) {
                            Intent intent = new Intent(AppsLocker.this, SetRecovery.class);
                            intent.putExtra("sKey", 0);
                            startActivity(intent);
                        }
                        AppPreferences.putString(AppsLocker.this, "passwordValue", password);
                        reset();
                        this.finish();
                        Toast.makeText(this.getApplicationContext(), " verified", Toast.LENGTH_SHORT).show();
                    } else {
                        // A mismatch leaves verifying true and keeps password, so the next entry
                        // is again checked against the first PIN rather than starting over.
                        Toast.makeText(this.getApplicationContext(), " Mis-Match", Toast.LENGTH_SHORT).show();
                        reset();
                    }
                } else {
                    // Example: "123" is rejected and cleared, while "1234" is stored in password
                    // and the title changes to "Verify PIN".
                    if (editpassword.getText().length() >= 4 && editpassword.getText().length() <= 15) {
                        password = editpassword.getText().toString();
                        title.setText("Verify PIN");
                        verifying = true;
                        reset();
                    } else {
                        Toast.makeText(this.getApplicationContext(), " PIN lenght must be between 4 to 15.", Toast.LENGTH_SHORT).show();
                        reset();
                    }
                }
                break;
            case R.id.button11:
                setpin(0);
                break;
            case R.id.button12:
                reset();
                break;
            default:
                break;
        }
    }

    private void setpin(int i) {
        pin = pin + i;
        editpassword.setText(pin);
        // Moves the cursor to the end so the newest digit stays visible.
        editpassword.setSelection(editpassword.getText().toString().length());
    }

    /**
     * Only the current entry is cleared; password and verifying stay as they are, so clearing
     * during confirmation does not restart setup.
     */
    private void reset() {
        pin = "";
        editpassword.setText("");
    }

}
