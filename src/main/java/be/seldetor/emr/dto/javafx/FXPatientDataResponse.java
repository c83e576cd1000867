/*
 * Carries the patient data returned for a request: one patient and six lists (medication entries,
 * episodes, medical intolerances, lab results, treatments, planned items). Each list is kept
 * twice: a plain backing list, which the getters hand to JAXB and callers, and a JavaFX list
 * property wrapping that same list for UI binding. Each setter replaces both together so the pair
 * stays in step. clone deep-copies the patient and every list element, visitors enter through
 * accept or acceptNested, and toFullString expands nested values using the element types' capped
 * collection helpers.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IPatientDataResponse;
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

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "PatientDataResponse")
@XmlType(name = "PatientDataResponse")
@JsonTypeName(value = "PatientDataResponse")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type" )
public class FXPatientDataResponse implements IPatientDataResponse {
    /**
     * Caps how many responses the collection form of toFullString renders. For example, 35
     * responses give 31 strings followed by "...".
     */
    private final static long CUT_OFF = 31;
    public static String toFullString(final FXPatientDataResponse entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * An empty collection yields "[]", and a null collection yields "null".
     */
    public static String toFullString(final Collection<? extends FXPatientDataResponse> entities) {
        if(entities != null) {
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
     * Unlike the lists, the patient is a single object property with no separate backing field. It
     * holds null until it is set.
     */
    private final SimpleObjectProperty<FXPatient> patient = new SimpleObjectProperty<FXPatient>(this, "patient");

    /**
     * The backing list that getMedicationEntries returns. The property below wraps this exact list
     * through FXCollections.observableList, so edits made through the property's list reach it and
     * listeners are notified. Edits made directly on this list are stored but fire no change
     * events.
     */
    private List<FXNormalMedicationEntry> medicationEntriesValue = new ArrayList<FXNormalMedicationEntry>();

    /**
     * The same backing-list-plus-wrapper pattern repeats for every list below, and each list
     * starts out empty rather than null.
     */
    private final SimpleListProperty<FXNormalMedicationEntry> medicationEntries = new SimpleListProperty<FXNormalMedicationEntry>(this, "medicationEntries", FXCollections.observableList(medicationEntriesValue));

    private List<FXEpisode> episodesValue = new ArrayList<FXEpisode>();

    private final SimpleListProperty<FXEpisode> episodes = new SimpleListProperty<FXEpisode>(this, "episodes", FXCollections.observableList(episodesValue));

    private List<FXMedicalIntolerance> medicalIntolerancesValue = new ArrayList<FXMedicalIntolerance>();

    private final SimpleListProperty<FXMedicalIntolerance> medicalIntolerances = new SimpleListProperty<FXMedicalIntolerance>(this, "medicalIntolerances", FXCollections.observableList(medicalIntolerancesValue));

    private List<FXLabResultEntry> labResultEntriesValue = new ArrayList<FXLabResultEntry>();

    private final SimpleListProperty<FXLabResultEntry> labResultEntries = new SimpleListProperty<FXLabResultEntry>(this, "labResultEntries", FXCollections.observableList(labResultEntriesValue));

    private List<FXTreatment> treatmentsValue = new ArrayList<FXTreatment>();

    private final SimpleListProperty<FXTreatment> treatments = new SimpleListProperty<FXTreatment>(this, "treatments", FXCollections.observableList(treatmentsValue));

    private List<FXPlannedItem> plannedItemsValue = new ArrayList<FXPlannedItem>();

    private final SimpleListProperty<FXPlannedItem> plannedItems = new SimpleListProperty<FXPlannedItem>(this, "plannedItems", FXCollections.observableList(plannedItemsValue));

    /**
     * JAXB reads the patient through this getter, which returns the property's current value.
     */
    @Override
    @XmlElement(name = "patient")
    public FXPatient getPatient() {
        return this.patient.getValue();
    }

    public void setPatient(final FXPatient patient) {
        this.patient.setValue(patient);
    }

    public SimpleObjectProperty<FXPatient> patientProperty() {
        return patient;
    }

    /**
     * Returns the backing list itself, not a copy and not the observable wrapper. Adding to it
     * changes this response but bypasses the property's listeners.
     */
    @Override
    @XmlElement(name = "medicationEntries")
    public List<FXNormalMedicationEntry> getMedicationEntries() {
        return this.medicationEntriesValue;
    }

    /**
     * Replaces the backing field and the property's value together, wrapping the caller's list.
     * After the call, both views share the caller's list, so later changes the caller makes to
     * that list show up here.
     */
    public void setMedicationEntries(final List<FXNormalMedicationEntry> medicationEntries) {
        medicationEntriesValue = medicationEntries;
        this.medicationEntries.setValue(FXCollections.observableList(medicationEntries));
    }

    public SimpleListProperty<FXNormalMedicationEntry> medicationEntriesProperty() {
        return medicationEntries;
    }

    @Override
    @XmlElement(name = "episodes")
    public List<FXEpisode> getEpisodes() {
        return this.episodesValue;
    }

    /**
     * Same pairing as setMedicationEntries: the backing field and the observable wrapper are
     * switched to the given list in one step.
     */
    public void setEpisodes(final List<FXEpisode> episodes) {
        episodesValue = episodes;
        this.episodes.setValue(FXCollections.observableList(episodes));
    }

    public SimpleListProperty<FXEpisode> episodesProperty() {
        return episodes;
    }

    @Override
    @XmlElement(name = "medicalIntolerances")
    public List<FXMedicalIntolerance> getMedicalIntolerances() {
        return this.medicalIntolerancesValue;
    }

    public void setMedicalIntolerances(final List<FXMedicalIntolerance> medicalIntolerances) {
        medicalIntolerancesValue = medicalIntolerances;
        this.medicalIntolerances.setValue(FXCollections.observableList(medicalIntolerances));
    }

    public SimpleListProperty<FXMedicalIntolerance> medicalIntolerancesProperty() {
        return medicalIntolerances;
    }

    @Override
    @XmlElement(name = "labResultEntries")
    public List<FXLabResultEntry> getLabResultEntries() {
        return this.labResultEntriesValue;
    }

    public void setLabResultEntries(final List<FXLabResultEntry> labResultEntries) {
        labResultEntriesValue = labResultEntries;
        this.labResultEntries.setValue(FXCollections.observableList(labResultEntries));
    }

    public SimpleListProperty<FXLabResultEntry> labResultEntriesProperty() {
        return labResultEntries;
    }

    @Override
    @XmlElement(name = "treatments")
    public List<FXTreatment> getTreatments() {
        return this.treatmentsValue;
    }

    public void setTreatments(final List<FXTreatment> treatments) {
        treatmentsValue = treatments;
        this.treatments.setValue(FXCollections.observableList(treatments));
    }

    public SimpleListProperty<FXTreatment> treatmentsProperty() {
        return treatments;
    }

    @Override
    @XmlElement(name = "plannedItems")
    public List<FXPlannedItem> getPlannedItems() {
        return this.plannedItemsValue;
    }

    public void setPlannedItems(final List<FXPlannedItem> plannedItems) {
        plannedItemsValue = plannedItems;
        this.plannedItems.setValue(FXCollections.observableList(plannedItems));
    }

    public SimpleListProperty<FXPlannedItem> plannedItemsProperty() {
        return plannedItems;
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
     * Returns a new instance filled by cloneNested.
     */
    @Override
    public FXPatientDataResponse clone() {
        final FXPatientDataResponse clone = new FXPatientDataResponse();
        this.cloneNested(clone);
        return clone;
    }

    /**
     * The cast throws ClassCastException for any other type. The patient is copied only when
     * present. Every list is rebuilt with an ArrayList sized to the source and filled with the
     * clone of each element, so the copy shares neither lists nor elements with this object.
     * Installing the copies through the setters rebinds the clone's properties to the new lists.
     */
    protected void cloneNested(final Object clone) {
        final FXPatientDataResponse typedClone = (FXPatientDataResponse) clone;
        final FXPatient patient = this.getPatient();
        if(patient != null) {
            final FXPatient patientClone = patient.clone();
            typedClone.setPatient(patientClone );
        }
        final List<FXNormalMedicationEntry> medicationEntries = this.getMedicationEntries();
        final List<FXNormalMedicationEntry> medicationEntriesClone = new ArrayList<FXNormalMedicationEntry>(medicationEntries.size());
        for(final FXNormalMedicationEntry value : medicationEntries) {
            final FXNormalMedicationEntry valueClone = value.clone();
            medicationEntriesClone.add(valueClone);
        }
        // Going through the setter, rather than adding to the clone's existing list, keeps the
        // clone's backing field and observable wrapper pointing at the same list.
        typedClone.setMedicationEntries(medicationEntriesClone);
        final List<FXEpisode> episodes = this.getEpisodes();
        final List<FXEpisode> episodesClone = new ArrayList<FXEpisode>(episodes.size());
        for(final FXEpisode value : episodes) {
            final FXEpisode valueClone = value.clone();
            episodesClone.add(valueClone);
        }
        typedClone.setEpisodes(episodesClone);
        final List<FXMedicalIntolerance> medicalIntolerances = this.getMedicalIntolerances();
        final List<FXMedicalIntolerance> medicalIntolerancesClone = new ArrayList<FXMedicalIntolerance>(medicalIntolerances.size());
        for(final FXMedicalIntolerance value : medicalIntolerances) {
            final FXMedicalIntolerance valueClone = value.clone();
            medicalIntolerancesClone.add(valueClone);
        }
        typedClone.setMedicalIntolerances(medicalIntolerancesClone);
        final List<FXLabResultEntry> labResultEntries = this.getLabResultEntries();
        final List<FXLabResultEntry> labResultEntriesClone = new ArrayList<FXLabResultEntry>(labResultEntries.size());
        for(final FXLabResultEntry value : labResultEntries) {
            final FXLabResultEntry valueClone = value.clone();
            labResultEntriesClone.add(valueClone);
        }
        typedClone.setLabResultEntries(labResultEntriesClone);
        final List<FXTreatment> treatments = this.getTreatments();
        final List<FXTreatment> treatmentsClone = new ArrayList<FXTreatment>(treatments.size());
        for(final FXTreatment value : treatments) {
            final FXTreatment valueClone = value.clone();
            treatmentsClone.add(valueClone);
        }
        typedClone.setTreatments(treatmentsClone);
        final List<FXPlannedItem> plannedItems = this.getPlannedItems();
        final List<FXPlannedItem> plannedItemsClone = new ArrayList<FXPlannedItem>(plannedItems.size());
        for(final FXPlannedItem value : plannedItems) {
            final FXPlannedItem valueClone = value.clone();
            plannedItemsClone.add(valueClone);
        }
        typedClone.setPlannedItems(plannedItemsClone);
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitPatientDataResponse(this);
    }

    /**
     * Visits this response first and descends only when the visitor returns non-null. The result
     * returned is always the one from visiting this object.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitPatientDataResponse(this);
        if(result != null) {
            acceptNestedInternal(visitor);
        }

        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
    }

    /**
     * Starts the protected variant at the root with a null path and the caller's map.
     */
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        this.buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    /**
     * Starts with a null path and a new list. At this level that same empty list is returned.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return this.buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples ) {
        return linkReplacementTuples;
    }

    /**
     * A null argument throws NullPointerException at getClass(), and a different class throws
     * IllegalArgumentException. At this level no attribute is compared and the result is false.
     */
    public boolean hasChanged(final Object object) {
        if(!this.getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;

        return changed;
    }

    /**
     * The lists print with ArrayList's toString and so are not capped. Each element uses its own
     * toString.
     */
    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " [" + 
            "patient=" + this.getPatient() + ", " + 
            "medicationEntries=" + this.getMedicationEntries() + ", " + 
            "episodes=" + this.getEpisodes() + ", " + 
            "medicalIntolerances=" + this.getMedicalIntolerances() + ", " + 
            "labResultEntries=" + this.getLabResultEntries() + ", " + 
            "treatments=" + this.getTreatments() + ", " + 
            "plannedItems=" + this.getPlannedItems() + "]";
    }

    /**
     * Each list goes through its element type's static collection helper, so long lists are cut
     * after that type's cut-off with "..." appended, and a missing patient prints as "null".
     */
    public String toFullString() {
        return this.getClass().getSimpleName() + " [" + 
            "patient=" + FXPatient.toFullString(this.getPatient()) + ", " + 
            "medicationEntries=" + FXNormalMedicationEntry.toFullString(this.getMedicationEntries()) + ", " + 
            "episodes=" + FXEpisode.toFullString(this.getEpisodes()) + ", " + 
            "medicalIntolerances=" + FXMedicalIntolerance.toFullString(this.getMedicalIntolerances()) + ", " + 
            "labResultEntries=" + FXLabResultEntry.toFullString(this.getLabResultEntries()) + ", " + 
            "treatments=" + FXTreatment.toFullString(this.getTreatments()) + ", " + 
            "plannedItems=" + FXPlannedItem.toFullString(this.getPlannedItems()) + "]";
    }
}
