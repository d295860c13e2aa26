package com.wellatra.mcs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.OkHttpUtils;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.mcs.activity.SplashActivity;
import com.wellatra.stubs.BackendStandIn;

import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * Starts the app: runs the launcher under Robolectric with the backend stand-in, which answers
 * "/storeapp/X" with the file stubs/start/backend/X.json. Follows each activity the app starts,
 * prints the texts of its views and saves a screenshot to target/start/. A clean install goes
 * through the guide to the login screen; a saved session (stubs/start/saved_session.json) opens
 * the main tabs. Run with: mvn -q -o test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    private BackendStandIn backend;
    private OkHttpClient appClient;
    /**
     * Counts screenshots within one test so file names keep their order, e.g.
     * clean-install-1-SplashActivity.png, then clean-install-2-….
     */
    private int shot;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn();
        final Path answers = Paths.get("stubs/start/backend");
        try (Stream<Path> files = Files.walk(answers)) {
            files.filter(Files::isRegularFile).forEach(f -> {
                // The path is made relative and its separators turned into '/', so a file at
                // orders/list.json answers "/storeapp/orders/list" on any OS.
                String path = answers.relativize(f).toString().replace(File.separatorChar, '/');
                backend.answer("/storeapp/" + path.substring(0, path.length() - ".json".length()), read(f));
            });
        }
        appClient = OkHttpUtils.sharedClient;
        OkHttpUtils.sharedClient = backend.client(appClient);
    }

    @After
    public void tearDown() throws Exception {
        OkHttpUtils.sharedClient = appClient;
        backend.shutdown();
    }

    @Test
    public void cleanInstall() throws Exception {
        run("clean-install");
    }

    @Test
    public void savedSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Marks both guide flags as seen so the splash screen skips the guide.
        SharedPreferencesUtils.saveBoolean(app, "key_guide_page", true);
        SharedPreferencesUtils.saveBoolean(app, "key_is_showed_guide_page_current_version", true);
        String session = read(Paths.get("stubs/start/saved_session.json"));
        SharedPreferencesUtils.saveString("key_user_info", session);
        // the application read the (then empty) preferences when it started: load them as a restart would
        MCSApplication.getInstance().setUserInfo(UserInfoVO.buildBeanFromJson(session));
        run("saved-session");
    }

    private void run(String name) throws Exception {
        System.out.println("#### " + name);
        Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(name, current);
        // At most five transitions are followed, which also bounds a loop of activities starting
        // each other.
        for (int step = 0; step < 5; step++) {
            settle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                // The guide starts nothing by itself, so when no activity was started the pages
                // are tapped through as a user would.
                next = tapThroughGuide(name, current);
            }
            // Stops when nothing more starts, or when the intent names no explicit component.
            if (next == null || next.getComponent() == null) {
                break;
            }
            Class<? extends Activity> type;
            try {
                // An activity from another module may be missing from the test classpath; that
                // ends the walk with a note rather than failing.
                type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("== " + next.getComponent().getClassName() + ": not in this build");
                break;
            }
            current = Robolectric.buildActivity(type, next).setup().get();
            settle();
            show(name, current);
        }
        printBackendCalls();
    }

    private void printBackendCalls() {
        for (okhttp3.mockwebserver.RecordedRequest request : backend.requests()) {
            System.out.println("   backend: " + request.getMethod() + " " + request.getRequestUrl().encodedPath());
        }
    }

    /**
     * The guide waits for a tap on its last page.
     */
    private Intent tapThroughGuide(String name, Activity activity) throws Exception {
        // Any screen without a ViewPager under vpGuide is not the guide, and null tells run to
        // stop.
        View pager = activity.findViewById(R.id.vpGuide);
        if (!(pager instanceof ViewPager)) {
            return null;
        }
        ViewPager viewPager = (ViewPager) pager;
        // With three pages last is 2, so pages 1 and 2 are shown and screenshotted.
        int last = viewPager.getAdapter().getCount() - 1;
        for (int i = 1; i <= last; i++) {
            viewPager.setCurrentItem(i, false);
            settle();
            show(name, activity);
        }
        // The page to tap is found by comparing its text with the last entry of guide_pages, which
        // requires the pager's children to be the TextView pages.
        String lastText = activity.getResources().getStringArray(R.array.guide_pages)[last];
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            if (page instanceof TextView && lastText.contentEquals(((TextView) page).getText())) {
                page.performClick();
            }
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Runs what is due on the main thread, letting the backend's answers arrive.
     */
    private void settle() {
        // Twenty rounds of 100 ms looper time and a 20 ms real sleep. That gives about 2 s of
        // main-thread time and 0.4 s of wall time for backend replies on other threads to post
        // back.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        printTexts(root, "  ");
        // The bitmap takes the decor view's laid-out size; drawing it relies on the native
        // graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        File file = new File(dir, name + "-" + (++shot) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file);
    }

    private void printTexts(View view, String indent) {
        // An invisible or off-screen view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The same indent is passed down, so texts print as a flat list in tree order.
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static String read(Path file) {
        try {
            // Wraps the checked exception so read can be used inside the Files.walk lambda.
            return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
