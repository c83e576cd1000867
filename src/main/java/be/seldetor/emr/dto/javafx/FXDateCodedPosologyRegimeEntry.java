/*
 * Extends the coded posology regime entry with an intake date and a DateMaskEnum, stored in the
 * parent's entity hierarchy under discriminator value "3". Both values live in JavaFX object
 * properties that getters, setters and bindings share. map, cloneNested and hasChanged each run
 * the parent's logic first and then handle these two fields. The visitor methods dispatch to
 * visitDateCodedPosologyRegimeEntry.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.dto.IDateCodedPosologyRegimeEntry;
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

import java.util.Date;

import javafx.beans.property.SimpleObjectProperty;

@DiscriminatorValue("3")
@Entity
@XmlRootElement(name = "DateCodedPosologyRegimeEntry")
@XmlType(name = "DateCodedPosologyRegimeEntry")
@JsonTypeName("DateCodedPosologyRegimeEntry")
@NamedQueries({
    // The query names this subclass as the entity, so these lookups return only date-coded entries
    // even when ids of other regime entries are passed.
    @NamedQuery(name = "FXDateCodedPosologyRegimeEntry.findById",
        query = "select distinct e from FXDateCodedPosologyRegimeEntry e where e.id = :id"),
    @NamedQuery(name = "FXDateCodedPosologyRegimeEntry.findByIds",
        query = "select distinct e from FXDateCodedPosologyRegimeEntry e where e.id in (:ids)"),
    @NamedQuery(name = "FXDateCodedPosologyRegimeEntry.findByLocalIds",
        query = "select distinct e from FXDateCodedPosologyRegimeEntry e where e.localId in (:localIds)")
})
public class FXDateCodedPosologyRegimeEntry extends FXCodedPosologyRegimeEntry
    implements IDateCodedPosologyRegimeEntry {
  // Both properties start null, unlike string properties initialised with "", so both getters may
  // return null.
  private final SimpleObjectProperty<Date> dateOfIntake = new SimpleObjectProperty<>(
      this, "dateOfIntake");
  private final SimpleObjectProperty<DateMaskEnum> dateOfIntakeMask = new SimpleObjectProperty<>(
      this, "dateOfIntakeMask");

  /**
   * Getters & Setters
   ***************************************/
  @Override
  @Column
  @XmlElement
  public Date getDateOfIntake() {
    return dateOfIntake.getValue();
  }

  @SuppressWarnings("squid:S1444")
  public void setDateOfIntake(final Date dateOfIntake) {
    // Stores the given Date reference as is, so later mutation of that Date object changes what
    // this entry holds.
    this.dateOfIntake.setValue(dateOfIntake);
  }
  public SimpleObjectProperty<Date> dateOfIntakeProperty() {
    return dateOfIntake;
  }
  @Override
  @Column
  @XmlElement
  public DateMaskEnum getDateOfIntakeMask() {
    return dateOfIntakeMask.getValue();
  }

  @SuppressWarnings("squid:S1444")
  public void setDateOfIntakeMask(final DateMaskEnum dateOfIntakeMask) {
    this.dateOfIntakeMask.setValue(dateOfIntakeMask);
  }
  public SimpleObjectProperty<DateMaskEnum> dateOfIntakeMaskProperty() {
    return dateOfIntakeMask;
  }


  /**************************************
   * toString, equals, ...
   **************************************/

  @Override
  @SuppressWarnings("squid:S1853")
  public void map(final Object from) {
    super.map(from);
    // from must be an FXDateCodedPosologyRegimeEntry or the cast throws; the Date object is shared
    // with from, not copied.
    setDateOfIntake(((FXDateCodedPosologyRegimeEntry)from).getDateOfIntake());
    setDateOfIntakeMask(((FXDateCodedPosologyRegimeEntry)from).getDateOfIntakeMask());
  }

  public FXDateCodedPosologyRegimeEntry clone() {
    final FXDateCodedPosologyRegimeEntry clone = new FXDateCodedPosologyRegimeEntry();
    cloneNested(clone);
    return clone;
  }

  protected void cloneNested(final Object clone) {
    super.cloneNested(clone);
    final FXDateCodedPosologyRegimeEntry typedClone = (FXDateCodedPosologyRegimeEntry)clone;
    // The clone holds the same Date instance as this entry, so mutating it through either object
    // affects both.
    typedClone.setDateOfIntake(this.getDateOfIntake());
    typedClone.setDateOfIntakeMask(this.getDateOfIntakeMask());

  }

  @Override
  public <T> T accept(Visitor<T> visitor) {
    return visitor.visitDateCodedPosologyRegimeEntry(this);
  }

  @Override
  public <T> T acceptNested(Visitor<T> visitor) {
    // A null visit result skips acceptNestedInternal; any other result triggers the nested walk
    // and is returned.
    final T temp = visitor.visitDateCodedPosologyRegimeEntry(this);
    if (temp != null) {
      acceptNestedInternal(visitor);
    }
    return temp;
  }

  protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    super.acceptNestedInternal(visitor);
  }

  @Override
  public boolean hasChanged(final Object object) {
    if (super.hasChanged(object)) {
      return true;
    }
    boolean hasChanged = false;
    final FXDateCodedPosologyRegimeEntry typedObject = (FXDateCodedPosologyRegimeEntry)object;
    // Date.equals compares the instant in milliseconds, so two distinct Date objects for the same
    // instant count as unchanged; two nulls count as unchanged too.
    hasChanged |= this.getDateOfIntake() == null ? typedObject.getDateOfIntake() != null : !this.getDateOfIntake().equals(typedObject.getDateOfIntake());
    hasChanged |= this.getDateOfIntakeMask() == null ? typedObject.getDateOfIntakeMask() != null : !this.getDateOfIntakeMask().equals(typedObject.getDateOfIntakeMask());
    return hasChanged;
  }

  @Override
  public String toString() {
    // Both fields appear in the short and full forms alike, each spliced in after the parent's
    // trailing ']' is turned into a comma.
    return super.toString().replaceAll("]$",",") + " dateOfIntake="+getDateOfIntake() + ", dateOfIntakeMask="+getDateOfIntakeMask() + "]";
  }

  @Override
  public String toFullString() {
    return super.toFullString().replaceAll("]$",",") + " dateOfIntake="+getDateOfIntake() + ", dateOfIntakeMask="+getDateOfIntakeMask() + "]";
  }
}
