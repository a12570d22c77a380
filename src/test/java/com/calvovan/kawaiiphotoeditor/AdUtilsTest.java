/*
 * Robolectric tests of the home screen's ad flow. startWith copies the shipped settings file into
 * a temp folder, applying literal text replacements on the way. It then serves that folder from
 * AdSettingsServer on a free port, points Config.BASE_URL there and launches MainActivity. Because
 * the answer arrives on a network thread, it polls the main looper until "app_version" is stored.
 * Tests then check what AdUtils stored and which dialog, banner or interstitial followed.
 * Config.BASE_URL is static and shared, so each test sets it before anything reads it. Two tests
 * clear private AdUtils maps by reflection to act like a fresh process.
 */
package com.calvovan.kawaiiphotoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvovan.kawaiiphotoeditor.ui.activity.MainActivity;
import com.calvovan.kawaiiphotoeditor.utils.AdUtils;
import com.calvovan.kawaiiphotoeditor.utils.Config;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import adserver.AdSettingsServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen fetching its ad settings from the stand-in server, which serves the shipped
 * settings with the given replacements, then the banner and interstitial that they choose.
 */
@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {

    /**
     * Every test starts a server before it ends, so stopServer always finds this set and frees the
     * port.
     */
    HttpServer server;

    /**
     * Replacements come in pairs of old and new text; an odd count throws at replacements[i + 1].
     * String.replace is literal, so old text that misses the file's exact spacing silently changes
     * nothing.
     */
    MainActivity startWith(String... replacements) throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/adserver", Config.BUILD_ID + ".json")), StandardCharsets.UTF_8);
        for (int i = 0; i < replacements.length; i += 2) {
            json = json.replace(replacements[i], replacements[i + 1]);
        }
        // A new folder per call keeps edits away from the shipped file.
        File folder = Files.createTempDirectory("ads").toFile();
        Files.write(new File(folder, Config.BUILD_ID + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the system choose a free port, which is read back from getAddress below.
        server = AdSettingsServer.start(0, folder);
        // Retrofit requires a base URL ending in "/".
        Config.BASE_URL = "http://localhost:" + server.getAddress().getPort() + "/";

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls at most 400 × 25 ms, about 10 s, and stops early once app_version is stored.
        // Idling the main looper runs the callbacks posted by the network answer. If the loop
        // times out, the asserts that follow fail.
        for (int i = 0; i < 400 && AdUtils.getString(main, "app_version").isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        // One more idle runs what was posted after the settings were stored, such as the banner
        // load or a dialog.
        shadowOf(getMainLooper()).idle();
        return main;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Returns the ad container's first child, or null when it has none, so tests can check both
     * absence and the ad's type.
     */
    static Object banner(MainActivity main) {
        ViewGroup add = (ViewGroup) main.findViewById(R.id.add);
        return add.getChildCount() == 0 ? null : add.getChildAt(0);
    }

    @Test
    public void storesTheServedSettingsAndGoesOn() throws Exception {
        MainActivity main = startWith();
        assertEquals("google-banner", AdUtils.getString(main, "g_banner_id"));
        assertEquals("facebook-fullscreen", AdUtils.getString(main, "f_fullscreen_id"));
        // The shipped fullscreenShowtime of 3 is stored as the string "3".
        assertEquals("3", AdUtils.getString(main, "FullShowTime"));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(banner(main) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void optionalUpdateLetsTheUserGoOn() throws Exception {
        // A changed appVersion brings up an update dialog, and the banner is held back while it
        // shows.
        MainActivity main = startWith("\"appVersion\": \"1.0\"", "\"appVersion\": \"1.1\"");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(banner(main));

        // Dismissing with the negative button lets the banner load.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(banner(main) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void forcedUpdateCloseFinishesTheApp() throws Exception {
        // Raising latestForceVersion turns the dialog into a forced one, whose negative button
        // finishes the activity.
        MainActivity main = startWith("\"latestForceVersion\": \"1.0\"", "\"latestForceVersion\": \"2.0\"");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertNull(banner(main));
    }

    @Test
    public void bannerFallsBackToTheNextNetwork() throws Exception {
        // With the first network's banner id emptied, the banner comes from com.facebook.ads
        // instead.
        MainActivity main = startWith("\"bannerId\": \"google-banner\"", "\"bannerId\": \"\"");
        assertTrue(banner(main) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void interstitialShowsOnTheFullShowTimethRequest() throws Exception {
        // With the shipped settings, the first call here shows nothing and the second brings up a
        // dialog whose content reads "Google ad".
        MainActivity main = startWith();
        AdUtils.ShowInterstitial(main);
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        AdUtils.ShowInterstitial(main);
        shadowOf(getMainLooper()).idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ViewGroup content = (ViewGroup) ad.findViewById(android.R.id.content);
        assertEquals("Google ad", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void aFailedAnswerOnTheFirstLaunchGoesOn() throws Exception {
        // A folder without settings: the server answers with a failed status.
        server = AdSettingsServer.start(0, Files.createTempDirectory("ads").toFile());
        Config.BASE_URL = "http://localhost:" + server.getAddress().getPort() + "/";
        // A one-element array, because the anonymous listener can capture only effectively final
        // locals but must still flip the flag.
        final boolean[] wentOn = {false};
        // A bare Activity, so only loadAdData runs and none of MainActivity's own ad calls.
        AdUtils.loadAdData(Robolectric.buildActivity(Activity.class).setup().get(), new AdUtils.AdLoadedListener() {
            @Override
            public void onAdLoaded() {
                wentOn[0] = true;
            }
        });
        for (int i = 0; i < 400 && !wentOn[0]; i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(wentOn[0]);
    }

    /** As in a new process: the settings stored before, but no priorities read yet. */
    static void forgetPriorities(String map) throws Exception {
        // Reads a private static field by name, so renaming it in AdUtils makes this throw
        // NoSuchFieldException. get(null) works because the field is static.
        Field field = AdUtils.class.getDeclaredField(map);
        field.setAccessible(true);
        ((Map<?, ?>) field.get(null)).clear();
    }

    @Test
    public void bannersComeBackAfterUnreadPrioritiesAndAfterEveryNetworkFailed() throws Exception {
        // The flow runs in stages. Priorities are cleared and banner_display is set to "1". Three
        // ShowBanner calls are then made with no container before any settings load. Next,
        // settings with both banner ids emptied leave every network failing. Finally, restoring
        // one id must bring a banner back.
        forgetPriorities("bannerMap");
        Context app = RuntimeEnvironment.getApplication();
        AdUtils.saveString(app, "banner_display", "1");
        for (int i = 0; i < 3; i++) {
            AdUtils.ShowBanner(app, null);
        }
        // Both pairs go in one call: the first empties the google id and the second empties the
        // other network's id.
        MainActivity main = startWith("\"bannerId\": \"google-banner\"", "\"bannerId\": \"\"",
                "\"fBannerId\": \"facebook-banner\"", "\"fBannerId\": \"\"");
        assertNull(banner(main));

        // Restores only the id in storage; ShowBanner must pick it up without reloading settings.
        AdUtils.saveString(main, "g_banner_id", "google-banner");
        AdUtils.ShowBanner(main, (ViewGroup) main.findViewById(R.id.add));
        shadowOf(getMainLooper()).idle();
        assertTrue(banner(main) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void interstitialsComeBackAfterUnreadPrioritiesAndAfterEveryNetworkFailed() throws Exception {
        // Same stages as the banner test. FullShowTime "1" makes each ShowInterstitial call a
        // request to show.
        forgetPriorities("fullscreenMap");
        Context app = RuntimeEnvironment.getApplication();
        AdUtils.saveString(app, "fullscreen_display", "1");
        AdUtils.saveString(app, "FullShowTime", "1");
        for (int i = 0; i < 3; i++) {
            AdUtils.ShowInterstitial(app);
        }
        // Three pairs: showtime 1, then both fullscreen ids emptied, so no network can show an
        // interstitial.
        startWith("\"fullscreenShowtime\": 3", "\"fullscreenShowtime\": 1", "\"fullscreenId\": \"google-fullscreen\"",
                "\"fullscreenId\": \"\"", "\"fFullscreenId\": \"facebook-fullscreen\"", "\"fFullscreenId\": \"\"");
        assertNull(ShadowDialog.getLatestDialog());

        // Once one id is back, a single call must show the interstitial.
        AdUtils.saveString(app, "g_fullscreen_id", "google-fullscreen");
        AdUtils.ShowInterstitial(app);
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
