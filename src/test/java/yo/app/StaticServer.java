/*
 * Runs Python's http.server as a child process serving one folder on a free loopback port. The
 * constructor returns only once the port accepts connections, and url then holds the base address;
 * close destroys the process.
 */
package yo.app;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Python's static file server (python3 -m http.server) over a folder, on 127.0.0.1.
 */
public final class StaticServer implements AutoCloseable {
    public final String url;
    private final Process process;

    public StaticServer(File dir) throws Exception {
        int port;
        // Port 0 makes the system pick a free port; the socket closes at once so the server can
        // bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Output is discarded so the child never blocks on an unread pipe.
        process = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(port), "--bind", "127.0.0.1", "--directory", dir.getPath())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        url = "http://127.0.0.1:" + port;
        // Up to 101 connect attempts 100 ms apart, about 10 s; the IOException from the last one
        // is rethrown.
        for (int i = 0; ; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                // A successful connect means the server is listening, so the constructor is done.
                return;
            } catch (IOException e) {
                if (i == 100) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    @Override
    public void close() {
        process.destroy();
    }
}
