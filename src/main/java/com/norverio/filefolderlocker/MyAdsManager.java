package com.norverio.filefolderlocker;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.norverio.filefolderlocker.utils.BaseActivity;

public class MyAdsManager

{



	private static InterstitialAd interstitialAdfb;

	private static com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	int fbfailcount = 1;
	int admobfailcount = 1;

	MyAdsManager(final Activity activity,final Context context)
	{

		AudienceNetworkAds.initialize(activity);
		AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);

		loadAdmobInterstitialAds(activity,context);

		loadFacebookInterstitialAds(activity,context);

	}




	static void showInterstitialAds() {





		if (interstitialAdfb != null && interstitialAdfb.isAdLoaded()) {

			interstitialAdfb.show();
		} else if (mInterstitialAd != null && mInterstitialAd.isLoaded())

		{
			mInterstitialAd.show();
		}


	}


	void loadAdmobInterstitialAds(final Activity activity,final Context context) {



		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
		mInterstitialAd.setAdUnitId(activity.getString(R.string.ads_admob_Interstitial_ID));

		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
		mInterstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				// Code to be executed when an ad finishes loading.
				System.out.println("aaaaaAdmobInterloaded");


			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Code to be executed when an ad request fails.
				System.out.println("aaaaaAdmobInterFailed" + errorCode + admobfailcount);


					if (admobfailcount <= 2)
						loadAdmobInterstitialAds(activity,context);

					admobfailcount++;



			}

			@Override
			public void onAdOpened() {
				// Code to be executed when the ad is displayed.
				System.out.println("aaaaaAdmobInteropened");

			}

			@Override
			public void onAdLeftApplication() {
				// Code to be executed when the user has left the app.
			}

			@Override
			public void onAdClicked() {
				// Code to be executed when the user clicks on an ad.
				System.out.println("aaaaaAdmobInterclicked");

			}

			@Override
			public void onAdClosed() {
				// Code to be executed when the interstitial ad is closed.
				System.out.println("aaaaaAdmobInterclosed");
				loadAdmobInterstitialAds(activity,context);
			}
		});

	}


	void loadFacebookInterstitialAds(final Activity activity,final Context context) {

		interstitialAdfb = new InterstitialAd(activity, activity.getString(R.string.ads_facebook_interstitial_ID));


		interstitialAdfb.setAdListener(new InterstitialAdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				// Interstitial ad failed to load
				System.out.println("aaaaaFBInterstitialError" + adError + fbfailcount);

				if (fbfailcount <= 2)
					loadFacebookInterstitialAds(activity,context);

				fbfailcount++;



			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Interstitial ad is loaded and ready to be displayed
				System.out.println("aaaaaFBInterstitialLoaded");
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
				System.out.println("aaaaaFBInterstitialClicked");
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression logged callback
			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {
				// Interstitial displayed callback
				System.out.println("aaaaaFBInterstitialDispla");
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Interstitial dismissed callback
				System.out.println("aaaaaFBInterstitialClosed");
				loadFacebookInterstitialAds(activity,context);

			}
		});


		interstitialAdfb.loadAd();



	}


	static void loadFacebookBannerAds(final Activity activity, Context context) {

		AdView adView = new AdView(activity, activity.getString(R.string.ads_facebook_banner_ID), AdSize.BANNER_HEIGHT_50);

		// Add the ad view to your activity layout
		LinearLayout adContainer = activity.findViewById(R.id.banner_container);

		adContainer.removeAllViews();
		adContainer.addView(adView);

		// Request an ad
		adView.loadAd();

		adView.setAdListener(new com.facebook.ads.AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				// Ad error callback
				System.out.println("aaaaaFBBannererror" + adError.getErrorMessage());
				if (activity instanceof BaseActivity)
					((BaseActivity) activity).onAdFailedToLoad(adError.getErrorCode());

			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Ad loaded callback
				System.out.println("aaaaaFBBannerloaded");


			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression logged callback
			}
		});
	}

	static void loadAdmobBannerAds(final Activity activity, final Context context) {



		com.google.android.gms.ads.AdView adView  = activity.findViewById(R.id.adView);

		AdRequest request = new AdRequest.Builder().build();


		adView.loadAd(request);

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Code to be executed when an ad finishes loading.
				System.out.println("aaaaadmobBannerloaded");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Code to be executed when an ad request fails.
				System.out.println("aaaaadmobBannerfaled");
				loadFacebookBannerAds(activity, context);

			}

			@Override
			public void onAdOpened() {
				// Code to be executed when an ad opens an overlay that
				// covers the screen.
			}

			@Override
			public void onAdClicked() {

			}

			@Override
			public void onAdLeftApplication() {
				// Code to be executed when the user has left the app.

			}

			@Override
			public void onAdClosed() {
				// Code to be executed when when the user is about to return
				// to the app after tapping on an ad.
			}
		});




	}



	static void showBannerAds(Activity activity, Context context)
	{

		loadAdmobBannerAds(activity,context);

	}




}
