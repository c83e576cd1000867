package be.quaromex.services.medicalrecord.api.medical;

import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.datatype.CodingTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.DateTimeType;
import be.quaromex.services.medicalrecord.api.datatype.DurationTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.PeriodTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.QuantityTypeVO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

/**
 * Specimen Collection field details: when and how a specimen was collected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = InputSpecimenCollection.class)
@Value.Immutable
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"}, validationMethod = Value.Style.ValidationMethod.NONE, typeImmutable = "Input*")
public interface SpecimenCollection extends WithApiVersion {

    /**
     * <ul>
     *   <li>FHIR : SpecimenCollection.collected[x]</li>
     * </ul>
     * <br><br>
     * @return <strong>collectedDateTime</strong> with nature of this specimen collection [0..1]
     */
    Optional<DateTimeType> getCollectedDateTime();

    /**
     * <ul>
     *   <li>FHIR : SpecimenCollection.collected[x]</li>
     * </ul>
     * <br><br>
     * @return <strong>collectedPeriod</strong> with nature of this specimen collection [0..1]
     */
    Optional<PeriodTypeVO> getCollectedPeriod();

    /**
     * <ul>
     *   <li>FHIR : SpecimenCollection.duration</li>
     * </ul>
     * <br><br>
     * @return <strong>duration</strong> of this specimen collection [0..1]
     */
    Optional<DurationTypeVO> getDuration();

    /**
     * <ul>
     *   <li>FHIR : SpecimenCollection.quantity</li>
     * </ul>
     * <br><br>
     * @return <strong>quantity</strong>: The quantity of specimen collected [0..1]
     */
    Optional<QuantityTypeVO> getQuantity();

    /**
     * <ul>
     *   <li>FHIR : SpecimenCollection.method</li>
     * </ul>
     * <br><br>
     * @return <strong>method</strong>: A coded value specifying the technique that is used to perform the procedure [0..*]
     */
    Optional<List<CodingTypeVO>> getMethods();

    /**
     * <ul>
     *   <li>FHIR : SpecimenCollection.method.text</li>
     * </ul>
     * <br><br>
     * @return <strong>method.text</strong>: An additional textual description to further specify the method of the procedure [0..1]
     */
    Optional<String> getMethodText();

    /**
     * <ul>
     *   <li>FHIR : SpecimenCollection.bodySite</li>
     * </ul>
     * <br><br>
     * @return <strong>bodySite</strong>: Anatomical location [0..*]
     */
    Optional<List<CodingTypeVO>> getBodySites();

    /**
     * <ul>
     *   <li>FHIR : SpecimenCollection.bodySite.text</li>
     * </ul>
     * <br><br>
     * @return <strong>bodySite.text</strong>: An additional textual description to further specify the anatomical location [0..1]
     */
    Optional<String> getBodySiteText();

    /**
     * <ul>
     *   <li>FHIR : SpecimenCollection.fastingStatus(Duration)</li>
     * </ul>
     * <br><br>
     * @return <strong>fastingStatus.duration</strong>: how long has/did the patient fast [0..1]
     */
    Optional<DurationTypeVO> getFastingStatusDuration();

    /**
     * <ul>
     *   <li>FHIR : SpecimenCollection.fastingStatus(CodeableConcept)</li>
     * </ul>
     * <br><br>
     * @return <strong>fastingStatusCodeableConcept</strong>: coded fasting status of the patient [0..*]
     */
    Optional<List<CodingTypeVO>> getFastingStatuses();

    /**
     * <ul>
     *   <li>FHIR : SpecimenCollection.fastingStatus.text</li>
     * </ul>
     * <br><br>
     * @return <strong>fastingStatus.text</strong>: Textual description of the fasting status of the patient [0..1]
     */
    Optional<String> getFastingStatusText();


}
