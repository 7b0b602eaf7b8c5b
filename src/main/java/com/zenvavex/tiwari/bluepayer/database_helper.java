package com.zenvavex.tiwari.bluepayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one database. The song, recent and favourite tables and every playlist table share
 * the song columns, in the order the callers read by position (0 id, 3 album id, 4 album). Each
 * playlist is a table named after it, and its name is kept in _playlists_tb.
 */
public class database_helper extends SQLiteOpenHelper {

    private static final String SONG_COLUMNS = "(_song_id INTEGER, _song_title TEXT, _song_artist TEXT, "
            + "_song_album_id INTEGER, _song_album TEXT, _song_album_art_path TEXT, _song_art_path TEXT, _song_path TEXT)";

    public database_helper(Context context) {
        super(context, "songs.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE _songs_tb " + SONG_COLUMNS);
        db.execSQL("CREATE TABLE _recent_songs_tb " + SONG_COLUMNS);
        db.execSQL("CREATE TABLE _favourite_songs_tb " + SONG_COLUMNS);
        db.execSQL("CREATE TABLE _playlists_tb (_playlist_name_ TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Empties the song and recent tables before a rescan; favourites and playlists stay. */
    public void refreshData(SQLiteDatabase db) {
        db.delete("_songs_tb", null, null);
        db.delete("_recent_songs_tb", null, null);
    }

    public void insertDataSongs(long id, String title, String artist, long albumId, String album, String albumArtPath,
                                String artPath, String path, SQLiteDatabase db) {
        db.insert("_songs_tb", null, songValues(new song_template(id, title, artist, albumId, album, albumArtPath, artPath, path)));
    }

    public void insertDataRecent(long id, String title, String artist, long albumId, String album, String albumArtPath,
                                 String artPath, String path, SQLiteDatabase db) {
        db.insert("_recent_songs_tb", null, songValues(new song_template(id, title, artist, albumId, album, albumArtPath, artPath, path)));
    }

    public int getRecentCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "_recent_songs_tb");
    }

    /**
     * After a rescan, points each saved favourite and playlist row at the rescanned song of the
     * same title: its new id, album, art and path.
     */
    public void update_all(SQLiteDatabase db) {
        List<String> tables = new ArrayList<>();
        tables.add("_favourite_songs_tb");
        Cursor playlists = db.rawQuery("SELECT _playlist_name_ FROM _playlists_tb", null);
        while (playlists.moveToNext()) {
            tables.add(quote(playlists.getString(0)));
        }
        playlists.close();
        Cursor songs = db.rawQuery("SELECT * FROM _songs_tb", null);
        while (songs.moveToNext()) {
            ContentValues values = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(songs, values);
            for (String table : tables) {
                db.update(table, values, "_song_title=?", new String[]{values.getAsString("_song_title")});
            }
        }
        songs.close();
    }

    /** False, creating nothing, for an empty name or one that is taken. */
    public static boolean createPlayList(SQLiteDatabase db, String name) {
        if (name.isEmpty() || DatabaseUtils.queryNumEntries(db, "sqlite_master", "name=? COLLATE NOCASE", new String[]{name}) > 0) {
            return false;
        }
        db.execSQL("CREATE TABLE " + quote(name) + " " + SONG_COLUMNS);
        ContentValues values = new ContentValues();
        values.put("_playlist_name_", name);
        db.insert("_playlists_tb", null, values);
        return true;
    }

    /** SQLiteDatabase.insert logs and returns -1 for a playlist that doesn't exist. */
    public static void addThisToPlaylist(String name, song_template st, SQLiteDatabase db) {
        db.insert(quote(name), null, songValues(st));
    }

    public static void deleteThisPlaylist(String name, SQLiteDatabase db) {
        db.delete("_playlists_tb", "_playlist_name_=?", new String[]{name});
        db.execSQL("DROP TABLE IF EXISTS " + quote(name));
    }

    /** A playlist name as a table name, quoted as the callers quote it. */
    private static String quote(String name) {
        return "'" + name.replace("'", "''") + "'";
    }

    private static ContentValues songValues(song_template st) {
        ContentValues values = new ContentValues();
        values.put("_song_id", st.getSongId());
        values.put("_song_title", st.getSongTitle());
        values.put("_song_artist", st.getSongArtist());
        values.put("_song_album_id", st.getSongAlbumId());
        values.put("_song_album", st.getSongAlbum());
        values.put("_song_album_art_path", st.getSongAlbumArtPath());
        values.put("_song_art_path", st.getSongArtPath());
        values.put("_song_path", st.getSongPath());
        return values;
    }
}
