/*
 * Drives the main screen's bottom tabs and side drawer, and checks which fragment the fragment
 * container then holds. tab, drawerItem and settle are shared helpers that other test classes also
 * call. drawerItem and the home-button steps depend on settle, which finishes the drawer's slide
 * before its open state is read.
 */
package com.zenvavex.tiwari.bluepayer;

import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NavigationTest extends AppTestBase {

    /**
     * Returns whatever fragment the container holds right now; it is read after each tab or drawer
     * step to see which screen ended up shown.
     */
    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static void tab(MainActivity main, int id) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(id);
        // Runs after the selection so that the fragment switch it starts has taken effect before
        // the container is checked.
        idle();
    }

    static void drawerItem(MainActivity main, int id) {
        ((NavigationView) main.findViewById(R.id.sideNavView)).getMenu().performIdentifierAction(id, 0);
        settle(main);
    }

    /** Lets the drawer slide: Robolectric draws no frames, so its scroll is stepped here. */
    static void settle(MainActivity main) {
        DrawerLayout drawer = main.findViewById(R.id.container);
        // Twenty steps of 30 ms give the drawer 600 ms of simulated time, and each computeScroll
        // call moves its slide on by one step.
        for (int i = 0; i < 20; i++) {
            idleFor(30);
            drawer.computeScroll();
        }
    }

    @Test
    public void eachBottomTabShowsItsFragment() throws Exception {
        songs(2);
        MainActivity main = launch();
        int[] tabs = {R.id.navigation_artist, R.id.navigation_playlist, R.id.navigation_albums,
                R.id.navigation_favourite, R.id.navigation_songs};
        Class<?>[] fragments = {artist_fragment.class, playlist_fragment.class, album_fragment.class,
                favourite_fragment.class, songs_fragment.class};
        // tabs and fragments are parallel arrays: the i-th tab must show the i-th fragment class,
        // and the loop ends on the songs tab.
        for (int i = 0; i < tabs.length; i++) {
            tab(main, tabs[i]);
            assertEquals(fragments[i], shown(main).getClass());
        }
    }

    @Test
    public void homeButtonOpensAndClosesTheDrawerAndItsItemsShowTheirScreens() throws Exception {
        songs(1);
        MainActivity main = launch();
        // onCreateOptionsMenu must return true for the toolbar's menu to be shown.
        assertTrue(main.onCreateOptionsMenu(((Toolbar) main.findViewById(R.id.toolbar)).getMenu()));
        DrawerLayout drawer = main.findViewById(R.id.container);
        // A fake menu item with the home id stands for a tap on the toolbar's home button, and the
        // same item toggles the drawer open and then closed.
        MenuItem home = new RoboMenuItem(android.R.id.home);
        assertTrue(main.onOptionsItemSelected(home));
        settle(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.onOptionsItemSelected(home);
        settle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        int[] items = {R.id.help, R.id.settings, R.id.equlizer, R.id.info};
        Class<?>[] screens = {menu_help.class, menu_settings.class, menu_equilizer.class, menu_info.class};
        for (int i = 0; i < items.length; i++) {
            // Each drawer item is chosen with the drawer open, so the drawer is reopened first;
            // choosing the item must both close it and swap in that item's screen.
            main.onOptionsItemSelected(home);
            settle(main);
            drawerItem(main, items[i]);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            assertEquals(screens[i], shown(main).getClass());
        }
        // menu_info is the last screen shown, and its version label is checked here.
        assertEquals("Version 1.0", ((TextView) main.findViewById(R.id.versionView)).getText().toString());
    }
}
