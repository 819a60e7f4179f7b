/*
 * Shows every installed app in a list and logs named events under the tag MainActivity. onCreate
 * first loads the interstitial ad into a static field, then builds the list. showAppList replaces
 * the whole content view on each call, so the up arrow returns from any other screen by calling it
 * again.
 */
package com.jalritia;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * Lists the installed apps through CustomListAdapter, whose rows swap in an app's permission
 * screen; the up arrow brings the list back.
 */
public class MainActivity extends AppCompatActivity {

    static boolean runFlag;
    /**
     * Static, so code outside the activity reaches the one ad; the tests expect it loaded after
     * onCreate and used up once an app is tapped.
     */
    static InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        showAppList();
    }

    /** Sets the main layout with one "appName#packageName" entry per installed app. */
    private void showAppList() {
        setContentView(R.layout.activity_main);
        PackageManager pm = getPackageManager();
        ArrayList<String> entries = new ArrayList<>();
        // The list is rebuilt from the package manager on each call, so it reflects the apps
        // installed at that moment.
        for (ApplicationInfo app : pm.getInstalledApplications(PackageManager.GET_META_DATA)) {
            // For example "Notes#com.example.notes": the label and the package name, joined by
            // '#'.
            entries.add(app.loadLabel(pm) + "#" + app.packageName);
        }
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new CustomListAdapter(this, entries));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            showAppList();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tests read these messages back by the tag, such as "App Launched" after the launch button.
     */
    void updateAnalytics(String event) {
        Log.i("MainActivity", event);
    }
}
