/*
 * Inflates side_nav_help and returns it as the fragment's view; it keeps no state and sets no
 * handlers.
 */
package com.zenvavex.tiwari.bluepayer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The drawer's Help screen.
 */
public class menu_help extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager, which would fail if the view
        // already had a parent.
        return inflater.inflate(R.layout.side_nav_help, container, false);
    }
}
