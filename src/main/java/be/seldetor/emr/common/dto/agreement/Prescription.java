/*
 * Describes an immutable prescription with its resource id, prescribing practitioner, attached
 * content and use; Jackson reads it as ImmutablePrescription.
 */
package be.seldetor.emr.common.dto.agreement;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.UUID;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutablePrescription.class)
public interface Prescription {
    UUID getResourceId();
    Practitioner getPrescriber();
    Attachment getContent();
    PrescriptionUse getUse();
}
