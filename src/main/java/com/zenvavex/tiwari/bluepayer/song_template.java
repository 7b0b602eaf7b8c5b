/*
 * Holds a song's eight fields and moves them between activities as a Parcelable. writeToParcel
 * writes them in a fixed order, and the Parcel constructor, which CREATOR calls, reads them back
 * in that same order. The setters let callers such as artist_fragment change a row in place before
 * it is shown or sent.
 */
package com.zenvavex.tiwari.bluepayer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song as the app passes it around: the columns of the song tables in their order. It travels
 * to PlayerView and PlaylistView as the "List" extra. Playlist rows reuse it with the playlist name
 * in the title.
 */
public class song_template implements Parcelable {

    /**
     * Column 0 of the song tables; favourite_fragment.addToFavourite matches a favourite on this
     * id or on the title.
     */
    private long songId;
    private String songTitle;
    private String songArtist;
    /**
     * Column 3; the fragments read it, and the album in column 4, by position rather than by name.
     */
    private long songAlbumId;
    private String songAlbum;
    private String songAlbumArtPath;
    private String songArtPath;
    private String songPath;

    /**
     * Leaves both ids at 0 and every string null.
     */
    public song_template() {
    }

    public song_template(long songId, String songTitle, String songArtist, long songAlbumId, String songAlbum,
                         String songAlbumArtPath, String songArtPath, String songPath) {
        this.songId = songId;
        this.songTitle = songTitle;
        this.songArtist = songArtist;
        this.songAlbumId = songAlbumId;
        this.songAlbum = songAlbum;
        this.songAlbumArtPath = songAlbumArtPath;
        this.songArtPath = songArtPath;
        this.songPath = songPath;
    }

    /**
     * A Parcel keeps no field names, so these reads (long, two strings, long, four strings) must
     * match writeToParcel call for call; if two are swapped, the artist lands in the title, for
     * example.
     */
    protected song_template(Parcel in) {
        this(in.readLong(), in.readString(), in.readString(), in.readLong(), in.readString(),
                in.readString(), in.readString(), in.readString());
    }

    /**
     * Android looks up a Parcelable's public static CREATOR field by that name when it unparcels
     * the "List" extra, so the field must keep this name.
     */
    public static final Creator<song_template> CREATOR = new Creator<song_template>() {
        @Override
        public song_template createFromParcel(Parcel in) {
            return new song_template(in);
        }

        @Override
        public song_template[] newArray(int size) {
            return new song_template[size];
        }
    };

    /**
     * 0: none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored because every field is a primitive or a String, and those are written the
     * same way in every case.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(songId);
        dest.writeString(songTitle);
        dest.writeString(songArtist);
        dest.writeLong(songAlbumId);
        dest.writeString(songAlbum);
        dest.writeString(songAlbumArtPath);
        dest.writeString(songArtPath);
        dest.writeString(songPath);
    }

    public long getSongId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    public String getSongArtist() {
        return songArtist;
    }

    public void setSongArtist(String songArtist) {
        this.songArtist = songArtist;
    }

    public long getSongAlbumId() {
        return songAlbumId;
    }

    public void setSongAlbumId(long songAlbumId) {
        this.songAlbumId = songAlbumId;
    }

    public String getSongAlbum() {
        return songAlbum;
    }

    public void setSongAlbum(String songAlbum) {
        this.songAlbum = songAlbum;
    }

    public String getSongAlbumArtPath() {
        return songAlbumArtPath;
    }

    public void setSongAlbumArtPath(String songAlbumArtPath) {
        this.songAlbumArtPath = songAlbumArtPath;
    }

    public String getSongArtPath() {
        return songArtPath;
    }

    public void setSongArtPath(String songArtPath) {
        this.songArtPath = songArtPath;
    }

    public String getSongPath() {
        return songPath;
    }

    public void setSongPath(String songPath) {
        this.songPath = songPath;
    }
}
