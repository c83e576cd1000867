/*
 * Stores a free-text contraindication as a JPA entity that also serializes as XML and JSON, adding
 * long text content and a substance to the inherited contraindication state. Both values sit in
 * JavaFX properties so the UI can bind to them, while the getters serve persistence and
 * marshalling. The map method copies state from another instance, clone and cloneNested build
 * copies up the class chain, and hasChanged compares against another instance. Only content takes
 * part in map and hasChanged; substance is copied by clone and shown by toString.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.lookup.Substance;
import be.seldetor.emr.dto.IOtherContraIndication;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Lob;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@Entity
@Table(name = "OtherContraIndication")
@XmlRootElement(name = "OtherContraIndication")
@XmlType(name = "OtherContraIndication")
@JsonTypeName("OtherContraIndication")
@NamedQueries({
	@NamedQuery(name = "FXOtherContraIndication.findById", query = "select distinct e from FXOtherContraIndication e where e.id = :id"),
	@NamedQuery(name = "FXOtherContraIndication.findByIds", query = "select distinct e from FXOtherContraIndication e where e.id in (:ids)"),
	@NamedQuery(name = "FXOtherContraIndication.findByLocalIds", query = "select distinct e from FXOtherContraIndication e where e.localId in (:localIds)")
    })
public class FXOtherContraIndication
		extends FXContraIndication implements IOtherContraIndication {

    // <editor-fold defaultstate="collapsed" desc="Variables">
    private final SimpleStringProperty content = new SimpleStringProperty(this, "content", "");

    // The getter is Transient and XmlTransient, so the substance is neither stored in the table
    // nor written to XML; only clone carries it over.
    private final SimpleObjectProperty<Substance> substance = new SimpleObjectProperty<>(this, "substance");
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Getters/Setters">
    @Override
    @Lob
    @Column
    @XmlElement
    public String getContent() {
        return content.getValue();
    }

    public void setContent(final String content) {
        this.content.setValue(content);
    }

    public SimpleStringProperty contentProperty() {
        return content;
    }

    @Transient
    @XmlTransient
    public Substance getSubstance() {
        return substance.getValue();
    }

    public void setSubstance(final Substance substance) {
        this.substance.setValue(substance);
    }

    public SimpleObjectProperty<Substance> substanceProperty() {
        return substance;
    }

    @Override
    public void map(final Object from) {
        super.map(from);

        // The cast throws ClassCastException if from is not an FXOtherContraIndication, and
        // substance is not copied here.
        setContent(((FXOtherContraIndication) from).getContent());
    }

    @Override
    public FXOtherContraIndication clone() {
        // The new instance is filled by cloneNested, which first lets each superclass copy its own
        // fields.
        FXOtherContraIndication clone = new FXOtherContraIndication();

        cloneNested(clone);

        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);

        FXOtherContraIndication typedClone = (FXOtherContraIndication) clone;

        typedClone.setContent(getContent());
        // The clone receives the same Substance reference, not a copy of it.
        typedClone.setSubstance(getSubstance());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitOtherContraIndication(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // Children are visited only when the visitor returns non-null for this node, so returning
        // null cuts off the walk below it.
        T result = visitor.visitOtherContraIndication(this);

        if(result != null) {
            acceptNestedInternal(visitor);
        }

        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        // This class adds no nested children of its own, so the inherited traversal is all that
        // runs.
        super.acceptNestedInternal(visitor);
    }

    @Override
    public boolean hasChanged(final Object object) {
        if (super.hasChanged(object)) {
            return true;
        }

        boolean changed = false;

        FXOtherContraIndication typedObject = (FXOtherContraIndication) object;

        // Null-safe comparison: null against null counts as unchanged, and null against any text
        // counts as changed. Substance is never compared.
        changed |= getContent() == null ? typedObject.getContent() != null : !getContent().equals(typedObject.getContent());

        return changed;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Util">
    @Override
    public String toString() {
        // The regex replaces only a closing bracket at the very end with a comma. For example
        // "X[id=1]" becomes "X[id=1," and then "X[id=1, substance=null]".
        return super.toString().replaceAll("]$", ",")
                + " substance=" + getSubstance() + "]";
    }

    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",")
                + " content=" + getContent()
                + ", substance=" + getSubstance() + "]";
    }
    // </editor-fold>
}
