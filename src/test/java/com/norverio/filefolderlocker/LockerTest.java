/*
 * Robolectric tests that drive the file list after a real PIN entry: unlockToFileList writes a
 * fixed tree into external storage, stores PIN 1234, taps it on the launched screen and follows to
 * the next activity. Helpers read the adapter's FileInfo rows as name:icon strings, build a row to
 * reach its lock icon, and tap the latest dialog's buttons. The tests cover listing and
 * navigation, locking and unlocking a file and a folder, and an entry deleted after it was listed.
 */
package com.norverio.filefolderlocker;

import static com.norverio.filefolderlocker.AppStart.follow;
import static com.norverio.filefolderlocker.AppStart.launch;
import static com.norverio.filefolderlocker.AppStart.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norverio.filefolderlocker.filemngr.FileInfo;
import com.norverio.filefolderlocker.prefs.AppPreferences;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Browsing the storage, locking and unlocking files and folders, an unreadable entry. */
@RunWith(RobolectricTestRunner.class)
public class LockerTest {

    private final File root = Environment.getExternalStorageDirectory();
    /**
     * Contains the word secret, so locked bytes without that word show the content was encrypted,
     * not just renamed.
     */
    private final byte[] secret = "my secret notes, my secret notes".getBytes();
    private Activity list;

    @Before
    public void unlockToFileList() throws Exception {
        write("notes.txt", secret);
        write("Docs/a.txt", secret);
        write("Docs/sub/b.bin", new byte[] {0, 1, 2, 3});
        write("song.mp3", secret);
        write("clip.mp4", secret);
        write("app.apk", secret);
        write("photo.jpg", secret);
        write("old.asb", secret);
        write(".hidden", secret);
        write("empty.txt", new byte[0]);
        AppPreferences.putString(RuntimeEnvironment.getApplication(), "passwordValue", "1234");
        AppPreferences.putString(RuntimeEnvironment.getApplication(), "key_answer", "owner@localhost");
        Activity login = launch();
        tap(login, "1234");
        // follow delivers the keypad's posted work and moves on to the activity the correct PIN
        // opened.
        list = follow(login);
    }

    private void write(String name, byte[] bytes) throws Exception {
        File file = new File(root, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }

    private List<String> rows() {
        ListAdapter adapter = ((ListView) list.findViewById(R.id.mylist)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            FileInfo item = (FileInfo) adapter.getItem(i);
            // Each row becomes name:icon resource name, such as Docs:directory_icon, so one string
            // checks both label and icon.
            rows.add(item.getName() + ":" + list.getResources().getResourceEntryName(item.getImage()));
        }
        return rows;
    }

    private ImageView lockIcon(String name) {
        ListView listView = list.findViewById(R.id.mylist);
        // Matches the name exactly up to the colon, so notes.txt does not pick the row
        // notes.txt.asb.
        int position = rows().indexOf(rows().stream().filter(r -> r.startsWith(name + ":")).findFirst().get());
        // The adapter builds the row, so the icon carries the same click handling as a row on
        // screen.
        View row = listView.getAdapter().getView(position, null, listView);
        return row.findViewById(R.id.imageAdd);
    }

    private static void tapDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Idling delivers any work the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapLockIconAndConfirm(String name) {
        lockIcon(name).performClick();
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void browseStorage() {
        List<String> rows = rows();
        // Folders come first; the order of the other rows isn't asserted, so they are sorted
        // before comparing.
        assertEquals("Docs:directory_icon", rows.get(0));
        List<String> files = new ArrayList<>(rows.subList(1, rows.size()));
        Collections.sort(files);
        // The expected list leaves out .hidden and empty.txt, and shows old.asb with ic_launcher.
        assertEquals(List.of("app.apk:apk_icon", "clip.mp4:video_icon", "notes.txt:image_icon",
                "old.asb:ic_launcher", "photo.jpg:image_icon", "song.mp3:media_icon"), files);

        ListView listView = list.findViewById(R.id.mylist);
        listView.performItemClick(null, 0, 0);
        // Opening a folder is expected to save its path under FilePath and list a .. row first.
        assertEquals(new File(root, "Docs").getPath(), AppPreferences.getString(list, "FilePath", ""));
        assertEquals(List.of("..:directory_up", "sub:directory_icon", "a.txt:image_icon"), rows());
        listView.performItemClick(null, 1, 0);
        assertEquals(List.of("..:directory_up", "b.bin:image_icon"), rows());

        // Two back presses climb from Docs/sub to the root; a third at the root asks to rate the
        // app.
        list.onBackPressed();
        list.onBackPressed();
        assertEquals(root.getPath(), AppPreferences.getString(list, "FilePath", ""));
        list.onBackPressed();
        assertEquals("Rate Us", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The neutral button finishes the activity; later the positive one opens this app's store
        // page.
        tapDialogButton(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(list.isFinishing());
        list.onBackPressed();
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.norverio.filefolderlocker",
                shadowOf(list).getNextStartedActivity().getDataString());
    }

    @Test
    public void lockAndUnlockFile() throws Exception {
        tapLockIconAndConfirm("notes.txt");
        File locked = new File(root, "notes.txt.asb");
        assertFalse(new File(root, "notes.txt").exists());
        // Read as ISO-8859-1 so every byte maps to one char and the plaintext word would show if
        // stored unencrypted.
        assertFalse(new String(Files.readAllBytes(locked.toPath()), "ISO-8859-1").contains("secret"));
        assertEquals(R.drawable.ic_unlock, shadowOf(lockIcon("notes.txt.asb").getDrawable()).getCreatedFromResId());

        tapLockIconAndConfirm("notes.txt.asb");
        assertFalse(locked.exists());
        assertArrayEquals(secret, Files.readAllBytes(new File(root, "notes.txt").toPath()));
        assertTrue(rows().contains("notes.txt:image_icon"));
    }

    @Test
    public void lockAndUnlockFolder() throws Exception {
        tapLockIconAndConfirm("Docs");
        File locked = new File(root, "Docs.fasb");
        assertFalse(new File(root, "Docs").exists());
        // The whole folder becomes one regular file.
        assertTrue(locked.isFile());
        assertFalse(new String(Files.readAllBytes(locked.toPath()), "ISO-8859-1").contains("secret"));

        tapLockIconAndConfirm("Docs.fasb");
        assertFalse(locked.exists());
        assertArrayEquals(secret, Files.readAllBytes(new File(root, "Docs/a.txt").toPath()));
        // The nested folder and the binary content both survive the zip round trip.
        assertArrayEquals(new byte[] {0, 1, 2, 3}, Files.readAllBytes(new File(root, "Docs/sub/b.bin").toPath()));
    }

    @Test
    public void unreadableEntryIsTold() {
        ImageView icon = lockIcon("photo.jpg");
        // Deleted after its row was built, so the icon is still offered when tapped.
        new File(root, "photo.jpg").delete();
        icon.performClick();
        assertEquals("photo.jpg can't be read.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // No locked copy appears for a file that no longer exists.
        assertFalse(new File(root, "photo.jpg.asb").exists());
    }
}
