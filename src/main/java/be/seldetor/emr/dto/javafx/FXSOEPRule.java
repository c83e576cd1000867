/*
 * Represents one SOEP rule line under a contact as a JavaFX-bindable bean that is also a JPA
 * entity and an XML/JSON-bound type, adding a rule type, three optional code strings and free text
 * to what FXSubContactItem holds. Each value lives in one JavaFX property shared by its getter,
 * setter and property accessor. map, cloneNested and hasChanged first run the FXSubContactItem
 * version and then handle the five fields here in the same order. The visitor methods dispatch to
 * visitSOEPRule and leave traversal of children to the superclass.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.common.validation.constraints.ICPC2CodeAttribute;
import be.seldetor.emr.dto.ISOEPRule;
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

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * The three named queries load by primary id, by a collection of ids bound to the in clause, or by
 * a collection of localId values; localId is not declared in this class.
 */
@Entity
@Table(name = "SOEPRule")
@XmlRootElement(name = "SOEPRule")
@XmlType(name = "SOEPRule")
@JsonTypeName("SOEPRule")
@NamedQueries({@NamedQuery(name = "FXSOEPRule.findById", query = "select distinct e from FXSOEPRule e where e.id = :id"), @NamedQuery(name = "FXSOEPRule.findByIds", query = "select distinct e from FXSOEPRule e where e.id in (:ids)"), @NamedQuery(name = "FXSOEPRule.findByLocalIds", query = "select distinct e from FXSOEPRule e where e.localId in (:localIds)")})
public class FXSOEPRule extends FXSubContactItem implements ISOEPRule {

    // type starts null, and its column is declared non-null.
    private final SimpleObjectProperty<SOEPRuleType> type = new SimpleObjectProperty<>(this, "type");
    // The three code properties start null, unlike additionalInformation, which starts as the
    // empty string.
    private final SimpleStringProperty ibuiCode = new SimpleStringProperty(this, "ibuiCode");
    private final SimpleStringProperty icpc2Code = new SimpleStringProperty(this, "icpc2Code");
    private final SimpleStringProperty icd10Code = new SimpleStringProperty(this, "icd10Code");
    private final SimpleStringProperty additionalInformation = new SimpleStringProperty(this, "additionalInformation", "");

    @Override
    @Column(nullable = false)
    @XmlElement
    public SOEPRuleType getType() {
        return type.getValue();
    }
    public void setType(final SOEPRuleType type) {
        this.type.setValue(type);
    }
    public SimpleObjectProperty<SOEPRuleType> typeProperty() {
        return type;
    }

    // The size check runs only in the ViewGroup group and lets null through, so an unset code
    // passes; a nine-character value such as "ABCDEFGHI" exceeds the limit of 8 and fails.
    @Override
    @Size(groups = {ViewGroup.class}, message = "validation.error.fieldlength", max = 8)
    @Column
    @XmlElement
    public String getIbuiCode() {
        return ibuiCode.getValue();
    }
    public void setIbuiCode(final String ibuiCode) {
        this.ibuiCode.setValue(ibuiCode);
    }
    public SimpleStringProperty ibuiCodeProperty() {
        return ibuiCode;
    }

    // Both constraints run only in the ViewGroup group: ICPC2CodeAttribute applies its own check
    // and @Size caps the value at 32 characters.
    @Override
    @ICPC2CodeAttribute(message = "validation.error.icpc.valid", groups = {ViewGroup.class})
    @Size(groups = {ViewGroup.class}, message = "validation.error.fieldlength", max = 32)
    @Column
    @XmlElement
    public String getIcpc2Code() {
        return icpc2Code.getValue();
    }
    public void setIcpc2Code(final String icpc2Code) {
        this.icpc2Code.setValue(icpc2Code);
    }
    public SimpleStringProperty icpc2CodeProperty() {
        return icpc2Code;
    }

    // icd10Code gets only the 32-character length cap, with no format check.
    @Override
    @Size(groups = {ViewGroup.class}, message = "validation.error.fieldlength", max = 32)
    @Column
    @XmlElement
    public String getIcd10Code() {
        return icd10Code.getValue();
    }
    public void setIcd10Code(final String icd10Code) {
        this.icd10Code.setValue(icd10Code);
    }
    public SimpleStringProperty icd10CodeProperty() {
        return icd10Code;
    }

    // @Lob lets the free text grow beyond an ordinary string column; toString leaves it out.
    @Override
    @Lob
    @Column
    @XmlElement
    public String getAdditionalInformation() {
        return additionalInformation.getValue();
    }
    public void setAdditionalInformation(final String additionalInformation) {
        this.additionalInformation.setValue(additionalInformation);
    }
    public SimpleStringProperty additionalInformationProperty() {
        return additionalInformation;
    }

    // Overwrites this instance's values from another FXSOEPRule in place, keeping the same
    // property objects so bound controls update. An argument of any other type fails with
    // ClassCastException at the latest at these casts.
    @Override
    public void map(final Object from) {
        super.map(from);

        setType(((FXSOEPRule) from).getType());
        setIbuiCode(((FXSOEPRule) from).getIbuiCode());
        setIcpc2Code(((FXSOEPRule) from).getIcpc2Code());
        setIcd10Code(((FXSOEPRule) from).getIcd10Code());
        setAdditionalInformation(((FXSOEPRule) from).getAdditionalInformation());
    }

    // A fresh instance is filled by cloneNested, so each class in the hierarchy copies only its
    // own fields.
    @Override
    public FXSOEPRule clone() {
        final FXSOEPRule clone = new FXSOEPRule();

        cloneNested(clone);

        return clone;
    }

    // Called by clone and by subclasses' cloneNested; super runs first so inherited fields are
    // copied before the five here. All five values are enums or Strings, so original and copy
    // share them without side effects.
    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);

        final FXSOEPRule typedClone = (FXSOEPRule) clone;

        typedClone.setType(getType());
        typedClone.setIbuiCode(getIbuiCode());
        typedClone.setIcpc2Code(getIcpc2Code());
        typedClone.setIcd10Code(getIcd10Code());
        typedClone.setAdditionalInformation(getAdditionalInformation());
    }

    @Override
    public <T> T accept(final Visitor<T> visitor) {
        return visitor.visitSOEPRule(this);
    }

    // Visiting stops at this node when the visitor returns null; otherwise acceptNestedInternal
    // continues the traversal.
    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        final T result = visitor.visitSOEPRule(this);

        if (result != null) {
            acceptNestedInternal(visitor);
        }

        return result;
    }

    // None of the fields here is visitable, so traversal continues only into what FXSubContactItem
    // exposes.
    @Override
    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    // Returns true once the inherited fields differ. Otherwise each field is compared null-safely
    // and ORed into the flag: icpc2Code null against "A1" sets it to true, while ibuiCode "X"
    // against "X" leaves it as it was.
    @Override
    public boolean hasChanged(final Object object) {
        if (super.hasChanged(object)) {
            return true;
        }

        boolean changed = false;

        final FXSOEPRule typedObject = (FXSOEPRule) object;

        changed |= getType() == null ? typedObject.getType() != null : !getType().equals(typedObject.getType());
        changed |= getIbuiCode() == null ? typedObject.getIbuiCode() != null : !getIbuiCode().equals(typedObject.getIbuiCode());
        changed |= getIcpc2Code() == null ? typedObject.getIcpc2Code() != null : !getIcpc2Code().equals(typedObject.getIcpc2Code());
        changed |= getIcd10Code() == null ? typedObject.getIcd10Code() != null : !getIcd10Code().equals(typedObject.getIcd10Code());
        changed |= getAdditionalInformation() == null ? typedObject.getAdditionalInformation() != null : !getAdditionalInformation().equals(typedObject.getAdditionalInformation());

        return changed;
    }

    // Replaces the parent's closing ] with a comma to append type, so a parent string ending
    // "[id=7]" becomes one ending "[id=7, type=...]". The codes and free text appear only in
    // toFullString.
    @Override
    public String toString() {
        return super.toString().replaceAll("]$", ",") +
                " type=" + getType() +
                "]";
    }

    // Uses the same splicing as toString but lists all five fields; null values print as "null".
    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",") +
                " type=" + getType() +
                ", ibuiCode=" + getIbuiCode() +
                ", icpc2Code=" + getIcpc2Code() +
                ", icd10Code=" + getIcd10Code() +
                ", additionalInformation=" + getAdditionalInformation() +
                "]";
    }

}
