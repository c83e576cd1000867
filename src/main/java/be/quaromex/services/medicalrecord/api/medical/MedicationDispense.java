/*
 * Describes one medication dispense as an immutable patient-record item that Jackson reads from
 * JSON. Annotation processing generates InputMedicationDispense, and @JsonDeserialize sends every
 * read of this interface to that class. Unknown JSON properties are skipped rather than rejected.
 * Because validationMethod is NONE, the generated builder does not enforce the non-Optional
 * attributes, so a body that omits status yields null from getStatus instead of failing during
 * construction.
 */
package be.quaromex.services.medicalrecord.api.medical;

import be.quaromex.services.medicalrecord.api.PatientRecordItem;
import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.datatype.CodingTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.DateTimeType;
import be.quaromex.services.medicalrecord.api.datatype.DosageTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ExtensionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.MedicationDispenseStatusType;
import be.quaromex.services.medicalrecord.api.datatype.ParticipantTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.QuantityTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.SubstitutionTypeVO;
import be.quaromex.services.medicalrecord.api.validation.ValidSystemCode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
@JsonDeserialize(as = InputMedicationDispense.class)
@Value.Style(
        depluralize = true,
        jdkOnly = true,
        get = {"is*", "get*"},
        validationMethod = Value.Style.ValidationMethod.NONE,
        typeImmutable = "Input*")
public interface MedicationDispense extends PatientRecordItem, WithApiVersion {

    // Mandatory by type only: with validationMethod NONE, an input without status leaves this
    // null.
    MedicationDispenseStatusType getStatus();

    // An Optional list keeps "no status reason sent" distinct from an empty list. The system-code
    // constraint sits here and on getType, but not on getMedication or getCategoryList.
    @ValidSystemCode
    Optional<List<CodingTypeVO>> getStatusReason();

    Optional<String> getStatusReasonText();

    List<CodingTypeVO> getMedication();

    // The required free text is held apart from the codes in getMedication, and nothing here
    // checks that the two agree.
    String getMedicationText();

    Optional<List<ParticipantTypeVO>> getPerformer();

    @ValidSystemCode
    Optional<List<CodingTypeVO>> getType();

    Optional<String> getTypeText();

    Optional<QuantityTypeVO> getQuantity();

    Optional<QuantityTypeVO> getDaysSupply();

    // This type does not implement WithIdentifierType, so identifiers are optional and live under
    // getIdentifierList, with a set of identifiers under each string key.
    Optional<Map<String, Set<IdentifierTypeVO>>> getIdentifierList();

    Optional<List<CodingTypeVO>> getCategoryList();

    Optional<String> getCategoryText();

    Optional<DateTimeType> getWhenPrepared();

    // Preparation and hand-over times are independent optionals, and no ordering between them is
    // checked here.
    Optional<DateTimeType> getWhenHandedOver();

    Optional<List<DosageTypeVO>> getDosageInstruction();

    Optional<SubstitutionTypeVO> getSubstitution();

    Optional<List<ExtensionTypeVO>> getExtension();
}
