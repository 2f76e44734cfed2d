package edu.dorvimex.step.step;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Starts stubs/server/server.py on a free loopback port for a test class and points the app at it
 * through the step.server setting; also waits for the app's asynchronous work.
 */
public class StandInServer extends ExternalResource {
    private Process process;
    private final StringBuilder log = new StringBuilder();

    @Override
    protected void before() throws Exception {
        process = new ProcessBuilder("python3", "stubs/server/server.py", "--port", "0").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line = out.readLine();
        if (line == null || !line.contains("http://")) {
            throw new IllegalStateException("stand-in server did not start: " + line);
        }
        System.setProperty("step.server", line.substring(line.indexOf("http://")) + "/");
        Thread reader = new Thread(() -> {
            try {
                for (String l; (l = out.readLine()) != null; ) {
                    synchronized (log) {
                        log.append(l).append('\n');
                    }
                }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    @Override
    protected void after() {
        System.clearProperty("step.server");
        process.destroy();
    }

    /** What the server has printed since it started (issued OTPs, for one). */
    public String log() {
        synchronized (log) {
            return log.toString();
        }
    }

    /** Starts what start builds with step.server set to server, e.g. a path the stand-in does not know (404). */
    public static <T> T startWithServer(String server, Supplier<T> start) {
        String base = System.getProperty("step.server");
        System.setProperty("step.server", server);
        try {
            return start.get();
        } finally {
            System.setProperty("step.server", base);
        }
    }

    /** The stand-in's address with a path it does not know, so every call there gets 404. */
    public static String unknownPath() {
        return System.getProperty("step.server") + "nosuch/";
    }

    /** Runs the main looper until condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
