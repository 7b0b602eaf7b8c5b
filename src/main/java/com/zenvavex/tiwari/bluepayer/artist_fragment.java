/*
 * Builds a list with one row per distinct value of groupColumn in _songs_tb and opens PlayerView
 * when a row is tapped. onCreateView runs the query, passes the rows to adapterFor for display,
 * and attaches a RecyclerItemClickListener whose handler sends the tapped row, the type and the
 * position. album_fragment reuses all of it: its constructor runs after these field initializers
 * and replaces the four fields, and it overrides adapterFor.
 */
package com.zenvavex.tiwari.bluepayer;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The Artists tab: one row per artist of _songs_tb, each a song of that artist with the artist's
 * name in the title. A tap plays the artist's songs in PlayerView. album_fragment does the same
 * per album.
 */
public class artist_fragment extends Fragment {

    String groupColumn = "_song_artist";
    String type = "Artist";
    int layout = R.layout.fragment_artist_fragment;
    int recyclerViewId = R.id.artist_recyclerView;

    public artist_fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(layout, container, false);
        final List<song_template> rows = new ArrayList<>();
        // GROUP BY with no aggregate yields one row per group, and SQLite fills the other columns
        // from one of that group's rows without saying which one, so the song standing for an
        // artist may be any of that artist's songs.
        Cursor cursor = MainActivity._songs_database_helper.getWritableDatabase()
                .rawQuery("SELECT * FROM _songs_tb GROUP BY " + groupColumn, new String[] {});
        while (cursor.moveToNext()) {
            // Columns 0, 3 and 4 are read by position, so this depends on the column order
            // database_helper creates.
            rows.add(new song_template(cursor.getLong(0),
                    cursor.getString(cursor.getColumnIndex("_song_title")),
                    cursor.getString(cursor.getColumnIndex("_song_artist")),
                    cursor.getLong(3), cursor.getString(4), cursor.getString(cursor.getColumnIndex("_song_album_art_path")), cursor.getString(cursor.getColumnIndex("_song_art_path")), cursor.getString(cursor.getColumnIndex("_song_path"))));
        }
        cursor.close();
        RecyclerView recyclerView = v.findViewById(recyclerViewId);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // adapterFor may change the rows in place, and the tap handler reads this same list, so
        // for artists the "List" extra carries the artist name as its title.
        recyclerView.setAdapter(adapterFor(rows));
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // opened as songs_fragment opens the player
                        Intent intent = new Intent(getContext(), PlayerView.class);
                        intent.putExtra("List", rows.get(position));
                        intent.putExtra("Type", type);
                        intent.putExtra("Position", Integer.toString(position));
                        // The songs tab's shared player is paused, released and replaced with a
                        // new MediaPlayer before PlayerView starts.
                        if (songs_fragment.mediaPlayer.isPlaying() || songs_fragment.mediaPlayer != null) {
                            songs_fragment.mediaPlayer.pause();
                            songs_fragment.mediaPlayer.release();
                            songs_fragment.mediaPlayer = new MediaPlayer();
                        }
                        startActivity(intent);
                    }
                })
        );
        return v;
    }

    /**
     * Sets each title to its artist so that the shared song adapter shows artist names;
     * album_fragment overrides this and keeps the titles.
     */
    RecyclerView.Adapter adapterFor(List<song_template> rows) {
        for (song_template st : rows) {
            st.setSongTitle(st.getSongArtist());
        }
        return new songsRecyclerVieAdapter(getContext(), rows);
    }
}
