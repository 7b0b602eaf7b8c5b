package com.zenvavex.tiwari.bluepayer;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
 * The Favourites tab: the songs liked in the player, read from _favourite_songs_tb.
 */
public class favourite_fragment extends Fragment {

    public favourite_fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_favourite_fragment, container, false);
        List<song_template> favouriteSongsList = new ArrayList<>();
        SQLiteDatabase songs_database = MainActivity._songs_database_helper.getWritableDatabase();
        Cursor cursor = songs_database.rawQuery("SELECT * FROM _favourite_songs_tb ", new String[] {});
        while (cursor.moveToNext()) {
            favouriteSongsList.add(new song_template(cursor.getLong(0),
                    cursor.getString(cursor.getColumnIndex("_song_title")),
                    cursor.getString(cursor.getColumnIndex("_song_artist")),
                    cursor.getLong(3), cursor.getString(4), cursor.getString(cursor.getColumnIndex("_song_album_art_path")), cursor.getString(cursor.getColumnIndex("_song_art_path")), cursor.getString(cursor.getColumnIndex("_song_path"))));
        }
        cursor.close();
        RecyclerView myFavouriteRecyclerView = v.findViewById(R.id.favourite_recyclerView);
        myFavouriteRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        myFavouriteRecyclerView.setAdapter(new songsRecyclerVieAdapter(getContext(), favouriteSongsList));
        return v;
    }

    /**
     * The player's like button: adds the song to the favourites, or removes it when a favourite
     * already matches its id or title, as PlayerView.setResource matches it.
     */
    public static void addToFavourite(song_template st) {
        SQLiteDatabase songs_database = MainActivity._songs_database_helper.getWritableDatabase();
        String[] match = new String[]{Long.toString(st.getSongId()), st.getSongTitle()};
        if (songs_database.delete("_favourite_songs_tb", "_song_id=? OR _song_title=?", match) == 0) {
            // the favourites table has the columns of a playlist table
            database_helper.addThisToPlaylist("_favourite_songs_tb", st, songs_database);
        }
    }
}
