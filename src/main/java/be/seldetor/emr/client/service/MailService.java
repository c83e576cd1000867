/*
 * Three ways to send a MailMessageRequest, differing in the party passed: a patient context, an
 * explicit sending user, or none, in which case the current user sends.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.request.MailMessageRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUser;

public interface MailService {

    void sendMailToPatient(FXPatient context, MailMessageRequest messageRequest);
    void sendMailFromUser(FXUser user, final MailMessageRequest messageRequest);
    void sendMailFromCurrentUser(final MailMessageRequest messageRequest);

}
