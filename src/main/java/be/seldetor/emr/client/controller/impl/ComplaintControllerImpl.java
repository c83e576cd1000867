/*
 * Builds a mail request from the popup's subject and message plus the practice and user held in
 * LocalContext, and sends it asynchronously through MailService. The popup closes through the same
 * private close step whether the send succeeds or the user cancels. The view listener is added
 * once in the constructor and is never removed, while attach and detach follow activate and
 * deactivate.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ComplaintController;
import be.seldetor.emr.client.controller.ComplaintControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.MailService;
import be.seldetor.emr.client.view.ComplaintPopupView;
import be.seldetor.emr.client.view.ComplaintPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.dto.request.MailMessageRecipient;
import be.seldetor.emr.common.dto.request.MailMessageRequest;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * Drives the complaint popup: the complaint is mailed to the complaints address from the current
 * user, and the popup closes once it is sent or cancelled.
 */
public class ComplaintControllerImpl extends ControllerWithListenersImpl<ComplaintControllerListener> implements ComplaintController, ComplaintPopupViewListener {

    protected final ComplaintPopupView view;

    @Inject
    public ComplaintControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final ComplaintPopupView view) {
        super(injector, context, dialogs, view);

        this.view = view;

        // Registered here rather than in activate, so the controller keeps hearing the view across
        // activations; deactivate does not remove it.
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
    public void onSendClicked(final String subject, final String message) {
        final FXUser user = context.getUser();
        final String practice = context.getPractice();

        final MailMessageRequest mailMessageRequest = new MailMessageRequest();
        mailMessageRequest.setRecipient(MailMessageRecipient.COMPLAINTS);

        // Subject format is "Complaint: <subject> <practice> <username>"; the subject part is left
        // out when none was chosen.
        final StringBuilder mailSubject = new StringBuilder("Complaint:");
        // An empty or null subject leaves out both the leading space and the subject itself.
        if (StringUtils.isNotEmpty(subject)) {
            mailSubject.append(" ").append(subject);
        }
        // With subject Flu, practice P1 and user jdoe the title reads "Complaint: Flu P1 jdoe";
        // with no subject it reads "Complaint: P1 jdoe".
        mailSubject.append(" ").append(practice);
        if (user != null) {
            mailSubject.append(" ").append(user.getUsername());
        }
        mailMessageRequest.setTitle(mailSubject.toString());

        final StringBuilder mailBody = new StringBuilder();
        // Each header line ends in CRLF; the username line is skipped when there is no user, and
        // the subject line when the subject is empty.
        mailBody.append("Tenant: ").append(practice).append("\r\n");
        if (user != null) {
            mailBody.append("Username: ").append(user.getUsername()).append("\r\n");
        }
        if (StringUtils.isNotEmpty(subject)) {
            mailBody.append("Subject: ").append(subject).append("\r\n");
        }
        // A blank line separates the header lines from the user's text, which is appended as
        // typed.
        mailBody.append("\r\n").append(message);
        mailMessageRequest.setBody(mailBody.toString());

        // The send runs off the UI thread through doAsyncOnline; on success close tells the
        // listeners and ends the view.
        doAsyncOnline(() -> {
                    injector.getInstance(MailService.class).sendMailFromCurrentUser(mailMessageRequest);
                    return null;
                },
                value -> close(),
                exception -> {
                    // The popup stays open with the text, so the user can try again.
                    view.done();
                    onFailure.response(exception);
                });
    }

    @Override
    public void onCancel() {
        close();
    }

    /**
     * Listeners hear of the close first and the view is marked done after; cancel and a successful
     * send both end here.
     */
    private void close() {
        listeners.forEach(ComplaintControllerListener::onComplaintPopupControllerClosed);
        view.done();
    }
}
