/*
 * Shows a list of entries that MyDataClass.displayData builds from resources, laid out by a
 * FlowLayoutManager. A tap plays the entry's raw sound through the single MediaPlayer held in mp.
 * A long press opens a dialog that sets the sound as ringtone, alarm or notification through
 * Supporter.setSoundAs, or assigns it to a contact. For the contact choice, the chosen sound id
 * and name are kept in fields while the contact picker runs, and onActivityResult reads them back.
 * Back must be pressed twice within three seconds to leave.
 */
package com.cynodor.animalsoundsandroid;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;
import com.yarolegovich.lovelydialog.LovelyCustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * The same list instance is handed to the adapter, so click positions from the RecyclerView
     * index straight into it.
     */
    List<MyDataClass> lstData = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Holds at most one player at a time; each tap replaces it after the old one is passed to
     * Supporter.stopPlaying.
     */
    MediaPlayer mp;
    Ringtone ringTone;
    /**
     * Set by the first Back press and cleared by a delayed Runnable 3000 ms later.
     */
    private boolean exit = false;
    /**
     * Written by the long-press dialog and read in onActivityResult, carrying the choice across
     * the contact-picker round trip.
     */
    private int contactSound=0;
    private String contactSoundName="";
    final int RQS_RINGTONEPICKER = 1;
    /**
     * Request code for the contact picker, matched in the onActivityResult switch.
     */
    public static final int PICK_CONTACT = 1;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Assigned before any Supporter call in this method and in the listeners below.
        Supporter.context = MainActivity.this;

        RateReviewClass.app_launched(MainActivity.this);

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        // displayData appends to the list it is given and returns that same list, so lstData keeps
        // its identity; it must be filled before initRecyclerViewAdapter wraps it.
        lstData = MyDataClass.displayData(lstData, getResources(), MainActivity.this);
        initRecyclerViewAdapter();
        initBannerAds();
        Supporter.initGoogleAds();
    }
    @Override
    protected void onDestroy() {
        // Playback is handed to Supporter.stopPlaying before the activity is torn down.
        Supporter.stopPlaying(mp);
        super.onDestroy();
    }
    @Override
    public void onBackPressed(){
        // Only a second press while exit is still true closes the activity.
        if (exit) {
            finish(); // finish activity
        }
        else {
            Toast.makeText(this, "Press Back again to Exit.",
                    Toast.LENGTH_SHORT).show();
            exit = true;
            // Example: a press at 0 s shows the toast, a press at 2 s finishes, but a press at 4 s
            // shows the toast again because the Runnable has reset exit.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);

        }
    }
    // Inflate the menu; this adds items to the action bar if it is present.
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.my_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the five handled items; other ids defer to the superclass.
        boolean result = true;
        switch (item.getItemId())
        {
            case R.id.rateus:
                Supporter.rateThisApp();
                break;

            case R.id.shareapp:
                Supporter.shareApp();
                break;

            case R.id.devsupport:
                Supporter.developerSupport();
                break;

            case R.id.followfb:
                Supporter.followUsOnFacebook();
                break;

            case R.id.followtwt:
                Supporter.followUsOnTwitter();
                break;

            default: result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void initBannerAds(){
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The request is sent before the listener is attached; each callback below only calls the
        // base AdListener.
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    private void initRecyclerViewAdapter(){
        recyclerView = findViewById(R.id.recyclerviewData);
        MyRecyclerViewAdapter mAdapter = new MyRecyclerViewAdapter(lstData);

        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        // Auto-measure lets the RecyclerView size itself to the flowed content.
        flowLayoutManager.setAutoMeasureEnabled(true);

        recyclerView.setLayoutManager(flowLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        // The position passed to both callbacks is an index into lstData.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.this, recyclerView, new RecyclerItemClickListener.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The old player goes to Supporter.stopPlaying before mp is overwritten, so its
                // reference is not lost.
                Supporter.stopPlaying(mp);
                // getImgSound is the raw resource id that displayData looked up by the entry's
                // name.
                mp =  MediaPlayer.create(MainActivity.this, lstData.get(position).getImgSound());
                mp.start();
                Supporter.interstitialWithCounter();
            }

            @Override
            public void onItemLongClick(View view, final int position) {
                // Any sound that is playing is handed off before the dialog opens.
                Supporter.stopPlaying(mp);
                LovelyCustomDialog customDialog = new LovelyCustomDialog(MainActivity.this);
                // The title and icon come from the pressed entry; each of the four option layouts
                // gets its own click handler.
                customDialog.setView(R.layout.item_options)
                        .setTopColorRes(R.color.greenDark)
                        .setTitle(lstData.get(position).getImgName())
                        .setIcon(lstData.get(position).getImgPath())
                        .setListener(R.id.ringtoneLayout, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // setSoundAs returns a boolean that chooses between the success
                                // toast and the unavailable toast; interstitialFull runs in both
                                // cases. The three handlers differ only in the RingtoneManager
                                // type and the toast wording.
                                if(Supporter.setSoundAs(lstData.get(position).getImgSound(),lstData.get(position).getJointImgName(),RingtoneManager.TYPE_RINGTONE))
                                    Supporter.showToast("'"+lstData.get(position).getImgName() + "' has been Set as Ringtone");
                                else
                                    Supporter.showToast("Sorry! this feature is not available for this Device");
                                Supporter.interstitialFull();
                            }
                        })
                        .setListener(R.id.alarmLayout, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(Supporter.setSoundAs(lstData.get(position).getImgSound(),lstData.get(position).getJointImgName(),RingtoneManager.TYPE_ALARM))
                                    Supporter.showToast("'"+lstData.get(position).getImgName() + "' has been Set as Alarm");
                                else
                                    Supporter.showToast("Sorry! this feature is not available for this Device");
                                Supporter.interstitialFull();
                            }
                        })
                        .setListener(R.id.notificationLayout, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(Supporter.setSoundAs(lstData.get(position).getImgSound(),lstData.get(position).getJointImgName(),RingtoneManager.TYPE_NOTIFICATION))
                                    Supporter.showToast("'"+lstData.get(position).getImgName() + "' has been Set as SMS/Notification");
                                else
                                    Supporter.showToast("Sorry! this feature is not available for this Device");
                                Supporter.interstitialFull();
                            }
                        })
                        .setListener(R.id.contactRTLayout, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Saved in fields because the picker's result arrives later, in
                                // the separate onActivityResult call.
                                contactSound = lstData.get(position).getImgSound();
                                contactSoundName = lstData.get(position).getJointImgName();
                                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                // The picked contact returns to onActivityResult with request code
                                // PICK_CONTACT.
                                startActivityForResult(intent, PICK_CONTACT);
                            }
                        })
                        .show();
            }
        }));
    }

    @Override
    public void onActivityResult (int reqCode, int resultCode,Intent data)
    {
        super.onActivityResult(reqCode, resultCode, data);
        // Only PICK_CONTACT is handled, and only when the result is RESULT_OK; a cancelled pick
        // does nothing.
        switch (reqCode)
        {
            case (PICK_CONTACT) :
                if (resultCode == RESULT_OK)
                {
                    Uri contactData = data.getData();
                    // The last path segment of the picked URI is kept and written later as
                    // RAW_CONTACT_ID.
                    String _id = contactData.getLastPathSegment();

                    Cursor c = managedQuery(contactData, null, null, null, null);
                    // The picked URI names one contact, so the first row holds its _ID and display
                    // name.
                    c.moveToFirst();
                    String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME_PRIMARY));

                    // Builds the contact's URI from CONTENT_URI plus the _ID read above; both
                    // updates target it.
                    Uri ur = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id);

                    ContentValues values = new ContentValues();
                    // Supporter.setSoundAsContact is given the sound id and name saved from the
                    // dialog and returns a File.
                    File file = Supporter.setSoundAsContact(contactSound,contactSoundName);
                    String uri = Uri.fromFile(file).toString();

                    values.put(ContactsContract.Data.RAW_CONTACT_ID, _id);
                    // Example: for contactSoundName "Dog", the value is the file's absolute path
                    // followed by "/Dog.ogg".
                    values.put(ContactsContract.Contacts.CUSTOM_RINGTONE , file.getAbsolutePath() + "/" + contactSoundName + ".ogg");
                    this.getContentResolver().update(ur, values, null, null);

                    ContentValues cv = new ContentValues(1);
                    cv.put(ContactsContract.Contacts.CUSTOM_RINGTONE,uri);
                    // This update runs after the first one, so CUSTOM_RINGTONE is left holding the
                    // file URI string from Uri.fromFile.
                    this.getContentResolver().update(ur, cv, null, null);

                    // The contact name is shown in upper case.
                    Supporter.showToast("'"+contactSoundName + "' has been assigned to: " + name.toUpperCase());
                    Supporter.interstitialFull();
                }
                break;
        }
    }
}
