/*
 * Records a statement of medication use as an immutable, JSON-deserializable patient-record item,
 * generated as InputMedicationStatement. Alongside identifiers, effective period and status, it
 * carries a list of dosage entries and two code-and-text pairs, one for the medication and one for
 * the reason. Unknown JSON properties are skipped. The builder performs no mandatory-attribute
 * checks, so omitted required values arrive as null.
 */
package be.quaromex.services.medicalrecord.api.medical;

import be.quaromex.services.medicalrecord.api.PatientRecordItem;
import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.WithIdentifierType;
import be.quaromex.services.medicalrecord.api.datatype.CodingTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ExtensionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.MedicationStatementDosageTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.MedicationStatementStatusType;
import be.quaromex.services.medicalrecord.api.datatype.PeriodTypeVO;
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
@JsonDeserialize(as = InputMedicationStatement.class)
@Value.Style(
        depluralize = true,
        jdkOnly = true,
        get = {"is*", "get*"},
        validationMethod = Value.Style.ValidationMethod.NONE,
        typeImmutable = "Input*")
public interface MedicationStatement extends PatientRecordItem, WithIdentifierType, WithApiVersion {

    @Override
    Map<String, Set<IdentifierTypeVO>> getIdentifier();

    PeriodTypeVO getEffectivePeriod();

    Optional<TemporalityType> getTemporality();

    // This status uses its own MedicationStatementStatusType and not the RequestStatusType used by
    // MedicationRequest.
    MedicationStatementStatusType getStatus();

    // A mandatory list that keeps entries in the order received, rather than one optional dosage.
    List<MedicationStatementDosageTypeVO> getDosageHistory();

    String getMedicationCodeText();

    List<CodingTypeVO> getMedicationCodes();

    // The pairing is reversed compared with the medication: here the text is optional and the code
    // list is required.
    Optional<String> getReasonCodeText();

    List<CodingTypeVO> getReasonCodes();

    Optional<List<ExtensionTypeVO>> getExtension();
}
