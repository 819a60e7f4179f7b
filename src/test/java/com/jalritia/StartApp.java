package com.jalritia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The start: does the host's part, putting three apps on the device as a phone has them and
 * launching MainActivity in Robolectric, then prints the rows that the list shows.
 * Run with {@code mvn test -Dtest=StartApp}; surefire's default names leave it out of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    static final String NOTES = "com.example.notes";
    static final String UNDEFINED_PERMISSION = "com.example.sync.permission.SYNC";

    @Test
    public void start() {
        installApps();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        for (TextView row : rows(activity, R.id.listView, R.id.textView)) {
            System.out.println(row.getText());
        }
    }

    /** The text views of the rows that a list shows, after the host's layout pass. */
    static TextView[] rows(Activity activity, int listId, int textId) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(listId);
        TextView[] rows = new TextView[list.getChildCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = list.getChildAt(i).findViewById(textId);
        }
        return rows;
    }

    /**
     * A system app, an app with a launcher activity that requests a defined and an undefined
     * permission, and an app that requests none.
     */
    static void installApps() {
        ShadowPackageManager device = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        install(device, "Phone", "com.android.phone", ApplicationInfo.FLAG_SYSTEM);
        install(device, "Notes", NOTES, 0, Manifest.permission.CAMERA, UNDEFINED_PERMISSION);
        install(device, "Clock", "com.example.clock", 0);
        PermissionInfo camera = new PermissionInfo();
        camera.name = Manifest.permission.CAMERA;
        camera.nonLocalizedLabel = "take pictures";
        device.addPermissionInfo(camera);
        ComponentName notesMain = new ComponentName(NOTES, NOTES + ".Main");
        device.addActivityIfNotPresent(notesMain);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        device.addIntentFilterForActivity(notesMain, launcher);
    }

    private static void install(ShadowPackageManager device, String label, String packageName,
            int flags, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.requestedPermissions = permissions.length > 0 ? permissions : null;
        device.installPackage(info);
    }
}
