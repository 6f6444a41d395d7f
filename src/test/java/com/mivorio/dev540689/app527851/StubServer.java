/*
 * start points the config link at the local server first, then launches python3 only when this
 * class has started no process and nothing answers on port 8765 yet. Repeated calls, or a server
 * left running from before, are reused. isUp is the shared probe: a plain TCP connect to the port.
 */
package com.mivorio.dev540689.app527851;

import java.io.File;
import java.net.Socket;

/**
 * Serves stubs/server (the replacement for the server behind Config.ONLINE_LINK) on 127.0.0.1:8765
 * with python3's http.server, and points Config.ONLINE_LINK at it.
 */
public final class StubServer {
    public static final String BASE = "http://127.0.0.1:8765/";
    private static Process process;

    public static synchronized void start() throws Exception {
        Config.ONLINE_LINK = BASE + "config.json";
        if (process != null || isUp()) {
            return;
        }
        process = new ProcessBuilder("python3", "-m", "http.server", "8765", "--bind", "127.0.0.1",
                "--directory", new File("stubs/server").getAbsolutePath())
                .redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
        // Stops the python process when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> process.destroy()));
        // Waits at most 100 × 100 ms, about 10 s, and then returns even if the port never opened.
        for (int i = 0; i < 100 && !isUp(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean isUp() {
        try (Socket ignored = new Socket("127.0.0.1", 8765)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
