/*
 * Decides whether Chromium developer tools open for each new browser by combining a feature flag
 * with the enableDevTools system property, which counts only outside production.
 */
package be.seldetor.emr.client.jxbrowser.pools;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.utils.Environment;

import com.teamdev.jxbrowser.browser.Browser;

final class BrowserDevTools {

  /**
   * Read once when the class loads, so changing the property later has no effect.
   */
  private static final boolean ENABLE_DEV_TOOLS_PROPERTY = Boolean.getBoolean("enableDevTools");

  private BrowserDevTools() {}

  static boolean isEnabled(Context context) {
    return isEnabled(
        context.isFeatureFlagEnabled("emrserver.client.devtools"),
        ENABLE_DEV_TOOLS_PROPERTY,
        Environment.getCurrentEnvironment());
  }

  static boolean isEnabled(boolean featureFlagEnabled, boolean vmOptionEnabled, Environment env) {
    // The flag wins everywhere: for example, flag false with the property true gives false in
    // PRODUCTION and true in any other environment.
    return featureFlagEnabled || (vmOptionEnabled && env != Environment.PRODUCTION);
  }

  static void showIfEnabled(Context context, Browser browser) {
    if (isEnabled(context)) {
      browser.devTools().show();
    }
  }
}
