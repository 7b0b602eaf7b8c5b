// Stand-in for the device's equalizer under Robolectric, whose own effect answers a level the app
// never set with four bytes where the band level is two and reports a level range of 0 to 0. This
// one keeps Robolectric's 5 bands and no presets and answers a level range of -15 to 15 dB, the
// bands' centre frequencies and a level of 0 dB for a band not yet set.
package device;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

@Implements(Equalizer.class)
public class EqualizerStandIn extends ShadowEqualizer {

    static final int[] CENTRE_MILLIHERTZ = {60000, 230000, 910000, 3600000, 14000000};

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        ByteBuffer value = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
        switch (parameter.order(ByteOrder.nativeOrder()).getInt(0)) {
            case Equalizer.PARAM_LEVEL_RANGE:
                value.putShort((short) -1500).putShort((short) 1500);
                break;
            case Equalizer.PARAM_BAND_LEVEL:
                value = ByteBuffer.allocate(2);
                break;
            case Equalizer.PARAM_CENTER_FREQ:
                value.putInt(CENTRE_MILLIHERTZ[parameter.getInt(4)]);
                break;
            default:
                return super.getDefaultParameter(parameter);
        }
        value.rewind();
        return Optional.of(value);
    }
}
