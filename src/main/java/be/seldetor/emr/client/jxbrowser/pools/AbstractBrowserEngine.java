/*
 * Resolves a per-user config directory under the home folder and an engine data directory inside
 * it, creates both, then loads engine settings from a JSON file or falls back to defaults. The
 * constructor calls the abstract getDataFolder while the subclass is still being constructed, so
 * implementations must not rely on their own instance fields. buildBaseEngine combines the loaded
 * settings with a context feature flag to start the options builder that subclasses extend.
 */
package be.seldetor.emr.client.jxbrowser.pools;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.Environment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.RenderingMode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Shared foundation for the JxBrowser engines: resolves the data/config directories
 * (version-partitioned in dev/qa) and loads the JSON-backed {@link JxBrowserEngineSettings},
 * falling back to the defaults when the settings file is missing or unreadable. Subclasses
 * supply the data-folder name and assemble their
 * {@link com.teamdev.jxbrowser.engine.EngineOptions} from {@link #buildBaseEngine()} and
 * {@link #settings}.
 */
public abstract class AbstractBrowserEngine {
    private static final Logger LOG = LogManager.getLogger(AbstractBrowserEngine.class);

    protected final Context context;
    protected final JxBrowserEngineSettings settings;
    protected final Path dataDirectory;
    protected final Path configDirectory;

    public AbstractBrowserEngine(Context context) throws IOException {
        this.context = context;

        // Dev/qa adds the "version" property as an extra directory level, e.g.
        // home/.quaromex/<shortname>/<version>/<dataFolder>. Other environments stop at
        // <shortname>.
        if (Environment.isDevOrQa()) {
            configDirectory = Path.of(System.getProperty("user.home"), ".quaromex",
                    Configuration.getProperty("application.shortname"),
                    Configuration.getProperty("version"));
            dataDirectory = configDirectory.resolve(getDataFolder());
        } else {
            configDirectory = Path.of(System.getProperty("user.home"), ".quaromex", Configuration.getProperty("application.shortname"));
            dataDirectory = configDirectory.resolve(getDataFolder());
        }

        // createDirectories also creates missing parents and does nothing for directories that
        // already exist, so repeated starts are fine. A failure leaves the constructor with an
        // IOException before any settings are loaded.
        Files.createDirectories(configDirectory);
        Files.createDirectories(dataDirectory);

        this.settings = loadSettings();
    }

    /**
     * Loads the JxBrowser settings from {@code jxbrowser-settings.json} in the database
     * directory, falling back to the defaults when the file is missing or cannot be read.
     */
    private JxBrowserEngineSettings loadSettings() {
        // Built from the "database.directory" property by string concatenation, not from
        // configDirectory.
        Path settingsFile = Path.of(Configuration.getProperty("database.directory") + "/jxbrowser-settings.json");
        if (Files.exists(settingsFile)) {
            try {
                LOG.info("Loading JxBrowser settings from: {}", settingsFile);
                return new ObjectMapper().readValue(settingsFile.toFile(), JxBrowserEngineSettings.class);
            } catch (IOException e) {
                LOG.error("Failed to load JxBrowser settings from {}, using defaults", settingsFile, e);
            }
        }
        LOG.info("Using default JxBrowser settings.");
        return JxBrowserEngineSettings.getDefault();
    }

    /**
     * Shared part of the engine options: picks the rendering mode from {@link #settings}
     * (forced to hardware acceleration when the {@code emrserver.jxbrowser.hardware} feature
     * is on), disables the GPU for off-screen rendering, and registers the settings' Chromium
     * switches. Subclasses then layer on their engine-specific options.
     */
    protected EngineOptions.Builder buildBaseEngine() {
        boolean useHardwareAcceleration = settings.isHardwareAcceleration();

        // The flag can only turn acceleration on. With isHardwareAcceleration false and the flag
        // enabled, HARDWARE_ACCELERATED is chosen and disableGpu is skipped.
        if (context.getMainLocalContext().isFeatureFlagEnabled("emrserver.jxbrowser.hardware")) {
            useHardwareAcceleration = true;
        }
        EngineOptions.Builder builder = BaseEngineOptions.newBuilder(
                useHardwareAcceleration ? RenderingMode.HARDWARE_ACCELERATED : RenderingMode.OFF_SCREEN,
                dataDirectory);

        // The GPU is disabled only in OFF_SCREEN mode.
        if (!useHardwareAcceleration) {
            builder.disableGpu();
        }
        // Switches are added in the order the settings list them, after the shared switch from
        // BaseEngineOptions.
        for (String chromiumSwitch : settings.getSwitches()) {
            builder.addSwitch(chromiumSwitch);
            LOG.info("Adding Chromium switch: {}", chromiumSwitch);
        }
        return builder;
    }

    /** Name of the JSON settings file. */
    abstract String getSettingsFileName();

    /** Name of this engine's data directory appended to the config directory. */
    abstract String getDataFolder();

    /** Default settings for this engine. */
    abstract JxBrowserEngineSettings getDefaultSettings();
}
