/*
 * An activity that plays a song passed in by intent, fills a play queue from the database table
 * matching the intent's "Type" extra, and shows that queue in a panel beside the player. It takes
 * over the MediaPlayer held by songs_fragment. First, playMedia or a queue tap resets the player,
 * sets a data source and calls prepareAsync. Next, onPrepared starts playback, applies the stored
 * equalizer settings and starts the one-second UI refresh. Finally, onCompletion chooses the next
 * queue index and prepares again. The static pos, queueSongssList, views and Liked flag are shared
 * by these callbacks and by setResource, with pos always meant as an index into queueSongssList.
 * Favourites and playlists are handled through dialogs, and banner and interstitial ads are loaded
 * as well.
 */
package com.zenvavex.tiwari.bluepayer;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the player's prepared and completion listener; playMedia registers this activity on
 * the shared player, and the queue tap and onCompletion rely on those registrations staying in
 * place.
 */
public class PlayerView extends AppCompatActivity implements  MediaPlayer.OnPreparedListener,MediaPlayer.OnCompletionListener {
    ImageView playPause;
    SeekBar songSeekBar;
    TextView startSongView,endSongView;
    database_helper _songs_database_helper;
    /**
     * Current playback position in milliseconds, read from getCurrentPosition by onPrepared and
     * UpdateSongTime.
     */
    private double startTime = 0;
    /**
     * Track duration in milliseconds, taken from getDuration in onPrepared and used as the seek
     * bar maximum.
     */
    private double finalTime = 0;
    /**
     * Set by the play/pause button; onPrepared starts a newly prepared track only while this is
     * false, so a queue tap made while paused loads the track without playing it.
     */
    boolean paused =false;
    private Handler myHandler = new Handler();
    /**
     * Read by onCompletion: when true the same queue index is reloaded instead of advancing. Being
     * static, it keeps its value across instances of this screen within the process.
     */
    static boolean repeat=false;
    /**
     * Assigned in onCreate to the same object as songs_fragment.mediaPlayer, so this screen and
     * that fragment drive one player.
     */
    static MediaPlayer mediaPlayer;
    Cursor songs_cursor;
    /**
     * Last seek bar progress in milliseconds, because the bar's maximum is the track duration; it
     * is applied to the player only when the user lifts their finger.
     */
    int seek;
    Uri source;
    SQLiteDatabase songs_database;
    /**
     * Index of the current track within queueSongssList, written by onCreate, the queue tap
     * handler and onCompletion.
     */
    public static int pos;
    static ImageView songArtView;
    static TextView songTitleView;
    /**
     * Whether the current song is in the favourites table; setResource sets it from the database
     * and the favourite button flips it.
     */
    static boolean Liked;
    static ImageView favouriteThisSong,repeatThisSong,addThisToPlaylist;
    /**
     * Rebuilt as a new empty list in each onCreate and then filled from the query that matches the
     * intent's type.
     */
    public static List<song_template> queueSongssList;
    /**
     * The song most recently handed to addToPLaylist; askForPlaylistName adds this same song to
     * the playlist it creates. The st inside onCreate is a separate local.
     */
    static song_template st = new song_template();
    /**
     * Whether DisplayHide has slid the queue panel into view; each call flips it.
     */
    boolean open =false;
    static playerQueueRecycleViewAdapter queueAdapter;
    public static RecyclerView myQueueSongsRecyclerView;
    static Context context;
    /**
     * Kept so that the end callback registered in animate can restart the drawable.
     */
    static AnimatedVectorDrawableCompat avd2;
    static AnimatedVectorDrawable avd1;
    public static boolean IsEnabledEqualizer=false;
    private InterstitialAd interstitialAd;
    /**
     * Equalizer attached to the player's audio session; onPrepared releases the previous one
     * before making a new one.
     */
    Equalizer equalizer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_view);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        _songs_database_helper = new database_helper(this);
        // This writable handle serves the queue queries in onCreate and in playMedia.
        songs_database = _songs_database_helper.getWritableDatabase();
        queueSongssList = new ArrayList<song_template>();
        context=getApplicationContext();
        Intent intent = getIntent();
        // The tapped song. For Artist and Album its artist or album chooses the rows, and for
        // Playlist its title is used as the table name.
        song_template st = intent.getParcelableExtra("List");
        // Position arrives as a string extra and goes through Integer.parseInt, so a missing or
        // non-numeric value throws NumberFormatException here.
        pos = Integer.parseInt(intent.getStringExtra("Position"));
        String Type = intent.getStringExtra("Type");
        // Reuses the fragment's player rather than creating one, so the previous track's state is
        // cleared by the reset in playMedia.
        mediaPlayer=songs_fragment.mediaPlayer;

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        AdView mAdView = findViewById(R.id.adView);

        MobileAds.initialize(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Only the load-failure callback does anything; it logs the ad error code.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.i("Add_______",Integer.toString(errorCode));
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });

        // The interstitial is requested up front so it is ready to show the first time the user
        // finishes a seek.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");


        AdRequest adRequestfull = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequestfull);

        playPause=findViewById(R.id.playtopause);
        startSongView=findViewById(R.id.startView);
        endSongView=findViewById(R.id.endView);
        songSeekBar=findViewById(R.id.seekBar);
        repeatThisSong=findViewById(R.id.repeatButton);


        // onProgressChanged also fires for the setProgress calls made by UpdateSongTime, so seek
        // is overwritten every second. The player is moved only in onStopTrackingTouch, which
        // means the periodic refresh never causes a seek.
        songSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        seek=progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Because the bar's maximum is the duration in milliseconds, progress maps
                // directly to a seekTo position.
                mediaPlayer.seekTo(seek);
                songSeekBar.setProgress(seek);
                // After a seek the interstitial is shown, but only if it has finished loading.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
             }
        });

        // The paused flag mirrors the button state so that onPrepared does not restart a track the
        // user has paused.
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    playPause.setImageResource(R.drawable.pausebutton);
                    paused=false;
                }
                else if(mediaPlayer.isPlaying()){
                    mediaPlayer.pause();
                    playPause.setImageResource(R.drawable.playbutton);
                    paused=true;
                }
            }
        });

        repeatThisSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!repeat) {
                    repeat=true;
                    repeatThisSong.setImageResource(R.drawable.repeatbuttonactive);
                }
                else {
                    repeat=false;
                    repeatThisSong.setImageResource(R.drawable.repeatbutton);
                }

            }
        });

        songArtView =findViewById(R.id.playerSongArtView);
        songTitleView=findViewById(R.id.playerSongTitleView);
        favouriteThisSong=findViewById(R.id.favouriteButton);
        addThisToPlaylist = findViewById(R.id.add_this_to_playlist);
        // The icon and Liked flip before the favourites call: the liked state shows unlikebutton.
        // favourite_fragment.addToFavourite gets a field-by-field copy of the queue entry at pos
        // on every tap, whatever Liked has just become.
        favouriteThisSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Liked) {
                    favouriteThisSong.setImageResource(R.drawable.likebutton);
                    Liked=false;
                }
                else {
                    favouriteThisSong.setImageResource(R.drawable.unlikebutton);
                    Liked=true;
                }
                song_template st = new song_template();

                st.setSongId(queueSongssList.get(pos).getSongId());
                st.setSongTitle(queueSongssList.get(pos).getSongTitle());
                st.setSongArtist(queueSongssList.get(pos).getSongArtist());
                st.setSongAlbumId(queueSongssList.get(pos).getSongAlbumId());
                st.setSongAlbum(queueSongssList.get(pos).getSongAlbum());
                st.setSongPath(queueSongssList.get(pos).getSongPath());
                st.setSongAlbumArtPath(queueSongssList.get(pos).getSongAlbumArtPath());
                st.setSongArtPath(queueSongssList.get(pos).getSongArtPath());
                favourite_fragment.addToFavourite(st);
            }
        });

        // Copies the current queue entry and opens the playlist picker dialog with it.
        addThisToPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                song_template st = new song_template();
                st.setSongId(queueSongssList.get(pos).getSongId());
                st.setSongTitle(queueSongssList.get(pos).getSongTitle());
                st.setSongArtist(queueSongssList.get(pos).getSongArtist());
                st.setSongAlbumId(queueSongssList.get(pos).getSongAlbumId());
                st.setSongAlbum(queueSongssList.get(pos).getSongAlbum());
                st.setSongPath(queueSongssList.get(pos).getSongPath());
                st.setSongAlbumArtPath(queueSongssList.get(pos).getSongAlbumArtPath());
                st.setSongArtPath(queueSongssList.get(pos).getSongArtPath());
                addToPLaylist(st);
            }
        });

        // Shows the intent's song title, art and liked state at once, before any queue has been
        // built.
        setResource(st);
        //manages playlist
        myQueueSongsRecyclerView=findViewById(R.id.playerQueue_recyclerView);
        // The adapter gets the same list object that the type branches below fill. Rows added
        // during onCreate are therefore present by the time the first layout runs.
        queueAdapter=new playerQueueRecycleViewAdapter(this,queueSongssList);
        myQueueSongsRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        myQueueSongsRecyclerView.setAdapter(queueAdapter);

        myQueueSongsRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                pos=position;
                // The player must go back to idle before a new data source can be set.
                // prepareAsync runs last, after the art, title and highlight are updated. Playback
                // then starts in onPrepared, using the listener that playMedia registered. A file
                // that can't be opened leaves the player stopped.
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDataSource(context,Uri.parse(queueSongssList.get(position).getSongPath()));
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // The tapped row's art image is replaced with the play animation and started,
                // while the other rows are redrawn normally after the notify below.
                ImageView playAnim = view.findViewById(R.id.queueSongArtView);
                playAnim.setImageResource(R.drawable.play_animation);
                animate(playAnim);
                // selectedPosition is static on the adapter; notifyDataSetChanged makes every row
                // re-read it so the highlight moves.
                playerQueueRecycleViewAdapter.selectedPosition = position;
                queueAdapter.notifyDataSetChanged();
                setResource(queueSongssList.get(position));
                mediaPlayer.prepareAsync();
            }
        }));

        // Builds the play queue from the source the song was opened from
        if(Type.equals("Top")){
            // For Top and Songs, pos is a row index into the full _songs_tb, and these playMedia
            // branches do not read queueSongssList. So playing before the queue is filled is fine
            // here.
            playMedia(st,pos,Type, mediaPlayer);
            songs_cursor = songs_database.rawQuery("SELECT * FROM _songs_tb ",new String[]{});
            if ((songs_cursor != null)) {
                // looping through all rows and adding to list
                if ( songs_cursor.moveToFirst() ) {
                    do {
                        // Columns 0, 3 and 4 are read by position and the rest by name, so this
                        // assumes the table keeps that column order.
                        song_template st1 = new song_template(songs_cursor.getLong(0), songs_cursor.getString(songs_cursor.getColumnIndex("_song_title")), songs_cursor.getString(songs_cursor.getColumnIndex("_song_artist")), songs_cursor.getLong(3), songs_cursor.getString(4), songs_cursor.getString(songs_cursor.getColumnIndex("_song_album_art_path")), songs_cursor.getString(songs_cursor.getColumnIndex("_song_art_path")), songs_cursor.getString(songs_cursor.getColumnIndex("_song_path")));
                        queueSongssList.add(st1);
                    } while (songs_cursor.moveToNext());
                }

                // Scrolling only happens for pos 1 or higher; at pos 0 the list is already at its
                // top.
                if(pos-1>=0) {
                    myQueueSongsRecyclerView.scrollToPosition(pos);
                }
                songs_cursor.close();
            }
        }
        else if(Type.equals("Recent")) {
            // The recent table is read from its last row backwards. Queue index pos therefore maps
            // to row count - pos - 1. For example, with 10 rows and pos 0, row 9 is played.
            playMedia(st,_songs_database_helper.getRecentCount()-pos-1,Type, mediaPlayer);
            // Walking from moveToLast back with moveToPrevious builds the queue newest first.
            // Queue index pos then matches the reversed row index passed to playMedia above.
            songs_cursor = songs_database.rawQuery("SELECT * FROM _recent_songs_tb ",new String[]{});
            if ((songs_cursor != null)) {
                // looping through all rows and adding to list
                if ( songs_cursor.moveToLast() ) {
                    do {
                        song_template st1 = new song_template(songs_cursor.getLong(0), songs_cursor.getString(songs_cursor.getColumnIndex("_song_title")), songs_cursor.getString(songs_cursor.getColumnIndex("_song_artist")), songs_cursor.getLong(3), songs_cursor.getString(4), songs_cursor.getString(songs_cursor.getColumnIndex("_song_album_art_path")), songs_cursor.getString(songs_cursor.getColumnIndex("_song_art_path")), songs_cursor.getString(songs_cursor.getColumnIndex("_song_path")));
                        queueSongssList.add(st1);
                    } while (songs_cursor.moveToPrevious());
                }
                if(pos-1>=0) {
                    myQueueSongsRecyclerView.scrollToPosition(pos);
                }
                songs_cursor.close();
            }
        }
        else if(Type.equals("Songs")){
            playMedia(st,pos,Type, mediaPlayer);
            songs_cursor = songs_database.rawQuery("SELECT * FROM _songs_tb ",new String[]{});
            if ((songs_cursor != null)) {
                // looping through all rows and adding to list
                if ( songs_cursor.moveToFirst() ) {
                    do {
                        song_template st1 = new song_template(songs_cursor.getLong(0), songs_cursor.getString(songs_cursor.getColumnIndex("_song_title")), songs_cursor.getString(songs_cursor.getColumnIndex("_song_artist")), songs_cursor.getLong(3), songs_cursor.getString(4), songs_cursor.getString(songs_cursor.getColumnIndex("_song_album_art_path")), songs_cursor.getString(songs_cursor.getColumnIndex("_song_art_path")), songs_cursor.getString(songs_cursor.getColumnIndex("_song_path")));
                        queueSongssList.add(st1);
                    } while (songs_cursor.moveToNext());
                }
                if(pos-1>=0) {
                    myQueueSongsRecyclerView.scrollToPosition(pos);
                }
                songs_cursor.close();
            }
        }
        else if(Type.equals("Artist")){
            // Artist, Album and Playlist queues always start at their first row, whichever song
            // was tapped.
            pos=0;
            songs_cursor = songs_database.rawQuery("SELECT * FROM _songs_tb WHERE _song_artist=?",new String[]{st.getSongArtist()});
            if ((songs_cursor != null)) {
                // looping through all rows and adding to list
                if ( songs_cursor.moveToFirst() ) {
                    do {
                        song_template st1 = new song_template(songs_cursor.getLong(0), songs_cursor.getString(songs_cursor.getColumnIndex("_song_title")), songs_cursor.getString(songs_cursor.getColumnIndex("_song_artist")), songs_cursor.getLong(3), songs_cursor.getString(4), songs_cursor.getString(songs_cursor.getColumnIndex("_song_album_art_path")), songs_cursor.getString(songs_cursor.getColumnIndex("_song_art_path")), songs_cursor.getString(songs_cursor.getColumnIndex("_song_path")));
                        queueSongssList.add(st1);
                    } while (songs_cursor.moveToNext());
                }
                // Called after the queue is filled, because the Artist, Album and Playlist
                // branches of playMedia read queueSongssList.get(pos). An artist with no rows
                // leaves the queue empty, and moveToPosition(0) in playMedia fails, so nothing is
                // loaded.
                playMedia(st,pos,Type, mediaPlayer);
                if(pos-1>=0) {
                    myQueueSongsRecyclerView.scrollToPosition(pos);
                }
                songs_cursor.close();
            }
        }
        else if(Type.equals("Album")){
            pos=0;
            songs_cursor = songs_database.rawQuery("SELECT * FROM _songs_tb WHERE _song_album=?",new String[]{st.getSongAlbum()});
            if ((songs_cursor != null)) {
                // looping through all rows and adding to list
                if ( songs_cursor.moveToFirst() ) {
                    do {
                        song_template st1 = new song_template(songs_cursor.getLong(0), songs_cursor.getString(songs_cursor.getColumnIndex("_song_title")), songs_cursor.getString(songs_cursor.getColumnIndex("_song_artist")), songs_cursor.getLong(3), songs_cursor.getString(4), songs_cursor.getString(songs_cursor.getColumnIndex("_song_album_art_path")), songs_cursor.getString(songs_cursor.getColumnIndex("_song_art_path")), songs_cursor.getString(songs_cursor.getColumnIndex("_song_path")));
                        queueSongssList.add(st1);
                    } while (songs_cursor.moveToNext());
                }
                // As with Artist, the queue must exist before playMedia indexes into it.
                playMedia(st,pos,Type, mediaPlayer);
                if(pos-1>=0) {
                    myQueueSongsRecyclerView.scrollToPosition(pos);
                }
                songs_cursor.close();
            }
        }
        else if(Type.equals("Playlist")){
            pos=0;
            // the playlist name is the table name; quotes are doubled so it stays one identifier
            songs_cursor = songs_database.rawQuery("SELECT * FROM '"+String.valueOf(st.getSongTitle()).replace("'","''")+"'",new String[]{});
            if ((songs_cursor != null)) {
                // looping through all rows and adding to list
                if ( songs_cursor.moveToFirst() ) {
                    do {
                        song_template st1 = new song_template(songs_cursor.getLong(0), songs_cursor.getString(songs_cursor.getColumnIndex("_song_title")), songs_cursor.getString(songs_cursor.getColumnIndex("_song_artist")), songs_cursor.getLong(3), songs_cursor.getString(4), songs_cursor.getString(songs_cursor.getColumnIndex("_song_album_art_path")), songs_cursor.getString(songs_cursor.getColumnIndex("_song_art_path")), songs_cursor.getString(songs_cursor.getColumnIndex("_song_path")));
                        queueSongssList.add(st1);
                    } while (songs_cursor.moveToNext());
                }
                // Both queries select the same table in the same order, so cursor row pos in
                // playMedia and queue index pos refer to the same song.
                playMedia(st,pos,Type, mediaPlayer);
                if(pos-1>=0) {
                    myQueueSongsRecyclerView.scrollToPosition(pos);
                }
                songs_cursor.close();
            }
        }
        else{
            // Any Type other than the six handled above builds no queue and plays nothing.
            Toast.makeText(context,"Song May Have been Removed",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Moves the queue holder and the player view together by translationX, in pixels: -500 opens
     * the panel and 0 closes it, each over 400 ms. open records which way the next call goes.
     */
    public void DisplayHide(View v){
        if(!open) {
            int w = -500;
            ObjectAnimator moveX = ObjectAnimator.ofFloat(findViewById(R.id.queueviewholder), "translationX", w);
            moveX.setDuration(400);
            moveX.start();
            moveX = ObjectAnimator.ofFloat(findViewById(R.id.playerView), "translationX", w);
            moveX.setDuration(400);
            moveX.start();
            open=true;
        }
        else{
            int w = 0;
            ObjectAnimator moveX = ObjectAnimator.ofFloat(findViewById(R.id.queueviewholder), "translationX", w);
            moveX.setDuration(400);
            moveX.start();
            moveX = ObjectAnimator.ofFloat(findViewById(R.id.playerView), "translationX", w);
            moveX.setDuration(400);
            moveX.start();
            open=false;
        }
    }

    /**
     * The compat drawable is checked first. The framework AnimatedVectorDrawable is used only on
     * Lollipop and later. From M onward, an end callback restarts the animation so it
     * loops. Before M it plays once.
     */
    public static void animate(ImageView imageView) {
        final Drawable d = imageView.getDrawable();

        if (d instanceof AnimatedVectorDrawableCompat) {
            avd2 = (AnimatedVectorDrawableCompat) d;
            avd2.start();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && d instanceof AnimatedVectorDrawable) {
            avd1 = (AnimatedVectorDrawable) d;
            avd1.start();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                avd1.registerAnimationCallback(new Animatable2.AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        avd1.start();
                    }
                });
            }
        }
    }


    /**
     * Loads the track at row pos of the query that belongs to the given type and starts preparing
     * it asynchronously. Playback itself begins in onPrepared. If pos is past the last row, or its
     * file can't be opened, nothing is loaded, but the cursor is still closed.
     */
    public void playMedia(song_template st,int pos,String type,  MediaPlayer mediaPlayer){

        // The player is paused if it is playing, and reset whatever its state, as setDataSource
        // below needs the player in the idle state.
        if(mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        mediaPlayer.reset();
        // Top and Songs run the same query over all of _songs_tb, so the same pos loads the same
        // row for both.
        if(type.equals("Top")) {
            songs_cursor = songs_database.rawQuery("SELECT * FROM _songs_tb ", new String[]{});
            // moveToPosition returns false for a pos past the last row or below zero. In the
            // Recent case, for example, a pos equal to the row count gives index -1, and nothing
            // is loaded.
            if ((songs_cursor != null) && songs_cursor.moveToPosition(pos)) {
                source=Uri.parse(songs_cursor.getString(songs_cursor.getColumnIndex("_song_path")));
                try {
                    mediaPlayer.setDataSource(getApplicationContext(), source);
                } catch (IOException e) {
                    e.printStackTrace();
                    songs_cursor.close();
                    return;
                }

                // The listeners are attached on every load. onCompletion relies on them staying
                // attached across its reset and prepareAsync.
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnCompletionListener(this);
            }
            // The cursor is closed on the normal path and also when no row matched; the
            // IOException path closes it before returning.
            songs_cursor.close();
        }
        else if(type.equals("Recent")) {
            songs_cursor = songs_database.rawQuery("SELECT * FROM _recent_songs_tb ", new String[]{});
            if ((songs_cursor != null) && songs_cursor.moveToPosition(pos)) {
                source=Uri.parse(songs_cursor.getString(songs_cursor.getColumnIndex("_song_path")));
                try {
                    mediaPlayer.setDataSource(getApplicationContext(), source);
                } catch (IOException e) {
                    e.printStackTrace();
                    songs_cursor.close();
                    return;
                }
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnCompletionListener(this);
            }
            songs_cursor.close();
        }
        else  if(type.equals("Songs")) {
            songs_cursor = songs_database.rawQuery("SELECT * FROM _songs_tb ", new String[]{});
            if ((songs_cursor != null) && songs_cursor.moveToPosition(pos)) {
                source=Uri.parse(songs_cursor.getString(songs_cursor.getColumnIndex("_song_path")));
                try {
                    mediaPlayer.setDataSource(getApplicationContext(), source);
                } catch (IOException e) {
                    e.printStackTrace();
                    songs_cursor.close();
                    return;
                }
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnCompletionListener(this);
            }
            songs_cursor.close();
        }
        else  if(type.equals("Artist")) {
            songs_cursor = songs_database.rawQuery("SELECT * FROM _songs_tb WHERE _song_artist=?", new String[]{st.getSongArtist()});
            if ((songs_cursor != null) && songs_cursor.moveToPosition(pos)) {
                // Only these three types update the title, art and highlight here, from
                // queueSongssList. For Top, Songs and Recent that display comes from setResource
                // in onCreate.
                setResource(queueSongssList.get(pos));
                playerQueueRecycleViewAdapter.selectedPosition=pos;
                source=Uri.parse(songs_cursor.getString(songs_cursor.getColumnIndex("_song_path")));
                try {
                    mediaPlayer.setDataSource(getApplicationContext(), source);
                } catch (IOException e) {
                    e.printStackTrace();
                    songs_cursor.close();
                    return;
                }
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnCompletionListener(this);
            }
            songs_cursor.close();
        }
        else  if(type.equals("Album")) {
            songs_cursor = songs_database.rawQuery("SELECT * FROM _songs_tb WHERE _song_album=?", new String[]{st.getSongAlbum()});
            if ((songs_cursor != null) && songs_cursor.moveToPosition(pos)) {
                setResource(queueSongssList.get(pos));
                playerQueueRecycleViewAdapter.selectedPosition=pos;
                source=Uri.parse(songs_cursor.getString(songs_cursor.getColumnIndex("_song_path")));
                try {
                    mediaPlayer.setDataSource(getApplicationContext(), source);
                } catch (IOException e) {
                    e.printStackTrace();
                    songs_cursor.close();
                    return;
                }
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnCompletionListener(this);
            }
            songs_cursor.close();
        }
        else  if(type.equals("Playlist")) {
            songs_cursor = songs_database.rawQuery("SELECT * FROM '"+String.valueOf(st.getSongTitle()).replace("'","''")+"'", new String[]{});
            if ((songs_cursor != null) && songs_cursor.moveToPosition(pos)) {
                setResource(queueSongssList.get(pos));
                playerQueueRecycleViewAdapter.selectedPosition=pos;
                source=Uri.parse(songs_cursor.getString(songs_cursor.getColumnIndex("_song_path")));
                try {
                    mediaPlayer.setDataSource(getApplicationContext(), source);
                } catch (IOException e) {
                    e.printStackTrace();
                    songs_cursor.close();
                    return;
                }
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnCompletionListener(this);
            }
            songs_cursor.close();
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        if(!paused){
            player.start();
        }

        // The "customeq" preferences hold the enabled flag, the selected preset index, and
        // per-band custom levels keyed by band number.
        SharedPreferences sp = getSharedPreferences("customeq",MODE_PRIVATE);
        boolean enabled = sp.getBoolean("enabled",false);
        int selected=sp.getInt("selected",0);
        if(enabled){
            // the previous track's equalizer is released before the next is made
            if(equalizer != null) {
                equalizer.release();
            }
            // Priority 0 on the player's current audio session. This has to run after preparation
            // because each prepared track is given its own equalizer instance.
            equalizer = new Equalizer(0,player.getAudioSessionId());
            short numberFrequencyBands = equalizer.getNumberOfBands();
            // Band levels are in millibels. If the lowest level is -1500 and the stored progress
            // is "1200", the level applied below is 1200 + (-1500) = -300.
            final short lowerEqualizerBandLevel = equalizer.getBandLevelRange()[0];
            final short upperEqualizerBandLevel = equalizer.getBandLevelRange()[1];
            equalizer.setEnabled(true);
            // the index one past the last preset stands for the user's custom band levels
            if(selected == equalizer.getNumberOfPresets()){
                for (short i=0;i<numberFrequencyBands;i++){
                    // Custom band levels are stored as the sliders' progress, an offset from the
                    // lowest level, in strings keyed by the band's index ("0", "1", and so on). A
                    // missing band defaults to "000", which parses to progress 0.
                    equalizer.setBandLevel(i,(short)(Integer.parseInt(sp.getString(Integer.toString(i),"000"))+lowerEqualizerBandLevel));
                }
            }
            else{
                equalizer.usePreset((short)selected);
            }
        }

        // The first UI refresh comes 100 ms after preparation. From then on, UpdateSongTime
        // reschedules itself every second, in one chain, and none once the screen is destroyed.
        myHandler.removeCallbacks(UpdateSongTime);
        if(!isDestroyed()) {
            myHandler.postDelayed(UpdateSongTime,100);
        }
        finalTime = player.getDuration();
        startTime = player.getCurrentPosition();
        // Minutes, then the remaining seconds. For 245000 ms, toMinutes gives 4, and 245 - 240
        // gives 5, so the text is "4: 5s"; seconds are not zero-padded.
        endSongView.setText(String.format("%d: %ds",
                TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
                TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime)))
        );
        startSongView.setText(String.format("%d: %ds",
                TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime)))
        );
        // The maximum is set in milliseconds, which lets UpdateSongTime pass getCurrentPosition
        // straight to setProgress.
        songSeekBar.setMax((int)finalTime);
    }

    private Runnable UpdateSongTime = new Runnable() {
        public void run() {

            // Reads the shared static player, which by now is the one prepared in onPrepared.
            startTime = mediaPlayer.getCurrentPosition();
            // This setProgress also triggers onProgressChanged, which refreshes the pending seek
            // value without moving playback.
            songSeekBar.setProgress((int)startTime);
            startSongView.setText(String.format("%d: %ds",
                    TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                    TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime)))
            );
            // The runnable keeps reposting itself every 1000 ms on myHandler. onPrepared and
            // onDestroy remove it.
            myHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback ends the once-per-second chain, so it no longer touches this
        // screen's views after destruction. The player itself is left as it is.
        myHandler.removeCallbacks(UpdateSongTime);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // With repeat on, pos is kept and the same track is reloaded.
        if(repeat){
            player.reset();
        }
        else if((queueSongssList.size()-1)>pos){
            player.reset();
            pos++;
        }
        else{
            pos=0;
            player.reset();
        }
        // The next path comes from the in-memory queue rather than a new query, so for Recent the
        // queue's reversed order is the one followed.
        source=Uri.parse(queueSongssList.get(pos).getSongPath());

            try {
                player.setDataSource(getApplicationContext(), source);
            } catch (IOException e) {
                // a file that can't be opened stops the playback here
                e.printStackTrace();
                // The player has already been reset, so it stays idle and no further tracks are
                // played automatically.
                return;
            }
        setResource(queueSongssList.get(pos));
        playerQueueRecycleViewAdapter.selectedPosition=pos;
        queueAdapter.notifyDataSetChanged();
        if(pos-1>=0) {
            myQueueSongsRecyclerView.scrollToPosition(pos);
        }
        else{
            myQueueSongsRecyclerView.scrollToPosition(0);
        }
        // Playback resumes in onPrepared through the listener playMedia registered, unless paused
        // is set.
        player.prepareAsync();
    }

    /**
     * Static, and it writes the static views, so onCreate must have assigned them first. An art
     * path of "No" selects the bundled default art.
     */
    public static void setResource(song_template st){

        String artString = st.getSongArtPath();
        String titleString = st.getSongTitle();

        if(!artString.equals("No")){
            songArtView.setImageURI(Uri.parse(artString));
        }
        else{
            songArtView.setImageResource(R.drawable.defaultart);
        }
        songTitleView.setText(titleString);
        songTitleView.setSelected(true);
        // Uses MainActivity's helper rather than this screen's own. A song counts as liked if any
        // favourite row has its id or its title, so a different song with the same title also
        // shows as liked.
        Cursor favouriteCursor = MainActivity._songs_database_helper.getWritableDatabase().rawQuery("SELECT * FROM _favourite_songs_tb " +
                " WHERE _song_id=? OR _song_title=?", new String[]{Long.toString(st.getSongId()),
                st.getSongTitle()});
        if((favouriteCursor.getCount() > 0)){
            favouriteThisSong.setImageResource(R.drawable.unlikebutton);
            Liked=true;

        }
        else {
            favouriteThisSong.setImageResource(R.drawable.likebutton);
            Liked=false;
        }
        favouriteCursor.close();
    }
    /**
     * This is used to create the popup menu to make user able to add a particular
     * song to a particular playlist
     */
    void addToPLaylist(song_template t){
        // Stored in the static st so that askForPlaylistName, opened from this dialog, adds the
        // same song.
        st=t;
        View playlistPopupLayout = LayoutInflater.from(this).inflate(R.layout.select_playlist_popup, null);
        AlertDialog alertD = new AlertDialog.Builder(this).create();

        final List<song_template> listOfPlaylists = new ArrayList<song_template>();
        // Replaces the activity's helper and database fields with new ones that the item-click
        // handler below then uses.
        _songs_database_helper = new database_helper(getApplicationContext());
        songs_database = _songs_database_helper.getWritableDatabase();
        ImageView createPlaylistButton = playlistPopupLayout.findViewById(R.id.createPlaylistButtonPopup);
        RecyclerView selectPlaylistRecyclerView = playlistPopupLayout.findViewById(R.id.selectPlaylistRecyclerView);
        playlistRecyclerViewAdapter playlistsAdapter = new playlistRecyclerViewAdapter(getApplicationContext(),listOfPlaylists);
        selectPlaylistRecyclerView.setLayoutManager(new LinearLayoutManager(this , LinearLayoutManager.VERTICAL, false));
        selectPlaylistRecyclerView.setAdapter(playlistsAdapter);
        Cursor playlistNamesCursor = songs_database.rawQuery("SELECT * FROM _playlists_tb ",new String[]{});
        if ((playlistNamesCursor != null)) {
            // looping through all rows and adding to list
            if ( playlistNamesCursor.moveToFirst() ) {
                do {
                    // Each playlist name is wrapped in a song_template, stored in the title slot,
                    // so the playlist adapter can display it; the remaining values are
                    // placeholders.
                    song_template st1 = new song_template(0L,playlistNamesCursor.getString(playlistNamesCursor.getColumnIndex("_playlist_name_")),"",0L,"8","","","");
                    listOfPlaylists.add(st1);
                } while (playlistNamesCursor.moveToNext());
            }
            playlistNamesCursor.close();
        }


        createPlaylistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askForPlaylistName();
                // The picker closes once the name dialog has been opened in its place.
                alertD.dismiss();
            }

        });

        selectPlaylistRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped row's title is the playlist name, and st is the song saved at the
                // start of this method.
                database_helper.addThisToPlaylist(listOfPlaylists.get(position).getSongTitle(),st,songs_database);
                alertD.dismiss();
            }
        }));

        alertD.setView(playlistPopupLayout);
        alertD.show();
    }

    /** Shows a dialog asking for a new playlist name, creates that playlist
     * and adds the selected song to it.
     */
    public void askForPlaylistName(){
        View playlistnamelayout = LayoutInflater.from(this).inflate(R.layout.create_playlist_name, null);

        AlertDialog alertD = new AlertDialog.Builder(this).create();

        final EditText userInput= playlistnamelayout.findViewById(R.id.playlistnameView);
        ImageView playListOK = playlistnamelayout.findViewById(R.id.createPlaylistOk);
        ImageView playListCANCEL=playlistnamelayout.findViewById(R.id.createPlaylistCancel);
        playListOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the fields back to MainActivity's helper before creating the playlist.
                _songs_database_helper=MainActivity._songs_database_helper;
                songs_database=_songs_database_helper.getWritableDatabase();
                if(database_helper.createPlayList(songs_database,userInput.getText().toString())){
                    Toast.makeText(context,"Created Playlist",Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(context,"Failed",Toast.LENGTH_SHORT).show();
                }
                // Runs whether or not createPlayList reported success, using the same typed name
                // as the target playlist.
                database_helper.addThisToPlaylist(userInput.getText().toString(),st,songs_database);
                alertD.dismiss();
            }
        });

        playListCANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertD.dismiss();
            }
        });
        alertD.setView(playlistnamelayout);
        alertD.show();
    }

}
