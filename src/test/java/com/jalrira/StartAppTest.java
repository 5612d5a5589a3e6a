/*
 * Finds the launcher through the package manager instead of naming it, clicks tv_enter on it, and
 * builds whichever activity that click started, so the test follows the real start path. After
 * pumping the main looper it collects every visible non-empty text and checks the five tab labels
 * from MainPresenter. It then renders the decor view to a PNG and checks that the main screen
 * stayed open with nothing else started.
 */
package com.jalrira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host does: from the launcher activity of the manifest, against the stand-in server, through the
 * first-run guide to the main screen; prints the texts the main screen shows and saves a screenshot of it
 * (target/main-screen.png). The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @BeforeClass
    public static void server() {
        // Sets jalrira.server before the test method runs, so each request HttpClient makes is
        // redirected to TestBackend's server.
        TestBackend.start();
    }

    @Test
    public void launcherGoesThroughTheGuideToTheMainScreenWithItsTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        @SuppressWarnings("unchecked")
        Class<Activity> launcher = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // The view id is looked up by name, so the test needs no reference to the app's R class.
        splash.findViewById(splash.getResources().getIdentifier("tv_enter", "id", app.getPackageName())).performClick();
        // Robolectric only records the started Intent; the next line builds that activity itself.
        Intent toMain = Shadows.shadowOf(splash).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<Activity> mainClass = (Class<Activity>) Class.forName(toMain.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(mainClass, toMain).setup().get();
        // Pumps the main looper for two seconds so replies such as the version check get their UI
        // work run before the view tree is read.
        TestBackend.settle(2000);

        View root = main.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Main screen (" + mainClass.getSimpleName() + ") shows: " + texts);
        for (String tab : new String[] {"首页", "百科", "祈福", "消息", "我的"}) assertTrue(tab, texts.contains(tab));

        // A fixed 1080×2340 measure and layout give the views the same size as the bitmap they are
        // drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2340);
        Bitmap shot = Bitmap.createBitmap(1080, 2340, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File("target/main-screen.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            assertTrue(shot.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Screenshot saved to " + file.getAbsolutePath());
        assertEquals(mainClass, main.getClass());
        assertFalse("the main screen stays open", main.isFinishing());
        // Null means no further activity, such as a login screen, was started.
        assertNull("no login screen opens", Shadows.shadowOf(app).getNextStartedActivity());
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view's whole subtree is skipped, so labels on invisible layouts are not
        // counted.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
