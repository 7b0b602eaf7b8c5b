package com.zenvavex.tiwari.bluepayer;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class LaunchTest extends AppTestBase {

    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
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
        assertEquals(List.of("A1", "A10", "A2", "A3", "A4", "A5", "A6", "A7", "A8", "A9"), all);
        assertEquals(all.subList(0, 8), titles(activity.findViewById(R.id.top_recyclerView)));
        List<String> recent = titles(activity.findViewById(R.id.recents_recyclerView));
        assertEquals("A9", recent.get(0));
        assertEquals(10, recent.size());
    }
}
