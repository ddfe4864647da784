/*
 * Runs the stage, texture, weather icon, file-usage store, sprite download, showcase and file-load
 * parts once under Robolectric and prints one line per outcome. Each task goes through run(),
 * which starts it and waits until it has finished, so every step sees the previous one's state.
 * One renderer is shared by the stage, the bitmap load and the sprite download. The loaded bitmap
 * texture is reused as every weather icon frame and as the file-usage path. Two local servers live
 * only for the network steps, and the stage is disposed last.
 */
package yo.app;

import static rs.lib.mp.task.TaskTest.idleUntil;

import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.files.FileLoadController;
import app.files.FileLoadTask;
import app.sprite.download.SpriteTreeDownloadTask;
import app.texture.BitmapTextureLoadTask;
import kotlin.Unit;
import m.c.j.a.e.Weather;
import rs.lib.mp.RsThreads;
import rs.lib.mp.engine.render.StageRenderer;
import rs.lib.mp.engine.sound.SoundManager;
import rs.lib.mp.event.Event;
import rs.lib.mp.g0.Texture;
import rs.lib.mp.task.Task;
import yo.lib.gl.stage.StagePartBox;
import yo.lib.gl.stage.YoStage;
import yo.lib.gl.stage.YoStageLandscapeSelectTask;
import yo.lib.gl.stage.landscape.Landscape;
import yo.lib.gl.ui.weather.WeatherIcon;
import yo.lib.model.appdata.AppdataRepository;
import yo.lib.model.landscape.LandscapeShowcaseRepository;
import yo.lib.model.landscape.LoadShowcaseTask;
import yo.lib.mp.model.location.moment.MomentModel;

/**
 * The engine and model parts in one run: -Dlandscape (folder), -Dtexture (asset), -Dclouds,
 * -Dprecipitation, -Dchance, -Dday (weather), -Dzip (sprite zip served from its folder, or
 * -DspriteServer), -DshowcaseUrl (else stubs/showcase is served).
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Each input reads a system property and falls back to the given default, so any single -D
     * flag overrides just that input.
     */
    private static String arg(String name, String value) {
        return System.getProperty(name, value);
    }

    /**
     * Start the task, then wait until isFinished. Failures come back as the task's error rather
     * than as an exception, and the same typed task is returned so the caller can read its fields.
     */
    private static <T extends Task> T run(T task) throws Exception {
        task.start();
        idleUntil(task::isFinished);
        return task;
    }

    /** The task's error when it has one, else its result. */
    private static String outcome(Task task, Supplier<String> result) {
        // The error is checked first, so the result lambda, which reads the task's result fields,
        // runs only when there is no error.
        return task.getError() != null ? task.getError().toString() : result.get();
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StageRenderer renderer = new StageRenderer(context, RsThreads.getMain(), "example");
        MomentModel moment = new MomentModel();
        YoStage stage = new YoStage(moment, renderer, new SoundManager());
        stage.setSize(800, 600);
        YoStageLandscapeSelectTask select = null;
        try {
            // The constructor may refuse the folder with IllegalArgumentException; select then
            // stays null, the landscape step is skipped and the rest still runs.
            select = new YoStageLandscapeSelectTask(stage, arg("landscape", "sample/landscape"));
        } catch (IllegalArgumentException e) {
            System.out.println("landscape: refused: " + e.getMessage());
        }
        if (select != null) {
            run(select);
            Landscape shown = stage.getLandscape();
            // Prints "stub" only when the shown landscape is the same object that
            // requestStubLandscape returns; the frame count is how many times requestFrame was
            // called on the renderer's loop.
            System.out.println("landscape: " + (select.getError() != null ? select.getError() + "; " : "")
                    + (shown == stage.requestStubLandscape() ? "stub" : shown.info.id) + ", " + shown.getWidth() + "x"
                    + shown.getHeight() + " at y=" + shown.getY() + ", frames requested: "
                    + renderer.getSurface().getRenderLoop().getFrameRequestCount());
        }

        // This part prints on each stage change it receives. Reporting once while it is visible
        // and once after hiding it shows in the output whether a hidden part still gets model
        // changes.
        StagePartBox part = new StagePartBox(stage) {
            @Override
            protected void doStageChange(Event event) {
                System.out.println("stage part: model change while shown");
            }
        };
        stage.addChild(part);
        moment.reportChange();
        part.setVisible(false);
        moment.reportChange();

        Task core = run(stage.getTextureController().requestLoadTask());
        System.out.println("core textures loaded: " + core.isSuccess());
        BitmapTextureLoadTask texture = run(new BitmapTextureLoadTask(renderer, arg("texture", "landscape/sky/oc1.png"), -1));
        System.out.println("bitmap texture: " + outcome(texture, () -> texture.texture.getName() + ", " + texture.texture.getWidth() + "x" + texture.texture.getHeight()));

        Weather weather = new Weather();
        weather.sky.clouds = arg("clouds", "overcast");
        weather.sky.precipitation.mode = arg("precipitation", "rain");
        weather.sky.precipitation.chance = Float.parseFloat(arg("chance", "0.4"));
        // One frame per icon name, all set to the same loaded texture, so any frame index the icon
        // picks has a texture.
        Texture[] frames = new Texture[WeatherIcon.getNames().length];
        Arrays.fill(frames, texture.texture);
        WeatherIcon icon = new WeatherIcon(frames);
        icon.selectWeather(weather, Boolean.parseBoolean(arg("day", "true")));
        // frameIndex -1 is the hidden case; otherwise the icon's name and its first child's alpha
        // are printed.
        System.out.println("weather icon: " + (icon.frameIndex == -1 ? "hidden, visible=" + icon.isVisible()
                : WeatherIcon.getName(icon.frameIndex) + ", visible=" + icon.isVisible() + ", alpha=" + icon.children.get(0).getAlpha()));

        String used = texture.texture.getName();
        new AppdataRepository().markFileUsage(used, AppdataRepository.TEXTURE_EXPIRATION_AGE_MS);
        String[] expiration = new String[1];
        // The row may be written after markFileUsage returns, so the read is polled until it
        // exists with a non-null expiration. The one-element array lets the lambda hand the value
        // out, and each poll closes its cursor.
        idleUntil(() -> {
            try (Cursor c = m.c.j.a.b.a.AppDatabaseHolder.get().getReadableDatabase().rawQuery("SELECT expiration_gmt FROM file_usage WHERE path = ?", new String[] {used})) {
                return c.moveToFirst() && (expiration[0] = c.getString(0)) != null;
            }
        });
        System.out.println("file usage: " + used + " expires " + expiration[0]);

        File zip = new File(arg("zip", "sample/sprites/trees_1.zip"));
        // The zip's name gives name and version: "trees_1.zip" becomes "trees_1", which splits
        // into ["trees", "1"], so version 1. A name without "_<number>" fails at the index or the
        // parse below.
        String[] nameVersion = zip.getName().replace(".zip", "").split("_");
        // Both servers close when the block ends, after the sprite, showcase and file loads have
        // all finished.
        try (StaticServer sprites = new StaticServer(zip.getAbsoluteFile().getParentFile());
                StaticServer showcase = new StaticServer(new File("stubs/showcase"))) {
            // The temporary folder receives the unpacked sprites and, further down, showcase.json.
            File dir = Files.createTempDirectory("sprites").toFile();
            SpriteTreeDownloadTask sprite = run(new SpriteTreeDownloadTask(nameVersion[0], Integer.parseInt(nameVersion[1]), renderer, dir, arg("spriteServer", sprites.url)));
            System.out.println("sprite tree: " + outcome(sprite, () -> sprite.spriteTree.name + ", " + sprite.spriteTree.bytes.length + " bytes"));

            // The URL is a static field, set before the load task is made; the FileLoadTask below
            // downloads the same URL.
            LoadShowcaseTask.url = arg("showcaseUrl", showcase.url + "/showcase.json");
            LoadShowcaseTask load = run(new LandscapeShowcaseRepository().requestLoadShowcaseTask());
            var read = new LandscapeShowcaseRepository().readShowcaseAsync();
            idleUntil(read::isFinished);
            // The nested outcome calls print the load error first, then the read-back error, and
            // only then the id and group count.
            System.out.println("showcase read back: " + outcome(load, () -> outcome(read, () -> "id=" + read.getResult().getId() + ", groups=" + read.getResult().getGroups().size())));

            FileLoadController controller = new FileLoadController();
            controller.onFilesReady.add(value -> {
                System.out.println("files ready");
                return Unit.INSTANCE;
            });
            FileLoadTask file = new FileLoadTask(LoadShowcaseTask.url, new File(dir, "showcase.json"));
            // The handler is tied to the file's finish signal with the controller and the
            // "showcase" key; the controller's onFilesReady listener prints "files ready".
            file.onFinishSignal.add(new FileLoadController.FilesLoadedHandler(file, controller, "showcase"));
            run(file);
            if (file.getError() != null) {
                System.out.println("files not ready: " + file.getError());
            }
        }
        // The stage is disposed only after every step that uses the renderer has finished.
        stage.dispose();
    }
}
