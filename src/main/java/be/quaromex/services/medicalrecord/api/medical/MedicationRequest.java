/*
 * Models a medication request as an immutable patient-record item that Jackson reads into the
 * generated InputMedicationRequest. It combines the identifier and API-version contracts with
 * request fields: an effective period, status, dosage, medication codes with their text,
 * substitution and dispense details. Unknown JSON properties are ignored. With validationMethod
 * NONE, mandatory attributes that are left out become null instead of raising an error.
 */
package be.quaromex.services.medicalrecord.api.medical;

import be.quaromex.services.medicalrecord.api.PatientRecordItem;
import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.WithIdentifierType;
import be.quaromex.services.medicalrecord.api.datatype.CodingTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.DispenseRequestTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.DosageTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ExtensionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.PeriodTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.RequestStatusType;
import be.quaromex.services.medicalrecord.api.datatype.RequestSubstitutionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.TemporalityType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
@JsonDeserialize(as = InputMedicationRequest.class)
@Value.Style(
        depluralize = true,
        jdkOnly = true,
        get = {"is*", "get*"},
        validationMethod = Value.Style.ValidationMethod.NONE,
        typeImmutable = "Input*")
public interface MedicationRequest extends PatientRecordItem, WithIdentifierType, WithApiVersion {

    // A mandatory map, unlike the optional getIdentifierList of MedicationDispense. Each string
    // key holds a set of identifiers.
    @Override
    Map<String, Set<IdentifierTypeVO>> getIdentifier();

    PeriodTypeVO getEffectivePeriod();

    // Temporality is optional beside the required effective period, and neither value is derived
    // from the other here.
    Optional<TemporalityType> getTemporality();

    RequestStatusType getStatus();

    // A single optional dosage, in contrast to the mandatory dosage history list on
    // MedicationStatement.
    Optional<DosageTypeVO> getDosage();

    String getMedicationCodeText();

    // With depluralize on, the generated builder's adder for this list is singular,
    // addMedicationCode, while the text is set through medicationCodeText.
    List<CodingTypeVO> getMedicationCodes();

    Optional<RequestSubstitutionTypeVO> getSubstitution();

    Optional<DispenseRequestTypeVO> getDispenseRequest();

    // An absent extension list is kept distinct from an empty one.
    Optional<List<ExtensionTypeVO>> getExtension();
}
