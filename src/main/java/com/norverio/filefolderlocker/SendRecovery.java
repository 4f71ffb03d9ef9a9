/*
 * Activity for the forget-PIN screen: it fills a text field with the saved "key_answer" value and,
 * when the button is pressed and a network is connected, builds a Mail from that field's text and
 * the saved "passwordValue", then sends it with SendMailAsync. Banner ads go through MyAdsManager.
 * If the Facebook banner also fails, its listener calls this activity's onAdFailedToLoad, which
 * fetches a custom ad and shows it in an image view.
 */
package com.norverio.filefolderlocker;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norverio.filefolderlocker.prefs.AppPreferences;
import com.norverio.filefolderlocker.utils.AdsManager;
import com.norverio.filefolderlocker.utils.BaseActivity;
import com.norverio.filefolderlocker.utils.LoadImageTask;
import com.norverio.filefolderlocker.utils.Mail;
import com.norverio.filefolderlocker.utils.SendMailAsync;

import java.util.List;

public class SendRecovery extends BaseActivity implements View.OnClickListener {
    private TextView edittext;
    private Button button;

    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.forgetpin);
        // Starts the banner chain: AdMob first, and the Facebook banner if AdMob fails.
        MyAdsManager.showBannerAds(this, getApplicationContext());

        edittext = findViewById(R.id.editText1);
        // Falls back to an empty string when no answer has been saved.
        edittext.setText(AppPreferences.getString(this, "key_answer", ""));
        button = findViewById(R.id.button1);
        button.setOnClickListener(this);

        imageView = findViewById(R.id.freeapp);
    }


    public void loadBannerAD() {

        // The ad list is fetched from the URL in the banneradurl string resource, and
        // onCustomAdLoaded receives the result.
        new AdsManager.LoadAds(this) {
            @Override
            public void onCustomAdLoaded(List<AdsManager.CustomAD> ads) {

                // Only the first ad in the list is used.
                final AdsManager.CustomAD customAD = ads.get(0);

                System.out.println(customAD);


                // The image view becomes visible only once an ad has arrived; LoadImageTask fills
                // it from the ad's media URL.
                imageView.setVisibility(View.VISIBLE);
                new LoadImageTask(imageView).execute(customAD.getAdMediaUrl());

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse(customAD.getAdStoreUrl()); // missing 'http://' will cause crashed
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });


            }

        }.execute(getResources().getString(R.string.banneradurl));


    }


    /**
     * Called by MyAdsManager's Facebook banner error callback, so both network banners have
     * already failed; errorCode is ignored.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
        loadBannerAD();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.button1) {
            if (checkNetworkConnectivity()) {
                String password = AppPreferences.getString(getApplicationContext(), "passwordValue", "");
                // The field text is trimmed first, so stray spaces are not sent.
                Mail m = new Mail(this, edittext.getText().toString().trim(), password);
                new SendMailAsync(this, m).execute();
            } else
                Toast.makeText(this, "check your Network connectivity", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Returns false when there is no active network, when it is not connected, or when any
     * exception is thrown during the check.
     */
    private boolean checkNetworkConnectivity() {
        boolean check = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager.getActiveNetworkInfo() != null) {
                if (connectivityManager.getActiveNetworkInfo().isConnected())
                    check = true;
            }


        } catch (Exception e) {
        }
        return check;

    }
}
