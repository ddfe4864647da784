/*
 * Lazily builds one compound task that loads the shared sky and landscape graphics: a sky atlas,
 * two further atlases and six single textures. Each child task is kept in a field so other code
 * can reach the loaded assets through the getters. requestLoadTask creates the children and fills
 * every field on its first call, and the getters throw until then. dispose frees the textures, the
 * sky atlas and the child tasks only when the compound task reports success. It then clears the
 * compound task, so a later requestLoadTask builds a fresh set. The renderer given to the
 * constructor is handed to every child task.
 */
package yo.lib.gl.stage;

import kotlin.jvm.internal.Intrinsics;

import rs.lib.mp.graphics.AtlasLoadTask;
import rs.lib.mp.graphics.AtlasTask;
import rs.lib.mp.graphics.Renderer;
import rs.lib.mp.graphics.TextureAtlasLoadTask;
import rs.lib.mp.graphics.TextureTask;
import rs.lib.mp.graphics.TextureTaskFactory;
import rs.lib.mp.task.CompoundTask;
import rs.lib.mp.task.Task;

public final class CoreTexturesController {
    private final Renderer renderer;
    /**
     * Null until requestLoadTask first runs, and set back to null by a dispose that follows a
     * successful load; while it is non-null, requestLoadTask returns it unchanged.
     */
    private CompoundTask loadTask;
    /**
     * The child-task fields are filled together inside requestLoadTask; the getters below throw an
     * uninitialized-property exception when one is read before that or before its setter was
     * called.
     */
    public TextureAtlasLoadTask skyAtlasTask;
    public TextureTask overcastTextureTask;
    public TextureTask starTextureTask;
    public TextureTask waveTextureTask;
    public AtlasTask landscapeShareTask;
    public AtlasTask aircraftsTask;
    public TextureTask rainTextureTask;
    public TextureTask snowTextureTask;
    public TextureTask rainbowTextureTask;

    public CoreTexturesController(Renderer renderer) {
        Intrinsics.checkNotNullParameter(renderer, "renderer");
        this.renderer = renderer;
    }

    /**
     * Returns at once unless the compound task exists and reports success, so after a failed or
     * unfinished load no asset is released and loadTask stays set. For each single texture the
     * texture is disposed before its task, and the sky atlas is released before its task, because
     * the asset is reached through the task.
     */
    public final void dispose() {
        Task loadTask = this.loadTask;
        if (loadTask == null || !loadTask.isSuccess()) {
            return;
        }
        TextureAtlasLoadTask skyAtlas = this.skyAtlasTask;
        if (skyAtlas == null) {
            Intrinsics.throwUninitializedPropertyAccessException("skyAtlasTask");
            throw null;
        }
        // The atlas comes from the task, so it must be released while the task is still alive.
        skyAtlas.getAtlas().release();
        Task skyTask = this.skyAtlasTask;
        if (skyTask == null) {
            Intrinsics.throwUninitializedPropertyAccessException("skyAtlasTask");
            throw null;
        }
        skyTask.dispose();
        TextureTask overcastTexture = this.overcastTextureTask;
        if (overcastTexture == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overcastTextureTask");
            throw null;
        }
        overcastTexture.texture.dispose();
        Task overcastTask = this.overcastTextureTask;
        if (overcastTask == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overcastTextureTask");
            throw null;
        }
        overcastTask.dispose();
        TextureTask starTexture = this.starTextureTask;
        if (starTexture == null) {
            Intrinsics.throwUninitializedPropertyAccessException("starTextureTask");
            throw null;
        }
        starTexture.texture.dispose();
        Task starTask = this.starTextureTask;
        if (starTask == null) {
            Intrinsics.throwUninitializedPropertyAccessException("starTextureTask");
            throw null;
        }
        starTask.dispose();
        TextureTask waveTexture = this.waveTextureTask;
        if (waveTexture == null) {
            Intrinsics.throwUninitializedPropertyAccessException("waveTextureTask");
            throw null;
        }
        waveTexture.texture.dispose();
        Task waveTask = this.waveTextureTask;
        if (waveTask == null) {
            Intrinsics.throwUninitializedPropertyAccessException("waveTextureTask");
            throw null;
        }
        waveTask.dispose();
        TextureTask rainTexture = this.rainTextureTask;
        if (rainTexture == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rainTextureTask");
            throw null;
        }
        rainTexture.texture.dispose();
        Task rainTask = this.rainTextureTask;
        if (rainTask == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rainTextureTask");
            throw null;
        }
        rainTask.dispose();
        TextureTask snowTexture = this.snowTextureTask;
        if (snowTexture == null) {
            Intrinsics.throwUninitializedPropertyAccessException("snowTextureTask");
            throw null;
        }
        snowTexture.texture.dispose();
        Task snowTask = this.snowTextureTask;
        if (snowTask == null) {
            Intrinsics.throwUninitializedPropertyAccessException("snowTextureTask");
            throw null;
        }
        snowTask.dispose();
        // The landscape-share and aircraft atlases get no separate release call here; only their
        // tasks are disposed.
        Task landscapeShare = this.landscapeShareTask;
        if (landscapeShare == null) {
            Intrinsics.throwUninitializedPropertyAccessException("landscapeShareTask");
            throw null;
        }
        landscapeShare.dispose();
        Task aircrafts = this.aircraftsTask;
        if (aircrafts == null) {
            Intrinsics.throwUninitializedPropertyAccessException("aircraftsTask");
            throw null;
        }
        aircrafts.dispose();
        TextureTask rainbowTexture = this.rainbowTextureTask;
        if (rainbowTexture == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rainbowTextureTask");
            throw null;
        }
        rainbowTexture.texture.dispose();
        Task rainbowTask = this.rainbowTextureTask;
        if (rainbowTask == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rainbowTextureTask");
            throw null;
        }
        rainbowTask.dispose();
        // Disposed last, after all children, then cleared so getLoadTask returns null and the next
        // requestLoadTask builds new tasks.
        Task currentLoadTask = this.loadTask;
        if (currentLoadTask != null) {
            currentLoadTask.dispose();
        }
        this.loadTask = null;
    }

    /**
     * Throws an UninitializedPropertyAccessException until requestLoadTask has run or
     * setAircraftsTask was called; the other task getters below behave the same way.
     */
    public final AtlasTask getAircraftsTask() {
        AtlasTask aircraftsTask = this.aircraftsTask;
        if (aircraftsTask != null) {
            return aircraftsTask;
        }
        Intrinsics.throwUninitializedPropertyAccessException("aircraftsTask");
        throw null;
    }

    public final AtlasTask getLandscapeShareTask() {
        AtlasTask landscapeShareTask = this.landscapeShareTask;
        if (landscapeShareTask != null) {
            return landscapeShareTask;
        }
        Intrinsics.throwUninitializedPropertyAccessException("landscapeShareTask");
        throw null;
    }

    /**
     * Unlike the other getters this one returns null instead of throwing, both before the first
     * request and after a successful dispose.
     */
    public final CompoundTask getLoadTask() {
        return this.loadTask;
    }

    public final TextureTask getOvercastTextureTask() {
        TextureTask overcastTextureTask = this.overcastTextureTask;
        if (overcastTextureTask != null) {
            return overcastTextureTask;
        }
        Intrinsics.throwUninitializedPropertyAccessException("overcastTextureTask");
        throw null;
    }

    public final TextureTask getRainTextureTask() {
        TextureTask rainTextureTask = this.rainTextureTask;
        if (rainTextureTask != null) {
            return rainTextureTask;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rainTextureTask");
        throw null;
    }

    public final TextureTask getRainbowTextureTask() {
        TextureTask rainbowTextureTask = this.rainbowTextureTask;
        if (rainbowTextureTask != null) {
            return rainbowTextureTask;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rainbowTextureTask");
        throw null;
    }

    public final TextureAtlasLoadTask getSkyAtlasTask() {
        TextureAtlasLoadTask skyAtlasTask = this.skyAtlasTask;
        if (skyAtlasTask != null) {
            return skyAtlasTask;
        }
        Intrinsics.throwUninitializedPropertyAccessException("skyAtlasTask");
        throw null;
    }

    public final TextureTask getSnowTextureTask() {
        TextureTask snowTextureTask = this.snowTextureTask;
        if (snowTextureTask != null) {
            return snowTextureTask;
        }
        Intrinsics.throwUninitializedPropertyAccessException("snowTextureTask");
        throw null;
    }

    public final TextureTask getStarTextureTask() {
        TextureTask starTextureTask = this.starTextureTask;
        if (starTextureTask != null) {
            return starTextureTask;
        }
        Intrinsics.throwUninitializedPropertyAccessException("starTextureTask");
        throw null;
    }

    public final TextureTask getWaveTextureTask() {
        TextureTask waveTextureTask = this.waveTextureTask;
        if (waveTextureTask != null) {
            return waveTextureTask;
        }
        Intrinsics.throwUninitializedPropertyAccessException("waveTextureTask");
        throw null;
    }

    /**
     * Builds the compound task on the first call only and returns that same instance afterwards,
     * until dispose clears it. Each child is added to the compound task before it is stored in its
     * field, and loadTask is assigned last; nothing here starts the tasks. Each path joins a
     * folder and a file name, so "landscape/sky" + "/oc1.png" gives "landscape/sky/oc1.png".
     */
    public final CompoundTask requestLoadTask() {
        if (this.loadTask == null) {
            CompoundTask compoundTask = new CompoundTask();
            compoundTask.setName("YoStageTextureController");
            // The sky atlas is the only child built as a TextureAtlasLoadTask and the only one
            // whose mode is set here.
            TextureAtlasLoadTask skyAtlas = new TextureAtlasLoadTask(this.renderer, "landscape/sky" + "/sky");
            skyAtlas.mode = 2;
            compoundTask.add(skyAtlas);
            this.skyAtlasTask = skyAtlas;
            AtlasTask landscapeShare = new AtlasLoadTask(this.renderer, "landscape/share" + "/landscape_share");
            compoundTask.add(landscapeShare);
            this.landscapeShareTask = landscapeShare;
            AtlasTask aircrafts = new AtlasLoadTask(this.renderer, "landscape/share" + "/aircrafts");
            compoundTask.add(aircrafts);
            this.aircraftsTask = aircrafts;
            // The six single textures all come from the shared factory; five live under
            // "landscape/sky" and the wave texture under "landscape/share".
            TextureTaskFactory factory = TextureTaskFactory.INSTANCE;
            TextureTask overcast = factory.create(this.renderer, "landscape/sky" + "/oc1.png");
            compoundTask.add(overcast);
            this.overcastTextureTask = overcast;
            TextureTask star = factory.create(this.renderer, "landscape/sky" + "/star.png");
            compoundTask.add(star);
            this.starTextureTask = star;
            TextureTask wave = factory.create(this.renderer, "landscape/share" + "/wave.png");
            compoundTask.add(wave);
            this.waveTextureTask = wave;
            TextureTask rain = factory.create(this.renderer, "landscape/sky" + "/rain.png");
            compoundTask.add(rain);
            this.rainTextureTask = rain;
            TextureTask snow = factory.create(this.renderer, "landscape/sky" + "/snow.png");
            compoundTask.add(snow);
            this.snowTextureTask = snow;
            TextureTask rainbow = factory.create(this.renderer, "landscape/sky" + "/rainbow_gradient.png");
            compoundTask.add(rainbow);
            this.rainbowTextureTask = rainbow;
            this.loadTask = compoundTask;
        }
        return this.loadTask;
    }

    /**
     * The setters reject null through checkNotNullParameter and replace the stored task without
     * disposing the previous one, so a replaced task is no longer reached by dispose.
     */
    public final void setAircraftsTask(AtlasTask aircraftsTask) {
        Intrinsics.checkNotNullParameter(aircraftsTask, "<set-?>");
        this.aircraftsTask = aircraftsTask;
    }

    public final void setLandscapeShareTask(AtlasTask landscapeShareTask) {
        Intrinsics.checkNotNullParameter(landscapeShareTask, "<set-?>");
        this.landscapeShareTask = landscapeShareTask;
    }

    /**
     * Accepts null, unlike the other setters; a null here makes requestLoadTask build a new
     * compound task on its next call and makes dispose skip all release work.
     */
    public final void setLoadTask(CompoundTask loadTask) {
        this.loadTask = loadTask;
    }

    public final void setOvercastTextureTask(TextureTask overcastTextureTask) {
        Intrinsics.checkNotNullParameter(overcastTextureTask, "<set-?>");
        this.overcastTextureTask = overcastTextureTask;
    }

    public final void setRainTextureTask(TextureTask rainTextureTask) {
        Intrinsics.checkNotNullParameter(rainTextureTask, "<set-?>");
        this.rainTextureTask = rainTextureTask;
    }

    public final void setRainbowTextureTask(TextureTask rainbowTextureTask) {
        Intrinsics.checkNotNullParameter(rainbowTextureTask, "<set-?>");
        this.rainbowTextureTask = rainbowTextureTask;
    }

    public final void setSkyAtlasTask(TextureAtlasLoadTask skyAtlasTask) {
        Intrinsics.checkNotNullParameter(skyAtlasTask, "<set-?>");
        this.skyAtlasTask = skyAtlasTask;
    }

    public final void setSnowTextureTask(TextureTask snowTextureTask) {
        Intrinsics.checkNotNullParameter(snowTextureTask, "<set-?>");
        this.snowTextureTask = snowTextureTask;
    }

    public final void setStarTextureTask(TextureTask starTextureTask) {
        Intrinsics.checkNotNullParameter(starTextureTask, "<set-?>");
        this.starTextureTask = starTextureTask;
    }

    public final void setWaveTextureTask(TextureTask waveTextureTask) {
        Intrinsics.checkNotNullParameter(waveTextureTask, "<set-?>");
        this.waveTextureTask = waveTextureTask;
    }
}
