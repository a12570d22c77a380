package com.calvovan.kawaiiphotoeditor;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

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

    HttpServer server;

    MainActivity startWith(String... replacements) throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/adserver", Config.BUILD_ID + ".json")), StandardCharsets.UTF_8);
        for (int i = 0; i < replacements.length; i += 2) {
            json = json.replace(replacements[i], replacements[i + 1]);
        }
        File folder = Files.createTempDirectory("ads").toFile();
        Files.write(new File(folder, Config.BUILD_ID + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        server = AdSettingsServer.start(0, folder);
        Config.BASE_URL = "http://localhost:" + server.getAddress().getPort() + "/";

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 400 && AdUtils.getString(main, "app_version").isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        shadowOf(getMainLooper()).idle();
        return main;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static Object banner(MainActivity main) {
        ViewGroup add = (ViewGroup) main.findViewById(R.id.add);
        return add.getChildCount() == 0 ? null : add.getChildAt(0);
    }

    @Test
    public void storesTheServedSettingsAndGoesOn() throws Exception {
        MainActivity main = startWith();
        assertEquals("google-banner", AdUtils.getString(main, "g_banner_id"));
        assertEquals("facebook-fullscreen", AdUtils.getString(main, "f_fullscreen_id"));
        assertEquals("3", AdUtils.getString(main, "FullShowTime"));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(banner(main) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void optionalUpdateLetsTheUserGoOn() throws Exception {
        MainActivity main = startWith("\"appVersion\": \"1.0\"", "\"appVersion\": \"1.1\"");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(banner(main));

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(banner(main) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void forcedUpdateCloseFinishesTheApp() throws Exception {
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
        MainActivity main = startWith("\"bannerId\": \"google-banner\"", "\"bannerId\": \"\"");
        assertTrue(banner(main) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void interstitialShowsOnTheFullShowTimethRequest() throws Exception {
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
}
