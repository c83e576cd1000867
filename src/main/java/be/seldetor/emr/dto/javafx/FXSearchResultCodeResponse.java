/*
 * Wraps a single FXSearchResultCode, possibly null, as the answer to a result-code search. The
 * value sits in a JavaFX property that JAXB and Jackson reach through the annotated getter. clone
 * deep-copies that code through its own clone, both string forms delegate to it, and visitor
 * dispatch goes to visitSearchResultCodeResponse.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ISearchResultCodeResponse;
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

@XmlRootElement(name="SearchResultCodeResponse")
@XmlType(name="SearchResultCodeResponse")
@JsonTypeName("SearchResultCodeResponse")
@JsonTypeInfo(use=JsonTypeInfo.Id.NAME, include=JsonTypeInfo.As.PROPERTY, property="@type")
public class FXSearchResultCodeResponse implements ISearchResultCodeResponse {

	/**
	 * Starts null, so getSearchResultCode returns null until a code is set.
	 */
	private final javafx.beans.property.SimpleObjectProperty<FXSearchResultCode> searchResultCode = new SimpleObjectProperty<FXSearchResultCode>(this, "searchResultCode");

	@Override
	@XmlElement(name="searchResultCode")
	public FXSearchResultCode getSearchResultCode() {
		return this.searchResultCode.getValue();
	}

	public void setSearchResultCode(final FXSearchResultCode searchResultCode) {
		this.searchResultCode.setValue(searchResultCode);
	}

	public javafx.beans.property.SimpleObjectProperty<FXSearchResultCode> searchResultCodeProperty() {
		return this.searchResultCode;
	}

	/**
	 * Throws IllegalArgumentException when given this object; beyond that check no field is
	 * assigned and the argument is never cast.
	 */
	public void map(final Object from) {
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
	}

	/**
	 * The returned response gets a separate copy of the code, so changes to one side's code do not
	 * reach the other.
	 */
	@Override
	public FXSearchResultCodeResponse clone() {
		FXSearchResultCodeResponse clone = new FXSearchResultCodeResponse();

		// clone current type
		cloneNested(clone);

		return clone;
	}

	protected void cloneNested(final Object clone) {
		FXSearchResultCodeResponse typedClone = (FXSearchResultCodeResponse)clone;

		// clone references
		FXSearchResultCode searchResultCode = getSearchResultCode();
		// A null code leaves the clone's property null, as it was after construction.
		if (searchResultCode != null) {
			FXSearchResultCode searchResultCodeClone = searchResultCode.clone();
			typedClone.setSearchResultCode(searchResultCodeClone);
		}
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitSearchResultCodeResponse(this);
	}

	/**
	 * Only visitSearchResultCodeResponse runs: the nested hook is empty, so the wrapped code is
	 * never visited on its own.
	 */
	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		T result = visitor.visitSearchResultCodeResponse(this);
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
	 * Delegates with a null root path to an empty overload, so the map is never modified.
	 */
	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}

	/**
	 * Always returns a new empty list, because the overload passes its argument straight back.
	 */
	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}

	/**
	 * Any other exact class throws IllegalArgumentException and null throws at getClass; otherwise
	 * the result is always false.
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
		// Shows the wrapped code's toString, which holds only its resultCode; toFullString below
		// shows all four of its fields.
		return getClass().getSimpleName() + " [searchResultCode=" + getSearchResultCode() + "]";
	}

	public String toFullString() {
		return getClass().getSimpleName() + " [searchResultCode=" + FXSearchResultCode.toFullString(getSearchResultCode()) + "]";
	}

	public static String toFullString(final FXSearchResultCodeResponse entity) {
		return (entity != null ? entity.toFullString() : "null");
	}

	private static final long CUT_OFF = 31;
	/**
	 * Renders at most CUT_OFF responses followed by "..." when there are more, so 50 give 31
	 * entries and then "..."; a null collection gives "null".
	 */
	public static String toFullString(final Collection<? extends FXSearchResultCodeResponse> entities) {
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
