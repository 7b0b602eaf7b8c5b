// Stand-in for the device's MediaStore: answers the app's two audio queries from the files under
// one music folder laid out Artist/Album/Title.ext. Title, artist and album come from the path, the
// MIME type from the extension, and an album's art is the image file in its folder, if any. Like
// the device's, it answers only an app that holds the storage permission.
package device;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

    static final String[] MEDIA = {"_id", "title", "artist", "album", "album_id", "_data", "mime_type"};
    static final String[] ALBUMS = {"_id", "album", "album_art"};

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Audio files ("audio/..." by extension) of the folder, sorted, as rows of MEDIA. */
    static List<Object[]> media(File music) {
        List<Object[]> rows = new ArrayList<>();
        List<File> albums = albumFolders(music);
        for (int album = 0; album < albums.size(); album++) {
            for (File file : sorted(albums.get(album))) {
                String mime = mimeType(file.getName());
                if (mime != null && mime.startsWith("audio/")) {
                    String name = file.getName();
                    rows.add(new Object[]{rows.size() + 1, name.substring(0, name.lastIndexOf('.')),
                            albums.get(album).getParentFile().getName(), albums.get(album).getName(), album + 1,
                            file.getAbsolutePath(), mime});
                }
            }
        }
        return rows;
    }

    static List<File> albumFolders(File music) {
        List<File> albums = new ArrayList<>();
        for (File artist : sorted(music)) {
            albums.addAll(sorted(artist));
        }
        albums.removeIf(f -> !f.isDirectory());
        return albums;
    }

    static String mimeType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "mp3": return "audio/mpeg";
            case "m4a": return "audio/mp4";
            case "ogg": return "audio/ogg";
            case "wav": return "audio/x-wav";
            case "flac": return "audio/flac";
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            default: return null;
        }
    }

    private static List<File> sorted(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return new ArrayList<>();
        }
        Arrays.sort(files);
        return new ArrayList<>(Arrays.asList(files));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        getContext().enforceCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE, "MediaStore");
        List<Object[]> rows;
        String[] columns;
        if (uri.getLastPathSegment().equals("albums")) {
            rows = new ArrayList<>();
            columns = ALBUMS;
            List<File> albums = albumFolders(Device.music);
            for (int album = 0; album < albums.size(); album++) {
                String art = null;
                for (File file : sorted(albums.get(album))) {
                    String mime = mimeType(file.getName());
                    if (art == null && mime != null && mime.startsWith("image/")) {
                        art = file.getAbsolutePath();
                    }
                }
                rows.add(new Object[]{album + 1, albums.get(album).getName(), art});
            }
        } else {
            rows = media(Device.music);
            columns = MEDIA;
        }
        // the app selects only by "_id=?"
        if (selection != null) {
            // Any selection is read as _id equal to the first argument, unlike the device's
            // MediaStore, which applies it as an SQL WHERE clause; sortOrder is likewise ignored
            // here.
            rows.removeIf(row -> !String.valueOf(row[0]).equals(selectionArgs[0]));
        }
        List<String> names = Arrays.asList(columns);
        String[] wanted = projection == null ? columns : projection;
        MatrixCursor cursor = new MatrixCursor(wanted);
        for (Object[] row : rows) {
            Object[] values = new Object[wanted.length];
            for (int i = 0; i < wanted.length; i++) {
                values[i] = row[names.indexOf(wanted[i])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Null for every URI here, where the device's MediaStore gives the MIME type of its media
        // URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert, delete and update below change nothing in this stub, unlike the device's
        // MediaStore, which writes them to its database.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
