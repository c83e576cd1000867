/*
 * Persistent moment-of-intake entity for a coded posology entry, with every attribute held in a
 * JavaFX property so the same object serves JPA, XML/JSON serialization and UI binding. Getters
 * and setters read and write the property values, while the xxxProperty methods hand out the
 * properties themselves for binding. Persistence uses property access: annotations sit on the
 * getters, and the @Transient ones (realtime, dayperiodCode, dayperiodValue, origId, revision,
 * outdaterID) are never stored in the table. map, mapTransient, mapServerGenerated and cloneNested
 * each copy a different subset of fields, call the superclass first, and cast their argument
 * without a type check, so a wrong type throws ClassCastException.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.common.enums.medical.DayPeriodType;
import be.seldetor.emr.dto.IMomentOfIntake;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;
import java.util.Date;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@Entity
@Table(name = "MomentOfIntake")
@XmlRootElement(name = "MomentOfIntake")
@XmlType(name = "MomentOfIntake")
@JsonTypeName("MomentOfIntake")
@NamedQueries({ @NamedQuery(name = "FXMomentOfIntake.findById", query = "select distinct e from FXMomentOfIntake e where e.id = :id"),
		@NamedQuery(name = "FXMomentOfIntake.findByIds", query = "select distinct e from FXMomentOfIntake e where e.id in (:ids)"),
		@NamedQuery(name = "FXMomentOfIntake.findByLocalIds", query = "select distinct e from FXMomentOfIntake e where e.localId in (:localIds)") })
public class FXMomentOfIntake extends FXAbstractEntity implements IMomentOfIntake {

	// Owning posology entry; map and mapTransient leave it untouched, while cloneNested copies the
	// reference.
	private final SimpleObjectProperty<FXCodedPosologyEntry> posologyEntry = new SimpleObjectProperty<FXCodedPosologyEntry>(this,
			"posologyEntry");
	// Text form defaulting to the empty string, kept apart from the Date-valued realTime below;
	// this class never converts one into the other.
	private final SimpleStringProperty realtime = new SimpleStringProperty(this, "realtime", "");
	private final SimpleObjectProperty<Date> realTime = new SimpleObjectProperty<Date>(this, "realTime");
	private final SimpleObjectProperty<DayPeriodType> dayPeriod = new SimpleObjectProperty<DayPeriodType>(this, "dayPeriod");
	private final SimpleStringProperty dayperiodCode = new SimpleStringProperty(this, "dayperiodCode", "");
	private final SimpleStringProperty dayperiodValue = new SimpleStringProperty(this, "dayperiodValue", "");
	private final SimpleObjectProperty<BigDecimal> minDosage = new SimpleObjectProperty<BigDecimal>(this, "minDosage");
	private final SimpleObjectProperty<BigDecimal> maxDosage = new SimpleObjectProperty<BigDecimal>(this, "maxDosage");
	// The Long and Integer properties start as null, unlike the string ones above.
	private final SimpleObjectProperty<Long> origId = new SimpleObjectProperty<Long>(this, "origId");
	private final SimpleObjectProperty<Integer> revision = new SimpleObjectProperty<Integer>(this, "revision");
	private final SimpleObjectProperty<Long> outdaterID = new SimpleObjectProperty<Long>(this, "outdaterID");

	// No-argument constructor, as JPA requires for entities.
	public FXMomentOfIntake() {
	}

	@Override
	@Transient
	@XmlElement
	@Deprecated
	public String getRealtime() {
		return realtime.getValue();
	}

	public void setRealtime(final String realtime) {
		this.realtime.setValue(realtime);
	}

	public SimpleStringProperty realtimeProperty() {
		return realtime;
	}

	// Stored with time-of-day precision only, and written by Jackson as a string such as 14:30:00.
	@Temporal(TemporalType.TIME)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "HH:mm:ss")
	@Column
	@XmlElement
	@Override
	public Date getRealTime() {
		return realTime.getValue();
	}

	public void setRealTime(Date realTime) {
		this.realTime.setValue(realTime);
	}

	public SimpleObjectProperty<Date> realTimeProperty() {
		return realTime;
	}

	@Column
	@XmlElement
	@Override
	public DayPeriodType getDayPeriod() {
		return dayPeriod.getValue();
	}

	public void setDayPeriod(DayPeriodType dayPeriod) {
		this.dayPeriod.setValue(dayPeriod);
	}

	public SimpleObjectProperty<DayPeriodType> dayPeriodProperty() {
		return dayPeriod;
	}

	@Override
	@Transient
	@XmlElement
	@Deprecated
	public String getDayperiodCode() {
		return dayperiodCode.getValue();
	}

	public void setDayperiodCode(final String dayperiodCode) {
		this.dayperiodCode.setValue(dayperiodCode);
	}

	public SimpleStringProperty dayperiodCodeProperty() {
		return dayperiodCode;
	}

	// Neither persisted nor written to XML, so it exists only in memory; of the copy methods only
	// cloneNested carries it over.
	@Transient
	@XmlTransient
	@Deprecated
	public String getDayperiodValue() {
		return dayperiodValue.getValue();
	}

	public void setDayperiodValue(final String dayperiodValue) {
		this.dayperiodValue.setValue(dayperiodValue);
	}

	public SimpleStringProperty dayperiodValueProperty() {
		return dayperiodValue;
	}

	@Column
	@XmlElement
	@Override
	public BigDecimal getMinDosage() {
		return minDosage.getValue();
	}

	public void setMinDosage(BigDecimal minDosage) {
		this.minDosage.setValue(minDosage);
	}

	public SimpleObjectProperty<BigDecimal> minDosageProperty() {
		return minDosage;
	}

	@Column
	@XmlElement
	@Override
	public BigDecimal getMaxDosage() {
		return maxDosage.getValue();
	}

	public void setMaxDosage(BigDecimal maxDosage) {
		this.maxDosage.setValue(maxDosage);
	}

	public SimpleObjectProperty<BigDecimal> maxDosageProperty() {
		return maxDosage;
	}

	@Override
	@Transient
	@XmlElement
	@Deprecated
	public Long getOrigId() {
		return origId.getValue();
	}

	public void setOrigId(final Long origId) {
		this.origId.setValue(origId);
	}

	public SimpleObjectProperty<Long> origIdProperty() {
		return origId;
	}

	// Excluded from printing by NoPrint and not persisted, but still written to XML.
	@Override
	@NoPrint
	@Transient
	@XmlElement
	@Deprecated
	public Integer getRevision() {
		return revision.getValue();
	}

	public void setRevision(final Integer revision) {
		this.revision.setValue(revision);
	}

	public SimpleObjectProperty<Integer> revisionProperty() {
		return revision;
	}

	@Override
	@Transient
	@XmlElement
	@Deprecated
	public Long getOutdaterID() {
		return outdaterID.getValue();
	}

	public void setOutdaterID(final Long outdaterID) {
		this.outdaterID.setValue(outdaterID);
	}

	public SimpleObjectProperty<Long> outdaterIDProperty() {
		return outdaterID;
	}

	// Required, lazily fetched link: JPA may load the entry only when it is first accessed, and
	// XML output leaves it out.
	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	@XmlTransient
	@NoPrint
	public FXCodedPosologyEntry getPosologyEntry() {
		return posologyEntry.getValue();
	}

	public void setPosologyEntry(final FXCodedPosologyEntry posologyEntry) {
		this.posologyEntry.setValue(posologyEntry);
	}

	public SimpleObjectProperty<FXCodedPosologyEntry> posologyEntryProperty() {
		return posologyEntry;
	}

	// Copies persisted and transient values from another FXMomentOfIntake after the superclass
	// fields; the posology entry and dayperiodValue keep their current values.
	@Override
	public void map(final Object from) {
		super.map(from);
		setRealtime(((FXMomentOfIntake) from).getRealtime());
		setRealTime(((FXMomentOfIntake) from).getRealTime());
		setDayPeriod(((FXMomentOfIntake) from).getDayPeriod());
		setDayperiodCode(((FXMomentOfIntake) from).getDayperiodCode());
		setMinDosage(((FXMomentOfIntake) from).getMinDosage());
		setMaxDosage(((FXMomentOfIntake) from).getMaxDosage());
		setOrigId(((FXMomentOfIntake) from).getOrigId());
		setRevision(((FXMomentOfIntake) from).getRevision());
		setOutdaterID(((FXMomentOfIntake) from).getOutdaterID());
	}

	// Copies only the transient subset, leaving persisted values such as realTime and the dosages
	// as they were.
	@Override
	public void mapTransient(final Object from) {
		super.mapTransient(from);
		setRealtime(((FXMomentOfIntake) from).getRealtime());
		setDayperiodCode(((FXMomentOfIntake) from).getDayperiodCode());
		setOrigId(((FXMomentOfIntake) from).getOrigId());
		setRevision(((FXMomentOfIntake) from).getRevision());
		setOutdaterID(((FXMomentOfIntake) from).getOutdaterID());
	}

	@Override
	public FXMomentOfIntake clone() {
		// Object.clone is not used; a fresh instance is built and cloneNested copies the fields
		// onto it.
		FXMomentOfIntake clone = new FXMomentOfIntake();
		cloneNested(clone);
		return clone;
	}

	@Override
	protected void cloneNested(final Object clone) {
		super.cloneNested(clone);
		final FXMomentOfIntake typedClone = (FXMomentOfIntake) clone;
		typedClone.setRealtime(getRealtime());
		typedClone.setRealTime(getRealTime());
		typedClone.setDayPeriod(getDayPeriod());
		typedClone.setDayperiodCode(getDayperiodCode());
		typedClone.setDayperiodValue(getDayperiodValue());
		typedClone.setMinDosage(getMinDosage());
		typedClone.setMaxDosage(getMaxDosage());
		typedClone.setOrigId(getOrigId());
		typedClone.setRevision(getRevision());
		typedClone.setOutdaterID(getOutdaterID());
		// The clone shares the same posology entry reference, so copy and original point to one
		// parent.
		typedClone.setPosologyEntry(getPosologyEntry());
	}

	@Override
	public void mapServerGenerated(final Object from) {
		super.mapServerGenerated(from);
		// Only origId is taken from the server-side object, and the cast to the interface accepts
		// any IMomentOfIntake.
		setOrigId(((IMomentOfIntake) from).getOrigId());
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitMomentOfIntake(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// The visitor's result decides traversal: null stops descent into nested entities,
		// anything else continues through acceptNestedInternal.
		final T result = visitor.visitMomentOfIntake(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	@Override
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
		// No children of this class are walked, only the superclass traversal, so the posology
		// entry is not visited.
		super.acceptNestedInternal(visitor);
	}

	/**
	 * Compares this object with the given object.
	 *
	 * @param object the object to compare with
	 * @return true if the current content is different from the object content, false otherwise
	 */

	@Override
	public boolean hasChanged(final Object object) {
		// A difference found by the superclass ends the check at once; otherwise only realTime,
		// dayPeriod, minDosage and maxDosage are compared, so changes to origId, revision or the
		// text fields are not reported. BigDecimal equals also compares scale, so 1.0 against 1.00
		// counts as changed.
		if (super.hasChanged(object))
			return true;
		boolean changed = false;
		FXMomentOfIntake typedObject = (FXMomentOfIntake) object;
		changed |= getRealTime() == null ? typedObject.getRealTime() != null : !getRealTime().equals(typedObject.getRealTime());
		changed |= getDayPeriod() == null ? typedObject.getDayPeriod() != null : !getDayPeriod().equals(typedObject.getDayPeriod());
		changed |= getMinDosage() == null ? typedObject.getMinDosage() != null : !getMinDosage().equals(typedObject.getMinDosage());
		changed |= getMaxDosage() == null ? typedObject.getMaxDosage() != null : !getMaxDosage().equals(typedObject.getMaxDosage());
		return changed;
	}

	@Override
	public String toString() {
		// Drops a trailing ] from the superclass text, so a string like X[id=5] becomes X[id=5,
		// before this class's fields and a closing ] are added; if the superclass text doesn't end
		// in ], nothing is removed.
		return super.toString().replaceAll("]$", ",") + " realTime=" + getRealTime() + ", dayPeriod=" + getDayPeriod() + ", minDosage="
				+ getMinDosage() + ", maxDosage=" + getMaxDosage() + ", origId=" + getOrigId() + ", revision=" + getRevision()
				+ ", outdaterID=" + getOutdaterID() + "]";
	}

	@Override
	public String toFullString() {
		// Same pattern as toString, but also lists the text fields realtime, dayperiodCode and
		// dayperiodValue.
		return super.toFullString().replaceAll("]$", ",") + " realtime=" + getRealtime() + ", realTime=" + getRealTime()
				+ ", dayPeriod=" + getDayPeriod() + ", dayperiodCode=" + getDayperiodCode() + ", dayperiodValue=" + getDayperiodValue()
				+ ", minDosage=" + getMinDosage() + ", maxDosage=" + getMaxDosage() + ", origId=" + getOrigId() + ", revision="
				+ getRevision() + ", outdaterID=" + getOutdaterID() + "]";
	}

}
