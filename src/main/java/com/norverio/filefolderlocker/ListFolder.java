/*
 * Shows a file browser that starts at the last visited directory, saved under "FilePath" in
 * AppPreferences, or at the external storage root if none is saved. fill reads a directory, puts
 * subdirectories before files, chooses an icon from each file name's suffix, and gives the list to
 * FileArrayAdapter; tapping a directory calls fill on that directory. Back moves up to the parent
 * of the saved path. At the root it shows a rate-us dialog until the user has rated, and after
 * that two presses close the app. A custom banner loaded from a URL resource replaces the normal
 * banner when that ad fails to load.
 */
package com.norverio.filefolderlocker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.norverio.filefolderlocker.adapters.FileArrayAdapter;
import com.norverio.filefolderlocker.filemngr.FileInfo;
import com.norverio.filefolderlocker.prefs.AppPreferences;
import com.norverio.filefolderlocker.utils.AdsManager;
import com.norverio.filefolderlocker.utils.BaseActivity;
import com.norverio.filefolderlocker.utils.LoadImageTask;
import com.norverio.filefolderlocker.utils.PopupSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ListFolder extends BaseActivity{

	private ListView mylistview; 
	/**
	 * The entry tapped most recently, whether it is a file or a directory; it starts as the
	 * restored path.
	 */
	public File currentDir;
	private static String state;
	private Toast toast;
	
	private PackageManager pm; 
	private String packName;
	SharedPreferences mypref;
	private PopupSetting popupSetting;
	
	private ImageView imageView;

	/**
	 * Static so it takes the activity to update; each call saves file's path as "FilePath", and
	 * onCreate and onBackPressed read that value back.
	 */
	public static void fill ( File file, Activity activity){
        AppPreferences.putString(activity, "FilePath", file.getPath());
		// If listFiles returns null, the for loop throws, the catch shows the "can't be read"
		// toast, and the list shows only the ".." entry, or is empty at the root.
		File[] dirs = file.listFiles();
		activity.setTitle(" Current Dir: "+file.getName());
		List<FileInfo> fls = new ArrayList<FileInfo>();
		List<FileInfo> dir = new ArrayList<FileInfo>();
		try{
			for(File ff: dirs){
				// A directory is listed only if its name does not start with "." and its length()
				// is not 0; entries skipped here fall through to the hidden-or-empty branch below.
				if(ff.isDirectory() && !(ff.getName()).startsWith(".") && ff.length()!=0){
					dir.add(new FileInfo(ff.getName(),ff.getAbsolutePath(), (R.mipmap.directory_icon)));		
				}

				else if(ff.getName().startsWith(".", 0) || (ff.length()==0))
				{
					// hidden or empty entries are not listed
				}
				else if(ff.getName().endsWith("mp4") || ff.getName().endsWith("MP4") ||
						ff.getName().endsWith("avi") || ff.getName().endsWith("AVI") ||
						ff.getName().endsWith("3gp") || ff.getName().endsWith("3GP") ||
						ff.getName().endsWith("mkv") || ff.getName().endsWith("MKV") ||
						ff.getName().endsWith("mpeg") || ff.getName().endsWith("MPEG") ||
						ff.getName().endsWith("wmv") || ff.getName().endsWith("WMV"))
				{
					// Suffix checks match only all-lowercase or all-uppercase forms with no dot,
					// so "clip.Mp4" falls to the final branch, while a name like "foomp4" counts
					// as video.
					fls.add(new FileInfo(ff.getName(),ff.getAbsolutePath(), (R.mipmap.video_icon)));	
				}
				else if(ff.getName().endsWith("mp3") || ff.getName().endsWith("MP3") )
				{
					fls.add(new FileInfo(ff.getName(),ff.getAbsolutePath(), (R.mipmap.media_icon)));					
				}

				else if(ff.getName().endsWith("apk") || ff.getName().endsWith("APK"))
				{
					fls.add(new FileInfo(ff.getName(),ff.getAbsolutePath(), (R.mipmap.apk_icon)));					
				}
				else if(ff.getName().endsWith("asb") || ff.getName().endsWith("fasb"))
				{
					fls.add(new FileInfo(ff.getName(),ff.getAbsolutePath(), (R.mipmap.ic_launcher)));

				}
				else if(ff.getName().endsWith("jpg") || ff.getName().endsWith("JPG") ||
						ff.getName().endsWith("jpeg") || ff.getName().endsWith("JPEG") ||
						ff.getName().endsWith("png") || ff.getName().endsWith("PNG") ||
						ff.getName().endsWith("bmp") || ff.getName().endsWith("BMP")
						)
				{
					fls.add(new FileInfo(ff.getName(),ff.getAbsolutePath(), (R.mipmap.image_icon)));					
				}
				else
				{
					// Any file with an unrecognised suffix gets the image icon as well.
					fls.add(new FileInfo(ff.getName(),ff.getAbsolutePath(), (R.mipmap.image_icon)));
				}
			}
		}catch(Exception e){	
			Toast.makeText(activity, file.getName() + " can't be read.", Toast.LENGTH_SHORT).show();
		}
		// Directories come first and files follow; each group keeps the order that listFiles
		// returned.
		dir.addAll(fls);

		// The ".." entry points to the parent path and is left out only when the path equals the
		// external storage root, ignoring case.
		if(!file.getPath().equalsIgnoreCase(Environment.getExternalStorageDirectory().toString()))
			dir.add(0,new FileInfo("..",file.getParent(),(R.mipmap.directory_up)));
		FileArrayAdapter adapter = new FileArrayAdapter(activity,R.layout.file_view,dir, state);
		((ListView) activity.findViewById(R.id.mylist)).setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);

		toast = Toast.makeText(this, "press again for exit", Toast.LENGTH_SHORT);
		MyAdsManager.showBannerAds(this, getApplicationContext());
		MyAdsManager.showInterstitialAds();

		pm = getPackageManager();
		packName = getPackageName();
		mylistview = findViewById(R.id.mylist);

		getIntent().getExtras();
		// Restores the directory opened last, even from an earlier session, because fill saves
		// every directory it shows.
		currentDir = new File(AppPreferences.getString(this, "FilePath", Environment.getExternalStorageDirectory().toString()));

		fill(currentDir, this); 

		mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
				FileInfo o = (FileInfo) parent.getItemAtPosition(position); 
				currentDir =new File(o.getPath() ) ;
				// Only directories are opened; tapping a file leaves the current list in place.
				if (currentDir.isDirectory()) 
					fill(currentDir, ListFolder.this); 
			}	
		});

		imageView = findViewById(R.id.freeapp);
	}

	/**
	 * Fetches custom ads from the banneradurl string resource, shows the image of the first ad in
	 * imageView, and opens its store URL when the image is tapped.
	 */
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

		// A failed normal banner is replaced by the custom banner.
		loadBannerAD();

	}

	@Override
	public void onBackPressed () {
		// Moves up while the saved path is not the storage root; fill saves the parent, so each
		// back press climbs one more level.
		if(!Environment.getExternalStorageDirectory().toString().equalsIgnoreCase(AppPreferences.getString(this, "FilePath", Environment.getExternalStorageDirectory().toString())) &&
				!Environment.getExternalStorageDirectory().toString().equalsIgnoreCase("/") )
			fill(new File(AppPreferences.getString(this, "FilePath", Environment.getExternalStorageDirectory().toString())).getParentFile(), this);

		else
		{
			// mydialog assigns mypref, so it must run before the getBoolean call below.
			mydialog();	    
			if(mypref.getBoolean("hide", false)) {
				// After the user has rated, the first press at the root only shows the toast; a
				// press while that toast is still visible cancels it and exits.
				if (toast.getView().getWindowVisibility()!=View.VISIBLE) {
					toast.show();
				} else {
					toast.cancel();
					super.onBackPressed();
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			popupSetting = new PopupSetting(this);
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Uses popupSetting, which is set only in onOptionsItemSelected, so the settings item must
	 * have been chosen first.
	 */
	public void saveSecurityKey(View view) {
		popupSetting.saveRecovery(this);
	}

	public void mydialog()
	{
		// Once "hide" is true the dialog never appears again, and onBackPressed switches to the
		// press-twice exit.
		mypref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		if(!mypref.getBoolean("hide", false)) {

			final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			final SharedPreferences.Editor editor = mypref.edit();
			alertDialog.setTitle("Rate Us");
			// Not cancelable, so the dialog closes only through one of its three buttons.
			alertDialog.setCancelable(false);
			alertDialog.setMessage("Rate Us 5 Star To serve you better!!");
			alertDialog.setPositiveButton("Rate Us", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog,int which)
				{
					// commit writes the flag at once, before the store app opens.
					editor.putBoolean("hide", true);
					editor.commit();
					String link = "market://details?id="+packName;
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(link));
					startActivity(i);

				}
			});
			alertDialog.setNegativeButton("NO             ", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog,int which)
				{
					dialog.dismiss();
				}
			});

			alertDialog.setNeutralButton("Exit", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog,int which)
				{
					finish();
				}
			});


			alertDialog.show();
		}
	}
}
