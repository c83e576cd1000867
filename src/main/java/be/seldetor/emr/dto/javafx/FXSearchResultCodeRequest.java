/*
 * Carries the parameters of a result-code search: an optional FXSearchResultCode, a
 * PaginatedRequest, and a start and an end Date. Each value sits in a JavaFX property that the
 * annotated getters expose to JAXB and Jackson. clone passes the pagination and dates on by
 * reference and deep-copies the nested code through its own clone, while map copies only the
 * pagination and dates. toString and toFullString differ in how they render the nested code, and
 * visitor dispatch goes to visitSearchResultCodeRequest.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ISearchResultCodeRequest;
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

@XmlRootElement(name="SearchResultCodeRequest")
@XmlType(name="SearchResultCodeRequest")
@JsonTypeName("SearchResultCodeRequest")
@JsonTypeInfo(use=JsonTypeInfo.Id.NAME, include=JsonTypeInfo.As.PROPERTY, property="@type")
public class FXSearchResultCodeRequest implements ISearchResultCodeRequest {

	/**
	 * All four properties start null, so every getter returns null until a value is set.
	 */
	private final javafx.beans.property.SimpleObjectProperty<FXSearchResultCode> searchResultCode = new SimpleObjectProperty<FXSearchResultCode>(this, "searchResultCode");
	private final javafx.beans.property.SimpleObjectProperty<be.seldetor.emr.common.dto.request.PaginatedRequest> paginatedRequest = new SimpleObjectProperty<be.seldetor.emr.common.dto.request.PaginatedRequest>(this, "paginatedRequest");
	private final javafx.beans.property.SimpleObjectProperty<java.util.Date> startDate = new SimpleObjectProperty<java.util.Date>(this, "startDate");
	private final javafx.beans.property.SimpleObjectProperty<java.util.Date> endDate = new SimpleObjectProperty<java.util.Date>(this, "endDate");

	@Override
	@XmlElement
	public be.seldetor.emr.common.dto.request.PaginatedRequest getPaginatedRequest() {
		return paginatedRequestProperty().get();
	}

	public void setPaginatedRequest(final be.seldetor.emr.common.dto.request.PaginatedRequest paginatedRequest) {
		paginatedRequestProperty().setValue(paginatedRequest);
	}

	public javafx.beans.property.SimpleObjectProperty<be.seldetor.emr.common.dto.request.PaginatedRequest> paginatedRequestProperty() {
		return paginatedRequest;
	}

	@Override
	@XmlElement
	public java.util.Date getStartDate() {
		return startDateProperty().get();
	}

	public void setStartDate(final java.util.Date startDate) {
		startDateProperty().setValue(startDate);
	}

	public javafx.beans.property.SimpleObjectProperty<java.util.Date> startDateProperty() {
		return startDate;
	}

	@Override
	@XmlElement
	public java.util.Date getEndDate() {
		return endDateProperty().get();
	}

	public void setEndDate(final java.util.Date endDate) {
		endDateProperty().setValue(endDate);
	}

	public javafx.beans.property.SimpleObjectProperty<java.util.Date> endDateProperty() {
		return endDate;
	}

	/**
	 * The element name is given explicitly, so the nested code is written under a searchResultCode
	 * element and holds its own fields there.
	 */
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
	 * Copies the pagination and both dates from another request, so both requests share the same
	 * PaginatedRequest and Date instances. searchResultCode is not among the copied values, so
	 * this request keeps its own. Passing this object throws IllegalArgumentException, and another
	 * type throws ClassCastException.
	 */
	public void map(final Object from) {
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}

		// map current type
		setPaginatedRequest(((FXSearchResultCodeRequest)from).getPaginatedRequest());
		setStartDate(((FXSearchResultCodeRequest)from).getStartDate());
		setEndDate(((FXSearchResultCodeRequest)from).getEndDate());
	}

	/**
	 * The returned request gets a separate FXSearchResultCode, so editing the clone's code leaves
	 * this request's code as it was.
	 */
	@Override
	public FXSearchResultCodeRequest clone() {
		FXSearchResultCodeRequest clone = new FXSearchResultCodeRequest();

		// clone current type
		cloneNested(clone);

		return clone;
	}

	protected void cloneNested(final Object clone) {
		FXSearchResultCodeRequest typedClone = (FXSearchResultCodeRequest)clone;

		// clone attributes
		typedClone.setPaginatedRequest(getPaginatedRequest());
		// The dates, like the PaginatedRequest above, are handed over by reference, so calling
		// setTime on a Date changes it in both requests.
		typedClone.setStartDate(getStartDate());
		typedClone.setEndDate(getEndDate());

		// clone references
		FXSearchResultCode searchResultCode = getSearchResultCode();
		// A null code stays null in the clone, which starts with none; otherwise the code's own
		// clone gives the copy fresh properties.
		if (searchResultCode != null) {
			FXSearchResultCode searchResultCodeClone = searchResultCode.clone();
			typedClone.setSearchResultCode(searchResultCodeClone);
		}
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitSearchResultCodeRequest(this);
	}

	/**
	 * Only this request is visited: acceptNestedInternal is empty, so the nested
	 * FXSearchResultCode is never passed to the visitor, even for a non-null result.
	 */
	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		T result = visitor.visitSearchResultCodeRequest(this);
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
	 * Starts the path-based build at the root with a null path; the overload below is empty, so
	 * the map is left untouched.
	 */
	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}

	/**
	 * Always returns a new empty list, because the overload returns its argument unchanged.
	 */
	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}

	/**
	 * Any other exact class throws IllegalArgumentException and null throws at getClass; for the
	 * same class the result is always false.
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
		// Embeds the nested code's toString, which shows only its resultCode; string concatenation
		// prints null for absent values.
		return getClass().getSimpleName() + " [searchResultCode=" + getSearchResultCode() + ", paginatedRequest=" + getPaginatedRequest() + ", startDate=" + getStartDate() + ", endDate=" + getEndDate() + "]";
	}

	public String toFullString() {
		// Goes through the static FXSearchResultCode.toFullString, so a missing code prints null
		// instead of throwing.
		return getClass().getSimpleName() + " [searchResultCode=" + FXSearchResultCode.toFullString(getSearchResultCode()) + ", paginatedRequest=" + getPaginatedRequest() + ", startDate=" + getStartDate() + ", endDate=" + getEndDate() + "]";
	}

	public static String toFullString(final FXSearchResultCodeRequest entity) {
		return (entity != null ? entity.toFullString() : "null");
	}

	private static final long CUT_OFF = 31;
	/**
	 * Caps the output at CUT_OFF requests: 31 or fewer print in full, and 32 or more print the
	 * first 31 followed by "...". A null collection gives "null".
	 */
	public static String toFullString(final Collection<? extends FXSearchResultCodeRequest> entities) {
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
