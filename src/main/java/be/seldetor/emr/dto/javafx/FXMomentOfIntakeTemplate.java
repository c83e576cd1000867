/*
 * Stores and serializes one intake moment of a posology template: a minimum and maximum dosage, a
 * day period or an exact time of day, and the coded posology entry it belongs to. Each value sits
 * in a JavaFX property that screens can bind to. The getters carry the JPA, JAXB and JSON
 * mappings, so storage and serialization read the same values the UI shows. map, cloneNested,
 * acceptNestedInternal and hasChanged each call the superclass first and then handle this class's
 * own fields, which keeps inherited state and local state in step.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.common.enums.medical.DayPeriodType;
import be.seldetor.emr.dto.IMomentOfIntakeTemplate;
import be.seldetor.emr.dto.util.Visitor;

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
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;
import java.util.Date;

import javafx.beans.property.SimpleObjectProperty;

/**
 * The persistence and XML mappings sit on the getters, not on the property fields, so a new
 * attribute needs its annotations on its getter to be stored or serialized.
 */
@Entity
@Table(name = "MomentOfIntakeTemplate")
@XmlRootElement(name = "MomentOfIntakeTemplate")
@XmlType(name = "MomentOfIntakeTemplate")
@JsonTypeName("MomentOfIntakeTemplate")
@NamedQueries({//
    // The three named queries look entities up by one id, by a list of ids or by a list of localId
    // values; distinct keeps each entity once in the result.
    @NamedQuery(name = "FXMomentOfIntakeTemplate.findById", query = "select distinct e from FXMomentOfIntakeTemplate e where e.id = :id"), //
    @NamedQuery(name = "FXMomentOfIntakeTemplate.findByIds", query = "select distinct e from FXMomentOfIntakeTemplate e where e.id in (:ids)"), //
    @NamedQuery(name = "FXMomentOfIntakeTemplate.findByLocalIds", query = "select distinct e from FXMomentOfIntakeTemplate e where e.localId in (:localIds)") //
})
public class FXMomentOfIntakeTemplate extends FXVersionableEntity implements IMomentOfIntakeTemplate {

    // Attributes

    private final SimpleObjectProperty<FXCodedPosologyEntryTemplate> codedPosologyEntry = new SimpleObjectProperty<FXCodedPosologyEntryTemplate>(this, "codedPosologyEntry");

    // Both dosage bounds may be null independently, and the class keeps whatever BigDecimal it is
    // given, without comparing the two bounds.
    private final SimpleObjectProperty<BigDecimal> minDosage = new SimpleObjectProperty<BigDecimal>(this, "minDosage");

    private final SimpleObjectProperty<BigDecimal> maxDosage = new SimpleObjectProperty<BigDecimal>(this, "maxDosage");

    private final SimpleObjectProperty<DayPeriodType> dayPeriod = new SimpleObjectProperty<DayPeriodType>(this, "dayPeriod");

    // realTime is mapped with TemporalType.TIME, so only the time of day is persisted and the date
    // part of the Date is not kept.
    private final SimpleObjectProperty<Date> realTime = new SimpleObjectProperty<Date>(this, "realTime");

    @Override
    @Column
    @XmlElement
    public BigDecimal getMinDosage() {
        return minDosage.getValue();
    }

    public void setMinDosage(final BigDecimal minDosage) {
        this.minDosage.setValue(minDosage);
    }

    public SimpleObjectProperty<BigDecimal> minDosageProperty() {
        return minDosage;
    }

    @Override
    @Column
    @XmlElement
    public BigDecimal getMaxDosage() {
        return maxDosage.getValue();
    }

    public void setMaxDosage(final BigDecimal maxDosage) {
        this.maxDosage.setValue(maxDosage);
    }

    public SimpleObjectProperty<BigDecimal> maxDosageProperty() {
        return maxDosage;
    }

    @Override
    @Column
    @XmlElement
    public DayPeriodType getDayPeriod() {
        return dayPeriod.getValue();
    }

    public void setDayPeriod(final DayPeriodType dayPeriod) {
        this.dayPeriod.setValue(dayPeriod);
    }

    public SimpleObjectProperty<DayPeriodType> dayPeriodProperty() {
        return dayPeriod;
    }

    @Override
    @Temporal(TemporalType.TIME)
    @Column
    @XmlElement
    public Date getRealTime() {
        return realTime.getValue();
    }

    public void setRealTime(final Date realTime) {
        this.realTime.setValue(realTime);
    }

    public SimpleObjectProperty<Date> realTimeProperty() {
        return realTime;
    }

    // The link to the parent entry is required (optional = false) and loaded lazily. It is left
    // out of XML, marked NoPrint, and neither toString nor toFullString prints it.
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXCodedPosologyEntryTemplate getCodedPosologyEntry() {
        return codedPosologyEntry.getValue();
    }

    public void setCodedPosologyEntry(final FXCodedPosologyEntryTemplate codedPosologyEntry) {
        this.codedPosologyEntry.setValue(codedPosologyEntry);
    }

    public SimpleObjectProperty<FXCodedPosologyEntryTemplate> codedPosologyEntryProperty() {
        return codedPosologyEntry;
    }

    // Methods

    @Override
    public void map(final Object from) {
        // super.map copies inherited state before the four local values. codedPosologyEntry is not
        // copied, so the target keeps its own parent link. from must be an
        // FXMomentOfIntakeTemplate, or the casts throw ClassCastException.
        super.map(from);
        this.setMinDosage(((FXMomentOfIntakeTemplate) from).getMinDosage());
        this.setMaxDosage(((FXMomentOfIntakeTemplate) from).getMaxDosage());
        this.setDayPeriod(((FXMomentOfIntakeTemplate) from).getDayPeriod());
        this.setRealTime(((FXMomentOfIntakeTemplate) from).getRealTime());
    }

    @Override
    public FXMomentOfIntakeTemplate clone() {
        // The new instance starts empty and is filled by cloneNested, which first copies inherited
        // state through super.cloneNested.
        FXMomentOfIntakeTemplate clone = new FXMomentOfIntakeTemplate();

        cloneNested(clone);

        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);

        // Every value is copied by reference, including the parent link. The clone and the source
        // share the same Date instance, so changing it through setTime shows up in both.
        FXMomentOfIntakeTemplate _clone = (FXMomentOfIntakeTemplate) clone;

        // minDosage
        _clone.setMinDosage(getMinDosage());

        // maxDosage
        _clone.setMaxDosage(getMaxDosage());

        // dayPeriod
        _clone.setDayPeriod(getDayPeriod());

        // realTime
        _clone.setRealTime(getRealTime());

        // codedPosologyEntry
        _clone.setCodedPosologyEntry(getCodedPosologyEntry());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitMomentOfIntakeTemplate(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // The walk descends only when the visitor returns non-null, so a null result stops
        // traversal below this node.
        T result = visitor.visitMomentOfIntakeTemplate(this);

        if (result != null) {
            acceptNestedInternal(visitor);
        }

        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        // Nothing is added beyond the superclass, so codedPosologyEntry is never visited.
        super.acceptNestedInternal(visitor);

    }

    @Override
    public boolean hasChanged(final Object object) {
        // A change in inherited fields returns true at once, before the local fields are compared.
        if (super.hasChanged(object)) {
            return true;
        }

        boolean changed = false;

        FXMomentOfIntakeTemplate _object = (FXMomentOfIntakeTemplate) object;

        // A null value on this side counts as changed only when the other side is non-null;
        // otherwise equals decides. BigDecimal.equals also compares scale, so 2.5 against 2.50
        // counts as a change. codedPosologyEntry is never compared.
        changed |= getMinDosage() == null ? _object.getMinDosage() != null : !getMinDosage().equals(_object.getMinDosage());
        changed |= getMaxDosage() == null ? _object.getMaxDosage() != null : !getMaxDosage().equals(_object.getMaxDosage());
        changed |= getDayPeriod() == null ? _object.getDayPeriod() != null : !getDayPeriod().equals(_object.getDayPeriod());
        changed |= getRealTime() == null ? _object.getRealTime() != null : !getRealTime().equals(_object.getRealTime());

        return changed;
    }

    @Override
    public String toString() {
        // The regex swaps the superclass's final "]" for a comma so that the local fields continue
        // inside the same brackets: "Base [id=7]" becomes "Base [id=7, minDosage=1, maxDosage=2,
        // dayPeriod=null, realTime=null]".
        return super.toString().replaceAll("]$", ",") + " minDosage=" + getMinDosage() + ", maxDosage=" + getMaxDosage() + ", dayPeriod=" + getDayPeriod() + ", realTime="
                + getRealTime() + "]";
    }

    @Override
    public String toFullString() {
        // This builds the same bracket splice as toString, on top of the superclass's full string.
        return super.toFullString().replaceAll("]$", ",") + " minDosage=" + getMinDosage() + ", maxDosage=" + getMaxDosage() + ", dayPeriod=" + getDayPeriod() + ", realTime="
                + getRealTime() + "]";
    }
}
