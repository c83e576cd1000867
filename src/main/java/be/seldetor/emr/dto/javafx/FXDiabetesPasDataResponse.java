/*
 * Carries the result of a diabetes PAS data request, bound under the name DiabetesPasDataResponse
 * for XML and JSON. It holds contact persons, parameter groups and their entries, lab results,
 * episodes and medication entries, each in a JavaFX list property. Every list exists as a plain
 * backing list, returned by its getter, and as a list property wrapping that list, and each setter
 * swaps both at once so they stay in step. clone copies the whole response element by element, and
 * toString and toFullString render every list. The visitor, link and change methods keep only
 * their outer shape, with protected hooks a subclass can fill.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IDiabetesPasDataResponse;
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

@XmlRootElement(name="DiabetesPasDataResponse")
@XmlType(name="DiabetesPasDataResponse")
@JsonTypeName("DiabetesPasDataResponse")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXDiabetesPasDataResponse
    implements IDiabetesPasDataResponse {

	/**
	 * Entry limit for this class's own collection toFullString, which stops after 31 renderings
	 * and appends "...".
	 */
	private static final long CUT_OFF = 31L;
	
	public static String toFullString(final FXDiabetesPasDataResponse entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * A collection of 31 responses gets no "...", since only sizes above 31 trigger it; 32 gives
     * 31 renderings plus "...". A null collection yields the text null, and a null entry renders
     * as "null".
     */
    public static String toFullString(final Collection<? extends FXDiabetesPasDataResponse> entities) {
        if (entities != null) {
            final List<String> fullStrings = entities.stream().map((e) -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) +	"]";
        }
        return "null";
    }

	

    /**
     * Edits made through the property's list reach this backing list. Edits made directly to this
     * list, as callers of the getter do, fire no change events for listeners on the property.
     */
    private List<FXContactPerson> contactPersonsValue = new ArrayList<FXContactPerson>();
    private final javafx.beans.property.SimpleListProperty<FXContactPerson> contactPersons = new javafx.beans.property.SimpleListProperty<FXContactPerson>(this, "contactPersons", javafx.collections.FXCollections.observableList(contactPersonsValue));

    private List<FXParameterGroup> parameterGroupsValue = new ArrayList<FXParameterGroup>();
    private final javafx.beans.property.SimpleListProperty<FXParameterGroup> parameterGroups = new javafx.beans.property.SimpleListProperty<FXParameterGroup>(this, "parameterGroups", javafx.collections.FXCollections.observableList(parameterGroupsValue));

    private List<FXParameterGroupEntry> parameterGroupEntriesValue = new ArrayList<FXParameterGroupEntry>();
    private final javafx.beans.property.SimpleListProperty<FXParameterGroupEntry> parameterGroupEntries = new javafx.beans.property.SimpleListProperty<FXParameterGroupEntry>(this, "parameterGroupEntries", javafx.collections.FXCollections.observableList(parameterGroupEntriesValue));

    private List<FXLabResultEntry> labResultEntriesValue = new ArrayList<FXLabResultEntry>();
    private final javafx.beans.property.SimpleListProperty<FXLabResultEntry> labResultEntries = new javafx.beans.property.SimpleListProperty<FXLabResultEntry>(this, "labResultEntries", javafx.collections.FXCollections.observableList(labResultEntriesValue));

    private List<FXEpisode> episodesValue = new ArrayList<FXEpisode>();
    private final javafx.beans.property.SimpleListProperty<FXEpisode> episodes = new javafx.beans.property.SimpleListProperty<FXEpisode>(this, "episodes", javafx.collections.FXCollections.observableList(episodesValue));

    private List<FXMedicationEntry> medicationEntriesValue = new ArrayList<FXMedicationEntry>();
    private final javafx.beans.property.SimpleListProperty<FXMedicationEntry> medicationEntries = new javafx.beans.property.SimpleListProperty<FXMedicationEntry>(this, "medicationEntries", javafx.collections.FXCollections.observableList(medicationEntriesValue));

    public FXDiabetesPasDataResponse() {
    }

    @Override
    @XmlElement(name="contactPersons")
    public List<FXContactPerson> getContactPersons() {
        return contactPersonsValue;
    }

    /**
     * Both the field and the property switch to the caller's list itself rather than a copy, so
     * the caller and this object share that list afterwards.
     */
    public void setContactPersons(final List<FXContactPerson> contactPersons) {
        this.contactPersonsValue = contactPersons;
        this.contactPersons.setValue(javafx.collections.FXCollections.observableList(contactPersons));
    }

    public javafx.beans.property.SimpleListProperty<FXContactPerson> contactPersonsProperty() {
        return contactPersons;
    }

    @Override
    @XmlElement(name="parameterGroups")
    public List<FXParameterGroup> getParameterGroups() {
        return parameterGroupsValue;
    }

    public void setParameterGroups(final List<FXParameterGroup> parameterGroups) {
        this.parameterGroupsValue = parameterGroups;
        this.parameterGroups.setValue(javafx.collections.FXCollections.observableList(parameterGroups));
    }

    public javafx.beans.property.SimpleListProperty<FXParameterGroup> parameterGroupsProperty() {
        return parameterGroups;
    }

    @Override
    @XmlElement(name="parameterGroupEntries")
    public List<FXParameterGroupEntry> getParameterGroupEntries() {
        return parameterGroupEntriesValue;
    }

    public void setParameterGroupEntries(final List<FXParameterGroupEntry> parameterGroupEntries) {
        this.parameterGroupEntriesValue = parameterGroupEntries;
        this.parameterGroupEntries.setValue(javafx.collections.FXCollections.observableList(parameterGroupEntries));
    }

    public javafx.beans.property.SimpleListProperty<FXParameterGroupEntry> parameterGroupEntriesProperty() {
        return parameterGroupEntries;
    }

    @Override
    @XmlElement(name="labResultEntries")
    public List<FXLabResultEntry> getLabResultEntries() {
        return labResultEntriesValue;
    }

    public void setLabResultEntries(final List<FXLabResultEntry> labResultEntries) {
        this.labResultEntriesValue = labResultEntries;
        this.labResultEntries.setValue(javafx.collections.FXCollections.observableList(labResultEntries));
    }

    public javafx.beans.property.SimpleListProperty<FXLabResultEntry> labResultEntriesProperty() {
        return labResultEntries;
    }

    @Override
    @XmlElement(name="episodes")
    public List<FXEpisode> getEpisodes() {
        return episodesValue;
    }

    public void setEpisodes(final List<FXEpisode> episodes) {
        this.episodesValue = episodes;
        this.episodes.setValue(javafx.collections.FXCollections.observableList(episodes));
    }

    public javafx.beans.property.SimpleListProperty<FXEpisode> episodesProperty() {
        return episodes;
    }

    @Override
    @XmlElement(name="medicationEntries")
    public List<FXMedicationEntry> getMedicationEntries() {
        return medicationEntriesValue;
    }

    public void setMedicationEntries(final List<FXMedicationEntry> medicationEntries) {
        this.medicationEntriesValue = medicationEntries;
        this.medicationEntries.setValue(javafx.collections.FXCollections.observableList(medicationEntries));
    }

    public javafx.beans.property.SimpleListProperty<FXMedicationEntry> medicationEntriesProperty() {
        return medicationEntries;
    }

    /**
     * Refuses only a mapping from itself; no list is copied from the source.
     */
    public void map(final Object from) {
        if(from == this) {
            throw new java.lang.IllegalArgumentException("Cannot map from same object");
        }
    }

    @Override
    public FXDiabetesPasDataResponse clone() {
        // Starts from an empty response and lets cloneNested fill it, so a subclass can add its
        // own fields to the copy.
        FXDiabetesPasDataResponse clone = new FXDiabetesPasDataResponse();
        cloneNested(clone);
        return clone;
    }

    /**
     * Every list is rebuilt from a clone of each element, so edits to the copy's elements never
     * reach this response. The lists must hold no null element, since clone is called on each one,
     * and an empty list gives an empty copy.
     */
    protected void cloneNested(final Object clone) {
        final FXDiabetesPasDataResponse typedClone = ((FXDiabetesPasDataResponse)clone);

        final List<FXContactPerson> contactPersons = getContactPersons();
        // The copy is sized up front to the source size, so it never has to grow while filling.
        final List<FXContactPerson> contactPersonsClone = new ArrayList<>(contactPersons.size());
        for(FXContactPerson value : contactPersons) {
            final FXContactPerson valueClone = value.clone();
            contactPersonsClone.add(valueClone);
        }
        // The setter points both the clone's backing field and its property at the new list,
        // keeping the two in step as the other setters do.
        typedClone.setContactPersons(contactPersonsClone);


        final List<FXParameterGroup> parameterGroups = getParameterGroups();
        final List<FXParameterGroup> parameterGroupsClone = new ArrayList<>(parameterGroups.size());
        for(FXParameterGroup value : parameterGroups) {
            final FXParameterGroup valueClone = value.clone();
            parameterGroupsClone.add(valueClone);
        }
        typedClone.setParameterGroups(parameterGroupsClone);


        final List<FXParameterGroupEntry> parameterGroupEntries = getParameterGroupEntries();
        final List<FXParameterGroupEntry> parameterGroupEntriesClone = new ArrayList<>(parameterGroupEntries.size());
        for(FXParameterGroupEntry value : parameterGroupEntries) {
            final FXParameterGroupEntry valueClone = value.clone();
            parameterGroupEntriesClone.add(valueClone);
        }
        typedClone.setParameterGroupEntries(parameterGroupEntriesClone);


        final List<FXLabResultEntry> labResultEntries = getLabResultEntries();
        final List<FXLabResultEntry> labResultEntriesClone = new ArrayList<>(labResultEntries.size());
        for(FXLabResultEntry value : labResultEntries) {
            final FXLabResultEntry valueClone = value.clone();
            labResultEntriesClone.add(valueClone);
        }
        typedClone.setLabResultEntries(labResultEntriesClone);


        final List<FXEpisode> episodes = getEpisodes();
        final List<FXEpisode> episodesClone = new ArrayList<>(episodes.size());
        for(FXEpisode value : episodes) {
            final FXEpisode valueClone = value.clone();
            episodesClone.add(valueClone);
        }
        typedClone.setEpisodes(episodesClone);


        final List<FXMedicationEntry> medicationEntries = getMedicationEntries();
        final List<FXMedicationEntry> medicationEntriesClone = new ArrayList<>(medicationEntries.size());
        for(FXMedicationEntry value : medicationEntries) {
            final FXMedicationEntry valueClone = value.clone();
            medicationEntriesClone.add(valueClone);
        }
        typedClone.setMedicationEntries(medicationEntriesClone);

    }

    @Override
     public <T> T accept(Visitor<T> visitor) {
        return visitor.visitDiabetesPasDataResponse(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // The visitor result gates the nested step: null stops it, and anything else runs
        // acceptNestedInternal, which does nothing in this class.
        T result = visitor.visitDiabetesPasDataResponse(this);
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
     * Delegates with a null path to the protected overload, which changes nothing in this class.
     */
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    /**
     * Starts an empty tuple list and passes it down; the protected overload returns it unchanged,
     * so the result is an empty list.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    /**
     * Compares only the runtime classes, throwing IllegalArgumentException when they differ and
     * failing on a null argument at getClass. An object of the same class always yields false.
     */
    public boolean hasChanged(final Object object) {
        if(!this.getClass().equals(object.getClass())) {
            throw new java.lang.IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;
        return changed;
    }

    /**
     * Each list is rendered by its default list text, which uses each element's own toString.
     */
    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " [contactPersons=" + getContactPersons() + ", parameterGroups=" + getParameterGroups() + ", parameterGroupEntries=" + getParameterGroupEntries() + ", labResultEntries=" + getLabResultEntries() + ", episodes=" + getEpisodes() + ", medicationEntries=" + getMedicationEntries() +	"]";
    }

    /**
     * Each list is passed to its element type's static toFullString, so the per-list output
     * follows those methods, not this class's cut-off.
     */
    public String toFullString() {
        return this.getClass().getSimpleName() + " [" +"contactPersons=" + FXContactPerson.toFullString(getContactPersons()) + ", parameterGroups=" + FXParameterGroup.toFullString(getParameterGroups()) + ", parameterGroupEntries=" + FXParameterGroupEntry.toFullString(getParameterGroupEntries()) + ", labResultEntries=" + FXLabResultEntry.toFullString(getLabResultEntries()) + ", episodes=" + FXEpisode.toFullString(getEpisodes()) + ", medicationEntries=" + FXMedicationEntry.toFullString(getMedicationEntries()) +	"]";
    }

}
