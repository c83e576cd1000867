/*
 * Hosts the PSS web page in a preview browser and bridges it with the JavaFX client in both
 * directions. getBrowserView lazily creates the view and registers a DOM callback that puts a
 * PssBrowserObject on window.java for every loaded document. Java talks to the page through
 * executeJavaScript and sendCommand, and scripts sent before the page is usable are parked in a
 * single pending slot until the page calls ready(). The page talks back through PssBrowserObject,
 * which mostly hops to the FX thread and turns each call into a PssAction for onPssActionCallback.
 * Patient, indication, language and disclaimer state are set from Java and read on demand by the
 * page.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.jxbrowser.preview.PreviewBrowserListener;
import be.seldetor.emr.common.dto.pss.PssCode;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.PssAction;
import be.seldetor.emr.dto.javafx.PssActionType;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.InjectJsCallback;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.js.JsAccessible;
import com.teamdev.jxbrowser.js.JsObject;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.util.Optional;
import java.util.function.Consumer;

import javafx.animation.PauseTransition;
import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.util.Duration;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * JavaFX browser context that hosts PSS in a preview browser
 */
@Singleton
public class FXPssBrowserContext implements AutoCloseable
{
	private static final Logger LOG = LogManager.getLogger(FXPssBrowserContext.class);
	private final Context context;
	private final PreviewBrowserEngine browserEngine;
	/**
	 * Shared with every PssBrowserObject created for this context; it goes false before each
	 * navigation and back to true only when the page calls ready().
	 */
	private final BooleanProperty isReadyProperty = new SimpleBooleanProperty(false);
	private final ObjectMapper objectMapper = new ObjectMapper();
	
	//we set the indication present state as a boolean property so we could use it in javafx binding	
	@Getter
	private final BooleanProperty indicationPresent = new SimpleBooleanProperty(false);
	/**
	 * Read on demand by PssBrowserObject.getIndication, so the value must be set before the page
	 * asks for it.
	 */
	@Getter
	private PssCode indication;	
	private BrowserView browserView;
	private boolean isInitialized = false;
	/**
	 * One slot only: a second script queued before the page is ready overwrites the first and its
	 * afterScript.
	 */
	private String pendingScript = null;
	private Consumer<?> pendingAfterScript = null;
	/**
	 * Receives every action coming from the page; with no callback set, actions are only logged
	 * and then dropped.
	 */
	@Setter
	private Consumer<PssAction> onPssActionCallback;
	/**
	 * Invoked directly by PssBrowserObject.ready() on the FX thread, after any pending script has
	 * been started.
	 */
	@Setter
	private Runnable onReadyCallback;
	
	private boolean disclaimerAccepted = false;
	@Getter
	@Setter
	private Long patientId;
	@Getter
	@Setter
	private Language language;

	@Inject
	public FXPssBrowserContext(final PreviewBrowserEngine browserEngine, final Context context)
	{
		this.browserEngine = browserEngine;
		this.context = context;
		LOG.info("PSS Browser Context created");
	}

	/**
	 * Set the indication to send to PSS
	 * @param indication the complete PssCode object with code, system, and age
	 */
	public void setIndication(final PssCode indication)
	{
		this.indication = indication;
		// Kept in step with the field so that JavaFX bindings can react to an indication appearing
		// or being cleared.
		indicationPresent.set(indication != null);
	}

	/**
	 * Destroy the browser view and clean up resources
	 */
	public void destroyBrowserView()
	{
		// Unlike cleanup, this also drops the pending script, so nothing queued earlier runs on a
		// later page.
		if(browserView != null && browserView.getBrowser() != null && !browserView.getBrowser().isClosed())
		{
			try
			{
				browserView.getBrowser().close();
				LOG.info("Browser view destroyed");
			}
			catch(Exception e)
			{
				LOG.warn("Error closing browser view", e);
			}
		}
		browserView = null;
		isInitialized = false;
		isReadyProperty.set(false);
		pendingScript = null;
		pendingAfterScript = null;
	}
	/**
	 * Get the browser view, initializing if necessary
	 */
	public Optional<BrowserView> getBrowserView()
	{
		// Runs only once per lifetime of a view; cleanup and destroyBrowserView reset
		// isInitialized so that the next call builds a fresh view.
		if(!isInitialized)
		{
			try
			{
				LOG.info("Initializing PSS Browser Context");
				
				if (browserEngine == null)
				{
					LOG.error("Browser engine is null");
					return Optional.empty();
				}
				
				browserView = browserEngine.getBrowserView(new PreviewBrowserListener() {});
				
				if (browserView == null)
				{
					LOG.error("Failed to create browser view");
					return Optional.empty();
				}
				
				browserView.autosize();

				Browser browser = browserView.getBrowser();
				if (browser == null) {
					LOG.error("Failed to get browser from browser view");
					return Optional.empty();
				}
				
				//after a browser view has been created, we inject the InjectJsCallback
				browser.set(InjectJsCallback.class, params ->
				{
					//executed when Chromium has created the Document Object Model.
					//we can now access the document object model (and we need to, as we will need to inject the PssBrowserObject
					Frame frame = params.frame();
					// The callback fires each time Chromium creates a document, so every page load
					// gets its own PssBrowserObject, and its ready hook reads the pending fields
					// at call time.
					JsObject window = frame.executeJavaScript("window");
					{
						// Retrieve the essential JavaScript objects from the loaded page.
						
						PssBrowserObject browserObject = new PssBrowserObject(isReadyProperty, this);
						browserObject.setCallWhenReady(() ->
						{
							// The script is taken from the shared field when ready() fires, not
							// when the page loaded, so anything queued in between is picked up.
							if (pendingScript != null && !browser.isClosed())
							{
								browser.mainFrame().ifPresent(f ->
								{
									LOG.info("[PSS] Page is ready, executing pending script: {}", removeAccessTokenFromLog(pendingScript));
									window.frame().executeJavaScript(pendingScript, v ->
									{
										// The slot is captured and cleared before afterScript
										// runs, so a script queued from inside afterScript is kept
										// for the next ready() rather than being wiped.
										var after = pendingAfterScript;
										pendingScript = null;
										pendingAfterScript = null;
										try { if (after != null) after.accept(null); } finally{ LOG.info("[PSS] Pending script executed"); }
									});
								});
							}
						});
						// Inject the object into a page's window as the "java" property
						window.putProperty("java", browserObject);
					}
					
					// Letting loading proceed is required; the bridge is attached synchronously
					// above, before page scripts run.
					return InjectJsCallback.Response.proceed();
				});
				
				isInitialized = true;
				LOG.info("PSS Browser Context initialized successfully");
			}
			catch(Exception e)
			{
				LOG.error("Failed to initialize PSS Browser Context", e);
				browserView = null;
				isInitialized = false;
				return Optional.empty();
			}
		}
		return Optional.ofNullable(browserView);
	}

	/**
	 * Load a PSS page with retry logic
	 */
	public void loadPssWithSso(final String pssUrl)
	{
		LOG.info("Loading PSS Professional URL: {}", pssUrl);
		
		if(getBrowserView().isPresent())
		{
			// Allows three attempts in total: the first one plus two retries.
			attemptLoadWithRetry(pssUrl, 0, 2); // Max 2 retry attempts
		}
		else
		{
			LOG.error("Cannot load PSS URL: browser view not available");
		}
	}

	private void attemptLoadWithRetry(final String url, final int retryCount, final int maxRetries)
	{
		if(retryCount > 0)
		{
			LOG.info("Retry attempt {} of {} for loading PSS", retryCount, maxRetries);
		}
		
		try
		{
			// Calling getBrowserView here rebuilds the view when a prior cleanup reset it, which
			// is what makes the later retries possible.
			BrowserView view = getBrowserView()
				.orElseThrow(() -> new IllegalStateException("Browser view not available"));
			
			Browser browser = view.getBrowser();
			if(browser == null || browser.isClosed())
			{
				throw new IllegalStateException("Browser is not available or closed");
			}
			
			if(!canNavigate())
			{
				LOG.warn("Browser not ready for navigation, attempting recovery...");
				// Recovery only schedules a rebuild and returns true at once, so this attempt
				// still uses the browser obtained above; if that browser is closed, loadUrl throws
				// and the catch below starts the next retry.
				if(!attemptBrowserRecovery())
				{
					throw new IllegalStateException("Browser recovery failed");
				}
			}
			
			LOG.info("Loading PSS URL: {}", url);
			// Reset first so that listeners bound to the ready state see the new page as not ready
			// until its own ready() call arrives.
			isReadyProperty.set(false); // Mark as not ready until page loads
			browser.navigation().loadUrl(url);
			LOG.info("PSS URL loading initiated successfully");
		}
		catch(Exception e)
		{
			int currentRetryCount = retryCount + 1;
			LOG.error("Could not load PSS website (attempt {}/{}): {}", currentRetryCount, maxRetries + 1, e.getMessage(), e);
			
			if(currentRetryCount <= maxRetries)
			{
				LOG.info("Will retry loading PSS...");
				cleanup(); // Clean up before retry
				// The delay grows with each failure: the first one waits 2000 ms before retry 1
				// and the second waits 4000 ms before retry 2; a third failure gives
				// currentRetryCount 3, which exceeds 2, so loading stops.
				PauseTransition pause = new PauseTransition(Duration.millis(2000 * currentRetryCount)); // Increasing delay
				// The retry is wrapped in runLater so that it, and the view rebuild inside it, run
				// on the FX thread.
				pause.setOnFinished(event -> Platform.runLater(() -> attemptLoadWithRetry(url, currentRetryCount, maxRetries)));
				pause.play();
			}
			else
			{
				LOG.error("All retry attempts failed for loading PSS");
				isReadyProperty.set(false);
			}
		}
    }
		
    public void executeJavaScript(final String script)
    {
		executeJavaScript(script, nothing -> {});
	}

	public void executeJavaScript(final String script, final Consumer<?> afterScript)
	{
		// Any unusable state, including a view that was never created, queues the script instead
		// of failing; it runs only after a later ready() from a page.
		if (!isInitialized || !isReadyProperty.get() || browserView == null || browserView.getBrowser() == null || browserView.getBrowser().isClosed())
		{
			LOG.info("Browser not ready, script will be executed when ready");
			pendingScript = script;
			pendingAfterScript = afterScript;
			return;
		}
		
		browserView.getBrowser().mainFrame().ifPresent(frame ->
		{
			LOG.debug("[PSS executeJavascript] Executed script: {}", removeAccessTokenFromLog(script));
			frame.executeJavaScript(script, afterScript);
		});
	}

	private String removeAccessTokenFromLog(final String log)
	{
		if (log == null) return log;
		// Masks the token value before logging; for example {"accessToken":"abc"} becomes
		// {"accessToken":"***"}. A space around the colon does not match, so such text is logged
		// unchanged.
		return log.replaceAll("\"accessToken\":\"[^\"]*\"", "\"accessToken\":\"***\"");
	}
	
	/**
	 * Send a command with data to PSS via JavaScript
	 * @param command the command to execute
	 * @param data the data to send as JSON
	 */
	public void sendCommand(final String command, final Object data)
	{
		LOG.info("[PSS] Sending command: {}", command);
		
		try 
		{
			// For example, command setData with a map {a=1} produces: if (window.setData) {
			// setData({"a":1}); }, so a function missing on the page is skipped silently.
			String jsonResponse = objectMapper.writeValueAsString(data);
			String script = String.format("if (window.%1$s) { %1$s(%2$s); }", 
				escapeJavaScript(command), 
				jsonResponse);
			executeJavaScript(script);
		} 
		catch (Exception e) 
		{
			// This catch also receives the IllegalArgumentException that escapeJavaScript throws
			// for a blank command, so that case is logged as a JSON error as well.
			LOG.error("[PSS] Error converting data to JSON: {}", e.getMessage(), e);
		}
	}

	// Method to handle actions from PSS callback
	void handlePssAction(final PssAction action)
	{
		LOG.info("[PSS] Received action from PSS: {}", action);
		
		if(onPssActionCallback != null)
		{
			onPssActionCallback.accept(action);
		}
	}

	public boolean isLoaded()
	{
		// This reports only browser health and does not check whether the page has called ready();
		// isReadyProperty tracks that.
		return isBrowserHealthy();
	}

	/**
	 * Clean up browser resources and reset state without disposing the engine
	 */
	private void cleanup()
	{
		LOG.info("Cleaning up PSS Browser Context");
		try
		{
			if(browserView != null && browserView.getBrowser() != null && !browserView.getBrowser().isClosed())
			{
				browserView.getBrowser().close();
			}
		}
		catch(Exception e)
		{
			LOG.warn("Error during browser cleanup", e);
		}
		finally
		{
			browserView = null;
			isInitialized = false;
			isReadyProperty.set(false);
			LOG.info("PSS Browser Context cleanup completed");
		}
	}

	/**
	 * Close the browser context and release all resources
	 */
	@Override
	public synchronized void close()
	{
		cleanup();
		LOG.info("PSS Browser Context closed");
		// Note: We don't dispose the browserEngine here
	}

	/**
	 * Check if the browser and page are in a healthy state
	 * @return true if browser is ready for JavaScript execution
	 */
	private boolean isBrowserHealthy()
	{
		return isInitialized && 
			browserView != null && 
			browserView.getBrowser() != null && 
			!browserView.getBrowser().isClosed();
	}
	
	/**
	 * Check if we can safely navigate to a new page
	 * @return true if navigation is safe
	 */
	private boolean canNavigate()
	{
		if(!isBrowserHealthy()) return false;
		
		try
		{
			Browser browser = browserView.getBrowser();
			// A missing main frame means that no document exists yet in which a navigation can be
			// started.
			return browser.mainFrame().isPresent() && browser.navigation() != null;
		}
		catch(Exception e)
		{
			LOG.warn("Browser navigation validation failed", e);
			return false;
		}
	}
	
	/**
	 * Attempt to recover from a browser in error state
	 * @return true if recovery was scheduled
	 */
	private boolean attemptBrowserRecovery()
	{
		LOG.info("Attempting browser recovery...");
		try
		{
			if (browserView != null)
			{
				// Closing the view and waiting one second before rebuilding it on the FX timeline
				// gives Chromium time to release the old browser.
				cleanup();
			}
			isInitialized = false;
			PauseTransition pause = new PauseTransition(Duration.millis(1000));
			pause.setOnFinished(event -> 
			{
				try
				{
					// Get new browser view - this will initialize it
					Optional<BrowserView> newViewOpt = getBrowserView();
					if (newViewOpt.isPresent() && isBrowserHealthy())
					{
						LOG.info("Browser recovery successful");
					}
					else
					{
						LOG.warn("Browser recovery failed - browser still unhealthy");
					}
				} 
				catch (Exception e)
				{
					LOG.error("Browser recovery failed with exception", e);
				}
			});
			pause.play();
			return true;
		}
		catch (Exception e)
		{
			LOG.error("Browser recovery failed with exception", e);
			return false;
		}
	}
	
	/**
	 * Escape JavaScript string to prevent injection
	 * @param str input string
	 * @return escaped string
	 */
	private String escapeJavaScript(final String str)
	{
		// Backslashes are escaped first; if this were done later, the backslashes added for quotes
		// and newlines would be doubled.
		String result = str == null ? "" : str
			.replace("\\", "\\\\")
			.replace("'", "\\'")
			.replace("\"", "\\\"")
			.replace("\n", "\\n")
			.replace("\r", "\\r")
			.trim();
		// Rejects an empty or whitespace-only name, since it would produce invalid script;
		// sendCommand catches this exception.
		if (StringUtils.isBlank(result)) throw new IllegalArgumentException("Input string cannot be null");
		return result;
	}

	/**
	 * Set whether the user has accepted the PSS single sign-on disclaimer
	 * @param accepted true if user accepted the disclaimer
	 */
	public void setDisclaimerAccepted(final boolean accepted)
	{
		disclaimerAccepted = accepted;
		LOG.info("[PSS] Disclaimer acceptance status set to: {}", accepted);
	}
	
	/**
	 * Check if user has accepted the PSS single sign-on disclaimer
	 * @return true if user accepted the disclaimer
	 */
	boolean hasAcceptedDisclaimer()
	{
		return disclaimerAccepted;
	}
	
	/**
	 * Mark disclaimer as accepted and notify any listeners
	 */
	void markDisclaimerAccepted()
	{
		// Unlike setDisclaimerAccepted, this path, used when the page reports acceptance, also
		// notifies the controller through the action callback.
		disclaimerAccepted = true;
		LOG.info("[PSS] Disclaimer marked as accepted, notifying controller");
		// Notify the controller if a callback is set
		if (onPssActionCallback != null)
		{
			onPssActionCallback.accept(new PssAction(PssActionType.DISCLAIMER_ACCEPTED));
		}
	}

	/**
	 * Reset the current patient and indication
	 */
	public void clear()
	{
		patientId = null;
		// Goes through the setter so that indicationPresent also becomes false.
		setIndication(null);
	}

	/**
	 * Static nested class that serves as the JavaScript bridge.
	 */
	@JsAccessible
	public static class PssBrowserObject
	{
		/**
		 * Instances are created per document by the inject callback and exposed to page scripts as
		 * window.java; every public method is callable from JavaScript.
		 */
		private static final Logger LOG = LogManager.getLogger(PssBrowserObject.class);
		
		private final BooleanProperty isReadyProperty;
		private final FXPssBrowserContext context;
		
		@Setter
		private Runnable callWhenReady;
		
		public PssBrowserObject(final BooleanProperty isReadyProperty, final FXPssBrowserContext context)
		{
			this.isReadyProperty = isReadyProperty;
			this.context = context;
		}
		
		/**
		 * Called from PSS JavaScript when the page is ready.
		 */
		@JsAccessible
		public void ready()
		{
			// Calls from JavaScript arrive off the FX thread, so state changes and callbacks are
			// moved onto it.
			Platform.runLater(() ->
			{
				LOG.info("[PSS] Browser page is ready");
				
				isReadyProperty.set(true);
				
				// A failing pending script hook is only logged, so onReadyCallback still runs
				// afterwards.
				if (callWhenReady != null)
				{
					try
					{
						callWhenReady.run();
					}
					catch (Exception e)
					{
						LOG.warn("callWhenReady execution failed", e);
					}
				}
				
				if (context != null && context.onReadyCallback != null)
				{
					context.onReadyCallback.run();
				}
			});
		}
		
		/**
		 * Called from PSS JavaScript to send an action and data back to Java.
		 */
		@JsAccessible
		public void sendToJava(final String action, final String data)
		{
			Platform.runLater(() ->
			{
				LOG.info("[PSS] JavaScript called sendToJava: action={}, data={}", action, data);
				
				if (context != null)
				{
					// An action name that matches no enum constant makes valueOf throw on the FX
					// thread, and no action is delivered.
					PssActionType type = PssActionType.valueOf(action);
					context.handlePssAction(new PssAction(type, data));
				}
			});
		}

		/**
		 * Called from PSS JavaScript to request the patient situation data.
		 */
		@JsAccessible
		public void getPatientSituation(final String json)
		{
			Platform.runLater(() ->
			{
				//get patient situation data for patient id
				if (context != null)
				{
					Long currentPatient = context.getPatientId();
					LOG.info("[PSS] JavaScript requested patient {} data for {}", currentPatient, json);
					// Only the request is forwarded; the controller is expected to look up the
					// data and answer the page, for example through sendCommand.
					context.handlePssAction(new PssAction(PssActionType.REQUEST_PATIENT_DATA, currentPatient, json));
				}
			});
		}
		
		/**
		 * Called from PSS JavaScript to close the modal dialog.
		 */
		@JsAccessible
		public void closePopup()
		{
			Platform.runLater(() ->
			{
				LOG.info("[PSS] JavaScript requested popup close");
				
				if (context != null)
				{
					context.handlePssAction(new PssAction(PssActionType.CLOSE));
				}
			});
		}
		
		/**
		 * Called from PSS JavaScript to get the user's language.
		 * @return Language code ("fr" or "nl")
		 */
		@JsAccessible
		public String getUserLanguage()
		{
			// Unlike the void methods, the value getters run on the calling thread and read
			// context state directly, without runLater.
			if (context != null && context.getLanguage() != null)
			{
				// Only an enum name equal to fr, ignoring case, maps to fr; every other language,
				// like a missing one, yields nl.
				return "fr".equalsIgnoreCase(context.getLanguage().name()) ? "fr" : "nl";
			}
			
			LOG.warn("[PSS] Could not get language, defaulting to 'nl'");
			return "nl";
		}
		
		/**
		 * Returns the environment to use
		 */
		@JsAccessible
		public String getEnvironment()
		{
			return "demo";
		}
		
		/**
		 * Called from PSS JavaScript to get the disclaimer acceptance status.
		 * @return boolean indicating if user has accepted the disclaimer
		 */
		@JsAccessible
		public boolean hasAcceptedDisclaimer()
		{
			if (context != null)
			{
				boolean accepted = context.hasAcceptedDisclaimer();
				LOG.info("[PSS] JavaScript requested disclaimer status: {}", accepted);
				return accepted;
			}
			
			LOG.warn("[PSS] Context not available, returning false for disclaimer status");
			return false;
		}
		
		/**
		 * Called from PSS JavaScript to mark the disclaimer as accepted.
		 */
		@JsAccessible
		public void setDisclaimerAccepted()
		{
			LOG.info("[PSS] JavaScript set disclaimer as accepted");
			Platform.runLater(() ->
			{
				if (context != null)
				{
					context.markDisclaimerAccepted();
				}
			});
		}
		
		/**
		 * Send a user conclusion to Java for processing
		 * @param conclusion json object with the conclusion
		 */
		@JsAccessible
		public void processUserConclusion(final String conclusion)
		{
			Platform.runLater(() ->
			{
				LOG.info("[PSS] JavaScript process User Conclusion: {}", conclusion);
				
				if (context != null)
				{
					//Process User Conclusion
					context.handlePssAction(new PssAction(PssActionType.PRESCRIBE_MEDICATION, conclusion));
				}
			});
		}
		
		/**
		 * General purpose logging from JavaScript.
		 * @param level log level (info, warn, error)
		 * @param message the message to log
		 */
		@JsAccessible
		public void log(final String level, final String message)
		{
			Platform.runLater(() ->
			{
				switch (level != null ? level.toLowerCase() : "info")
				{
					case "error":
						LOG.error("[PSS-JS] {}", message);
						break;
					case "warn":
						LOG.warn("[PSS-JS] {}", message);
						break;
					default:
						LOG.info("[PSS-JS] {}", message);
						break;
				}
			});
		}
		
		/**
		 * Called from PSS JavaScript to get the indication value.
		 * Returns a JSON string with code, system, and age
		 * @return JSON string with indication data or null if not available
		 */
		@JsAccessible
		public String getIndication()
		{
			if (context != null)
			{
				PssCode indication = context.getIndication();
				
				if (indication != null && StringUtils.isNotBlank(indication.code()))
				{
					// For example, code X, system Y and age 5 give
					// {"code":"X","system":"Y","age":5}; a null age is written as the JSON literal
					// null.
					String ageJson = indication.age() == null ? "null" : indication.age().toString();
					LOG.info("[PSS] JavaScript requested indication: {} ({}), age={}", indication.code(), indication.system(), indication.age());
					return String.format("{\"code\":\"%s\",\"system\":\"%s\",\"age\":%s}",
						escapeJson(indication.code()), escapeJson(indication.system()), ageJson);
				}
			}
			
			LOG.info("[PSS] JavaScript requested indication but none is available");
			// Page scripts receive null here, both when no indication is set and when its code is
			// blank.
			return null;
		}
		
		/**
		 * Called from PSS JavaScript to request an access token.
		 * The request is passed on as an action to the callback.
		 */
		@JsAccessible
		public void getAccessToken()
		{
			Platform.runLater(() ->
			{
				LOG.info("[PSS] JavaScript requested access token");
				
				if (context != null)
				{
					context.handlePssAction(new PssAction(PssActionType.REQUEST_PSS_ACCESS_TOKEN));
				}
			});
		}
		
		/**
		 * Helper method to escape JSON strings
		 * @param str the string to escape
		 * @return escaped string for JSON
		 */
		private String escapeJson(final String str)
		{
			// A null system therefore appears as an empty JSON string rather than null.
			if (str == null) return "";
			return str
				.replace("\\", "\\\\")
				.replace("\"", "\\\"")
				.replace("\n", "\\n")
				.replace("\r", "\\r")
				.replace("\t", "\\t");
		}
	}
}
