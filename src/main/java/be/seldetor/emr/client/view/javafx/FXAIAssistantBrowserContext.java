/*
 * Keeps one embedded JxBrowser view of an AI assistant web page, loads its configured URL, and
 * passes state between Java and the page in both directions. Java calls page functions through
 * executeJavaScript. While the browser is unusable, that method holds one script in a queue and
 * runs it once the page reports ready. The page calls back through a BrowserObject placed on
 * window as "java", and it writes into the JavaFX properties held here, mostly on the FX thread.
 * Listeners on those properties stamp consultation times into the metadata, enable or disable the
 * evaluation button of the streamed patient's contact controller, and show or hide the view.
 * getBrowserView builds the view lazily, and cleanup tears it down so that the next call builds a
 * new one.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controller.impl.AbstractContactControllerImpl;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.jxbrowser.preview.PreviewBrowserListener;
import be.seldetor.emr.client.logging.DirectRestLogger;
import be.seldetor.emr.common.dto.ai.MetadataContactAiVO;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.teamdev.jxbrowser.Closeable;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.InjectJsCallback;
import com.teamdev.jxbrowser.js.JsAccessible;
import com.teamdev.jxbrowser.js.JsObject;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import javafx.animation.PauseTransition;
import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.util.Duration;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.DateTime;

/**
 * Singleton context for managing a single browser instance that preloads the AI Assistant website
 * and maintains its state across different views and patient selections.
 */
@Singleton
public class FXAIAssistantBrowserContext implements AutoCloseable {
   private static final Logger LOG = LogManager.getLogger(FXAIAssistantBrowserContext.class);
   /**
    * Used only to turn the diagnostics map into JSON.
    */
   private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();
   /**
    * Read once when the class loads; every fresh load and every retry navigates to this value.
    */
   private static final String AI_ASSISTANT_URL = Configuration.getProperty("browser.careprovider.cavell.url");
   /**
    * Two-placeholder log pattern, filled with the diagnostic reason and the diagnostics JSON.
    */
   private static final String CAVELL_INFO_GP = "[Cavell Info GP] Reason: {}, context: {}";

   /**
    * Becomes true only through BrowserObject.ready(). It is set back to false before each
    * navigation or reload and in cleanup, so it tracks whether the current page has reported
    * ready.
    */
   private final BooleanProperty isReadyProperty = new SimpleBooleanProperty(false);
   /**
    * State as reported by the page. It starts at Idle, and on the Java side only resetStreaming
    * forces it back to Idle.
    */
   private final ObjectProperty<AudioRecordingState> recordingStateProperty = new SimpleObjectProperty<>(AudioRecordingState.Idle);
   /**
    * Patient id held as a string. Null or blank means nothing is being streamed. Where it is used
    * as a map key it goes through UUID.fromString, so it must be a valid UUID text.
    */
   private final StringProperty streamingForPatientIdProperty = new SimpleStringProperty();
   /**
    * Set by setPatientData. It drives view visibility and picks the target of openCompanionPlans.
    */
   private final ObjectProperty<UUID> patientInViewProperty = new SimpleObjectProperty<>();
   /**
    * Holds the height reported by the page plus 10.
    */
   private final IntegerProperty containerHeightProperty = new SimpleIntegerProperty(0);
   /**
    * Last patient id for which the page reported SOEP content; patientResourceIdMatches compares
    * against it.
    */
   private final StringProperty patientResourceIdSoepProperty = new SimpleStringProperty();
   private final BooleanProperty autoSplitResultsProperty = new SimpleBooleanProperty();
   private final Context context;
   private final PreviewBrowserEngine browserEngine;
   private final DirectRestLogger directRestLogger;
   /**
    * Consultation timestamps for the current recording. The recording-state listener rebuilds it
    * on every non-Idle state and clears it on Idle.
    */
   private final ObjectProperty<MetadataContactAiVO> metadataProperty = new SimpleObjectProperty<>();
   /**
    * Controllers keyed by patient. setPatientData adds them, and resetStreaming removes the
    * streamed patient's entry. The same map instance is handed to every BrowserObject, so page
    * callbacks see the same entries.
    */
   private final Map<UUID, AbstractContactControllerImpl> contactControllerMap = new HashMap<>();
   /**
    * Time of the last startStreaming call that got past the first guards; it drives the 10-second
    * debounce.
    */
   private LocalDateTime lastStreamingTimestamp = null;

   /**
    * Null until getBrowserView succeeds, and null again after cleanup.
    */
   private BrowserView browserView;
   /**
    * When false, the next getBrowserView call builds a new view; cleanup and failed initialization
    * both leave it false.
    */
   private boolean isInitialized = false;
   /**
    * There is a single queue slot, so a second call made before the page is ready replaces this
    * script and its callback.
    */
   private String pendingScript = null;
   private Consumer<?> pendingAfterScript = null;

   @Inject
   public FXAIAssistantBrowserContext(final PreviewBrowserEngine browserEngine, final Context context,
                                       final DirectRestLogger directRestLogger) {
      this.browserEngine = browserEngine;
      this.context = context;
      this.directRestLogger = directRestLogger;

      LOG.info("AI Assistant Browser Context created");

      // Each non-Idle state copies the existing metadata and adds at most one timestamp: Recording
      // sets consultationStart, GeneratingSoep sets consultationSoepStart and Finished sets
      // consultationEnd. Any other state rebuilds the metadata unchanged. Idle wipes everything,
      // so the next recording starts from an empty builder.
      recordingStateProperty.addListener((observable, oldValue, newValue) -> {
         if (newValue == AudioRecordingState.Idle) {
            metadataProperty.set(null);
            return;
         }

         final MetadataContactAiVO.MetadataContactAiVOBuilder builder;
         // toBuilder keeps the earlier stamps, so Recording, then GeneratingSoep, then Finished
         // leaves all three times in one object.
         if (metadataProperty.get() != null) {
            builder = metadataProperty.get().toBuilder();
         } else {
            builder = MetadataContactAiVO.builder();
         }

         if (newValue == AudioRecordingState.Recording) {
            builder.consultationStart(LocalDateTime.now());
         }

         if (newValue == AudioRecordingState.GeneratingSoep) {
            builder.consultationSoepStart(LocalDateTime.now());
         }

         if (newValue == AudioRecordingState.Finished) {
            builder.consultationEnd(LocalDateTime.now());
         }

         metadataProperty.set(builder.build());
      });

      // Visibility is recomputed only from this listener and the streaming-id listener; a
      // recording-state change alone does not call showHideBrowser.
      patientInViewProperty.addListener((observable, oldValue, newValue) -> showHideBrowser());

      // A change of streamed patient affects both that patient's evaluation button and whether the
      // view is shown.
      streamingForPatientIdProperty.addListener((observable, oldValue, newValue) -> {
         notifyDisableListeners();
         showHideBrowser();
      });

      // Second listener on the same property; it keeps the streamed patient's evaluation button in
      // step with every state change.
      recordingStateProperty.addListener((observable, oldValue, newValue) -> notifyDisableListeners());
   }

   private void showHideBrowser() {
      // getBrowserView below may create and initialize the browser as a side effect of a
      // visibility update.
      final boolean show = determineBrowserVisibility();

      getBrowserView().ifPresent(view -> {
         view.setVisible(show);
         // setManaged is set along with setVisible so that a hidden view also gives up its layout
         // space.
         view.setManaged(show);
      });
   }

   /**
    * Determines whether the AI Assistant browser should be visible based on current state.
    *
    * @return true if the browser should be visible, false otherwise.
    */
   private boolean determineBrowserVisibility() {
      // Example: streaming "A" while viewing patient B in state Recording hides the view. The same
      // setup in state Finished shows it, and so does viewing A itself. If no patient is in view,
      // the id is null, so it differs from "A" and the view is hidden while the state is active.
      final String currentPatientStreaming = streamingForPatientIdProperty.get();
      final String currentPatientInView = Optional.ofNullable(patientInViewProperty.get()).map(UUID::toString).orElse(null);
      final AudioRecordingState currentState = recordingStateProperty.get();

      // Hide browser if:
      // We're streaming for a patient AND we're currently viewing a different patient
      // AND the recording state is neither Idle nor Finished
      if (StringUtils.isNotBlank(currentPatientStreaming) && currentState != AudioRecordingState.Idle && currentState != AudioRecordingState.Finished && !StringUtils.equals(currentPatientStreaming, currentPatientInView)) {
         return false;
      }

      // Show browser otherwise
      return true;
   }

   private void notifyDisableListeners() {
      // Only the streamed patient's controller is touched. Nothing happens if no patient is
      // streamed or no controller is registered for that id.
      final String currentPatientId = streamingForPatientIdProperty.get();

      if (StringUtils.isNotBlank(currentPatientId)) {
         final AbstractContactControllerImpl controllerImpl = this.contactControllerMap.get(UUID.fromString(currentPatientId));
         if (controllerImpl != null) {
            controllerImpl.setDisableEvaluationButton(shouldDisable());
         }
      }
   }

   public boolean shouldDisable() {
      final AudioRecordingState currentState = recordingStateProperty.get();

      // Every state except Idle, Finished and IdleMicrophoneNeeded counts as active and disables
      // the button.
      return currentState != AudioRecordingState.Idle && currentState != AudioRecordingState.Finished && currentState != AudioRecordingState.IdleMicrophoneNeeded;
   }

   public boolean shouldDisableForPatientId(final UUID patientResourceId) {
      if (patientResourceId == null) {
         return false;
      }

      final String currentPatientId = streamingForPatientIdProperty.get();
      // True only for the patient currently streamed, and only while shouldDisable holds. A null
      // streaming id never matches.
      return patientResourceId.toString().equals(currentPatientId) && shouldDisable();
   }

   public boolean isAIAssistantEnabled() {
      // Read from the main local context on every call, so a setting change takes effect at once.
      return context.getMainLocalContext().isAiAssistantEnabled();
   }

   public IntegerProperty containerHeightProperty() {
      return containerHeightProperty;
   }

   public BooleanProperty autoSplitResultsProperty() {
      return autoSplitResultsProperty;
   }

   public boolean isAiContactActiveForPatient(final UUID patientResourceId) {
      if (patientResourceId == null) {
         return false;
      }
      final AudioRecordingState state = recordingStateProperty().get();
      // Uses a fixed list of four active states, whereas shouldDisable treats every state except
      // three as active. The two checks can therefore disagree for any other state.
      return isAIAssistantEnabled() &&
            patientResourceId.toString().equals(streamingForPatientIdProperty.get()) &&
            (state == AudioRecordingState.Recording || state == AudioRecordingState.Paused || state == AudioRecordingState.Processing || state == AudioRecordingState.GeneratingSoep);
   }

   /**
    * Gets the BrowserView for integration into JavaFX scene, initializing if needed.
    * This method ensures the browser is properly initialized before returning the view.
    *
    * @return Optional containing the BrowserView, empty if initialization failed
    */
   public Optional<BrowserView> getBrowserView() {
      // Initialization runs on the first call and again after cleanup. Every early return keeps
      // isInitialized false, so the next call tries again.
      if (!isInitialized) {
         try {
            LOG.info("Initializing AI Assistant Browser Context");

            if (browserEngine == null) {
               LOG.error("Browser engine is null");
               return Optional.empty();
            }

            // The listener passed here overrides nothing.
            this.browserView = browserEngine.getBrowserView(new PreviewBrowserListener() {});

            if (this.browserView == null) {
               LOG.error("Failed to create browser view");
               return Optional.empty();
            }

            this.browserView.autosize();

            final Browser browser = browserView.getBrowser();
            if (browser == null) {
               LOG.error("Failed to get browser from browser view");
               return Optional.empty();
            }

            // This callback runs for each loaded document before its scripts. Every load or reload
            // therefore gets a fresh BrowserObject on window.java that is wired to this context's
            // properties.
            browser.set(InjectJsCallback.class, params -> {
               params.frame().executeJavaScript("window", windowObj -> {
                  final JsObject window = (JsObject) windowObj;

                  // The same property instances and the shared controller map are passed in, so
                  // writes from the page land directly in this context's state.
                  final BrowserObject browserObject = new BrowserObject(
                        recordingStateProperty,
                        streamingForPatientIdProperty,
                        containerHeightProperty,
                        patientResourceIdSoepProperty,
                        autoSplitResultsProperty,
                        contactControllerMap,
                        isReadyProperty);

                  // Once the page reports it is ready, run the script that was queued while it was loading
                  browserObject.setCallWhenReady(() -> {
                     // Runs only when a script was queued by executeJavaScript while the browser
                     // was unusable and the browser is still open; otherwise ready() just sets the
                     // flag.
                     if (pendingScript != null && !browser.isClosed()) {
                        browser.mainFrame().ifPresent(frame -> {
                           LOG.info("[Async executeJavascript completed] Page is ready, executing pending script: {}", pendingScript);
                           window.frame().executeJavaScript(pendingScript, nothing -> {
                              // The callback is read and both fields are cleared before the
                              // callback runs. A script that the callback itself queues is
                              // therefore kept, not wiped.
                              final Consumer<?> after = pendingAfterScript;
                              pendingScript = null;
                              pendingAfterScript = null;
                              try {
                                 if (after != null) {
                                    after.accept(null);
                                 }
                              } finally {
                                 LOG.info("[Async executeJavascript completed] Pending script executed");
                              }
                           });
                        });
                     }
                  });

                  // The page's openCompanionPlans request is routed to this context's method,
                  // which looks up the patient in view.
                  browserObject.setOpenCompanionPlansHandler(this::openCompanionPlans);

                  window.putProperty("java", browserObject);
               });
               // Lets the page load continue after window.java has been set.
               return InjectJsCallback.Response.proceed();
            });

            // Set only after every step above has succeeded.
            this.isInitialized = true;
            LOG.info("AI Assistant Browser Context initialized successfully");

         } catch (Exception e) {
            LOG.error("Failed to initialize AI Assistant Browser Context", e);
            // Any exception returns the context to the uninitialized state, so a later call starts
            // over.
            this.browserView = null;
            this.isInitialized = false;
            return Optional.empty();
         }
      }

      return Optional.ofNullable(browserView);
   }

   /**
    * Loads the AI Assistant website if not already loaded.
    */
   public void loadAIAssistant() {
      if (!isAIAssistantEnabled()) {
         LOG.info("AI Assistant is not enabled");
         return;
      }
      // The "/cavell" substring check on the current URL stops a page that is already open from
      // being reloaded on each call.
      if (isBrowserHealthy() && browserView.getBrowser().url().contains("/cavell")) {
         LOG.info("AI Assistant URL is already loaded: {}", browserView.getBrowser().url());
         return;
      }

      // A retry limit of 2 gives at most three attempts in total.
      attemptLoadWithRetry(0, 2); // Allow up to 2 retries
   }

   /**
    * Helper method to attempt loading with retry logic.
    */
   private void attemptLoadWithRetry(final int retryCount, final int maxRetries) {
      if (retryCount > 0) {
         LOG.info("Retry attempt {} of {} for loading AI Assistant", retryCount, maxRetries);
      }

      try {
         // Ensure browser is initialized
         BrowserView view = getBrowserView().orElseThrow(() ->
               new IllegalStateException("Browser view not available"));

         // Validate browser is in a good state before navigation
         if (!canNavigate()) {
            LOG.warn("Browser not ready for navigation, attempting recovery...");
            // If recovery is scheduled, cleanup has cleared isInitialized, so the getBrowserView
            // call below builds a new view at once. The delayed step in attemptBrowserRecovery
            // only logs the outcome.
            if (!attemptBrowserRecovery()) {
               throw new IllegalStateException("Browser recovery failed");
            }
            // Refresh reference after recovery
            view = getBrowserView().orElseThrow(() ->
                  new IllegalStateException("Browser view not available"));
         }

         LOG.info("Loading AI Assistant URL: {}", AI_ASSISTANT_URL);
         // Cleared before navigating, so only the new page's ready() call sets it again. That call
         // also runs any queued script.
         this.isReadyProperty.set(false);

         view.getBrowser().navigation().loadUrl(AI_ASSISTANT_URL);

         LOG.info("AI Assistant URL loading initiated successfully");

      } catch (Exception e) {
         LOG.error("Could not load AI Assistant website (attempt {}/{}): {}",
                   retryCount + 1, maxRetries + 1, e.getMessage(), e);

         // Example with a limit of 2: attempt 0 fails and waits 2000 ms, attempt 1 fails and waits
         // 4000 ms, and attempt 2 fails and gives up. The log shows attempts 1/3 to 3/3.
         if (retryCount < maxRetries) {
            LOG.info("Will retry loading AI Assistant...");
            // Clean up and retry after a growing delay
            cleanup();
            PauseTransition pause = new PauseTransition(Duration.millis(2000 * (retryCount + 1)));
            // The next attempt runs on the JavaFX application thread once the pause ends.
            pause.setOnFinished(event -> Platform.runLater(() ->
                  attemptLoadWithRetry(retryCount + 1, maxRetries)));
            pause.play();
         } else {
            LOG.error("All retry attempts failed for loading AI Assistant");
            // After the last attempt the failure is only logged and the page stays marked not
            // ready.
            this.isReadyProperty.set(false);
            // Don't re-throw the exception to prevent breaking the application
            // Just log it and let the application continue
         }
      }
   }

   /**
    * Reloads the currently loaded AI Assistant page.
    */
   public void reload() {
      LOG.info("Reloading AI Assistant, isInitialized: {}, browserView: {}, browserView.getBrowser(): {}, browserView.getBrowser().isClosed(): {}",
               isInitialized,
               browserView,
               Optional.ofNullable(browserView).map(BrowserView::getBrowser).orElse(null),
               Optional.ofNullable(browserView).map(BrowserView::getBrowser).map(Closeable::isClosed).orElse(false));

      // Reload is used only for a healthy browser that already shows the assistant URL. Every
      // other case goes through loadAIAssistant, which also applies the enabled check.
      if (isBrowserHealthy() && browserView.getBrowser().url().contains("/cavell")) {
         try {
            if (canNavigate()) {
               // Cleared before reloading, so ready() from the reloaded page sets it again.
               this.isReadyProperty.set(false);
               browserView.getBrowser().navigation().reload();
               LOG.info("AI Assistant reloaded successfully");
               return;
            }
            LOG.warn("Browser not ready for reload, will attempt fresh load");
         } catch (Exception e) {
            LOG.warn("Reload failed, will attempt fresh load", e);
         }
      }

      // Fall back to loading AI Assistant fresh
      LOG.info("Falling back to fresh load of AI Assistant");
      loadAIAssistant();
   }

   /**
    * Checks if the AI Assistant page is currently loaded.
    *
    * @return true if the page is loaded, false otherwise
    */
   public boolean isLoaded() {
      // Reports browser health only; it checks neither the URL nor isReadyProperty.
      return isBrowserHealthy();
   }

   /**
    * Closes the browser and resets the initialization and ready state so the browser can be reinitialized.
    */
   private void cleanup() {
      LOG.info("Cleaning up AI Assistant Browser Context");
      // The finally block resets the fields even if close throws. pendingScript is left untouched,
      // so a queued script still runs when a new page reports ready.
      try {
         if (browserView != null && browserView.getBrowser() != null && !browserView.getBrowser().isClosed()) {
            browserView.getBrowser().close();
         }
      } catch (Exception e) {
         LOG.warn("Error during browser cleanup", e);
      } finally {
         browserView = null;
         isInitialized = false;
         isReadyProperty.set(false);
         LOG.info("AI Assistant Browser Context cleanup completed");
      }
   }

   /**
    * Closes the browser context and cleans up all resources.
    */
   @Override
   public synchronized void close() {
      // Also used through AutoCloseable; the same cleanup path is used between retries.
      cleanup();
      LOG.info("AI Assistant Browser Context closed");
   }

   private void executeJavaScript(final String script, final Consumer<?> afterScript) {
      // If the browser is unusable or the page has not yet reported ready, the script is queued
      // and a load is started when needed. Otherwise the script runs at once in the main frame.
      // Nothing runs if no main frame is present.
      if (!isInitialized || browserView == null || browserView.getBrowser() == null || browserView.getBrowser().isClosed() || !isReadyProperty.get()) {
         LOG.info("Browser not ready, loading AI Assistant first");
         this.pendingScript = script;
         this.pendingAfterScript = afterScript;
         loadAIAssistant();
         return;
      }

      browserView.getBrowser().mainFrame().ifPresent(frame -> {
         LOG.debug("[Async executeJavascript] Executed script: {}", script);
         // Runs asynchronously; afterScript receives the script's result when execution completes.
         frame.executeJavaScript(script, afterScript);
      });
   }

   private void executeJavaScript(final String script) {
      // Uses a no-op callback so callers that need no result can use the one-argument form.
      executeJavaScript(script, nothing -> {
      });
   }

   public boolean patientResourceIdMatches(final UUID patientResourceId) {
      if (patientResourceId == null) {
         LOG.warn("patientResourceId is null in patientResourceIdMatches");
         return false;
      }
      // Compares against the last SOEP-reported id, not the streamed id or the patient in view.
      return patientResourceId.toString().equals(this.patientResourceIdSoepProperty.get());
   }

   public boolean canStartStreamingForPatientId(final UUID patientResourceId) {
      if (patientResourceId == null) {
         LOG.warn("patientResourceId is null in canStartStreamingForPatientId");
         return false;
      }
      final AudioRecordingState currentState = recordingStateProperty.get();
      final String currentPatientId = streamingForPatientIdProperty.get();

      // Example: with state Finished while streaming A, a request for A returns false and a
      // request for B returns true. In Recording, every request returns false.
      return (currentState == AudioRecordingState.Idle || currentState == AudioRecordingState.Finished) && !patientResourceId.toString().equals(currentPatientId);
   }

   public void resetStreamingForPatientId(final UUID patientResourceId) {
      if (patientResourceId == null) {
         LOG.warn("patientResourceId is null in resetStreamingForPatientId");
         return;
      }
      // Resets when nothing is streamed or when this patient is the one streamed; another
      // patient's stream is left running.
      if (this.streamingForPatientIdProperty.isEmpty().get() || patientResourceId.toString().equals(this.streamingForPatientIdProperty.get())) {
         this.resetStreaming();
      }
   }

   /**
    * Opens the companion plans for the patient currently in view. Requested from the embedded
    * AI Assistant page.
    */
   void openCompanionPlans() {
      final UUID patientResourceId = this.patientInViewProperty.get();
      // Nothing opens unless a patient is in view and setPatientData registered a controller for
      // it.
      final AbstractContactControllerImpl contactController = patientResourceId != null ? this.contactControllerMap.get(patientResourceId) : null;

      if (contactController == null) {
         LOG.info("Open companion plans requested, ignored: no contact for the patient in view ({})", patientResourceId);
         return;
      }

      contactController.openCompanionPlans();
   }

   public MetadataContactAiVO getAIMetadata() {
      return this.metadataProperty.get();
   }

   /**
    * The guards run in this order: feature enabled, monthly limit, null id, debounce, then state.
    */
   public void startStreaming(final UUID patientResourceId, final String patientLanguage, final String patientGender, final boolean limitReached) {
      if (!this.context.getMainLocalContext().isAiAssistantEnabled()) {
         LOG.info("AI Assistant is not enabled");
         return;
      }

      if (limitReached) {
         LOG.info("User has reached its monthly AI assisted contacts");
         return;
      }

      if (patientResourceId == null) {
         LOG.warn("patientResourceId is null in startStreaming");
         return;
      }

      // Ignore repeated start requests within 10 seconds
      final LocalDateTime now = LocalDateTime.now();
      if (this.lastStreamingTimestamp != null) {
         // getSeconds truncates, so a call 9.9 s after the last one counts as 9 and is ignored.
         if (java.time.Duration.between(this.lastStreamingTimestamp, now).getSeconds() < 10) {
            LOG.info("startStreaming debounced for patientResourceId: {} ({}ms since last)", patientResourceId, java.time.Duration.between(this.lastStreamingTimestamp, now).getSeconds());
            return;
         }
      }
      // The timestamp is stamped before the state check, so even a call that
      // canStartStreamingForPatientId rejects restarts the 10-second window. Example: a call at 0
      // s passes, a call at 7 s is ignored and leaves the stamp alone, and a call at 12 s passes.
      this.lastStreamingTimestamp = now;

      if (!canStartStreamingForPatientId(patientResourceId)) {
         LOG.info("Streaming cannot be started for patient ID: {}, current state: {}, current patient ID: {}",
               patientResourceId, recordingStateProperty.get(), streamingForPatientIdProperty.get());
         return;
      }

      // UUID text contains only hex digits and hyphens, so it is quoted without escaping. Language
      // and gender are lowercased and escaped, with fixed defaults when null. Example: language
      // "FR" and a null gender give window.cavellStartStreaming('<id>', 'fr', 'unknown').
      final String toExecute = String.format("window.cavellStartStreaming(%s, %s, %s)", "'" + patientResourceId + "'", patientLanguage != null ? "'" + StringEscapeUtils.escapeEcmaScript(patientLanguage.toLowerCase()) + "'" : "'nl'", patientGender != null ? "'" + StringEscapeUtils.escapeEcmaScript(patientGender.toLowerCase()) + "'" : "'unknown'");
      executeJavaScript(toExecute);
   }

   public void setPatientData(final UUID patientResourceId, final AbstractContactControllerImpl contactController, final Consumer<?> afterNavigateToPatient) {
      LOG.info("[Cavell Info GP] Setting patient data for patientResourceId: {}", patientResourceId);

      if (patientResourceId == null) {
         LOG.info("[Cavell Info GP] PatientResourceId is null in setPatient");
         directRestLogger.info("[Cavell Info GP] PatientResourceId is null in setPatient");
         return;
      }

      // A repeat call for the same patient replaces the stored controller.
      this.contactControllerMap.put(patientResourceId, contactController);
      // The patient-in-view listener updates visibility, which may initialize the browser.
      this.patientInViewProperty.set(patientResourceId);
      // The result is ignored; the call only logs diagnostics when the browser is unhealthy.
      checkBrowserHealth(true);
      // afterNavigateToPatient runs when this script finishes, or after the queued copy runs once
      // the page is ready.
      executeJavaScript(String.format("window.navigateToPatient('%s')", patientResourceId), afterNavigateToPatient);
   }

   public String getNameForPatientResourceId(final UUID patientResourceId) {
      if (patientResourceId == null) {
         LOG.warn("patientResourceId is null in getNameForPatientResourceId");
         // Returns an empty string both for a null id and for a patient with no registered
         // controller or patient.
         return "";
      }

      final AbstractContactControllerImpl abstractContactController = this.contactControllerMap.get(patientResourceId);
      if (abstractContactController != null) {
         final FXPatient patient = abstractContactController.getPatient();
         if (patient != null) {
            // Builds the name as first name, one space, then last name.
            return patient.getPerson().getFirstName() + " " + patient.getPerson().getLastName();
         }
      }

      return "";
   }

   public void pauseAudioStream() {
      // Like the other page commands below, this is queued and starts a load if the browser is
      // unusable, and it then replaces any script already queued.
      executeJavaScript("window.cavellPauseAudioStream()");
   }

   public void resumeAudioStream() {
      executeJavaScript("window.cavellResumeAudioStream()");
   }

   public void stopStreaming() {
      executeJavaScript("window.cavellStopStreaming()");
   }

   public void resetStreamingUi() {
      executeJavaScript("window.cavellResetStreaming()");
   }

   public void resetStreaming() {
      // Setting Idle also clears the metadata through the constructor's listener.
      this.recordingStateProperty.set(AudioRecordingState.Idle);

      // Remove the controller for the patient whose streaming is being reset
      if (StringUtils.isNotBlank(streamingForPatientIdProperty.get())) {
         // Removes the streamed patient's controller, so later page callbacks for that
         // patient find no controller.
         this.contactControllerMap.remove(UUID.fromString(streamingForPatientIdProperty.get()));
      }

      this.streamingForPatientIdProperty.set(null);

      executeJavaScript("window.cavellResetStreaming()");
   }

   public void clearAiCounterCache() {
      try {
         // Only synchronous failures are caught here; the script itself runs asynchronously or is
         // queued.
         executeJavaScript("window.clearAiCounterCache()");
      } catch (Exception e) {
         LOG.info("Something went wrong while trying to clear the ai counter cache", e);
      }
   }

   public ObjectProperty<AudioRecordingState> recordingStateProperty() {
      return recordingStateProperty;
   }

   public StringProperty streamingForPatientIdProperty() {
      return streamingForPatientIdProperty;
   }

   public ObjectProperty<MetadataContactAiVO> metadataProperty() {
      return metadataProperty;
   }

   public BooleanProperty isReadyProperty() {
      return isReadyProperty;
   }

   public ObjectProperty<UUID> patientInViewProperty() {
      return patientInViewProperty;
   }

   /**
    * Checks if the browser is in a healthy state and can continue operating.
    *
    * @return true if browser is healthy, false otherwise
    */
   public boolean checkBrowserHealth(final boolean otelLog) {
      // Unlike isBrowserHealthy, this ignores isInitialized. otelLog decides whether the unhealthy
      // diagnostics go to directRestLogger or only to the local log.
      final boolean healthy = browserView != null &&
                              browserView.getBrowser() != null &&
                              !browserView.getBrowser().isClosed();
      LOG.info("checkBrowserHealth: healthy={}, browserView={}, browserView.getBrowser()={}, browserView.getBrowser().isClosed()={}",
               healthy,
               browserView,
               Optional.ofNullable(browserView).map(BrowserView::getBrowser),
               Optional.ofNullable(browserView).map(BrowserView::getBrowser).map(Closeable::isClosed).orElse(false));
      if (!healthy) {
         logAIAssistantDiagnostics("browser-unhealthy", otelLog);
      }
      return healthy;
   }

   /**
    * Checks whether the browser is initialized and still open.
    *
    * @return true if browser is healthy, false otherwise
    */
   private boolean isBrowserHealthy() {
      // All four conditions are needed; a view can exist while isInitialized is false, for example
      // during recovery.
      return this.isInitialized &&
             this.browserView != null &&
             this.browserView.getBrowser() != null &&
             !this.browserView.getBrowser().isClosed();
   }

   /**
    * Validates if browser is in a state that allows navigation.
    *
    * @return true if browser can navigate, false otherwise
    */
   private boolean canNavigate() {
      if (!isBrowserHealthy()) {
         return false;
      }

      try {
         final Browser browser = this.browserView.getBrowser();
         // Requires a main frame and a navigation object besides general health; any exception
         // while checking counts as not navigable.
         return browser.mainFrame().isPresent() && browser.navigation() != null;
      } catch (Exception e) {
         LOG.warn("Browser navigation validation failed", e);
         return false;
      }
   }

   /**
    * Attempts to recover a problematic browser state by closing it and reinitializing it after a short delay.
    *
    * @return true if the recovery was scheduled, false if it failed with an exception
    */
   private boolean attemptBrowserRecovery() {
      LOG.info("Attempting browser recovery...");
      try {
         if (this.browserView != null) {
            // cleanup already clears isInitialized; the assignment below also covers the case
            // where no view exists.
            cleanup();
         }
         this.isInitialized = false;

         PauseTransition pause = new PauseTransition(Duration.millis(1000));
         // After one second this calls getBrowserView. If the caller has already rebuilt the view,
         // that call returns it without change, so this step only logs the result.
         pause.setOnFinished(event -> {
            try {
               Optional<BrowserView> newViewOpt = getBrowserView();
               if (newViewOpt.isPresent() && isBrowserHealthy()) {
                  LOG.info("Browser recovery successful");
               } else {
                  LOG.warn("Browser recovery failed - browser still unhealthy");
               }
            } catch (Exception e) {
               LOG.error("Browser recovery failed with exception", e);
            }
         });
         pause.play();

         // True means recovery was scheduled, not that it succeeded.
         return true;

      } catch (Exception e) {
         LOG.error("Browser recovery failed with exception", e);
         return false;
      }
   }

   /**
    * Returns a health status string for debugging and monitoring.
    *
    * @return Human-readable status of browser health
    */
   public String getHealthStatus() {
      // Checks run from broadest to narrowest, so the first failing condition is the one reported.
      if (!isAIAssistantEnabled()) {
         return "AI Assistant is disabled";
      }
      if (!isBrowserHealthy()) {
         return "Browser is not healthy";
      }
      if (!canNavigate()) {
         return "Browser cannot navigate";
      }
      return "AI Assistant is healthy and ready";
   }

   /**
    * Logs a diagnostic snapshot of the AI Assistant state to directRestLogger.
    */
   public void logAIAssistantDiagnostics(final String reason) {
      // The one-argument form always sends to directRestLogger with flushing; the two-argument
      // form never flushes.
      logAIAssistantDiagnostics(reason, true, true);
   }

   public void logAIAssistantDiagnostics(final String reason, final boolean otelLog) {
      logAIAssistantDiagnostics(reason, otelLog, false);
   }

   public void logAIAssistantDiagnostics(final String reason, final boolean otelLog, final boolean flush) {
      try {
         // A HashMap, so the key order in the JSON is not fixed.
         final Map<String, Object> diagnostics = new HashMap<>();

         diagnostics.put("timestamp", DateTime.now().toDateTimeISO().toString());
         diagnostics.put("reason", reason);

         diagnostics.put("enabled", isAIAssistantEnabled());
         diagnostics.put("initialized", isInitialized);
         diagnostics.put("ready", Optional.ofNullable(isReadyProperty.get()).orElse(false));
         diagnostics.put("hasBrowser", browserView != null);
         diagnostics.put("isBrowserClosed", browserView != null && browserView.getBrowser() != null && browserView.getBrowser().isClosed());
         diagnostics.put("healthy", isBrowserHealthy());
         diagnostics.put("canNavigate", canNavigate());
         // The URL is read only for a healthy browser, and safeGetUrl returns null on any
         // exception.
         diagnostics.put("url", isBrowserHealthy() ? safeGetUrl() : null);
         diagnostics.put("hasEngine", browserEngine != null);
         diagnostics.put("engineClass", browserEngine != null ? browserEngine.getClass().getSimpleName() : null);
         // Records only whether a script is queued, never its content.
         diagnostics.put("pendingScript", pendingScript != null);

         diagnostics.put("containerHeight", containerHeightProperty.get());
         diagnostics.put("streamingForPatientId", streamingForPatientIdProperty.get());
         diagnostics.put("patientInView", Optional.ofNullable(patientInViewProperty.get()).map(UUID::toString).orElse(null));
         diagnostics.put("soepPatientId", patientResourceIdSoepProperty.get());
         diagnostics.put("autoSplitResults", Optional.ofNullable(autoSplitResultsProperty.get()).orElse(false));
         diagnostics.put("recordingState", Optional.ofNullable(recordingStateProperty.get()).map(Enum::name).orElse(null));

         // Only JSON serialization errors are caught; runtime exceptions from the getters above
         // propagate to the caller.
         final String diagnosticsJson = OBJECT_MAPPER.writeValueAsString(diagnostics);
         if (otelLog) {
            if (flush) {
               // With flush set, the variant of directRestLogger.info that takes a leading true is
               // used.
               directRestLogger.info(CAVELL_INFO_GP, true, reason, diagnosticsJson);
            } else {
               directRestLogger.info(CAVELL_INFO_GP, reason, diagnosticsJson);
            }
         } else {
            // With otelLog false the diagnostics stay in the local log.
            LOG.info(CAVELL_INFO_GP, reason, diagnosticsJson);
         }
      } catch (JsonProcessingException e) {
         LOG.warn("Failed to emit AI Assistant diagnostics", e);
      }
   }

   private String safeGetUrl() {
      try {
         return this.browserView != null && this.browserView.getBrowser() != null ? this.browserView.getBrowser().url() : null;
      } catch (Exception e) {
         return null;
      }
   }

   @JsAccessible
   public static class BrowserObject {
      private final ObjectProperty<AudioRecordingState> recordingStateProperty;
      private final StringProperty streamingForPatientIdProperty;
      private final IntegerProperty containerHeightProperty;
      private final StringProperty patientResourceIdSoepProperty;
      private final BooleanProperty isReadyProperty;
      private final BooleanProperty autoSplitResultsProperty;
      private final Map<UUID, AbstractContactControllerImpl> contactControllerMap;
      /**
       * Set through setCallWhenReady before the object is put on window, so the page cannot call
       * ready() before this is set.
       */
      private Runnable callWhenReady;
      private Runnable openCompanionPlansHandler;

      public BrowserObject(final ObjectProperty<AudioRecordingState> recordingStateProperty,
                           final StringProperty streamingForPatientIdProperty,
                           final IntegerProperty containerHeightProperty,
                           final StringProperty patientResourceIdSoepProperty,
                           final BooleanProperty autoSplitResultsProperty,
                           final Map<UUID, AbstractContactControllerImpl> contactControllerMap,
                           final BooleanProperty isReadyProperty) {
         this.recordingStateProperty = recordingStateProperty;
         this.streamingForPatientIdProperty = streamingForPatientIdProperty;
         this.containerHeightProperty = containerHeightProperty;
         this.patientResourceIdSoepProperty = patientResourceIdSoepProperty;
         this.autoSplitResultsProperty = autoSplitResultsProperty;
         this.contactControllerMap = contactControllerMap;
         this.isReadyProperty = isReadyProperty;
      }

      @JsAccessible
      public void ready() {
         // Sets the flag before running callWhenReady, so listeners on isReadyProperty see true
         // before the queued script runs.
         Platform.runLater(() -> {
            LOG.info("Browser is ready");
            this.isReadyProperty.set(true);
            if (callWhenReady != null) {
               try {
                  callWhenReady.run();
               } catch (Exception e) {
                  LOG.warn("callWhenReady execution failed", e);
               }
            }
         });
      }

      @JsAccessible
      public void recordingStateChanged(final String state) {
         Platform.runLater(() -> {
            if (state != null) {
               // A null state is ignored; any other text goes through
               // AudioRecordingState.fromString.
               recordingStateProperty.set(AudioRecordingState.fromString(state));
            }
         });
      }

      @JsAccessible
      public void streamingForPatientIdChanged(final String patientId) {
         Platform.runLater(() -> {
            LOG.info("Streaming for patient ID changed to: {}", patientId);
            // A null id is ignored, so the page cannot clear the streamed patient; on the Java
            // side only resetStreaming sets it to null.
            if (patientId != null) {
               streamingForPatientIdProperty.set(patientId);
            }
         });
      }

      @JsAccessible
      public void containerHeightChanged(final int height) {
         Platform.runLater(() -> {
            // Adds 10 to the page's height; a report of 300 stores 310.
            containerHeightProperty.set(height + 10);
         });
      }

      @JsAccessible
      public void patientResourceIdChanged(final String patientResourceId) {
         // Only logs; no property is updated.
         Platform.runLater(() -> {
            LOG.info("Patient resource ID changed to: {}", patientResourceId);
         });
      }

      @JsAccessible
      public void soepStateChanged(final String patientResourceId, final String contactId, final String soep) {
         // Merging runs on the FX thread, queued before the runLater below. A blank id skips the
         // merge, and a non-UUID id makes UUID.fromString throw.
         Platform.runLater(() -> {
            if (StringUtils.isNotBlank(patientResourceId)) {
               final AbstractContactControllerImpl contactController = this.contactControllerMap.get(UUID.fromString(patientResourceId));
               if (soep != null && contactController != null) {
                  contactController.mergeGeneratedSoapNotes(soep);
               }
            }
         });
         // The SOEP id is recorded even when no controller was found or soep was null.
         Platform.runLater(() -> {
            if (patientResourceId != null) {
               patientResourceIdSoepProperty.set(patientResourceId);
            }
         });
      }

      @JsAccessible
      public void autoSplitResultsChanged(final boolean autoSplitResults) {
         Platform.runLater(() -> {
            LOG.info("Auto split results changed to: {}", autoSplitResults);
            // Stored as given; autoSplitResultsProperty() exposes the value.
            autoSplitResultsProperty.set(autoSplitResults);
         });
      }

      /**
       * Called from the embedded AI Assistant page. Opens the companion plans
       * for the patient currently in view.
       */
      @JsAccessible
      public void openCompanionPlans() {
         Platform.runLater(() -> {
            LOG.info("Open companion plans requested by the AI Assistant page");
            // Without a handler the request is only logged. A handler exception is caught so the
            // page callback does not fail.
            if (this.openCompanionPlansHandler == null) {
               LOG.warn("No open companion plans handler set");
               return;
            }
            try {
               this.openCompanionPlansHandler.run();
            } catch (Exception e) {
               LOG.warn("Opening the companion plans failed", e);
            }
         });
      }

      public void setCallWhenReady(final Runnable callWhenReady) {
         this.callWhenReady = callWhenReady;
      }

      public void setOpenCompanionPlansHandler(final Runnable openCompanionPlansHandler) {
         // Set when window.java is injected, pointing at the context's openCompanionPlans.
         this.openCompanionPlansHandler = openCompanionPlansHandler;
      }

   }
}
