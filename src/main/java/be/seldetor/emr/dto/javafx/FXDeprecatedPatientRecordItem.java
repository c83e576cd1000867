/*
 * Adds to a record item a link to the patient it belongs to, kept in a JavaFX property that
 * screens can bind through patientProperty. The getter is XmlTransient, so JAXB leaves the patient
 * out of the XML. map only passes through to the parent and does not copy the patient. cloneNested
 * gives the copy the same patient object rather than a clone. The visitor methods dispatch to the
 * deprecated patient record item visit.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.IDeprecatedPatientRecordItem;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;

/**
 * A record item belonging to a patient.
 */
@XmlRootElement(name = "DeprecatedPatientRecordItem")
@XmlType(name = "DeprecatedPatientRecordItem")
@XmlSeeAlso({ FXDeprecatedMedicationEntry.class, FXDeprecatedSubContactItem.class, FXFreeTextMedicationEntry.class,
        FXMagistralMedicationEntry.class, FXNormalMedicationEntry.class })
@JsonSubTypes({ @JsonSubTypes.Type(FXDeprecatedMedicationEntry.class),
        @JsonSubTypes.Type(FXDeprecatedSubContactItem.class), @JsonSubTypes.Type(FXFreeTextMedicationEntry.class),
        @JsonSubTypes.Type(FXMagistralMedicationEntry.class), @JsonSubTypes.Type(FXNormalMedicationEntry.class) })
@JsonTypeName("DeprecatedPatientRecordItem")
public abstract class FXDeprecatedPatientRecordItem extends FXDeprecatedRecordItem
        implements IDeprecatedPatientRecordItem {

    /**
     * The patient.
     */
    private final SimpleObjectProperty<FXPatient> patient = new SimpleObjectProperty<FXPatient>(this, "patient");

    @XmlTransient
    public FXPatient getPatient() {
        return this.patient.getValue();
    }

    public void setPatient(final FXPatient patient) {
        this.patient.setValue(patient);
    }

    /**
     * The patient.
     */
    public SimpleObjectProperty<FXPatient> patientProperty() {
        return this.patient;
    }

    @Override
    public void map(final Object from) {
        super.map(from);
    }

    @Override
    public FXDeprecatedPatientRecordItem clone() {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        final FXDeprecatedPatientRecordItem typedClone = (FXDeprecatedPatientRecordItem) clone;
        // The reference is shared, so the copy and this item point to one FXPatient object and
        // changes to it show in both.
        typedClone.setPatient(getPatient());
    }

    @Override
    public <T> T accept(final Visitor<T> visitor) {
        return visitor.visitDeprecatedPatientRecordItem(this);
    }

    // A null result from the visitor stops the walk before the parent's nested items are visited,
    // and the result for this item is what gets returned.
    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        final T result = visitor.visitDeprecatedPatientRecordItem(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }
}
