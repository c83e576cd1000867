/*
 * Starts every engine's options builder from the same base: the chosen rendering mode, a
 * per-engine user data directory, the license key and a switch against process de-elevation.
 * AbstractBrowserEngine.buildBaseEngine and AiCompanionBrowserEngine.createEngine both start here
 * and add their own options to the returned builder, so these entries always come first.
 */
package be.seldetor.emr.client.jxbrowser.pools;

import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.RenderingMode;

import java.nio.file.Path;

/**
 * Builds the {@link EngineOptions.Builder} shared by the JxBrowser engines:
 * a rendering mode, a per-engine user data directory, the JxBrowser
 * license key and the {@code --do-not-de-elevate} Chromium switch.
 *
 * <p>Each engine then layers on its own settings via the returned builder.
 */
final class BaseEngineOptions {

    /** Chromium switch that stops Chromium from de-elevating its processes. */
    static final String DO_NOT_DE_ELEVATE = "--do-not-de-elevate";

    /**
     * Private so the class is only used through its static factory.
     */
    private BaseEngineOptions() {
    }

    /**
     * @param renderingMode how Chromium renders frames
     * @param userDataDir   the engine's per-engine user data directory
     * @return a builder pre-populated with the shared options
     */
    static EngineOptions.Builder newBuilder(RenderingMode renderingMode, Path userDataDir) {
        // A new builder is created on every call, so one engine's later additions never reach
        // another engine's options.
        return EngineOptions.newBuilder(renderingMode)
                .userDataDir(userDataDir)
                .licenseKey("YOUR_JXBROWSER_LICENSE_KEY")
                .addSwitch(DO_NOT_DE_ELEVATE);
    }
}
