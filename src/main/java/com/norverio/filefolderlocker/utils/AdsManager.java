/*
 * LoadAds fetches the JSON list on a background thread, turns each object into a CustomAD, and on
 * the main thread calls the subclass's onCustomAdLoaded only when at least one ad was parsed. Any
 * failure, whether network, bad JSON or a missing media or store field, yields an empty list, so a
 * partly good list is dropped whole and the callback never runs.
 */
package com.norverio.filefolderlocker.utils;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

// The house ads, shown when the ad networks have none: a JSON list of
// [{"media": image URL, "store": store URL}, ...] at the banneradurl address.
public class AdsManager {

    public static class CustomAD {
        private final String adMediaUrl;
        private final String adStoreUrl;

        CustomAD(String adMediaUrl, String adStoreUrl) {
            this.adMediaUrl = adMediaUrl;
            this.adStoreUrl = adStoreUrl;
        }

        public String getAdMediaUrl() {
            return adMediaUrl;
        }

        public String getAdStoreUrl() {
            return adStoreUrl;
        }

        @Override
        public String toString() {
            return "CustomAD{media=" + adMediaUrl + ", store=" + adStoreUrl + "}";
        }
    }

    /**
     * Subclasses supply onCustomAdLoaded; of the URLs passed to execute only the first is read.
     */
    public abstract static class LoadAds extends AsyncTask<String, Void, List<CustomAD>> {

        public LoadAds(Context context) {
        }

        public abstract void onCustomAdLoaded(List<CustomAD> ads);

        @Override
        protected List<CustomAD> doInBackground(String... urls) {
            List<CustomAD> ads = new ArrayList<>();
            try (InputStream in = new URL(urls[0]).openStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads the whole body first, since JSONArray parses complete text; it is then
                // decoded as UTF-8.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                JSONArray list = new JSONArray(body.toString("UTF-8"));
                for (int i = 0; i < list.length(); i++) {
                    JSONObject ad = list.getJSONObject(i);
                    ads.add(new CustomAD(ad.getString("media"), ad.getString("store")));
                }
            } catch (Exception e) {
                // Drops ads already added from earlier entries, so a failure means no ads rather
                // than a partial list.
                ads.clear();
            }
            return ads;
        }

        @Override
        protected void onPostExecute(List<CustomAD> ads) {
            if (!ads.isEmpty()) {
                onCustomAdLoaded(ads);
            }
        }
    }
}
