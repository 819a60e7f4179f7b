/*
 * Fills a list from "appName#packageName" strings, showing each app's name and the icon looked up
 * through PackageManager. Tapping a name shows an interstitial ad if one is loaded. For a system
 * package it then only shows a toast. For any other package it swaps the activity's content for a
 * permissions screen: a CustomListJavaAdapter over the requested permissions, a header with the
 * permission count, a banner ad, and two buttons that launch or uninstall the app. The constructor
 * must be given a MainActivity, because it turns on that activity's action bar Up button and
 * clears MainActivity.runFlag.
 */
package com.jalritia;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class CustomListAdapter extends BaseAdapter {

    /**
     * Row order and row count come straight from this list, so changes to it only show after the
     * list view is told to refresh.
     */
    private ArrayList<String> applist;
    /**
     * Static, so every instance shares it and each constructor call replaces it with one from its
     * own context.
     */
    private static LayoutInflater inflater = null;
    Context context;
    MainActivity mainActivity;

    public CustomListAdapter(MainActivity mainActivity, ArrayList<String> applist) {
        this.applist = applist;
        this.context = mainActivity;
        this.mainActivity = mainActivity;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        android.support.v7.app.ActionBar actionBar = mainActivity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        MainActivity.runFlag = false;
    }

    @Override
    public int getCount() {
        return applist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entry string, so callers must index applist
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    static class ViewHolder {

        public TextView desc;
        public ImageView icon;
        public LinearLayout layout;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused, so each row's
        // click listener is always bound to this position's package.
        View rowView = inflater.inflate(R.layout.list_view, null);
        final ViewHolder holder;
        try {
            holder = new ViewHolder();
            holder.desc = rowView.findViewById(R.id.textView);
            holder.icon = rowView.findViewById(R.id.imageView);
            holder.desc.setTypeface(null, Typeface.BOLD);
            // each entry is "appName#packageName"
            final String[] appnamePackName = applist.get(position).split("#");
            // An entry without '#' throws ArrayIndexOutOfBoundsException, and a package that is no
            // longer installed throws NameNotFoundException. Both are caught at the end, which
            // leaves the row with no text, no icon and no listener.
            final ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(appnamePackName[1], PackageManager.GET_META_DATA);
            holder.desc.setText(appnamePackName[0]);
            holder.icon.setImageDrawable(appInfo.loadIcon(context.getPackageManager()));
            holder.desc.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Showing the ad does not stop the rest of the handler, so the permissions
                        // screen is built behind the ad.
                        if (MainActivity.mInterstitialAd.isLoaded()) {
                            MainActivity.mInterstitialAd.show();
                            System.out.println("Ad Loaded HH");
                        }
                        // A nonzero FLAG_SYSTEM bit marks an app on the system image, and such
                        // apps get no permissions screen.
                        if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                            Toast.makeText(context, "You cant Modify System Packages", Toast.LENGTH_LONG).show();
                        } else {
                            // GET_PERMISSIONS is what fills requestedPermissions. The field can be
                            // null for an app that requests nothing, and the count header and
                            // CustomListJavaAdapter both handle that.
                            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(appInfo.packageName, PackageManager.GET_PERMISSIONS);
                            final String[] permissions = packageInfo.requestedPermissions;
                            CustomListJavaAdapter permissionAdapter = new CustomListJavaAdapter(mainActivity, permissions, appInfo.packageName);
                            // This replaces the whole app list with the permissions layout, so
                            // every findViewById below has to come after it to find the new views.
                            mainActivity.setContentView(R.layout.permission_layout);
                            // The ad has its own try so a missing or failed ad view does not stop
                            // the header, list and buttons from being set up.
                            try {
                                AdView mAdView = mainActivity.findViewById(R.id.adView1);
                                AdRequest adRequest = new AdRequest.Builder().build();
                                mAdView.loadAd(adRequest);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            TextView noofperms = mainActivity.findViewById(R.id.noofperms);
                            ListView lv = mainActivity.findViewById(R.id.listView2);
                            // For "Notes#com.example.notes" with 3 requested permissions, the
                            // header reads "Application Name:Notes & Permissions Count : 3". A
                            // null array gives 0.
                            noofperms.setText(Html.fromHtml("<B>Application Name:</B>" + appnamePackName[0] + " & <b>Permissions Count :</b> " + (permissions != null ? permissions.length : 0)));
                            lv.setAdapter(permissionAdapter);
                            Button button = mainActivity.findViewById(R.id.button);
                            button.setBackgroundResource(R.mipmap.launchapp);
                            button.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PackageManager manager = context.getPackageManager();
                                    try {
                                        // Null for a package with no launcher activity, which
                                        // then gets a toast instead of a launch.
                                        Intent i = manager.getLaunchIntentForPackage(appInfo.packageName);
                                        if (i == null) {
                                            Toast.makeText(context, "This app has no launcher activity", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        // Marks the launch intent as a launcher start before it is
                                        // sent.
                                        i.addCategory(Intent.CATEGORY_LAUNCHER);
                                        context.startActivity(i);
                                        // Analytics is recorded only after startActivity returns
                                        // without throwing.
                                        mainActivity.updateAnalytics("App Launched");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            Button removeapp = mainActivity.findViewById(R.id.button2);
                            removeapp.setBackgroundResource(R.mipmap.removeapp);
                            removeapp.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        PackageManager pm = context.getPackageManager();
                                        // The home-screen shortcut is matched by its launch
                                        // intent, so an app with no launcher activity skips the
                                        // shortcut removal and goes straight to uninstall.
                                        Intent shortcutIntent = pm.getLaunchIntentForPackage(appInfo.packageName);
                                        if (shortcutIntent != null) {
                                            Intent removeIntent = new Intent();
                                            removeIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                                                    shortcutIntent);
                                            removeIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                                                    appInfo.loadLabel(pm));
                                            // With "duplicate" set to false, the broadcast asks
                                            // the launcher to remove the shortcut whose name and
                                            // intent match.
                                            removeIntent.putExtra("duplicate", false);
                                            removeIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
                                            context.sendBroadcast(removeIntent);
                                        }
                                        // ACTION_DELETE on a "package:" URI opens the system
                                        // uninstall prompt. The user confirms there, so the
                                        // analytics event below is recorded when the prompt opens,
                                        // not when removal finishes.
                                        Uri packageURI = Uri.parse("package:" + packageInfo.packageName);
                                        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                                        mainActivity.startActivity(uninstallIntent);
                                        mainActivity.updateAnalytics("App Uninstalled");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The row is returned even when setup failed, so the list never receives a null view.
        return rowView;
    }

}
