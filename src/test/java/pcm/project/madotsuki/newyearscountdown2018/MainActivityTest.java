/*
 * Drives MainActivity under Robolectric with a faked clock. shownAt sets the clock to an offset
 * before midnight, waits, drains the main looper and reads the time view's text.
 */
package pcm.project.madotsuki.newyearscountdown2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pcm.project.madotsuki.newyearscountdown2018")
public class MainActivityTest {
    /**
     * Month index 0 is January, so this is local midnight at the start of 2018.
     */
    private final long midnight = new GregorianCalendar(2018, 0, 1).getTimeInMillis();
    private TextView timeView;

    private String shownAt(long millisBeforeMidnight) throws Exception {
        SystemClock.setCurrentTimeMillis(midnight - millisBeforeMidnight);
        // Real time passes first, then idle() runs every queued main-thread task so the text is
        // current.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        return timeView.getText().toString();
    }

    @Test
    public void countsDownThenGreets() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The stub sets a background only in loadAd.
        assertNotNull(activity.findViewById(R.id.adView).getBackground());
        timeView = activity.findViewById(R.id.timeView);
        // 3725000 ms is 3725 s, or 62 min 5 sec before midnight; -1000 is one second after it.
        assertEquals("62 min, 5 sec", shownAt(3725000));
        assertEquals("Happy New Year 2018!", shownAt(-1000));
    }
}
