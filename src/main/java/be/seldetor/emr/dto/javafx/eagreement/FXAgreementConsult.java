/*
 * Agreement summary for consultation; Immutables generates ImmutableFXAgreementConsult, whose
 * build() throws IllegalStateException unless code, type, status and id are set.
 */
package be.seldetor.emr.dto.javafx.eagreement;

import be.seldetor.emr.common.dto.agreement.AgreementStatus;
import be.seldetor.emr.common.dto.agreement.AgreementType;

import java.util.Date;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
public interface FXAgreementConsult {
    String getPathologySituationCode();
    AgreementType getAgreementType();
    /**
     * Start date, end date and requestor name are optional and come back as Optional.empty() when
     * unset.
     */
    Optional<Date> getStartDate();
    Optional<Date> getEndDate();
    AgreementStatus getStatus();
    String getId();
    Optional<String> getRequestorName();

}
