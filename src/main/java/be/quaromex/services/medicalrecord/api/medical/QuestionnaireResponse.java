/*
 * Captures a filled-in questionnaire as an immutable patient-record item read into
 * InputQuestionnaireResponse. It holds a required title, an optional questionnaire string and
 * status, and a list of top-level items. Each item may nest further items, so the answers form a
 * tree. Unknown JSON properties are ignored.
 */
package be.quaromex.services.medicalrecord.api.medical;

import be.quaromex.services.medicalrecord.api.PatientRecordItem;
import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.WithIdentifierType;
import be.quaromex.services.medicalrecord.api.datatype.ExtensionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.QuestionnaireResponseStatus;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
@JsonDeserialize(as = InputQuestionnaireResponse.class)
@Value.Style(
        depluralize = true,
        jdkOnly = true,
        get = {"is*", "get*"},
        validationMethod = Value.Style.ValidationMethod.NONE,
        typeImmutable = "Input*")
public interface QuestionnaireResponse extends PatientRecordItem, WithIdentifierType, WithApiVersion {

    @Override
    Map<String, Set<IdentifierTypeVO>> getIdentifier();

    // The questionnaire is kept as a plain optional string, with no typed reference.
    Optional<String> getQuestionnaire();

    Optional<QuestionnaireResponseStatus> getStatus();

    // Top-level items only. Deeper levels hang off each item's getItems, and no depth limit is set
    // here.
    Optional<List<QuestionnaireResponseItem>> getItem();

    // Required by type, but with validationMethod NONE it is null if the input omits it.
    String getQuestionnaireTitle();

    Optional<List<ExtensionTypeVO>> getExtension();
}
