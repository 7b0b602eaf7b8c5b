/*
 * Checks the playlist screens: creating playlists by name from the Playlists tab, deleting one on
 * a confirmed long press, and opening a playlist whose stored songs include one with a deleted
 * file. Each playlist is stored as a database table named after it, so tableExists looks the name
 * up in sqlite_master. create expects the Playlists tab to be on screen, and titles is also used
 * by other test classes.
 */
package com.zenvavex.tiwari.bluepayer;

import android.app.Dialog;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlaylistTest extends AppTestBase {

    /**
     * Reads the userNameDisplay text of each laid-out child; playlist rows and playlist song rows
     * both show their names in a view with this id.
     */
    static List<String> rows(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.userNameDisplay)).getText().toString());
        }
        return titles;
    }

    static RecyclerView playlists(MainActivity main) {
        // While the Playlists tab is shown, this id finds its list of playlists; on the songs tab
        // the same id finds the song list.
        return main.findViewById(R.id.allsongs_recyclerView);
    }

    static void create(MainActivity main, String name) {
        main.findViewById(R.id.add_playlist_button).performClick();
        // The latest dialog is the one the add button just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.playlistnameView)).setText(name);
        dialog.findViewById(R.id.createPlaylistOk).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    static boolean tableExists(String name) {
        // True only when exactly one table has that name. The name is passed as a bound argument,
        // so quotes in it need no escaping.
        return DatabaseUtils.queryNumEntries(MainActivity._songs_database_helper.getReadableDatabase(),
                "sqlite_master", "type='table' AND name=?", new String[]{name}) == 1;
    }

    @Test
    public void playlistsAreCreatedByNameAndDeletedOnConfirmedLongPress() throws Exception {
        songs(1);
        MainActivity main = launch();
        NavigationTest.tab(main, R.id.navigation_playlist);
        create(main, "Chill");
        assertEquals("Created Playlist", ShadowToast.getTextOfLatestToast());
        // A blank name fails, and so does "chill", which differs from Chill only in case.
        create(main, "");
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        create(main, "chill");
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        create(main, "Jazz");
        assertEquals(List.of("Chill", "Jazz"), rows(playlists(main)));

        // Long-pressing the first row opens a confirm dialog, and cancelling keeps both the row
        // and its table.
        playlists(main).getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelDeleteThisButton).performClick();
        idle();
        assertEquals(List.of("Chill", "Jazz"), rows(playlists(main)));
        assertTrue(tableExists("Chill"));

        // Confirming removes the row and drops the table as well.
        playlists(main).getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteThisButton).performClick();
        idle();
        assertEquals(List.of("Jazz"), rows(playlists(main)));
        assertFalse(tableExists("Chill"));
    }

    @Test
    public void aPlaylistOpensWithItsSongsLessTheGoneOnesAndATapPlaysItFromItsFirstSong() throws Exception {
        songs(3);
        MainActivity main = launch();
        // The adapter's list is copied into a new ArrayList, so later changes to the adapter's
        // list do not affect the songs kept here.
        List<song_template> library = new ArrayList<>(((songsRecyclerVieAdapter) ((RecyclerView)
                main.findViewById(R.id.allsongs_recyclerView)).getAdapter()).mData);
        NavigationTest.tab(main, R.id.navigation_playlist);
        // The name holds spaces and quotes, so as a table name it must be quoted with its inner
        // quotes doubled, as in the count below.
        String name = "Rock 'n' Roll";
        create(main, name);
        assertEquals(List.of(name), rows(playlists(main)));
        SQLiteDatabase db = MainActivity._songs_database_helper.getWritableDatabase();
        // Songs are added in the order A3, A1, A2.
        for (int i : new int[]{2, 0, 1}) {
            database_helper.addThisToPlaylist(name, library.get(i), db);
        }
        // Deleting A1's file makes it the gone song that the opened playlist leaves out.
        new java.io.File(library.get(0).getSongPath()).delete();

        tap(playlists(main), 0);
        PlaylistView list = next(main, PlaylistView.class);
        assertEquals(name, ((TextView) list.findViewById(R.id.textViewSongs)).getText().toString());
        assertEquals(List.of("A3", "A2"), rows(list.findViewById(R.id.playlist_songs_recyclerView)));
        // Three songs were added and two rows remain, so opening the playlist deleted the gone
        // song's row from the table rather than only hiding it.
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "'Rock ''n'' Roll'"));

        // the Playlist queue, like the Artist and Album ones, always starts at its first song
        MediaPlayer before = songs_fragment.mediaPlayer;
        // Tapping row 1, which is A2, still starts the queue at A3, the playlist's first song.
        tap(list.findViewById(R.id.playlist_songs_recyclerView), 1);
        PlayerView player = next(list, PlayerView.class);
        // The MediaPlayer that songs_fragment held before the tap has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
        assertEquals("A3", ((TextView) player.findViewById(R.id.playerSongTitleView)).getText().toString());
        assertEquals(List.of("A3", "A2"), titles(PlayerView.queueSongssList));
        assertTrue(PlayerView.mediaPlayer.isPlaying());
        assertEquals(30000, PlayerView.mediaPlayer.getDuration());
    }

    static List<String> titles(List<song_template> songs) {
        List<String> titles = new ArrayList<>();
        for (song_template st : songs) {
            titles.add(st.getSongTitle());
        }
        return titles;
    }
}
