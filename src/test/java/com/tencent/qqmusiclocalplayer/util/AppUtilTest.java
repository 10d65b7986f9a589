/*
 * Two Robolectric tests of AppUtil's colour helpers on a plain Application. The first stores
 * different primary and accent colours under the light and dark theme keys. It then switches the
 * night setting and checks that the theme name and colours read back come from the matching key.
 * The second feeds a dark and a light colour to the contrast helpers.
 */
package com.tencent.qqmusiclocalplayer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;

import com.afollestad.appthemeengine.ATE;
import com.tencent.music.common.AppContextHolder;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUtilTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Set before each test, ahead of every AppSettings and AppUtil call the test makes.
        AppContextHolder.setAppContext(app);
    }

    @Test
    public void themeColoursFollowTheNightSettingAndItsThemeConfig() {
        // Each chain ends in commit, so both keys hold their colours before any getter reads them.
        ATE.config(app, AppUtil.THEME_LIGHT).primaryColor(0xFF31C27C).accentColor(0xFF1E88E5).commit();
        ATE.config(app, AppUtil.THEME_DARK).primaryColor(0xFF212121).accentColor(0xFF31C27C).commit();

        AppSettings.getInstance().setNightTheme(false);
        assertEquals("light_theme", AppUtil.getThemeName());
        assertEquals(0xFF31C27C, AppUtil.getPrimaryColor(app));
        // The highlight is the light key's accent colour, not its primary one.
        assertEquals(0xFF1E88E5, AppUtil.getSearchHighlightColor(app));

        AppSettings.getInstance().setNightTheme(true);
        assertEquals("dark_theme", AppUtil.getThemeName());
        assertEquals(0xFF212121, AppUtil.getPrimaryColor(app));
        // Secondary text of the night theme is light.
        assertTrue(Color.red(AppUtil.getSearchOverlayColor()) > 128);
    }

    @Test
    public void textOnAPaletteColourContrastsWithIt() {
        // Channels are 32, 40, 64 here and 240, 232, 192 for the light colour below.
        int dark = 0xFF202840;
        int light = 0xFFF0E8C0;
        assertTrue(AppUtil.isDarkColor(dark));
        assertFalse(AppUtil.isDarkColor(light));
        assertEquals(Color.WHITE, AppUtil.getContrastOverlayColor(dark));
        assertEquals(0, Color.red(AppUtil.getContrastOverlayColor(light)));
        // Secondary text is fainter than primary text on the same colour.
        assertTrue(Color.alpha(AppUtil.getContrastAltShadowColor(light)) < Color.alpha(AppUtil.getContrastOverlayColor(light)));
    }
}
