package standin;

import com.garteren.http.OkHttpHelp;
import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test rule: starts the backend stand-in (stubs/data) on a free port before each test and points the JVM's HTTP
 * proxy at it (http.proxyHost/http.proxyPort, which OkHttp and HttpURLConnection follow), and its HTTPS tunnel
 * (https.proxyHost/https.proxyPort, trusting its key as javax.net.ssl.trustStore); stops it and restores the
 * settings after. Use: {@code @Rule public StandinRule standin = new StandinRule();}
 */
public class StandinRule extends ExternalResource {

    private final Standin standin = new Standin();
    private static final String[] KEYS = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort",
            "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword"};
    private final String[] old = new String[KEYS.length];

    @Override
    protected void before() throws Throwable {
        int port = standin.start();
        String[] now = {"127.0.0.1", String.valueOf(port), "127.0.0.1", String.valueOf(standin.tunnelPort()),
                Standin.keystore().getPath(), Standin.PASS};
        for (int i = 0; i < KEYS.length; i++) {
            old[i] = System.getProperty(KEYS[i]);
            System.setProperty(KEYS[i], now[i]);
        }
    }

    @Override
    protected void after() {
        settle();
        standin.stop();
        for (int i = 0; i < KEYS.length; i++) {
            restore(KEYS[i], old[i]);
        }
    }

    /** Handles the answers to this test's requests in this test, not in the set-up of the next one. */
    private static void settle() {
        try {
            Field field = OkHttpHelp.class.getDeclaredField("client");
            field.setAccessible(true);
            okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) field.get(OkHttpHelp.getinstance());
            await(() -> client.dispatcher().runningCallsCount() == 0);
            shadowOf(getMainLooper()).idle();
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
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

    /** Adds a record to a collection of the running stand-in (records that must be dated by the test, e.g. this week). */
    public void add(String collection, JsonObject record) {
        synchronized (standin.collections) {
            standin.collections.computeIfAbsent(collection, k -> new java.util.ArrayList<>()).add(record);
        }
    }

    /** The records of a collection as the stand-in holds them now. */
    public List<JsonObject> records(String collection) {
        return standin.records(collection);
    }

    /** The stand-in's own records of a collection, to add or change one as the server's other users would. */
    public List<JsonObject> live(String collection) {
        return standin.collections.get(collection);
    }
}
