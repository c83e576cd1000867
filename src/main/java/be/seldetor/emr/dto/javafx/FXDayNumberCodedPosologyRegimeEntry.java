/*
 * Defines a posology regime entry that adds a whole day number to the coded entry fields inherited
 * from FXCodedPosologyRegimeEntry, held in a JavaFX property so the UI can bind to it. The same
 * class is a JPA entity, an XML root element and a JSON subtype. Copying, change detection,
 * visiting and string output each run the superclass step first and then handle dayNumber. Rows
 * whose discriminator is "1" load as this type.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.IDayNumberCodedPosologyRegimeEntry;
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

import javafx.beans.property.SimpleIntegerProperty;

@Entity
@DiscriminatorValue("1")
@XmlRootElement(name = "DayNumberCodedPosologyRegimeEntry")
@XmlType(name = "DayNumberCodedPosologyRegimeEntry")
@JsonTypeName("DayNumberCodedPosologyRegimeEntry")
@NamedQueries({
        @NamedQuery(name = "FXDayNumberCodedPosologyRegimeEntry.findById", query = "select distinct e from FXDayNumberCodedPosologyRegimeEntry e where e.id = :id"),
        @NamedQuery(name = "FXDayNumberCodedPosologyRegimeEntry.findByIds", query = "select distinct e from FXDayNumberCodedPosologyRegimeEntry e where e.id in (:ids)"),
        @NamedQuery(name = "FXDayNumberCodedPosologyRegimeEntry.findByLocalIds", query = "select distinct e from FXDayNumberCodedPosologyRegimeEntry e where e.localId in (:localIds)")
})
public class FXDayNumberCodedPosologyRegimeEntry extends FXCodedPosologyRegimeEntry implements IDayNumberCodedPosologyRegimeEntry {
    // Starts at 0 until set, so a new entry reports day 0 rather than no value.
    private final SimpleIntegerProperty dayNumber;


    public FXDayNumberCodedPosologyRegimeEntry() {
        // Registering this bean and the name "dayNumber" lets property listeners tell which object
        // and field fired.
        dayNumber = new SimpleIntegerProperty(this, "dayNumber");
    }


    // Mapping annotations sit on the getter, so persistence reads and writes the value through
    // this getter and setDayNumber, not through the field.
    @Override
    @Column(nullable = false)
    @XmlElement
    public int getDayNumber() {
        return dayNumber.get();
    }

    public void setDayNumber(final int dayNumber) {
        this.dayNumber.set(dayNumber);
    }

    public SimpleIntegerProperty dayNumberProperty() {
        return dayNumber;
    }


    @Override
    public void map(final Object from) {
        // Inherited fields are copied first; the cast throws ClassCastException if from is not
        // this type.
        super.map(from);
        setDayNumber(((FXDayNumberCodedPosologyRegimeEntry) from).getDayNumber());
    }

    @Override
    public FXDayNumberCodedPosologyRegimeEntry clone() {
        FXDayNumberCodedPosologyRegimeEntry clone = new FXDayNumberCodedPosologyRegimeEntry();
        // cloneNested fills the inherited fields first and then dayNumber, so the fresh instance
        // carries every value.
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        FXDayNumberCodedPosologyRegimeEntry typedClone = (FXDayNumberCodedPosologyRegimeEntry) clone;
        typedClone.setDayNumber(getDayNumber());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitDayNumberCodedPosologyRegimeEntry(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // Children are visited only when the visitor returns non-null for this entry, so returning
        // null skips the subtree.
        T result = visitor.visitDayNumberCodedPosologyRegimeEntry(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        // No nested objects of its own, so only the superclass's nested objects are visited.
        super.acceptNestedInternal(visitor);
    }

    @Override
    public boolean hasChanged(final Object object) {
        // A difference in any inherited field ends the check early.
        if (super.hasChanged(object)) {
            return true;
        }
        boolean changed = false;
        FXDayNumberCodedPosologyRegimeEntry typedObject = (FXDayNumberCodedPosologyRegimeEntry) object;
        changed |= getDayNumber() != typedObject.getDayNumber();
        return changed;
    }

    @Override
    public String toString() {
        // The trailing "]" of the parent text becomes "," so the field joins the same bracket:
        // "X[id=5]" with day 3 gives "X[id=5, dayNumber=3]".
        return super.toString().replaceAll("]$", ",") + " dayNumber=" + getDayNumber() + "]";
    }

    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",") + " dayNumber=" + getDayNumber() + "]";
    }
}
