// The start: launches MainActivity under Robolectric on the device stand-in, on the music folder
// given by -Dmusic, with the storage permission granted, lets it settle and writes a screenshot of
// it to -Dscreen. Robolectric draws a real screenshot only with its native graphics, which have no
// Linux Arm build: there the launch runs on its legacy graphics and the screenshot is blank.
package device;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenvavex.tiwari.bluepayer.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public static class LegacyGraphics extends Start {
    }

    public static void main(String[] args) {
        boolean x86 = System.getProperty("os.arch").matches("amd64|x86_64");
        Result result = JUnitCore.runClasses(x86 ? Start.class : LegacyGraphics.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Device.install(new File(System.getProperty("music")));
        // the user has let the app read the device's storage
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("screen"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("MainActivity started; screenshot: " + System.getProperty("screen"));
    }
}
