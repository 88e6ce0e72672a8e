/*
 * Shows a live countdown to local midnight on 1 January 2018 below a banner ad. onCreate loads the
 * ad, then starts a background task that recomputes the remaining minutes and seconds about four
 * times a second. Each string goes to the UI thread, which writes it into the text view. When the
 * target passes, the task's result replaces it with a greeting, and onDestroy cancels the task so
 * the loop stops.
 */
package pcm.project.madotsuki.newyearscountdown2018;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity {

    private TextView timeView;
    private AdView mAdView;
    /**
     * Kept as a field so onDestroy can cancel the same task that onCreate started.
     */
    private CountdownTask countdownTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // init ads
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        timeView = findViewById(R.id.timeView);
        countdownTask = new CountdownTask();
        countdownTask.execute();



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing true interrupts the sleeping loop, which then sees isCancelled and exits; a
        // cancelled AsyncTask skips onPostExecute, so no greeting appears.
        countdownTask.cancel(true);
    }

    @SuppressLint("StaticFieldLeak")
    private class CountdownTask extends AsyncTask<Void,String,String>{

        @Override
        protected String doInBackground(Void... voids) {
            // get calendar instance to specific date
            Calendar newYears2018 = Calendar.getInstance();
            // The target is local midnight in the device
            // time zone, and milliseconds keep the current value.
            newYears2018.set(2018, Calendar.JANUARY,1,0,0,0);
            newYears2018.getTime();

            // get time view
            timeView = findViewById(R.id.timeView);

            // loop until cancelled or the target time is reached
            while (!isCancelled() && System.currentTimeMillis() < newYears2018.getTimeInMillis()){
                long comparison, minComparison, minutes, secondsLeft;
                String timeString;
                try{
                    // get the difference of current time and target time
                    comparison = newYears2018.getTimeInMillis() - System.currentTimeMillis();
                    Log.i("comparison:", String.format("%d", comparison));
                    // convert time units
                    minutes = TimeUnit.MILLISECONDS.toMinutes(comparison);
                    // Whole minutes converted back to seconds, subtracted below to get the
                    // leftover seconds; e.g. 125,400 ms gives 2 minutes, 120 seconds, then 125 −
                    // 120 = 5, shown as "2 min, 5 sec". Hours are not split out, so 90 minutes
                    // shows as "90 min".
                    minComparison = TimeUnit.MINUTES.toSeconds(minutes);
                    secondsLeft = TimeUnit.MILLISECONDS.toSeconds(comparison) - minComparison;
                    timeString = String.format("%d min, %d sec", minutes, secondsLeft);
                    // update ui
                    publishProgress(timeString);
                    // Paces updates to roughly four per second, so the displayed seconds stay
                    // current despite truncation.
                    Thread.sleep(250);
                }catch(InterruptedException e){
                    // Clears the interrupt flag; the while condition then re-checks isCancelled.
                    Thread.interrupted();
                }
            }
            return "Happy New Year 2018!";
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            timeView.setText(values[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only runs when the loop ended because the target time was reached.
            timeView.setText(s);
        }
    }
}
