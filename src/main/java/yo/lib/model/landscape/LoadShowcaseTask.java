package yo.lib.model.landscape;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import rs.lib.mp.i0.WorkerTask;
import rs.lib.mp.task.TaskEvent;

/**
 * Downloads the showcase from the showcase server into the repository's model off the main thread;
 * once that succeeds the repository stores it (writeAsync).
 */
public final class LoadShowcaseTask extends WorkerTask<Object> {
    /**
     * The showcase server's showcase JSON (stubs/showcase served on port 8000).
     */
    public static String url = "http://127.0.0.1:8000/showcase.json";
    private final LandscapeShowcaseRepository repository;

    public LoadShowcaseTask(LandscapeShowcaseRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void doRun() {
        try (InputStream in = URI.create(url).toURL().openStream()) {
            repository.getShowcaseModel().readServerJson(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    protected void doFinish(TaskEvent event) {
        if (isSuccess()) {
            repository.writeAsync();
        }
    }
}
