/*
 * Describes a patient record item as a set of optional metadata that joins the base model, patient
 * identifier and reference map contracts; every accessor returns Optional, so a missing value
 * never appears as null.
 */
package be.quaromex.services.medicalrecord.api;

import be.quaromex.services.medicalrecord.api.datatype.AnnotationTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ConfidentialityType;
import be.quaromex.services.medicalrecord.api.datatype.DateTimeType;
import be.quaromex.services.medicalrecord.api.datatype.Specialization;
import be.quaromex.services.medicalrecord.api.validation.ValidConfidentiality;

import java.util.Optional;

/**
 * The confidentiality constraint sits on the type, so it is checked against the item as a whole.
 */
@ValidConfidentiality
public interface PatientRecordItem extends BaseModel, PatientIdentifiableResource, WithReferenceType {

    Optional<CareProviderReferenceType> getAuthor();

    Optional<CareProviderReferenceType> getOwner();

    Optional<ConfidentialityType> getConfidentiality();

    Optional<String> getAuthorRole();

    Optional<Specialization> getAuthorSpecialization();

    Optional<DateTimeType> getRegistrationDate();

    Optional<String> getLanguage();

    Optional<String> getDescription();

    Optional<String> getNote();

    /**
     * Wrapping a Boolean in Optional gives three states: absent, true and false.
     */
    Optional<Boolean> getActive();

    Optional<AnnotationTypeVO> getNoteAnnotation();
}
