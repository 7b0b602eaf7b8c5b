/*
 * Checks the settings screen opened from the drawer: picking a profile picture and entering a name
 * and mood, then seeing them in the drawer header and after a new launch. The picture comes back
 * as a chooser result pointing at a content URI whose stream is an in-memory 30 by 20 PNG. The app
 * writes it to its private imageDir as profile.jpg and keeps the folder path, name and mood in the
 * userInfo preferences, which the next launch reads back.
 */
package com.zenvavex.tiwari.bluepayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static Drawable picture(MainActivity main, int id) {
        return ((ImageView) main.findViewById(id)).getDrawable();
    }

    @Test
    public void aPickedPictureANameAndAMoodGoToTheDrawerHeaderAndStayThere() throws Exception {
        songs(1);
        // A 30 by 20 solid red PNG lets the shown picture be recognised by its size alone.
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        MainActivity main = launch();
        // Before any picture is chosen, the header shows the defaultart drawable.
        assertEquals(R.drawable.defaultart, shadowOf(picture(main, R.id.profileDisplay)).getCreatedFromResId());
        NavigationTest.drawerItem(main, R.id.settings);
        main.findViewById(R.id.profile).performClick();
        // The profile view starts a chooser rather than a direct gallery intent, and that chooser
        // intent is the one answered below.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // what the gallery hands back: a content uri to read the picture from (Robolectric's
        // legacy graphics can't decode a file uri into an ImageView on SDK 35)
        Uri picked = Uri.parse("content://gallery/images/1");
        // Each read of the URI through the content resolver gets a fresh stream of the same PNG
        // bytes.
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        // A 30 by 20 drawable shows that the picked picture is displayed at its own size.
        assertEquals(30, picture(main, R.id.profile).getIntrinsicWidth());
        assertEquals(20, picture(main, R.id.profile).getIntrinsicHeight());
        File imageDir = main.getDir("imageDir", Context.MODE_PRIVATE);
        assertTrue(new File(imageDir, "profile.jpg").length() > 0);

        ((EditText) main.findViewById(R.id.username)).setText("Ann");
        ((EditText) main.findViewById(R.id.mood)).setText("Sunny");
        // Update copies the fields to both the header and the preferences in the same click, with
        // no looper run needed.
        main.findViewById(R.id.updateDataButton).performClick();
        assertEquals("Ann", text(main, R.id.userNameDisplay));
        assertEquals("Sunny", text(main, R.id.moodDisplay));
        assertEquals(30, picture(main, R.id.profileDisplay).getIntrinsicWidth());
        SharedPreferences info = main.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        assertEquals("Ann", info.getString("username", null));
        assertEquals("Sunny", info.getString("mood", null));
        // imageUri holds the folder's path rather than the file's, while the file name profile.jpg
        // stays fixed.
        assertEquals(imageDir.getAbsolutePath(), info.getString("imageUri", null));
        // a blank name keeps the one shown and saved
        ((EditText) main.findViewById(R.id.username)).setText("");
        main.findViewById(R.id.updateDataButton).performClick();
        assertEquals("Ann", text(main, R.id.userNameDisplay));
        assertEquals("Ann", info.getString("username", null));

        // A second launch reads the saved preferences and the saved picture back.
        MainActivity again = launch();
        assertEquals("Ann", text(again, R.id.userNameDisplay));
        assertEquals("Sunny", text(again, R.id.moodDisplay));
        // the header shows profile.jpg instead of its default picture, as at the first launch
        assertNotEquals(R.drawable.defaultart, shadowOf(picture(again, R.id.profileDisplay)).getCreatedFromResId());
    }
}
