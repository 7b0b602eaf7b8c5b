/*
 * Shows playlists as rows built from song_template, where the title field carries the playlist
 * name, the album field the count text and the art path the cover image. A long press on a row
 * asks playlist_fragment to delete that position and refreshes playlist_fragment's static adapter
 * when it returns true.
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

public class playlistRecyclerViewAdapter extends RecyclerView.Adapter <playlistRecyclerViewAdapter.playlistViewHolder>
{

    Context mContext;
    List<song_template> mData;

    public playlistRecyclerViewAdapter(Context mContext, List<song_template> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public playlistViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.playlist_item,viewGroup,false);
        return new playlistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull playlistViewHolder playlistViewHolder, int i)
    {
        playlistViewHolder.playlistTitleView.setText(mData.get(i).getSongTitle());
        // The album field's text is shown as the count label.
        playlistViewHolder.playlistSongsCount.setText(mData.get(i).getSongAlbum());

        // The art path is parsed directly as a URI, with no check for a missing-art marker.
        playlistViewHolder.playlistArtView.setImageURI(Uri.parse(mData.get(i).getSongArtPath()));

    }

    @Override
    public int getItemCount()
    {
        return mData.size();
    }


    public static class playlistViewHolder extends RecyclerView.ViewHolder
    {

        public TextView playlistTitleView,playlistSongsCount;
        public ImageView playlistArtView;

        public playlistViewHolder(@NonNull View itemView)
        {
            super(itemView);

            playlistArtView = itemView.findViewById(R.id.playlist_art_view);
            // These ids are looked up inside the inflated playlist_item row.
            playlistTitleView = itemView.findViewById(R.id.userNameDisplay);
            playlistSongsCount = itemView.findViewById(R.id.playlist_count_view);

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // The layout position is handed to askForDelete as the index of the playlist
                    // to remove.
                    int onLongClickPosition = getLayoutPosition();

                    System.out.println("LongClick: "+onLongClickPosition);

                    if(playlist_fragment.askForDelete(onLongClickPosition))
                    {
                        // Refreshes through playlist_fragment's static adapter field rather than
                        // through this adapter.
                        playlist_fragment.recyclerViewAdapter.notifyDataSetChanged();
                    }



                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }
}
