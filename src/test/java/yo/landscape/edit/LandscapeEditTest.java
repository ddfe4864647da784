/*
 * UI tests for LandscapeEditActivity in Robolectric with native graphics. Each test starts the
 * activity on the sample landscape folder with a faked total device memory, then finds buttons by
 * their visible text and taps them. It checks the fragments, memory dialog, blur preview and saved
 * manifest that result. The text helpers walk the view tree depth-first, so expected lists follow
 * layout order.
 */
package yo.landscape.edit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import rs.lib.mp.RsFlags;
import rs.lib.mp.task.TaskTest;
import yo.app.LandscapeEditActivity;
import yo.app.R;
import yo.landscape.dialog.EditDialogs;
import yo.lib.gl.stage.landscape.LandscapeViewInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LandscapeEditTest {
    /**
     * RsFlags.devMode is static, so it is reset after every test whatever the outcome.
     */
    @After
    public void devModeOff() {
        RsFlags.devMode = false;
    }

    /**
     * Memory info is set before the activity is built so anything it reads at creation sees
     * totalMem; setup drives it to resumed, and idle flushes work posted meanwhile.
     */
    private static LandscapeEditActivity start(long totalMem) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = totalMem;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        Intent intent = new Intent(app, LandscapeEditActivity.class)
                .putExtra(LandscapeEditActivity.EXTRA_LANDSCAPE, new File("sample/landscape").getAbsolutePath());
        LandscapeEditActivity activity = Robolectric.buildActivity(LandscapeEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Pre-order walk: a view's own text comes before its children's, siblings in index order.
     * isShown also fails for views inside hidden parents, and empty TextViews are skipped.
     */
    private static void texts(View view, List<TextView> out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            out.add((TextView) view);
        }
        // The instanceof test sits in the loop condition, so non-groups end the loop before any
        // cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static List<String> texts(View view) {
        List<TextView> views = new ArrayList<>();
        texts(view, views);
        List<String> out = new ArrayList<>();
        views.forEach(text -> out.add(text.getText().toString()));
        return out;
    }

    /**
     * Takes the first shown TextView whose text equals title exactly and clicks it or its nearest
     * clickable ancestor, then idles main so the click's posted work runs. If no text matches,
     * get() throws NoSuchElementException.
     */
    private static void tap(LandscapeEditActivity activity, String title) {
        List<TextView> views = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), views);
        View view = views.stream().filter(text -> title.contentEquals(text.getText())).findFirst().get();
        // A label inside a clickable row or button doesn't take clicks itself, so climb to the
        // view that does.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void actionsOpenTheirEditorOrTheMemoryWarningAndBackFinishes() {
        // 1 GiB: enough for the horizon editor, not for crop.
        LandscapeEditActivity activity = start(1L << 30);
        // No "Outline" entry here; the second test turns dev mode on before tapping it.
        assertEquals(List.of("Erase the sky", "Horizon Level", "Pan and Crop", "Properties", "Edit Landscape"),
                texts(activity.getWindow().getDecorView()));
        tap(activity, "Horizon Level");
        // Fragments are tagged with their action title.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("Horizon Level"));
        tap(activity, "Pan and Crop");
        // With 1 GiB the crop editor is refused: no fragment is added, and a dialog whose first
        // text begins "Not enough memory." appears instead.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Pan and Crop"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0).startsWith("Not enough memory."));
        // Back from the action list finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void outlineBarReblursAndSaveWritesTheManifest() throws Exception {
        RsFlags.devMode = true;
        // 4L << 30 is 4,294,967,296 bytes, enough for every editor.
        LandscapeEditActivity activity = start(4L << 30);
        tap(activity, "Outline");
        View view = activity.getSupportFragmentManager().findFragmentByTag(EditDialogs.BLUR_TAG).requireView();
        // The blur preview is built asynchronously; the progress view turning GONE marks it ready,
        // and the extra idle lets updates posted to the preview land.
        TaskTest.idleUntil(() -> view.findViewById(R.id.progress).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView preview = view.findViewById(R.id.preview);
        // A frozen copy, so the comparison below still sees the old pixels if the preview bitmap
        // is rewritten.
        Bitmap before = ((BitmapDrawable) preview.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        // >>> 24 takes the alpha byte of the ARGB pixel: 0 at the top-left sky corner, 255 at (80,
        // 99) on land.
        assertEquals("sky cleared", 0, before.getPixel(0, 0) >>> 24);
        assertEquals("land kept", 255, before.getPixel(80, 99) >>> 24);
        ((SeekBar) view.findViewById(R.id.outline)).setProgress(80);
        // No idle after setProgress, so the preview must be re-rendered synchronously by the bar
        // change.
        assertFalse(before.sameAs(((BitmapDrawable) preview.getDrawable()).getBitmap()));
        // The outline bar moves blur_radius to the same 80, while blur_sampling reads 12.
        assertEquals(80, ((SeekBar) view.findViewById(R.id.blur_radius)).getProgress());
        assertEquals(12, ((SeekBar) view.findViewById(R.id.blur_sampling)).getProgress());
        // Save writes to the default view's manifest as progress / 100: radius 80 gives 0.8,
        // sampling 12 gives 0.12.
        view.findViewById(R.id.save).performClick();
        LandscapeViewInfo.Manifest manifest = activity.getPhotoData().landscape.getDefaultView().getManifest();
        assertEquals(0.8f, manifest.getBlurRadius(), 1e-6);
        assertEquals(0.12f, manifest.getBlurScale(), 1e-6);
    }
}
