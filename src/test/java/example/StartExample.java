/*
 * Runs the app's first screens against a local server and reports what they show. The launcher is
 * built only to capture the Intent it starts; that Intent's component is loaded by name and built
 * as the next activity. Its view tree is printed depth-first and drawn into a bitmap saved as a
 * PNG.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrafen.an3.screens.launcher.LauncherActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.StandInServer;

/**
 * The start example (README): does the host's part. It starts the stand-in server, launches
 * LauncherActivity under Robolectric, follows it to the screen it opens, prints that screen's
 * visible texts and writes a PNG of it to target/start.png. Run: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server (AxxonNext kind, root/root): " + StandInServer.start("axxonnext"));
        try {
            Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
            // asSubclass turns the loaded class into a buildable activity class and throws if the
            // component is not an Activity.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, next).setup().visible().get();
            System.out.println("LauncherActivity opened " + screen.getSimpleName() + "; visible texts:");
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            // Math.max(..., 1) keeps the bitmap at least 1x1, since createBitmap rejects a zero
            // width or height, such as that of an unmeasured root.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            // In finally, so a failing step still stops the server.
            StandInServer.stop();
        }
    }

    private static void printTexts(View view) {
        // A hidden or gone view ends the walk for its whole subtree, so texts under a hidden
        // parent are not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // TextViews with empty text are skipped, which keeps blank labels out of the listing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
