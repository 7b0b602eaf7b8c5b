package com.zenvavex.tiwari.bluepayer;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * The Albums tab: one row per album of _songs_tb; a tap plays that album in PlayerView.
 */
public class album_fragment extends artist_fragment {

    public album_fragment() {
        groupColumn = "_song_album";
        type = "Album";
        layout = R.layout.fragment_album_fragment;
        recyclerViewId = R.id.album_recyclerView;
    }

    @Override
    RecyclerView.Adapter adapterFor(List<song_template> rows) {
        return new albumRecyclerViewAdapter(getContext(), rows);
    }
}
