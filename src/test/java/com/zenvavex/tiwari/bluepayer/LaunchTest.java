/*
 * Checks what a launch puts in the lists from the device's media library. The all-songs list is in
 * name order and leaves out non-MPEG files and songs with no MIME type; the top list is its first
 * eight; the recent list is capped at twenty. It also checks that the welcome screen appears only
 * once, that the scan waits for the storage permission, and that an empty library shows a toast.
 */
package com.zenvavex.tiwari.bluepayer;

import android.support.v7.widget.RecyclerView;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import device.MediaStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Reads mData from the list's songsRecyclerVieAdapter, so the titles are the ones the
        // adapter holds.
        for (song_template st : ((songsRecyclerVieAdapter) list.getAdapter()).mData) {
            titles.add(st.getSongTitle());
        }
        return titles;
    }

    @Test
    public void launchFillsTopRecentAndAllFromTheLibraryLeavingOutNonMpeg() throws Exception {
        songs(10);
        song("Artist B", "Album B", "Memo.ogg", 5);
        MainActivity activity = launch();
        List<String> all = titles(activity.findViewById(R.id.allsongs_recyclerView));
        // Titles sort as strings, which puts A10 between A1 and A2.
        assertEquals(List.of("A1", "A10", "A2", "A3", "A4", "A5", "A6", "A7", "A8", "A9"), all);
        assertEquals(all.subList(0, 8), titles(activity.findViewById(R.id.top_recyclerView)));
        List<String> recent = titles(activity.findViewById(R.id.recents_recyclerView));
        // A9 is scanned last, so it heads the newest-first list; all ten fit under the cap.
        assertEquals("A9", recent.get(0));
        assertEquals(10, recent.size());
    }

    @Test
    public void recentKeepsTheNewestTwentySongs() throws Exception {
        songs(25);
        List<String> recent = titles(launch().findViewById(R.id.recents_recyclerView));
        // scanned in name order A1, A10..A19, A2, A20..A25, A3..A9: the first five are dropped
        assertEquals(20, recent.size());
        assertEquals("A9", recent.get(0));
        // A14 is the oldest song kept; A1 and A10 to A13 were scanned before it.
        assertEquals("A14", recent.get(19));
    }

    @Test
    public void welcomeScreenOnlyOnFirstLaunch() throws Exception {
        MainActivity first = launch();
        next(first, firstStartPopUp.class);
        MainActivity second = launch();
        Intent intent;
        // The loop drains every started intent until getNextStartedActivity returns null. The
        // permission request has no component, while any activity start, the welcome screen
        // included, has one.
        while ((intent = shadowOf(second).getNextStartedActivity()) != null) {
            assertNull(intent.getComponent());
        }
    }

    @Test
    public void theScanWaitsForTheStoragePermissionAndRunsOnceItIsGranted() throws Exception {
        songs(2);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertEquals(0, titles(main.get().findViewById(R.id.allsongs_recyclerView)).size());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Called directly, as the system would call it after the user allows the request; the list
        // then fills without a relaunch.
        main.get().onRequestPermissionsResult(7, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(List.of("A1", "A2"), titles(main.get().findViewById(R.id.allsongs_recyclerView)));
    }

    /** A MediaStore that gives the song A1 no MIME type. */
    public static class NoMimeTypeForA1 extends MediaStoreProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Wraps the base provider's cursor and replaces only the mime_type of the row titled
            // A1 with null.
            return new CursorWrapper(super.query(uri, projection, selection, args, order)) {
                @Override
                public String getString(int column) {
                    // The inner getString for the title column goes to super, since title is not
                    // mime_type, so the check recurses only one level.
                    return getColumnName(column).equals("mime_type") && "A1".equals(getString(getColumnIndex("title")))
                            ? null : super.getString(column);
                }
            };
        }
    }

    @Test
    public void aSongWithoutMimeTypeIsLeftOut() throws Exception {
        songs(2);
        // Registered under the authority "media", which MediaStore content URIs use, so the app's
        // scan reads through this provider.
        Robolectric.setupContentProvider(NoMimeTypeForA1.class, "media");
        assertEquals(List.of("A2"), titles(launch().findViewById(R.id.allsongs_recyclerView)));
    }

    @Test
    public void noMusicShowsToastAndEmptyLists() {
        MainActivity activity = launch();
        // The music folder is empty, so the scan finds nothing; the toast text is matched exactly.
        assertEquals("No Music Found on SD Card.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, titles(activity.findViewById(R.id.allsongs_recyclerView)).size());
    }
}
