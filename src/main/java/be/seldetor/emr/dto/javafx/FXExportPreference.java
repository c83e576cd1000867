/*
 * Stores an export preference for a patient, made of a source type, a destination type and a
 * preference type. It is a JPA entity mapped to the ExportPreference table that can also be
 * serialised to XML and JSON. Values live in JavaFX properties so screens can bind to them. map,
 * cloneNested, acceptNestedInternal, hasChanged, toString and toFullString each call
 * FXAbstractEntity first and then handle this class's fields. map and hasChanged cover only the
 * three types, while cloneNested also copies the patient reference.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.common.enums.medical.ExportPreferenceDestinationType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceSourceType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceType;
import be.seldetor.emr.dto.IExportPreference;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;

@Entity
@Table(
        name = "ExportPreference"
)
@XmlRootElement(
        name = "ExportPreference"
)
@XmlType(
        name = "ExportPreference"
)
@JsonTypeName(value = "ExportPreference")
@NamedQueries(value = {
    @NamedQuery(name = "FXExportPreference.findById",
        query = "select distinct e from FXExportPreference e where e.id = :id"),
    @NamedQuery(name = "FXExportPreference.findByIds",
        query = "select distinct e from FXExportPreference e where e.id in (:ids)"),
    @NamedQuery(name = "FXExportPreference.findByLocalIds",
        query = "select distinct e from FXExportPreference e where e.localId in (:localIds)")
})
public class FXExportPreference
        extends FXAbstractEntity
        implements IExportPreference {

    private final SimpleObjectProperty<ExportPreferenceSourceType> sourceType
            = new SimpleObjectProperty<>(this, "sourceType");
    
    private final SimpleObjectProperty<ExportPreferenceDestinationType> destinationType
            = new SimpleObjectProperty<>(this, "destinationType");
    
    private final SimpleObjectProperty<ExportPreferenceType> preferenceType
            = new SimpleObjectProperty<>(this, "preferenceType");
    
    private final SimpleObjectProperty<FXPatient> patient
            = new SimpleObjectProperty<>(this, "patient");

    // Stored as a column and written as an XML element. The getter unwraps the property, so null
    // means no source type has been set.
    @Override
    @Column
    @XmlElement
    public ExportPreferenceSourceType getSourceType() {
        return sourceType.getValue();
    }

    public void setSourceType(final ExportPreferenceSourceType sourceType) {
        this.sourceType.setValue(sourceType);
    }

    public SimpleObjectProperty<ExportPreferenceSourceType> sourceTypeProperty() {
        return sourceType;
    }

    @Override
    @Column
    @XmlElement
    public ExportPreferenceDestinationType getDestinationType() {
        return destinationType.getValue();
    }

    public void setDestinationType(final ExportPreferenceDestinationType destinationType) {
        this.destinationType.setValue(destinationType);
    }

    public SimpleObjectProperty<ExportPreferenceDestinationType> destinationTypeProperty() {
        return destinationType;
    }

    @Override
    @Column
    @XmlElement
    public ExportPreferenceType getPreferenceType() {
        return preferenceType.getValue();
    }

    public void setPreferenceType(final ExportPreferenceType preferenceType) {
        this.preferenceType.setValue(preferenceType);
    }

    public SimpleObjectProperty<ExportPreferenceType> preferenceTypeProperty() {
        return preferenceType;
    }

    // A required many-to-one link that is loaded lazily, so the patient may only be fetched when
    // first used. @XmlTransient keeps it out of XML, so XML output of a preference never includes
    // the patient.
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint()
    public FXPatient getPatient() {
        return patient.getValue();
    }
    
    public void setPatient(final FXPatient patient) {
        this.patient.setValue(patient);
    }

    public SimpleObjectProperty<FXPatient> patientProperty() {
        return patient;
    }

    // Takes the parent's fields first, then the three types. The cast throws ClassCastException
    // when the source is not an FXExportPreference, and the patient is not copied here.
    @Override()
    public void map(final Object from) {
        super.map(from);
        setSourceType(((FXExportPreference)from).getSourceType());
        setDestinationType(((FXExportPreference)from).getDestinationType());
        setPreferenceType(((FXExportPreference)from).getPreferenceType());
    }
    
    @Override
    public FXExportPreference clone() {
        final FXExportPreference clone = new FXExportPreference();
        cloneNested(clone);
        return clone;
    }
    
    // Copies the parent's state, then the three types and the patient. The patient is the same
    // FXPatient object, not a copy, so the clone and the original point at one patient.
    @Override()
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        final FXExportPreference typedClone = (FXExportPreference)clone;
        typedClone.setSourceType(getSourceType());
        typedClone.setDestinationType(getDestinationType());
        typedClone.setPreferenceType(getPreferenceType());
        typedClone.setPatient(getPatient());
    }
    
    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitExportPreference(this);
    }

    // Visits this entity and, only when the visitor returns a non-null result, goes on to
    // acceptNestedInternal. That method only delegates to the parent, so this class adds no nested
    // visits of its own.
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        final T result = visitor.visitExportPreference(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }
    
    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    // Returns true as soon as the parent reports a change. Otherwise it compares each type with
    // null handled: null against null counts as unchanged, while null against a value, or two
    // unequal values, counts as changed. The patient is never compared, and a
    // non-FXExportPreference argument fails the cast.
    @Override
    public boolean hasChanged(final Object object) {
        if (super.hasChanged(object)) {
            return true;
        }

        boolean changed = false;
        final FXExportPreference typedObject = (FXExportPreference)object;
        changed |= (getSourceType() == null
                ? typedObject.getSourceType() != null
                : !getSourceType().equals(typedObject.getSourceType()));
        changed |= (getDestinationType() == null
                ? typedObject.getDestinationType() != null
                : !getDestinationType().equals(typedObject.getDestinationType()));
        changed |= (getPreferenceType() == null
                ? typedObject.getPreferenceType() != null
                : !getPreferenceType().equals(typedObject.getPreferenceType()));
        return changed;
    }

    // The regex "]$" swaps the trailing "]" of the parent's text for a comma, then this class's
    // fields and a new closing bracket are appended. A parent string "X [a=1]" becomes "X [a=1,
    // sourceType=S, destinationType=D, preferenceType=P]". Parent text without a trailing bracket
    // is left as it is, and the fields follow it directly.
    @Override
    public String toString() {
        return super.toString().replaceAll("]$", ",")
                + " sourceType=" + getSourceType() + ", destinationType=" + getDestinationType() + ", preferenceType=" + getPreferenceType() + "]";
    }

    // Applies the same splice to the parent's full string, so the parent's detailed fields come
    // before the three types.
    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",")
                + " sourceType=" + getSourceType() + ", destinationType=" + getDestinationType() + ", preferenceType=" + getPreferenceType() + "]";
    }
}
