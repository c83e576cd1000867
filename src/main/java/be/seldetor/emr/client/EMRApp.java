/*
 * Starts the JavaFX client and later shuts it down. start shows a splash, builds the Guice login
 * injector on a separate boot thread, then queues the main window onto the application thread
 * while the boot thread goes on with eager lookup loading. The static factories layer product
 * injectors as children of a shared main injector, in the order main shared, product shared,
 * product specific. Startup failures go to a StartupFailureHandler wired with callbacks from this
 * class. Closing the main window runs the shutdown listeners under a ShutdownWatchdog that calls
 * System.exit if shutdown takes too long.
 */
package be.seldetor.emr.client;

import be.seldetor.emr.client.controller.QuaroMexController;
import be.seldetor.emr.client.controller.Controller;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.di.Lookup;
import be.seldetor.emr.client.di.modules.MainSharedModule;
import be.seldetor.emr.client.di.modules.login.LoginModule;
import be.seldetor.emr.client.di.modules.product.gp.GPSharedModule;
import be.seldetor.emr.client.di.modules.product.gp.general.onlineoffline.GPOnlineOfflineModule;
import be.seldetor.emr.client.di.modules.product.gp.general.onlineonly.GPOnlineOnlyModule;
import be.seldetor.emr.client.di.modules.product.physio.PhysioSharedModule;
import be.seldetor.emr.client.di.modules.product.physio.general.PhysioModule;
import be.seldetor.emr.client.di.providers.EntityManagerProviderBase;
import be.seldetor.emr.client.eid.EIDConnector;
import be.seldetor.emr.client.service.CrashDetectionService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.utils.StackTraceCollector;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.lookup.calculations.impl.CardiovascularRiskScore;
import be.seldetor.emr.common.lookup.calculations.impl.ChadsVascScore;
import be.seldetor.emr.common.lookup.calculations.impl.TinettiScore;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.ParametersUtility;
import be.seldetor.javafx.controls.MessageDialog;
import be.seldetor.javafx.controls.SplashScreen;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.OSUtility;

import com.google.inject.ConfigurationException;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.sun.prism.GraphicsPipeline;
import com.teamdev.jxbrowser.ObjectClosedException;

import jakarta.persistence.EntityManager;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Application;
import javafx.application.ConditionalFeature;
import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.StringUtils;

public class EMRApp extends Application
{
    static final Logger LOG = Logger.getLogger(EMRApp.class.getName());
	/**
	 * Delay before the watchdog's first check once shutdown starts; the startup failure handler
	 * receives the same value.
	 */
	private static final long SHUTDOWN_TIMEOUT_MS = 10 * 1000;
    /**
     * Limit on elapsed shutdown time while the local database is still shutting down; past it, the
     * exit is forced anyway.
     */
    private static final long DATABASE_SHUTDOWN_TIMEOUT_MS = 120 * 1000;
    /**
     * Interval between watchdog checks after the first one.
     */
    private static final long SHUTDOWN_POLL_INTERVAL_MS = 1000;
	/**
	 * Size of the transparent owner stage that hosts the startup error dialog.
	 */
	private static final double STARTUP_ERROR_OWNER_WIDTH = 900;
	private static final double STARTUP_ERROR_OWNER_HEIGHT = 600;
	private static EMRApp instance;
	/**
	 * Kept in a field so closeProvisionedCloseables can reach its listener even when building the
	 * injector failed after the module was constructed.
	 */
	private MainSharedModule mainSharedModule;
	/**
	 * Built lazily and guarded by the lock of getInjector.
	 */
	private Injector injector;
	private Stage primaryStage;

	/**
	 * Loads five icon files from the application.icon base path; for example, base /img/app gives
	 * /img/app_16.png, _32, _48, _64 and /img/app.png.
	 */
	private static void addIcons(final Stage stage)
	{
		if (OSUtility.isMac())
		{
			// Stage icons are not set on macOS
			return;
		}
		String iconBase = Configuration.getProperty("application.icon");
		stage.getIcons().setAll(
				new Image(iconBase + "_16.png"),
				new Image(iconBase + "_32.png"),
				new Image(iconBase + "_48.png"),
				new Image(iconBase + "_64.png"),
				new Image(iconBase + ".png"));
	}

	/**
	 * Class name of the active Prism pipeline, which start writes to the log.
	 */
	public static String getJavaFXGraphicsPipelineName()
	{
		return GraphicsPipeline.getPipeline().getClass().getName();
	}

	/**
	 * Stores the injector and its LocalContext as the main ones in the injector's own Context;
	 * createGPSubstitutionInjector later reads the main injector back from Context.
	 */
	public static void setMainInjector(final Injector injector)
	{
		Context context = injector.getInstance(Context.class);
		context.setMainLocalContext(injector.getInstance(LocalContext.class));
		context.setMainInjector(injector);
	}

	/**
	 * Builds a fresh root injector from the shared module and adds the login bindings as a child,
	 * so login bindings see the shared ones but cannot replace them.
	 */
	private static Injector createLoginInjector(final MainSharedModule mainSharedModule)
	{
		Injector mainShareInjector = Guice.createInjector(mainSharedModule);
		return mainShareInjector.createChildInjector(new LoginModule());
	}

	/**
	 * Creates a GP injector on top of a new shared GP injector, with the onlineOnly setting enabled while it is built.
	 */
	public static Injector createGPOnlineOnlyInjector(final Injector mainSharedInjector)
	{
		// The old value is saved, the flag is forced to true while the injectors are created, and
		// it is restored in finally, so it comes back even when creation throws; an unset property
		// ends up stored as false.
		boolean onlineOnly = Configuration.getBooleanProperty("onlineOnly", false);
		try
		{
			Configuration.setProperty("onlineOnly", Boolean.toString(true));
			Injector sharedInjector = createGPSharedInjector(mainSharedInjector);
			return sharedInjector.createChildInjector(new GPOnlineOnlyModule());
		}
		finally
		{
			Configuration.setProperty("onlineOnly", Boolean.toString(onlineOnly));
		}
	}

	/**
	 * Creates an online-only GP injector as a child of the parent of the current main injector, with the onlineOnly
	 * setting enabled while it is built.
	 */
	public static Injector createGPSubstitutionInjector(final Injector mainSharedInjector)
	{
		boolean onlineOnly = Configuration.getBooleanProperty("onlineOnly", false);
		try
		{
			Configuration.setProperty("onlineOnly", Boolean.toString(true));
			// Uses the parent of the current main injector instead of building a new GP shared
			// injector, so the result is a sibling of the main injector and shares that parent's
			// bindings.
			Injector sharedInjector = mainSharedInjector.getInstance(Context.class).getMainInjector().getParent();
			return sharedInjector.createChildInjector(new GPOnlineOnlyModule());
		}
		finally
		{
			Configuration.setProperty("onlineOnly", Boolean.toString(onlineOnly));
		}
	}

	/**
	 * Creates a GP injector on top of a new shared GP injector, using the current onlineOnly setting.
	 */
	public static Injector createGPOnlineOfflineInjector(final Injector mainSharedInjector)
	{
		// Unlike the online-only variant, this one leaves the onlineOnly setting untouched, so the
		// modules see whatever value main configured.
		Injector sharedInjector = createGPSharedInjector(mainSharedInjector);
		return sharedInjector.createChildInjector(new GPOnlineOfflineModule());
	}

	/**
	 * The shared GP injector provides GP specific bindings that apply to both the online-only and the online-offline GP
	 * contexts.
	 */
	private static Injector createGPSharedInjector(final Injector mainSharedInjector)
	{
		return mainSharedInjector.createChildInjector(new GPSharedModule());
	}

	/**
	 * Creates a Physio injector on top of a new shared Physio injector, with the onlineOnly setting enabled while it is
	 * built.
	 */
	public static Injector createPhysioInjector(final Injector mainSharedInjector)
	{
		// Same save, force and restore of onlineOnly as createGPOnlineOnlyInjector, so Physio
		// injectors are always built with the flag set to true.
		boolean onlineOnly = Configuration.getBooleanProperty("onlineOnly", false);
		try
		{
			Configuration.setProperty("onlineOnly", Boolean.toString(true));
			Injector sharedInjector = createPhysioSharedInjector(mainSharedInjector);
			return sharedInjector.createChildInjector(new PhysioModule());
		}
		finally
		{
			Configuration.setProperty("onlineOnly", Boolean.toString(onlineOnly));
		}
	}

	/**
	 * The shared Physio injector provides Physio specific bindings.
	 */
	private static Injector createPhysioSharedInjector(final Injector mainSharedInjector)
	{
		return mainSharedInjector.createChildInjector(new PhysioSharedModule());
	}

	public static EMRApp getInstance()
	{
		if (instance == null)
			instance = new EMRApp();
		return instance;
	}

	/**
	 * Uses the localized message as the log text and attaches the throwable so its stack trace is
	 * logged.
	 */
	public static void logException(final Logger logger, final Throwable exception, final Level level)
	{
		logger.log(level, exception.getLocalizedMessage(), exception);
	}

	public void stop()
	{
		// Stop is called on the JavaFX Application Thread
	}

	@Override
	public void start(final Stage primaryStage)
	{
		// This method is called on the JavaFX Application Thread (AT).
		instance = this;
		this.primaryStage = primaryStage;

		// The splash appears first so the user sees something while the injector is built off this
		// thread.
		Stage splash = new SplashScreen();
		addIcons(splash);
		splash.show();
		splash.toFront();

        LOG.info("JavaFX graphics pipeline: %s".formatted(getJavaFXGraphicsPipelineName()));
        LOG.info("Hardware 3D acceleration supported: %s".formatted(Platform.isSupported(ConditionalFeature.SCENE3D)));

		// The handler gets everything it needs as callbacks: closing provisioned resources, the
		// timeout, a way onto the application thread, hiding the splash, showing the error and
		// exiting.
		StartupFailureHandler startupFailureHandler = new StartupFailureHandler(this::closeProvisionedCloseables, SHUTDOWN_TIMEOUT_MS,
				Platform::runLater, () -> hideSplash(splash), EMRApp::showStartupError, System::exit);

		// The injector is created on a separate boot thread, so the AT is not blocked while it is built.
		new Thread(() -> {
			Injector currentInjector;
			try
			{
				// Runs on the boot thread; any throwable, errors included, goes to the failure
				// handler and ends the thread before anything is queued on the application thread.
				currentInjector = getInjector();
			}
			catch (Throwable e)
			{
				startupFailureHandler.handle(e);
				return;
			}
			// The window must be built on the application thread, so it is queued; initEager then
			// runs on the boot thread at the same time as the window setup.
			Platform.runLater(() -> {
				try
				{
					showMainWindow(splash, currentInjector);
				}
				catch (Throwable e)
				{
					startupFailureHandler.handle(e);
				}
			});
			// Exceptions from initEager are not caught here and reach the boot thread's uncaught
			// exception handling.
			initEager(currentInjector);
		}, "EMRApp boot thread").start();
	}

	private void showMainWindow(final Stage splash, final Injector currentInjector)
	{
		// Uncaught exceptions on the current (JavaFX Application) thread are logged and shown in an error dialog
		Thread.currentThread().setUncaughtExceptionHandler(((t, e) -> {
			if (isIgnorableJXBrowserException(e))
			{
				LOG.log(Level.SEVERE, "Hiding irrelevant(?) JXBrowser exception", e);
				return;
			}
			logException(LOG, e, Level.SEVERE);
			Platform.runLater(() -> currentInjector.getInstance(Dialogs.class).error(e, null));
		}));
		// For all other threads, every throwable is logged, and only OutOfMemoryError and Guice
		// ConfigurationException are also shown.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			logException(LOG, e, Level.SEVERE);
			if (e instanceof OutOfMemoryError || e instanceof ConfigurationException)
			{
				Platform.runLater(() -> currentInjector.getInstance(Dialogs.class).error(e, null));
			}
		});

        // Resolving the root controller can throw, and start passes that to the failure handler.
        Controller root = currentInjector.getInstance(QuaroMexController.class);
		String version = Configuration.getProperty("version");
		// When the version equals this literal, an error dialog is queued whose callback calls
		// Platform.exit; the window setup below still runs in the meantime.
		if ("@quaromex.version@".equalsIgnoreCase(version))
		{
			IllegalStateException versionError = new IllegalStateException("No version loaded. Unable to start!");
			logException(LOG, versionError, Level.SEVERE);
			Platform.runLater(() -> currentInjector.getInstance(Dialogs.class).error(versionError, Platform::exit));
		}
		primaryStage.setTitle(Configuration.getProperty("application.title") + " " + version);
		addIcons(primaryStage);
		// The root controller is activated before the splash is hidden and the stage is shown.
		root.activate();
		splash.hide();
		// Closing hides the window at once, then runs the shutdown on the application thread.
		primaryStage.setOnCloseRequest((event) -> {
			primaryStage.hide();
			shutdown(currentInjector);
		});
       	primaryStage.setMaximized(true);
		primaryStage.show();
		primaryStage.toFront();
	}

	private static void hideSplash(final Stage splash)
	{
		// Implicit exit is turned off first; otherwise hiding the splash, the only visible window,
		// would end the JavaFX runtime before the error dialog could open.
		Platform.setImplicitExit(false);
		splash.hide();
	}

	private static void showStartupError(final String message)
	{
		// Builds a transparent, centred owner stage with the title and icons, so the dialog has an
		// owner window even though no main stage was shown.
		StackPane root = new StackPane();
		root.setStyle("-fx-background-color: transparent;");
		Scene scene = new Scene(root, STARTUP_ERROR_OWNER_WIDTH, STARTUP_ERROR_OWNER_HEIGHT, Color.TRANSPARENT);
		scene.getStylesheets().addAll(
				FXTools.getResource("/be/seldetor/emr/client/style.css"),
				FXTools.getResource("be/seldetor/javafx/controls/controls.css"));
		Stage owner = new Stage(StageStyle.TRANSPARENT);
		owner.setTitle(Configuration.getProperty("application.title"));
		addIcons(owner);
		owner.setScene(scene);
		owner.centerOnScreen();
		owner.show();
		owner.toFront();
		// The instance initializer hides the overlay the dialog inherits.
		MessageDialog dialog = new MessageDialog(owner) {
			{
				overlay.setVisible(false);
			}
		};
		dialog.setTitle(I18NUtility.getMessage("fatalError.title"));
		dialog.setTitleVisible(true);
		dialog.setCloseVisible(true);
		dialog.setMessage(message);
		dialog.setMaxContentWidth(500);
		dialog.setCancelVisible(false);
		dialog.setOkText(I18NUtility.getMessage("popup.btn.ok"));
		dialog.openAndWait();
	}

	private void closeProvisionedCloseables()
{
	// The field is read once into a local; if startup never got as far as constructing the module,
	// there is nothing to close.
	MainSharedModule module = mainSharedModule;
	if (module != null)
	{
		module.getCloseableProvisionListener().performShutdowns();
	}
}

	public Stage getStage()
	{
		return primaryStage;
	}

	/**
	 * Eagerly initializes the lookup data and services that are needed at startup.
	 */
	protected void initEager(final Injector injector)
	{
		// Creates the Lookup-qualified EntityManager before any lookup query runs.
		injector.getInstance(Key.get(EntityManager.class, Lookup.class));

		LookupService lookupService = injector.getInstance(LookupService.class);
		// The return values of these two lookups are ignored here.
		lookupService.getBelgium();

		lookupService.getAllZipCity();

		// The fetched score data is passed to static setters of the calculation classes.
		CardiovascularRiskScore.setCardiovascularScores(lookupService.findAllCardiovascularScores());
		TinettiScore.setResultEnumValues(lookupService.findResultEnumValues(ParametersUtility.TINETTI_SCORE_CODES));
		ChadsVascScore.setResultEnumValues(lookupService.findResultEnumValues(ParametersUtility.CHADS_VASC_SCORE_CODES));

		injector.getInstance(EIDConnector.class).startCleanupThread();

		try
		{
			// The printer service is initialized at startup; failures are only logged
			injector.getInstance(PrinterService.class).init();
		}
		catch (Exception e)
		{
			logException(LOG, e, Level.SEVERE);
		}
		LOG.info("QuaroMex eager init finished");
	}

	private boolean isIgnorableJXBrowserException(final Throwable e)
	{
		// True for either JXBrowser pattern below; a match only suppresses the dialog, not the log
		// entry.
		return isIgnorableJXBrowserDragAndDropException(e) || isIgnorableJXBrowserCursorListenerException(e);
	}

	private boolean isIgnorableJXBrowserCursorListenerException(final Throwable e)
	{
		// Ignorable only for a NullPointerException whose stack has no class containing emr.client
		// and at least one frame in the JXBrowser offscreen CursorListener; for example, an NPE
		// from CursorListener alone is ignored, but the same NPE with any emr.client frame is not.
		List<String> classNames = Arrays.stream(e.getStackTrace()).map(StackTraceElement::getClassName).toList();
		return e instanceof NullPointerException && classNames.stream()
				   .noneMatch(cn -> StringUtils.contains(cn, "emr.client"))
				&& classNames.stream()
						.anyMatch(cn -> StringUtils.contains(cn, "com.teamdev.jxbrowser.view.javafx.internal.offscreen.CursorListener"));
	}

	private boolean isIgnorableJXBrowserDragAndDropException(final Throwable e)
	{
		List<String> classNames = Arrays.stream(e.getStackTrace()).map(StackTraceElement::getClassName).toList();
		// By operator precedence this reads A || (B && C && D): any ObjectClosedException is
		// ignorable whatever its stack, while an IllegalStateException qualifies only with a null
		// message, no emr.client frame and a JXBrowser DragAndDrop frame.
		return e instanceof ObjectClosedException
				|| e instanceof IllegalStateException && e.getMessage() == null &&
				classNames.stream()
						.noneMatch(cn -> StringUtils.contains(cn, "emr.client"))
						&& classNames.stream()
						   .anyMatch(cn -> StringUtils.contains(cn, "com.teamdev.jxbrowser.browser.internal.DragAndDrop"));

	}

	/**
	 * Shuts down QuaroMex. A watchdog is started first, so the process is still terminated when the graceful shutdown
	 * takes too long.
	 */
	private void shutdown(final Injector injector)
	{
		LOG.info("Shutting down QuaroMex");
		// The watchdog starts before any shutdown work, so a hanging listener still ends the
		// process.
		startForcedShutdownTimer();

		try
		{
			// A RuntimeException here is logged as a warning and does not prevent the
			// clean-shutdown mark or Platform.exit below; other throwables are not caught.
			injector.getInstance(MainSharedModule.CloseableProvisionListener.class).performShutdowns();
		}
		catch (RuntimeException e)
		{
			LOG.log(Level.WARNING, e.getLocalizedMessage(), e);
		}
		// Recorded only after the listeners have run.
		injector.getInstance(CrashDetectionService.class).setLastCleanShutdown();
		Platform.exit();
	}

	/**
	 * Starts a watchdog that forces the process to exit when the shutdown does not complete in time.
	 */
	private void startForcedShutdownTimer()
	{
        // Passes the database shutdown check and, once the deadline passes, the elapsed
        // milliseconds to forceExit.
        new ShutdownWatchdog(
                EntityManagerProviderBase::isShutdownInProgress,
                EMRApp::forceExit,
                SHUTDOWN_TIMEOUT_MS,
                DATABASE_SHUTDOWN_TIMEOUT_MS,
                SHUTDOWN_POLL_INTERVAL_MS
        ).start();
	}

    private static void forceExit(final long elapsedMs)
    {

		// Seconds come from integer division, so 10999 ms is logged as 10 s; the thread dump is
		// appended so the log shows what was still running.
		StringBuilder sb = new StringBuilder("Forcing shutdown after %d s".formatted(elapsedMs / 1000));
		sb.append("\nRemaining threads:");
		sb.append(StackTraceCollector.getThreadDump());
		LOG.warning(sb.toString());
		// Exit status 1 marks a forced exit.
		System.exit(1);
    }


	/**
	 * Instantiates the injector, but does not initialize any of the eager classes.
	 */
	private synchronized Injector getInjector()
	{
		// synchronized keeps concurrent callers from building two injectors; mainSharedModule is
		// set first so closeProvisionedCloseables can reach it even when building throws, and a
		// failed build leaves injector null so a later call tries again.
		if (injector == null)
		{
			mainSharedModule = new MainSharedModule();
			injector = createLoginInjector(mainSharedModule);
		}
		return injector;
	}
}
