/*
 * Checks the Artists and Albums tabs of the main screen against a five-song library of two artists
 * and three albums. Each tab lists one row per artist or album, and a tap on a row opens the
 * player with the matching songs queued. library() seeds every song before launch(), so the
 * seeding must come first. tapPlays follows a tap through the started intent's Type extra into
 * PlayerView's static queue and MediaPlayer.
 */
package com.zenvavex.tiwari.bluepayer;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LibraryTest extends AppTestBase {

    /**
     * Reads the textId view of each attached child, so only rows laid out at that moment are
     * returned, in screen order; a list with no children gives an empty result.
     */
    static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    MainActivity library() throws Exception {
        // The last argument is the song's length in seconds: B1's 30 shows up as a 30000 ms
        // duration in the Artist B test.
        song("Artist A", "Album A", "A1.mp3", 10);
        song("Artist A", "Album A", "A2.mp3", 20);
        song("Artist B", "Album B", "B1.mp3", 30);
        song("Artist B", "Album C", "C1.mp3", 40);
        song("Artist B", "Album C", "C2.mp3", 50);
        return launch();
    }

    /** Taps row position of list and checks that the player opens as type, playing queue from its first song. */
    static void tapPlays(MainActivity main, RecyclerView list, int position, String type, List<String> queue, int millis) {
        tap(list, position);
        // The started intent is only peeked at, not taken, so next() can still pick up the same
        // PlayerView launch.
        assertEquals(type, shadowOf(main).peekNextStartedActivity().getStringExtra("Type"));
        PlayerView player = next(main, PlayerView.class);
        // PlayerView keeps its queue and its MediaPlayer in static fields, so they are read from
        // the class rather than from player.
        assertEquals(queue, PlaylistTest.titles(PlayerView.queueSongssList));
        assertEquals(queue.get(0), ((TextView) player.findViewById(R.id.playerSongTitleView)).getText().toString());
        assertTrue(PlayerView.mediaPlayer.isPlaying());
        assertEquals(millis, PlayerView.mediaPlayer.getDuration());
    }

    @Test
    public void artistsTabHasARowPerArtistAndATapPlaysThatArtistsSongs() throws Exception {
        MainActivity main = library();
        NavigationTest.tab(main, R.id.navigation_artist);
        RecyclerView artists = main.findViewById(R.id.artist_recyclerView);
        assertEquals(List.of("Artist A", "Artist B"), rows(artists, R.id.song_name));
        // Row 1 is Artist B, whose queue spans both of its albums (B1, then C1 and C2); playback
        // starts at B1, so the duration is 30000 ms.
        tapPlays(main, artists, 1, "Artist", List.of("B1", "C1", "C2"), 30000);
    }

    @Test
    public void albumsTabHasARowPerAlbumAndATapPlaysThatAlbum() throws Exception {
        MainActivity main = library();
        NavigationTest.tab(main, R.id.navigation_albums);
        RecyclerView albums = main.findViewById(R.id.album_recyclerView);
        assertEquals(List.of("Album A", "Album B", "Album C"), rows(albums, R.id.album_name));
        // Row 2 is Album C, so only C1 and C2 are queued, and C1's 40 seconds give 40000 ms.
        tapPlays(main, albums, 2, "Album", List.of("C1", "C2"), 40000);
    }
}
