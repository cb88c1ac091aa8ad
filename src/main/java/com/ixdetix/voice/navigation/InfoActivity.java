package com.ixdetix.voice.navigation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * About screen: what the app does, with a back arrow.
 */
public class InfoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        EUGeneralClass.SetUpActionBar(this, R.string.lbl_header_info);
    }
}
