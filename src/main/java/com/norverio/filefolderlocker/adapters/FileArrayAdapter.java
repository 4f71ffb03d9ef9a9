/*
 * ArrayAdapter that draws FileInfo rows with a name, a path, a type icon and a lock button,
 * reusing recycled row views. For each row except those whose image is directory_up, the lock
 * button shows ic_unlock when the path ends in ".fasb" or ".asb" and ic_lock otherwise. Tapping
 * the button checks that the file can be read. Readable files then go to the LockerDialogs
 * decryption or encryption dialog, chosen by the item's name suffix, and unreadable files go to
 * the unreadable-file dialog.
 */
package com.norverio.filefolderlocker.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norverio.filefolderlocker.R;
import com.norverio.filefolderlocker.dialogs.LockerDialogs;
import com.norverio.filefolderlocker.filemngr.FileInfo;

import java.io.File;
import java.util.List;

public class FileArrayAdapter extends ArrayAdapter<FileInfo> {
    /**
     * Holds the row most recently bound by getView. Each call overwrites it, so it describes only
     * the row currently being bound.
     */
    FileInfo item;
    private Activity c;
    private int id;
    private List<FileInfo> items;
    private String state;

    public FileArrayAdapter(Activity context, int textViewResourceId,
                            List<FileInfo> fileInfoList, String state) {
        super(context, textViewResourceId, fileInfoList);
        c = context;
        id = textViewResourceId;
        items = fileInfoList;

        this.state = state;
    }

    public FileArrayAdapter(Activity context, int textViewResourceId,
                            List<FileInfo> fileInfoList) {
        super(context, textViewResourceId, fileInfoList);
        c = context;
        id = textViewResourceId;
        items = fileInfoList;
    }

    /**
     * Reads straight from the list reference given to the constructor, so any later change the
     * caller makes to that list shows up here.
     */
    @Override
    public FileInfo getItem(int i) {
        return items.get(i);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Inflates a new row only when no recycled view is supplied; otherwise the old row's views
        // are refilled below.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(id, null);
        }
        item = items.get(position);
        if (item != null) {
            TextView filename = v.findViewById(R.id.TextView01);
            TextView filepath = v.findViewById(R.id.TextView02);

            ImageView icon = v.findViewById(R.id.fd_Icon1);
            ImageView lockIcon = v.findViewById(R.id.imageAdd);


            int image = item.getImage();
            if (image != R.mipmap.directory_up) {
                lockIcon.setImageResource(R.drawable.ic_lock);
            }
            if (image == R.mipmap.directory_up) {
                lockIcon.setClickable(false);
            }
            // A path ending in ".fasb" or ".asb" gets the unlock icon and every other path gets
            // the lock icon, so a path like "a.jpg.asb" shows unlocked.
            if (image != R.mipmap.directory_up && item.getPath() != null) {

                lockIcon.setImageDrawable(c.getResources().getDrawable(R.drawable.ic_lock));

                if (item.getPath().endsWith(".fasb") || item.getPath().endsWith(".asb")) {
                    lockIcon.setImageDrawable(c.getResources().getDrawable(R.drawable.ic_unlock));
                } else {
                    lockIcon.setImageDrawable(c.getResources().getDrawable(R.drawable.ic_lock));
                }
            }
            icon.setImageResource(image);

            if (filename != null)
                filename.setText(item.getName());
            if (filepath != null)
                filepath.setText(item.getPath());


            // The listener looks the item up by position when it is clicked instead of using the
            // item field, which later getView calls will have replaced.
            lockIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    File f = new File(getItem(position).getPath());

                    // Only readable files reach the encrypt or decrypt choice.
                    if (f.canRead()) {


                        // Unlike the icon, which is chosen by the path, the action is chosen by
                        // the name: ".fasb" opens the folder decryption dialog, ".asb" opens the
                        // file decryption dialog, and any other name opens the encryption dialog
                        // with the whole FileInfo.
                        if (getItem(position).getName().endsWith(".fasb")) {
                            LockerDialogs.decryptionFolderDialog(c, new File(getItem(position).getPath()));
                        } else if (getItem(position).getName().endsWith(".asb")) {

                            LockerDialogs.decryptionDialog(c, new File(getItem(position).getPath()));

                        } else {

                            Toast.makeText(c, "pos= " + position + getItem(position) + getItem(position).getName(), Toast.LENGTH_SHORT).show();
                            LockerDialogs.encryptionDialog(c, getItem(position));
                        }

                    } else {

                        LockerDialogs.unreadableFileDialog(c, getItem(position).getName());
                    }
                }
            });


        }
        return v;
    }
}
