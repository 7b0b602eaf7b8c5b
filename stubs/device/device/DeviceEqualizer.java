// Stand-in for the device's equalizer: Robolectric's answers 5 bands and no presets but has no
// band levels, so reading one fails, nor centre frequencies. Here each band ranges from -15 dB to
// 15 dB and starts at 0 dB, the bands centre on 60 Hz to 14 kHz, and the equalizers made are kept, newest last, each with the audio session it was made on.
package device;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {

    static final int[] CENTRE_MILLIHERTZ = {60000, 230000, 910000, 3600000, 14000000};
    public static final List<DeviceEqualizer> made = new ArrayList<>();
    @RealObject
    public Equalizer equalizer;
    public int session;

    @Implementation
    protected void __constructor__(int priority, int audioSession) {
        session = audioSession;
        made.add(this);
        Shadow.invokeConstructor(Equalizer.class, equalizer, ClassParameter.from(int.class, priority),
                ClassParameter.from(int.class, audioSession));
    }

    @Resetter
    public static void forget() {
        made.clear();
    }

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        switch (parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(0)) {
            case Equalizer.PARAM_LEVEL_RANGE:
                return Optional.of(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putShort(0, (short) -1500).putShort(2, (short) 1500));
            case Equalizer.PARAM_BAND_LEVEL:
                return Optional.of(ByteBuffer.allocate(2));
            case Equalizer.PARAM_CENTER_FREQ:
                return Optional.of(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(0, CENTRE_MILLIHERTZ[parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(4)]));
            default:
                return super.getDefaultParameter(parameter);
        }
    }
}
