/*
 * Holds a parameter code as a JPA entity that can also be written to XML and JSON, keeping its
 * texts, units, flags and types in JavaFX properties so that views can bind to them. Each value
 * lives in a property field. The plain getter reads it and carries the persistence, XML and
 * length-validation annotations, the setter writes it, and the `...Property()` accessor exposes
 * the field itself for binding. `map`, `cloneNested`, `hasChanged`, `toString` and `toFullString`
 * each call the `FXAbstractEntity` version first and then handle the thirteen fields declared
 * here. `accept` and `acceptNested` dispatch to `visitParameterCode` on a `Visitor`.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.parameter.ParameterType;
import be.seldetor.emr.common.enums.parameter.UnitType;
import be.seldetor.emr.dto.IParameterCode;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Lob;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@Entity
@Table(name = "ParameterCode")
@XmlRootElement(name = "ParameterCode")
@XmlType(name = "ParameterCode")
@JsonTypeName("ParameterCode")
@NamedQueries({
    // The queries look entities up by the base-class `id` or `localId`. The `findByIds` and
    // `findByLocalIds` queries bind a collection to an `in` clause. Callers must set the
    // parameters named `id`, `ids` or `localIds` exactly as spelled here.
    @NamedQuery(name = "FXParameterCode.findById", query = "select distinct e from FXParameterCode e where e.id = :id"), 
    @NamedQuery(name = "FXParameterCode.findByIds", query = "select distinct e from FXParameterCode e where e.id in (:ids)"), 
    @NamedQuery(name = "FXParameterCode.findByLocalIds", query = "select distinct e from FXParameterCode e where e.localId in (:localIds)")
})
public class FXParameterCode extends FXAbstractEntity implements IParameterCode {

    //~ Instance variables ---------------------------------------------------------------------------
    private final SimpleStringProperty                            icpc2Chapter    = new SimpleStringProperty(this, "icpc2Chapter", "");

    // Every string property is created with this entity as its bean and with its own name, and it
    // starts as an empty string rather than null. A new instance therefore returns "" from each
    // text getter until a setter stores something else, and a setter may still store null.
    private final SimpleStringProperty                            nameNL          = new SimpleStringProperty(this, "nameNL", "");

    private final SimpleStringProperty                            nameFR          = new SimpleStringProperty(this, "nameFR", "");

    private final SimpleStringProperty                            descriptionNL   = new SimpleStringProperty(this, "descriptionNL", "");

    private final SimpleStringProperty                            descriptionFR   = new SimpleStringProperty(this, "descriptionFR", "");

    private final SimpleStringProperty                            unitNL          = new SimpleStringProperty(this, "unitNL", "");

    private final SimpleStringProperty                            unitFR          = new SimpleStringProperty(this, "unitFR", "");

    // No initial value is given, so `active` starts as false.
    private final SimpleBooleanProperty                           active          = new SimpleBooleanProperty(this, "active");

    private final SimpleStringProperty                            kmehrUnit       = new SimpleStringProperty(this, "kmehrUnit", "");

    // The object properties start as null.
    private final SimpleObjectProperty<UnitType>                  kmehrUnitType   = new SimpleObjectProperty<UnitType>(this, "kmehrUnitType");

    // The getter for `type` is mapped as a non-nullable column, so a value must be set before the
    // entity is stored.
    private final SimpleObjectProperty<ParameterType>             type            = new SimpleObjectProperty<ParameterType>(this, "type");

    private final SimpleStringProperty                            cdParameterValue = new SimpleStringProperty(this, "cdParameterValue", "");

    private final SimpleStringProperty                            calculation     = new SimpleStringProperty(this, "calculation", "");

    //~ Methods --------------------------------------------------------------------------------------
    @Override
    @Column(nullable = false)
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getIcpc2Chapter() {
        // The `@Size` limit of 255 is checked only when validation runs for `ViewGroup`.
        // Validation in the default group does not apply it.
        return icpc2Chapter.getValue();
    }

    public void setIcpc2Chapter(final String icpc2Chapter) {
        this.icpc2Chapter.setValue(icpc2Chapter);
    }

    public SimpleStringProperty icpc2ChapterProperty() {
        return icpc2Chapter;
    }

    @Override
    @Column(nullable = false)
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getNameNL() {
        return nameNL.getValue();
    }

    public void setNameNL(final String nameNL) {
        this.nameNL.setValue(nameNL);
    }

    public SimpleStringProperty nameNLProperty() {
        return nameNL;
    }

    @Override
    @Column(nullable = false)
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getNameFR() {
        return nameFR.getValue();
    }

    public void setNameFR(final String nameFR) {
        this.nameFR.setValue(nameFR);
    }

    public SimpleStringProperty nameFRProperty() {
        return nameFR;
    }

    @Override
    @Lob
    @Column
    @XmlElement
    public String getDescriptionNL() {
        // The descriptions are mapped as `@Lob` columns with no `@Size` limit, unlike the other
        // text fields.
        return descriptionNL.getValue();
    }

    public void setDescriptionNL(final String descriptionNL) {
        this.descriptionNL.setValue(descriptionNL);
    }

    public SimpleStringProperty descriptionNLProperty() {
        return descriptionNL;
    }

    @Override
    @Lob
    @Column
    @XmlElement
    public String getDescriptionFR() {
        return descriptionFR.getValue();
    }

    public void setDescriptionFR(final String descriptionFR) {
        this.descriptionFR.setValue(descriptionFR);
    }

    public SimpleStringProperty descriptionFRProperty() {
        return descriptionFR;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getUnitNL() {
        return unitNL.getValue();
    }

    public void setUnitNL(final String unitNL) {
        this.unitNL.setValue(unitNL);
    }

    public SimpleStringProperty unitNLProperty() {
        return unitNL;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getUnitFR() {
        return unitFR.getValue();
    }

    public void setUnitFR(final String unitFR) {
        this.unitFR.setValue(unitFR);
    }

    public SimpleStringProperty unitFRProperty() {
        return unitFR;
    }

    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getActive() {
        // Returns a primitive, so there is no null state for `active`; an unset flag reads as
        // false.
        return active.get();
    }

    public void setActive(final boolean active) {
        this.active.set(active);
    }

    public SimpleBooleanProperty activeProperty() {
        return active;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getKmehrUnit() {
        return kmehrUnit.getValue();
    }

    public void setKmehrUnit(final String kmehrUnit) {
        this.kmehrUnit.setValue(kmehrUnit);
    }

    public SimpleStringProperty kmehrUnitProperty() {
        return kmehrUnit;
    }

    @Override
    @Column
    @XmlElement
    public UnitType getKmehrUnitType() {
        // May return null, because the property has no default value.
        return kmehrUnitType.getValue();
    }

    public void setKmehrUnitType(final UnitType kmehrUnitType) {
        this.kmehrUnitType.setValue(kmehrUnitType);
    }

    public SimpleObjectProperty<UnitType> kmehrUnitTypeProperty() {
        return kmehrUnitType;
    }

    @Override
    @Column(nullable = false)
    @XmlElement
    public ParameterType getType() {
        return type.getValue();
    }

    public void setType(final ParameterType type) {
        this.type.setValue(type);
    }

    public SimpleObjectProperty<ParameterType> typeProperty() {
        return type;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getCdParameterValue() {
        return cdParameterValue.getValue();
    }

    public void setCdParameterValue(final String cdParameterValue) {
        this.cdParameterValue.setValue(cdParameterValue);
    }

    public SimpleStringProperty cdParameterValueProperty() {
        return cdParameterValue;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getCalculation() {
        return calculation.getValue();
    }

    public void setCalculation(final String calculation) {
        this.calculation.setValue(calculation);
    }

    public SimpleStringProperty calculationProperty() {
        return calculation;
    }

    @Override
    public void map(final Object from) {
        // The base-class fields are mapped first. The cast throws `ClassCastException` when `from`
        // is not an `FXParameterCode`. Every field is then copied across, including nulls, so the
        // result mirrors the source exactly.
        super.map(from);
        setIcpc2Chapter(((FXParameterCode) from).getIcpc2Chapter());
        setNameNL(((FXParameterCode) from).getNameNL());
        setNameFR(((FXParameterCode) from).getNameFR());
        setDescriptionNL(((FXParameterCode) from).getDescriptionNL());
        setDescriptionFR(((FXParameterCode) from).getDescriptionFR());
        setUnitNL(((FXParameterCode) from).getUnitNL());
        setUnitFR(((FXParameterCode) from).getUnitFR());
        setActive(((FXParameterCode) from).getActive());
        setKmehrUnit(((FXParameterCode) from).getKmehrUnit());
        setKmehrUnitType(((FXParameterCode) from).getKmehrUnitType());
        setType(((FXParameterCode) from).getType());
        setCdParameterValue(((FXParameterCode) from).getCdParameterValue());
        setCalculation(((FXParameterCode) from).getCalculation());
    }

    @Override
    public FXParameterCode clone() {
        // Builds an empty instance and lets `cloneNested` fill it, so subclasses and the base
        // class each copy their own fields into the same target.
        FXParameterCode clone = new FXParameterCode();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        // Base-class state is copied before the fields declared here.
        super.cloneNested(clone);

        final FXParameterCode typedClone = (FXParameterCode) clone;
        // Values are copied by reference. Strings and enum constants are immutable, so later
        // changes to either instance stay independent.
        typedClone.setIcpc2Chapter(getIcpc2Chapter());
        typedClone.setNameNL(getNameNL());
        typedClone.setNameFR(getNameFR());
        typedClone.setDescriptionNL(getDescriptionNL());
        typedClone.setDescriptionFR(getDescriptionFR());
        typedClone.setUnitNL(getUnitNL());
        typedClone.setUnitFR(getUnitFR());
        typedClone.setActive(getActive());
        typedClone.setKmehrUnit(getKmehrUnit());
        typedClone.setKmehrUnitType(getKmehrUnitType());
        typedClone.setType(getType());
        typedClone.setCdParameterValue(getCdParameterValue());
        typedClone.setCalculation(getCalculation());

    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        // Visits only this entity; `acceptNested` is the variant that goes on into nested content.
        return visitor.visitParameterCode(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // The walk descends only when the visitor returns non-null for this node. A null result
        // stops the walk at this entity, and that null is still returned.
        T result = visitor.visitParameterCode(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        // No nested entities are declared here, so the walk is whatever the base class does.
        super.acceptNestedInternal(visitor);
    }

    @Override
    public boolean hasChanged(final Object object) {
        // A difference in base-class fields short-circuits to true before any field here is
        // compared.
        if (super.hasChanged(object)) {
            return true;
        }

        // Each comparison treats two nulls as equal and null against a value as a change. For
        // example, a null `nameNL` here against "" in the other instance sets `changed` to true,
        // because the property default "" is not null. The `|=` chaining evaluates every field
        // rather than stopping at the first difference.
        boolean changed = false;
        final FXParameterCode typedObject = (FXParameterCode) object;
        changed |= (getIcpc2Chapter() == null)
            ? (typedObject.getIcpc2Chapter() != null) : !getIcpc2Chapter().equals(typedObject.getIcpc2Chapter());
        changed |= (getNameNL() == null) ? (typedObject.getNameNL() != null) : !getNameNL().equals(typedObject.getNameNL());
        changed |= (getNameFR() == null) ? (typedObject.getNameFR() != null) : !getNameFR().equals(typedObject.getNameFR());
        changed |= (getDescriptionNL() == null)
            ? (typedObject.getDescriptionNL() != null) : !getDescriptionNL().equals(typedObject.getDescriptionNL());
        changed |= (getDescriptionFR() == null)
            ? (typedObject.getDescriptionFR() != null) : !getDescriptionFR().equals(typedObject.getDescriptionFR());
        changed |= (getUnitNL() == null) ? (typedObject.getUnitNL() != null) : !getUnitNL().equals(typedObject.getUnitNL());
        changed |= (getUnitFR() == null) ? (typedObject.getUnitFR() != null) : !getUnitFR().equals(typedObject.getUnitFR());
        // `active` is a primitive, so a direct `!=` is enough.
        changed |= (getActive() != typedObject.getActive());
        changed |= (getKmehrUnit() == null)
            ? (typedObject.getKmehrUnit() != null) : !getKmehrUnit().equals(typedObject.getKmehrUnit());
        changed |= (getKmehrUnitType() == null)
            ? (typedObject.getKmehrUnitType() != null) : !getKmehrUnitType().equals(typedObject.getKmehrUnitType());
        changed |= (getType() == null) ? (typedObject.getType() != null) : !getType().equals(typedObject.getType());
        changed |= (getCdParameterValue() == null)
            ? (typedObject.getCdParameterValue() != null) : !getCdParameterValue().equals(typedObject.getCdParameterValue());
        changed |= (getCalculation() == null)
            ? (typedObject.getCalculation() != null) : !getCalculation().equals(typedObject.getCalculation());

        return changed;
    }

    @Override
    public String toString() {
        // The regex `]$` removes only a closing bracket at the very end of the base string and
        // puts a comma in its place. A base text such as `X[id=1]` becomes `X[id=1, active=true,
        // kmehrUnitType=null, type=null]`. If the base string does not end in `]`, nothing is
        // removed and the comma is simply appended. Only the flag and the two enums are listed
        // here.
        return super.toString().replaceAll("]$", ",") + " active=" + getActive() + ", kmehrUnitType=" + getKmehrUnitType() + ", type="
            + getType() + "]";
    }

    @Override
    public String toFullString() {
        // Uses the same bracket-splicing as `toString`, but lists every field declared in this
        // class, texts included.
        return super.toFullString().replaceAll("]$", ",") + " icpc2Chapter=" + getIcpc2Chapter() + ", nameNL=" + getNameNL() + ", nameFR="
            + getNameFR() + ", descriptionNL=" + getDescriptionNL() + ", descriptionFR=" + getDescriptionFR() + ", unitNL=" + getUnitNL()
            + ", unitFR=" + getUnitFR() + ", active=" + getActive() + ", kmehrUnit=" + getKmehrUnit() + ", kmehrUnitType="
            + getKmehrUnitType() + ", type=" + getType() + ", cdParameterValue=" + getCdParameterValue() + ", calculation="
            + getCalculation() + "]";
    }
}
