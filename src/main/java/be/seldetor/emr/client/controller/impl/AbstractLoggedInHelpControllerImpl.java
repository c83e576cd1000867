/*
 * Provides the help menu actions that are only offered when a user is logged in, from external
 * links and popups to local diagnostics. activateModule maps each HelpModule either to opening a
 * document, to showing a popup controller through activeControllerHelper, or to a diagnostic
 * action, and hands unknown modules to the superclass. The constructor registers this controller
 * as listener of the report-logs and complaint popups. Their close callbacks deactivate and reset
 * the helper so that a later popup can be shown. activate and deactivate pass through to whichever
 * popup the helper currently holds.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controller.AboutPopupController;
import be.seldetor.emr.client.controller.ComplaintController;
import be.seldetor.emr.client.controller.ComplaintControllerListener;
import be.seldetor.emr.client.controller.ContactPopupController;
import be.seldetor.emr.client.controller.ReportLogsPopupController;
import be.seldetor.emr.client.controller.ReportLogsPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.HelpModule;
import be.seldetor.emr.client.pushnotifications.agent.ToastPollingAgent;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.MailroomService;
import be.seldetor.emr.client.service.impl.statuspage.pagerduty.PagerDutyStatusPageService;
import be.seldetor.emr.client.utils.HelpdeskTicketHelper;
import be.seldetor.emr.client.utils.MemoryLeakDetector;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.HeapDumpUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.util.FXConstants;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.scene.Scene;

import sun.misc.Unsafe;

/**
 * Options only accessible in context of logged in
 */
public abstract class AbstractLoggedInHelpControllerImpl extends AbstractHelpControllerImpl implements ReportLogsPopupControllerListener, ComplaintControllerListener {

    protected static final Logger LOG = Logger.getLogger(AbstractLoggedInHelpControllerImpl.class.getName());
    private final ReportLogsPopupController reportLogsPopupController;
    private final ComplaintController complaintController;
    /**
     * Kept as the LocalContext itself because the superclass is only given context.getContext().
     */
    private final LocalContext context;

    @Inject
    public AbstractLoggedInHelpControllerImpl(final Injector injector,
                                              final LocalContext context,
                                              final Dialogs dialogs,
                                              final ReportLogsPopupController reportLogsPopupController,
                                              final ContactPopupController contactPopupController,
                                              final AboutPopupController aboutPopupController,
                                              final ComplaintController complaintController,
                                              final HostServicesDelegate hostServicesDelegate,
                                              final PagerDutyStatusPageService statusPageService) {
        super(injector, context.getContext(), dialogs, contactPopupController, aboutPopupController, hostServicesDelegate, statusPageService);
        this.context = context;
        this.reportLogsPopupController = reportLogsPopupController;
        this.complaintController = complaintController;
        // Registered once at construction, so close events reach this controller whichever popup
        // is open.
        reportLogsPopupController.addListener(this);
        complaintController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        // Runs after the superclass, so a popup that was open before deactivation is shown again.
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // The open popup is deactivated before the superclass tears down.
        activeControllerHelper.deactivateActiveController();
        super.deactivate();
    }

    @Override
    public void activateModule(final HelpModule menu) {
        // A null module is ignored.
        if (menu != null) {
            LOG.fine("Help module - activate module = " + menu.getText());
            switch (menu) {
                case SUGGESTION_PORTAL -> {
                    // Uses the user's language or, failing that, the JVM default locale, and reads
                    // the portal link from the message bundle in that language.
                    Language suggestionPortalLanguage = context.getUserLanguage() != null ? context.getUserLanguage() : Language.getValue(Locale.getDefault());
                    hostServicesDelegate.showDocument(I18NUtility.getMessageForLanguage("user.help.suggestionportal.link", suggestionPortalLanguage));
                }
                case REPORT_LOGS -> activeControllerHelper.activateController(reportLogsPopupController);
                case CORILUS_TICKETING -> hostServicesDelegate.showDocument(HelpdeskTicketHelper.buildTicketUrl(context));
                case STOP_SUPPORT -> context.stopSupportMode();
                case START_GC -> startGC();
                case CREATE_HEAPDUMP -> createHeapDump();
                case CREATE_OOME -> createOOME();
                case RELOAD_STYLESHEETS -> reloadStyleSheets();
                case COMPLAINT -> activeControllerHelper.activateController(complaintController);
                case CRASH_JVM -> crash();
                case TOGGLE_ONLINE_STATUS -> toggleOnlineStatus();
                case SHOW_ENABLED_FEATURE_FLAGS -> showEnabledFeatureFlags();
                case SHOW_POLLING_AGENTS -> showPollingAgents();
                case DEACTIVATE_ALL_ACTIVE_MAILROOM_USERS -> deactivateAllMailroomUsers();
                default -> super.activateModule(menu);
            }
        }
    }

    private void showEnabledFeatureFlags() {
        // Feature flags are sorted alphabetically, one per line.
        dialogs.message(context.getFeatureFlags().stream().sorted().collect(Collectors.joining("\n")), "Show FeatureFlags", FXConstants.PIXELS_400);
    }

    private void showPollingAgents() {
        ToastPollingAgent toastPollingAgent = injector.getInstance(ToastPollingAgent.class);
        String status = toastPollingAgent.isPolling() ? "OK" : "CANCELLED";
        // Integer division floors to whole seconds: 12,500 ms since the last run shows as "12s
        // ago".
        String timePassedSinceLast = (System.currentTimeMillis() - toastPollingAgent.getLastRunTimestamp()) / 1000 + "s ago";
        dialogs.message(String.format("%s: %s (Last polling %s)", "Toast polling agent", status, timePassedSinceLast), "Polling agents status", FXConstants.PIXELS_400);
    }

    @Override
    public void onReportLogsPopupClose() {
        // Both close callbacks do the same thing, so closing either popup leaves the helper empty.
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onComplaintPopupControllerClosed() {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    private void deactivateAllMailroomUsers() {
        // Runs only through doAsyncOnline. The task returns null because only success or failure
        // matters, and each outcome shows its own message.
        doAsyncOnline(() -> {
                    mainInjector.getInstance(MailroomService.class).deactivateAll(context.getUser());
                    return null;
                },
                success -> dialogs.message("Successfully deactivated mailroom for all users.", "Deactivate mailroom", FXConstants.PIXELS_650),
                failure -> dialogs.message("Failed to deactivate mailroom for all users.", "Deactivate mailroom", FXConstants.PIXELS_650));
    }

    private void toggleOnlineStatus() {
        try {
            // If the app has already gone offline, it is switched online and the force flag is
            // cleared. Otherwise it goes offline and the flag is set. Any exception is logged at
            // WARNING and not rethrown.
            if (context.getSyncStatus().getHasGoneOffline()) {
                context.triggerOnline();
                context.getSyncStatus().setForceOffline(false);
            } else {
                context.triggerOffline();
                context.getSyncStatus().setForceOffline(true);
            }
        } catch (Exception e) {
            logException(e, Level.WARNING);
        }
    }

    /**
     * Reached from the CRASH_JVM menu entry. Reflection failures are logged at WARNING and the
     * method returns normally.
     */
    private void crash() {
        // writing to address 0 through Unsafe crashes the JVM
        try {
            Field f = Unsafe.class.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            Unsafe unsafe = (Unsafe) f.get(null);
            unsafe.putAddress(0, 0);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            logException(e, Level.WARNING);
        }
    }

    private void createHeapDump() {
        try {
            // The heap dump uses the context's file passkey. Any failure is logged at WARNING, not
            // rethrown.
            HeapDumpUtils.createHeapDump(context.getFilePasskey());
        } catch (Exception e) {
            logException(e, Level.WARNING);
        }
    }

    // allocates an array too large for the heap to provoke an OutOfMemoryError
    private void createOOME() {
        long[] l = new long[Integer.MAX_VALUE];
        if (l.length > 0) {
        }
    }

    private void startGC() {
        MemoryLeakDetector.garbageCollectRepeatedly();
    }

    private void reloadStyleSheets() {
        // The list is copied before clear because clear empties the live list. Removing and
        // re-adding the same entries makes the scene apply them again.
        Scene scene = EMRApp.getInstance().getStage().getScene();
        List<String> styleSheetsCopy = new ArrayList<>(scene.getStylesheets());
        scene.getStylesheets().clear();
        scene.getStylesheets().addAll(styleSheetsCopy);
    }

}
