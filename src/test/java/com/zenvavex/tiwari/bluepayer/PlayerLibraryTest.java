/*
 * Checks what the player's like and add-to-playlist buttons store. Favourites are read back
 * through the Favourites tab, and playlists are read straight from the app's SQLite database. Each
 * playlist is its own table named after it and listed in _playlists_tb, so rows() can query a
 * playlist's songs by quoting its name as a table. The dialog helpers work on Robolectric's latest
 * dialog, so each must run right after the click that opens its dialog.
 */
package com.zenvavex.tiwari.bluepayer;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** What the player's like and add-to-playlist buttons leave in the library. */
public class PlayerLibraryTest extends AppTestBase {

    /**
     * Selects a bottom tab and runs the looper, so the tab's fragment is in place before its views
     * are read.
     */
    static void tab(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(item);
        idle();
    }

    static List<String> favourites(MainActivity main) {
        tab(main, R.id.navigation_favourite);
        // Reads the Favourites screen rather than the database, so the test sees what that screen
        // actually lists.
        return LaunchTest.titles(main.findViewById(R.id.favourite_recyclerView));
    }

    /** The first column of what sql selects. */
    static List<String> rows(String sql) {
        SQLiteDatabase db = MainActivity._songs_database_helper.getWritableDatabase();
        List<String> rows = new ArrayList<>();
        // try-with-resources closes the cursor even when a read fails. Only column 0 is read, as a
        // string, so a query with several columns yields only its first.
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0));
            }
        }
        return rows;
    }

    /** In the player: add to playlist, the picker's new-playlist button, then name. */
    static void addToNew(PlayerView player, String name) {
        player.findViewById(R.id.add_this_to_playlist).performClick();
        idle();
        // At this point the latest dialog is the playlist picker, and its new-playlist button
        // opens the name dialog that name() then fills.
        ShadowDialog.getLatestDialog().findViewById(R.id.createPlaylistButtonPopup).performClick();
        idle();
        name(name);
    }

    /** Types name into the open name dialog and presses its OK. */
    static void name(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.playlistnameView)).setText(name);
        dialog.findViewById(R.id.createPlaylistOk).performClick();
        idle();
        // The dialog closes on OK whether or not the name is accepted; the empty-name case below
        // relies on this as well.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void likeAddsTheSongToFavouritesAndUnlikeTakesItOff() throws Exception {
        songs(3);
        MainActivity main = launch();
        // Row 1 of the all-songs list is A2, the second seeded song.
        View like = PlayerTest.play(main, R.id.allsongs_recyclerView, 1).findViewById(R.id.favouriteButton);
        like.performClick();
        assertEquals(List.of("A2"), favourites(main));
        // A second click on the same button undoes the like, leaving Favourites empty.
        like.performClick();
        assertEquals(List.of(), favourites(main));
    }

    @Test
    public void addToPlaylistAddsTheSongToAListedOrANewlyNamedPlaylist() throws Exception {
        songs(3);
        MainActivity main = launch();
        // A playlist is made from the Playlists tab first, so the picker has exactly one entry to
        // offer.
        tab(main, R.id.navigation_playlist);
        main.findViewById(R.id.add_playlist_button).performClick();
        idle();
        name("Mix");
        // The toast from creating Mix is cleared, so later checks read only toasts raised by the
        // player's buttons.
        ShadowToast.reset();
        tab(main, R.id.navigation_songs);
        PlayerView player = PlayerTest.play(main, R.id.allsongs_recyclerView, 1);

        player.findViewById(R.id.add_this_to_playlist).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView playlists = picker.findViewById(R.id.selectPlaylistRecyclerView);
        assertEquals(1, playlists.getAdapter().getItemCount());
        // Choosing a listed playlist writes the playing song into that playlist's table and closes
        // the picker.
        tap(playlists, 0);
        assertEquals(List.of("A2"), rows("SELECT _song_title FROM 'Mix'"));
        assertFalse(picker.isShowing());

        addToNew(player, "Road");
        assertEquals("Created Playlist", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("A2"), rows("SELECT _song_title FROM 'Road'"));

        // The schema is taken before the blank-name attempt, so any table created for that attempt
        // would show up in the later comparison.
        List<String> tables = rows("SELECT name FROM sqlite_master");
        addToNew(player, "");
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        // Only Mix and Road are listed, in the order they were created: the blank name added
        // neither a row here nor a table.
        assertEquals(List.of("Mix", "Road"), rows("SELECT _playlist_name_ FROM _playlists_tb"));
        assertEquals(tables, rows("SELECT name FROM sqlite_master"));
    }
}
