/*
 * Drives MainActivity through real touch events, menu clicks and activity results, then checks
 * what they visibly cause: list items, toasts, started intents, MediaPlayer states, default sound
 * entries, contact columns and the rating dialog. Each test begins with start(), and some call it
 * again to simulate a relaunch or a new configuration. Time moves only when the main looper is
 * idled, so long presses and the back-press window depend on the exact milliseconds passed to
 * idle.
 */
package com.cynodor.animalsoundsandroid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract.Contacts;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Replaced on every call to start(), so after a relaunch it points at the newest activity.
     */
    private MainActivity activity;

    @Before
    public void start() {
        Launch.host();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs whatever the activity posted to the main looper during setup before any test looks
        // at it.
        idle(0);
    }

    /**
     * Moves the main looper's clock forward by millis and runs every task due by then. A value of
     * 0 runs only the tasks that are already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Presses the visible item at position, 10 px inside its top-left corner, holds for holdMillis
     * of looper time, then releases. A hold of 0 is a tap, and 1000 ms is past the long-press
     * timeout. Returns the latest dialog, which after a long press is the options dialog and after
     * a tap may be an older dialog or null.
     */
    private Dialog touch(int position, long holdMillis) {
        View item = activity.recyclerView.getChildAt(position);
        float x = item.getX() + 10, y = item.getY() + 10;
        long down = SystemClock.uptimeMillis();
        // The down time comes from SystemClock.uptimeMillis, the clock the looper idles on. The
        // long press that GestureDetector schedules from this time therefore fires during
        // idle(holdMillis).
        activity.recyclerView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(holdMillis);
        activity.recyclerView.dispatchTouchEvent(MotionEvent.obtain(down, down + holdMillis, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void startShowsOneItemPerNameWithItsImage() {
        assertEquals("Animal Sounds", activity.getSupportActionBar().getTitle());
        String[] names = {"Cat", "Cow", "Dog", "Sea Lion"};
        // Four items fit on screen, so getChildAt(i) matches adapter position i.
        assertEquals(names.length, activity.recyclerView.getChildCount());
        for (int i = 0; i < names.length; i++) {
            View item = activity.recyclerView.getChildAt(i);
            assertEquals(names[i], ((TextView) item.findViewById(R.id.textID)).getText().toString());
            assertNotNull(((ImageView) item.findViewById(R.id.imageID)).getDrawable());
        }
    }

    @Test
    public void itemTemplateFollowsSmallestScreenWidth() {
        String[] widths = {"sw540dp", "sw541dp", "sw769dp"};
        int[] itemWidths = {96, 128, 160};
        for (int i = 0; i < widths.length; i++) {
            // Each qualifier is applied and the activity rebuilt, so the first item's width comes
            // from the layout chosen for that smallest width. The expected widths are 96, 128 and
            // 160 dp; at density 2, for example, 128 dp must measure 256 px.
            RuntimeEnvironment.setQualifiers(widths[i]);
            start();
            float dp = activity.getResources().getDisplayMetrics().density;
            assertEquals(widths[i], Math.round(itemWidths[i] * dp), activity.recyclerView.getChildAt(0).getWidth());
        }
    }

    @Test
    public void secondBackWithinThreeSecondsExits() {
        // The first press only shows the toast. The press after 3100 ms finds the window lapsed,
        // so it just shows the toast again. The press 2900 ms later falls inside the new window
        // and finishes the activity.
        activity.onBackPressed();
        assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
        idle(3100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idle(2900);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuItemsStartTheirIntents() {
        // With no store app to handle market_details, rateThisApp falls back to the web link,
        // which is expected here as this full URL.
        String store = "https://play.google.com/store/apps/details?id=com.cynodor.animalsoundsandroid";
        int[] ids = {R.id.rateus, R.id.devsupport, R.id.followfb, R.id.followtwt, R.id.shareapp};
        String[] links = {store, activity.getString(R.string.developer_page),
                activity.getString(R.string.facebook_page), activity.getString(R.string.twitter_page)};
        for (int i = 0; i < ids.length; i++) {
            shadowOf(activity).clickMenuItem(ids[i]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // The first four ids open a link. The last one, shareapp, starts a chooser whose
            // wrapped send intent carries text ending in the store link.
            if (i < links.length)
                assertEquals(links[i], intent.getDataString());
            else
                assertTrue(((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(store));
        }
    }

    @Test
    public void tapPlaysItsSoundAndStopsTheOneBefore() {
        touch(1, 0);
        // Keeps the cow player's shadow so its state can still be checked after activity.mp is
        // replaced.
        ShadowMediaPlayer first = shadowOf(activity.mp);
        assertEquals(R.raw.cow, first.getSourceResId());
        assertTrue(activity.mp.isPlaying());

        // By the time the options dialog titled Cat is open, the cow player must be in END,
        // meaning it was released.
        Dialog options = touch(0, 1000);
        assertEquals(ShadowMediaPlayer.State.END, first.getState());
        assertEquals("Cat", ((TextView) options.findViewById(android.R.id.title)).getText().toString());

        touch(3, 0);
        assertEquals(R.raw.sea_lion, shadowOf(activity.mp).getSourceResId());
        // The sea lion player started last must also be released when the activity is recreated.
        activity.recreate();
        idle(0);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mp).getState());
    }

    @Test
    public void optionsSetTheSoundAsDefaultForTheirType() throws Exception {
        // The arrays run in parallel: option row i must set the default for types[i] and show the
        // toast ending in toasts[i].
        int[] rows = {R.id.ringtoneLayout, R.id.alarmLayout, R.id.notificationLayout};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION};
        String[] toasts = {"Ringtone", "Alarm", "SMS/Notification"};
        for (int i = 0; i < rows.length; i++) {
            // Each round long-presses Sea Lion again to get a new options dialog.
            touch(3, 1000).findViewById(rows[i]).performClick();
            assertEquals("'Sea Lion' has been Set as " + toasts[i], ShadowToast.getTextOfLatestToast());
            Uri uri = RingtoneManager.getActualDefaultRingtoneUri(activity, types[i]);
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 InputStream raw = activity.getResources().openRawResource(R.raw.sea_lion)) {
                // The default for the type must point at an entry holding exactly the bytes of the
                // raw sound.
                assertArrayEquals(raw.readAllBytes(), in.readAllBytes());
            }
        }
        // A sound id of 0 names no resource, so setSoundAs returns false and the activity shows
        // the not-available toast.
        activity.lstData.get(0).setImgSound(0);
        touch(0, 1000).findViewById(R.id.ringtoneLayout).performClick();
        assertEquals("Sorry! this feature is not available for this Device", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedContactGetsTheSoundAsRingtone() {
        Uri[] contacts = new Uri[2];
        ContentValues values = new ContentValues();
        // The fake provider gives these rows ids 1 and 2. Picking the second one checks that only
        // the picked row changes.
        for (int i = 0; i < 2; i++) {
            values.put(Contacts.DISPLAY_NAME, "Contact " + i);
            contacts[i] = activity.getContentResolver().insert(Contacts.CONTENT_URI, values);
        }
        touch(3, 1000).findViewById(R.id.contactRTLayout).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Contacts.CONTENT_URI, pick.getData());

        // A cancelled pick must change nothing and show no toast.
        shadowOf(activity).receiveResult(pick, MainActivity.RESULT_CANCELED, null);
        assertEquals(0, ShadowToast.shownToastCount());
        shadowOf(activity).receiveResult(pick, MainActivity.RESULT_OK, new Intent().setData(contacts[1]));
        // The contact path writes SeaLion.ogg, without the space, to the public Ringtones folder,
        // which is the file setSoundAsContact writes for that name.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), "SeaLion.ogg");
        assertTrue(file.length() > 0);
        for (int i = 0; i < 2; i++) {
            try (Cursor c = activity.getContentResolver().query(contacts[i], new String[] {Contacts.CUSTOM_RINGTONE}, null, null, null)) {
                c.moveToFirst();
                // Only contact 1 gets CUSTOM_RINGTONE, set to the file: URI of that file, while
                // contact 0 stays null.
                assertEquals(i == 1 ? Uri.fromFile(file).toString() : null, c.getString(0));
            }
        }
        assertEquals("'SeaLion' has been assigned to: CONTACT 1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratePromptComesAfterLaunchesAndDaysUntilNoThanks() {
        // Moves the first launch back exactly 3 days, so only the launch count can hold the prompt
        // back. The @Before setup has already counted launch 1.
        RuntimeEnvironment.getApplication().getSharedPreferences(RateReviewClass.PREFS, 0).edit()
                .putLong(RateReviewClass.FIRST_LAUNCH, System.currentTimeMillis() - Duration.ofDays(3).toMillis()).commit();
        // Launches 2 to 4 stay below LAUNCHES_UNTIL_PROMPT, so no dialog appears.
        for (int i = 2; i < RateReviewClass.LAUNCHES_UNTIL_PROMPT; i++)
            start();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        // Launch 5 meets both thresholds and shows the prompt.
        start();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // No thanks sets dont_show_again, so launch 6 returns early and only one dialog has ever
        // been shown.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(prompt.isShowing());
        start();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
