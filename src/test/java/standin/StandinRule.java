package standin;

import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;

import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test rule: starts the backend stand-in (stubs/data) on a free port before each test and points the JVM's HTTP
 * proxy at it (http.proxyHost/http.proxyPort, which OkHttp and HttpURLConnection follow); stops it and restores the
 * proxy settings after. Use: {@code @Rule public StandinRule standin = new StandinRule();}
 */
public class StandinRule extends ExternalResource {

    private final Standin standin = new Standin();
    private String oldHost;
    private String oldPort;

    @Override
    protected void before() throws Throwable {
        int port = standin.start();
        oldHost = System.getProperty("http.proxyHost");
        oldPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @Override
    protected void after() {
        standin.stop();
        restore("http.proxyHost", oldHost);
        restore("http.proxyPort", oldPort);
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    /** Stops the stand-in early (to test the no-answer path). */
    public void stop() {
        standin.stop();
    }

    public int port() {
        return standin.port();
    }

    /** Runs the main looper until the condition holds (HTTP answers come from other threads); false after 30 s. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** The records of a collection as the stand-in holds them now. */
    public List<JsonObject> records(String collection) {
        return standin.records(collection);
    }
}
