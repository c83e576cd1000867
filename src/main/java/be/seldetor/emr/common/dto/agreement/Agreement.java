/*
 * Common shape of an agreement, shared by electronic and paper variants; when JSON is read through
 * this interface, Jackson picks the concrete immutable class from a type name stored beside the
 * data.
 */
package be.seldetor.emr.common.dto.agreement;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.time.LocalDate;
import java.util.Optional;
import java.util.UUID;

/**
 * A value tagged "electronic" becomes ImmutableEAgreement and one tagged "paper" becomes
 * ImmutablePaperAgreement; any other name fails deserialization.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME)
@JsonSubTypes({ @JsonSubTypes.Type(value = ImmutableEAgreement.class, name = "electronic"),
		@JsonSubTypes.Type(value = ImmutablePaperAgreement.class, name = "paper") })
public interface Agreement {

	public Optional<Practitioner> getAuthor();

	public UUID getResourceId();

	public AgreementType getType();

	public AgreementStatus getStatus();

	public Optional<LocalDate> getStartDate();

	public Optional<LocalDate> getEndDate();

	public UUID getPhysioApproachResourceId();

}
