/*
 * Holds the result of a therapeutic link action as JavaFX properties: a complete flag, a list of
 * errors and an optional relationship, read and written as XML and JSON under the name
 * EHealthTherapeuticLinkActionResponse. Getters and setters go through the property objects, which
 * the *Property accessors expose for binding. clone builds a new instance and cloneNested
 * deep-copies the errors and the relationship into it. toFullString renders nested values through
 * their own static helpers.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IEHealthTherapeuticLinkActionResponse;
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

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "EHealthTherapeuticLinkActionResponse")
@XmlType(name = "EHealthTherapeuticLinkActionResponse")
@JsonTypeName("EHealthTherapeuticLinkActionResponse")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXEHealthTherapeuticLinkActionResponse implements IEHealthTherapeuticLinkActionResponse {
	// Maximum number of entries rendered by toFullString(Collection)
	private final static long CUT_OFF = 31L;

	public static String toFullString(final FXEHealthTherapeuticLinkActionResponse entity) {
		return entity != null ? entity.toFullString() : "null";
	}

	/**
	 * Mapping happens before the limit, but streams are lazy, so only the first 31 elements are
	 * rendered. A size above CUT_OFF adds a trailing "..." entry: 40 entries give 31 strings plus
	 * "...". An empty collection gives "[]".
	 */
	public static String toFullString(final Collection<? extends FXEHealthTherapeuticLinkActionResponse> entities) {
		if (entities != null) {
			List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		}
		return "null";
	}

	private final SimpleBooleanProperty complete = new SimpleBooleanProperty(this, "complete");

	@XmlElement()
	@Override
	public boolean getComplete() {
		return complete.get();
	}

	public void setComplete(final boolean complete) {
		this.complete.set(complete);
	}

	public SimpleBooleanProperty completeProperty() {
		return complete;
	}

	/**
	 * The errors property wraps this same list, and getErrors hands out the raw list rather than
	 * the observable wrapper. Edits made through getErrors therefore change the property's
	 * contents without notifying its listeners.
	 */
	private List<FXEHealthError> errorsValue = new ArrayList<>();
	private final SimpleListProperty<FXEHealthError> errors = new SimpleListProperty<>(this, "errors", FXCollections.observableList(errorsValue));

	@XmlElement(name = "errors")
	@Override
	public List<FXEHealthError> getErrors() {
		return errorsValue;
	}

	/**
	 * Replaces the backing list and the property value together, so getErrors and errorsProperty
	 * keep sharing one list. The caller's list is wrapped by FXCollections, not copied.
	 */
	public void setErrors(final List<FXEHealthError> errors) {
		this.errorsValue = errors;
		this.errors.setValue(FXCollections.observableList(errors));
	}

	public SimpleListProperty<FXEHealthError> errorsProperty() {
		return errors;
	}

	private final SimpleObjectProperty<FXEHealthTherapeuticRelationship> therapeuticRelationship = new SimpleObjectProperty<>(this, "therapeuticRelationship");

	@XmlElement(name = "therapeuticRelationship")
	@Override
	public FXEHealthTherapeuticRelationship getTherapeuticRelationship() {
		return therapeuticRelationship.getValue();
	}

	public void setTherapeuticRelationship(final FXEHealthTherapeuticRelationship therapeuticRelationship) {
		this.therapeuticRelationship.setValue(therapeuticRelationship);
	}

	public SimpleObjectProperty<FXEHealthTherapeuticRelationship> therapeuticRelationshipProperty() {
		return therapeuticRelationship;
	}

	/**
	 * Copies only the complete flag, leaving errors and the relationship as they are. Passing this
	 * instance is rejected, and any other type fails the cast with a ClassCastException.
	 */
	public void map(final Object from) {
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
		setComplete(((FXEHealthTherapeuticLinkActionResponse) from).getComplete());
	}

	@Override
	public FXEHealthTherapeuticLinkActionResponse clone() {
		FXEHealthTherapeuticLinkActionResponse clone = new FXEHealthTherapeuticLinkActionResponse();
		cloneNested(clone);
		return clone;
	}

	/**
	 * Each error is cloned one by one into a fresh list. The relationship is cloned only when set;
	 * otherwise the new instance keeps its default null.
	 */
	protected void cloneNested(final Object clone) {
		final FXEHealthTherapeuticLinkActionResponse typedClone = (FXEHealthTherapeuticLinkActionResponse) clone;
		typedClone.setComplete(getComplete());
		final List<FXEHealthError> errors = getErrors();
		final List<FXEHealthError> errorsClone = new ArrayList<>(errors.size());
		for (final FXEHealthError value : errors) {
			final FXEHealthError valueClone = value.clone();
			errorsClone.add(valueClone);
		}
		typedClone.setErrors(errorsClone);
		final FXEHealthTherapeuticRelationship therapeuticRelationship = getTherapeuticRelationship();
		if (therapeuticRelationship != null) {
			final FXEHealthTherapeuticRelationship therapeuticRelationshipClone = therapeuticRelationship.clone();
			typedClone.setTherapeuticRelationship(therapeuticRelationshipClone);
		}
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitEHealthTherapeuticLinkActionResponse(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// The visitor's result gates descent: a null result ends traversal here. A non-null result
		// runs acceptNestedInternal, which visits nothing further for this type.
		final T result = visitor.visitEHealthTherapeuticLinkActionResponse(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
	}

	public void buildLinkIDs() {
	}

	/**
	 * Starts the build with a null path, marking this object as the root.
	 */
	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}

	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		return buildLinkReplacementTuples(null, new ArrayList<>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}

	/**
	 * Throws IllegalArgumentException when the runtime classes differ, and NullPointerException
	 * when object is null.
	 */
	public boolean hasChanged(final Object object) {
		if (!getClass().equals(object.getClass())) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}

		boolean changed = false;
		return changed;
	}

	@Override
	public String toString() {
		//@formatter:off
		return getClass().getSimpleName()
		 +" [" 
		 + "complete="+ getComplete()
		 + ", errors="+ getErrors()
		 + ", therapeuticRelationship="+ getTherapeuticRelationship()
		 +"]";
		//@formatter:on
	}

	/**
	 * Unlike toString, this goes through the static helpers. A null relationship therefore prints
	 * "null", and the errors list is cut after 31 entries with a trailing "...".
	 */
	public String toFullString() {
		//@formatter:off
		return getClass().getSimpleName()
		 +" [" 
		 + "complete="+ getComplete()
		 + ", errors="+ FXEHealthError.toFullString(getErrors())
		 + ", therapeuticRelationship="+ FXEHealthTherapeuticRelationship.toFullString(getTherapeuticRelationship())
		 +"]";
		//@formatter:on
	}
}
