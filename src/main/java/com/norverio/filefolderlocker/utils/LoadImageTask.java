/*
 * Fetches the first URL and decodes it into a Bitmap on a background thread, then sets it on the
 * ImageView on the main thread.
 */
package com.norverio.filefolderlocker.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

// downloads an image and shows it in the ImageView
public class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

    private final ImageView imageView;

    public LoadImageTask(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        try (InputStream in = new URL(urls[0]).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // A failed download returns null here, and an undecodable body also gives null, so the
            // view keeps its image.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
