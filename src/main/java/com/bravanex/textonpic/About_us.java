/*
 * Shows the credits screen by inflating the about_us layout, with no state or behaviour of its
 * own.
 */
package com.bravanex.textonpic;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Credits screen, opened from the menu's "Credit" item.
 */
public class About_us extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
    }
}
