/*
 * Access entry tying one custom medication template to the state it inherits from FXAccessTo,
 * persisted, serialized and bound through the same JavaFX-property pattern as the template. Its
 * back reference to the template is the owning side of the template's access list, loaded lazily
 * and left out of XML and printing. Cloning, mapping and visiting add nothing beyond that
 * reference and otherwise delegate to the parent class.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.dto.ICustomMedicationTemplateAccessTo;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;

@Entity
@Table(name = "CustomMedicationTemplateAccessTo")
@XmlRootElement(name = "CustomMedicationTemplateAccessTo")
@XmlType(name = "CustomMedicationTemplateAccessTo")
@JsonTypeName("CustomMedicationTemplateAccessTo")
@NamedQueries({
    @NamedQuery(name = "FXCustomMedicationTemplateAccessTo.findById", query = "select distinct e from FXCustomMedicationTemplateAccessTo e where e.id = :id"),
    @NamedQuery(name = "FXCustomMedicationTemplateAccessTo.findByIds", query = "select distinct e from FXCustomMedicationTemplateAccessTo e where e.id in (:ids)"),
    @NamedQuery(name = "FXCustomMedicationTemplateAccessTo.findByLocalIds", query = "select distinct e from FXCustomMedicationTemplateAccessTo e where e.localId in (:localIds)")
})
public class FXCustomMedicationTemplateAccessTo extends FXAccessTo implements ICustomMedicationTemplateAccessTo {

    // Holds the template this entry belongs to; null is allowed because the relation is optional.
    private final SimpleObjectProperty<FXCustomMedicationTemplate> medicationTemplate = new SimpleObjectProperty<>(this, "medicationTemplate");

    // The foreign key lives on this side, since the template's list is mapped by this field.
    @ManyToOne(optional = true, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXCustomMedicationTemplate getMedicationTemplate() {
        return this.medicationTemplate.getValue();
    }

    public void setMedicationTemplate(final FXCustomMedicationTemplate medicationTemplate) {
        this.medicationTemplate.setValue(medicationTemplate);
    }

    public SimpleObjectProperty<FXCustomMedicationTemplate> medicationTemplateProperty() {
        return this.medicationTemplate;
    }

    @Override
    public void map(final Object from) {
        // Adds no mapping of its own, so the template reference is not copied here.
        super.map(from);
    }

    @Override
    public FXCustomMedicationTemplateAccessTo clone() {
        final FXCustomMedicationTemplateAccessTo clone = new FXCustomMedicationTemplateAccessTo();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        final FXCustomMedicationTemplateAccessTo typedClone = (FXCustomMedicationTemplateAccessTo) clone;
        // The copy shares the original's template; FXCustomMedicationTemplate.cloneNested repoints
        // it at the cloned template right afterwards.
        typedClone.setMedicationTemplate(getMedicationTemplate());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitCustomMedicationTemplateAccessTo(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // A null visitor result stops traversal; otherwise only the parent class's nested
        // traversal runs, and the template reference is not visited here.
        final T result = visitor.visitCustomMedicationTemplateAccessTo(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }
}
