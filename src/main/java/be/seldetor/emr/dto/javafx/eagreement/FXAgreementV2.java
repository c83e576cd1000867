/*
 * Shared attributes of an agreement, extended by FXEAgreement and FXPaperAgreement; this interface
 * carries no Immutables annotation, so only those subtypes get generated value classes.
 */
package be.seldetor.emr.dto.javafx.eagreement;

import be.seldetor.emr.common.dto.agreement.AgreementStatus;
import be.seldetor.emr.common.dto.agreement.AgreementType;
import be.seldetor.emr.common.dto.agreement.Practitioner;

import java.util.Date;
import java.util.Optional;
import java.util.UUID;

public interface FXAgreementV2 {
    UUID getResourceId();
    AgreementType getType();
    AgreementStatus getStatus();
    Optional<Date> getStartDate();
    Optional<Date> getEndDate();
    UUID getPhysioApproachResourceId();
    Optional<Practitioner> getAuthor();
}
