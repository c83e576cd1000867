/*
 * Owns one hardware-accelerated browser engine, backed by a fresh temporary data directory for
 * each instance. Callers get new browsers from the shared engine through getBrowser, which first
 * rebuilds the engine if it has been closed. A crash listener registered in the constructor also
 * replaces the engine. close shuts the engine and removes the directory, so browsers should only
 * be requested before it.
 */
package be.seldetor.emr.client.jxbrowser.pools;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.engine.Theme;
import com.teamdev.jxbrowser.engine.event.EngineCrashed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class HardwareAcceleratedBrowserEngine implements AutoCloseable {

  private static final Logger LOG = LogManager.getLogger(HardwareAcceleratedBrowserEngine.class);

  /**
   * Created once by the constructor and reused by every rebuild, so a recovered engine starts with
   * the same on-disk profile until close deletes it.
   */
  private final Path dataDirectory;
  private final EngineStarter engineStarter = new EngineStarter("hardware accelerated");
  private Engine engine;

  @Inject
  public HardwareAcceleratedBrowserEngine()
      throws IOException {
    dataDirectory = Files.createTempDirectory("cc-chromium-data-hardware-accelerated");
    LOG.info("Creating new preview browser engine with data directory {}", dataDirectory);
    Engine initial = createEngine();
    engine = initial;
    engine.on(EngineCrashed.class, event -> {
      LOG.error("browser engine crashed [{}] trying to recover", event.exitCode());
      synchronized (this) {
        if (engine == initial) {
          engine = createEngine();
        }
      }
    });
  }

  public synchronized Browser getBrowser() {
    // A closed engine is replaced before the browser is created, so the new browser comes from a
    // live engine rather than a closed one.
    if (engine.isClosed()) {
      LOG.error("browser engine closed trying to recover'");
      engine = createEngine();
    }
    return engine.newBrowser();
  }

  @Override
  public void close() {
    engine.close();
    LOG.info("Deleting browser data {}", dataDirectory);
    // deleteQuietly ignores failures, so a locked or missing directory does not make close throw.
    FileUtils.deleteQuietly(dataDirectory.toFile());
  }

  private Engine createEngine() {

    EngineOptions options = BaseEngineOptions.newBuilder(RenderingMode.HARDWARE_ACCELERATED, dataDirectory)
        .addSwitch("--disable-notifications")
        .addSwitch("--disable-google-traffic")
        .addSwitch("--force-color-profile=srgb")
        .addSwitch("--disable-features=FluentScrollbar")
        .build();

    Engine newEngine = engineStarter.start(options);
    newEngine.setTheme(Theme.LIGHT);
    return newEngine;
  }
}
