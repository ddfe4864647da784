/*
 * Loads the photo and mask bitmaps from the folder named in the intent each time the activity is
 * created. It holds them as PhotoData for its fragments and shows SelectActionFragment as the
 * first screen. Both back and onFinish close the activity, but back asks the current fragment
 * first.
 */
package yo.app;

import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import yo.landscape.edit.LandscapeEditFragment;
import yo.landscape.edit.SelectActionFragment;
import yo.lib.gl.stage.landscape.LandscapeInfo;
import yo.skyeraser.core.PhotoData;

/**
 * The start: edits the landscape folder (photo.png, mask.png) at the path EXTRA_LANDSCAPE.
 */
public class LandscapeEditActivity extends AppCompatActivity implements LandscapeEditFragment.Host {
    public static final String EXTRA_LANDSCAPE = "landscape";
    private PhotoData photoData;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // getStringExtra returns null when the extra is absent, and new File(null) then throws
        // NullPointerException.
        File dir = new File(getIntent().getStringExtra(EXTRA_LANDSCAPE));
        photoData = new PhotoData(new LandscapeInfo(dir.getName(), dir), BitmapFactory.decodeFile(dir + "/photo.png"),
                BitmapFactory.decodeFile(dir + "/mask.png"));
        // decodeFile returns null for a missing or unreadable file, so a folder without both
        // pictures fails here.
        if (photoData.photo == null || photoData.mask == null) {
            throw new IllegalArgumentException("No photo.png and mask.png in " + dir);
        }
        // Runs only on first creation; after a recreation the fragment manager restores the
        // current screen itself.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SelectActionFragment()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Casts whatever fragment fills the content view to LandscapeEditFragment and lets it veto
        // leaving.
        if (((LandscapeEditFragment) getSupportFragmentManager().findFragmentById(android.R.id.content)).canFinishOnBack()) {
            finish();
        }
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public PhotoData getPhotoData() {
        return photoData;
    }
}
