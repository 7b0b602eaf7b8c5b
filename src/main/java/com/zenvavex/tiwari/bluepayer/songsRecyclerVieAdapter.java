/*
 * Binds song_template entries to song_item rows that show title, artist and art. The adapter keeps
 * the list it is given rather than copying it, and getItemCount reports that list's size, so the
 * same list object drives both the row count and each bind.
 */
package com.zenvavex.tiwari.bluepayer;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class songsRecyclerVieAdapter extends RecyclerView.Adapter<songsRecyclerVieAdapter.mySongsViewHolder> {

    Context mContext;
    List<song_template> mData;


    public songsRecyclerVieAdapter(Context mContext, List<song_template> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }



    @NonNull
    @Override
    public mySongsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        view = mInflater.inflate(R.layout.song_item, parent,false);

        return new mySongsViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull mySongsViewHolder holder, final int i) {
        // A null title or artist shows "Not Found" instead of leaving the previous row's text.
        // This matters because holders are recycled between positions.
        if (mData.get(i).getSongTitle() != null) {
            holder.tv_Name.setText(mData.get(i).getSongTitle());
        }else{
            holder.tv_Name.setText("Not Found");
        }
        if (mData.get(i).getSongArtist() != null) {
            holder.tv_Artist.setText(mData.get(i).getSongArtist());
        }else{
            holder.tv_Artist.setText("Not Found");
        }

        // The literal "No" marks a song without its own art and selects the bundled default. Any
        // other value is parsed as a URI and loaded into the view.
        if (mData.get(i).getSongArtPath().equals("No")){
            holder.iv_AlbumArt.setImageResource(R.drawable.defaultart);
        }else {
            holder.iv_AlbumArt.setImageURI(Uri.parse(mData.get(i).getSongArtPath()));
        }

        // set on Click Listener on singleSong Item
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public int getItemCount() {

        // A list of 8 songs gives 8 rows, bound at positions 0 to 7.
        return mData.size();

    }


    public static class mySongsViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_Name;
        private TextView tv_Artist;
        private ImageView iv_AlbumArt;


        public mySongsViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder here, so onBindViewHolder only sets their
            // contents.
            tv_Name = itemView.findViewById(R.id.song_name);
            tv_Artist = itemView.findViewById(R.id.song_artist);
            iv_AlbumArt = itemView.findViewById(R.id.playerSongArtView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }
}
