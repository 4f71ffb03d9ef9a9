/*
 * Shows the PIN login screen and starts PIN setup in AppsLocker when no recovery answer is stored.
 * Digits typed on the keypad build pin in the field, and the TextWatcher checks the field after
 * every change against "passwordValue", so there is no submit button. A match opens the screen
 * picked by the "key1" launch extra and closes the login. The tenth button opens SendRecovery
 * instead of entering a digit.
 */
package com.norverio.filefolderlocker;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norverio.filefolderlocker.prefs.AppPreferences;
import com.norverio.filefolderlocker.utils.AdsManager;
import com.norverio.filefolderlocker.utils.BaseActivity;
import com.norverio.filefolderlocker.utils.LoadImageTask;

import java.util.List;

public class Login extends BaseActivity implements View.OnClickListener, TextWatcher {

	private Button[] button = new Button[12];
	private int[] id = {R.id.button1, R.id.button2, R.id.button3, R.id.button4,
			R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9,
			R.id.button10, R.id.button11, R.id.button12};
	private EditText editpassword;
	private TextView title;
	private String pin = "";
	/**
	 * Taken from the "key1" extra and 0 when that extra is absent: 0 opens ListFolder, 1 opens PIN
	 * change in AppsLocker, and 2 opens SetRecovery.
	 */
	private int nextScreen;

	 private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// no recovery answer stored yet: start with PIN setup
		boolean first_time = AppPreferences.getString(this, "key_answer", "").equalsIgnoreCase("");
		if (first_time) {
			Intent intent = new Intent(Login.this, AppsLocker.class);
			// AppsLocker reads "key" rather than "sKey", so its key stays 0 and the new PIN is
			// followed by SetRecovery.
			intent.putExtra("sKey", 0);
			startActivity(intent);
			this.finish();
        }
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.login);

		new MyAdsManager(this,getApplicationContext());
		MyAdsManager.showBannerAds(this, getApplicationContext());

		title = findViewById(R.id.title);
		editpassword = findViewById(R.id.editText1);

        if(getIntent().hasExtra("key1")){
                    nextScreen= getIntent().getExtras().getInt("key1");
                }
            
            // Each setText from setpin or reset fires afterTextChanged, which is where the PIN is
            // checked.
            editpassword.addTextChangedListener(this);
		editpassword.setEnabled(false);
		editpassword.setTextColor(Color.WHITE);

		for (int i = 0; i < this.id.length; i++) {
			this.button[i] = findViewById(this.id[i]);
			this.button[i].setOnClickListener(this);
			this.button[i].setTextColor(Color.WHITE);
			this.button[i].setTextSize(this.getResources().getDimensionPixelSize(R.dimen.font_size));
		}
		title.setText("Enter PIN");
		title.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.title_size));

		imageView = findViewById(R.id.freeapp);

	}
	public void loadBannerAD(){
		new AdsManager.LoadAds(this) {

			@Override
			public void onCustomAdLoaded(List<AdsManager.CustomAD> ads) {
				final AdsManager.CustomAD customAD = ads.get(0);
				System.out.println(customAD);
	 imageView.setVisibility(View.VISIBLE);
				
	 new LoadImageTask(imageView).execute(customAD.getAdMediaUrl());
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Uri uri = Uri.parse(customAD.getAdStoreUrl());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					 }
				});
			}
		    }.execute(getResources().getString(R.string.banneradurl));
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {

		loadBannerAD();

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
				// Clears the entry and opens SendRecovery; login stays open underneath.
				reset();
				startActivity(new Intent(this,SendRecovery.class));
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
        editpassword.setSelection(editpassword.getText().toString().length());
		}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Example: with a stored "1234", pressing 1, 2, 3, 4 matches on the fourth key and moves
		// on at once. Without a stored PIN the field is compared with "default", and wrong digits
		// keep adding to pin until button12 clears it.
		if (AppPreferences.getString(this, "passwordValue", "default").equalsIgnoreCase(editpassword.getText().toString().trim())) {
                if(nextScreen==0){
					Intent appintent=new Intent(this,ListFolder.class);
					startActivity(appintent);
				this.finish();
				}
else if (nextScreen==1){
Intent intent = new Intent(Login.this,AppsLocker.class);
            // key 1 tells AppsLocker to save the new PIN without going to SetRecovery.
            intent.putExtra("key",1);          
startActivity(intent);
          }
           else if(nextScreen ==2){

           Intent intent=new Intent(this,SetRecovery.class);
            intent.putExtra("sKey",1);
            startActivity(intent);
    }
            // Clearing pin and the field before finishing leaves no digits behind; this setText
            // fires afterTextChanged again with an empty field.
            reset();
                this.finish();
}
}

 private void reset() {

		pin = "";
		editpassword.setText("");
	}
}
