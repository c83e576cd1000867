/*
 * Holds one custom result unit as a JPA entity, exposing its external unit id and two descriptions
 * as JavaFX string properties. Getters, setters, bindings and persistence all share those
 * properties. map, cloneNested and hasChanged each call the parent first and then handle the three
 * fields, and the visitor methods dispatch to visitCustomResultUnit. No toString override is
 * present, so the short form comes entirely from the parent.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.ICustomResultUnit;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleStringProperty;

@Entity
@Table(name = "CustomResultUnit")
@XmlRootElement(name = "CustomResultUnit")
@XmlType(name = "CustomResultUnit")
@JsonTypeName("CustomResultUnit")
@NamedQueries({
    // Lookups by id, by a collection of ids or by a collection of localIds; each returns only
    // FXCustomResultUnit entities, once each.
    @NamedQuery(name = "FXCustomResultUnit.findById",
        query = "select distinct e from FXCustomResultUnit e where e.id = :id"),
    @NamedQuery(name = "FXCustomResultUnit.findByIds",
        query = "select distinct e from FXCustomResultUnit e where e.id in (:ids)"),
    @NamedQuery(name = "FXCustomResultUnit.findByLocalIds",
        query = "select distinct e from FXCustomResultUnit e where e.localId in (:localIds)")
})
public class FXCustomResultUnit extends FXAbstractEntity implements ICustomResultUnit {
  // Starts as "" so the getter is non-null until null is set explicitly; the descriptions below
  // start the same way.
  private final SimpleStringProperty externalResultUnitId = new SimpleStringProperty(
      this, "externalResultUnitId", "");
  private final SimpleStringProperty descriptionNL = new SimpleStringProperty(
      this, "descriptionNL", "");
  private final SimpleStringProperty descriptionFR = new SimpleStringProperty(
      this, "descriptionFR", "");

  /**
   * Getters & Setters
   ***************************************/
  @Override
  @Column
  @XmlElement
  @Size(groups = {
      ViewGroup.class
  }, max = 255, message = "validation.error.fieldlength")
  public String getExternalResultUnitId() {
    // Validated against 255 characters only when ViewGroup validation runs; the two descriptions
    // use the same rule and message key.
    return externalResultUnitId.getValue();
  }

  @SuppressWarnings("squid:S1444")
  public void setExternalResultUnitId(final String externalResultUnitId) {
    // Throws if the property has been bound, since JavaFX forbids setting a bound property; map
    // and cloneNested also write through this setter.
    this.externalResultUnitId.setValue(externalResultUnitId);
  }
  public SimpleStringProperty externalResultUnitIdProperty() {
    return externalResultUnitId;
  }
  @Override
  @Column
  @XmlElement
  @Size(groups = {
      ViewGroup.class
  }, max = 255, message = "validation.error.fieldlength")
  public String getDescriptionNL() {
    return descriptionNL.getValue();
  }

  @SuppressWarnings("squid:S1444")
  public void setDescriptionNL(final String descriptionNL) {
    this.descriptionNL.setValue(descriptionNL);
  }
  public SimpleStringProperty descriptionNLProperty() {
    return descriptionNL;
  }
  @Override
  @Column
  @XmlElement
  @Size(groups = {
      ViewGroup.class
  }, max = 255, message = "validation.error.fieldlength")
  public String getDescriptionFR() {
    return descriptionFR.getValue();
  }

  @SuppressWarnings("squid:S1444")
  public void setDescriptionFR(final String descriptionFR) {
    this.descriptionFR.setValue(descriptionFR);
  }
  public SimpleStringProperty descriptionFRProperty() {
    return descriptionFR;
  }

  /**************************************
   * toString, equals, ...
   **************************************/

  @Override
  @SuppressWarnings("squid:S1853")
  public void map(final Object from) {
    super.map(from);
    // from must be an FXCustomResultUnit or the cast throws; parent fields are copied before these
    // three.
    setExternalResultUnitId(((FXCustomResultUnit)from).getExternalResultUnitId());
    setDescriptionNL(((FXCustomResultUnit)from).getDescriptionNL());
    setDescriptionFR(((FXCustomResultUnit)from).getDescriptionFR());
  }

  public FXCustomResultUnit clone() {
    // The copy starts as a fresh instance, and cloneNested fills the parent's fields first and
    // then the three strings.
    final FXCustomResultUnit clone = new FXCustomResultUnit();
    cloneNested(clone);
    return clone;
  }

  protected void cloneNested(final Object clone) {
    super.cloneNested(clone);
    final FXCustomResultUnit typedClone = (FXCustomResultUnit)clone;
    typedClone.setExternalResultUnitId(this.getExternalResultUnitId());
    typedClone.setDescriptionNL(this.getDescriptionNL());
    typedClone.setDescriptionFR(this.getDescriptionFR());

  }

  @Override
  public <T> T accept(Visitor<T> visitor) {
    return visitor.visitCustomResultUnit(this);
  }

  @Override
  public <T> T acceptNested(Visitor<T> visitor) {
    // The nested walk runs only when the visitor returns non-null for this unit; the same result
    // is returned either way.
    final T temp = visitor.visitCustomResultUnit(this);
    if (temp != null) {
      acceptNestedInternal(visitor);
    }
    return temp;
  }

  protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    // This class has no nested children of its own, so descent covers only what the parent
    // provides.
    super.acceptNestedInternal(visitor);
  }

  @Override
  public boolean hasChanged(final Object object) {
    // A change found by the parent returns at once; otherwise all three strings are compared
    // null-safely, so null against "kg" counts as changed while two nulls do not.
    if (super.hasChanged(object)) {
      return true;
    }
    boolean hasChanged = false;
    final FXCustomResultUnit typedObject = (FXCustomResultUnit)object;
    hasChanged |= this.getExternalResultUnitId() == null ? typedObject.getExternalResultUnitId() != null : !this.getExternalResultUnitId().equals(typedObject.getExternalResultUnitId());
    hasChanged |= this.getDescriptionNL() == null ? typedObject.getDescriptionNL() != null : !this.getDescriptionNL().equals(typedObject.getDescriptionNL());
    hasChanged |= this.getDescriptionFR() == null ? typedObject.getDescriptionFR() != null : !this.getDescriptionFR().equals(typedObject.getDescriptionFR());
    return hasChanged;
  }

  @Override
  public String toFullString() {
    // Turns the parent's trailing ']' into a comma, appends the three fields and closes with ']'.
    return super.toFullString().replaceAll("]$",",") + " externalResultUnitId="+getExternalResultUnitId() + ", descriptionNL="+getDescriptionNL() + ", descriptionFR="+getDescriptionFR() + "]";
  }
}
