package com.zenvavex.tiwari.bluepayer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;

import device.Device;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app as a user does: on the device stand-in, over a music folder each test lays out. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File music;

    @Before
    public void installDevice() throws IOException {
        music = tmp.newFolder("music");
        Device.install(music);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PlayerView.repeat = false;
    }

    /** A song file of the given length at 128 kbit/s, laid out Artist/Album/Title.ext. */
    File song(String artist, String album, String file, int seconds) throws IOException {
        File f = new File(music, artist + "/" + album + "/" + file);
        f.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
            out.setLength(seconds * 16000L);
        }
        return f;
    }

    /** Songs A1..An by "Artist A" on album "Album A". */
    void songs(int n) throws IOException {
        for (int i = 1; i <= n; i++) {
            song("Artist A", "Album A", "A" + i + ".mp3", 10 * i);
        }
    }

    /** Deletes a song's file: the device's player then can't open it. */
    static void gone(song_template song) {
        new File(song.getSongPath()).delete();
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(song.getSongPath())), new FileNotFoundException(song.getSongPath()));
    }

    MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the row at position as a finger would: down and up on its centre. */
    static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idleFor(20);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Starts, as Android would, the activity that from has just asked for. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // the storage permission request comes between
        while (intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }
}
