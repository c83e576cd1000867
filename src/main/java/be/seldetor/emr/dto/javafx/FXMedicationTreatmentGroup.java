/*
 * A persisted, XML- and JSON-serialisable medication treatment group with no fields of its own.
 * Mapping, cloning and visiting all pass straight to FXAbstractEntity, so the group carries only
 * the inherited entity state. FXMedicationTreatment refers to it many-to-one and passes its nested
 * clone, visit and link calls down to it.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.IMedicationTreatmentGroup;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@Entity
@Table(name = "MedicationTreatmentGroup")
@XmlRootElement(name = "MedicationTreatmentGroup")
@XmlType(name = "MedicationTreatmentGroup")
@JsonTypeName("MedicationTreatmentGroup")
@NamedQueries({
    @NamedQuery(name = "FXMedicationTreatmentGroup.findById",
        query = "select distinct e from FXMedicationTreatmentGroup e where e.id = :id"),
    @NamedQuery(name = "FXMedicationTreatmentGroup.findByIds",
        query = "select distinct e from FXMedicationTreatmentGroup e where e.id in (:ids)"),
    @NamedQuery(name = "FXMedicationTreatmentGroup.findByLocalIds",
        query = "select distinct e from FXMedicationTreatmentGroup e where e.localId in (:localIds)")
})
public class FXMedicationTreatmentGroup extends FXAbstractEntity
        implements IMedicationTreatmentGroup {

    @Override
    public void map(final Object from) {
        super.map(from);
    }

    @Override
    public FXMedicationTreatmentGroup clone() {
        FXMedicationTreatmentGroup clone = new FXMedicationTreatmentGroup();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
    }
    
    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitMedicationTreatmentGroup(this);
    }
    
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitMedicationTreatmentGroup(this);
        if(result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }
}
