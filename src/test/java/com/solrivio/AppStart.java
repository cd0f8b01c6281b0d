/*
 * Robolectric helpers that drive the app's activities as a user would, plus one test that runs
 * them. launch() resolves the launcher activity and follows each intent the previous activity
 * started. completeSetup(), clickText() and start() move through screens, while texts() and
 * screenshot() read the result. dashboard() and enableClicks() turn ButterKnife's click debounce
 * back on. Each action idles the main looper to run the work it posted.
 */
package com.solrivio;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrivio.geocoord.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would: the manifest's launcher activity, then each activity it starts
 * in turn. Prints the screen it ends on and writes a PNG of it (README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /** Starts the launcher activity and follows the activities it starts; returns the last one. */
    public static Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Takes the first launcher match for this package and sets it as the explicit component
        // that start() needs.
        Intent next = main.setClassName(main.getPackage(), found.get(0).activityInfo.name);
        Activity current = null;
        // getNextStartedActivity() consumes the intent that the last activity started; the loop
        // ends at an activity that starts none, and that one is returned.
        while (next != null) {
            current = start(next);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return current;
    }

    /**
     * Goes on from the setup's terms page as a new user does: Accept, "Internal memory" (there is no SD card here),
     * then Start once the install page has installed the databases.
     */
    public static void completeSetup(Activity setup) throws InterruptedException {
        // Granted before any click, so the setup finds these permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        setup.findViewById(R.id.btn_accept).performClick();
        ShadowLooper.idleMainLooper();
        // Accept is followed by a dialog, and the storage choice is found in it by its label.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Internal memory");
        // Polls at most 100 times with 100 ms sleeps, about ten seconds, for the Start button to
        // exist and be shown while the install runs.
        for (int i = 0; i < 100 && (setup.findViewById(R.id.btn_start) == null || !setup.findViewById(R.id.btn_start).isShown()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        setup.findViewById(R.id.btn_start).performClick();
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View target = view;
            // Climbs from the matched TextView to the nearest view, itself included, that has a
            // click listener, and clicks that one.
            while (!target.hasOnClickListeners()) {
                target = (View) target.getParent();
            }
            return target.performClick();
        }
        // Depth-first: the first matching text in layout order wins and stops the search.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts the activity that the intent names, up to its resumed state. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // The intent must name a component. Its class is loaded by name, and a missing class
            // becomes an unchecked IllegalStateException.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs the work the activity posted during setup before returning it.
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds the dashboard. Its tiles click through ButterKnife's debounced listener, whose static
     * "enabled" flag is set again only by a runnable posted to the main looper; a test that ended
     * before its looper ran leaves it false for the next test, so it is set here first.
     */
    public static com.solrivio.geocoord.activities.DashBoardActivity dashboard() {
        enableClicks();
        return Robolectric.buildActivity(com.solrivio.geocoord.activities.DashBoardActivity.class).setup().get();
    }

    public static void enableClicks() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, so the receiver is null.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts that show on the activity's screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown() also checks ancestors, so a hidden subtree is skipped whole; empty texts are
        // not listed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        // Uses the root's laid-out size; a root with zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The absolute path is taken so a relative name such as target/app-start.png still has a
        // parent folder to create.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        ShadowLooper.idleMainLooper();
        // The appStart.png system property overrides where the picture is written.
        File png = new File(System.getProperty("appStart.png", "target/app-start.png"));
        screenshot(activity, png);
        System.out.println("Screen: " + activity.getClass().getName());
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Texts: " + texts(activity));
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
