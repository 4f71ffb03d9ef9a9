/*
 * Each public dialog builds a Job that writes one side from the other and hands it to confirm,
 * which runs it only after the user taps the verb button. Locking streams a file, or a folder
 * zipped by zipTree, through cipherOut; unlocking reads through cipherIn and either copies the
 * bytes or unpacks the zip entries. The key comes from cipher, which makes it on first use, so
 * lock and unlock must share the same preferences.
 */
package com.norverio.filefolderlocker.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Base64;
import android.widget.Toast;

import com.norverio.filefolderlocker.ListFolder;
import com.norverio.filefolderlocker.filemngr.FileInfo;
import com.norverio.filefolderlocker.prefs.AppPreferences;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// Locks a file into NAME.asb and a folder into NAME.fasb (its tree as a zip), encrypted with AES
// under a key made once and kept in the preferences, so a new PIN still opens what was locked before.
public class LockerDialogs {

    private static final String KEY_PREF = "lock_key";

    /**
     * Lets the lock and unlock bodies throw checked I/O and crypto exceptions, so confirm can
     * catch both in one place and clean up.
     */
    private interface Job {
        void run() throws IOException, GeneralSecurityException;
    }

    public static void encryptionDialog(final Activity activity, FileInfo fileInfo) {
        final File file = new File(fileInfo.getPath());
        // The suffix marks the kind: a directory Docs becomes Docs.fasb holding a zip, and a file
        // notes.txt becomes notes.txt.asb.
        final File locked = new File(file.getPath() + (file.isDirectory() ? ".fasb" : ".asb"));
        confirm(activity, "Lock", file, locked, new Job() {
            public void run() throws IOException, GeneralSecurityException {
                try (OutputStream out = cipherOut(activity, locked)) {
                    if (file.isDirectory()) {
                        ZipOutputStream zip = new ZipOutputStream(out);
                        zipTree(zip, file, "");
                        // finish writes the zip's central directory into out without closing it;
                        // the enclosing try then closes the cipher stream, which writes the last
                        // padded block.
                        zip.finish();
                    } else {
                        copy(new FileInputStream(file), out);
                    }
                }
            }
        });
    }

    public static void decryptionDialog(final Activity activity, final File locked) {
        // Dropping the last extension gives back the original name: notes.txt.asb unlocks to
        // notes.txt.
        final File file = unlockedFile(locked);
        confirm(activity, "Unlock", locked, file, new Job() {
            public void run() throws IOException, GeneralSecurityException {
                copy(cipherIn(activity, locked), new FileOutputStream(file));
            }
        });
    }

    public static void decryptionFolderDialog(final Activity activity, final File locked) {
        final File folder = unlockedFile(locked);
        confirm(activity, "Unlock", locked, folder, new Job() {
            public void run() throws IOException, GeneralSecurityException {
                // Made first, so an archive with no entries still restores an empty folder.
                folder.mkdirs();
                try (ZipInputStream zip = new ZipInputStream(cipherIn(activity, locked))) {
                    for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                        File target = new File(folder, entry.getName());
                        if (entry.isDirectory()) {
                            target.mkdirs();
                        } else {
                            // Parents are made in case a file entry arrives before, or without,
                            // its directory entry.
                            target.getParentFile().mkdirs();
                            try (OutputStream out = new FileOutputStream(target)) {
                                // pump stops at the end of the current entry and leaves zip open
                                // for the next getNextEntry.
                                pump(zip, out);
                            }
                        }
                    }
                }
            }
        });
    }

    public static void unreadableFileDialog(Activity activity, String name) {
        new AlertDialog.Builder(activity)
                .setTitle("Can't read")
                .setMessage(name + " can't be read.")
                .setPositiveButton("OK", null)
                .show();
    }

    // asks first; then writes `to` from `from`, deletes `from` and shows the folder again
    private static void confirm(final Activity activity, final String verb, final File from, final File to, final Job job) {
        new AlertDialog.Builder(activity)
                .setTitle(verb)
                .setMessage(verb + " " + from.getName() + "?")
                .setPositiveButton(verb, (dialog, which) -> {
                    try {
                        job.run();
                        // The source is removed only after job.run returned, so a failed lock or
                        // unlock keeps the original.
                        delete(from);
                    } catch (IOException | GeneralSecurityException e) {
                        // Removes the half-written target, so a failure leaves no partial .asb,
                        // .fasb or unpacked copy.
                        delete(to);
                        Toast.makeText(activity, verb + " failed: " + from.getName(), Toast.LENGTH_SHORT).show();
                    }
                    // Runs after success and failure alike, so the list shows whichever files now
                    // exist in that folder.
                    ListFolder.fill(from.getParentFile(), activity);
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private static File unlockedFile(File locked) {
        String path = locked.getPath();
        return new File(path.substring(0, path.lastIndexOf('.')));
    }

    /**
     * Recursive: each directory adds an entry ending in '/' and then its children under that
     * prefix, so Docs/sub/b.bin becomes entry sub/b.bin; the top folder itself gets no entry.
     */
    private static void zipTree(ZipOutputStream zip, File dir, String prefix) throws IOException {
        for (File child : dir.listFiles()) {
            String name = prefix + child.getName();
            if (child.isDirectory()) {
                zip.putNextEntry(new ZipEntry(name + "/"));
                zipTree(zip, child, name + "/");
            } else {
                zip.putNextEntry(new ZipEntry(name));
                try (InputStream in = new FileInputStream(child)) {
                    pump(in, zip);
                }
            }
        }
    }

    /**
     * Closes both streams when pumping ends or fails; pump alone leaves them open.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try (InputStream i = in; OutputStream o = out) {
            pump(i, o);
        }
    }

    /**
     * Copies in 8 KiB chunks until read returns -1, writing only the n bytes each read filled.
     */
    private static void pump(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * Depth-first: children go before their parent, since File.delete removes a directory only
     * when empty. A plain file's listFiles is null, so it is deleted directly.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    // the file starts with the random IV, then the AES/CBC cipher text
    private static OutputStream cipherOut(Activity activity, File file) throws IOException, GeneralSecurityException {
        // 16 bytes, one AES block, as CBC needs; a fresh random IV per file keeps equal plaintexts
        // from giving equal cipher text.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        OutputStream out = new FileOutputStream(file);
        out.write(iv);
        return new CipherOutputStream(out, cipher(activity, Cipher.ENCRYPT_MODE, iv));
    }

    private static InputStream cipherIn(Activity activity, File file) throws IOException, GeneralSecurityException {
        // readFully throws EOFException on a file shorter than 16 bytes instead of returning a
        // short read.
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        byte[] iv = new byte[16];
        try {
            in.readFully(iv);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        return new CipherInputStream(in, cipher(activity, Cipher.DECRYPT_MODE, iv));
    }

    private static Cipher cipher(Activity activity, int mode, byte[] iv) throws GeneralSecurityException {
        // When the preference is unset, a random 16-byte AES-128 key is made, stored as Base64 and
        // reused by every later call.
        String key = AppPreferences.getString(activity, KEY_PREF, "");
        if (key.isEmpty()) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            AppPreferences.putString(activity, KEY_PREF, key);
        }
        // PKCS5Padding always adds 1 to 16 bytes, so a 32-byte file becomes 16 IV bytes plus 48
        // cipher bytes, 64 in all.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
