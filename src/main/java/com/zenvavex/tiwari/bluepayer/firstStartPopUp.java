package com.zenvavex.tiwari.bluepayer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The welcome screen MainActivity shows once, on the first launch. Back closes it.
 */
public class firstStartPopUp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_start_pop_up);
    }
}
