/*
 * Records one vaccine administration as an immutable value, read from JSON through the generated
 * InputImmunization with unknown properties ignored. Status and occurrence are the only
 * non-Optional accessors. Each coded element, such as vaccine code, site, route, reason, status
 * reason and administered product, is offered as a Text accessor plus a List of codings, and
 * either of the two may be empty.
 */
package be.quaromex.services.medicalrecord.api.medical;

import be.quaromex.services.medicalrecord.api.PatientRecordItem;
import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.WithIdentifierType;
import be.quaromex.services.medicalrecord.api.datatype.CodingTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.DateTimeType;
import be.quaromex.services.medicalrecord.api.datatype.ExtensionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ImmunizationOccurrenceTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ImmunizationReactionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ImmunizationStatusType;
import be.quaromex.services.medicalrecord.api.datatype.QuantityTypeVO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

/**
 * Because validation is NONE, a record missing status or occurrence is still built rather than
 * rejected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = InputImmunization.class)
@Value.Immutable
@Value.Style(
        get = {"is*", "get*"}, jdkOnly = true,
        validationMethod = Value.Style.ValidationMethod.NONE,
        depluralize = true,
        typeImmutable = "Input*"
)
public interface Immunization extends PatientRecordItem, WithIdentifierType, WithApiVersion {

    // Redeclared from WithIdentifierType so the identifier map becomes an attribute of the
    // generated type; each string key maps to a set of identifiers.
    @Override
    Map<String, Set<IdentifierTypeVO>> getIdentifier();

    Optional<List<ExtensionTypeVO>> getExtension();

    // statusReason: String/CodeableConcept

    ImmunizationStatusType getStatus();

    Optional<String> getStatusReasonText();

    Optional<List<CodingTypeVO>> getStatusReasonList();

    // vaccineCode = String/CodeableConcept
    Optional<String> getVaccineCodeText();
    Optional<List<CodingTypeVO>> getVaccineCodeList();



    // doseQuantity: SimpleQuantity,
    Optional<QuantityTypeVO> getDoseQuantity();

    // occurrence: DateTime/String
    ImmunizationOccurrenceTypeVO getOccurrence();

    // site: String/CodeableConcept
    Optional<String> getSiteText();
    Optional<List<CodingTypeVO>> getSiteList();

    // route: String/CodeableConcept
    Optional<String> getRouteText();
    Optional<List<CodingTypeVO>> getRouteList();


    // reason: String/CodeableConcept,
    Optional<String> getReasonCodeText();
    Optional<List<CodingTypeVO>> getReasonCodeList();


    // The plural name is kept as is, so the JSON property is reactions, unlike the singular
    // condition or target lists elsewhere.
    Optional<List<ImmunizationReactionTypeVO>> getReactions();

    Optional<String> getLotNumber();

    Optional<DateTimeType> getExpirationDate();

    // administeredProduct: String/CodeableConcept
    Optional<String> getAdministeredProductText();
    // Same Text and List pairing as vaccineCode; when both are empty the product is unspecified.
    Optional<List<CodingTypeVO>> getAdministeredProductList();


}
