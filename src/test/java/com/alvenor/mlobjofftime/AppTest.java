package com.alvenor.mlobjofftime;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvenor.mlobjofftime.AD.MyApp;
import com.alvenor.mlobjofftime.Activity.MainActivity;
import com.alvenor.mlobjofftime.App.AlarmUtil;
import com.alvenor.mlobjofftime.Bean.RemindBean;
import com.alvenor.mlobjofftime.Bean.RemindBeanSqlUtil;
import com.example.yyfloatviewlibrary.YYFloatViewSDK;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: each test gets the app as the system starts it (Robolectric makes MyApp, the
 * test opens the launcher). The app keeps singletons in static fields, which outlive one test in
 * Robolectric's sandbox; they are reset here so each test starts like a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    /**
     * MyApp is instrumented (robolectric.properties), so its System.currentTimeMillis reads
     * Robolectric's clock, which starts near 1970: it is set to the real time, as a phone's is.
     */
    @Before
    public void realClock() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** The next test starts like a fresh process (its MyApp registers on a fresh EventBus). */
    @After
    public void freshProcess() throws Exception {
        AlarmUtil.cancelTimer();
        YYFloatViewSDK.getInstance().destroy("locationMove");
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(MyApp.class, "instance", null);
        MyApp.mHasInit = false;
    }

    static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The launcher, as the system opens it. */
    protected MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** The view of tab {@code i}'s page on the launcher, after selecting that tab. */
    protected static View page(MainActivity main, int i) {
        ViewPager pager = main.findViewById(R.id.id_view_pager);
        pager.setCurrentItem(i);
        idle();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
    }

    /** Opens the add menu of the launcher's shown tab and taps its row {@code item}. */
    protected static void boom(MainActivity main, String item) {
        ViewPager pager = main.findViewById(R.id.id_view_pager);
        tap(page(main, pager.getCurrentItem()).findViewById(R.id.bt_add));
        tap(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item));
    }

    /** The title bar's menu icon of {@code a}. */
    protected static View menu(Activity a) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, "menu", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    /** The stored reminder named {@code name}. */
    protected static RemindBean stored(String name) {
        for (RemindBean b : RemindBeanSqlUtil.getInstance().searchAll()) {
            if (name.equals(b.getRemindName())) {
                return b;
            }
        }
        throw new AssertionError("not stored: " + name);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets real time pass (timers, background threads, the host's clock), running what they post to the main thread. */
    protected static void waitMs(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            Thread.sleep(50);
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
            idle();
        } while (System.currentTimeMillis() < end);
    }

    /** The activity that {@code from} started last, created and shown with that intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text of the TextView {@code id} under {@code root}. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first shown view whose text contains {@code text}, searching below {@code root}. */
    protected static TextView text(View root, String text) {
        TextView found = findText(root, text);
        assertNotNull("no shown text " + text, found);
        return found;
    }

    protected static TextView findText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps a view the way a finger does: the tap reaches the first clickable view up its parents. */
    protected static void tap(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }
}
