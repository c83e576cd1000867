/*
 * Declares an immutable bundle of notes, attached documents and flags for a care contact, which
 * Jackson deserializes straight into the generated ImmutableOkidoData. Notes are Optional and
 * documents are lists, so a payload may omit them and get an empty Optional or an empty list.
 */
package be.seldetor.emr.common.dto.request;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableOkidoData.class)
@Value.Immutable
public interface OkidoData {

    Optional<String> getTreatmentNote();
    List<LetterDataEntity> getTreatmentDocuments();
    Optional<String> getDiscussedWithPatient();
    Optional<String> getCarePlanActivityId();
    boolean getIntake();
    boolean getWrittenReport();
    boolean getTeamConsultationPostCovid();
    boolean getNoShow();

    Optional<String> getAnamneseNote();
    List<LetterDataEntity> getAnamneseDocuments();

    Optional<String> getExaminationNote();
    List<LetterDataEntity> getExaminationDocuments();

    Optional<String> getDiagnoseNote();
    Optional<String> getCareplanNote();
    Optional<String> getEvaluationNote();

    Optional<String> getClosureNote();
}
