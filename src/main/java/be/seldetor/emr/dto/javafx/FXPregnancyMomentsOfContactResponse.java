/*
 * Wraps a list of contact dates as a response object, exposed both as a plain List for JAXB and
 * Jackson and as an observable list property for JavaFX binding. It links to no other entity, so
 * the link-building methods do nothing and hasChanged only checks the type. map and cloneNested
 * refill the existing list in place rather than replacing it.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IPregnancyMomentsOfContactResponse;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name="PregnancyMomentsOfContactResponse")
@XmlType(name="PregnancyMomentsOfContactResponse")
@JsonTypeName("PregnancyMomentsOfContactResponse")
@JsonTypeInfo(use=JsonTypeInfo.Id.NAME, include=JsonTypeInfo.As.PROPERTY, property="@type")
public class FXPregnancyMomentsOfContactResponse implements IPregnancyMomentsOfContactResponse {
	/**
	 * Null-safe helper that prints "null" for a missing response.
	 */
	public static String toFullString(final FXPregnancyMomentsOfContactResponse entity) {
		return entity != null ? entity.toFullString() : "null";
	}
	/**
	 * Caps collection output. With 40 responses, 31 are formatted and "..." is appended.
	 */
	private static final long CUT_OFF = 31L;
	public static String toFullString(final Collection<? extends FXPregnancyMomentsOfContactResponse> entities) {
		if(entities != null) {
			// The stream is lazy, so limit stops formatting after 31 elements.
			List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList()); 
			if(entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return new StringBuilder().append("[").append(String.join(", ", fullStrings)).append("]").toString();
		}
		return "null";
	}

	/**
	 * The property wraps this same list without copying, so both views share the elements. Changes
	 * made through the plain list reach the property's contents but fire no list-change events.
	 */
	private List<Date> contactDatesValue = new ArrayList<>();
	private final SimpleListProperty<Date> contactDates = new SimpleListProperty<Date>(this, "contactDates", FXCollections.observableList(contactDatesValue));
	@Override
	@XmlElement
	public List<Date> getContactDates() {
		return contactDatesValue;
	}
	/**
	 * The caller's list itself becomes the backing list, so later changes by the caller show up
	 * here.
	 */
	public void setContactDates(final List<Date> contactDates) {
		this.contactDatesValue = contactDates;
		this.contactDates.setValue(FXCollections.observableList(contactDates));
	}
	public SimpleListProperty<Date> contactDatesProperty() {
		return contactDates;
	}

	/**
	 * Mapping from itself is refused because clear() would empty the source before addAll reads
	 * it. The argument must be this type or the cast fails.
	 */
	public void map(final Object from) {
		if(from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
		getContactDates().clear();
		getContactDates().addAll(((FXPregnancyMomentsOfContactResponse) from).getContactDates());
	}

	@Override
	public FXPregnancyMomentsOfContactResponse clone() {
		FXPregnancyMomentsOfContactResponse clone = new FXPregnancyMomentsOfContactResponse();

		cloneNested(clone);

		return clone;
	}

	/**
	 * Copies the dates into the clone's own list. The Date objects themselves are shared, not
	 * duplicated.
	 */
	protected void cloneNested(final Object clone) {
		FXPregnancyMomentsOfContactResponse typedClone = (FXPregnancyMomentsOfContactResponse) clone;
		typedClone.getContactDates().clear();
		typedClone.getContactDates().addAll(getContactDates());
	}

	@Override
	public <T> T accept(final Visitor<T> visitor) {
		return visitor.visitPregnancyMomentsOfContactResponse(this);
	}

	@Override
	public <T> T acceptNested(final Visitor<T> visitor) {
		T result = visitor.visitPregnancyMomentsOfContactResponse(this);
		if(result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

  /**
   * There are no nested children to visit.
   */
  protected <T> void acceptNestedInternal(final Visitor<T> visitor) {}

	public void buildLinkIDs() {}

	/**
	 * A null path marks the root.
	 */
	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {}

	/**
	 * Always returns an empty list, because this type contributes no tuples.
	 */
	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}

	/**
	 * A null argument throws NullPointerException from getClass(). With no compared attributes, a
	 * same-class argument always gives false.
	 */
	public boolean hasChanged(final Object object) {
		if(!getClass().equals(object.getClass())) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}
		boolean changed = false;
		return changed;
	}

	@Override
	public String toString() {
		// Identical to toFullString because the dates are the only state.
		return getClass().getSimpleName() + " [contactDates=" + getContactDates() + "]";
	}

	public String toFullString() {
		return getClass().getSimpleName() + " [contactDates=" + getContactDates() + "]";
	}
}
