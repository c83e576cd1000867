/*
 * Holds five lists of nested records (parameter groups, vaccinations, treatments, parameter group
 * entries, lab result entries) for JavaFX binding and for XML and JSON serialization under the
 * name GMRPlusResponse. Each list is kept twice: as a plain List field that the getters return and
 * serialization reads, and as a SimpleListProperty that wraps that same list in an observable view
 * for the UI. The setters replace both together. clone copies every list element by element, and
 * toFullString renders each list through its element type's static toFullString.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IGMRPlusResponse;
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
import javafx.collections.FXCollections;

@XmlRootElement(name = "GMRPlusResponse")
@XmlType(name = "GMRPlusResponse")
@JsonTypeName("GMRPlusResponse")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")

public class FXGMRPlusResponse implements IGMRPlusResponse {
	
	/**
	 * Caps how many elements the collection form of toFullString renders before it appends an
	 * ellipsis.
	 */
	private final static long CUT_OFF = 31L;
	
	/**
	 * A null entity renders as the text "null" instead of throwing.
	 */
	public static String toFullString(final FXGMRPlusResponse entity) { return (entity != null ? entity.toFullString() : "null"); }
	
	/**
	 * Renders at most CUT_OFF elements and appends "..." when the collection is larger. For
	 * example, 40 entities give 31 strings plus "...", while exactly 31 give no ellipsis. A null
	 * collection yields "null" and an empty one yields "[]".
	 */
	public static String toFullString(final Collection<? extends FXGMRPlusResponse> entities) {
		if (entities != null) {
			final List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			if (entities.size() > CUT_OFF) fullStrings.add("...");
			return "[" + String.join(", ", fullStrings) + "]";
		} else {
			return "null";
		}
	}
	
	/**
	 * The getter returns this list directly. Changes made through the property's observable view
	 * are written into it, but direct changes to this list are not reported to the property's
	 * listeners.
	 */
	private List<FXParameterGroup> parameterGroupsValue = new ArrayList<>();
	private final SimpleListProperty<FXParameterGroup> parameterGroups = new SimpleListProperty<>(this, "parameterGroups", FXCollections.observableList(parameterGroupsValue));
	
	private List<FXVaccination> vaccinationsValue = new ArrayList<>();
	private final SimpleListProperty<FXVaccination> vaccinations = new SimpleListProperty<>(this, "vaccinations", FXCollections.observableList(vaccinationsValue));
	
	private List<FXTreatment> treatmentsValue = new ArrayList<>();
	private final SimpleListProperty<FXTreatment> treatments = new SimpleListProperty<>(this, "treatments", FXCollections.observableList(treatmentsValue));
	
	private List<FXParameterGroupEntry> parameterGroupEntriesValue = new ArrayList<>();
	private final SimpleListProperty<FXParameterGroupEntry> parameterGroupEntries = new SimpleListProperty<>(this, "parameterGroupEntries", FXCollections.observableList(parameterGroupEntriesValue));
	
	private List<FXLabResultEntry> labResultEntriesValue = new ArrayList<>();
	private final SimpleListProperty<FXLabResultEntry> labResultEntries = new SimpleListProperty<>(this, "labResultEntries", FXCollections.observableList(labResultEntriesValue));
	
	public FXGMRPlusResponse() { super(); }
	
	@Override
	@XmlElement(name = "parameterGroups")
	public List<FXParameterGroup> getParameterGroups() { return this.parameterGroupsValue; }
	
	/**
	 * Keeps the caller's list by reference and wraps it in a fresh observable view, so the getter
	 * and the property stay on one list. The other list setters follow the same pattern.
	 */
	public void setParameterGroups(final List<FXParameterGroup> parameterGroups) {
		this.parameterGroupsValue = parameterGroups;
		this.parameterGroups.setValue(FXCollections.observableList(parameterGroups));
	}
	
	public SimpleListProperty<FXParameterGroup> parameterGroupsProperty() { return this.parameterGroups; }
	
	@Override
	@XmlElement(name = "vaccinations")
	public List<FXVaccination> getVaccinations() { return this.vaccinationsValue; }
	
	public void setVaccinations(final List<FXVaccination> vaccinations) {
		this.vaccinationsValue = vaccinations;
		this.vaccinations.setValue(FXCollections.observableList(vaccinations));
	}
	
	public SimpleListProperty<FXVaccination> vaccinationsProperty() { return this.vaccinations; }
	
	@Override
	@XmlElement(name = "treatments")
	public List<FXTreatment> getTreatments() { return this.treatmentsValue; }
	
	public void setTreatments(final List<FXTreatment> treatments) {
		this.treatmentsValue = treatments;
		this.treatments.setValue(FXCollections.observableList(treatments));
	}
	
	public SimpleListProperty<FXTreatment> treatmentsProperty() { return this.treatments; }
	
	@Override
	@XmlElement(name = "parameterGroupEntries")
	public List<FXParameterGroupEntry> getParameterGroupEntries() { return this.parameterGroupEntriesValue; }
	
	public void setParameterGroupEntries(final List<FXParameterGroupEntry> parameterGroupEntries) {
		this.parameterGroupEntriesValue = parameterGroupEntries;
		this.parameterGroupEntries.setValue(FXCollections.observableList(parameterGroupEntries));
	}
	
	public SimpleListProperty<FXParameterGroupEntry> parameterGroupEntriesProperty() { return this.parameterGroupEntries; }
	
	@Override
	@XmlElement(name = "labResultEntries")
	public List<FXLabResultEntry> getLabResultEntries() { return this.labResultEntriesValue; }
	
	public void setLabResultEntries(final List<FXLabResultEntry> labResultEntries) {
		this.labResultEntriesValue = labResultEntries;
		this.labResultEntries.setValue(FXCollections.observableList(labResultEntries));
	}
	
	public SimpleListProperty<FXLabResultEntry> labResultEntriesProperty() { return this.labResultEntries; }
	
	/**
	 * Only rejects mapping an instance onto itself; no list is taken from the source, so the lists
	 * here stay as they are.
	 */
	public void map(final Object from) {
		if (from == this) throw new IllegalArgumentException("Cannot map from same object");
	}
	
	@Override
	public FXGMRPlusResponse clone() {
		final FXGMRPlusResponse clone = new FXGMRPlusResponse();
		
		cloneNested(clone);
		
		return clone;
	}
	
	/**
	 * For each list, builds a new ArrayList sized to the source and fills it with each element's
	 * own clone(). The new list is installed through the setter, so the clone's property wraps it.
	 * An empty list yields an empty copy, and a null element throws NullPointerException at
	 * value.clone().
	 */
	protected void cloneNested(final Object clone) {
		final FXGMRPlusResponse typedClone = (FXGMRPlusResponse) clone;
		
		final List<FXParameterGroup> parameterGroups = this.getParameterGroups();
		final List<FXParameterGroup> parameterGroupsClone = new ArrayList<>(parameterGroups.size());
		for (FXParameterGroup value : parameterGroups) {
			final FXParameterGroup valueClone = value.clone();
			parameterGroupsClone.add(valueClone);
		}
		typedClone.setParameterGroups(parameterGroupsClone);
		
		final List<FXVaccination> vaccinations = this.getVaccinations();
		final List<FXVaccination> vaccinationsClone = new ArrayList<>(vaccinations.size());
		for (FXVaccination value : vaccinations) {
			final FXVaccination valueClone = value.clone();
			vaccinationsClone.add(valueClone);
		}
		typedClone.setVaccinations(vaccinationsClone);
		
		final List<FXTreatment> treatments = this.getTreatments();
		final List<FXTreatment> treatmentsClone = new ArrayList<>(treatments.size());
		for (FXTreatment value : treatments) {
			final FXTreatment valueClone = value.clone();
			treatmentsClone.add(valueClone);
		}
		typedClone.setTreatments(treatmentsClone);
		
		final List<FXParameterGroupEntry> parameterGroupEntries = this.getParameterGroupEntries();
		final List<FXParameterGroupEntry> parameterGroupEntriesClone = new ArrayList<>(parameterGroupEntries.size());
		for (FXParameterGroupEntry value : parameterGroupEntries) {
			final FXParameterGroupEntry valueClone = value.clone();
			parameterGroupEntriesClone.add(valueClone);
		}
		typedClone.setParameterGroupEntries(parameterGroupEntriesClone);
		
		final List<FXLabResultEntry> labResultEntries = this.getLabResultEntries();
		final List<FXLabResultEntry> labResultEntriesClone = new ArrayList<>(labResultEntries.size());
		for (FXLabResultEntry value : labResultEntries) {
			final FXLabResultEntry valueClone = value.clone();
			labResultEntriesClone.add(valueClone);
		}
		typedClone.setLabResultEntries(labResultEntriesClone);
	}
	
	@Override
	public <T> T accept(Visitor<T> visitor) { return visitor.visitGMRPlusResponse(this); }
	
	/**
	 * The walk goes past this object only when the visitor returns non-null; accept never goes
	 * further.
	 */
	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		final T result = visitor.visitGMRPlusResponse(this);
		if (result != null) acceptNestedInternal(visitor);
		return result;
	}
	
	/**
	 * Empty here, so the listed elements are never visited.
	 */
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
	}
	
	public void buildLinkIDs() { }
	
	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) { buildLinkIDs(null, linkReplacementTuples); }
	
	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}
	
	/**
	 * The overload below returns its argument unchanged, so the result is always a new empty list.
	 */
	public List<LinkReplacementTuple> buildLinkReplacementTuples() { return buildLinkReplacementTuples(null, new ArrayList<>()); }
	
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}
	
	/**
	 * A same-class argument always yields false. An argument of another class throws
	 * IllegalArgumentException, and a null argument throws NullPointerException.
	 */
	public boolean hasChanged(final Object object) {
		if (!this.getClass().equals(object.getClass())) throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		
		boolean changed = false;
		
		return changed;
	}
	
	@Override
	public String toString() {
		return this.getClass().getSimpleName()
		+ " [parameterGroups=" + this.getParameterGroups()
		+ ", vaccinations=" + this.getVaccinations()
		+ ", treatments=" + this.getTreatments()
		+ ", parameterGroupEntries=" + this.getParameterGroupEntries()
		+ ", labResultEntries=" + this.getLabResultEntries()
		+ "]";
	}
	
	/**
	 * Unlike toString, each list is rendered through its element type's static toFullString.
	 */
	public String toFullString() {
		return this.getClass().getSimpleName()
		+ " [parameterGroups=" + FXParameterGroup.toFullString(this.getParameterGroups())
		+ ", vaccinations=" + FXVaccination.toFullString(this.getVaccinations())
		+ ", treatments=" + FXTreatment.toFullString(this.getTreatments())
		+ ", parameterGroupEntries=" + FXParameterGroupEntry.toFullString(this.getParameterGroupEntries())
		+ ", labResultEntries=" + FXLabResultEntry.toFullString(this.getLabResultEntries())
		+ "]";
	}
	
}
