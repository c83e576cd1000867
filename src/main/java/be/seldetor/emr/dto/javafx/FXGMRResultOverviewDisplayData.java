/*
 * Holds one overview row of a GMR result as JavaFX properties, so the same object can be bound to
 * UI controls and marshalled to XML or JSON under the type name GMRResultOverviewDisplayData. Each
 * value lives in a property: its getter and setter read and write the value, and its xxxProperty
 * accessor exposes the property for binding. The requestor user is kept out of XML and travels
 * only as requestorID. buildLinkIDs derives requestorID from the requestor, so it has to run after
 * the requestor changes and before marshalling. map and clone copy values between instances,
 * accept and acceptNested dispatch to a visitor, and the static toFullString helpers build capped
 * debug text.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IGMRResultOverviewDisplayData;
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
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

@XmlRootElement(name = "GMRResultOverviewDisplayData")
@XmlType(name = "GMRResultOverviewDisplayData")
@JsonTypeName(value = "GMRResultOverviewDisplayData")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXGMRResultOverviewDisplayData implements IGMRResultOverviewDisplayData {

	/**
	 * Maximum number of entities that the collection toFullString renders; with 40 entities, 31
	 * are printed and followed by a single "..." entry.
	 */
	private static final long CUT_OFF = 31L;

	/* ******************** Static methods ******************** */

	public static String toFullString(final FXGMRResultOverviewDisplayData entity) {
		// A null entity prints as the text null instead of throwing.
		return entity != null ? entity.toFullString() : "null";
	}

	public static String toFullString(final Collection<? extends FXGMRResultOverviewDisplayData> entities) {
		if (entities != null) {
			// Each element goes through the single-entity overload, so null elements become
			// "null". limit stops the stream after CUT_OFF strings, so a large collection cannot
			// produce unbounded text.
			List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF)
					.collect(Collectors.toList());

			// The size check uses the full collection, not the truncated list, so the marker
			// appears only when elements were actually dropped; exactly 31 entities print without
			// it.
			if (entities.size() > CUT_OFF)
				fullStrings.add("...");

			// An empty collection yields "[]"; a null collection skips this block and reaches the
			// final return.
			return new StringBuilder().append("[").append(String.join(", ", fullStrings)).append("]").toString();
		}

		return "null";
	}

	/* ******************** Attributes ******************** */

	private final SimpleObjectProperty<Long> gmrResultID = new SimpleObjectProperty<>(this, "gmrResultID");
	/**
	 * Every property is created with this object as its bean and its field name, so a listener can
	 * tell which attribute of which row fired. The requestor is held only in memory: its getter is
	 * XmlTransient, and it reaches serialized form only through requestorID.
	 */
	private final SimpleObjectProperty<FXUser> requestor = new SimpleObjectProperty<>(this, "requestor");
	private final SimpleObjectProperty<Date> date = new SimpleObjectProperty<>(this, "date");
	private final SimpleBooleanProperty complete = new SimpleBooleanProperty(this, "complete");
	private final SimpleBooleanProperty opened = new SimpleBooleanProperty(this, "opened");
	private final SimpleBooleanProperty vi100 = new SimpleBooleanProperty(this, "vi100");
	private final SimpleBooleanProperty vi200 = new SimpleBooleanProperty(this, "vi200");
	private final SimpleBooleanProperty vi300 = new SimpleBooleanProperty(this, "vi300");
	private final SimpleBooleanProperty vi400 = new SimpleBooleanProperty(this, "vi400");
	private final SimpleBooleanProperty vi500 = new SimpleBooleanProperty(this, "vi500");
	private final SimpleBooleanProperty vi600 = new SimpleBooleanProperty(this, "vi600");
	private final SimpleBooleanProperty vi900 = new SimpleBooleanProperty(this, "vi900");
	private final SimpleObjectProperty<Date> lastPollDate = new SimpleObjectProperty<>(this, "lastPollDate");
	private final SimpleObjectProperty<Date> gmrDate = new SimpleObjectProperty<>(this, "gmrDate");
	/**
	 * A plain field rather than a property, so changes to it fire no events. It does not follow
	 * requestor on its own and is refreshed only by setRequestorID or buildLinkIDs.
	 */
	private Long requestorID;

	/* ******************** Getter/setter methods ******************** */

	@Override
	@XmlElement
	public Long getGmrResultID() {
		return gmrResultID.getValue();
	}

	public void setGmrResultID(final Long gmrResultID) {
		this.gmrResultID.setValue(gmrResultID);
	}

	public SimpleObjectProperty<Long> gmrResultIDProperty() {
		return gmrResultID;
	}

	@Override
	@XmlElement
	public Date getDate() {
		return date.getValue();
	}

	public void setDate(final Date date) {
		this.date.setValue(date);
	}

	public SimpleObjectProperty<Date> dateProperty() {
		return date;
	}

	@Override
	@XmlElement
	public boolean getComplete() {
		// The boolean properties default to false, so an unset flag reads as false and never as
		// null.
		return complete.get();
	}

	public void setComplete(final boolean complete) {
		this.complete.set(complete);
	}

	public SimpleBooleanProperty completeProperty() {
		return complete;
	}

	@Override
	@XmlElement
	public boolean getOpened() {
		return opened.get();
	}

	public void setOpened(final boolean opened) {
		this.opened.set(opened);
	}

	public SimpleBooleanProperty openedProperty() {
		return opened;
	}

	@Override
	@XmlElement
	public boolean getVi100() {
		return vi100.get();
	}

	public void setVi100(final boolean vi100) {
		this.vi100.set(vi100);
	}

	public SimpleBooleanProperty vi100Property() {
		return vi100;
	}

	@Override
	@XmlElement
	public boolean getVi200() {
		return vi200.get();
	}

	public void setVi200(final boolean vi200) {
		this.vi200.set(vi200);
	}

	public SimpleBooleanProperty vi200Property() {
		return vi200;
	}

	@Override
	@XmlElement
	public boolean getVi300() {
		return vi300.get();
	}

	public void setVi300(final boolean vi300) {
		this.vi300.set(vi300);
	}

	public SimpleBooleanProperty vi300Property() {
		return vi300;
	}

	@Override
	@XmlElement
	public boolean getVi400() {
		return vi400.get();
	}

	public void setVi400(final boolean vi400) {
		this.vi400.set(vi400);
	}

	public SimpleBooleanProperty vi400Property() {
		return vi400;
	}

	@Override
	@XmlElement
	public boolean getVi500() {
		return vi500.get();
	}

	public void setVi500(final boolean vi500) {
		this.vi500.set(vi500);
	}

	public SimpleBooleanProperty vi500Property() {
		return vi500;
	}

	@Override
	@XmlElement
	public boolean getVi600() {
		return vi600.get();
	}

	public void setVi600(final boolean vi600) {
		this.vi600.set(vi600);
	}

	public SimpleBooleanProperty vi600Property() {
		return vi600;
	}

	@Override
	@XmlElement
	public boolean getVi900() {
		return vi900.get();
	}

	public void setVi900(final boolean vi900) {
		this.vi900.set(vi900);
	}

	public SimpleBooleanProperty vi900Property() {
		return vi900;
	}

	@Override
	@XmlElement
	public Date getLastPollDate() {
		return lastPollDate.getValue();
	}

	public void setLastPollDate(final Date lastPollDate) {
		this.lastPollDate.setValue(lastPollDate);
	}

	public SimpleObjectProperty<Date> lastPollDateProperty() {
		return lastPollDate;
	}

	@Override
	@XmlElement
	public Date getGmrDate() {
		return gmrDate.getValue();
	}

	public void setGmrDate(final Date gmrDate) {
		this.gmrDate.setValue(gmrDate);
	}

	public SimpleObjectProperty<Date> gmrDateProperty() {
		return gmrDate;
	}

	/**
	 * Excluded from XML, so the whole user object is not nested in the document; the link is
	 * carried by requestorID instead.
	 */
	@XmlTransient
	public FXUser getRequestor() {
		return requestor.getValue();
	}

	public void setRequestor(final FXUser requestor) {
		this.requestor.setValue(requestor);
	}

	public SimpleObjectProperty<FXUser> requestorProperty() {
		return requestor;
	}

	/**
	 * JPA Transient keeps this value out of persistence while XmlElement still writes it to XML.
	 * Its value is whatever the last setRequestorID or buildLinkIDs call left.
	 */
	@Override
	@Transient
	@XmlElement
	@NoPrint
	public Long getRequestorID() {
		return this.requestorID;
	}

	public void setRequestorID(final Long id) {
		this.requestorID = id;
	}

	/* ******************** Mapping ******************** */

	public void map(final Object from) {

		// Mapping an instance onto itself is rejected explicitly.
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}

		// The argument is cast to this class before the first setter runs, so any other type fails
		// with ClassCastException before any value changes, and a null argument fails with
		// NullPointerException at the same point. Long and Date values are assigned by reference.
		setGmrResultID(((FXGMRResultOverviewDisplayData) from).getGmrResultID());
		setDate(((FXGMRResultOverviewDisplayData) from).getDate());
		setComplete(((FXGMRResultOverviewDisplayData) from).getComplete());
		setOpened(((FXGMRResultOverviewDisplayData) from).getOpened());
		setVi100(((FXGMRResultOverviewDisplayData) from).getVi100());
		setVi200(((FXGMRResultOverviewDisplayData) from).getVi200());
		setVi300(((FXGMRResultOverviewDisplayData) from).getVi300());
		setVi400(((FXGMRResultOverviewDisplayData) from).getVi400());
		setVi500(((FXGMRResultOverviewDisplayData) from).getVi500());
		setVi600(((FXGMRResultOverviewDisplayData) from).getVi600());
		setVi900(((FXGMRResultOverviewDisplayData) from).getVi900());
		setLastPollDate(((FXGMRResultOverviewDisplayData) from).getLastPollDate());
		setGmrDate(((FXGMRResultOverviewDisplayData) from).getGmrDate());
	}

	@Override
	public FXGMRResultOverviewDisplayData clone() {
		// Builds a fresh instance and lets cloneNested fill it; cloneNested is protected and takes
		// Object, so subclasses can chain their own copying onto it.
		FXGMRResultOverviewDisplayData clone = new FXGMRResultOverviewDisplayData();
		cloneNested(clone);
		return clone;
	}

	protected void cloneNested(final Object clone) {

		FXGMRResultOverviewDisplayData typedClone = (FXGMRResultOverviewDisplayData) clone;
		// The copy is shallow for object values: the clone shares the same Date and FXUser
		// instances, so changing a Date in place affects both. Booleans and the Long are
		// immutable.
		typedClone.setGmrResultID(getGmrResultID());
		typedClone.setDate(getDate());
		typedClone.setComplete(getComplete());
		typedClone.setOpened(getOpened());
		typedClone.setVi100(getVi100());
		typedClone.setVi200(getVi200());
		typedClone.setVi300(getVi300());
		typedClone.setVi400(getVi400());
		typedClone.setVi500(getVi500());
		typedClone.setVi600(getVi600());
		typedClone.setVi900(getVi900());
		typedClone.setLastPollDate(getLastPollDate());
		typedClone.setGmrDate(getGmrDate());
		typedClone.setRequestor(getRequestor());
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitGMRResultOverviewDisplayData(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// The visitor's result decides whether nested children are visited: a null result stops
		// the descent, and the result is returned either way.
		T result = visitor.visitGMRResultOverviewDisplayData(this);
		if (result != null) {

			acceptNestedInternal(visitor);
		}
		return result;
	}

	/**
	 * Hook for visiting nested objects; this class has none, and the hook is reached only from
	 * acceptNested after a non-null visitor result.
	 */
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {

	}

	/* ******************** LinkIDs ******************** */

	public void buildLinkIDs() {

		// Reads the requestor once and stores its id, or null when there is no requestor, so the
		// serialized requestorID matches the in-memory link.
		FXUser requestor = getRequestor();
		setRequestorID(requestor == null ? null : requestor.getId());
	}

	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		// Starts the path-based walk at the root, with a null path.
		buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(final String path,
			final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}

	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		// Collects tuples into a new list, starting at the root; this type adds none of its own,
		// so the result is an empty list.
		return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
			final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}

	public boolean hasChanged(final Object object) {

		// Only the exact runtime class is accepted, so a subclass instance is rejected. A null
		// argument fails with NullPointerException on getClass.
		if (!getClass().equals(object.getClass()))
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", "
					+ object);

		boolean changed = false;

		return changed;
	}

	/* ******************** toString ******************** */

	@Override
	public String toString() {
		// Requestor and requestorID are left out, so printing a row never reads the linked user.
		return getClass().getSimpleName() + " [gmrResultID=" + getGmrResultID() + ", date=" + getDate() + ", complete="
				+ getComplete() + ", opened=" + getOpened() + ", vi100=" + getVi100() + ", vi200=" + getVi200()
				+ ", vi300=" + getVi300()
				+ ", vi400=" + getVi400() + ", vi500=" + getVi500() + ", vi600=" + getVi600() + ", vi900=" + getVi900()
				+ ", lastPollDate="
				+ getLastPollDate() + ", gmrDate=" + getGmrDate() + "]";
	}

	public String toFullString() {
		// Produces the same text as toString; this is the form the static collection helper joins.
		return getClass().getSimpleName() + " [gmrResultID=" + getGmrResultID() + ", date=" + getDate() + ", complete="
				+ getComplete() + ", opened=" + getOpened() + ", vi100=" + getVi100() + ", vi200=" + getVi200()
				+ ", vi300=" + getVi300()
				+ ", vi400=" + getVi400() + ", vi500=" + getVi500() + ", vi600=" + getVi600() + ", vi900=" + getVi900()
				+ ", lastPollDate="
				+ getLastPollDate() + ", gmrDate=" + getGmrDate() + "]";
	}
}
