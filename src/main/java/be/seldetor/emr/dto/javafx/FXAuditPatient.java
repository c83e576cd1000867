/*
 * Holds the patient part of an audit record as JavaFX properties: id, names, inss, birth date and
 * a birth date mask. The setter, getter and property accessor for each field share one property
 * object. map and cloneNested copy all six fields, and the visitor and link methods do no nested
 * work because there are no child objects. toString gives a short form without names or inss,
 * while toFullString lists everything.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.dto.IAuditPatient;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.validation.constraints.NotNull;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@SuppressWarnings("unused")
@XmlRootElement(name = "AuditPatient")
@XmlType(name = "AuditPatient")
@JsonTypeName("AuditPatient")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXAuditPatient implements IAuditPatient {

    /**
     * Largest number of patients the collection toFullString renders before "..." is appended.
     */
    private static final long CUT_OFF = 31L;

    public static String toFullString(final FXAuditPatient entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * Converts only the first CUT_OFF patients, so 35 patients give 31 full strings followed by
     * "...". An empty collection gives "[]", a null collection gives "null", and null elements
     * render as "null".
     */
    public static String toFullString(final Collection<? extends FXAuditPatient> entities) {
        if (entities != null) {
            final List<String> fullStrings = entities.stream()
                .map(e -> FXAuditPatient.toFullString(e))
                .limit(CUT_OFF)
                .collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return new StringBuilder().append("[")
                .append(String.join(", ", fullStrings))
                .append("]")
                .toString();
        } else {
            return "null";
        }
    }

    public FXAuditPatient() {
    }

    /**
     * The id starts at 0, the strings at "", and the birth date and mask at null.
     */
    private final SimpleLongProperty patientId = new SimpleLongProperty(this, "patientId");
    private final SimpleStringProperty firstname = new SimpleStringProperty(this, "firstname", "");
    private final SimpleStringProperty lastname = new SimpleStringProperty(this, "lastname", "");
    private final SimpleStringProperty inss = new SimpleStringProperty(this, "inss", "");
    private final SimpleObjectProperty<LocalDate> birthDate = new SimpleObjectProperty<>(this, "birthDate");
    private final SimpleObjectProperty<DateMaskEnum> birthDateMask = new SimpleObjectProperty<>(this, "birthDateMask");

    @Override
    @XmlElement
    public long getPatientId() {
        return patientId.get();
    }

    public void setPatientId(final long patientId) {
        this.patientId.set(patientId);
    }

    public SimpleLongProperty patientIdProperty() {
        return patientId;
    }

    @Override
    @XmlElement
    public String getFirstname() {
        return firstname.getValue();
    }

    public void setFirstname(final String firstname) {
        this.firstname.setValue(firstname);
    }

    public SimpleStringProperty firstnameProperty() {
        return firstname;
    }

    @Override
    @XmlElement
    public String getLastname() {
        return lastname.getValue();
    }

    public void setLastname(final String lastname) {
        this.lastname.setValue(lastname);
    }

    public SimpleStringProperty lastnameProperty() {
        return lastname;
    }

    @Override
    @XmlElement
    public String getInss() {
        return inss.getValue();
    }

    public void setInss(final String inss) {
        this.inss.setValue(inss);
    }

    public SimpleStringProperty inssProperty() {
        return inss;
    }

    @Override
    @XmlElement
    public LocalDate getBirthDate() {
        return birthDate.getValue();
    }

    public void setBirthDate(final LocalDate birthDate) {
        this.birthDate.setValue(birthDate);
    }

    public SimpleObjectProperty<LocalDate> birthDateProperty() {
        return birthDate;
    }

    /**
     * Bean Validation rejects a null mask only when the ViewGroup group is validated; the default
     * group does not check it, and the setter accepts null.
     */
    @Override
    @XmlElement
    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    public DateMaskEnum getBirthDateMask() {
        return birthDateMask.getValue();
    }

    public void setBirthDateMask(final DateMaskEnum birthDateMask) {
        this.birthDateMask.setValue(birthDateMask);
    }

    public SimpleObjectProperty<DateMaskEnum> birthDateMaskProperty() {
        return birthDateMask;
    }

    /**
     * Copies all six fields from another FXAuditPatient through the setters, so bound listeners
     * fire. Passing this instance throws IllegalArgumentException, another type throws
     * ClassCastException, and null throws NullPointerException.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        final FXAuditPatient auditPatient = (FXAuditPatient) from;
        setPatientId(auditPatient.getPatientId());
        setFirstname(auditPatient.getFirstname());
        setLastname(auditPatient.getLastname());
        setInss(auditPatient.getInss());
        setBirthDate(auditPatient.getBirthDate());
        setBirthDateMask(auditPatient.getBirthDateMask());
    }

    @Override
    public FXAuditPatient clone() {
        final FXAuditPatient clone = new FXAuditPatient();
        cloneNested(clone);
        return clone;
    }

    /**
     * Gives the target the same six values through its setters. LocalDate is immutable, so sharing
     * the birth date keeps the copy independent.
     */
    protected void cloneNested(final Object clone) {
        final FXAuditPatient typedClone = (FXAuditPatient) clone;

        typedClone.setPatientId(getPatientId());
        typedClone.setFirstname(getFirstname());
        typedClone.setLastname(getLastname());
        typedClone.setInss(getInss());
        typedClone.setBirthDate(getBirthDate());
        typedClone.setBirthDateMask(getBirthDateMask());
    }

    @Override
    public <T> T accept(final Visitor<T> visitor) {
        return visitor.visitAuditPatient(this);
    }

    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        // The visitor's result is returned as is; the nested step is empty, so a non-null result
        // leads to no further calls.
        T result = visitor.visitAuditPatient(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @SuppressWarnings("all")
    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
        // No implementation for AuditPatient
    }

    public void buildLinkIDs() {
    }

    /**
     * Passes a null path as the root; the protected step leaves the map untouched.
     */
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    @SuppressWarnings("all")
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // No implementation for AuditPatient
    }

    /**
     * Returns a new empty list, because the protected step hands back the list it was given
     * unchanged.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    @SuppressWarnings("all")
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
                                                                    final List<LinkReplacementTuple> linkReplacementTuples) {
        // No implementation for AuditPatient
        return linkReplacementTuples;
    }

    /**
     * Two objects of the same class always compare as unchanged (false) without any field being
     * read. Any other class throws IllegalArgumentException, and null throws NullPointerException.
     */
    public boolean hasChanged(final Object object) {
        if (this.getClass().equals(object.getClass())) {
            boolean changed = false;
            return changed;
        } else {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
    }

    /**
     * Leaves out firstname, lastname and inss; FXAuditEntry.toString shows a patient in this form.
     */
    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " [" +
            "patientId=" + getPatientId() + ", " +
            "birthDate=" + getBirthDate() + ", " +
            "birthDateMask=" + getBirthDateMask() +
            "]";
    }

    public String toFullString() {
        return this.getClass().getSimpleName() + " [" +
            "patientId=" + getPatientId() + ", " +
            "firstname=" + getFirstname() + ", " +
            "lastname=" + getLastname() + ", " +
            "inss=" + getInss() + ", " +
            "birthDate=" + getBirthDate() + ", " +
            "birthDateMask=" + getBirthDateMask() +
            "]";
    }

}
