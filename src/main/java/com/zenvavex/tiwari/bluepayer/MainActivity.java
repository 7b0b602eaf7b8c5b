/*
 * Main screen of a music player. Each time it is created it sets up the toolbar, bottom bar, side
 * drawer and profile header. If storage read permission is held, it walks the device's audio media
 * rows and writes each MPEG or MP3 track into the songs and recent-songs tables through the shared
 * database helper, with the album name and art looked up per track by album id. Without the
 * permission the scan is skipped until the permission callback recreates the activity, which runs
 * the whole sequence again. The fragment container starts on the songs list, and the bottom bar or
 * drawer swaps it later.
 */
package com.zenvavex.tiwari.bluepayer;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Serves as the drawer's item listener itself; the bottom bar uses the separate listener held in
 * mOnNavigationItemSelectedListener.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    // First Start
    static int recentLimit = 20;
    /**
     * Directory read from the "imageUri" preference in onCreate; an empty string means no profile
     * picture is stored, and setImage looks for profile.jpg inside it.
     */
    public static String profileImageDir = "";
    /**
     * Becomes true only when the OK button of the rationale dialog is pressed, and
     * AndroidRuntimePermission returns it as it stands at that moment.
     */
    boolean granted = false;
    // User Profile
    ImageView userImage;
    TextView userName,userMood;
    // Side Navigation Bar
    private DrawerLayout menuDrawer;
    private ActionBarDrawerToggle menuToggle;
    // Song Lists
     public static database_helper _songs_database_helper;
    /**
     * Context, resolver, cursor and URI used by the media scan in onCreate; the cursor is closed
     * once the scan ends.
     */
    Context context;
    ContentResolver contentResolver;
    Cursor cursor;
    Uri uri;
    /**
     * Writable database from the shared helper; every insert, delete and query of the scan goes
     * through it.
     */
    SQLiteDatabase songs_database;
    /**
     * Starts true but is overwritten in onCreate from the stored flag, so the initial value only
     * matters if the read were skipped.
     */
    boolean firstStart = true;

    /**
     * Order matters here: views and drawer first, then the profile header, then the permission
     * request, then the scan that needs the permission, then the fragment that shows the scanned
     * data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        BottomNavigationView bottomNavigationView = findViewById(R.id.nav_view);
        bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // On a fresh install the key is absent, so the default true is read. The flag is written
        // false before the first-start screen opens, so a recreate after a permission grant does
        // not open it again.
        SharedPreferences sharedPreferences = getSharedPreferences("isFirstStart",MODE_PRIVATE);
        firstStart = sharedPreferences.getBoolean("firstStart",true);
        if(firstStart){
            SharedPreferences.Editor editor =sharedPreferences.edit();
            editor.putBoolean("firstStart",false);
            editor.apply();
            ThankyouForInstalling();
        }

        // The container view is the drawer layout itself, so the toggle and closeDrawer both act
        // on it.
        menuDrawer = findViewById(R.id.container);

        // The toggle ties the drawer to the action bar's home button. syncState sets the icon to
        // match the drawer's current state, and onOptionsItemSelected forwards taps to the toggle.
        menuToggle = new ActionBarDrawerToggle(MainActivity.this, menuDrawer, R.string.open, R.string.close);

        menuDrawer.addDrawerListener(menuToggle);
        menuToggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        NavigationView navigationView = findViewById(R.id.sideNavView);
        navigationView.setNavigationItemSelectedListener(this);

        // Profile values come from the "userInfo" preferences, with "Your Name" and "Mood" shown
        // until the user stores their own.
        SharedPreferences loadInfo = getSharedPreferences("userInfo",MODE_PRIVATE);
        userImage = navigationView.getHeaderView(0).findViewById(R.id.profileDisplay);
        userName = navigationView.getHeaderView(0).findViewById(R.id.userNameDisplay);
        userMood = navigationView.getHeaderView(0).findViewById(R.id.moodDisplay);

        Toast.makeText(this,loadInfo.getString("username","Your Name"),Toast.LENGTH_LONG);
        userName.setText(loadInfo.getString("username","Your Name"));
        userMood.setText(loadInfo.getString("mood","Mood"));
        profileImageDir = loadInfo.getString("imageUri","");
        // Only a non-empty stored directory triggers a file read, so a user with no picture keeps
        // the layout's default image.
        if(!profileImageDir.equals("")){
            setImage(profileImageDir);
        }

        // Both this request and AndroidRuntimePermission ask for READ_EXTERNAL_STORAGE under
        // RUNTIME_PERMISSION_CODE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, songs_fragment.RUNTIME_PERMISSION_CODE);
            }
        }
        // Runs even when the request above already fired, so a device that should show a rationale
        // also gets the dialog.
        AndroidRuntimePermission();

        context = this;
        contentResolver = context.getContentResolver();
        // Reads from the shared external audio table, not from a fixed folder, so every track the
        // media store indexes is a candidate.
        uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        // creates a new instance of the database helper class
        _songs_database_helper = new database_helper(this);
        // gets the database
        songs_database = _songs_database_helper.getWritableDatabase();

        // Without the storage permission the scan is skipped, and onRequestPermissionsResult
        // starts the screen again once it is granted.
        cursor = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                ? contentResolver.query(uri, null, null, null, null) : null;
        if (cursor == null) {
            // query failed, handle error.
            Toast.makeText(context,"Something Went Wrong.",Toast.LENGTH_LONG).show();

        } else if (!cursor.moveToFirst()) {
            // no media on the device
            Toast.makeText(context,"No Music Found on SD Card.",Toast.LENGTH_LONG).show();

        } else {

            // Each column index falls back to 0 when the media store lacks that column, so the
            // matching reads below then return the first column instead of failing.
            int dataColumn,mimeTypeColumn;
            int albumColumn = 0,albumIdColumn=0,_id=0,title=0,artist=0,name=0;
            long albumId;
            if (cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID) != -1) {
                _id = cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID);
            }
            // column index for the song titles
            if (cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE) != -1) {
                title = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE);
            }
            // column index for the song's artists
            if (cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST) != -1) {
                artist = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
            }
            // "name" is not a standard media store audio column, so on most devices this index
            // stays 0 and thisSongTitle holds the first column's value.
            if(cursor.getColumnIndex("name") != -1){
                name = cursor.getColumnIndex("name");
            }
            if(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM) != -1){
                albumColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
            }
            if(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID) != -1){
                albumIdColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);

            }
            if(cursor.getColumnIndex(MediaStore.Audio.Media.DATA) != -1){
                dataColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            }
            else dataColumn = 0;
            if(cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE) != -1){
                mimeTypeColumn = cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE);
            }
            else mimeTypeColumn = 0;
            // calls the refresh data method of the database helper
            _songs_database_helper.refreshData(songs_database);

            // A do-while is used because moveToFirst above already placed the cursor on row one; a
            // while loop that calls moveToNext first would skip that row.
            do {
                String mimeType = cursor.getString(mimeTypeColumn);

                // Only rows whose MIME type contains "mpeg", "song" or "mp3" are stored; a row
                // without a MIME type is left out.
                if (mimeType != null && (mimeType.contains("mpeg") || mimeType.contains("song")||mimeType.contains("mp3")) ) {
                    // specified getting the ID, title and artists of the current track
                    long thisId = cursor.getLong(_id);
                    String thisTitle = cursor.getString(title);
                    String thisArtist = cursor.getString(artist);
                    String thisSongTitle = cursor.getString(name);
                    // The album id from the track row drives three separate queries on the albums
                    // table, one per value, so each stored track costs three extra lookups.
                    albumId = cursor.getLong(albumIdColumn);
                    String thisAlbum = getAlbumName(context,albumId);
                    String thisAlbumArtId = getAlbumArtPath(context,albumId);
                    String thisCoverArt = getCoverArtPath(context,albumId);
                    String thisPath = cursor.getString(dataColumn);
                    // Null values become the text "No". The album adapter checks for this marker
                    // and shows "No Album" or the default art drawable.
                    if(thisArtist == null)
                        thisArtist = "No";
                    if(thisAlbum == null)
                        thisAlbum = "No";
                    if(thisAlbumArtId == null)
                        thisAlbumArtId = "No";
                    if(thisCoverArt == null)
                        thisCoverArt = "No";

                    String query = "SELECT _song_id FROM  _songs_tb WHERE _song_id="+thisId;

                    songs_database.rawQuery(query,null).close();

                    // keep the recent songs table within its limit by dropping the oldest entry
                    if(_songs_database_helper.getRecentCount() >= recentLimit) {
                        // With recentLimit 20, once the helper reports 20 or more rows, the first
                        // row this unordered query returns is deleted before the insert below. A
                        // full table therefore stays at 20 rows per track scanned.
                        Cursor recent = songs_database.query("_recent_songs_tb",null,null,null,null,null,null);
                            if(recent.moveToFirst()) {
                                String id = recent.getString(recent.getColumnIndex("_song_id"));
                                songs_database.delete("_recent_songs_tb", "_song_id=" + id, null);
                            }
                            recent.close();
                    }
                    // The recent row is written before the songs row, so the trim above always
                    // leaves room for this insert.
                    _songs_database_helper.insertDataRecent(thisId,thisTitle,thisArtist,albumId,thisAlbum,thisAlbumArtId,thisCoverArt,thisPath,songs_database);
                    _songs_database_helper.insertDataSongs(thisId,thisTitle,thisArtist,albumId,thisAlbum,thisAlbumArtId,thisCoverArt,thisPath,songs_database);
                }
            }
            while (cursor.moveToNext());


            Cursor allSongs = songs_database.rawQuery("SELECT * FROM _songs_tb",new String[]{});
            if (allSongs != null) {
                allSongs.moveToFirst();

                while(allSongs.moveToNext()){


                }
                allSongs.close();

            }


        }
        // Closed here, after both the empty and filled branches, so a cursor that had no rows is
        // also released; null means permission was missing or the query failed.
        if (cursor != null) {
            cursor.close();
        }

        // Runs even when the scan was skipped, so it works only on whatever rows the tables
        // already hold.
        _songs_database_helper.update_all(songs_database);

        // Both transactions replace the same container, and committed transactions apply in order,
        // so the songs fragment added below is the one left on screen.
        Fragment favouriteFragment = new favourite_fragment();
        FragmentManager frm = getSupportFragmentManager();
        FragmentTransaction frt = frm.beginTransaction();
        frt.replace(R.id.fragment_container,favouriteFragment,"FragmentName");
        frt.commit();


        Fragment songsFragment = new songs_fragment();
        FragmentManager songsFM = getSupportFragmentManager();
        FragmentTransaction songsFT = songsFM.beginTransaction();
        songsFT.replace(R.id.fragment_container,songsFragment,"FragmentName");
        songsFT.commit();


    }
    /**
     * Decodes profile.jpg from the given directory into the header image. A missing or unreadable
     * file only prints the stack trace and leaves the current image. BitmapFactory returns null
     * for data it cannot decode, which clears the view.
     */
    private void setImage(String path){
        File f = new File(path, "profile.jpg");
        try (FileInputStream in = new FileInputStream(f)) {
            Bitmap b = BitmapFactory.decodeStream(in);
            userImage.setImageBitmap(b);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Each bottom-bar tab builds a new fragment instance and replaces the container with it, so a
     * fragment's state is not kept between tab switches.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_playlist:
                    Fragment playlistFragment = new playlist_fragment();
                    FragmentManager plt = getSupportFragmentManager();
                    FragmentTransaction pltTransaction = plt.beginTransaction();
                    pltTransaction.replace(R.id.fragment_container,playlistFragment,"FragmentName");
                    pltTransaction.commit();
                    return true;
                case R.id.navigation_artist:
                    Fragment artistFragment = new artist_fragment();
                    FragmentManager art = getSupportFragmentManager();
                    FragmentTransaction artTransaction = art.beginTransaction();
                    artTransaction.replace(R.id.fragment_container,artistFragment,"FragmentName");
                    artTransaction.commit();
                    return true;
                case R.id.navigation_songs:
                    Fragment songsFragment = new songs_fragment();
                    FragmentManager songsFM = getSupportFragmentManager();
                    FragmentTransaction songsFT = songsFM.beginTransaction();
                    songsFT.replace(R.id.fragment_container,songsFragment,"FragmentName");
                    songsFT.commit();
                    return true;
                case R.id.navigation_albums:
                    Fragment albumFragment = new album_fragment();
                    FragmentManager albFM = getSupportFragmentManager();
                    FragmentTransaction albFT = albFM.beginTransaction();
                    albFT.replace(R.id.fragment_container,albumFragment,"FragmentName");
                    albFT.commit();
                    return true;
                case R.id.navigation_favourite:
                    Fragment fFragment = new favourite_fragment();
                    FragmentManager frm = getSupportFragmentManager();
                    FragmentTransaction frt = frm.beginTransaction();
                    frt.replace(R.id.fragment_container,fFragment,"FragmentName");
                    frt.commit();
                    return true;
            }
            // An id that matches no case returns false, so the bar does not mark that item as
            // selected.
            return false;
        }
    };
    /**
     * Returning true lets the inflated toolbar menu be displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_nav, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer toggle consumes taps on the home icon and opens or closes the drawer; other
        // items fall through to the default handling.
        if(menuToggle.onOptionsItemSelected(item))
            return true;


        return super.onOptionsItemSelected(item);
    }
    /**
     * Runs once, on the first start detected in onCreate. It opens firstStartPopUp and seeds the
     * "customeq" preferences.
     */
    public void ThankyouForInstalling(){

        Intent intent = new Intent(getApplicationContext(),firstStartPopUp.class);
        startActivity(intent);
        SharedPreferences customeq = getSharedPreferences("customeq",MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = customeq.edit();
        editor.putBoolean("enabled",false);
        editor.putInt("selected",0);
        // Nine keys, "0" through "8", each get the string "1200". They are stored as strings, not
        // ints, so any reader must parse them.
        editor.putString("0", String.valueOf(1200));
        editor.putString("1", String.valueOf(1200));
        editor.putString("2", String.valueOf(1200));
        editor.putString("3", String.valueOf(1200));
        editor.putString("4", String.valueOf(1200));
        editor.putString("5", String.valueOf(1200));
        editor.putString("6", String.valueOf(1200));
        editor.putString("7", String.valueOf(1200));
        editor.putString("8", String.valueOf(1200));
        editor.apply();

    }
    /**
     * Looks up the album's art column for the given album id. It returns the first column of the
     * first matching row, or null when the query fails or no album matches.
     */
    private String getAlbumArtPath(Context context,long albumId) {
        Cursor c = context.getContentResolver().
                query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Audio.Albums.ALBUM_ART},
                        MediaStore.Audio.Albums._ID + "=?",
                        new String[]{Long.toString(albumId)}, null);
        String ret = null;
        if (c != null) {
            if (c.moveToFirst()) {
                ret = c.getString(0);
            }
            c.close();
        }
        return ret;
    }
    /**
     * Reads the same album art column as getAlbumArtPath, but finds it by name instead of by
     * position, so the stored cover and art path values come out equal for a track.
     */
    private static String getCoverArtPath(Context context, long albumId) {
        Cursor albumCursor = context.getContentResolver().query(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{BaseColumns._ID, MediaStore.Audio.AlbumColumns.ALBUM_ART},
                BaseColumns._ID + "=?",
                new String[]{Long.toString(albumId)},
                null
        );
        String result = null;
        if (albumCursor != null) {
            if (albumCursor.moveToFirst()) {
                result = albumCursor.getString(albumCursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM_ART));
            }
            albumCursor.close();
        }
        return result;
    }
    /**
     * Returns the album title for the id, or null when nothing matches. The scan turns that null
     * into "No".
     */
    private static String getAlbumName(Context context,long albumId){
        Cursor c = context.getContentResolver().
                query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Audio.Albums.ALBUM},
                        MediaStore.Audio.Albums._ID+ "=?",
                        new String[] {Long.toString(albumId)},
                        null);
        String albumName = null;
        if (c != null) {
            if (c.moveToFirst()) {
                albumName = c.getString(0);
            }
            c.close();
        }
        return albumName;
    }
    /**
     * On API 23 and above, when the permission is missing, it either shows a rationale dialog
     * whose OK button requests it, or requests it directly. Below API 23 nothing is asked and the
     * current field value is returned.
     */
    public boolean AndroidRuntimePermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                // True only after the user has denied the request before without choosing not to
                // be asked again, which is when the dialog explains the need first.
                if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE))
                {
                    AlertDialog.Builder alert_builder = new AlertDialog.Builder(this);

                    alert_builder.setMessage("External Storage Permission is Required.");

                    alert_builder.setTitle("Please Grant Permission.");

                    alert_builder.setPositiveButton(
                            "OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, songs_fragment.RUNTIME_PERMISSION_CODE);
                                    granted = true;
                                }
                            });

                    // Cancel has no listener, so it only dismisses the dialog and no request is
                    // made.
                    alert_builder.setNeutralButton("Cancel", null);

                    AlertDialog dialog = alert_builder.create();

                    dialog.show();

                } else {

                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, songs_fragment.RUNTIME_PERMISSION_CODE);

                }
            }
        }
        // The OK button runs after this method has returned, so a call that shows the dialog
        // returns the value the field held beforehand.
        return granted;
    }
    /**
     * Every request in this class uses songs_fragment.RUNTIME_PERMISSION_CODE, so any grant of the
     * first permission leads here. A denial leaves the screen as built, with the scan skipped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // the scan skipped in onCreate runs once the storage permission is granted
        if (requestCode == songs_fragment.RUNTIME_PERMISSION_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // recreate runs onCreate again, which repeats the scan now that the permission is
            // held.
            recreate();
        }
    }
    /**
     * Handles the side drawer's items: it closes the drawer first, then shows the chosen menu
     * fragment in the same container the bottom bar uses.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        menuDrawer.closeDrawer(Gravity.LEFT);
        switch (item.getItemId()){
            case R.id.settings: getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,new menu_settings()).commit();
                break;
            case R.id.equlizer: getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,new menu_equilizer()).commit();
                break;
            case R.id.help: getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,new menu_help()).commit();
                break;
            case R.id.info: getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,new menu_info()).commit();
                break;
        }
        // Returns true for every id, including ones without a case, so the drawer always treats
        // the tap as handled.
        return true;
    }
}
