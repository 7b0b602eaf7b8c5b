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

// adapter that shows the albums in a recycler view
public class albumRecyclerViewAdapter extends RecyclerView.Adapter<albumRecyclerViewAdapter.myAlbumViewHolder> {

    /**
     * Renders one row per album entry from mData, a list owned by the caller.
     */
    Context mContext;
    List<song_template> mData;

    // the constructor method

    public albumRecyclerViewAdapter(Context mContext, List<song_template> mData) {
        this.mContext = mContext;
        this.mData = mData;

    }

    public static class myAlbumViewHolder extends RecyclerView.ViewHolder {

        // create objects for all the views and frames which will be used in the row file
        private TextView tv_Album;
        private TextView tv_AlbumCount;
        private ImageView iv_AlbumArt;


        public myAlbumViewHolder(@NonNull View itemView) {
            super(itemView);

            // initialize the views for the album row
            tv_Album = itemView.findViewById(R.id.album_name);
            tv_AlbumCount = itemView.findViewById(R.id.album_count);
            iv_AlbumArt = itemView.findViewById(R.id.albumArt);

        }

    }

    @NonNull
    @Override
    public myAlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // call the album_item layout file for each row
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.album_item, parent, false);
        return new myAlbumViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull myAlbumViewHolder holder, int position) {

        // "No" is the placeholder MainActivity stores for missing album metadata.
        if(mData.get(position).getSongAlbum().equals("No"))
            holder.tv_Album.setText("No Album");
        else holder.tv_Album.setText(mData.get(position).getSongAlbum());
        // Rows without art get the default drawable and an empty count text. On rows that have art
        // the count text shows the song path.
        if(mData.get(position).getSongAlbumArtPath().equals("No")) {
            holder.tv_AlbumCount.setText("");
            holder.iv_AlbumArt.setImageResource(R.drawable.defaultart);
        }
        else {
            holder.tv_AlbumCount.setText(mData.get(position).getSongPath());
            holder.iv_AlbumArt.setImageURI(Uri.parse(mData.get(position).getSongAlbumArtPath()));
        }

    }

    @Override
    public int getItemCount() {
        // return the number of rows
        return mData.size();
    }

}
