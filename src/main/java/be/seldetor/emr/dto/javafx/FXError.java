/*
 * Error payload with three text fields (error, description and url) and a Long warning, each
 * backed by a JavaFX property for UI binding and exposed to JAXB and Jackson through the annotated
 * getters. The text properties start as empty strings and warning starts null. A fresh instance
 * therefore serializes empty text rather than absent text. map and cloneNested copy all four
 * values one by one. There are no nested entities, so visitor descent and the link hooks have
 * nothing to walk.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IError;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "Error")
@XmlType(name = "Error")
@JsonTypeName("Error")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXError implements IError {

	/**
	 * Limit on how many errors the collection toFullString prints before the "..." marker.
	 */
	private final static long CUT_OFF = 31L;

	public static String toFullString(final FXError entity) {
		return null != entity ? entity.toFullString() : "null";
	}

	public static String toFullString(final Collection<? extends FXError> entities) {
		if (null != entities) {
			// Mapping stops after 31 errors. With 50 errors, 31 strings are built and "..." is
			// then added because 50 exceeds the cut-off.
			List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(
					Collectors.toList());

			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return new StringBuilder().append("[").append(String.join(", ", fullStrings)).append("]").toString();
		}
		return "null";
	}

	/**
	 * Initial value "" means getError returns an empty string until set. An explicit
	 * setError(null) stores null.
	 */
	private final SimpleStringProperty error = new SimpleStringProperty(this, "error", "");

	private final SimpleStringProperty description = new SimpleStringProperty(this, "description", "");

	private final SimpleStringProperty url = new SimpleStringProperty(this, "url", "");

	/**
	 * No initial value is given, so getWarning returns null until set.
	 */
	private final SimpleObjectProperty<Long> warning = new SimpleObjectProperty<Long>(this, "warning");

	/**
	 * Gets the error.
	 */
	@Override
	@jakarta.xml.bind.annotation.XmlElement
	public String getError() {
		return error.getValue();
	}

	/**
	 * Sets the error.
	 * 
	 * @param error
	 */
	public void setError(final String error) {
		this.error.setValue(error);
	}

	/**
	 * <b>Property</b> - the error.
	 * <p>
	 * Used for JavaFX databinding
	 */
	public SimpleStringProperty errorProperty() {
		return error;
	}

	/**
	 * Gets the description.
	 */
	@Override
	@jakarta.xml.bind.annotation.XmlElement
	public String getDescription() {
		return description.getValue();
	}

	/**
	 * Sets the description.
	 * 
	 * @param description
	 */
	public void setDescription(final String description) {
		this.description.setValue(description);
	}

	/**
	 * <b>Property</b> - the description.
	 * <p>
	 * Used for JavaFX databinding
	 */
	public SimpleStringProperty descriptionProperty() {
		return description;
	}

	/**
	 * Gets the url.
	 */
	@Override
	@jakarta.xml.bind.annotation.XmlElement
	public String getUrl() {
		return url.getValue();
	}

	/**
	 * Sets the url.
	 * 
	 * @param url
	 */
	public void setUrl(final String url) {
		this.url.setValue(url);
	}

	/**
	 * <b>Property</b> - the url.
	 * <p>
	 * Used for JavaFX databinding
	 */
	public SimpleStringProperty urlProperty() {
		return url;
	}

	/**
	 * Gets the warning.
	 */
	@Override
	@jakarta.xml.bind.annotation.XmlElement
	public Long getWarning() {
		return warning.getValue();
	}

	/**
	 * Sets the warning.
	 * 
	 * @param warning
	 */
	public void setWarning(final Long warning) {
		this.warning.setValue(warning);
	}

	/**
	 * <b>Property</b> - the warning.
	 * <p>
	 * Used for JavaFX databinding
	 */
	public SimpleObjectProperty<Long> warningProperty() {
		return warning;
	}

	/**
	 * Copies every field from another FXError. Passing this same instance throws before anything
	 * is overwritten, and an argument of another type fails at the cast.
	 */
	public void map(final Object from) {
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
		setError(((FXError) from).getError());
		setDescription(((FXError) from).getDescription());
		setUrl(((FXError) from).getUrl());
		setWarning(((FXError) from).getWarning());
	}

	@Override
	public FXError clone() {
		FXError clone = new FXError();
		cloneNested(clone);
		return clone;
	}

	/**
	 * Strings are immutable and Long is a boxed value, so sharing the references still leaves the
	 * clone with fully independent state.
	 */
	protected void cloneNested(final Object clone) {
		FXError typedClone = (FXError) clone;
		typedClone.setError(getError());
		typedClone.setDescription(getDescription());
		typedClone.setUrl(getUrl());
		typedClone.setWarning(getWarning());
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitError(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// The visitor's result gates descent: null stops it, and non-null reaches the empty
		// acceptNestedInternal.
		T result = visitor.visitError(this);
		if (null != result) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
	}

	public void buildLinkIDs() {
	}

	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}

	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
			final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}

	public boolean hasChanged(final Object object) {
		// Exact class equality is required. A null argument fails with NullPointerException before
		// the message is built.
		if (!getClass().equals(object.getClass())) {
			throw new IllegalArgumentException(
					"Cannot compare attributes between different types: " + this + ", " + object);
		}

		boolean changed = false;
		return changed;
	}

	@Override
	public String toString() {
		// The short form shows only the warning; the text fields appear only in toFullString.
		return getClass().getSimpleName() + " [warning=" + getWarning() + "]";
	}

	public String toFullString() {
		// Lists every field in order. A new instance after setError("E1") prints "FXError
		// [error=E1, description=, url=, warning=null]", since the other strings start empty and
		// warning starts null.
		return getClass().getSimpleName() + " [error=" + getError() + ", description=" + getDescription() + ", url="
				+ getUrl() + ", warning=" + getWarning() + "]";
	}
}
