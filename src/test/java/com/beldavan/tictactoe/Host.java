package com.beldavan.tictactoe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The window system's part for the tests and the start command: gives a SurfaceView a surface
 * that draws into a bitmap, takes it away again, and delivers touches to an activity.
 */
public class Host implements SurfaceHolder {

    private static final List<Host> given = new ArrayList<Host>();

    private final SurfaceView view;
    private final Bitmap bitmap;
    private final Object lock = new Object();
    private Bitmap posted;

    private Host(SurfaceView view) {
        this.view = view;
        bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /** Gives the view a surface: each callback it registered hears surfaceCreated. */
    public static Host giveSurface(SurfaceView view) {
        idle();
        Host host = new Host(view);
        given.add(host);
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(host);
        }
        return host;
    }

    /** Takes every given surface away and waits until the views' own threads have ended. */
    public static void destroyAll() {
        for (Host host : given) {
            for (SurfaceHolder.Callback callback : shadowOf(host.view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceDestroyed(host);
            }
        }
        for (Host host : given) {
            waitFor("the thread of " + host.view, () -> running(host.view.getClass().getName()) == 0);
        }
        given.clear();
    }

    /** How many threads run the view class's own loop. */
    public static int running(String viewClass) {
        int running = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(viewClass) && frame.getMethodName().equals("run")) {
                    running++;
                }
            }
        }
        return running;
    }

    /** The first SurfaceView in the view tree, or null. */
    public static SurfaceView surfaceView(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SurfaceView found = surfaceView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The last frame the view posted, or null before its first. */
    public Bitmap frame() {
        synchronized (lock) {
            return posted == null ? null : posted.copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (running the main looper) until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** A one-finger tap (down, then up) at x, y of the activity's window. */
    public static void tap(Activity activity, float x, float y) {
        touch(activity, MotionEvent.ACTION_DOWN, x, y);
        touch(activity, MotionEvent.ACTION_UP, x, y);
    }

    public static void touch(Activity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    @Override
    public Canvas lockCanvas() {
        return new Canvas(bitmap);
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return lockCanvas();
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        synchronized (lock) {
            posted = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    @Override
    public void addCallback(Callback callback) {
    }

    @Override
    public void removeCallback(Callback callback) {
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    @Override
    public Surface getSurface() {
        return null;
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }
}
