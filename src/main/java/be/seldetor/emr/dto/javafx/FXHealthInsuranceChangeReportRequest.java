/*
 * Holds a from/to date pair as JavaFX object properties that UI controls can bind to, and the
 * annotated getters expose the same values to XML and JSON serialization. Getters and setters read
 * and write through the properties. map and cloneNested copy both dates between instances of this
 * class. accept and acceptNested dispatch to the visitor's HealthInsuranceChangeReportRequest
 * method, while the link-building and change-detection methods hold no fields here and return
 * their inputs or defaults.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IHealthInsuranceChangeReportRequest;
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

import javafx.beans.property.SimpleObjectProperty;

@XmlRootElement(name = "HealthInsuranceChangeReportRequest")
@XmlType(name = "HealthInsuranceChangeReportRequest")
@JsonTypeName(value = "HealthInsuranceChangeReportRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXHealthInsuranceChangeReportRequest implements IHealthInsuranceChangeReportRequest {
	private static final long CUT_OFF = 31L;

	/**
	 * Both dates start as null, and the names given here are what property listeners report from
	 * getName.
	 */
	private final SimpleObjectProperty<Date> fromDate = new SimpleObjectProperty(this, "fromDate");
	private final SimpleObjectProperty<Date> toDate = new SimpleObjectProperty(this, "toDate");

	@Override
	@XmlElement
	public Date getFromDate() {
		return fromDate.getValue();
	}

	public void setFromDate(Date fromDate) {
		this.fromDate.setValue(fromDate);
	}

	public SimpleObjectProperty<Date> fromDateProperty() {
		return fromDate;
	}

	@Override
	@XmlElement
	public Date getToDate() {
		return toDate.getValue();
	}

	public void setToDate(Date toDate) {
		this.toDate.setValue(toDate);
	}

	public SimpleObjectProperty<Date> toDateProperty() {
		return toDate;
	}

	/**
	 * Copies both dates from another instance of this class. The cast runs before the first
	 * setter, so another type fails with ClassCastException and null fails with
	 * NullPointerException before anything is written.
	 */
	public void map(Object from) {
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
		this.setFromDate(((FXHealthInsuranceChangeReportRequest) from).getFromDate());
		this.setToDate(((FXHealthInsuranceChangeReportRequest) from).getToDate());
	}

	@Override
	public FXHealthInsuranceChangeReportRequest clone() {
		// The copy holds the same Date objects as this instance, because cloneNested passes the
		// references through the setters unchanged.
		FXHealthInsuranceChangeReportRequest clone = new FXHealthInsuranceChangeReportRequest();
		cloneNested(clone);
		return clone;
	}

	protected void cloneNested(Object clone) {
		FXHealthInsuranceChangeReportRequest typedClone = (FXHealthInsuranceChangeReportRequest) clone;

		typedClone.setFromDate(getFromDate());
		typedClone.setToDate(getToDate());
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitHealthInsuranceChangeReportRequest(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// A null visitor result stops the descent; acceptNestedInternal is empty here, so the
		// visitor call is the only effect.
		T result = visitor.visitHealthInsuranceChangeReportRequest(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
	}

	public void buildLinkIDs() {
	}

	public void buildLinkIDs(Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(String path, Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}

	/**
	 * Starts with no path and a fresh empty list; the overload below adds nothing, so callers get
	 * an empty list.
	 */
	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		return buildLinkReplacementTuples(null, new ArrayList());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(String path,
			List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}

	/**
	 * object must be non-null (otherwise getClass throws NullPointerException) and of exactly this
	 * class, so subclasses are rejected too; once that check passes the result is false.
	 */
	public boolean hasChanged(Object object) {

		if (!this.getClass().equals(object.getClass())) {
			throw new IllegalArgumentException(
					"Cannot compare attributes between different types: " + this + ", " + object);
		}
		boolean changed = false;

		return changed;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [fromDate=" + getFromDate() + ", toDate=" + getToDate() + "]";
	}

	public String toFullString() {
		return getClass().getSimpleName() + " [fromDate=" + getFromDate() + ", toDate=" + getToDate() + "]";
	}

	public static String toFullString(FXHealthInsuranceChangeReportRequest entity) {
		return entity != null ? entity.toFullString() : "null";
	}

	/**
	 * Renders at most 31 entries and appends "..." when there are more: 40 entries give 31 strings
	 * followed by "...", while exactly 31 give no marker. Null elements print as "null" through
	 * the single-entity overload.
	 */
	public static String toFullString(Collection<? extends FXHealthInsuranceChangeReportRequest> entities) {
		if (entities != null) {
			List<String> fullStrings = entities.stream().map(e -> toFullString(e))
					.limit(CUT_OFF)
					.collect(Collectors.toList());
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		} else {
			return "null";
		}
	}
}
