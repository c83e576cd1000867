/*
 * Provides the offline form of the mail service. Every send operation, whether to a patient, from
 * a given user or from the current user, throws UnsupportedOfflineException instead of sending, so
 * callers must catch it or avoid these calls while offline.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.MailService;
import be.seldetor.emr.client.service.impl.MailServiceBase;
import be.seldetor.emr.common.dto.request.MailMessageRequest;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUser;

public class MailServiceOffline extends MailServiceBase implements MailService {

    @Override
    public void sendMailToPatient(FXPatient patient, MailMessageRequest mailMessageRequest) {
        throw new UnsupportedOfflineException("Cannot send an email while offline");
    }

    @Override
    public void sendMailFromUser(FXUser user, MailMessageRequest mailMessageRequest) {
        throw new UnsupportedOfflineException("Cannot send an email while offline");
    }

    @Override
    public void sendMailFromCurrentUser(MailMessageRequest mailMessageRequest) {
        throw new UnsupportedOfflineException("Cannot send an email while offline");
    }
}
