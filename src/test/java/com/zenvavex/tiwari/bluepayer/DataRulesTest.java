/*
 * Checks the database rules over two launches: a rescan rebuilds the song and recent tables,
 * favourite and playlist rows survive and are pointed by title at the rescanned songs, and
 * createPlayList refuses a name that is already a table.
 */
package com.zenvavex.tiwari.bluepayer;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DataRulesTest extends AppTestBase {

    static SQLiteDatabase db() {
        return MainActivity._songs_database_helper.getWritableDatabase();
    }

    static String[] row(String table, String title) {
        Cursor c = db().rawQuery("SELECT _song_album, _song_path FROM " + table + " WHERE _song_title=?", new String[]{title});
        // Null when no row has that title; this is how the test checks that a song was dropped.
        String[] row = c.moveToFirst() ? new String[]{c.getString(0), c.getString(1)} : null;
        c.close();
        return row;
    }

    @Test
    public void rescanRebuildsSongsAndRecentKeepsAndRepointsFavouritesAndPlaylists() throws Exception {
        songs(3);
        launch();
        favourite_fragment.addToFavourite(new song_template(1, "A1", "Artist A", 1, "Album A", "No", "No", "old"));
        assertTrue(database_helper.createPlayList(db(), "Mix"));
        database_helper.addThisToPlaylist("Mix", new song_template(2, "A2", "Artist A", 1, "Album A", "No", "No", "old"), db());
        // Before the second launch, A3 is deleted and A1 is moved to Album B; update_all should
        // give A1's favourite row the new album and path.
        new File(music, "Artist A/Album A/A3.mp3").delete();
        File moved = song("Artist A", "Album B", "A1.mp3", 10);
        new File(music, "Artist A/Album A/A1.mp3").delete();
        launch();
        // Only A1, now in Album B, and A2 remain to scan.
        assertEquals(2, MainActivity._songs_database_helper.getRecentCount());
        assertEquals(null, row("_songs_tb", "A3"));
        assertEquals("Album B", row("_favourite_songs_tb", "A1")[0]);
        assertEquals(moved.getAbsolutePath(), row("_favourite_songs_tb", "A1")[1]);
        // Playlist tables are named with quotes, the same way database_helper.quote builds them.
        assertEquals(new File(music, "Artist A/Album A/A2.mp3").getAbsolutePath(), row("'Mix'", "A2")[1]);
    }

    @Test
    public void createPlayListRefusesTheNameOfTheAppsOwnTables() {
        launch();
        // _songs_tb is already listed in sqlite_master, so no table is created and no row is added
        // to _playlists_tb.
        assertFalse(database_helper.createPlayList(db(), "_songs_tb"));
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(db(), "_playlists_tb"));
    }
}
