/*
 * Holds one search result code as four JavaFX properties (descriptionNL, descriptionFR,
 * externalCode and a Long resultCode), so UI controls can bind to the same values that JAXB and
 * Jackson read through the annotated getters. map copies all four values from another instance.
 * clone builds a fresh instance and fills it through cloneNested. The toFullString helpers render
 * one instance or a bounded collection as text. Visitor dispatch goes to visitSearchResultCode;
 * the link-building and change-tracking methods keep no state of their own here.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ISearchResultCode;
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
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name="SearchResultCode")
@XmlType(name="SearchResultCode")
@JsonTypeName("SearchResultCode")
@JsonTypeInfo(use=JsonTypeInfo.Id.NAME, include=JsonTypeInfo.As.PROPERTY, property="@type")
public class FXSearchResultCode implements ISearchResultCode {

	/**
	 * The three string properties start out empty rather than null; each records this object as
	 * its bean and its field name, which listeners can read back.
	 */
	private final SimpleStringProperty descriptionNL = new SimpleStringProperty(this, "descriptionNL", "");
	private final SimpleStringProperty descriptionFR = new SimpleStringProperty(this, "descriptionFR", "");
	private final SimpleStringProperty externalCode = new SimpleStringProperty(this, "externalCode", "");
	/**
	 * Unlike the strings, resultCode has no initial value, so getResultCode returns null until it
	 * is set.
	 */
	private final SimpleObjectProperty<Long> resultCode = new SimpleObjectProperty<Long>(this, "resultCode");

	@Override
	@XmlElement
	public String getDescriptionNL() {
		return descriptionNL.getValue();
	}

	public void setDescriptionNL(final String descriptionNL) {
		this.descriptionNL.setValue(descriptionNL);
	}

	/**
	 * Returns the live property, not a copy, so binding to it or setting it changes what
	 * getDescriptionNL and serialization see.
	 */
	public SimpleStringProperty descriptionNLProperty() {
		return descriptionNL;
	}

	@Override
	@XmlElement
	public String getDescriptionFR() {
		return descriptionFR.getValue();
	}

	public void setDescriptionFR(final String descriptionFR) {
		this.descriptionFR.setValue(descriptionFR);
	}

	public SimpleStringProperty descriptionFRProperty() {
		return descriptionFR;
	}

	@Override
	@XmlElement
	public String getExternalCode() {
		return externalCode.getValue();
	}

	public void setExternalCode(final String externalCode) {
		this.externalCode.setValue(externalCode);
	}

	public SimpleStringProperty externalCodeProperty() {
		return externalCode;
	}

	@Override
	@XmlElement
	public Long getResultCode() {
		return resultCode.getValue();
	}

	public void setResultCode(final Long resultCode) {
		this.resultCode.setValue(resultCode);
	}

	public SimpleObjectProperty<Long> resultCodeProperty() {
		return resultCode;
	}

	/**
	 * Copies all four values from another FXSearchResultCode through the setters, so listeners on
	 * this object's properties are notified. Passing this object throws IllegalArgumentException,
	 * another type throws ClassCastException, and null throws NullPointerException at the first
	 * getter.
	 */
	public void map(final Object from) {
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}

		// map current type
		this.setDescriptionNL(((FXSearchResultCode)from).getDescriptionNL());
		this.setDescriptionFR(((FXSearchResultCode)from).getDescriptionFR());
		this.setExternalCode(((FXSearchResultCode)from).getExternalCode());
		this.setResultCode(((FXSearchResultCode)from).getResultCode());
	}

	/**
	 * The new instance has its own properties holding the same values; listeners and bindings on
	 * this object are not carried over.
	 */
	@Override
	public FXSearchResultCode clone() {
		FXSearchResultCode clone = new FXSearchResultCode();

		// clone current type
		cloneNested(clone);

		return clone;
	}

	/**
	 * Takes an Object and casts it, so anything that is not an FXSearchResultCode fails here; the
	 * Strings and the Long are immutable, so sharing them keeps the two copies independent.
	 */
	protected void cloneNested(final Object clone) {
		FXSearchResultCode typedClone = (FXSearchResultCode)clone;

		// clone attributes
		typedClone.setDescriptionNL(getDescriptionNL());
		typedClone.setDescriptionFR(getDescriptionFR());
		typedClone.setExternalCode(getExternalCode());
		typedClone.setResultCode(getResultCode());
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitSearchResultCode(this);
	}

	/**
	 * Calls the visitor once and, only for a non-null result, runs the nested hook; that hook is
	 * empty here, so the visitor's result is returned unchanged.
	 */
	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		T result = visitor.visitSearchResultCode(this);
		if (result != null) {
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

	/**
	 * Always returns a new empty list, because the overload hands back the list it receives
	 * without adding to it.
	 */
	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}

	/**
	 * Any other exact class, subclasses included, throws IllegalArgumentException, and null throws
	 * at getClass; for the same class it always returns false, since no attribute is compared.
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
		return getClass().getSimpleName() + " [resultCode=" + getResultCode() + "]";
	}

	public String toFullString() {
		return getClass().getSimpleName() + " [descriptionNL=" + getDescriptionNL() + ", descriptionFR=" + getDescriptionFR() + ", externalCode=" + getExternalCode() + ", resultCode=" + getResultCode() + "]";
	}

	public static String toFullString(final FXSearchResultCode entity) {
		return (entity != null ? entity.toFullString() : "null");
	}

	private static final long CUT_OFF = 31;
	/**
	 * Renders at most CUT_OFF entries in iteration order and appends "..." when there are more: 40
	 * entities give 31 full strings and then "...". Null entries print as null, and a null
	 * collection returns "null".
	 */
	public static String toFullString(final Collection<? extends FXSearchResultCode> entities) {
		if (entities != null) {
			List<String> fullStrings = entities.stream()
				.map(e -> toFullString(e))
				.limit(CUT_OFF)
				.collect(Collectors.toList());

			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}

			return new StringBuilder().append("[").append(String.join(", ", fullStrings)).append("]").toString();
		}
		else {
			return "null";
		}
	}
}
