/*
 * Robolectric entry point that prepares the fake host, builds MainActivity through its full
 * lifecycle and drains the main looper so that posted work runs. It then prints what the activity
 * shows and asserts nothing. MainActivityTest reuses host() before every activity it builds.
 */
package com.cynodor.animalsoundsandroid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import host.ContactsProvider;

/** The start: runs MainActivity and prints its title and sounds. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    static void host() {
        // Every media source reports a 1000 ms duration and a 0 ms preparation delay, so
        // ShadowMediaPlayer can prepare and play any raw sound without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Registers the in-memory contacts provider under the com.android.contacts authority, so
        // that contact inserts, queries and updates resolve.
        Robolectric.buildContentProvider(ContactsProvider.class).create("com.android.contacts");
    }

    @Test
    public void start() {
        host();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(activity.getSupportActionBar().getTitle());
        for (MyDataClass sound : activity.lstData)
            System.out.println(sound.getImgName());
    }
}
