package com.beldavan.tictactoe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its host would, under Robolectric; not one of the tests. It takes the
 * manifest's launcher activity through create, start and resume, gives the title view its
 * surface, lets the view's own thread draw, and writes the title screen to target/title.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        Host.idle();

        Host host = Host.giveSurface(Host.surfaceView(activity.getWindow().getDecorView()));
        Host.waitFor("the title's first frames", () -> host.frame() != null);
        Thread.sleep(500);
        File png = new File("target/title.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            host.frame().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Host.destroyAll();
        System.out.println("Title screen written to " + png);
    }
}
