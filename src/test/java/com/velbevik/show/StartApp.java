package com.velbevik.show;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import com.velbevik.show.server.AppServer;
import com.velbevik.show.shadows.MediaStoreProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The start command (README): runs the app in Robolectric as Android would, from the manifest's
 * launcher activity on, follows the activities that the code starts, lets the main looper run,
 * prints which activity shows with its visible texts and writes a PNG of its window under target/.
 * It does the host's part only. Not a test: surefire runs it only when named (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Loaded by name so this class compiles while the launcher is not in the build.
     */
    private static final String LAUNCHER = "com.velbevik.show.LaunchActivity";

    @Test
    public void start() throws Exception {
        Class<? extends Activity> launcher;
        try {
            launcher = Class.forName(LAUNCHER).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // The return satisfies definite assignment of launcher, since the compiler does not
            // know fail always throws.
            fail(LAUNCHER + " is not in the build yet (see README, \"Left out of the build\")");
            return;
        }
        // The app's server, replaced on loopback (stubs/server); the app reaches it through show.server.
        AppServer server = AppServer.start();
        System.out.println("SERVER: " + server.base);
        // The phone's part: a mounted SD card with room on it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 1<<20 = 1048576 blocks in total, of which 1<<19 = 524288 are free and available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // The phone's media provider, which Robolectric lacks (stubs/shadows).
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName("com.velbevik.show", LAUNCHER);
        // Window focus is given as Android would, since some screens wait for it.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup().windowFocusChanged(true);
        // current always holds the controller of the shown activity; follow moves it.
        current = controller;
        // The user's part: the clause that a first launch shows is accepted, not to be shown again.
        Dialog clause = ShadowDialog.getLatestDialog();
        if (clause != null && clause.isShowing() && find(clause, "tooltip_ok") != null) {
            // Reported before accepting, so the clause's own texts are printed.
            report(controller.get());
            ((CheckBox) find(clause, "tooltip_not_show")).setChecked(true);
            find(clause, "tooltip_ok").performClick();
        }
        Activity shown = follow(controller.get());
        // The user's part: the first-run guide is paged through to its last button, then the
        // views named in -Dstart.taps (resource id names, comma separated) are tapped in turn.
        View guide = find(shown, "theme_pager");
        if (guide instanceof ViewPager && guide.isShown()) {
            ViewPager pager = (ViewPager) guide;
            // Jumps straight to the last page, with no smooth scroll to wait for.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            shadowOf(Looper.getMainLooper()).idle();
            // With no pages laid out the pager itself is searched; otherwise only the page on
            // screen.
            lastClickable(pager.getChildAt(0) == null ? pager : currentPage(pager)).performClick();
            shown = follow(shown);
        }
        for (String tap : System.getProperty("start.taps", "").split(",")) {
            if (tap.trim().isEmpty()) {
                continue;
            }
            // Only whole, non-negative numbers match: "x:y" taps, "x:y>x:y" slides.
            if (tap.trim().matches("\\d+:\\d+(>\\d+:\\d+)?")) { // a point of the window, or a slide
                System.out.println("TAP: " + tap);
                touch(shown, tap.trim());
                shown = follow(shown);
                continue;
            }
            Dialog dialog = shownDialog(); // a dialog shown over the activity takes the tap first
            View view = dialog == null ? null : find(dialog, tap.trim());
            view = view != null ? view : find(shown, tap.trim());
            System.out.println("TAP: " + tap + (view == null ? " (not found)" : ""));
            if (view != null) {
                view.performClick();
                shown = follow(shown);
            }
        }
        // Answers from background threads (the server's, the camera's) take real time: 5 s of it, followed as they come.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // && binds tighter than ||: this is a pending start, or a finish with an activity
            // underneath.
            if (shadowOf(shown).peekNextStartedActivityForResult() != null || shown.isFinishing() && !below.isEmpty()) {
                shown = follow(shown);
            }
        }
        report(shown);
        writePng(shown, new File("target/start.png"));
        System.out.println("SERVER LOG: " + server.log);
    }

    /** The activities under the shown one, each with the start (intent, request code) of the one above. */
    private static final Deque<Object[]> below = new ArrayDeque<Object[]>();
    private static ActivityController<? extends Activity> current;

    /**
     * Lets the main looper run, goes on to each activity that the code starts and, when the shown
     * one finishes, back to the one underneath with its result, as Android would: the finished one
     * is paused first, then stopped and destroyed once the one underneath has resumed.
     */
    @SuppressWarnings("unchecked")
    private static Activity follow(Activity shown) throws Exception {
        // At most 5 hops per call, so screens that keep starting each other cannot loop forever.
        for (int step = 0; step < 5; step++) {
            report(shown);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            if (shown.isFinishing() && !below.isEmpty()) {
                ActivityController<? extends Activity> finished = current.pause();
                Object[] under = below.pop();
                ActivityController<? extends Activity> controller = (ActivityController<? extends Activity>) under[0];
                IntentForResult started = (IntentForResult) under[1];
                // A plain startActivity has request code -1 and gets no result, as on Android.
                if (started.requestCode >= 0) {
                    shadowOf(controller.get()).receiveResult(started.intent,
                            shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
                }
                current = controller.resume().windowFocusChanged(true);
                // Destroyed only after the one underneath has resumed, the order Android uses.
                finished.stop().destroy();
                shown = current.get();
                continue;
            }
            IntentForResult next = shadowOf(shown).getNextStartedActivityForResult();
            // An implicit intent is resolved through the manifest; if nothing matches, following
            // stops here.
            if (next != null && next.intent.getComponent() == null) { // an action: the manifest's filters say which
                ResolveInfo target = shown.getPackageManager().resolveActivity(next.intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (target != null) {
                    next.intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
                }
            }
            if (next == null || next.intent.getComponent() == null) {
                break;
            }
            Class<? extends Activity> cls = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
            // A finishing activity is not pushed, so going back skips it.
            if (!shown.isFinishing()) {
                below.push(new Object[] {current.pause(), next});
            }
            current = Robolectric.buildActivity(cls, next.intent).setup().windowFocusChanged(true);
            shown = current.get();
        }
        return shown;
    }

    /**
     * A finger down and up at x:y of the window (the PNG's pixels); for x:y>x:y, down at the first
     * point, a few moves, up at the second.
     */
    private static void touch(Activity activity, String tap) {
        String[] ends = tap.split(">");
        // For a single point, from and to are the same pair.
        String[] from = ends[0].split(":"), to = ends[ends.length - 1].split(":");
        float x0 = Float.parseFloat(from[0]), y0 = Float.parseFloat(from[1]);
        float x1 = Float.parseFloat(to[0]), y1 = Float.parseFloat(to[1]);
        int moves = ends.length > 1 ? 10 : 0;
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= moves; i++) {
            // Moves are 10 ms apart on straight-line steps: 0:0>100:0 moves through x = 10, 20,
            // ..., 100.
            activity.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / moves, y0 + (y1 - y0) * i / moves, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 10 * (moves + 1), MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static View find(Dialog dialog, String idName) {
        // Dialog ids are looked up in the app's package, which is fixed here.
        int id = dialog.getContext().getResources().getIdentifier(idName, "id", "com.velbevik.show");
        // getIdentifier returns 0 for an unknown name, which means no view was found.
        return id == 0 ? null : dialog.findViewById(id);
    }

    private static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return id == 0 ? null : activity.findViewById(id);
    }

    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page whose left edge equals the scroll offset is the one on screen; if none
            // does, the pager is returned.
            if (page.getLeft() - pager.getScrollX() == 0) {
                return page;
            }
        }
        return pager;
    }

    /**
     * Depth-first; a later clickable view replaces an earlier one, and a child replaces its
     * parent.
     */
    private static View lastClickable(View view) {
        View found = view.hasOnClickListeners() ? view : null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = lastClickable(group.getChildAt(i));
                found = child != null ? child : found;
            }
        }
        return found;
    }

    private static void report(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("SHOWS: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("TEXTS:" + texts);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            StringBuilder dialogTexts = new StringBuilder();
            collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("DIALOG:" + dialogTexts);
        }
    }

    /** The dialog shown over the activity, if any. */
    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void collectTexts(View view, StringBuilder out) {
        // A hidden or gone view hides its whole subtree, so none of its texts are collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(" [").append(text).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    private static void writePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Clamped to 1, since a bitmap of width or height 0 cannot be created before layout.
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = shownDialog();
        if (dialog != null) { // drawn over the window, centred, as Android shows it
            View top = dialog.getWindow().getDecorView();
            // Centres the dialog: for a 720 px wide window and a 600 px wide dialog, the shift is
            // 60 px.
            canvas.translate((w - top.getWidth()) / 2f, (h - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + file.getAbsolutePath() + " (" + w + "x" + h + ")");
    }
}
