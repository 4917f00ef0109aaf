package com.melmetor.solarenergy.bluetooth;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The encoders that turn what a settings screen shows back into the two data bytes of a register
 * write: each must give back the register a screen showed.
 */
@RunWith(RobolectricTestRunner.class)
public class EncoderTest {
    private final EditText view = new EditText(RuntimeEnvironment.getApplication());

    @Test
    public void loadtypeGivesTheRegisterBits() {
        assertEquals("00 08", BlueToothUtils.loadtype(8));
        assertEquals("40 00", BlueToothUtils.loadtype(0x4000));
        assertEquals("FF F7", BlueToothUtils.loadtype(0xFFF7));
    }

    @Test
    public void voltsAreHundredthsRounded() {
        assertEquals("05 A0", BlueToothUtils.encodeHEX(shown("14.4")));
        // Neither 13.65 nor 12.345 is exact in binary: 1365, and 1234.5 rounded up.
        assertEquals("05 55", BlueToothUtils.encodeHEX(shown("13.65")));
        assertEquals("04 D3", BlueToothUtils.encodeHEX(shown("12.345")));
        assertEquals("04 D3", BlueToothUtils.encodeHEX(shown(" 12,345 ")));
        assertEquals("FF CE", BlueToothUtils.encodeHEX(shown("-0.5")));
    }

    @Test
    public void unscaledAndHourValues() {
        assertEquals("FF FD", BlueToothUtils.encodeHEXTempco(shown("-3.0")));
        assertEquals("00 5A", BlueToothUtils.encodeHour(shown("1.5")));
    }

    @Test
    public void hourMinuteFormsGiveHHmm() {
        assertEquals("07 26", BlueToothUtils.encodeHEXHourMinute(shown("18.30")));
        assertEquals("07 26", BlueToothUtils.encodeHEXHourMinute(shown("18.3")));
        // As the hour.minute picker gives it: 07:05 is 705.
        assertEquals("02 C1", BlueToothUtils.encodeHEXHourMinute(shown("07.05")));
    }

    /**
     * Every register a screen shows as value/100 (volts, times), value/60 (durations) or value
     * (tempco, delays, capacity) comes back unchanged from its encoder; the step of 17 reaches both
     * ends of the range.
     */
    @Test
    public void eachEncoderInvertsHowTheScreensShowTheRegister() {
        for (int value = Short.MIN_VALUE; value <= Short.MAX_VALUE; value += 17) {
            String word = String.format("%02X %02X", (value >> 8) & 0xFF, value & 0xFF);
            assertEquals(value + "/100", word, BlueToothUtils.encodeHEX(shown(String.valueOf((double) value / 100))));
            assertEquals(value + "/100", word, BlueToothUtils.encodeHEXHourMinute(shown(String.valueOf((double) value / 100))));
            assertEquals(value + "/60", word, BlueToothUtils.encodeHour(shown(String.valueOf(Double.parseDouble(String.valueOf(value)) / 60))));
            assertEquals(value + "", word, BlueToothUtils.encodeHEXTempco(shown(String.valueOf((double) value))));
        }
    }

    private EditText shown(String text) {
        view.setText(text);
        return view;
    }
}
