/*
 * Keeps a launch count and the time of the first counted launch in the rate_review preferences,
 * and returns early until both thresholds are met. Once they are, every launch shows a
 * three-button dialog until the user picks rate or no thanks. Either of those sets
 * dont_show_again, which ends all counting and prompting. The positive button also relies on
 * Supporter.context having been set before this runs.
 */
package com.cynodor.animalsoundsandroid;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

/** Counts launches and asks for a rating once enough launches and days have passed. */
public class RateReviewClass {
    static final String PREFS = "rate_review", FIRST_LAUNCH = "first_launch";
    static final int LAUNCHES_UNTIL_PROMPT = 5;
    private static final long DAYS_UNTIL_PROMPT = 3;

    public static void app_launched(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean("dont_show_again", false))
            return;
        long launches = prefs.getLong("launch_count", 0) + 1;
        // The first call stores the current time as the first launch. Later calls read the stored
        // value back, so the days are counted from the first launch that got past the
        // dont_show_again check.
        long firstLaunch = prefs.getLong(FIRST_LAUNCH, System.currentTimeMillis());
        prefs.edit().putLong("launch_count", launches).putLong(FIRST_LAUNCH, firstLaunch).apply();
        // With 5 launches and 3 days, the fifth launch prompts only if at least 3 × 86,400,000 =
        // 259,200,000 ms have passed since the first launch. Otherwise every later launch checks
        // again, because the count keeps growing past 5.
        if (launches < LAUNCHES_UNTIL_PROMPT
                || System.currentTimeMillis() < firstLaunch + DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)
            return;
        // The positive and negative buttons share this listener, so either one ends prompting for
        // good. The neutral button has no listener, so the prompt comes back on the next launch.
        DialogInterface.OnClickListener never = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                prefs.edit().putBoolean("dont_show_again", true).apply();
                if (which == DialogInterface.BUTTON_POSITIVE)
                    Supporter.rateThisApp();
            }
        };
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_us)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_yes, never)
                .setNeutralButton(R.string.rate_later, null)
                .setNegativeButton(R.string.rate_no, never)
                .show();
    }
}
