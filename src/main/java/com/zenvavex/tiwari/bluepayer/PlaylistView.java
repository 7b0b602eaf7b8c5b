package com.zenvavex.tiwari.bluepayer;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the songs of one playlist. Each playlist is its own SQLite table, named after the playlist
 * title.
 */
public class PlaylistView extends AppCompatActivity {

    private List<song_template> songsListOfPlaylist;
    private RecyclerView mySongsRecyclerView;
    database_helper _songs_database_helper;
    SQLiteDatabase songs_database;
    public TextView playlistTitle;
    song_template selectedPlaylist;
    int pos;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_view);

        songsListOfPlaylist = new ArrayList<>();
        // get the reference of the database helper class and write down the database settings in an object
        _songs_database_helper = new database_helper(this);

        // use the database object to execute sql queries and update the database
        songs_database = _songs_database_helper.getWritableDatabase();

        Intent intent = getIntent();
        selectedPlaylist = intent.getParcelableExtra("List");
        // "Position" must arrive as a decimal string. parseInt throws if it is missing or not a
        // number.
        pos = Integer.parseInt(intent.getStringExtra("Position"));



        playlistTitle = findViewById(R.id.textViewSongs);
        playlistTitle.setText(selectedPlaylist.getSongTitle());

        mySongsRecyclerView = findViewById(R.id.playlist_songs_recyclerView);

        // The adapter holds the same list object that getPlaylistSongs fills below.
        playlistRecyclerViewAdapter playlistSongsRecyclerViewAdapter = new playlistRecyclerViewAdapter(this,songsListOfPlaylist);

        mySongsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mySongsRecyclerView.setAdapter(playlistSongsRecyclerViewAdapter);
        // fill the recycler view with the songs
        getPlaylistSongs(selectedPlaylist.getSongTitle());

        // add an item click listener with all the necessary data to the recycler view
        mySongsRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // pass the playerview activity a reference of the song selected in the form of a custom data type
                Intent intent = new Intent(getApplicationContext(), PlayerView.class);
                // PlayerView receives only the playlist title, read from
                // playlist_fragment.playlistList at pos, plus the tapped row as a string. The
                // other fields are placeholders.
                intent.putExtra("List", new song_template(0L,playlist_fragment.playlistList.get(pos).getSongTitle(),
                            "", 0L, "8", "",
                            "", ""));
                intent.putExtra("Type","Playlist");
                intent.putExtra("Position", Integer.toString(position));
                // The shared player is paused, released and replaced before PlayerView starts, so two tracks
                // don't play at once.
                if(songs_fragment.mediaPlayer.isPlaying() || songs_fragment.mediaPlayer != null) {
                    songs_fragment.mediaPlayer.pause();
                    songs_fragment.mediaPlayer.release();
                    songs_fragment.mediaPlayer = new MediaPlayer();
                }
                startActivity(intent);
            }
        }));
        //TODO: Can Add Progress Bar to wait until its list is Refilled



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        _songs_database_helper.close();
    }
    /**
     * The table name comes from listName, with quotes doubled. For example, Rock 'n' Roll becomes
     * 'Rock ''n'' Roll'.
     */
    public void getPlaylistSongs(String listName) {

        // the playlist name is used as a quoted table name, so embedded quotes are doubled
        String query = "SELECT * FROM '"+listName.replace("'", "''")+"'";
        Cursor myPlaylistCursor = songs_database.rawQuery(query, new String[]{});

        if (myPlaylistCursor != null) {
            if (myPlaylistCursor.moveToFirst()) {
                do {

                    // Rows whose file no longer exists are deleted from the playlist table instead
                    // of being listed.
                    File f = new File(myPlaylistCursor.getString(myPlaylistCursor.getColumnIndex("_song_path")));
                    if(f.exists()) {
                        // Columns 0, 3 and 4 are read by position, so this relies on the playlist
                        // table's column order.
                        song_template songForPlaylist = new song_template(myPlaylistCursor.getLong(0),
                                myPlaylistCursor.getString(myPlaylistCursor.getColumnIndex("_song_title")), myPlaylistCursor.getString(myPlaylistCursor.getColumnIndex("_song_artist")),
                                myPlaylistCursor.getLong(3), myPlaylistCursor.getString(4), myPlaylistCursor.getString(myPlaylistCursor.getColumnIndex("_song_album_art_path")),
                                myPlaylistCursor.getString(myPlaylistCursor.getColumnIndex("_song_art_path")), myPlaylistCursor.getString(myPlaylistCursor.getColumnIndex("_song_path")));
                        songsListOfPlaylist.add(songForPlaylist);
                    }
                    else{
                        // the file is gone, so drop it from the playlist
                        songs_database.delete("'"+selectedPlaylist.getSongTitle().replace("'", "''")+"'","_song_path=?",new String[]{myPlaylistCursor.getString(myPlaylistCursor.getColumnIndex("_song_path"))});
                    }
                }
                while (myPlaylistCursor.moveToNext());

            }

            myPlaylistCursor.close();
        }
    }

}
