/*
 * Base for tests that launch the game through Host and check what it prints. System.out is
 * redirected to a buffer before each launch and restored after the test, and the helpers count
 * exact lines or search for fragments in that buffer. After each test the paid flag, the premium
 * state and the currency flag are reset so no test sees another test's purchases. Reflection
 * helpers reach the activity's private native-ad fields, and relaunchWithRemoteConfig writes a
 * changed copy of the default config to a temp file and relaunches.
 */
package gallatia.orig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;
import standin.StoreBillingService;

/**
 * Launches the game as the start does (Host: store bound, replacement servers and data in place)
 * and keeps what was printed: native callbacks, screens, notifications and the stand-ins' lines.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Host host;
    protected GallaTiaOriginal activity;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream original;

    @Before
    public void launch() throws Exception {
        original = System.out;
        // Autoflush with UTF-8 puts each printed line in the buffer before printed() reads it.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        System.clearProperty("remoteconfig.url");
        // Both are cleared so a config or store data set by an earlier test does not reach this
        // launch.
        System.clearProperty("store.data");
        host = new Host();
        activity = host.launch();
    }

    @After
    public void restore() {
        StoreBillingService.paid = false;
        GallaTiaOriginal.updateIsPremium(false);
        // The store's currency is taken once per process; each test's launch takes it anew.
        InAppPurchases.has_currency.set(false);
        System.setOut(original);
    }

    /** Forgets what was printed so far. */
    protected void clearPrinted() {
        printed.reset();
    }

    protected String printed() {
        return new String(printed.toByteArray(), StandardCharsets.UTF_8);
    }

    protected int count(String line) {
        int n = 0;
        // Only whole lines match; a partial line needs assertContains. Example: printed text
        // "a\nab\na" gives count("a") = 2.
        for (String l : printed().split("\n")) {
            if (l.equals(line)) {
                n++;
            }
        }
        return n;
    }

    protected void assertPrinted(String line) {
        assertTrue("expected line: " + line + "\nprinted:\n" + printed(), count(line) > 0);
    }

    protected void assertContains(String fragment) {
        assertTrue("expected: " + fragment + "\nprinted:\n" + printed(), printed().contains(fragment));
    }

    protected void assertPrintedOnce(String line) {
        assertEquals("times printed: " + line + "\nprinted:\n" + printed(), 1, count(line));
    }

    protected static <T> T field(Object owner, String name) throws Exception {
        return Host.get(owner, name);
    }

    /** Leaves a content ad, and no app-install ad, where the native ad loader keeps LOCATION's ad ("Banner", "Interstitial"). */
    protected void loadContentAd(String location, final String headline) throws Exception {
        Object manager = field(activity, "mNativeAdsManager");
        // Field names are built from the location; for example, "Banner" gives
        // mLocationBannerNativeAd and mLocationBannerNativeAdContent.
        Field installAd = manager.getClass().getDeclaredField("mLocation" + location + "NativeAd");
        installAd.setAccessible(true);
        // The app-install field is set to null so the content ad is the only ad left at that
        // location.
        installAd.set(manager, null);
        Field contentAd = manager.getClass().getDeclaredField("mLocation" + location + "NativeAdContent");
        contentAd.setAccessible(true);
        contentAd.set(manager, new NativeContentAd() {
            @Override
            public CharSequence getHeadline() {
                return headline;
            }

            @Override
            public CharSequence getBody() {
                return "A test content ad.";
            }

            @Override
            public CharSequence getCallToAction() {
                return "Open";
            }

            @Override
            public List<NativeAd.Image> getImages() {
                // No images are offered, so the ad has only a headline, a body and a call to
                // action.
                return null;
            }
        });
    }

    /** Points remote config at the default data with these values changed, and relaunches. */
    protected void relaunchWithRemoteConfig(String... keysAndValues) throws Exception {
        JSONObject config = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/remote_config.json")), StandardCharsets.UTF_8));
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Arguments alternate key and value, and each value is put as a string, so nested
            // settings are passed as JSON text.
            config.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        File file = File.createTempFile("remote_config", ".json");
        Files.write(file.toPath(), config.toString().getBytes(StandardCharsets.UTF_8));
        // The next launch reads remote config from this file URL.
        System.setProperty("remoteconfig.url", file.toURI().toString());
        // The same host is reused; only the activity reference is replaced.
        activity = host.launch();
    }
}
