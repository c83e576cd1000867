/*
 * Drives the popup for sending the application logs to support. On send, it collects the user,
 * practice, version and revision, then builds a subject and uploads the logs through the
 * report-logs service in the background. On success it opens the helpdesk page; on failure it
 * shows a localized message chosen by the exception type. The popup is closed as soon as the
 * upload starts, without waiting for the result.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ReportLogsPopupController;
import be.seldetor.emr.client.controller.ReportLogsPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.ReportLogsService;
import be.seldetor.emr.client.utils.HelpdeskTicketHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ReportLogsPopupView;
import be.seldetor.emr.client.view.ReportLogsPopupViewListener;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.exceptions.UserNotYetConnectedException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * Listens to its view from construction on, and deactivate does not remove that registration, so
 * it stays registered across activations.
 */
public class ReportLogsPopupControllerImpl extends ControllerWithListenersImpl<ReportLogsPopupControllerListener> implements ReportLogsPopupViewListener, ReportLogsPopupController {
    protected static final Logger LOG = Logger.getLogger(ReportLogsPopupControllerImpl.class.getName());
    
    protected final ReportLogsPopupView view;
    protected final HostServicesDelegate hostServicesDelegate;
    
    
    @Inject
    public ReportLogsPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final ReportLogsPopupView view,
    		final HostServicesDelegate hostServicesDelegate) {

        super(injector, context, dialogs, view);

        this.view = view;
        this.hostServicesDelegate = hostServicesDelegate;
        
        view.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();

        view.attach();
    }

    @Override
    public void deactivate() {
        view.detach();

        super.deactivate();
    }

    @Override
    public void onClose() {

        // Listeners are told first; then the view is marked done.
        listeners.stream().forEach(l -> l.onReportLogsPopupClose());
        view.done();
    }

    @Override
    public void onSendReportLogs() {
        // Context and configuration values are read on the calling thread before the background
        // task starts and are captured by it.
        final FXUser user = context.getUser();
        final String practice = context.getPractice();
        final String version = Configuration.getProperty("version");
        final String revision = Configuration.getProperty("revision");

        doAsync(() -> {
                // A missing user is raised inside the task, so it reaches the failure handler
                // below and is shown as the "user not yet connected" message.
                if (user == null) throw new UserNotYetConnectedException();
                
                StringBuilder subjectB = new StringBuilder();
                // Subject format is "Report Logs: <version>[.<revision>] <practice> <username>";
                // the revision part is left out when empty.
                subjectB.append("Report Logs: ");
                subjectB.append(version);
                if (StringUtils.isNotEmpty(revision)) {
                    subjectB.append(".");
                    subjectB.append(revision);
                }

                subjectB.append(" ");
                subjectB.append(practice);
                subjectB.append(" ");
                subjectB.append(user.getUsername());
                final String subject = subjectB.toString();
                
                final ReportLogsService reportLogsService = injector.getInstance(ReportLogsService.class);
                // The user's name and password are passed along with the subject, body text and
                // practice.
                reportLogsService.sendLogsToSupport(subject, "See attachments for the logs.\r\n", practice, user.getUsername(), user.getPassword()); 

                return null;
            },
            value -> {
                openTicket();
            },
            exception -> {
                String message;
                // Being offline only changes the message and is not logged. All other failures are
                // logged as SEVERE before the message is chosen.
                if (exception instanceof UnsupportedOfflineException) {
                    message = I18NUtility.getMessage("error.online.general");
                } else {
                    logException(exception, Level.SEVERE);
                    if (exception instanceof UserNotYetConnectedException) {
                        message = I18NUtility.getMessage("error.userNotYetConnected.general");
                    } else {
                        message = I18NUtility.getMessage("reportlogs.popup.doneandKO");
                    }
                }

                // One non-modal message dialog with the popup title is used for all failure cases.
                dialogs.message(message, I18NUtility.getMessage("reportlogs.popup.title"), false, null);
            }
        );

        // Runs right after the task is scheduled, so the popup closes while the upload is still in
        // progress.
        onClose();
    }

    private void openTicket() {
        final String url = getTicketUrl();
        // A null URL simply skips opening the page.
        if (url != null) {

            hostServicesDelegate.showDocument(url);
        }
    }
    
    private String getTicketUrl() {
        // Physio tenants use a fixed localized link; all others get a URL built from the context.
        if (context.isPhysioTenant()) {
            return I18NUtility.getMessage("user.help.helpdesk.physio.link");
        } else {
            return HelpdeskTicketHelper.buildTicketUrl(context);
        }
    }

}
