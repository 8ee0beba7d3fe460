package com.ixtadex.inspect4all.whatsnew;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtadex.incontrol.klepierre.R;

import app.endpoint.ViewActionListener;

/**
 * What is new in this version; the close button slides it away.
 */
public class WhatsNewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_new);
        findViewById(R.id.whatsNewCloseButton).setOnClickListener(new ViewActionListener(this));
    }
}
