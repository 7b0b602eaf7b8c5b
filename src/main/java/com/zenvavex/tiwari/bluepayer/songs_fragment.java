/*
 * Shows the music library as three lists: a horizontal top list, a horizontal recent list and a
 * vertical list of all songs. onCreate fills all three from the songs database. onCreateView then
 * binds each to its own songsRecyclerVieAdapter, so the adapters share these list objects. Tapping
 * any row builds an intent for PlayerView that carries the tapped song_template, a Type tag naming
 * its list and the position as a string. It then resets the shared static MediaPlayer before
 * starting the activity.
 */
package com.zenvavex.tiwari.bluepayer;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class songs_fragment extends Fragment {

    private RecyclerView myTopRecyclerView, myRecentsRecyclerView, mySongsRecyclerView;
    View v;
    /**
     * Shared by all three tap handlers; each tap overwrites it with a new intent.
     */
    Intent intent;
    ContentResolver contentResolver;
    Cursor cursor;
    Uri uri;
    Context context;
    /**
     * One player shared statically across the app. Each tap pauses and releases it and swaps in a
     * new instance before the player screen opens.
     */
    public static MediaPlayer mediaPlayer = new MediaPlayer();
    private List<song_template> recentSongsList;
    private List<song_template> topSongsList;
    private List<song_template> songsList;

    database_helper _songs_database_helper;
    SQLiteDatabase songs_database;

    public final static int RUNTIME_PERMISSION_CODE = 7;


    public songs_fragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_songs_fragment, container, false);


        /*  TOP SONGS RECYCLER VIEW     */
        myTopRecyclerView = v.findViewById(R.id.top_recyclerView);
        // Each adapter receives a list built in onCreate, which the lifecycle runs before
        // onCreateView.
        songsRecyclerVieAdapter mTopAdapter = new songsRecyclerVieAdapter(getContext(), topSongsList);
        myTopRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        myTopRecyclerView.setAdapter(mTopAdapter);


        /*  RECENT SONGS RECYCLER VIEW     */
        myRecentsRecyclerView = v.findViewById(R.id.recents_recyclerView);
        songsRecyclerVieAdapter mRecentAdapter = new songsRecyclerVieAdapter(getContext(), recentSongsList);
        myRecentsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        myRecentsRecyclerView.setAdapter(mRecentAdapter);


        /* ALL SONGS RECYCLER VIEW */
        mySongsRecyclerView = v.findViewById(R.id.allsongs_recyclerView);
        songsRecyclerVieAdapter mAllSongsAdapter = new songsRecyclerVieAdapter(getContext(), songsList);
        mySongsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mySongsRecyclerView.setAdapter(mAllSongsAdapter);


        // The three handlers differ only in the list they read and the Type tag. Together, Type
        // and Position name the tapped entry within its own list.
        myTopRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        intent = new Intent(getContext(), PlayerView.class);
                        // putExtra with a song_template needs it to be Serializable or Parcelable.
                        // The position goes as text, so row 5 sends "5".
                        intent.putExtra("List", topSongsList.get(position));
                        intent.putExtra("Type", "Top");
                        intent.putExtra("Position", Integer.toString(position));
                        if (mediaPlayer.isPlaying() || mediaPlayer != null){
                            mediaPlayer.pause();
                            // After release the player may not be used again, which is why a new
                            // instance replaces it in the static field straight away.
                            mediaPlayer.release();
                            mediaPlayer = new MediaPlayer();
                        }
                        startActivity(intent);
                    }
                })
        );
        myRecentsRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        intent = new Intent(getContext(), PlayerView.class);
                        intent.putExtra("List", recentSongsList.get(position));
                        intent.putExtra("Type", "Recent");
                        intent.putExtra("Position", Integer.toString(position));
                        if (mediaPlayer.isPlaying() || mediaPlayer != null){
                            mediaPlayer.pause();
                            mediaPlayer.release();
                            mediaPlayer = new MediaPlayer();
                        }
                        startActivity(intent);
                    }
                })
        );
        mySongsRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        intent = new Intent(getContext(), PlayerView.class);
                        intent.putExtra("List", songsList.get(position));
                        intent.putExtra("Type", "Songs");
                        intent.putExtra("Position", Integer.toString(position));
                        if (mediaPlayer.isPlaying() || mediaPlayer != null){
                            mediaPlayer.pause();
                            mediaPlayer.release();
                            mediaPlayer = new MediaPlayer();
                        }
                        startActivity(intent);
                    }
                })
        );
        return v;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        songsList = new ArrayList<>();
        recentSongsList = new ArrayList<>();
        topSongsList = new ArrayList<>();

        // Unlike playlist_fragment, this fragment opens its own helper on its context rather than
        // reusing the one from MainActivity.
        _songs_database_helper = new database_helper(getContext());
        songs_database = _songs_database_helper.getWritableDatabase();
        // the first 8 stored songs make up the top list
        Cursor cursor = songs_database.rawQuery("SELECT * FROM _songs_tb ", new String[] {});
        if (cursor != null){
            if (cursor.moveToFirst()) {
                // A row is added before count is checked, and the loop stops when moveToNext fails
                // or count reaches 8. With 20 rows it adds the first 8; with 3 rows it adds all 3.
                // An empty table skips the loop, because moveToFirst returns false.
                int count = 0;
                do {
                    // Columns 0, 3 and 4 are read by position and the rest by name, so this relies
                    // on the column order of _songs_tb as well as its column names.
                    song_template st = new song_template(cursor.getLong(0),
                            cursor.getString(cursor.getColumnIndex("_song_title")),
                            cursor.getString(cursor.getColumnIndex("_song_artist")),
                            cursor.getLong(3) ,cursor.getString(4), cursor.getString(cursor.getColumnIndex("_song_album_art_path")) , cursor.getString(cursor.getColumnIndex("_song_art_path")) , cursor.getString(cursor.getColumnIndex("_song_path")));
                    topSongsList.add(st);
                    count++;
                }while (cursor.moveToNext() && count < 8);
            }
            cursor.close();

        }

        // A second full query over the same table fills songsList with every row, so the first
        // eight songs appear in both the top list and the all-songs list.
        Cursor  cursor2 = songs_database.rawQuery("SELECT * FROM _songs_tb ", new String[] {});
        if (cursor2 != null){
            if (cursor2.moveToFirst()) {
                do {
                    song_template st = new song_template(cursor2.getLong(0),
                            cursor2.getString(cursor2.getColumnIndex("_song_title")),
                            cursor2.getString(cursor2.getColumnIndex("_song_artist")),
                            cursor2.getLong(3) ,cursor2.getString(4), cursor2.getString(cursor2.getColumnIndex("_song_album_art_path")) , cursor2.getString(cursor2.getColumnIndex("_song_art_path")) , cursor2.getString(cursor2.getColumnIndex("_song_path")));
                    songsList.add(st);
                }while (cursor2.moveToNext());
            }
            cursor2.close();

            // recent songs, newest first
            Cursor  cursor3 = songs_database.rawQuery("SELECT * FROM _recent_songs_tb ", new String[] {});
            if (cursor3 != null) {
                // moveToLast then moveToPrevious walks the result backwards, so the last row
                // returned becomes index 0. For example, rows A, B, C give C, B, A. This query
                // runs only when cursor2 was non-null.
                if (cursor3.moveToLast()) {
                    do {
                        // The same layout as _songs_tb is assumed here: positions 0, 3 and 4, plus
                        // the named columns.
                        song_template st = new song_template(cursor3.getLong(0),
                                cursor3.getString(cursor3.getColumnIndex("_song_title")),
                                cursor3.getString(cursor3.getColumnIndex("_song_artist")),
                                cursor3.getLong(3),cursor3.getString(4), cursor3.getString(cursor3.getColumnIndex("_song_album_art_path")) , cursor3.getString(cursor3.getColumnIndex("_song_art_path")) , cursor3.getString(cursor3.getColumnIndex("_song_path")));
                        recentSongsList.add(st);
                    } while (cursor3.moveToPrevious());
                }
                cursor3.close();
            }
        }
    }
}
