package com.zenvavex.tiwari.bluepayer;

import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PlayerTest extends AppTestBase {

    @Test
    public void tapOnAnAllSongsRowPlaysThatSong() throws Exception {
        songs(3);
        MainActivity main = launch();
        tap(main.findViewById(R.id.allsongs_recyclerView), 1);
        PlayerView player = next(main, PlayerView.class);
        assertEquals("A2", ((TextView) player.findViewById(R.id.playerSongTitleView)).getText().toString());
        assertTrue(PlayerView.mediaPlayer.isPlaying());
        assertEquals(20000, ((SeekBar) player.findViewById(R.id.seekBar)).getMax());
        assertEquals("0: 20s", ((TextView) player.findViewById(R.id.endView)).getText().toString());
    }
}
