/*
 * Mails the client's logs to support from the current user, with the given subject and body and
 * the log files attached.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.MailService;
import be.seldetor.emr.client.service.ReportLogsService;
import be.seldetor.emr.client.utils.MailMessageUtils;
import be.seldetor.emr.common.dto.request.MailMessageRequest;

import com.google.inject.Injector;

import jakarta.inject.Inject;

@ContextScoped
public class ReportLogsServiceOnline implements ReportLogsService {

    private final Injector injector;
    private final LocalContext context;

    @Inject
    public ReportLogsServiceOnline(final Injector injector, final LocalContext context) {
        this.injector = injector;
        this.context = context;
    }

    @Override
    public void sendLogsToSupport(String subject, String body, String practice, final String username, final String password) {
        MailMessageUtils.LOG.info("Preparing log report mail");

        MailMessageRequest mailMessageRequest = new MailMessageRequest();
        mailMessageRequest.setTitle(subject);
        mailMessageRequest.setBody(body);

        // The log prefix is "physio-" for a physio tenant and empty otherwise. The attachment
        // helper receives the username and fills the request in place.
        MailMessageUtils.attachLogsToMailMessageRequest(username, mailMessageRequest, context.isPhysioTenant() ? "physio-" : "");
        // MailService is looked up from the injector at send time. The success line is logged only
        // if sending returns without throwing.
        injector.getInstance(MailService.class).sendMailFromCurrentUser(mailMessageRequest);

        MailMessageUtils.LOG.info("Logs are sent successfully");
    }
}
