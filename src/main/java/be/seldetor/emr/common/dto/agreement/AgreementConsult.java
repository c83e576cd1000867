/*
 * Immutable view of an agreement for a consultation, combining an optional requestor name, the
 * type, the decision reference, the pathology situation code, the status and optional validity
 * dates.
 */
package be.seldetor.emr.common.dto.agreement;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDate;
import java.util.Optional;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableAgreementConsult.class)
@Value.Immutable
public interface AgreementConsult {
	public Optional<String> getRequestorName();

	public AgreementType getType();

	public String getDecisionReference();

	public String getPathologySituationCode();

	public AgreementStatus getStatus();

	public Optional<LocalDate> getStartDate();

	public Optional<LocalDate> getEndDate();
}
