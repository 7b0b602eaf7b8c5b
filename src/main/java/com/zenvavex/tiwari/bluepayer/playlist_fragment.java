/*
 * Lists saved playlists and lets the user add or delete them. onCreate reads every row of
 * _playlists_tb into the static playlistList, putting each playlist name in the title slot of a
 * song_template. onCreateView then wires that list into a vertical RecyclerView whose taps open
 * PlaylistView for the chosen entry. Adding and deleting both write through the database helper
 * taken from MainActivity, then swap a fresh playlist_fragment into fragment_container, whose
 * onCreate rereads the table. Static fields let askForDelete work without an instance, sharing the
 * list, the context and a pending transaction.
 */
package com.zenvavex.tiwari.bluepayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class playlist_fragment extends Fragment {

    private RecyclerView myPlaylistRecyclerView;
    View v;

    /**
     * Static, and replaced with a new list in every onCreate, so askForDelete and the adapter see
     * whichever list the most recently created fragment built.
     */
    static List<song_template> playlistList;

    static SQLiteDatabase songs_database;
    static database_helper _songs_database_helper;
    public static playlistRecyclerViewAdapter recyclerViewAdapter;

    ImageView addToPlaylistButton;
    public static FragmentTransaction deleteTransaction;

    public static Context context;
    public static boolean DeletedList;



    public playlist_fragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_playlist_fragment, container, false);

        /* PLAYLIST RECYCLER VIEW */
        myPlaylistRecyclerView = v.findViewById(R.id.allsongs_recyclerView);
        // The adapter gets playlistList as filled by onCreate, which the fragment lifecycle runs
        // before onCreateView.
        recyclerViewAdapter = new playlistRecyclerViewAdapter(getContext(), playlistList);
        myPlaylistRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        myPlaylistRecyclerView.setAdapter(recyclerViewAdapter);

        // Begun here but committed only by askForDelete. A transaction can be committed once, so
        // each new fragment view begins its own; the delete handler replaces this fragment, and
        // the replacement begins the next one.
        deleteTransaction = getFragmentManager().beginTransaction();
        // Saved statically so askForDelete can inflate its dialog without a fragment reference.
        context = getContext();
        myPlaylistRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        final Intent intent = new Intent(getContext(), PlaylistView.class);
                        // position is used as an index into playlistList, the list handed to the
                        // adapter. The song_template goes as an extra, so it must be Serializable
                        // or Parcelable. Position is sent as text, so the third row sends "2".
                        intent.putExtra("List", playlistList.get(position));
                        intent.putExtra("Type", "Artist");
                        intent.putExtra("Position", Integer.toString(position));
                        startActivity(intent);
                    }
                })
        );

        addToPlaylistButton = v.findViewById(R.id.add_playlist_button);
        addToPlaylistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askForPlaylistName();
            }
        });

        return v;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        playlistList = new ArrayList<>();
        _songs_database_helper = MainActivity._songs_database_helper;
        songs_database = _songs_database_helper.getWritableDatabase();
        // Each row becomes one entry. Only the name column is read; the other song_template fields
        // get fixed values.
        Cursor cursor = songs_database.rawQuery("SELECT * FROM _playlists_tb ", new String[] {});
        if (cursor != null){
            if (cursor.moveToFirst()){
                do {
                    song_template st = new song_template(0L,
                            cursor.getString(cursor.getColumnIndex("_playlist_name_")),
                            "",
                            0L ,"8", "" , "" , "");
                    playlistList.add(st);
                }while (cursor.moveToNext());
            }
            cursor.close();
        }
    }




    public void askForPlaylistName(){
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View promptView = layoutInflater.inflate(R.layout.create_playlist_name, null);
        AlertDialog alertD = new AlertDialog.Builder(getContext()).create();


        final EditText userInput = promptView.findViewById(R.id.playlistnameView);
        ImageView okButton = promptView.findViewById(R.id.createPlaylistOk);
        ImageView cancelButton = promptView.findViewById(R.id.createPlaylistCancel);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _songs_database_helper = MainActivity._songs_database_helper;
                songs_database = _songs_database_helper.getWritableDatabase();
                // The typed text is passed unchanged, including an empty string. The toast only
                // reports createPlayList's boolean result.
                if (database_helper.createPlayList(songs_database, userInput.getText().toString())){
                    Toast.makeText(getContext(), "Created Playlist", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getContext(), "Failed", Toast.LENGTH_SHORT).show();
                }
                alertD.dismiss();
                // Replacing this fragment with a new instance is what refreshes the list: the new
                // onCreate reads _playlists_tb again and picks up the new playlist. This runs
                // whether or not creation succeeded.
                Fragment fpl = new playlist_fragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, fpl, "FragmentName");
                transaction.commit();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel leaves both the database and playlistList untouched.
                alertD.dismiss();
            }
        });

        alertD.setView(promptView);
        alertD.show();
    }



    /**
     * Static so it can be called without a fragment reference. It needs onCreateView to have run
     * first so that context and the stored transaction are set. It returns true as soon as the dialog
     * is shown, before the user chooses; DeletedList is only set once a button is pressed.
     */
    public static boolean askForDelete(final int position){
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptView = layoutInflater.inflate(R.layout.delete_this_popup, null);
        AlertDialog alertD = new AlertDialog.Builder(context).create();


        ImageView deleteThis = promptView.findViewById(R.id.deleteThisButton);
        ImageView deleteThisCancell = promptView.findViewById(R.id.cancelDeleteThisButton);

        deleteThis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _songs_database_helper = MainActivity._songs_database_helper;
                songs_database = _songs_database_helper.getWritableDatabase();
                // onCreate stored the playlist name in the title slot, so that name identifies the
                // row to delete. The lookup must come before the remove, since removing shifts
                // later indices down by one.
                database_helper.deleteThisPlaylist(playlistList.get(position).getSongTitle() , songs_database);
                playlistList.remove(position);
                alertD.dismiss();
                Fragment f = new playlist_fragment();
                // This commits the transaction begun in onCreateView, swapping in a fresh fragment
                // whose onCreate rebuilds playlistList from the database.
                deleteTransaction.replace(R.id.fragment_container, f, "FragmentName");
                deleteTransaction.commit();
                DeletedList =  true;

            }
        });

        deleteThisCancell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DeletedList records the choice only after the dialog closes, never before
                // askForDelete returns.
                alertD.dismiss();
                DeletedList =  false;
            }
        });

        alertD.setView(promptView);
        alertD.show();
        return true;
    }

}
