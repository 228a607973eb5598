/*
 * Starts the ranking server script in a child Java process, blocks until it prints its first line,
 * and stops it on close, so a test can use it in try-with-resources.
 */
package com.beldavan.tictactoe;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URI;

/**
 * Runs stubs/ranking-server as a process on the port the build gave tictactoe.server, the
 * address the app's Constants use.
 */
public class RankingServerStandIn implements AutoCloseable {

    private final Process process;

    private RankingServerStandIn(Process process) {
        this.process = process;
    }

    public static RankingServerStandIn start() throws Exception {
        // Only the port of the tictactoe.server URL is used; the property must be set, or
        // URI.create receives null.
        int port = URI.create(System.getProperty("tictactoe.server")).getPort();
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process process = new ProcessBuilder(java, "stubs/ranking-server/RankingServer.java",
                String.valueOf(port)).redirectErrorStream(true).start();
        // Error output is merged in, so a startup failure shows up as this first line in the
        // exception.
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (line == null || !line.contains("listening")) {
            process.destroy();
            throw new IllegalStateException("ranking server stand-in did not start: " + line);
        }
        return new RankingServerStandIn(process);
    }

    @Override
    public void close() throws Exception {
        process.destroy();
        process.waitFor();
    }
}
