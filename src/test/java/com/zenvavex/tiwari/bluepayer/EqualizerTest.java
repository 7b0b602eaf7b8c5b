/*
 * Follows the equalizer along a user's path. The first launch seeds its preferences. The drawer
 * panel's switch and band sliders write those preferences and drive menu_equilizer.equalizer. The
 * player then applies the saved settings to the equalizer it creates for its own audio session.
 */
package com.zenvavex.tiwari.bluepayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import device.DeviceEqualizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EqualizerTest extends AppTestBase {

    // Robolectric's Spinner otherwise tells its listener of every setSelection, even of the item
    // already selected, which Android does not.
    @Before
    public void realSpinnerSelection() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void shadowSpinnerSelection() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void firstLaunchSeedsTheEqualizerWhoseSwitchSpinnerAndSlidersSaveWhatThePlayerApplies() throws Exception {
        songs(2);
        MainActivity main = launch();
        SharedPreferences eq = main.getSharedPreferences("customeq", Context.MODE_PRIVATE);
        assertFalse(eq.getBoolean("enabled", true));
        assertEquals(0, eq.getInt("selected", -1));
        // The nine bands, 0 to 8, are each seeded as the string "1200".
        for (int band = 0; band <= 8; band++) {
            assertEquals("1200", eq.getString(Integer.toString(band), null));
        }
        // With "selected" removed, opening the panel must write back the index of the only preset,
        // 0.
        eq.edit().remove("selected").commit();

        NavigationTest.drawerItem(main, R.id.equlizer);
        Spinner presets = main.findViewById(R.id.spinner);
        assertEquals(1, presets.getCount());
        assertEquals("custom", presets.getItemAtPosition(0));
        assertEquals(0, eq.getInt("selected", -1));
        Switch enabled = main.findViewById(R.id.switch1);
        enabled.performClick();
        assertTrue(eq.getBoolean("enabled", false));
        assertTrue(menu_equilizer.equalizer.getEnabled());
        enabled.performClick();
        assertFalse(eq.getBoolean("enabled", true));
        assertFalse(menu_equilizer.equalizer.getEnabled());
        // The third click leaves the equalizer on for the player part of the test.
        enabled.performClick();

        // the sliders run from -15 dB (progress 0) to 15 dB: 1700 is 2 dB, the seeded 1200 is -3 dB
        SeekBar band2 = main.findViewById(R.id.linearlayoutequalizer).findViewById(2);
        assertEquals(1200, band2.getProgress());
        band2.setProgress(1700);
        // The save is triggered here by calling onStopTrackingTouch, as lifting a finger off the
        // slider would.
        shadowOf(band2).getOnSeekBarChangeListener().onStopTrackingTouch(band2);
        assertEquals("1700", eq.getString("2", null));
        // Band levels are in millibels: 2 dB is 200.
        assertEquals(200, menu_equilizer.equalizer.getBandLevel((short) 2));
        // Moving a slider keeps the custom preset selected.
        assertEquals(0, presets.getSelectedItemPosition());

        NavigationTest.tab(main, R.id.navigation_songs);
        // Row 1 is A2, since the list is in name order.
        tap(main.findViewById(R.id.allsongs_recyclerView), 1);
        next(main, PlayerView.class);
        assertTrue(PlayerView.mediaPlayer.isPlaying());
        // The most recently created device equalizer is the player's: it is bound to the playing
        // session and has band 0 at the seeded -300 and band 2 at 200.
        DeviceEqualizer applied = DeviceEqualizer.made.get(DeviceEqualizer.made.size() - 1);
        assertEquals(PlayerView.mediaPlayer.getAudioSessionId(), applied.session);
        assertTrue(applied.equalizer.getEnabled());
        assertEquals(-300, applied.equalizer.getBandLevel((short) 0));
        assertEquals(200, applied.equalizer.getBandLevel((short) 2));

        // opened again, the panel's equalizer is on as its switch
        NavigationTest.drawerItem(main, R.id.equlizer);
        assertTrue(((Switch) main.findViewById(R.id.switch1)).isChecked());
        assertTrue(menu_equilizer.equalizer.getEnabled());
    }
}
