/*
 * Hosts an embedded JxBrowser view for an absence web app and exposes a Java bridge object to the
 * page it loads. getBrowserView creates the view lazily once, keeps it invisible until the main
 * frame finishes or fails loading, and installs an injection callback that puts the bridge on
 * window.java only in frames whose origin matches the one recorded by loadUrl. loadUrl records
 * that origin, clears the HTTP cache asynchronously and then navigates. The bridge reads
 * identifiers, configuration, token and language through this context and routes close and
 * signature changes back to owner-set callbacks on the FX thread. destroy closes the browser and
 * resets state so the next getBrowserView builds a fresh one.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.jxbrowser.preview.BrowserHeaderHandler;
import be.seldetor.emr.client.jxbrowser.preview.PreviewBrowserListener;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.Configuration;

import com.google.inject.Inject;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.InjectJsCallback;
import com.teamdev.jxbrowser.js.JsAccessible;
import com.teamdev.jxbrowser.js.JsObject;
import com.teamdev.jxbrowser.navigation.Navigation;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFailed;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFinished;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.scene.Node;

import lombok.Setter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Context class for managing the Absence Browser lifecycle.
 * This class handles the JxBrowser reference and encapsulates browser operations.
 */
public class FXAbsenceBrowserContext implements AutoCloseable {

	private static final Logger LOG = LogManager.getLogger(FXAbsenceBrowserContext.class);

	private final PreviewBrowserEngine browserEngine;
	private final Context context;
	private final HostServicesDelegate hostServicesDelegate;
	private final BrowserHeaderHandler browserHeaderHandler;
	/**
	 * Together with isInitialized, this is reset by destroy and by a failed initialisation.
	 */
	private BrowserView browserView;
	private boolean isInitialized = false;

	/**
	 * Origin of the Absence web app URL, the only origin the Java bridge is exposed to.
	 */
	private volatile String absenceOrigin;

	/**
	 * Patient resource ID
	 */
	@Setter
	private String patientResourceId;

	/**
	 * Encounter resource ID
	 */
	@Setter
	private String encounterResourceId;

	/**
	 * Tracks whether the Absence web app uses digital signature (true) or physical signature (false).
	 */
	@Setter
	private boolean usesDigitalSignature;

	/**
	 * Run by handleClose; when it is null a close request from the page does nothing.
	 */
	@Setter
	private Runnable onCloseCallback;

	/**
	 * Receives the new flag only after the field has been updated.
	 */
	@Setter
	private Consumer<Boolean> onUsesDigitalSignatureChangedCallback;

	@Inject
	public FXAbsenceBrowserContext(final PreviewBrowserEngine browserEngine,
			final Context context,
			final HostServicesDelegate hostServicesDelegate,
			final BrowserHeaderHandler browserHeaderHandler) {
		this.browserEngine = browserEngine;
		this.context = context;
		this.hostServicesDelegate = hostServicesDelegate;
		this.browserHeaderHandler = browserHeaderHandler;
		LOG.debug("Absence Browser Context created");
	}

	/**
	 * Gets the BrowserView for the Absence browser, creating it if necessary.
	 *
	 * @return Optional containing the BrowserView if successfully initialized, empty otherwise
	 */
	public Optional<BrowserView> getBrowserView() {
		// Initialisation runs once; later calls skip straight to returning the cached view.
		if (!isInitialized) {
			try {
				LOG.info("Initialising Absence Browser Context");

				// Each early return leaves isInitialized false, so the next call retries the whole
				// setup.
				if (browserEngine == null) {
					LOG.error("Browser engine is null");
					return Optional.empty();
				}

				// Create BrowserView from the browser engine
				browserView = browserEngine.getBrowserView(new PreviewBrowserListener() {
					// Using default implementation
				});

				if (browserView == null) {
					LOG.error("Failed to create browser view");
					return Optional.empty();
				}

				// Keep the view hidden until the main document has loaded
				browserView.autosize();
				final Browser browser = browserView.getBrowser();
				if (browser == null) {
					LOG.error("Failed to get browser from browser view");
					return Optional.empty();
				}
				// Hidden before any navigation, so a partially rendered page is never visible.
				revealWhenMainFrameLoaded(browserView, browser.navigation());

				// Set up InjectJsCallback to inject the java object for JavaScript bridge
				browser.set(InjectJsCallback.class,
						params -> {
							// Read once into a local because loadUrl may change the volatile field
							// from another thread; it is null before the first loadUrl or for an
							// unparsable URL, and then nothing is injected.
							final String expectedOrigin = absenceOrigin;
							if (expectedOrigin != null) {
								// The frame reports its own origin through JavaScript; frames of
								// any other origin, including nested frames, never receive the
								// bridge.
								final Object frameOrigin = params.frame().executeJavaScript("window.location.origin");
								if (expectedOrigin.equals(frameOrigin)) {
									params.frame().executeJavaScript("window", windowObj -> {
										final JsObject window = (JsObject) windowObj;
										// Each matching frame gets a new bridge object, all
										// pointing at this context.
										window.putProperty("java", new AbsenceBrowserObject(this));
									});
								}
							}
							// Loading always proceeds, whether or not the bridge was injected.
							return InjectJsCallback.Response.proceed();
						});

				// Set up download handler using HostServicesDelegate
				browserEngine.setBrowserDownloadHandler(hostServicesDelegate::showDocument);

				// Set only after every step has succeeded.
				isInitialized = true;
				LOG.info("Absence Browser Context initialised successfully");

			} catch (Exception e) {
				LOG.error("Failed to initialise Absence Browser Context", e);
				// Resets state so a later call retries from scratch; the exception is logged, not
				// rethrown.
				browserView = null;
				isInitialized = false;
				return Optional.empty();
			}
		}

		return Optional.ofNullable(browserView);
	}

	/**
	 * Keeps the given browser view hidden until the main frame has finished
	 * loading or failed to load.
	 */
	static void revealWhenMainFrameLoaded(final Node view, final Navigation navigation) {
		// Opacity 0 keeps the view's layout space while hiding its content.
		view.setOpacity(0); // Hide the browser initially

		navigation.on(FrameLoadFinished.class, event -> {
			// Subframe events are ignored; only the main frame decides visibility.
			if (event.frame().isMain()) {
				// Main document loaded, we can now show the browser
				Platform.runLater(() -> view.setOpacity(1));
			}
		});

		// A failed main-frame load also reveals the view, so it never stays invisible forever.
		navigation.on(FrameLoadFailed.class, event -> {
			if (event.frame().isMain()) {
				// Main frame failed to load, but we still need to show something
				Platform.runLater(() -> view.setOpacity(1));
			}
		});
	}

	/**
	 * Loads a URL in the Absence browser.
	 *
	 * <p>The HTTP cache is cleared before navigating.</p>
	 *
	 * @param url The URL to load
	 */
	public void loadUrl(final String url) {
		LOG.info("Loading absence URL: {}", url);
		// The origin is recorded before the view exists and before navigating, so the injection
		// callback for the new page already compares against it.
		absenceOrigin = originOf(url);
		// If initialisation fails nothing loads, although absenceOrigin stays set.
		getBrowserView().ifPresent(view -> {
			final Browser browser = view.getBrowser();
			if (browser == null || browser.isClosed()) {
				LOG.error("Cannot load absence URL: browser not available");
				return;
			}
			// Navigation waits for the cache clear; the closed check is repeated because the
			// browser can be closed in the meantime.
			runAfterCacheClear(browserEngine.clearHttpCacheAsync(), () -> {
				if (!browser.isClosed()) {
					browser.navigation().loadUrl(url);
				} else {
					LOG.warn("Cannot load absence URL: browser was closed while clearing the HTTP cache");
				}
			});
		});
	}

	/**
	 * Runs the given action once the HTTP cache clear has completed.
	 * <p>Cache-clear failures are logged, but still lead to the action being executed.
	 *
	 * @param cacheClear The async HTTP cache clear operation
	 * @param onCleared  The action to run when the clear completed or failed
	 */
	private static String originOf(final String url) {
		try {
			final URI uri = new URI(url);
			if (uri.getScheme() == null || uri.getHost() == null) {
				return null;
			}
			final String scheme = uri.getScheme().toLowerCase(Locale.ROOT);
			final int port = uri.getPort();
			// Port -1 means the URL named none; http on 443 or https on 80 keeps the port.
			final boolean defaultPort = port == -1
					|| ("http".equals(scheme) && port == 80)
					|| ("https".equals(scheme) && port == 443);
			return scheme + "://" + uri.getHost().toLowerCase(Locale.ROOT) + (defaultPort ? "" : ":" + port);
		} catch (final URISyntaxException e) {
			return null;
		}
	}

	/**
	 * whenComplete fires on success or failure, and a failure is only logged, so the action always
	 * runs, on whichever thread completes the future.
	 */
	static void runAfterCacheClear(final CompletableFuture<Void> cacheClear, final Runnable onCleared) {
		cacheClear.whenComplete((result, error) -> {
			if (error != null) {
				LOG.warn("Failed to clear the HTTP cache before loading the absence URL", error);
			}
			onCleared.run();
		});
	}

	/**
	 * Gets the current patient resource ID.
	 */
	public String getPatientResourceId() {
		return patientResourceId;
	}

	/**
	 * Gets the current encounter resource ID.
	 */
	public String getEncounterResourceId() {
		return encounterResourceId;
	}

	/**
	 * Gets the Health API base URL from configuration.
	 */
	public String getHealthApiBaseUrl() {
		// Read from configuration on every call rather than cached.
		return Configuration.getProperty("health.api.url");
	}

	/**
	 * Gets the access token from the main local context.
	 */
	public String getAccessToken() {
		// Fetched on every call, so the bridge hands out whatever token the main local context
		// holds at that moment.
		return context.getMainLocalContext().getQuaroMexAccessToken();
	}

	/**
	 * Gets the accept-language of the browser header handler as ISO 639 code.
	 */
	public String getLanguage() {
		// Taken from the header handler's accept-language, converted to an ISO 639 code.
		return browserHeaderHandler.getAcceptLanguage().toISO639();
	}

	/**
	 * Sets the patient record language on the browser header handler.
	 *
	 * @param patientRecordLanguage The patient record language
	 */
	public void setPatientRecordLanguage(final Language patientRecordLanguage) {
		// destroy sets this back to null.
		browserHeaderHandler.setPatientRecordLanguage(patientRecordLanguage);
	}

	/**
	 * Checks if Helena integration is enabled for the current user.
	 */
	public boolean isHelenaEnabled() {
		return context.getUserConfiguration().getHelenaEnabled();
	}

	/**
	 * Gets whether the Absence web app currently uses digital signature.
	 */
	public boolean usesDigitalSignature() {
		return usesDigitalSignature;
	}

	/**
	 * Set whether the Absence web app use digital signature or not.
	 */
	public void handleUsesDigitalSignatureChanged(final boolean usesDigitalSignature) {
		// The field is updated before the callback, so a callback that reads
		// usesDigitalSignature() sees the new value.
		this.usesDigitalSignature = usesDigitalSignature;
		if (onUsesDigitalSignatureChangedCallback != null) {
			onUsesDigitalSignatureChangedCallback.accept(usesDigitalSignature);
		}
	}

	/**
	 * Handles the close action by delegating to the callback.
	 */
	public void handleClose() {
		if (onCloseCallback != null) {
			onCloseCallback.run();
		}
	}

	/**
	 * Clean up resources.
	 */
	public void destroy() {
		// The language is reset even when no view was ever created.
		browserHeaderHandler.setPatientRecordLanguage(null);
		if (browserView != null) {
			try {
				final Browser browser = browserView.getBrowser();
				if (browser != null && !browser.isClosed()) {
					browser.close();
					LOG.info("Absence browser closed");
				}
			} catch (Exception e) {
				LOG.warn("Error closing absence browser", e);
			} finally {
				// Runs even if closing throws, so the download handler is cleared and the next
				// getBrowserView reinitialises.
				browserEngine.setBrowserDownloadHandler(null);
				browserView = null;
				isInitialized = false;
			}
		}
	}

	@Override
	public void close() {
		// Lets try-with-resources trigger destroy.
		destroy();
	}

	/**
	 * Inner class exposed to JavaScript via InjectJsCallback.
	 *
	 * <p>This object is injected into the Absence browser and allows the JavaScript
	 * Absence web app to communicate with the Java application.</p>
	 */
	@JsAccessible
	public static class AbsenceBrowserObject {

		private static final Logger LOG = LogManager.getLogger(AbsenceBrowserObject.class);

		private final FXAbsenceBrowserContext context;

		/**
		 * Holds the context rather than copied values, so each JavaScript call reads the live
		 * state.
		 */
		public AbsenceBrowserObject(final FXAbsenceBrowserContext context) {
			this.context = context;
		}

		/**
		 * Gets the patient resource ID.
		 * Called from JavaScript: java.getPatientResourceId()
		 */
		@JsAccessible
		public String getPatientResourceId() {
			final String id = context.getPatientResourceId();
			LOG.debug("[Absence] JavaScript requested patientResourceId: {}", id);
			return id;
		}

		/**
		 * Gets the encounter resource ID.
		 * Called from JavaScript: java.getEncounterResourceId()
		 */
		@JsAccessible
		public String getEncounterResourceId() {
			final String id = context.getEncounterResourceId();
			LOG.debug("[Absence] JavaScript requested encounterResourceId: {}", id);
			return id;
		}

		/**
		 * Gets the Health API base URL.
		 * Called from JavaScript: java.getHealthApiBaseUrl()
		 */
		@JsAccessible
		public String getHealthApiBaseUrl() {
			final String url = context.getHealthApiBaseUrl();
			LOG.debug("[Absence] JavaScript requested healthApiBaseUrl: {}", url);
			return url;
		}

		/**
		 * Gets the access token.
		 * Called from JavaScript: java.getAccessToken()
		 */
		@JsAccessible
		public String getAccessToken() {
			// Unlike the other getters, the value itself is not logged.
			LOG.debug("[Absence] JavaScript requested access token");
			return context.getAccessToken();
		}

		/**
		 * Checks if Helena integration is enabled for the current user.
		 * Called from JavaScript: java.isHelenaEnabled()
		 */
		@JsAccessible
		public boolean isHelenaEnabled() {
			final boolean enabled = context.isHelenaEnabled();
			LOG.debug("[Absence] JavaScript requested helenaEnabled: {}", enabled);
			return enabled;
		}

		/**
		 * Gets whether the Absence web app currently uses digital signature.
		 * Called from JavaScript: java.usesDigitalSignature()
		 */
		@JsAccessible
		public boolean usesDigitalSignature() {
			final boolean enabled = context.usesDigitalSignature();
			LOG.debug("[Absence] JavaScript requested usesDigitalSignature: {}", enabled);
			return enabled;
		}

		/**
		 * Sets whether the Absence web app uses digital signature or not.
		 * Called from JavaScript: java.setUsesDigitalSignature(boolean)
		 *
		 * <p>The update of the internal state and the callback notification run later
		 * on the JavaFX application thread.</p>
		 *
		 * @param usesDigitalSignature true if uses digital signature, false if uses physical signature
		 */
		@JsAccessible
		public void setUsesDigitalSignature(final boolean usesDigitalSignature) {
			// The update is deferred to the FX thread, so until the runnable executes
			// usesDigitalSignature() still returns the old value.
			Platform.runLater(() -> {
				LOG.debug("[Absence] JavaScript saved usesDigitalSignature: {}", usesDigitalSignature);
				context.handleUsesDigitalSignatureChanged(usesDigitalSignature);
			});
		}

		/**
		 * Gets the language.
		 * Called from JavaScript: java.getLanguage()
		 */
		@JsAccessible
		public String getLanguage() {
			final String lang = context.getLanguage();
			LOG.debug("[Absence] JavaScript requested language: {}", lang);
			return lang;
		}

		/**
		 * Requests closing of the Absence browser.
		 * Called from JavaScript: java.close()
		 *
		 * <p>This calls the context method which delegates to the close callback.</p>
		 */
		@JsAccessible
		public void close() {
			// Deferred to the FX thread like the signature setter, so the close callback never
			// runs on the browser's calling thread.
			Platform.runLater(() -> {
				LOG.info("[Absence] JavaScript requested close");
				context.handleClose();
			});
		}

		/**
		 * Logs a message to the Java logging system.
		 * Called from JavaScript: java.log(level, message)
		 */
		@JsAccessible
		public void log(final String level, final String message) {
			Platform.runLater(() -> {
				// Level matching ignores case; null counts as info, and any level other than error
				// or warn, such as debug, is logged at info.
				switch (level != null ? level.toLowerCase() : "info") {
					case "error" -> LOG.error("[Absence-JS] {}", message);
					case "warn" -> LOG.warn("[Absence-JS] {}", message);
					default -> LOG.info("[Absence-JS] {}", message);
				}
			});
		}
	}
}
