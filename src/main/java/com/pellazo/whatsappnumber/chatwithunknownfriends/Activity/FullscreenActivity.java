/*
 * Glide loads the link from the intent's "full" string extra into the full_image view.
 * BuilderManager's Open button for a chat supplies that extra.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pellazo.whatsappnumber.chatwithunknownfriends.R;

/**
 * Shows the image whose link comes in the "full" extra over the whole screen.
 */
public class FullscreenActivity extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the lookup because full_image exists only after inflation.
        setContentView(R.layout.activity_fullscreen);
        Glide.with(this).load(getIntent().getStringExtra("full")).into((ImageView) findViewById(R.id.full_image));
    }
}
