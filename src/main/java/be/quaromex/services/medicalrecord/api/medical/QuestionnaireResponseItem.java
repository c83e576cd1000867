/*
 * One node in a questionnaire answer tree, read from JSON into InputQuestionnaireResponseItem. It
 * is versioned but is not a patient-record item by itself, and it has no identifiers. Its getItems
 * list holds children of the same type, so Jackson builds nested levels recursively.
 */
package be.quaromex.services.medicalrecord.api.medical;

import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.datatype.QuestionnaireResponseItemAnswerTypeVO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
@JsonDeserialize(as = InputQuestionnaireResponseItem.class)
@Value.Style(
        depluralize = true,
        jdkOnly = true,
        get = {"is*", "get*"},
        validationMethod = Value.Style.ValidationMethod.NONE,
        typeImmutable = "Input*")
public interface QuestionnaireResponseItem extends WithApiVersion {

    // The only mandatory attribute of a node, and it is not checked by the builder.
    String getLinkId();

    Optional<String> getDefinition();

    Optional<String> getText();

    // At most one answer per node, not a list.
    Optional<QuestionnaireResponseItemAnswerTypeVO> getAnswer();

    // Child nodes use this same type, so the tree can nest to any depth the input supplies.
    Optional<List<QuestionnaireResponseItem>> getItems();
}
