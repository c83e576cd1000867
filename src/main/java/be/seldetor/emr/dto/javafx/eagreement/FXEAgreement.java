/*
 * Agreement variant that adds pathology situation codes, a decision reference and state and
 * request timestamps to the FXAgreementV2 attributes; Immutables generates its value class.
 */
package be.seldetor.emr.dto.javafx.eagreement;

import be.seldetor.emr.common.lookup.physio.PhysioPathologySituationCode;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
public interface FXEAgreement extends FXAgreementV2 {

    List<PhysioPathologySituationCode> getPathologySituationCodes();
    Optional<String> getDecisionReference();
    Optional<Date> getLatestStateDate();
    /**
     * Unlike the other timestamps, the request date is a LocalDateTime rather than a Date.
     */
    Optional<LocalDateTime> getRequestDate();
}
