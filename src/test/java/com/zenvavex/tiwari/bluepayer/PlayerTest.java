/*
 * Exercises PlayerView's playback: starting songs from the main screen's lists, play and pause,
 * seeking, the queue panel, repeat, moving on at completion, and songs whose file is missing.
 * Judging by the assertions, the n-th seeded song, An, lasts n times 10 seconds. Waits just past a
 * song's length, such as 20100 ms for A2, let it complete. PlayerView keeps its MediaPlayer, queue
 * and position in static fields; the assertions read those fields directly, and each new tap
 * replaces them.
 */
package com.zenvavex.tiwari.bluepayer;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends AppTestBase {

    /**
     * Taps the given row of the list with the given id and returns the PlayerView that the tap
     * launched.
     */
    static PlayerView play(MainActivity main, int list, int row) {
        tap(main.findViewById(list), row);
        return next(main, PlayerView.class);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int image(View v, int id) {
        // Returns the resource id the ImageView's drawable was built from, so icons are compared
        // by resource rather than by pixels.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The player shows and plays the queue entry at pos, titled title, of length seconds. */
    static void assertPlays(PlayerView player, String title, int pos, int seconds) {
        // Views are found through the decor view, so the helper works on whichever player instance
        // is passed in.
        View v = player.getWindow().getDecorView();
        assertEquals(title, text(v, R.id.playerSongTitleView));
        assertEquals(pos, PlayerView.pos);
        assertEquals(title, PlayerView.queueSongssList.get(pos).getSongTitle());
        assertTrue(PlayerView.mediaPlayer.isPlaying());
        // The duration is in milliseconds, the seek bar's max matches it, and the end label shows
        // whole seconds: for A2's 20 seconds that is 20000 and "0: 20s".
        assertEquals(seconds * 1000, PlayerView.mediaPlayer.getDuration());
        assertEquals(seconds * 1000, ((SeekBar) v.findViewById(R.id.seekBar)).getMax());
        assertEquals("0: " + seconds + "s", text(v, R.id.endView));
    }

    @Test
    public void tapOnATopRecentOrAllRowPlaysThatSong() throws Exception {
        songs(5); // fewer than MainActivity.recentLimit, so the Recent case also guards its row mapping
        MainActivity main = launch();
        PlayerView player = play(main, R.id.top_recyclerView, 1);
        assertPlays(player, "A2", 1, 20);
        assertEquals("0: 0s", text(player.getWindow().getDecorView(), R.id.startView));
        // The first player is kept so the test can check that it was released once a later tap
        // started another.
        MediaPlayer first = PlayerView.mediaPlayer;
        // recent rows are newest first: A5, A4, A3, A2, A1
        assertPlays(play(main, R.id.recents_recyclerView, 1), "A4", 1, 40);
        // the player the tap replaced is released
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // The all-songs rows keep the seeded order, so row 2 is A3.
        assertPlays(play(main, R.id.allsongs_recyclerView, 2), "A3", 2, 30);
    }

    @Test
    public void playPauseAndSeek() throws Exception {
        songs(3);
        PlayerView player = play(launch(), R.id.allsongs_recyclerView, 1);
        // Playback starts at once, so the button already shows the pause icon before any click.
        assertEquals(R.drawable.pausebutton, image(player.getWindow().getDecorView(), R.id.playtopause));
        View button = player.findViewById(R.id.playtopause);
        // Each click toggles playback (pause, play, pause), and the icon follows: the pause icon
        // while playing, the play icon while paused.
        button.performClick();
        assertFalse(PlayerView.mediaPlayer.isPlaying());
        button.performClick();
        assertTrue(PlayerView.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pausebutton, image(player.getWindow().getDecorView(), R.id.playtopause));
        button.performClick();
        assertFalse(PlayerView.mediaPlayer.isPlaying());
        assertEquals(R.drawable.playbutton, image(player.getWindow().getDecorView(), R.id.playtopause));

        // The ad stand-in never loads an interstitial, so this seek also covers the ads: it works with no ad shown.
        SeekBar seekBar = player.findViewById(R.id.seekBar);
        seekBar.setProgress(12000);
        // Setting the progress alone does not seek; the seek happens when the listener sees the
        // touch end, so that callback is fired by hand.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        idle();
        assertEquals(12000, PlayerView.mediaPlayer.getCurrentPosition());
        assertEquals(12000, seekBar.getProgress());

        // made again over the paused player, as after a configuration change, the screen plays anew
        PlayerView again = Robolectric.buildActivity(PlayerView.class, player.getIntent()).setup().get();
        idle();
        assertPlays(again, "A2", 1, 20);
    }

    @Test
    public void aSongWhoseFileIsGoneLeavesThePlayerStopped() throws Exception {
        songs(3);
        MainActivity main = launch();
        // mData is the adapter's backing list, the same song objects the rows show, so the third
        // song can be marked gone before anything plays it.
        List<song_template> library = ((songsRecyclerVieAdapter) ((RecyclerView) main.findViewById(R.id.allsongs_recyclerView)).getAdapter()).mData;
        gone(library.get(2));
        PlayerView player = play(main, R.id.allsongs_recyclerView, 0);
        RecyclerView queue = player.findViewById(R.id.playerQueue_recyclerView);
        // Queue row 2 is the song marked gone, and tapping it leaves nothing playing.
        tap(queue, 2);
        assertFalse(PlayerView.mediaPlayer.isPlaying());
        // A playable row tapped right afterwards still starts normally.
        tap(queue, 1);
        assertPlays(player, "A2", 1, 20);
        // This runs just past A2's 20 seconds. Completion moves on to A3, whose file is gone, so
        // playback stops instead of going on.
        idleFor(20100);
        assertFalse(PlayerView.mediaPlayer.isPlaying());
        // Starting the gone song from the main list likewise leaves the player stopped.
        play(main, R.id.allsongs_recyclerView, 2);
        assertFalse(PlayerView.mediaPlayer.isPlaying());
    }

    @Test
    public void aDestroyedPlayerScreenNoLongerFollowsThePlayback() throws Exception {
        songs(2);
        MainActivity main = launch();
        tap(main.findViewById(R.id.allsongs_recyclerView), 0);
        // The player screen is built by hand from the started intent, so the test holds its
        // controller and can destroy it later.
        ActivityController<PlayerView> screen = Robolectric.buildActivity(PlayerView.class, shadowOf(main).getNextStartedActivity()).setup();
        // Two seconds of playback move the seek bar before its value is kept.
        idleFor(2000);
        SeekBar seekBar = screen.get().findViewById(R.id.seekBar);
        int progress = seekBar.getProgress();
        screen.pause().stop().destroy();
        // the music plays on, into the next song, but the screen is left as it was
        idleFor(15000);
        // 2 s plus 15 s runs past A1's 10 s end, so the song playing now is A2.
        assertTrue(PlayerView.mediaPlayer.isPlaying());
        assertEquals(progress, seekBar.getProgress());
    }

    @Test
    public void completionPlaysTheNextSongWrapsToTheFirstAndRepeats() throws Exception {
        songs(3);
        PlayerView player = play(launch(), R.id.allsongs_recyclerView, 1);
        // A2 lasts 20 s, and the extra 100 ms lets completion fire and A3 start.
        idleFor(20100);
        assertPlays(player, "A3", 2, 30);
        // The queue adapter's static selection follows the song that completion moved to.
        assertEquals(2, playerQueueRecycleViewAdapter.selectedPosition);
        // A3 is the last of the three songs, so its completion wraps to A1 at position 0.
        idleFor(30100);
        assertPlays(player, "A1", 0, 10);

        View repeat = player.findViewById(R.id.repeatButton);
        repeat.performClick();
        assertEquals(R.drawable.repeatbuttonactive, image(player.getWindow().getDecorView(), R.id.repeatButton));
        // With repeat on, A1's completion restarts A1 from its beginning, hence a position under
        // one second.
        idleFor(10100);
        assertPlays(player, "A1", 0, 10);
        assertTrue(PlayerView.mediaPlayer.getCurrentPosition() < 1000);
        repeat.performClick();
        assertEquals(R.drawable.repeatbutton, image(player.getWindow().getDecorView(), R.id.repeatButton));
        // With repeat off again, A1's completion moves on to A2.
        idleFor(10100);
        assertPlays(player, "A2", 1, 20);
    }

    @Test
    public void queueButtonSlidesTheQueueInAndOutAndATapOnItsRowPlaysThatSong() throws Exception {
        songs(3);
        PlayerView player = play(launch(), R.id.allsongs_recyclerView, 0);
        ArrayList<View> found = new ArrayList<>();
        // The queue toggle is found by its "Queue" text, and the first match is taken as the
        // button.
        player.getWindow().getDecorView().findViewsWithText(found, "Queue", View.FIND_VIEWS_WITH_TEXT);
        View queue = player.findViewById(R.id.queueviewholder);
        found.get(0).performClick();
        // 500 ms lets the slide finish, leaving the panel 500 px to the left; the second click
        // brings it back to 0.
        idleFor(500);
        assertEquals(-500f, queue.getTranslationX(), 0);
        // A tap on queue row 2 plays A3 and moves the queue's selection to it.
        tap(player.findViewById(R.id.playerQueue_recyclerView), 2);
        assertPlays(player, "A3", 2, 30);
        assertEquals(2, playerQueueRecycleViewAdapter.selectedPosition);
        found.get(0).performClick();
        idleFor(500);
        assertEquals(0f, queue.getTranslationX(), 0);
    }
}
