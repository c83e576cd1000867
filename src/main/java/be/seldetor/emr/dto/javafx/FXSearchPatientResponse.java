/*
 * Carries a patient search result, a list of patient items and a maximum-results count, to
 * serialization through XML binding and Jackson (typed by an "@type" name), and to a JavaFX UI
 * through observable properties. The item list is held twice: a plain backing list returned by
 * getPatients(), and an observable wrapper over that same list inside the patients property.
 * setPatients() replaces both together. The class also offers a deep clone, a visitor entry point,
 * and truncated string output. Its link-ID, link-tuple and nested-visit hooks do nothing here.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ISearchPatientResponse;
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

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;

/**
 * The Class FXSearchPatientResponse.
 * This class wrap JavaFX observable properties...
 */
@XmlRootElement(name = "SearchPatientResponse")
@XmlType(name = "SearchPatientResponse")
@JsonTypeName("SearchPatientResponse")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXSearchPatientResponse implements ISearchPatientResponse{

	/** The Constant CUT_OFF. */
	private static final long CUT_OFF = 31L;

	/**
	 * To full string.
	 *
	 * @param entity the entity
	 * @return the string
	 */
	public static String toFullString(final FXSearchPatientResponse entity) {
		// A null entity is printed as the text "null" rather than throwing.
		return entity != null ? entity.toFullString() : "null";
	}

	/**
	 * To full string.
	 *
	 * @param entities the entities
	 * @return the string
	 */
	public static String toFullString(final Collection<? extends FXSearchPatientResponse> entities) {
		// A null collection also yields "null". An empty one yields "[]".
		if (entities != null) {
			// Only the first CUT_OFF (31) entries are rendered, in the collection's iteration
			// order.
			final List<String> fullStrings = entities.stream()
					.map((e) -> toFullString((FXSearchPatientResponse) e))
					.limit(CUT_OFF)
            		.collect(Collectors.toList());
			// The "..." marker is appended after the 31 rendered entries when more exist. For
			// example, 40 entities give 31 strings followed by "...", and exactly 31 give no
			// marker.
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return '[' + String.join(", ", fullStrings) + ']';
		} else {
			return "null";
		}
	}

	/** The raw patients value. */
	private List<FXSearchPatientResponseItem> patientsValue = new ArrayList<>();

	/** The patients. */
	private final SimpleListProperty<be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem> patients = new SimpleListProperty<be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem>(
			this, "patients", FXCollections.observableList(patientsValue));

	/** The max search results. */
	private final SimpleIntegerProperty maxSearchResults = new SimpleIntegerProperty(this, "maxSearchResults");

	/**
	 * Gets the max search results.
	 *
	 * @return the max search results
	 */
	@Override
	@XmlElement
	public int getMaxSearchResults() {
		return maxSearchResults.get();
	}

	/**
	 * Sets the max search results.
	 *
	 * @param maxSearchResults the new max search results
	 */
	public void setMaxSearchResults(final int maxSearchResults) {
		this.maxSearchResults.set(maxSearchResults);
	}

	/**
	 * Max search results property.
	 *
	 * @return the simple integer property
	 */
	public SimpleIntegerProperty maxSearchResultsProperty() {
		return maxSearchResults;
	}

	/**
	 * Gets the patients.
	 *
	 * @return the patients
	 */
	@Override
	@XmlElement(name = "patients")
	public List<be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem> getPatients() {
		// This returns the raw backing list. FXCollections.observableList wraps the list without
		// copying, so its contents match the property. Adding or removing through this list fires
		// no change events, while changes made through patientsProperty() do.
		return patientsValue;
	}

	/**
	 * Sets the patients.
	 *
	 * @param patients the new patients
	 */
	public void setPatients(final List<be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem> patients) {
		// The raw field is set before the wrapper, so both end up over the same list. The argument
		// must not be null, because FXCollections.observableList rejects null.
		this.patientsValue = patients;
		this.patients.setValue(FXCollections.observableList(patients));
	}

	/**
	 * Patients property.
	 *
	 * @return the simple list property
	 */
	public SimpleListProperty<be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem> patientsProperty() {
		return patients;
	}

	/**
	 * Map.
	 *
	 * @param from the from
	 */
	public void map(final Object from) {
		// Mapping an object onto itself is refused.
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
		// Only the maximum-results count is copied. The patient list of the source is left out. A
		// source that is not an FXSearchPatientResponse fails with ClassCastException here.
		setMaxSearchResults(((FXSearchPatientResponse) from).getMaxSearchResults());
	}

	/**
	 * Clone this object.
	 *
	 * @return the clone
	 */
	@Override
	public FXSearchPatientResponse clone() {
		// The copy starts as a fresh, empty instance and is then filled by cloneNested().
		final FXSearchPatientResponse clone = new FXSearchPatientResponse();
		cloneNested(clone);
		return clone;
	}

	/**
	 * Clone Nested.
	 *
	 * @param clone the clone
	 */
	protected void cloneNested(final Object clone) {
		// The parameter is typed Object, but it must be an FXSearchPatientResponse or the cast
		// throws.
		final FXSearchPatientResponse typedClone = (FXSearchPatientResponse) clone;
		typedClone.setMaxSearchResults(getMaxSearchResults());
		final List<be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem> patients = getPatients();
		// The new list is presized to the source count and filled with a clone of each item. The
		// copy therefore shares neither the list nor the item objects with this instance.
		final List<be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem> patientsClone = new ArrayList<>(patients.size());
		for (final be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem value : patients) {
			final be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem valueClone = value.clone();
			patientsClone.add(valueClone);
		}
		// setPatients() wraps the cloned list in the copy's own observable property, so listeners
		// on the original are unaffected.
		typedClone.setPatients(patientsClone);
	}

	/**
	 * Accepts the visitor.
	 *
	 * @param visitor the visitor
	 * @return the visitor result
	 */
	@Override
	public <T> T accept(final Visitor<T> visitor) {
		return visitor.visitSearchPatientResponse(this);
	}

	/**
	 * Accepts the visitor, then the nested elements if the result is not null.
	 *
	 * @param visitor the visitor
	 * @return the visitor result
	 */
	@Override
	public <T> T acceptNested(final Visitor<T> visitor) {
		// The visitor sees this object first. A null result stops the descent and is also what the
		// method returns.
		final T result = visitor.visitSearchPatientResponse(this);
		// Nested elements are visited only on a non-null result. acceptNestedInternal() has
		// nothing to visit in this class.
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	/**
	 * Accept nested internal.
	 *
	 * @param visitor the visitor
	 */
	protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
		// None to do.
	}

	/**
	 * Builds the link IDs.
	 */
	public void buildLinkIDs() {
	}

	/**
	 * Build link IDs.
	 *
	 * @param linkReplacementTuples the link replacement tuples
	 */
	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		// The public entry starts from a null path. The path-taking variant does nothing in this
		// class.
		buildLinkIDs(null, linkReplacementTuples);
	}

	/**
	 * Builds the link IDs.
	 *
	 * @param path the path
	 * @param linkReplacementTuples the link replacement tuples
	 */
	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}

	/**
	 * Builds the link replacement tuples.
	 *
	 * @return the list< link replacement tuple>
	 */
	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		// The work starts with a new empty list, and that same list object is the one returned.
		return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
	}

	/**
	 * Builds the link replacement tuples.
	 *
	 * @param path the path
	 * @param linkReplacementTuples the link replacement tuples
	 * @return the list< link replacement tuple>
	 */
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		// Nothing is added at this level, so the list comes back exactly as passed.
		return linkReplacementTuples;
	}

	/**
	 * Checks whether the attributes differ from the given object of the same type.
	 *
	 * @param object the object to compare with
	 * @return <code>true</code>, if changed
	 */
	public boolean hasChanged(final Object object) {
		// The comparison demands the exact same runtime class, so a subclass instance is rejected.
		// A null argument throws NullPointerException at getClass().
		if (!getClass().equals(object.getClass())) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}

		// No attribute is compared, so after the type check the result is always false.
		boolean changed = false;

		return changed;
	}

	/**
	 * To string.
	 *
	 * @return the string
	 */
	@Override
	public String toString() {
		// The patients appear through the list's own toString(). This output has no cut-off,
		// unlike toFullString().
		return getClass().getSimpleName() + " [patients=" + getPatients() + ", maxSearchResults=" + getMaxSearchResults() + "]";
	}

	/**
	 * To full string.
	 *
	 * @return the string
	 */
	public String toFullString() {
		// The patients are rendered through FXSearchPatientResponseItem's static toFullString()
		// for collections instead of the list's toString().
		return getClass().getSimpleName() + " [patients=" + FXSearchPatientResponseItem.toFullString(getPatients()) + ", maxSearchResults=" + getMaxSearchResults() + "]";
	}

}
