/*
 * Provides the offline form of the mailroom service. Every operation throws
 * UnsupportedOfflineException with the same message because the mailroom cannot be reached,
 * covering both queries such as isEnabled, getMessageSummary and getAcls and changes such as
 * enable, deactivate and revokeAcl. No method returns a value, not even false, null or an empty
 * list, so a caller that needs a default must catch the exception itself.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.MailroomService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.common.dto.Mailroom.MailroomAcl;
import be.seldetor.emr.common.dto.Mailroom.MailroomMessageSummary;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXUser;

import java.util.List;
import java.util.UUID;

public class MailroomServiceOffline extends ServiceBase implements MailroomService {

    @Override
    public Boolean isEnabled(FXUser user) {
        throw new UnsupportedOfflineException("Cannot reach mailroom while offline");
    }

    @Override
    public Boolean isEnabledSentOnly(FXUser user) {
        throw new UnsupportedOfflineException("Cannot reach mailroom while offline");
    }

    @Override
    public void enable(FXUser user) {
        throw new UnsupportedOfflineException("Cannot reach mailroom while offline");
    }

    @Override
    public void enableSentOnly(FXUser user) {
        throw new UnsupportedOfflineException("Cannot reach mailroom while offline");
    }

    @Override
    public MailroomMessageSummary getMessageSummary(FXUser user) {
        throw new UnsupportedOfflineException("Cannot reach mailroom while offline");
    }

    @Override
    public String getMailroomUrl(FXUser user) {
        throw new UnsupportedOfflineException("Cannot reach mailroom while offline");
    }

    @Override
    public void deactivate(FXUser user) {
        throw new UnsupportedOfflineException("Cannot reach mailroom while offline");
    }

    @Override
    public void deactivateAll(FXUser user) {
        throw new UnsupportedOfflineException("Cannot reach mailroom while offline");
    }

    @Override
    public List<MailroomAcl> getAcls(FXUser user) {
        throw new UnsupportedOfflineException("Cannot reach mailroom while offline");
    }

    @Override
    public void revokeAcl(FXUser user, UUID authorizationId) {
        throw new UnsupportedOfflineException("Cannot reach mailroom while offline");
    }
}
