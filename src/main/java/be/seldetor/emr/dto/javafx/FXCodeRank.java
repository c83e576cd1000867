/*
 * Persists a ranking row that ties an ICPC-2 code, together with IBUI and ICD-10 codes, to a
 * speciality id and a numeric rank, on top of FXAbstractEntity. Every value lives in a JavaFX
 * property for binding. The speciality title is held only in memory and is excluded from both JPA
 * and XML. map, cloneNested and hasChanged extend the parent's versions first and then handle the
 * persisted fields. The named queries load rows by one id, by a list of ids, or by a list of local
 * ids.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.ICodeRank;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleStringProperty;

@Entity
@Table(name = "CodeRank")
@XmlRootElement(name = "CodeRank")
@XmlType(name = "CodeRank")
@JsonTypeName("CodeRank")
@NamedQueries({ @NamedQuery(name = "FXCodeRank.findById", query = "select distinct e from FXCodeRank e where e.id = :id"),
        @NamedQuery(name = "FXCodeRank.findByIds", query = "select distinct e from FXCodeRank e where e.id in (:ids)"),
        @NamedQuery(name = "FXCodeRank.findByLocalIds", query = "select distinct e from FXCodeRank e where e.localId in (:localIds)") })
public class FXCodeRank extends FXAbstractEntity implements ICodeRank {
    private final SimpleStringProperty  icpc2Code      = new SimpleStringProperty(this, "icpc2Code", "");
    // These are primitive properties, so rank and specialityID read as 0 until set. This matches
    // their non-nullable columns, which never receive null.
    private final SimpleIntegerProperty rank           = new SimpleIntegerProperty(this, "rank");
    private final SimpleLongProperty    specialityID   = new SimpleLongProperty(this, "specialityID");
    private final SimpleStringProperty  specialityTitle= new SimpleStringProperty(this, "specialityTitle", "");
    private final SimpleStringProperty  ibuiCode       = new SimpleStringProperty(this, "ibuiCode", "");
    private final SimpleStringProperty  icd10          = new SimpleStringProperty(this, "icd10", "");

    @Override
    @Column
    @XmlElement
    @Size(groups = {
            ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
    public String getIcpc2Code() {
        return this.icpc2Code.getValue();
    }

    public void setIcpc2Code(final String icpc2Code) {
        this.icpc2Code.setValue(icpc2Code);
    }

    public SimpleStringProperty icpc2CodeProperty() {
        return this.icpc2Code;
    }

    @Override
    @Column(nullable = false)
    @XmlElement
    public int getRank() {
        return this.rank.get();
    }

    public void setRank(final int rank) {
        this.rank.set(rank);
    }

    public SimpleIntegerProperty rankProperty() {
        return this.rank;
    }

    @Override
    @Column(nullable = false)
    @XmlElement
    public long getSpecialityID() {
        return this.specialityID.get();
    }

    public void setSpecialityID(final long specialityID) {
        this.specialityID.set(specialityID);
    }

    public SimpleLongProperty specialityIDProperty() {
        return this.specialityID;
    }
    
    // Note the annotation transient.
    // There is no such column in CodeRank.
    @Transient
    @XmlTransient
    public String getSpecialityTitle() {
        return this.specialityTitle.getValue();
    }
    
    public void setSpecialityTitle(final String specialityTitle) {
        this.specialityTitle.setValue(specialityTitle);
    }
    
    public SimpleStringProperty specialityTitleProperty() {
        return this.specialityTitle;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = {
            ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
    public String getIbuiCode() {
        return this.ibuiCode.getValue();
    }

    public void setIbuiCode(final String ibuiCode) {
        this.ibuiCode.setValue(ibuiCode);
    }

    public SimpleStringProperty ibuiCodeProperty() {
        return this.ibuiCode;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = {
            ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
    public String getIcd10() {
        return this.icd10.getValue();
    }

    public void setIcd10(final String icd10) {
        this.icd10.setValue(icd10);
    }

    public SimpleStringProperty icd10Property() {
        return this.icd10;
    }

    @Override
    public void map(final Object from) {
        // The parent's fields are mapped first. specialityTitle is not copied, so the target keeps
        // its own title.
        super.map(from);

        setIcpc2Code(((FXCodeRank) from).getIcpc2Code());
        setRank(((FXCodeRank) from).getRank());
        setSpecialityID(((FXCodeRank) from).getSpecialityID());
        setIbuiCode(((FXCodeRank) from).getIbuiCode());
        setIcd10(((FXCodeRank) from).getIcd10());
    }

    @Override
    public FXCodeRank clone() {
        final FXCodeRank clone = new FXCodeRank();

        cloneNested(clone);

        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        // Unlike map, the clone also copies specialityTitle, so a clone shows the same title as
        // the original.
        super.cloneNested(clone);

        final FXCodeRank typedClone = (FXCodeRank) clone;

        typedClone.setIcpc2Code(getIcpc2Code());
        typedClone.setRank(getRank());
        typedClone.setSpecialityID(getSpecialityID());
        typedClone.setSpecialityTitle(getSpecialityTitle());
        typedClone.setIbuiCode(getIbuiCode());
        typedClone.setIcd10(getIcd10());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitCodeRank(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitCodeRank(this);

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
        // If the parent reports a change, the method returns at once; otherwise it casts the
        // object and compares this class's fields.
        if (super.hasChanged(object)) {
            return true;
        }

        boolean changed = false;

        final FXCodeRank typedObject = (FXCodeRank) object;

        changed |= getIcpc2Code() == null ? typedObject.getIcpc2Code() != null : !getIcpc2Code().equals(typedObject.getIcpc2Code());
        // Primitives are compared with != because they can never be null. specialityTitle takes no
        // part in the comparison.
        changed |= getRank() != typedObject.getRank();
        changed |= getSpecialityID() != typedObject.getSpecialityID();
        changed |= getIbuiCode() == null ? typedObject.getIbuiCode() != null : !getIbuiCode().equals(typedObject.getIbuiCode());
        changed |= getIcd10() == null ? typedObject.getIcd10() != null : !getIcd10().equals(typedObject.getIcd10());
        return changed;
    }

    @Override
    public String toString() {
        // Swaps the parent string's trailing "]" for "," and appends these fields. A parent string
        // such as "X [a=1]" becomes "X [a=1, rank=3, specialityID=12]". If the parent string does
        // not end in "]", nothing is replaced.
        return super.toString().replaceAll("]$", ",") + " rank=" + getRank() + ", specialityID=" + getSpecialityID() + "]";
    }

    @Override
    public String toFullString() {
        // Uses the same trailing-bracket splice on the parent's full string, this time adding
        // every field, including the in-memory specialityTitle.
        return super.toFullString().replaceAll("]$", ",") + " icpc2Code=" + getIcpc2Code() + ", rank=" + getRank() + ", specialityID="
                + getSpecialityID() + ", specialityTitle=" + getSpecialityTitle() + ", ibuiCode=" + getIbuiCode() + ", icd10=" + getIcd10() + "]";
    }

}
