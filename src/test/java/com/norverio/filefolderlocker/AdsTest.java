/*
 * Robolectric tests for the house-ad fallback: each test stores a PIN and recovery email, then
 * launches the app through AppStart. One serves an ad list and image from a local HTTP server on
 * port 8089 and checks that the freeapp view shows the image and opens the store link; the other
 * serves nothing and checks that the view stays hidden and empty.
 */
package com.norverio.filefolderlocker;

import static com.norverio.filefolderlocker.AppStart.launch;
import static com.norverio.filefolderlocker.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.norverio.filefolderlocker.prefs.AppPreferences;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad networks have no fill, so the screen shows the house ad from banneradurl. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void pinIsSet() {
        AppPreferences.putString(RuntimeEnvironment.getApplication(), "passwordValue", "1234");
        AppPreferences.putString(RuntimeEnvironment.getApplication(), "key_answer", "owner@localhost");
    }

    private static void serve(HttpServer server, String path, byte[] body) {
        // Each request gets a 200 with the exact body length, and then the exchange is closed.
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    @Test
    public void houseAdShowsWhenNetworksHaveNone() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8089), 0);
        // The media URL points back at this server, so both the list and the image come from
        // /ads.json and /ad.png.
        serve(server, "/ads.json", "[{\"media\": \"http://localhost:8089/ad.png\", \"store\": \"market://details?id=house.app\"}]".getBytes());
        // The launcher icon is served as a real PNG so BitmapFactory can decode it.
        serve(server, "/ad.png", Files.readAllBytes(Paths.get("src/main/res/mipmap/ic_launcher.png")));
        server.start();
        try {
            Activity login = launch();
            ImageView freeapp = login.findViewById(R.id.freeapp);
            // Polls for up to ten seconds while running main-thread work, since the list and the
            // image load on background tasks.
            assertTrue(waitFor(() -> freeapp.getDrawable() != null));
            assertEquals(View.VISIBLE, freeapp.getVisibility());
            freeapp.performClick();
            Intent store = shadowOf(login).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=house.app", store.getDataString());
        } finally {
            // Stopped in finally, so the port is freed even after a failed assertion.
            server.stop(0);
        }
    }

    @Test
    public void nothingServedShowsNothing() throws Exception {
        Activity login = launch();
        ImageView freeapp = login.findViewById(R.id.freeapp);
        assertFalse(waitFor(() -> freeapp.getVisibility() == View.VISIBLE));
        assertNull(freeapp.getDrawable());
    }
}
