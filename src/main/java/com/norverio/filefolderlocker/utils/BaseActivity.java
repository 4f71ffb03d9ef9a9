package com.norverio.filefolderlocker.utils;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    // runs when the banner ads all failed, to show the house ad instead
    public abstract void onAdFailedToLoad(int errorCode);
}
