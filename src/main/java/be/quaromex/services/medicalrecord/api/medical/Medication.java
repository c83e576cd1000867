/*
 * Describes a medication product as an immutable value that Jackson builds through the generated
 * InputMedication, ignoring unknown properties. It extends BaseModel and WithReferenceType instead
 * of PatientRecordItem. Besides name, type, status and dose form, it carries a free-form attribute
 * map, coded ingredients, a batch and a total volume.
 */
package be.quaromex.services.medicalrecord.api.medical;

import be.quaromex.services.medicalrecord.api.BaseModel;
import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.WithIdentifierType;
import be.quaromex.services.medicalrecord.api.WithReferenceType;
import be.quaromex.services.medicalrecord.api.datatype.CodingTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ExtensionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.MedicationBatchTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.MedicationIngredientTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.MedicationStatusType;
import be.quaromex.services.medicalrecord.api.datatype.MedicationType;
import be.quaromex.services.medicalrecord.api.datatype.QuantityTypeVO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = InputMedication.class)
@Value.Immutable
@Value.Style(
        get = {"is*", "get*"}, jdkOnly = true,
        validationMethod = Value.Style.ValidationMethod.NONE,
        depluralize = true,
        typeImmutable = "Input*"
    )
public interface Medication extends
        BaseModel,
        WithIdentifierType,
        WithApiVersion,
        WithReferenceType {

    String getName();

    Optional<List<CodingTypeVO>> getCodes();

    MedicationType getMedicationType();

    // Values are typed as Object, so Jackson fills them with whatever JSON structure it finds, and
    // callers must cast or inspect each one.
    Map<String, Object> getAttributes();

    Optional<List<ExtensionTypeVO>> getExtension();

    @Override
    Map<String, Set<IdentifierTypeVO>> getIdentifier();

    MedicationStatusType getStatus();

    Optional<String> getDoseFormText();
    // Unlike doseFormText this list is not Optional, so the coded dose form is a plain list rather
    // than an absent value.
    List<CodingTypeVO> getDoseFormList();

    Optional<QuantityTypeVO> getTotalVolume();

    Optional<List<MedicationIngredientTypeVO>> getMedicationIngredient();

    Optional<MedicationBatchTypeVO> getBatch();

}
