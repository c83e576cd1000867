/*
 * Holds one template resolution request: a language, an ordered list of content strings, and links
 * to a health approach and a sub-contact, each kept in a JavaFX property so views can bind to it.
 * JAXB and Jackson write it under the type name "TemplateResolutionRequest", with Jackson adding
 * an "@type" property. The two linked objects are left out of XML and travel only as their IDs.
 * Those IDs are plain fields that reflect the links only after buildLinkIDs() has run. map, clone
 * and the visitor methods follow the pattern of the sibling FX entities.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.ITemplateResolutionRequest;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "TemplateResolutionRequest")
@XmlType(name = "TemplateResolutionRequest")
@JsonTypeName(value = "TemplateResolutionRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXTemplateResolutionRequest implements ITemplateResolutionRequest {

	/**
	 * Kept as a long so it compares directly with size() and fits Stream.limit(long).
	 */
	private static final long CUT_OFF = 31L;

	/**
	 * @param entity The entity to be completely stringified.
	 * @return A more complete string representation of the object specified by the entity parameter, or "null" if it is {@code null}.
	 */
	public static String toFullString(final FXTemplateResolutionRequest entity) {
		return entity != null ? entity.toFullString() : "null";
	}

	/**
	 * @param entities The entities to be completely stringified.
	 * @return A more complete string representation of the objects specified by the entities parameter, or "null" if it is {@code null}, containing a maximum
	 * of 31 elements. If the collection would contain more than 31 elements, the string "..." is added as the 32nd element.
	 */
	public static String toFullString(final Collection<? extends FXTemplateResolutionRequest> entities) {
		if (entities != null) {
			// Limiting before collecting means at most 31 elements are stringified. For example,
			// 40 entities give 31 strings, then "..." is appended as the 32nd, while exactly 31
			// entities give no ellipsis. Null elements become "null" through the single-entity
			// overload.
			final List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		} return "null";
	}

	private final SimpleObjectProperty<Language> language = new SimpleObjectProperty<>(this, "language");
	/**
	 * Backing list for the content property. getContent() hands out this list itself, so edits
	 * made through it bypass the observable wrapper and are not reported to contentProperty()
	 * listeners.
	 */
	private List<String> contentValue = new ArrayList<>();
	/**
	 * Wraps contentValue rather than copying it, so the property and the getter start out over the
	 * same elements.
	 */
	private final SimpleListProperty<String> content = new SimpleListProperty<>(this, "content", FXCollections.observableList(contentValue));
	private final SimpleObjectProperty<FXHealthApproach> healthApproach = new SimpleObjectProperty<>(this, "healthApproach");
	private final SimpleObjectProperty<FXSubContact> subContact = new SimpleObjectProperty<>(this, "subContact");
	private Long healthApproachID;
	private Long subContactID;

	@Override
	@XmlElement
	public Language getLanguage() {
		return language.getValue();
	}

	/**
	 * @param language A {@link Language}.
	 */
	public void setLanguage(final Language language) {
		this.language.setValue(language);
	}

	/**
	 * @return A {@link Language} property.
	 */
	public SimpleObjectProperty<Language> languageProperty() {
		return language;
	}

	@Override
	@XmlElement
	public List<String> getContent() {
		return contentValue;
	}

	/**
	 * @param content A {@link List} of {@link String}.
	 */
	public void setContent(final List<String> content) {
		// Both fields are replaced together so that getContent() and contentProperty() keep
		// referring to the caller's list. The list is wrapped, not copied, so later changes the
		// caller makes to it show through here.
		this.contentValue = content;
		this.content.setValue(FXCollections.observableList(content));
	}

	/**
	 * @return A {@link List} of {@link String} property.
	 */
	public SimpleListProperty<String> contentProperty() {
		return content;
	}

	@XmlTransient
	public FXHealthApproach getHealthApproach() {
		return healthApproach.getValue();
	}

	/**
	 * @param healthApproach A {@link FXHealthApproach}.
	 */
	public void setHealthApproach(final FXHealthApproach healthApproach) {
		this.healthApproach.setValue(healthApproach);
	}

	/**
	 * @return A {@link FXHealthApproach} property.
	 */
	public SimpleObjectProperty<FXHealthApproach> healthApproachProperty() {
		return healthApproach;
	}

	@XmlTransient
	public FXSubContact getSubContact() {
		return subContact.getValue();
	}

	/**
	 * @param subContact A {@link FXSubContact}.
	 */
	public void setSubContact(final FXSubContact subContact) {
		this.subContact.setValue(subContact);
	}

	/**
	 * @return A {@link FXSubContact} property.
	 */
	public SimpleObjectProperty<FXSubContact> subContactProperty() {
		return subContact;
	}

	@Override
	@Transient
	@XmlElement
	@NoPrint
	public Long getHealthApproachID() {
		return healthApproachID;
	}

	/**
	 * @param healthApproachID A {@link FXHealthApproach} ID.
	 */
	public void setHealthApproachID(final Long healthApproachID) {
		this.healthApproachID = healthApproachID;
	}

	@Override
	@Transient
	@XmlElement
	@NoPrint
	public Long getSubContactID() {
		return subContactID;
	}

	/**
	 * @param subContactID A {@link FXSubContact} ID.
	 */
	public void setSubContactID(final Long subContactID) {
		this.subContactID = subContactID;
	}

	//<editor-fold defaultstate="collapsed" desc="ITemplateResolutionRequest">

	public void map(final Object from) {
		// Without this guard, clearing this object's content would also empty the source list
		// before addAll could copy from it.
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}

		// Only language and content are copied, while the links and their IDs stay as they were.
		// Passing any other type fails here with a ClassCastException.
		setLanguage(((FXTemplateResolutionRequest) from).getLanguage());
		getContent().clear();
		getContent().addAll(((FXTemplateResolutionRequest) from).getContent());
	}

	@Override
	public FXTemplateResolutionRequest clone() {
		final FXTemplateResolutionRequest clone = new FXTemplateResolutionRequest();
		cloneNested(clone);
		return clone;
	}

	protected void cloneNested(final Object clone) {
		final FXTemplateResolutionRequest typedClone = (FXTemplateResolutionRequest) clone;

		// The clone's own content list is filled element by element, so the two objects never
		// share a list. The linked objects are shared by reference, and the ID fields are left
		// null until the clone's buildLinkIDs() runs.
		typedClone.setLanguage(getLanguage());
		typedClone.getContent().clear();
		typedClone.getContent().addAll(getContent());
		typedClone.setHealthApproach(getHealthApproach());
		typedClone.setSubContact(getSubContact());
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitTemplateResolutionRequest(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// Descent happens only when the visitor returns a non-null result. acceptNestedInternal
		// does nothing here, so no further objects are visited.
		T result = visitor.visitTemplateResolutionRequest(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
	}

	public void buildLinkIDs() {
		final FXHealthApproach healthApproach = getHealthApproach();
		// An unset link yields a null ID rather than a failure.
		setHealthApproachID(healthApproach == null ? null : healthApproach.getId());
		final FXSubContact subContact = getSubContact();
		setSubContactID(subContact == null ? null : subContact.getId());
	}

	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		// The path-based variant is empty here, so this call leaves both IDs untouched.
		buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}

	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		// Starts a fresh list with no path prefix. Nothing is added here, so the result is an
		// empty list.
		return buildLinkReplacementTuples(null, new ArrayList<>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}

	public boolean hasChanged(final Object object) {
		// A null argument fails here with a NullPointerException from getClass().
		if (!getClass().equals(object.getClass())) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}

		// No fields are compared, so for a matching type the result is always false.
		boolean changed = false;

		return changed;
	}

	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc="Object">

	@Override
	public String toString() {
		// Content is left out here and shown only by toFullString().
		return getClass().getSimpleName() + " [language=" + getLanguage() + "]";
	}

	public String toFullString() {
		return getClass().getSimpleName() + " [language=" + getLanguage() + ", content=" + getContent() + "]";
	}

	//</editor-fold>
}
