/*
 * Static helpers for toasts, player cleanup, saving sounds as defaults or contact ringtones,
 * interstitial ads and store or share links. They all resolve resources and start activities
 * through the one static context, which must be assigned before any of them runs. setSoundAs and
 * setSoundAsContact both stream a raw resource through copy. initGoogleAds must run before
 * interstitialFull or interstitialWithCounter, which read the shared interstitialAd field.
 */
package com.cynodor.animalsoundsandroid;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Audio.Media;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Helpers shared by the app, all on the context that MainActivity sets in onCreate. */
public class Supporter {
    public static Context context;
    /**
     * Counts calls to interstitialWithCounter for the whole process and is never reset.
     */
    private static int taps;
    private static InterstitialAd interstitialAd;

    public static String capitalizeFirstLetter(String text) {
        // Empty text comes back as is, since substring(0, 1) would throw on it. For example, "sea
        // lion" gives "Sea lion".
        return text.isEmpty() ? text : text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    public static void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void stopPlaying(MediaPlayer mp) {
        if (mp == null)
            return;
        // MediaPlayer.stop throws IllegalStateException in states where stopping is not allowed.
        // The exception is swallowed so that release still runs.
        try {
            mp.stop();
        } catch (IllegalStateException alreadyReleased) {
        }
        mp.release();
    }

    /** Makes the raw sound, stored as name.ogg, the default of that RingtoneManager type. */
    public static boolean setSoundAs(int rawSound, String name, int type) {
        // Starts with the ringtone folder and flag. Any type other than notification or alarm is
        // saved as a ringtone.
        String folder = Environment.DIRECTORY_RINGTONES, flag = Media.IS_RINGTONE;
        if (type == RingtoneManager.TYPE_NOTIFICATION) {
            folder = Environment.DIRECTORY_NOTIFICATIONS;
            flag = Media.IS_NOTIFICATION;
        } else if (type == RingtoneManager.TYPE_ALARM) {
            folder = Environment.DIRECTORY_ALARMS;
            flag = Media.IS_ALARM;
        }
        try (InputStream sound = context.getResources().openRawResource(rawSound)) {
            ContentValues values = new ContentValues();
            values.put(Media.DISPLAY_NAME, name + ".ogg");
            values.put(Media.TITLE, name);
            // Places the new entry under the chosen public folder, for example Ringtones for
            // TYPE_RINGTONE.
            values.put(Media.RELATIVE_PATH, folder);
            values.put(flag, true);
            // A null from insert makes openOutputStream on the next line throw, and the catch
            // turns that into false.
            Uri uri = context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
            copy(sound, context.getContentResolver().openOutputStream(uri));
            // Runs only after the whole copy has finished. If it fails, for example with a
            // SecurityException when writing system settings is not allowed, the result is also
            // false.
            RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Writes the sound to name.ogg in the public Ringtones folder by direct file access and
     * returns that file, overwriting any file of that name. Unlike setSoundAs, it registers
     * nothing with MediaStore and changes no default. It rethrows I/O errors unchecked instead of
     * returning false.
     */
    public static File setSoundAsContact(int rawSound, String name) {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
        File file = new File(folder, name + ".ogg");
        try {
            // The result of mkdirs is ignored. If the folder cannot be made, FileOutputStream
            // throws, and that error is rethrown.
            folder.mkdirs();
            copy(context.getResources().openRawResource(rawSound), new FileOutputStream(file));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Closes both streams in every case, so callers give up ownership of in and out. For
        // example, a 20,000-byte sound is written as 8192, 8192 and 3616 bytes before read returns
        // -1.
        try (InputStream input = in; OutputStream output = out) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; )
                output.write(buffer, 0, n);
        }
    }

    public static void initGoogleAds() {
        MobileAds.initialize(context, context.getString(R.string.admob_app_id));
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Each closed ad starts loading the next one, so after the first load an ad is
                // normally either ready or loading.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void interstitialFull() {
        // Does nothing while no ad has finished loading, and the request is not kept for later.
        if (interstitialAd.isLoaded())
            interstitialAd.show();
    }

    public static void interstitialWithCounter() {
        // Tries on calls 5, 10, 15 and so on. If no ad is loaded on such a call, nothing shows
        // until the next multiple of 5.
        if (++taps % 5 == 0)
            interstitialFull();
    }

    public static void rateThisApp() {
        String id = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.market_details) + id));
        // The market_details link is tried first. When no installed activity can handle it, the
        // store_details link is used instead, with the package name appended to either.
        if (intent.resolveActivity(context.getPackageManager()) == null)
            intent.setData(Uri.parse(context.getString(R.string.store_details) + id));
        context.startActivity(intent);
    }

    public static void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + ": "
                + context.getString(R.string.store_details) + context.getPackageName());
        // Wrapped in a chooser, so the user picks the target app each time. The shared text is the
        // app name, a colon and the store link.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_app)));
    }

    public static void developerSupport() {
        openLink(R.string.developer_page);
    }

    public static void followUsOnFacebook() {
        openLink(R.string.facebook_page);
    }

    public static void followUsOnTwitter() {
        openLink(R.string.twitter_page);
    }

    private static void openLink(int link) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(link))));
    }
}
