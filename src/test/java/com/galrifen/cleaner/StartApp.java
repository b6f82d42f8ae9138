package com.galrifen.cleaner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrifen.cleaner.stubserver.StubServers;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: does the host's part under Robolectric. Launches the manifest's launcher activity (with the click_type and
 * click_value extras that notifications pass, when given), lets its timers and handlers run, follows the activities it
 * starts (with the stand-in servers of stubs/server running), and for each screen reached prints its title and visible texts and saves a screenshot under target/start/
 * (one per tab of a screen with a bottom navigation bar), on a common phone's screen of 360x740 dp.
 * Run: mvn test -Dtest=StartApp [-Dstart.launches=2] [-Dstart.tap=layoutStart] [-Dclick_type=.. -Dclick_value=..]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        int launches = Integer.getInteger("start.launches", 1);
        for (int i = 0; i < launches; i++) {
            run(System.getProperty("start.tap"), System.getProperty("click_type"), System.getProperty("click_value"));
        }
    }

    /** Returns the activities reached, in order, starting with the launcher activity. */
    public static List<Activity> run(String tapId, String clickType, String clickValue) throws Exception {
        StubServers.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (clickType != null) intent.putExtra("click_type", clickType);
        if (clickValue != null) intent.putExtra("click_value", clickValue);
        List<Activity> reached = new ArrayList<>();
        for (int screen = 0; intent != null && screen < 8; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            reached.add(activity);
            settle();
            show(activity, reached.size());
            if (screen == 0 && tapId != null) {
                activity.findViewById(context.getResources().getIdentifier(tapId, "id", context.getPackageName())).performClick();
            }
            intent = nextStarted(Duration.ofSeconds(10));
        }
        return reached;
    }

    /** Lets a second pass in steps, so that what other threads finish in real time meanwhile (Picasso's images) lands too. */
    private static void settle() throws InterruptedException {
        for (int step = 0; step < 20; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static Intent nextStarted(Duration wait) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (long waited = 0; waited <= wait.toMillis(); waited += 500) {
            Intent next;
            while ((next = app.getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    return next;
                }
                System.out.println("  (sent outside the app: " + next + ")");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return null;
    }

    private static void show(Activity activity, int number) throws Exception {
        String name = String.format("%02d-%s", number, activity.getClass().getSimpleName());
        System.out.println("== Screen " + number + ": " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        View root = activity.getWindow().getDecorView();
        save(root, name);
        // A tab bar's other tabs, each as the user taps it, then back to the first.
        BottomNavigationView tabs = findTabs(root);
        if (tabs == null) return;
        Menu menu = tabs.getMenu();
        for (int i = 1; i < menu.size(); i++) {
            tabs.setSelectedItemId(menu.getItem(i).getItemId());
            settle();
            System.out.println("== Screen " + number + ", tab \"" + menu.getItem(i).getTitle() + "\"");
            save(root, name + "-" + menu.getItem(i).getTitle());
        }
        tabs.setSelectedItemId(menu.getItem(0).getItemId());
        settle();
    }

    /** Prints the visible texts under root and saves its screenshot as target/start/name.png. */
    private static void save(View root, String name) throws Exception {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) System.out.println("   " + text);
        int width = root.getWidth() > 0 ? root.getWidth() : 480, height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   [screenshot " + file + "]");
    }

    private static BottomNavigationView findTabs(View view) {
        if (view instanceof BottomNavigationView) return (BottomNavigationView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            BottomNavigationView found = findTabs(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
