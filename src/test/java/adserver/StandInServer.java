/*
 * Test helper that makes sure a local ad server process is listening before tests talk to it.
 * ensure returns at once when port 8081 accepts. Otherwise it creates the keystore with a script
 * if the keystore is missing, launches the server as a separate Java process logging to
 * target/adserver.log, and registers a shutdown hook that stops it. It then waits until every
 * listed port accepts. log reads the server's request log over plain HTTP on port 8081.
 */
package adserver;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Starts the stand-in ad server (stubs/adserver/AdServer.java) as its own process unless it already runs:
 * a TLS server started inside the Robolectric sandbox resets its connections.
 */
public final class StandInServer {
    /**
     * Every one of these ports must accept connections before ensure returns.
     */
    private static final int[] PORTS = {80, 443, 8081, 8082, 10443};
    private static final String KEYSTORE = "target/adserver.jks";

    private StandInServer() {
    }

    /**
     * Synchronized so that concurrent callers cannot launch two server processes.
     */
    public static synchronized void ensure() {
        // Port 8081 serves as the liveness check because it is also where log reads from.
        if (accepts(8081)) {
            return;
        }
        try {
            String javaHome = System.getProperty("java.home");
            if (!new File(KEYSTORE).isFile()) {
                ProcessBuilder keytool = new ProcessBuilder("bash", "stubs/adserver/keystore.sh").inheritIO();
                // JAVA_HOME points at the running JVM so the keystore script uses the same Java
                // installation.
                keytool.environment().put("JAVA_HOME", javaHome);
                if (keytool.start().waitFor() != 0) {
                    throw new IllegalStateException("stubs/adserver/keystore.sh failed");
                }
            }
            // Runs the server's single source file directly with the java launcher, passing the
            // keystore path as its argument.
            final Process server = new ProcessBuilder(javaHome + "/bin/java", "stubs/adserver/AdServer.java", KEYSTORE)
                    .redirectErrorStream(true)
                    .redirectOutput(new File("target/adserver.log"))
                    .start();
            Runtime.getRuntime().addShutdownHook(new Thread() {
                @Override
                public void run() {
                    server.destroy();
                }
            });
            // A single 60-second deadline is shared by all ports, not granted to each one.
            long deadline = System.currentTimeMillis() + 60000;
            for (int port : PORTS) {
                while (!accepts(port)) {
                    // A server that has exited fails at once instead of waiting out the deadline.
                    if (!server.isAlive() || System.currentTimeMillis() > deadline) {
                        throw new IllegalStateException("stand-in ad server did not start, see target/adserver.log");
                    }
                    Thread.sleep(200);
                }
            }
        } catch (Exception e) {
            // Checked failures, including interruption while sleeping, are rethrown unchecked so
            // callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** The requests the server received, one a line. */
    public static String log() {
        return get("/__log");
    }

    private static boolean accepts(int port) {
        try (Socket socket = new Socket()) {
            // Any connect failure within 500 ms counts as not accepting.
            socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String get(String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8081" + path).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
