/*
 * Inflates side_nav_info and writes the version text from the package manager's entry for this
 * app; the rest of the layout stays as inflated.
 */
package com.zenvavex.tiwari.bluepayer;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The drawer's Info screen: the app's name and its version from the manifest.
 */
public class menu_info extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.side_nav_info, container, false);
        try {
            // Flags 0 ask only for the basic entry; versionName is the manifest's
            // android:versionName, so versionName 1.2 is shown as "Version 1.2".
            String version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
            ((TextView) view.findViewById(R.id.versionView)).setText("Version " + version);
        } catch (PackageManager.NameNotFoundException e) {
            // When the lookup fails, the trace is printed and the view is returned with its
            // version text unset.
            e.printStackTrace();
        }
        return view;
    }
}
