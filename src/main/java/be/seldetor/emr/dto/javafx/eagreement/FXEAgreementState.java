/*
 * One recorded state of an agreement, holding its status, decision reasons, note, prescriptions
 * and attachments as of a given date; Immutables generates the value class from the annotation.
 */
package be.seldetor.emr.dto.javafx.eagreement;

import be.seldetor.emr.common.dto.agreement.AgreementStatus;
import be.seldetor.emr.common.dto.agreement.DecisionReasonType;
import be.seldetor.emr.common.dto.agreement.EAgreementAttachment;
import be.seldetor.emr.common.dto.agreement.Prescription;

import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.immutables.value.Value;

@Value.Immutable
public interface FXEAgreementState {
    UUID getResourceId();
    Optional<String> getDecisionReference();
    Optional<String> getNote();
    AgreementStatus getStatus();
    List<DecisionReasonType> getDecisionReasons();
    /**
     * The state date is required, while the serviced date below may be absent.
     */
    Date getDate();
    List<Prescription> getPrescriptions();
    List<EAgreementAttachment>getAttachments();
    Optional<String> getExtendedDecisionReference();
    Optional<Date> getServicedDate();
}
