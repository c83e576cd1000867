/*
 * Carries the filter for a lab-result data query: a date range, a list of medidoc codes and a
 * most-recent-only flag. Each value sits in a JavaFX property so controls can bind to it, while
 * the plain getters serve the XML and JSON mapping. map and clone copy all four values, and the
 * visitor methods visit only this object because it holds no nested children. The link-building
 * methods add nothing and return what they are given.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ILabResultDataRequest;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;

@XmlRootElement(name = "LabResultDataRequest")
@XmlType(name = "LabResultDataRequest")
@JsonTypeName(value = "LabResultDataRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME,
	include = JsonTypeInfo.As.PROPERTY,
	property = "@type"
)
public class FXLabResultDataRequest implements ILabResultDataRequest{
	/**
	 * Maximum number of entries the collection form of toFullString renders before it appends
	 * "...".
	 */
	private static final long CUT_OFF = 31;
	public static String toFullString(final FXLabResultDataRequest entity) {
		return entity != null ?  entity.toFullString() :  "null";
	}
	/**
	 * With 40 entries the first 31 are rendered and "..." is appended, giving 32 items. A null
	 * collection yields "null" and an empty one yields "[]".
	 */
	public static String toFullString(final Collection<? extends FXLabResultDataRequest> entities) {
		if (entities != null) {
			List<String> fullStrings = entities.stream().map(e -> FXLabResultDataRequest.toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		} else {
			return "null";
		}
	}
	private final SimpleObjectProperty<java.util.Date> startDate = new SimpleObjectProperty<>(this, "startDate");
	private final SimpleObjectProperty<java.util.Date> endDate = new SimpleObjectProperty<>(this, "endDate");
	/**
	 * Plain list that backs the observable list in medidocCodes, so reads through getMedidocCodes
	 * and through the property see the same content.
	 */
	private List<String> medidocCodesValue = new java.util.ArrayList<>();
	private final SimpleListProperty<String> medidocCodes = new SimpleListProperty<>(this, "medidocCodes", javafx.collections.FXCollections.observableList(medidocCodesValue));
	private final SimpleObjectProperty<Boolean> onlyMostRecent = new SimpleObjectProperty<>(this, "onlyMostRecent");
	@Override
	@XmlElement
	public java.util.Date getStartDate() {
		return this.startDate.getValue();
	}
	public void setStartDate(final java.util.Date startDate) {
		this.startDate.setValue(startDate);
	}
	public javafx.beans.property.SimpleObjectProperty<java.util.Date> startDateProperty() {
		return this.startDate;
	}
	@Override
	@XmlElement
	public java.util.Date getEndDate() {
		return this.endDate.getValue();
	}
	public void setEndDate(final java.util.Date endDate) {
		this.endDate.setValue(endDate);
	}
	public javafx.beans.property.SimpleObjectProperty<java.util.Date> endDateProperty() {
		return this.endDate;
	}
	@Override
	@XmlElement
	public List<String> getMedidocCodes() {
		return this.medidocCodesValue;
	}
	/**
	 * Replaces both the backing field and the property's list so the two keep sharing content; the
	 * given list itself is kept, not copied.
	 */
	public void setMedidocCodes(final List<String> medidocCodes) {
		this.medidocCodesValue = medidocCodes;
		this.medidocCodes.setValue(javafx.collections.FXCollections.observableList(medidocCodes));
	}
	public javafx.beans.property.SimpleListProperty<String> medidocCodesProperty() {
		return this.medidocCodes;
	}
	@Override
	@XmlElement
	public Boolean getOnlyMostRecent() {
		return this.onlyMostRecent.getValue();
	}
	public void setOnlyMostRecent(final Boolean onlyMostRecent) {
		this.onlyMostRecent.setValue(onlyMostRecent);
	}
	public javafx.beans.property.SimpleObjectProperty<Boolean> onlyMostRecentProperty() {
		return this.onlyMostRecent;
	}
	/**
	 * Copying from itself is rejected because the codes list is cleared before the source's codes
	 * are added, which would leave it empty. An argument of any other type fails on the cast.
	 */
	public void map(final Object from) {
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
		setStartDate(((FXLabResultDataRequest)from).getStartDate());
		setEndDate(((FXLabResultDataRequest)from).getEndDate());
		// Keeps the current list instance and refills it, so anything already holding the list or
		// the property sees the new codes.
		getMedidocCodes().clear();
		getMedidocCodes().addAll(((FXLabResultDataRequest)from).getMedidocCodes());
		setOnlyMostRecent(((FXLabResultDataRequest)from).getOnlyMostRecent());
	}
	@Override
	public FXLabResultDataRequest clone() {
		FXLabResultDataRequest clone = new FXLabResultDataRequest();
		cloneNested(clone);
		return clone;
	}
	/**
	 * The dates and the flag are shared by reference, while the codes are copied into the clone's
	 * own list.
	 */
	protected void cloneNested(final Object clone) {
		FXLabResultDataRequest typedClone = (FXLabResultDataRequest)clone;
		typedClone.setStartDate(getStartDate());
		typedClone.setEndDate(getEndDate());
		typedClone.getMedidocCodes().clear();
		typedClone.getMedidocCodes().addAll(getMedidocCodes());
		typedClone.setOnlyMostRecent(getOnlyMostRecent());
	}
	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitLabResultDataRequest(this);
	}
	/**
	 * Visits this object and descends only when the visitor returns non-null; for this type there
	 * is nothing nested to descend into.
	 */
	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		T result = visitor.visitLabResultDataRequest(this);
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
	 * A null path makes nested property paths start from the bare property name.
	 */
	public void buildLinkIDs(final java.util.Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		buildLinkIDs(null, linkReplacementTuples);
	}
	protected void buildLinkIDs(final String path, final java.util.Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}
	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		return buildLinkReplacementTuples(null, new java.util.ArrayList<>());
	}
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}
	public boolean hasChanged(final Object object) {
		// The argument must be non-null and of exactly the same runtime class; otherwise a
		// NullPointerException or an IllegalArgumentException is thrown.
		if (!getClass().equals(object.getClass())) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}
		boolean changed = false;
		return changed;
	}
	@Override
	public String toString() {
		// Leaves out the medidoc codes, which only toFullString prints.
		return getClass().getSimpleName() + " [startDate=" + getStartDate() + ", endDate=" + getEndDate() + ", onlyMostRecent=" + getOnlyMostRecent() + "]";
	}
	public String toFullString() {
		return getClass().getSimpleName() + " [startDate=" + getStartDate() + ", endDate=" + getEndDate() + ", medidocCodes=" + getMedidocCodes() + ", onlyMostRecent=" + getOnlyMostRecent() + "]";
	}
}
