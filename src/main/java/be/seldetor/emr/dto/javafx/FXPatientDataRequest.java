/*
 * Holds six optional sub-requests (medication, episode, medical intolerance, lab result, treatment
 * and planned item) as JavaFX object properties, so the same object can be bound in a UI and
 * serialised as XML or JSON. Each slot has a getter, a setter and a property accessor, and all
 * three read or write the same property. clone builds a fresh instance and has cloneNested
 * deep-copy every non-null sub-request. Visitors enter through accept or acceptNested, and the two
 * toFullString helpers expand nested values that toString leaves to their own toString.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IPatientDataRequest;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleObjectProperty;

@XmlRootElement(name = "PatientDataRequest")
@XmlType(name = "PatientDataRequest")
@JsonTypeName(value = "PatientDataRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type" )
public class FXPatientDataRequest implements IPatientDataRequest {
    /**
     * Caps how many entries the collection form of toFullString expands before it appends "...".
     */
    private final static long CUT_OFF = 31;
    /**
     * Null-safe entry point: a null entity gives the literal "null" rather than a
     * NullPointerException.
     */
    public static String toFullString(final FXPatientDataRequest entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * limit runs before collect, so only the first CUT_OFF entries are rendered. For example, 40
     * entities give 31 strings plus "...", which is 32 items between the brackets. An empty
     * collection gives "[]", and null entries show as "null".
     */
    public static String toFullString(final Collection<? extends FXPatientDataRequest> entities) {
        if(entities != null) {
            // The list from Collectors.toList() has to accept the later add of "...".
            List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if(entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    /**
     * Each property is created with this bean and a field name, so listeners can tell which
     * request and which slot fired. An unset slot holds null.
     */
    private final SimpleObjectProperty<FXMedicationDataRequest> medicationDataRequest = new SimpleObjectProperty<FXMedicationDataRequest>(this, "medicationDataRequest");

    private final SimpleObjectProperty<FXEpisodeDataRequest> episodeDataRequest = new SimpleObjectProperty<FXEpisodeDataRequest>(this, "episodeDataRequest");

    private final SimpleObjectProperty<FXMedicalIntoleranceDataRequest> medicalIntoleranceDataRequest = new SimpleObjectProperty<FXMedicalIntoleranceDataRequest>(this, "medicalIntoleranceDataRequest");

    private final SimpleObjectProperty<FXLabResultDataRequest> labResultDataRequest = new SimpleObjectProperty<FXLabResultDataRequest>(this, "labResultDataRequest");

    private final SimpleObjectProperty<FXTreatmentDataRequest> treatmentDataRequest = new SimpleObjectProperty<FXTreatmentDataRequest>(this, "treatmentDataRequest");

    private final SimpleObjectProperty<FXPlannedItemDataRequest> plannedItemDataRequest = new SimpleObjectProperty<FXPlannedItemDataRequest>(this, "plannedItemDataRequest");

    /**
     * JAXB maps each slot through its getter, and the getter reads the property's current value. A
     * value set through the setter or through the property is therefore what gets serialised.
     */
    @Override
    @XmlElement(name = "medicationDataRequest")
    public FXMedicationDataRequest getMedicationDataRequest() {
        return this.medicationDataRequest.getValue();
    }

    public void setMedicationDataRequest(final FXMedicationDataRequest medicationDataRequest) {
        this.medicationDataRequest.setValue(medicationDataRequest);
    }

    public SimpleObjectProperty<FXMedicationDataRequest> medicationDataRequestProperty() {
        return medicationDataRequest;
    }

    @Override
    @XmlElement(name = "episodeDataRequest")
    public FXEpisodeDataRequest getEpisodeDataRequest() {
        return this.episodeDataRequest.getValue();
    }

    public void setEpisodeDataRequest(final FXEpisodeDataRequest episodeDataRequest) {
        this.episodeDataRequest.setValue(episodeDataRequest);
    }

    public SimpleObjectProperty<FXEpisodeDataRequest> episodeDataRequestProperty() {
        return episodeDataRequest;
    }

    @Override
    @XmlElement(name = "medicalIntoleranceDataRequest")
    public FXMedicalIntoleranceDataRequest getMedicalIntoleranceDataRequest() {
        return this.medicalIntoleranceDataRequest.getValue();
    }

    public void setMedicalIntoleranceDataRequest(final FXMedicalIntoleranceDataRequest medicalIntoleranceDataRequest) {
        this.medicalIntoleranceDataRequest.setValue(medicalIntoleranceDataRequest);
    }

    public SimpleObjectProperty<FXMedicalIntoleranceDataRequest> medicalIntoleranceDataRequestProperty() {
        return medicalIntoleranceDataRequest;
    }

    @Override
    @XmlElement(name = "labResultDataRequest")
    public FXLabResultDataRequest getLabResultDataRequest() {
        return this.labResultDataRequest.getValue();
    }

    public void setLabResultDataRequest(final FXLabResultDataRequest labResultDataRequest) {
        this.labResultDataRequest.setValue(labResultDataRequest);
    }

    public SimpleObjectProperty<FXLabResultDataRequest> labResultDataRequestProperty() {
        return labResultDataRequest;
    }

    @Override
    @XmlElement(name = "treatmentDataRequest")
    public FXTreatmentDataRequest getTreatmentDataRequest() {
        return this.treatmentDataRequest.getValue();
    }

    public void setTreatmentDataRequest(final FXTreatmentDataRequest treatmentDataRequest) {
        this.treatmentDataRequest.setValue(treatmentDataRequest);
    }

    public SimpleObjectProperty<FXTreatmentDataRequest> treatmentDataRequestProperty() {
        return treatmentDataRequest;
    }

    @Override
    @XmlElement(name = "plannedItemDataRequest")
    public FXPlannedItemDataRequest getPlannedItemDataRequest() {
        return this.plannedItemDataRequest.getValue();
    }

    public void setPlannedItemDataRequest(final FXPlannedItemDataRequest plannedItemDataRequest) {
        this.plannedItemDataRequest.setValue(plannedItemDataRequest);
    }

    public SimpleObjectProperty<FXPlannedItemDataRequest> plannedItemDataRequestProperty() {
        return plannedItemDataRequest;
    }

    /**
     * The only check is that an object cannot map from itself, which throws
     * IllegalArgumentException.
     */
    public void map(final Object from) {
        if(from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
    }

    /**
     * Returns a new instance filled by cloneNested. Slots that are null here stay null in the
     * copy.
     */
    @Override
    public FXPatientDataRequest clone() {
        final FXPatientDataRequest clone = new FXPatientDataRequest();
        this.cloneNested(clone);
        return clone;
    }

    /**
     * Takes Object, so passing anything other than an FXPatientDataRequest fails with
     * ClassCastException at the cast. Each sub-request is copied through its own clone(), which
     * makes the copy deep: changing a child of the clone does not touch this object.
     */
    protected void cloneNested(final Object clone) {
        final FXPatientDataRequest typedClone = (FXPatientDataRequest) clone;
        final FXMedicationDataRequest medicationDataRequest = this.getMedicationDataRequest();
        if(medicationDataRequest != null) {
            final FXMedicationDataRequest medicationDataRequestClone = medicationDataRequest.clone();
            typedClone.setMedicationDataRequest(medicationDataRequestClone );
        }
        final FXEpisodeDataRequest episodeDataRequest = this.getEpisodeDataRequest();
        if(episodeDataRequest != null) {
            final FXEpisodeDataRequest episodeDataRequestClone = episodeDataRequest.clone();
            typedClone.setEpisodeDataRequest(episodeDataRequestClone );
        }
        final FXMedicalIntoleranceDataRequest medicalIntoleranceDataRequest = this.getMedicalIntoleranceDataRequest();
        if(medicalIntoleranceDataRequest != null) {
            final FXMedicalIntoleranceDataRequest medicalIntoleranceDataRequestClone = medicalIntoleranceDataRequest.clone();
            typedClone.setMedicalIntoleranceDataRequest(medicalIntoleranceDataRequestClone );
        }
        final FXLabResultDataRequest labResultDataRequest = this.getLabResultDataRequest();
        if(labResultDataRequest != null) {
            final FXLabResultDataRequest labResultDataRequestClone = labResultDataRequest.clone();
            typedClone.setLabResultDataRequest(labResultDataRequestClone );
        }
        final FXTreatmentDataRequest treatmentDataRequest = this.getTreatmentDataRequest();
        if(treatmentDataRequest != null) {
            final FXTreatmentDataRequest treatmentDataRequestClone = treatmentDataRequest.clone();
            typedClone.setTreatmentDataRequest(treatmentDataRequestClone );
        }
        final FXPlannedItemDataRequest plannedItemDataRequest = this.getPlannedItemDataRequest();
        if(plannedItemDataRequest != null) {
            final FXPlannedItemDataRequest plannedItemDataRequestClone = plannedItemDataRequest.clone();
            typedClone.setPlannedItemDataRequest(plannedItemDataRequestClone );
        }
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitPatientDataRequest(this);
    }

    /**
     * Visits this request first and goes into nested content only when the visitor returns
     * non-null. A null result stops the descent. The returned value always comes from the visit of
     * this object.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitPatientDataRequest(this);
        if(result != null) {
            acceptNestedInternal(visitor);
        }

        return result;
    }

    /**
     * At this level nothing nested is visited.
     */
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
    }

    /**
     * Starts the protected variant at the root with a null path.
     */
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        this.buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    /**
     * Starts from the root with a null path and a fresh list. The protected variant returns that
     * same list, so callers get a new, empty, mutable list.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return this.buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples ) {
        return linkReplacementTuples;
    }

    /**
     * The class check calls object.getClass(), so a null argument throws NullPointerException, and
     * an argument of another class throws IllegalArgumentException. At this level no attribute is
     * compared and the result is false.
     */
    public boolean hasChanged(final Object object) {
        if(!this.getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;

        return changed;
    }

    /**
     * Uses each sub-request's own toString, so how much detail nested values show depends on those
     * classes.
     */
    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " [" + 
            "medicationDataRequest=" + this.getMedicationDataRequest() + ", " + 
            "episodeDataRequest=" + this.getEpisodeDataRequest() + ", " + 
            "medicalIntoleranceDataRequest=" + this.getMedicalIntoleranceDataRequest() + ", " + 
            "labResultDataRequest=" + this.getLabResultDataRequest() + ", " + 
            "treatmentDataRequest=" + this.getTreatmentDataRequest() + ", " + 
            "plannedItemDataRequest=" + this.getPlannedItemDataRequest() + "]";
    }

    /**
     * Goes through the static null-safe helpers of each sub-request type. An empty slot prints as
     * "null" and a set slot prints in full.
     */
    public String toFullString() {
        return this.getClass().getSimpleName() + " [" + 
            "medicationDataRequest=" + FXMedicationDataRequest.toFullString(this.getMedicationDataRequest()) + ", " + 
            "episodeDataRequest=" + FXEpisodeDataRequest.toFullString(this.getEpisodeDataRequest()) + ", " + 
            "medicalIntoleranceDataRequest=" + FXMedicalIntoleranceDataRequest.toFullString(this.getMedicalIntoleranceDataRequest()) + ", " + 
            "labResultDataRequest=" + FXLabResultDataRequest.toFullString(this.getLabResultDataRequest()) + ", " + 
            "treatmentDataRequest=" + FXTreatmentDataRequest.toFullString(this.getTreatmentDataRequest()) + ", " + 
            "plannedItemDataRequest=" + FXPlannedItemDataRequest.toFullString(this.getPlannedItemDataRequest()) + "]";
    }
}
