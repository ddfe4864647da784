/*
 * Builds LandscapeEditActivity under Robolectric with native graphics on a device reporting 4 GiB
 * of total memory. It prints every shown non-empty text and saves the window as a PNG. While
 * printing, print() records in tapped the text view equal to -Dtap. run() then climbs to the
 * nearest clickable ancestor, clicks it and saves the latest dialog's window. The first screen()
 * call must come before the tap, since it is what sets tapped.
 */
package yo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import rs.lib.mp.RsFlags;

/**
 * Runs the app (a 4 GiB device) on -Dlandscape (default sample/landscape): prints the texts, saves
 * target/screenshot.png; -Dtap=title taps it, saves target/screenshot-tap.png; -DdevMode=true.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Null when -Dtap is unset or no shown text matched it; when several match, the last one
     * visited wins.
     */
    private View tapped;

    @Test
    public void run() throws Exception {
        // Boolean.getBoolean is true only when the property's value is "true", ignoring case.
        RsFlags.devMode = Boolean.getBoolean("devMode");
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4L << 30 = 4,294,967,296 bytes, that is 4 GiB; the long literal keeps the shift from
        // overflowing an int.
        memory.totalMem = 4L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        Intent intent = new Intent(app, LandscapeEditActivity.class).putExtra(LandscapeEditActivity.EXTRA_LANDSCAPE,
                new File(System.getProperty("landscape", "sample/landscape")).getAbsolutePath());
        screen(Robolectric.buildActivity(LandscapeEditActivity.class, intent).setup().get().getWindow(), "screenshot.png");
        if (tapped != null) {
            // A text view is often not clickable itself, so the click goes to its nearest
            // clickable ancestor.
            while (!tapped.isClickable()) {
                tapped = (View) tapped.getParent();
            }
            tapped.performClick();
            // Idling runs the work the click posted, such as showing the dialog, before the latest
            // dialog is read.
            shadowOf(Looper.getMainLooper()).idle();
            screen(ShadowDialog.getLatestDialog().getWindow(), "screenshot-tap.png");
        }
    }

    private void screen(android.view.Window window, String name) throws Exception {
        // Thirty rounds of idling with 10 ms sleeps, about 300 ms in all, let work posted after
        // layout run before anything is printed or drawn.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View root = window.getDecorView();
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // PNG is lossless, so the quality value 100 is ignored; the target folder must already
        // exist.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/" + name));
        System.out.println("-- saved target/" + name);
    }

    private void print(View view) {
        // Only views that are shown and hold text are printed and compared, and the match with
        // -Dtap is exact.
        if (view.isShown() && view instanceof TextView && ((TextView) view).length() > 0) {
            String text = ((TextView) view).getText().toString();
            System.out.println(text);
            if (text.equals(System.getProperty("tap"))) {
                tapped = view;
            }
        }
        // For a view that is not a group the condition fails at once, so the walk is depth-first
        // with each parent before its children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
