/*
 * Describes a diagnostic report as an immutable value read from JSON into the generated
 * InputDiagnosticReport; status, codeText and the identifier map are required in type, and results
 * travel as conclusion text, conclusion codes and attached forms.
 */
package be.quaromex.services.medicalrecord.api.medical;

import be.quaromex.services.medicalrecord.api.PatientRecordItem;
import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.WithIdentifierType;
import be.quaromex.services.medicalrecord.api.datatype.AttachmentTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.CodingTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.DateTimeType;
import be.quaromex.services.medicalrecord.api.datatype.DiagnosticReportCategoryType;
import be.quaromex.services.medicalrecord.api.datatype.DiagnosticReportStatusType;
import be.quaromex.services.medicalrecord.api.datatype.ExtensionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.PeriodTypeVO;
import be.quaromex.services.medicalrecord.api.validation.ValidSystemCode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

@Value.Immutable
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"}, validationMethod = Value.Style.ValidationMethod.NONE, typeImmutable = "Input*")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = InputDiagnosticReport.class)
public interface DiagnosticReport
        extends PatientRecordItem, WithIdentifierType, WithApiVersion {

    // Redeclared so identifiers are grouped under string keys, with one set per key.
    @Override
    public Map<String, Set<IdentifierTypeVO>> getIdentifier();

    DiagnosticReportStatusType getStatus();

    // A set, so a category repeated in the input is held once.
    Optional<Set<DiagnosticReportCategoryType>> getCategory();

    @ValidSystemCode
    Optional<List<CodingTypeVO>> getCode();

    // With ValidationMethod.NONE the builder does not reject a missing codeText or status; either
    // one then reads as null.
    String getCodeText();

    Optional<PeriodTypeVO> getEffectivePeriod();

    Optional<DateTimeType> getIssued();

    // The free-text conclusion, its codings and their text are three independent optionals, and
    // none is derived from another.
    Optional<String> getConclusion();

    Optional<List<CodingTypeVO>> getConclusionCode();

    Optional<String> getConclusionCodeText();

    Optional<List<AttachmentTypeVO>> getPresentedForm();

    Optional<List<ExtensionTypeVO>> getExtension();

}
