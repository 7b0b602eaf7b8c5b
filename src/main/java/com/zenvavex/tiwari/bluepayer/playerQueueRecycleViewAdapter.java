/*
 * Binds the play queue, a list of song_template items, to RecyclerView rows that show title,
 * artist and album art. The row at selectedPosition, copied from PlayerView.pos when the adapter
 * is built, shows an animated drawable started through PlayerView.animate in place of its art.
 * selectedPosition is static and shared by every instance, and a new value reaches only rows bound
 * after it changes.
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

public class playerQueueRecycleViewAdapter extends RecyclerView.Adapter<playerQueueRecycleViewAdapter.playerQueueRecycleViewHolder> {

    Context mContext;
    List <song_template> mData;
    /**
     * -1 means no row is highlighted; the constructor overwrites it with PlayerView.pos.
     */
    public static int selectedPosition = -1;

    public playerQueueRecycleViewAdapter(Context mContext, List<song_template> mData) {
        this.mContext = mContext;
        this.mData = mData;
        selectedPosition = PlayerView.pos;
    }

    @NonNull
    @Override
    public playerQueueRecycleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.queue_song_item,viewGroup,false);
        return new playerQueueRecycleViewHolder(view);
    }
    /**
     * Holds the image view of the most recently bound highlighted row.
     */
    ImageView selectedArt;

    @Override
    public void onBindViewHolder(@NonNull playerQueueRecycleViewHolder holder, int i) {

        if(mData.get(i).getSongTitle() != null){
            holder.tv_Name.setText(mData.get(i).getSongTitle());
        }
        else {
            holder.tv_Name.setText("Not Found");
        }

        if(mData.get(i).getSongArtist() != null){
            holder.tv_Artist.setText(mData.get(i).getSongArtist());
        }
        else{
            holder.tv_Artist.setText("Not Found");
        }

        // "No" marks a song without album art; the path must be non-null because equals is called
        // on it.
        if(mData.get(i).getSongArtPath().equals("No")){
            holder.iv_AlbumArt.setImageResource(R.drawable.defaultart);


        }
        else{
            holder.iv_AlbumArt.setImageURI(Uri.parse(mData.get(i).getSongArtPath()));
        }

        // Runs after the art is set, so the animation replaces the album art on the highlighted
        // row.
        if(selectedPosition == i) {

            selectedArt = holder.itemView.findViewById(R.id.queueSongArtView);

            selectedArt.setImageResource(R.drawable.play_animation);

            PlayerView.animate(selectedArt);

        }


    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class playerQueueRecycleViewHolder extends RecyclerView.ViewHolder{

        public TextView tv_Name;
        public TextView tv_Artist;
        public ImageView iv_AlbumArt;

        public playerQueueRecycleViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_Name = itemView.findViewById(R.id.que_song_name);
            tv_Artist = itemView.findViewById(R.id.que_song_artist);
            iv_AlbumArt = itemView.findViewById(R.id.queueSongArtView);
        }
    }
    }
