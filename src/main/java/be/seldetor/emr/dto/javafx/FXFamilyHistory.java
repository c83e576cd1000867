/*
 * Holds one family-history record as JavaFX properties so views can bind to it: ages at onset and
 * at death, a remark, relationship code, value and description, and a Relation lookup. The same
 * getters also serve JPA persistence, JAXB XML and Jackson JSON, so whatever a view edits is what
 * gets saved and serialised. map, mapTransient and cloneNested first call the FXRisk versions and
 * then copy this class's values into the same target. hasChanged, toString and toFullString
 * likewise build on the parent's result.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.view.FamilyHistoryPresent;
import be.seldetor.emr.common.lookup.Relation;
import be.seldetor.emr.common.validation.constraints.AgeAttribute;
import be.seldetor.emr.common.validation.constraints.LessThanAge;
import be.seldetor.emr.dto.IFamilyHistory;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Lob;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * Constraints here and on the getters are grouped. The FamilyHistoryPresent ones, including this
 * class-level check naming ageOnSet as first and ageOnDecease as second, run only when a validator
 * is asked for that group. The field-length checks run only for ViewGroup. Messages are resource
 * keys.
 */
@LessThanAge(groups = FamilyHistoryPresent.class, message = "error.incorrectageperiod", first = "ageOnSet", second = "ageOnDecease")
@Entity
@Table(name = "FamilyHistory")
@XmlRootElement(name = "FamilyHistory")
@XmlType(name = "FamilyHistory")
@JsonTypeName("FamilyHistory")
@NamedQueries({
        // Each query binds one named parameter, either a single id or a collection for the in
        // lists, and uses distinct so each entity comes back once.
        @NamedQuery(name = "FXFamilyHistory.findById", query = "select distinct e from FXFamilyHistory e where e.id = :id"),
        @NamedQuery(name = "FXFamilyHistory.findByIds", query = "select distinct e from FXFamilyHistory e where e.id in (:ids)"),
        @NamedQuery(name = "FXFamilyHistory.findByLocalIds", query = "select distinct e from FXFamilyHistory e where e.localId in (:localIds)") })
public class FXFamilyHistory extends FXRisk implements IFamilyHistory
{
    // Ages are boxed Integers that start as null, so an unknown age stays distinct from zero. The
    // bean and name passed to each property tell listeners which field fired.
    private final SimpleObjectProperty<Integer> ageOnSet = new SimpleObjectProperty<>(this, "ageOnSet");

    private final SimpleObjectProperty<Integer> ageOnDecease = new SimpleObjectProperty<>(this, "ageOnDecease");

    // The text properties start as an empty string, so a fresh instance reads "" rather than null,
    // but the setters still store null when given it.
    private final SimpleStringProperty remark = new SimpleStringProperty(this, "remark", "");

    private final SimpleStringProperty relationshipCode = new SimpleStringProperty(this, "relationshipCode", "");

    private final SimpleStringProperty relationshipValue = new SimpleStringProperty(this, "relationshipValue", "");

    private final SimpleStringProperty relationshipDescription = new SimpleStringProperty(this,
            "relationshipDescription", "");

    // The Relation value is neither persisted nor written to XML, since its getter is @Transient
    // and @XmlTransient. It lives only in memory beside the stored code and value strings.
    private final SimpleObjectProperty<Relation> relationship = new SimpleObjectProperty<>(this, "relationship");

    @Override
    @AgeAttribute(message = "validation.error.age.invalid", groups = FamilyHistoryPresent.class)
    @Column
    @XmlElement
    public Integer getAgeOnSet()
    {
        return this.ageOnSet.getValue();
    }

    public void setAgeOnSet(final Integer ageOnSet)
    {
        this.ageOnSet.setValue(ageOnSet);
    }

    public SimpleObjectProperty<Integer> ageOnSetProperty()
    {
        return this.ageOnSet;
    }

    @Override
    @AgeAttribute(message = "validation.error.age.invalid", groups = FamilyHistoryPresent.class)
    @Column
    @XmlElement
    public Integer getAgeOnDecease()
    {
        return this.ageOnDecease.getValue();
    }

    public void setAgeOnDecease(final Integer ageOnDecease)
    {
        this.ageOnDecease.setValue(ageOnDecease);
    }

    public SimpleObjectProperty<Integer> ageOnDeceaseProperty()
    {
        return this.ageOnDecease;
    }

    @Override
    @Lob
    @Column
    @XmlElement
    public String getRemark()
    {
        return this.remark.getValue();
    }

    public void setRemark(final String remark)
    {
        this.remark.setValue(remark);
    }

    public SimpleStringProperty remarkProperty()
    {
        return this.remark;
    }

    // The 255-character limit on code and value is checked only in the ViewGroup validation group,
    // so validation in other groups lets a longer string through.
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getRelationshipCode()
    {
        return this.relationshipCode.getValue();
    }

    public void setRelationshipCode(final String relationshipCode)
    {
        this.relationshipCode.setValue(relationshipCode);
    }

    public SimpleStringProperty relationshipCodeProperty()
    {
        return this.relationshipCode;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getRelationshipValue()
    {
        return this.relationshipValue.getValue();
    }

    public void setRelationshipValue(final String relationshipValue)
    {
        this.relationshipValue.setValue(relationshipValue);
    }

    public SimpleStringProperty relationshipValueProperty()
    {
        return this.relationshipValue;
    }

    // Because this getter is @Transient, JPA neither stores nor loads the description, while
    // @XmlElement keeps it in XML. Its value therefore arrives through the setter or through map
    // and mapTransient.
    @Override
    @Transient
    @XmlElement
    public String getRelationshipDescription()
    {
        return this.relationshipDescription.getValue();
    }

    public void setRelationshipDescription(final String relationshipDescription)
    {
        this.relationshipDescription.setValue(relationshipDescription);
    }

    public SimpleStringProperty relationshipDescriptionProperty()
    {
        return this.relationshipDescription;
    }

    // This must be non-null when the FamilyHistoryPresent group is validated, even though the
    // value is never persisted.
    @NotNull(message = "validation.error.notnull", groups = FamilyHistoryPresent.class)
    @Transient
    @XmlTransient
    public Relation getRelationship()
    {
        return this.relationship.getValue();
    }

    public void setRelationship(final Relation relationship)
    {
        this.relationship.setValue(relationship);
    }

    public SimpleObjectProperty<Relation> relationshipProperty()
    {
        return this.relationship;
    }

    @Override
    public void map(final Object from)
    {
        // Parent fields are copied first, then the stored fields and the description. from must be
        // an FXFamilyHistory or the cast throws ClassCastException. The Relation is not copied
        // here, so after map it keeps whatever this instance held before.
        super.map(from);
        this.setAgeOnSet(((FXFamilyHistory) from).getAgeOnSet());
        this.setAgeOnDecease(((FXFamilyHistory) from).getAgeOnDecease());
        this.setRemark(((FXFamilyHistory) from).getRemark());
        this.setRelationshipCode(((FXFamilyHistory) from).getRelationshipCode());
        this.setRelationshipValue(((FXFamilyHistory) from).getRelationshipValue());
        this.setRelationshipDescription(((FXFamilyHistory) from).getRelationshipDescription());
    }

    @Override
    public void mapTransient(final Object from)
    {
        super.mapTransient(from);
        // Only the non-persisted description is copied on top of the parent's transient fields;
        // the stored ages, remark, code and value are left as they are.
        this.setRelationshipDescription(((FXFamilyHistory) from).getRelationshipDescription());
    }

    @Override
    public FXFamilyHistory clone()
    {
        // Creates an empty instance and lets cloneNested fill it, so each level of the hierarchy
        // copies its own fields into the same object.
        final FXFamilyHistory clone = new FXFamilyHistory();
        this.cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone)
    {
        super.cloneNested(clone);
        final FXFamilyHistory typedClone = (FXFamilyHistory) clone;
        typedClone.setAgeOnSet(this.getAgeOnSet());
        typedClone.setAgeOnDecease(this.getAgeOnDecease());
        typedClone.setRemark(this.getRemark());
        typedClone.setRelationshipCode(this.getRelationshipCode());
        typedClone.setRelationshipValue(this.getRelationshipValue());
        typedClone.setRelationshipDescription(this.getRelationshipDescription());
        // Unlike map, cloneNested also copies the Relation. The reference is shared rather than
        // deep-copied.
        typedClone.setRelationship(this.getRelationship());
    }

    @Override
    public <T> T accept(final Visitor<T> visitor)
    {
        return visitor.visitFamilyHistory(this);
    }

    @Override
    public <T> T acceptNested(final Visitor<T> visitor)
    {
        // The visitor's result for this node decides the descent: a null result skips
        // acceptNestedInternal, so nested elements handled by FXRisk are not visited. The same
        // result is returned either way.
        final T result = visitor.visitFamilyHistory(this);
        if (result != null)
            this.acceptNestedInternal(visitor);

        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(final Visitor<T> visitor)
    {
        super.acceptNestedInternal(visitor);
    }

    @Override
    public boolean hasChanged(final Object object)
    {
        if (super.hasChanged(object))
            return true;

        // Reached only when the parent finds no difference. Each stored field is compared
        // null-safely: a null here counts as a change only if the other value is non-null, and
        // otherwise equals decides. For example, ageOnSet null versus 40 gives true, and null
        // versus null gives false. The description and the Relation do not affect the result, and
        // object must be an FXFamilyHistory or the cast throws.
        boolean changed = false;
        final FXFamilyHistory typedObject = (FXFamilyHistory) object;
        changed |= this.getAgeOnSet() == null ? typedObject.getAgeOnSet() != null
                : !this.getAgeOnSet().equals(typedObject.getAgeOnSet());
        changed |= this.getAgeOnDecease() == null ? typedObject.getAgeOnDecease() != null
                : !this.getAgeOnDecease().equals(typedObject.getAgeOnDecease());
        changed |= this.getRemark() == null ? typedObject.getRemark() != null
                : !this.getRemark().equals(typedObject.getRemark());
        changed |= this.getRelationshipCode() == null ? typedObject.getRelationshipCode() != null
                : !this.getRelationshipCode().equals(typedObject.getRelationshipCode());
        changed |= this.getRelationshipValue() == null ? typedObject.getRelationshipValue() != null
                : !this.getRelationshipValue().equals(typedObject.getRelationshipValue());
        return changed;
    }

    @Override
    public String toString()
    {
        // A trailing "]" in the parent's text becomes a comma so these fields continue the same
        // bracket. For example, "FXFamilyHistory [id=7]" turns into "FXFamilyHistory [id=7,
        // ageOnSet=40, ageOnDecease=null, relationship=...]". If the parent text does not end in
        // "]", nothing is replaced and the fields are simply appended.
        return super.toString().replaceAll("]$", ",") + " ageOnSet=" + this.getAgeOnSet() + ", ageOnDecease="
                + this.getAgeOnDecease() + ", relationship=" + this.getRelationship() + "]";
    }

    @Override
    public String toFullString()
    {
        // Uses the same splicing as toString but lists every field, including the remark and the
        // raw code, value and description strings.
        return super.toFullString().replaceAll("]$", ",") + " ageOnSet=" + this.getAgeOnSet() + ", ageOnDecease="
                + this.getAgeOnDecease() + ", remark=" + this.getRemark() + ", relationshipCode="
                + this.getRelationshipCode() + ", relationshipValue=" + this.getRelationshipValue()
                + ", relationshipDescription=" + this.getRelationshipDescription() + ", relationship="
                + this.getRelationship() + "]";
    }

}
