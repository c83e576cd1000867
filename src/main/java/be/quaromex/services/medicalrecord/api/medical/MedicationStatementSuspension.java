/*
 * Records a decision to suspend medication: who took it, when it was taken, when the suspension
 * starts and, optionally, when use restarts. It is an immutable item read from JSON into
 * InputMedicationStatementSuspension. It has no identifier map. Unknown properties are ignored,
 * and required dates are not enforced by the generated builder.
 */
package be.quaromex.services.medicalrecord.api.medical;

import be.quaromex.services.medicalrecord.api.PatientRecordItem;
import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.datatype.DateTimeType;
import be.quaromex.services.medicalrecord.api.datatype.DomainReferenceType;
import be.quaromex.services.medicalrecord.api.datatype.ExtensionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ResourceType;
import be.quaromex.services.medicalrecord.api.validation.ValidDomainReference;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
@JsonDeserialize(as = InputMedicationStatementSuspension.class)
@Value.Style(
        depluralize = true,
        jdkOnly = true,
        get = {"is*", "get*"},
        validationMethod = Value.Style.ValidationMethod.NONE,
        typeImmutable = "Input*")
public interface MedicationStatementSuspension extends PatientRecordItem, WithApiVersion {

    DateTimeType getDecisionDate();

    // The constraint receives four supported resource types: organization, practitioner,
    // practitioner role and patient. Other kinds of reference fall outside that list.
    @ValidDomainReference(supportedTypes = {
            ResourceType.ORGANIZATION, ResourceType.PRACTITIONER, ResourceType.PRACTITIONER_ROLE, ResourceType.PATIENT
    })
    DomainReferenceType getDecisionTaker();

    DateTimeType getSuspensionDate();

    // No check here places the restart after getSuspensionDate or getDecisionDate.
    Optional<DateTimeType> getRestartDate();

    // The reason is optional free text with no coded form.
    Optional<String> getReason();

    Optional<List<ExtensionTypeVO>> getExtension();
}
