/*
 * Adds, to the sub-contact item it extends, the codes shared by all risk entities. Three code
 * strings are stored, written to XML and limited to 255 characters when validated in the view
 * group. A risk type and an unstructured flag exist only in memory. As elsewhere in the hierarchy,
 * map, cloneNested, hasChanged and the string methods run the parent's version before handling
 * these fields, and clone is left to concrete subclasses.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.medical.RiskType;
import be.seldetor.emr.common.validation.constraints.NotBlankIf;
import be.seldetor.emr.dto.IRisk;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/** The base class of the entity-tree describing risks for a patient.
 *
 */
@NotBlankIf(field="freeTextContent", groups = ViewGroup.class, message="validation.error.notnull")

@MappedSuperclass
@XmlRootElement(name = "Risk")
@XmlType(name = "Risk")
@XmlSeeAlso({
    // Lets JAXB bind these risk subclasses when this class is in its context. The same classes are
    // registered with Jackson just below, and a new subtype needs an entry in both lists.
    FXCoMorbidity.class,
    FXContraIndication.class,
    FXFamilyHistory.class,
    FXMedicalIntolerance.class,
    FXOtherContraIndication.class,
    FXRiskInformation.class
    })
@JsonSubTypes({
    @JsonSubTypes.Type(FXCoMorbidity.class),
    @JsonSubTypes.Type(FXContraIndication.class),
    @JsonSubTypes.Type(FXFamilyHistory.class),
    @JsonSubTypes.Type(FXMedicalIntolerance.class),
    @JsonSubTypes.Type(FXOtherContraIndication.class),
    @JsonSubTypes.Type(FXRiskInformation.class)
    })

@JsonTypeName("Risk")
public abstract class FXRisk extends FXSubContactItem implements IRisk {
    // type and unstructured are transient and excluded from XML, so they are neither stored nor
    // transferred. They are carried over by cloneNested but not by map.
    private final SimpleObjectProperty<RiskType> type = new SimpleObjectProperty<RiskType>(this, "type");
    // The three code strings start empty, not null. A fresh risk compared with one whose codes
    // were set to null therefore counts as changed in hasChanged.
    private final SimpleStringProperty ibuiCode = new SimpleStringProperty(this, "ibuiCode", "");
    private final SimpleStringProperty icpc2Code = new SimpleStringProperty(this, "icpc2Code", "");
    private final SimpleStringProperty icd10Code = new SimpleStringProperty(this, "icd10Code", "");
    private final SimpleBooleanProperty unstructured = new SimpleBooleanProperty(this, "unstructured");

    /** The type of risk (not persisted) */
    @Transient
    @XmlTransient
    public RiskType getType() {
        return type.getValue();
    }

    public void setType(final RiskType type) {
        this.type.setValue(type);
    }

    public SimpleObjectProperty<RiskType> typeProperty() {
        return type;
    }

    /** The IBUI code */
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message="validation.error.fieldlength")
    public String getIbuiCode() {
        return ibuiCode.getValue();
    }

    public void setIbuiCode(final String ibuiCode) {
        this.ibuiCode.setValue(ibuiCode);
    }

    public SimpleStringProperty ibuiCodeProperty() {
        return ibuiCode;
    }

    /** ICPC2 code (general practice/family medicine code for diagnoses) */
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message="validation.error.fieldlength")
    public String getIcpc2Code() {
        return icpc2Code.getValue();
    }

    public void setIcpc2Code(final String icpc2Code) {
        this.icpc2Code.setValue(icpc2Code);
    }

    public SimpleStringProperty icpc2CodeProperty() {
        return icpc2Code;
    }

    /** ICD10 code (specialist code for diagnoses) */
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message="validation.error.fieldlength")
    public String getIcd10Code() {
        return icd10Code.getValue();
    }

    public void setIcd10Code(final String icd10Code) {
        this.icd10Code.setValue(icd10Code);
    }

    public SimpleStringProperty icd10CodeProperty() {
        return icd10Code;
    }

    /** Whether the risk is unstructured (not persisted) */
    @Transient
    @XmlTransient
    public boolean getUnstructured() {
        // Returns a primitive boolean through get(), so callers never see null, unlike getType; a
        // new object starts with false.
        return unstructured.get();
    }

    public void setUnstructured(final boolean unstructured) {
        this.unstructured.set(unstructured);
    }

    public SimpleBooleanProperty unstructuredProperty() {
        return unstructured;
    }

    /**
     * Overwrites the field values with those from {@code from}.
     */
    @Override
    public void map(final Object from) {
        // Copies only the three codes after the parent's fields; this object's type and
        // unstructured are left as they were.
        super.map(from);
        this.setIbuiCode(((FXRisk)from).getIbuiCode());
        this.setIcpc2Code(((FXRisk)from).getIcpc2Code());
        this.setIcd10Code(((FXRisk)from).getIcd10Code());
    }

    @Override
    public FXRisk clone() {
        // The class is abstract, so there is nothing to instantiate here. Concrete risk classes
        // override clone, create their own instance and call cloneNested.
        throw new UnsupportedOperationException();
    }
    /**
     * @param clone the target, must be an instance of this class. Copies this content to that instance.
     */
    @Override
    protected void cloneNested(final Object clone) {
        // Unlike map, this also copies type and unstructured, so a clone keeps the in-memory
        // state.
        super.cloneNested(clone);
        final FXRisk typedClone = (FXRisk)clone;
        typedClone.setType(this.getType());
        typedClone.setIbuiCode(this.getIbuiCode());
        typedClone.setIcpc2Code(this.getIcpc2Code());
        typedClone.setIcd10Code(this.getIcd10Code());
        typedClone.setUnstructured(this.getUnstructured());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitRisk(this);
    }
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // Null from visitRisk stops the descent. Otherwise acceptNestedInternal, which at this
        // level only defers to the parent, continues the walk.
        T result = visitor.visitRisk(this);
        if (result != null) {
            this.acceptNestedInternal(visitor);
        }
        return result;
    }
    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    /**
     * Compares the properties of this bean to those of another bean.
     *
     * @return true if anything has changed - false if nothing changed.
     */
    @Override
    public boolean hasChanged(final Object object) {
        // A change reported by the parent returns true at once. Here only the three codes are
        // compared, so changing type or unstructured alone reports no change. Null equals null,
        // while null against an empty string is a change.
        if (super.hasChanged(object)) {
            return true;
        }
        boolean changed = false;
        final FXRisk typedObject = (FXRisk)object;
        changed |= (this.getIbuiCode() == null ? typedObject.getIbuiCode() != null : !this.getIbuiCode().equals(typedObject.getIbuiCode()));
        changed |= (this.getIcpc2Code() == null ? typedObject.getIcpc2Code() != null : !this.getIcpc2Code().equals(typedObject.getIcpc2Code()));
        changed |= (this.getIcd10Code() == null ? typedObject.getIcd10Code() != null : !this.getIcd10Code().equals(typedObject.getIcd10Code()));
        return changed;
    }

    /** A short description of the object */
    @Override
    public String toString() {
        // The short form swaps the parent's final bracket for a comma and appends only the
        // in-memory type and unstructured flag. The codes appear only in toFullString.
        return super.toString().replaceAll("]$", ",")+ " type=" + this.getType() + ", unstructured=" + this.getUnstructured() + "]";
    }

    /** A complete description of the object */
    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",") + " type=" + this.getType() + ", ibuiCode=" + this.getIbuiCode() + ", icpc2Code=" + this.getIcpc2Code() + ", icd10Code=" + this.getIcd10Code() + ", unstructured=" + this.getUnstructured() + "]";
    }

}
