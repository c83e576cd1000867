/*
 * Adds a weekday to a coded posology regime entry; rows of this subtype are told apart by
 * discriminator value "2". The weekday is held in a JavaFX property for UI binding. map,
 * cloneNested, hasChanged, toString and toFullString each run the parent's version first and then
 * handle the weekday. The visitor methods route to the weekday-specific callback.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.medical.WeekDayType;
import be.seldetor.emr.dto.IWeekdayCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;

@DiscriminatorValue("2")
@Entity
@XmlRootElement(name = "WeekdayCodedPosologyRegimeEntry")
@XmlType(name = "WeekdayCodedPosologyRegimeEntry")
@JsonTypeName("WeekdayCodedPosologyRegimeEntry")
@NamedQueries({@NamedQuery(name = "FXWeekdayCodedPosologyRegimeEntry.findById", query = "select distinct e from FXWeekdayCodedPosologyRegimeEntry e where e.id = :id"), @NamedQuery(name = "FXWeekdayCodedPosologyRegimeEntry.findByIds", query = "select distinct e from FXWeekdayCodedPosologyRegimeEntry e where e.id in (:ids)"), @NamedQuery(name = "FXWeekdayCodedPosologyRegimeEntry.findByLocalIds", query = "select distinct e from FXWeekdayCodedPosologyRegimeEntry e where e.localId in (:localIds)")})
public class FXWeekdayCodedPosologyRegimeEntry extends FXCodedPosologyRegimeEntry implements IWeekdayCodedPosologyRegimeEntry {

    // The weekday starts null, so no default day is set.
    private final SimpleObjectProperty<WeekDayType> weekday = new SimpleObjectProperty<>(this, "weekday");

    @Override
    @Column
    @XmlElement
    public WeekDayType getWeekday() {
        return weekday.getValue();
    }

    public void setWeekday(final WeekDayType weekday) {
        this.weekday.setValue(weekday);
    }

    public SimpleObjectProperty<WeekDayType> weekdayProperty() {
        return weekday;
    }

    @Override
    public void map(final Object from) {
        super.map(from);
        // The cast throws ClassCastException for another type, and by then the parent's fields
        // have already been copied.
        setWeekday(((FXWeekdayCodedPosologyRegimeEntry) from).getWeekday());
    }

    @Override
    public FXWeekdayCodedPosologyRegimeEntry clone() {
        final FXWeekdayCodedPosologyRegimeEntry clone = new FXWeekdayCodedPosologyRegimeEntry();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        final FXWeekdayCodedPosologyRegimeEntry typedClone = (FXWeekdayCodedPosologyRegimeEntry) clone;
        typedClone.setWeekday(getWeekday());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitWeekdayCodedPosologyRegimeEntry(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // The nested traversal runs only for a non-null visitor result, which is then returned
        // unchanged.
        final T result = visitor.visitWeekdayCodedPosologyRegimeEntry(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    @Override
    public boolean hasChanged(final Object object) {
        if (super.hasChanged(object)) {
            return true;
        }
        boolean changed = false;
        final FXWeekdayCodedPosologyRegimeEntry typedObject = (FXWeekdayCodedPosologyRegimeEntry) object;
        // WeekDayType values are compared in a null-aware way: null against null is unchanged,
        // while null against a day counts as changed.
        changed |= getWeekday() == null ? typedObject.getWeekday() != null : !getWeekday().equals(typedObject.getWeekday());
        return changed;
    }

    @Override
    public String toString() {
        // The parent's final ] becomes a comma and the weekday is appended, so "E [a=1]" becomes
        // "E [a=1, weekday=null]" when no day is set.
        return super.toString().replaceAll("]$", ",") + " weekday=" + getWeekday() + "]";
    }

    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",") + " weekday=" + getWeekday() + "]";
    }

}
