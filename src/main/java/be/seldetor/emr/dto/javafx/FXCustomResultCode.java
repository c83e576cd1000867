/*
 * Holds one custom result code as a JPA entity. Its columns, XML elements and JSON type all come
 * from the annotated getters, while each value lives in a JavaFX property. Getters and setters go
 * through that property, so a screen binding and a plain setter call always see the same value.
 * map copies another instance's fields into this one, and clone with cloneNested builds a copy by
 * walking the same field list up the class chain. hasChanged compares field by field after the
 * parent's check, and accept and acceptNested dispatch to the visitor's custom result code method.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.ICustomResultCode;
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

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;

@Entity
@Table(name = "CustomResultCode")
@XmlRootElement(name = "CustomResultCode")
@XmlType(name = "CustomResultCode")
@JsonTypeName("CustomResultCode")
@NamedQueries({
    // The three lookups fetch by primary id, by a collection bound to :ids, or by a collection
    // bound to :localIds; distinct keeps each entity once in the result.
    @NamedQuery(name = "FXCustomResultCode.findById",
        query = "select distinct e from FXCustomResultCode e where e.id = :id"),
    @NamedQuery(name = "FXCustomResultCode.findByIds",
        query = "select distinct e from FXCustomResultCode e where e.id in (:ids)"),
    @NamedQuery(name = "FXCustomResultCode.findByLocalIds",
        query = "select distinct e from FXCustomResultCode e where e.localId in (:localIds)")
})
public class FXCustomResultCode extends FXAbstractEntity implements ICustomResultCode {
  // String properties start as the empty string, so a fresh instance returns "" rather than null
  // until a setter stores null; the bean and name arguments let a listener tell which object and
  // field fired.
  private final SimpleStringProperty omegaSoftCodeValue = new SimpleStringProperty(
      this, "omegaSoftCodeValue", "");
  private final SimpleStringProperty externalCodeValue = new SimpleStringProperty(
      this, "externalCodeValue", "");
  private final SimpleStringProperty descriptionNL = new SimpleStringProperty(
      this, "descriptionNL", "");
  private final SimpleStringProperty descriptionFR = new SimpleStringProperty(
      this, "descriptionFR", "");
  // No initial value is given, so inactive starts false, which fits the non-null column declared
  // on its getter.
  private final SimpleBooleanProperty inactive = new SimpleBooleanProperty(
      this, "inactive");
  private final SimpleStringProperty resultcodeType = new SimpleStringProperty(
      this, "resultcodeType", "");
  private final SimpleStringProperty dataType = new SimpleStringProperty(
      this, "dataType", "");
  private final SimpleStringProperty calculation = new SimpleStringProperty(
      this, "calculation", "");

  /**
   * Getters & Setters
   ***************************************/
  @Override
  @Column
  @XmlElement
  @Size(groups = {
      ViewGroup.class
  }, max = 255, message = "validation.error.fieldlength")
  public String getOmegaSoftCodeValue() {
    // The @Size check applies only when validation runs for ViewGroup, and then rejects values
    // over 255 characters with the validation.error.fieldlength message key; every string field in
    // this class uses the same limit and key.
    return omegaSoftCodeValue.getValue();
  }

  @SuppressWarnings("squid:S1444")
  public void setOmegaSoftCodeValue(final String omegaSoftCodeValue) {
    // JavaFX throws if this property has been bound, and map and cloneNested write through this
    // same setter; listeners fire only when the new value differs from the old one, and null is
    // kept as null.
    this.omegaSoftCodeValue.setValue(omegaSoftCodeValue);
  }
  public SimpleStringProperty omegaSoftCodeValueProperty() {
    // Returns the live property rather than a copy, so a binding or listener on it tracks every
    // later write from the setter, map or cloneNested.
    return omegaSoftCodeValue;
  }
  @Override
  @Column
  @XmlElement
  @Size(groups = {
      ViewGroup.class
  }, max = 255, message = "validation.error.fieldlength")
  public String getExternalCodeValue() {
    return externalCodeValue.getValue();
  }

  @SuppressWarnings("squid:S1444")
  public void setExternalCodeValue(final String externalCodeValue) {
    this.externalCodeValue.setValue(externalCodeValue);
  }
  public SimpleStringProperty externalCodeValueProperty() {
    return externalCodeValue;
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
  @Override
  @Column(nullable = false)
  @XmlElement
  public boolean getInactive() {
    return inactive.get();
  }

  @SuppressWarnings("squid:S1444")
  public void setInactive(final boolean inactive) {
    this.inactive.set(inactive);
  }
  public SimpleBooleanProperty inactiveProperty() {
    return inactive;
  }
  @Override
  @Column
  @XmlElement
  @Size(groups = {
      ViewGroup.class
  }, max = 255, message = "validation.error.fieldlength")
  public String getResultcodeType() {
    return resultcodeType.getValue();
  }

  @SuppressWarnings("squid:S1444")
  public void setResultcodeType(final String resultcodeType) {
    this.resultcodeType.setValue(resultcodeType);
  }
  public SimpleStringProperty resultcodeTypeProperty() {
    return resultcodeType;
  }
  @Override
  @Column
  @XmlElement
  @Size(groups = {
      ViewGroup.class
  }, max = 255, message = "validation.error.fieldlength")
  public String getDataType() {
    return dataType.getValue();
  }

  @SuppressWarnings("squid:S1444")
  public void setDataType(final String dataType) {
    this.dataType.setValue(dataType);
  }
  public SimpleStringProperty dataTypeProperty() {
    return dataType;
  }
  @Override
  @Column
  @XmlElement
  @Size(groups = {
      ViewGroup.class
  }, max = 255, message = "validation.error.fieldlength")
  public String getCalculation() {
    return calculation.getValue();
  }

  @SuppressWarnings("squid:S1444")
  public void setCalculation(final String calculation) {
    this.calculation.setValue(calculation);
  }
  public SimpleStringProperty calculationProperty() {
    return calculation;
  }


  /**************************************
   * toString, equals, ...
   **************************************/

  @Override
  @SuppressWarnings("squid:S1853")
  public void map(final Object from) {
    super.map(from);
    // The parent's fields are copied first, then each field of this class; from must be an
    // FXCustomResultCode or the cast throws ClassCastException.
    setOmegaSoftCodeValue(((FXCustomResultCode)from).getOmegaSoftCodeValue());
    setExternalCodeValue(((FXCustomResultCode)from).getExternalCodeValue());
    setDescriptionNL(((FXCustomResultCode)from).getDescriptionNL());
    setDescriptionFR(((FXCustomResultCode)from).getDescriptionFR());
    setInactive(((FXCustomResultCode)from).getInactive());
    setResultcodeType(((FXCustomResultCode)from).getResultcodeType());
    setDataType(((FXCustomResultCode)from).getDataType());
    setCalculation(((FXCustomResultCode)from).getCalculation());
  }

  public FXCustomResultCode clone() {
    // A new instance is built instead of calling Object.clone, and cloneNested fills it, so each
    // level of the class chain copies only its own fields.
    final FXCustomResultCode clone = new FXCustomResultCode();
    cloneNested(clone);
    return clone;
  }

  protected void cloneNested(final Object clone) {
    // The parent call runs first so inherited fields are set before this class's; a subclass
    // overriding this method must keep calling super to stay in the chain.
    super.cloneNested(clone);
    final FXCustomResultCode typedClone = (FXCustomResultCode)clone;
    typedClone.setOmegaSoftCodeValue(this.getOmegaSoftCodeValue());
    typedClone.setExternalCodeValue(this.getExternalCodeValue());
    typedClone.setDescriptionNL(this.getDescriptionNL());
    typedClone.setDescriptionFR(this.getDescriptionFR());
    typedClone.setInactive(this.getInactive());
    typedClone.setResultcodeType(this.getResultcodeType());
    typedClone.setDataType(this.getDataType());
    typedClone.setCalculation(this.getCalculation());

  }

  @Override
  public <T> T accept(Visitor<T> visitor) {
    return visitor.visitCustomResultCode(this);
  }

  @Override
  public <T> T acceptNested(Visitor<T> visitor) {
    // The visit result decides descent: a null result skips the nested walk, while any other
    // result triggers it and is then returned, so a visitor returning null here visits nothing
    // below this entity.
    final T temp = visitor.visitCustomResultCode(this);
    if (temp != null) {
      acceptNestedInternal(visitor);
    }
    return temp;
  }

  protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    // This class adds no nested children, so the walk continues only through what the parent
    // visits.
    super.acceptNestedInternal(visitor);
  }

  @Override
  public boolean hasChanged(final Object object) {
    if (super.hasChanged(object)) {
      return true;
    }
    boolean hasChanged = false;
    // Reached only when the parent reports no change; object must then be an FXCustomResultCode or
    // the cast throws.
    final FXCustomResultCode typedObject = (FXCustomResultCode)object;
    // Each string check treats two nulls as equal and null against any value as changed; for
    // example null against "" counts as a change, while "A" against "A" does not, and |= still
    // evaluates every field.
    hasChanged |= this.getOmegaSoftCodeValue() == null ? typedObject.getOmegaSoftCodeValue() != null : !this.getOmegaSoftCodeValue().equals(typedObject.getOmegaSoftCodeValue());
    hasChanged |= this.getExternalCodeValue() == null ? typedObject.getExternalCodeValue() != null : !this.getExternalCodeValue().equals(typedObject.getExternalCodeValue());
    hasChanged |= this.getDescriptionNL() == null ? typedObject.getDescriptionNL() != null : !this.getDescriptionNL().equals(typedObject.getDescriptionNL());
    hasChanged |= this.getDescriptionFR() == null ? typedObject.getDescriptionFR() != null : !this.getDescriptionFR().equals(typedObject.getDescriptionFR());
    hasChanged |= this.getInactive() != typedObject.getInactive();
    hasChanged |= this.getResultcodeType() == null ? typedObject.getResultcodeType() != null : !this.getResultcodeType().equals(typedObject.getResultcodeType());
    hasChanged |= this.getDataType() == null ? typedObject.getDataType() != null : !this.getDataType().equals(typedObject.getDataType());
    hasChanged |= this.getCalculation() == null ? typedObject.getCalculation() != null : !this.getCalculation().equals(typedObject.getCalculation());
    return hasChanged;
  }

  @Override
  public String toString() {
    // Only a ']' at the very end of the parent string is replaced by a comma before inactive is
    // appended, so "X[id=1]" would become "X[id=1, inactive=false]".
    return super.toString().replaceAll("]$",",") + " inactive="+getInactive() + "]";
  }

  @Override
  public String toFullString() {
    // Uses the same splice as toString but lists every field of this class in declaration order;
    // null values print as "null".
    return super.toFullString().replaceAll("]$",",") + " omegaSoftCodeValue="+getOmegaSoftCodeValue() + ", externalCodeValue="+getExternalCodeValue() + ", descriptionNL="+getDescriptionNL() + ", descriptionFR="+getDescriptionFR() + ", inactive="+getInactive() + ", resultcodeType="+getResultcodeType() + ", dataType="+getDataType() + ", calculation="+getCalculation() + "]";
  }
}
