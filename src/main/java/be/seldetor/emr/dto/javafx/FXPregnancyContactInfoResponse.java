/*
 * Carries a contact date and a list of pregnancy follow-up entries as a non-persisted response,
 * serialisable to XML and to JSON with an "@type" name property, and exposes both values as JavaFX
 * properties. It offers the same map, clone, visitor, link-id, change-check and full-string API as
 * the record items, but its link-id and nested-visit methods are empty, so tuple lists and maps
 * pass through unchanged.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IPregnancyContactInfoResponse;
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
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "PregnancyContactInfoResponse")
@XmlType(name = "PregnancyContactInfoResponse")
@JsonTypeName("PregnancyContactInfoResponse")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXPregnancyContactInfoResponse implements IPregnancyContactInfoResponse {

	@Override
	@XmlElement(name = "followUpEntries")
	public List<FXPregnancyFollowUpEntry> getFollowUpEntries() {
		return followUpEntriesValue;
	}

	/**
	 * Replaces both the plain list and its observable wrapper so the getter and the property stay
	 * on one backing list.
	 */
	public void setFollowUpEntries(List<FXPregnancyFollowUpEntry> p) {
		followUpEntriesValue = p;
		followUpEntries.setValue(FXCollections.observableList(p));
	}

	public SimpleListProperty<FXPregnancyFollowUpEntry> followUpEntriesProperty() {
		return followUpEntries;
	}

	/**
	 * Declared before followUpEntries so it is initialised first and the property wraps this list.
	 */
	private List<FXPregnancyFollowUpEntry> followUpEntriesValue = new ArrayList<FXPregnancyFollowUpEntry>();

	private final SimpleListProperty<FXPregnancyFollowUpEntry> followUpEntries = new SimpleListProperty<FXPregnancyFollowUpEntry>(this, "followUpEntries", FXCollections.observableList(followUpEntriesValue));

	private final SimpleObjectProperty<Date> contactDate = new SimpleObjectProperty<Date>(this, "contactDate");

	@Override
	@XmlElement
	public Date getContactDate() {
		return contactDate.getValue();
	}

	public void setContactDate(final Date p) {
		contactDate.setValue(p);
	}

	public SimpleObjectProperty<Date> contactDateProperty() {
		return contactDate;
	}

	/**
	 * Mapping an object onto itself is rejected; only the contact date is copied, and follow-up
	 * entries are left as they were.
	 */
	public void map(Object from) {
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}

		setContactDate(((FXPregnancyContactInfoResponse) from).getContactDate());
	}

	@Override
	public FXPregnancyContactInfoResponse clone() {
		FXPregnancyContactInfoResponse clone = new FXPregnancyContactInfoResponse();
		cloneNested(clone);
		return clone;
	}

	protected void cloneNested(final Object clone) {
		FXPregnancyContactInfoResponse typedClone = (FXPregnancyContactInfoResponse) clone;
		typedClone.setContactDate(getContactDate());
		List<FXPregnancyFollowUpEntry> followUpEntries = this.getFollowUpEntries();
		List<FXPregnancyFollowUpEntry> followUpEntriesClone = new ArrayList<FXPregnancyFollowUpEntry>(followUpEntries.size());
		for (FXPregnancyFollowUpEntry value : followUpEntries) {
			// Each entry is cloned, so editing the clone's entries leaves this object's entries
			// untouched.
			FXPregnancyFollowUpEntry valueClone = value.clone();
			followUpEntriesClone.add(valueClone);
		}
		typedClone.setFollowUpEntries(followUpEntriesClone);
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitPregnancyContactInfoResponse(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		T result = visitor.visitPregnancyContactInfoResponse(this);
		if (result != null) {
			// accept properties with reference type
			acceptNestedInternal(visitor);
		}
		return result;
	}

	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
	}

	public void buildLinkIDs() {
	}

	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		// Starts from a null path so root-level paths carry no prefix.
		buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}

	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		// Returns a fresh empty list, since the protected overload adds nothing.
		return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
			final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}

	public boolean hasChanged(final Object object) {
		// Subclasses count as a different class and are rejected; a null argument throws from
		// getClass.
		if (!this.getClass().equals(object.getClass())) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}

		// No field is compared, so the result is always false for objects of the same class.
		boolean changed = false;

		return changed;
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + " [followUpEntries=" + getFollowUpEntries() + ", contactDate=" + getContactDate() + "]";
	}

	public String toFullString() {
		return this.getClass().getSimpleName() + " [followUpEntries=" + FXPregnancyFollowUpEntry.toFullString(getFollowUpEntries()) + ", contactDate=" + getContactDate() + "]";
	}

	public static String toFullString(final FXPregnancyContactInfoResponse entity) {
		return entity != null ? entity.toFullString() : "null";
	}

	private static final long CUT_OFF = 31;

	public static String toFullString(final Collection<? extends FXPregnancyContactInfoResponse> entities) {
		if (entities != null) {
			// Renders at most CUT_OFF entries and adds "..." when more exist, e.g. 40 entries give
			// 31 strings then "..."; null elements render as "null".
			List<String> fullStrings = entities.stream().map(e -> FXPregnancyContactInfoResponse.toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		} else {
			return "null";
		}
	}
}
