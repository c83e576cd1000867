/*
 * A persisted, XML- and JSON-serialisable medication treatment whose start date, end date,
 * prescription count and parent group are held in JavaFX properties, so UI controls can bind to
 * the same values that JPA and JAXB read through the annotated getters. Every nested operation
 * (clone, server-generated mapping, visiting, link-ID building, link replacement) first calls the
 * superclass for inherited state. It then passes the call down to the single
 * FXMedicationTreatmentGroup when one is set. map copies only the three scalar values. hasChanged
 * also compares only those three after the superclass check.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IMedicationTreatment;
import be.seldetor.emr.dto.IMedicationTreatmentGroup;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;

@Entity
@Table(name = "MedicationTreatment")
@XmlRootElement(name = "MedicationTreatment")
@XmlType(name = "MedicationTreatment")
@JsonTypeName("MedicationTreatment")
@NamedQueries({
    @NamedQuery(name = "FXMedicationTreatment.findById",
        query = "select distinct e from FXMedicationTreatment e where e.id = :id"),
    @NamedQuery(name = "FXMedicationTreatment.findByIds",
        query = "select distinct e from FXMedicationTreatment e where e.id in (:ids)"),
    @NamedQuery(name = "FXMedicationTreatment.findByLocalIds",
        query = "select distinct e from FXMedicationTreatment e where e.localId in (:localIds)")
})
public class FXMedicationTreatment extends FXVersionableEntity
        implements IMedicationTreatment {

    // Each property is created with this bean and a name matching its getter, so binding and
    // reflection code can find its owner and name.
    private final SimpleObjectProperty<Date> startDate = new SimpleObjectProperty<>(this, "startDate");

    private final SimpleObjectProperty<Date> endDate = new SimpleObjectProperty<>(this, "endDate");

    // This primitive property defaults to 0 and can never be null, unlike the date properties.
    private final SimpleIntegerProperty nbrPrescriptions = new SimpleIntegerProperty(this, "nbrPrescriptions");

    private final SimpleObjectProperty<FXMedicationTreatmentGroup> medicationTreatmentGroup =
            new SimpleObjectProperty<>(this, "medicationTreatmentGroup");

    // The persistence and XML annotations sit on the getters, so the mapping reads and writes
    // through the properties rather than through the fields.
    @Override
    @Temporal(TemporalType.DATE)
    @Column(nullable = false)
    @XmlElement
    public Date getStartDate() {
        return startDate.getValue();
    }

    public void setStartDate(final Date startDate) {
        this.startDate.setValue(startDate);
    }

    public SimpleObjectProperty<Date> startDateProperty() {
        return startDate;
    }

    // Unlike the start date, the column is nullable, so a treatment with no end date is allowed.
    @Override
    @Temporal(TemporalType.DATE)
    @Column
    @XmlElement
    public Date getEndDate() {
        return endDate.getValue();
    }

    public void setEndDate(final Date endDate) {
        this.endDate.setValue(endDate);
    }

    public SimpleObjectProperty<Date> endDateProperty() {
        return endDate;
    }

    @Override
    @Column(nullable = false)
    @XmlElement
    public int getNbrPrescriptions() {
        return nbrPrescriptions.get();
    }

    public void setNbrPrescriptions(final int nbrPrescriptions) {
        this.nbrPrescriptions.set(nbrPrescriptions);
    }

    public SimpleIntegerProperty nbrPrescriptionsProperty() {
        return nbrPrescriptions;
    }

    // optional = false requires a group when the entity is persisted. Cascading merge, detach,
    // persist and refresh means saving a treatment also saves a group that is new; removal is not
    // cascaded.
    @Override
    @ManyToOne(optional = false, cascade = {CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST, CascadeType.REFRESH})
    @XmlElement(name = "medicationTreatmentGroup")
    public FXMedicationTreatmentGroup getMedicationTreatmentGroup() {
        return medicationTreatmentGroup.getValue();
    }

    public void setMedicationTreatmentGroup(final FXMedicationTreatmentGroup medicationTreatmentGroup) {
        this.medicationTreatmentGroup.setValue(medicationTreatmentGroup);
    }

    public SimpleObjectProperty<FXMedicationTreatmentGroup> medicationTreatmentGroupProperty() {
        return medicationTreatmentGroup;
    }

    @Override
    public void map(final Object from) {
        super.map(from);
        setStartDate(((FXMedicationTreatment) from).getStartDate());
        setEndDate(((FXMedicationTreatment) from).getEndDate());
        setNbrPrescriptions(((FXMedicationTreatment) from).getNbrPrescriptions());
    }

    @Override
    public FXMedicationTreatment clone() {
        FXMedicationTreatment clone = new FXMedicationTreatment();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        final FXMedicationTreatment typedClone = (FXMedicationTreatment) clone;
        typedClone.setStartDate(getStartDate());
        typedClone.setEndDate(getEndDate());
        typedClone.setNbrPrescriptions(getNbrPrescriptions());
        FXMedicationTreatmentGroup medicationTreatmentGroup = getMedicationTreatmentGroup();
        if(medicationTreatmentGroup != null) {
            FXMedicationTreatmentGroup medicationTreatmentGroupClone = medicationTreatmentGroup.clone();
            typedClone.setMedicationTreatmentGroup(medicationTreatmentGroupClone);
        }
    }

    @Override
    public void mapServerGeneratedNested(final Object from) {
        super.mapServerGeneratedNested(from);

        final IMedicationTreatmentGroup medicationTreatmentGroupFrom = ((IMedicationTreatment) from).getMedicationTreatmentGroup();
        final FXMedicationTreatmentGroup medicationTreatmentGroup = getMedicationTreatmentGroup();
        assert((medicationTreatmentGroupFrom == null) == (medicationTreatmentGroup == null));
        if(medicationTreatmentGroup != null) medicationTreatmentGroup.mapServerGeneratedNested(medicationTreatmentGroupFrom);
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitMedicationTreatment(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitMedicationTreatment(this);
        if(result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);

        IMedicationTreatmentGroup medicationTreatmentGroup = getMedicationTreatmentGroup();
        if(medicationTreatmentGroup != null) {
            medicationTreatmentGroup.acceptNested(visitor);
        }
    }

    @Override
    public void buildLinkIDs() {
        super.buildLinkIDs();

        FXMedicationTreatmentGroup medicationTreatmentGroup = getMedicationTreatmentGroup();
        if(medicationTreatmentGroup != null) {
            medicationTreatmentGroup.buildLinkIDs();
        }
    }

    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);

        String medicationTreatmentGroupPath =(path == null ? "medicationTreatmentGroup" : path + ".medicationTreatmentGroup");
        FXMedicationTreatmentGroup medicationTreatmentGroup = getMedicationTreatmentGroup();
        if(medicationTreatmentGroup != null) {
            medicationTreatmentGroup.buildLinkIDs(medicationTreatmentGroupPath, linkReplacementTuples);
        }
    }

    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        super.buildLinkReplacementTuples(path, linkReplacementTuples);

        String medicationTreatmentGroupPath =(path == null ? "medicationTreatmentGroup" : path + ".medicationTreatmentGroup");
        FXMedicationTreatmentGroup medicationTreatmentGroup = getMedicationTreatmentGroup();
        if(medicationTreatmentGroup != null) {
            medicationTreatmentGroup.buildLinkReplacementTuples(medicationTreatmentGroupPath, linkReplacementTuples);
        }

        return linkReplacementTuples;
    }

    @Override
    public boolean hasChanged(final Object object) {
        if (super.hasChanged(object)) {
            return true;
        }

        boolean changed = false;
        final FXMedicationTreatment typedObject = (FXMedicationTreatment) object;
        changed |= (getStartDate() == null ? typedObject.getStartDate() != null : !getStartDate().equals(typedObject.getStartDate()));
        changed |= (getEndDate() == null ? typedObject.getEndDate() != null : !getEndDate().equals(typedObject.getEndDate()));
        changed |= (getNbrPrescriptions() != typedObject.getNbrPrescriptions());
        return changed;
    }

    @Override
    public String toString() {
        // The regex removes only a final "]" from the parent string so these fields are added
        // inside the same brackets. For example, "X[id=1]" becomes "X[id=1, startDate=…]".
        return super.toString().replaceAll("]$", ",") +
                " startDate=" + getStartDate() +
                ", endDate=" + getEndDate() +
                ", nbrPrescriptions=" + getNbrPrescriptions() +
                ", medicationTreatmentGroup=" + getMedicationTreatmentGroup() +
                "]";
    }

    @Override
    public String toFullString() {
        // Same layout as toString, but the group is rendered through the static
        // FXMedicationTreatmentGroup.toFullString helper, which takes the possibly null group.
        return super.toFullString().replaceAll("]$", ",") +
                " startDate=" + getStartDate() +
                ", endDate=" + getEndDate() +
                ", nbrPrescriptions=" + getNbrPrescriptions() +
                ", medicationTreatmentGroup=" + FXMedicationTreatmentGroup.toFullString(getMedicationTreatmentGroup()) +
                "]";
    }

}
