/*
 * Reads the rating text from the launching Intent's "TEXT" extra and loads the photo at
 * Common.fileUri through Glide. Both happen once, in onCreate, so a later change to Common.fileUri
 * shows only when the activity is created again.
 */
package com.elroVan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;

/**
 * Shows the photo in Common.fileUri with the rating text that CameraActivity hands on as "TEXT".
 */
public class MainActivity extends AppCompatActivity {

    private ImageView image;
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        image=findViewById(R.id.image);
        text=findViewById(R.id.text);

        // A missing extra gives null, and the TextView then shows empty text.
        text.setText(getIntent().getStringExtra("TEXT"));
        // Same Uri for every capture, so skip Glide's cached copy as CameraActivity does.
        Glide.with(this)
                .loadFromMediaStore(Common.fileUri)
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .into(image);
    }
}
