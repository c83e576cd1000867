/*
 * Per-user mailroom operations: query and switch on full or sent-only mode, read the message
 * summary and URL, deactivate, and list or revoke ACLs. Every method takes the FXUser it acts on.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.Mailroom.MailroomAcl;
import be.seldetor.emr.common.dto.Mailroom.MailroomMessageSummary;
import be.seldetor.emr.dto.javafx.FXUser;

import java.util.List;
import java.util.UUID;

public interface MailroomService {

    /**
     * Returns a boxed Boolean rather than a primitive boolean, as does isEnabledSentOnly.
     */
    Boolean isEnabled(final FXUser user);

    Boolean isEnabledSentOnly(final FXUser user);

    /**
     * enable and enableSentOnly mirror the two query methods above.
     */
    void enable(final FXUser user);

    void enableSentOnly(final FXUser user);

    /*
     * MailroomMessageSummary - An MailroomMessageSummary object contains basic
     * information about the number of messages in the recipient's mailroom and
     * the end point required.
     */
    MailroomMessageSummary getMessageSummary(final FXUser user);

    /**
     * Returns the mailroom URL for the given user as a String.
     */
    String getMailroomUrl(final FXUser user);

    /**
     * deactivate and deactivateAll take the same FXUser argument.
     */
    void deactivate(final FXUser user);

    void deactivateAll(final FXUser user);

    /**
     * getAcls lists a user's ACL entries; revokeAcl removes one for that user, identified by a
     * UUID.
     */
    List<MailroomAcl> getAcls(final FXUser fxUser);

    void revokeAcl(final FXUser fxUser, UUID id);
}
