// Stand-in for the device under Robolectric: its MediaStore (MediaStoreProvider) and its audio
// playback, where every audio file of the music folder prepares and plays through Robolectric's
// MediaPlayer for as long as its size lasts at 128 kbit/s.
package device;

import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

public class Device {

    static File music;

    public static void install(File musicFolder) {
        music = musicFolder;
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            for (Object[] row : MediaStoreProvider.media(music)) {
                File file = new File((String) row[5]);
                if (DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(file.getPath())).equals(dataSource)) {
                    // 128 kbit/s is 16 bytes a millisecond
                    return new ShadowMediaPlayer.MediaInfo((int) (file.length() / 16), 0);
                }
            }
            return null;
        });
    }
}
