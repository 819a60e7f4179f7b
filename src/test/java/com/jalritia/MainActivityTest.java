/*
 * Robolectric tests that install three apps through StartApp before each test, launch
 * MainActivity, and drive it by tapping rows, buttons and the up arrow. They then check the views,
 * toasts, logs and intents that result. Rows are read after StartApp.rows idles the main looper,
 * so each lookup sees the layout left by the last click. Notes has a launcher activity and
 * requests two permissions, Phone is flagged as a system app, and Clock requests none.
 */
package com.jalritia;

import static com.jalritia.StartApp.NOTES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void launch() {
        // Must run before setupActivity, because onCreate reads the installed apps at once.
        StartApp.installApps();
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private TextView[] rows(int listId, int textId) {
        return StartApp.rows(activity, listId, textId);
    }

    /** Taps the name of the app labelled appName in the app list. */
    private void tapApp(String appName) {
        for (TextView row : rows(R.id.listView, R.id.textView)) {
            // contentEquals compares the row's CharSequence exactly, so "Notes" must be the whole
            // label shown.
            if (appName.contentEquals(row.getText())) {
                row.performClick();
                return;
            }
        }
        // A missing app fails the test here rather than letting it pass without a click.
        throw new AssertionError("no row for " + appName);
    }

    private TextView[] permissionRows() {
        return rows(R.id.listView2, R.id.textView2);
    }

    @Test
    public void appListShowsOneRowPerInstalledApp() {
        List<String> names = new ArrayList<>();
        for (TextView row : rows(R.id.listView, R.id.textView)) {
            names.add(row.getText().toString());
        }
        // Compared with the package manager's own count, so any app on the device beyond the three
        // is expected in the list too.
        assertEquals(activity.getPackageManager().getInstalledApplications(0).size(), names.size());
        assertTrue(names.containsAll(Arrays.asList("Phone", "Notes", "Clock")));
    }

    @Test
    public void tappingAnAppOpensItsPermissionScreen() {
        assertTrue(MainActivity.mInterstitialAd.isLoaded());
        tapApp("Notes");
        // The stub's show clears the loaded flag, so a false here means the tap showed the ad.
        assertFalse(MainActivity.mInterstitialAd.isLoaded());
        TextView count = activity.findViewById(R.id.noofperms);
        // The count of 2 includes the undefined permission; row 0 is the camera permission's label
        // "take pictures", upper-cased.
        assertEquals("Application Name:Notes & Permissions Count : 2", count.getText().toString());
        TextView[] rows = permissionRows();
        assertEquals(2, rows.length);
        assertEquals("TAKE PICTURES", rows[0].getText().toString());
        assertNotNull(activity.findViewById(R.id.button));
        assertNotNull(activity.findViewById(R.id.button2));
        assertNotNull(activity.findViewById(R.id.adView1));
    }

    @Test
    public void tappingASystemAppOnlyShowsAToast() {
        tapApp("Phone");
        assertEquals("You cant Modify System Packages", ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.findViewById(R.id.listView));
        // A system app leaves the app list in place and never opens the permission screen.
        assertNull(activity.findViewById(R.id.noofperms));
    }

    @Test
    public void tappingAPermissionOpensTheAppDetailsSettings() {
        tapApp("Notes");
        ((View) permissionRows()[0].getParent()).performClick();
        // The click goes to the row view, the text view's parent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:" + NOTES, started.getDataString());
    }

    @Test
    public void launchButtonStartsTheApp() {
        tapApp("Notes");
        activity.findViewById(R.id.button).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The component is the launcher activity that StartApp registers for Notes.
        assertEquals(NOTES + ".Main", started.getComponent().getClassName());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals("App Launched", ShadowLog.getLogsForTag("MainActivity").get(0).msg);
    }

    @Test
    public void removeButtonAsksToUninstallTheApp() {
        tapApp("Notes");
        activity.findViewById(R.id.button2).performClick();
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The first broadcast is the shortcut removal, sent alongside the uninstall request.
        assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", broadcasts.get(0).getAction());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        assertEquals("package:" + NOTES, started.getDataString());
        assertEquals("App Uninstalled", ShadowLog.getLogsForTag("MainActivity").get(0).msg);
    }

    @Test
    public void upArrowBringsTheAppListBack() {
        tapApp("Notes");
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertNull(activity.findViewById(R.id.noofperms));
        assertEquals(rows(R.id.listView, R.id.textView).length,
                activity.getPackageManager().getInstalledApplications(0).size());
    }

    @Test
    public void undefinedPermissionShowsItsRawNameAndOpensNothing() {
        tapApp("Notes");
        TextView undefined = permissionRows()[1];
        // No PermissionInfo is registered for this name, so the row shows the raw permission
        // string.
        assertEquals(StartApp.UNDEFINED_PERMISSION, undefined.getText().toString());
        ((View) undefined.getParent()).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void appRequestingNothingShowsCountZeroAndNoRows() {
        tapApp("Clock");
        TextView count = activity.findViewById(R.id.noofperms);
        // Clock is installed with no requested permissions, which gives a count of 0 and an empty
        // list.
        assertEquals("Application Name:Clock & Permissions Count : 0", count.getText().toString());
        assertEquals(0, permissionRows().length);
    }
}
