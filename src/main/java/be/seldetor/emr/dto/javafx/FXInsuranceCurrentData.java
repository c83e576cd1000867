/*
 * Holds a patient's current insurance and care situation as a JPA entity whose state lives in
 * JavaFX properties, so one object can be persisted, serialized to XML and JSON, and bound to UI
 * controls. Each getter reads its property and carries the mapping and validation annotations,
 * each setter writes into the property, and each xxxProperty accessor hands out the property
 * itself for binding. map, mapTransient and cloneNested copy values field by field between
 * instances, and hasChanged compares the stored values against another instance. Each collection
 * field keeps a plain backing collection next to the property that wraps it, and the setters
 * replace both together.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.common.converter.YearAttributeConverter;
import be.seldetor.emr.dto.IInsuranceCurrentData;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.ElementCollection;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.time.Year;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleSetProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

@Entity
@Table(name = "InsuranceCurrentData")
@XmlRootElement(name = "InsuranceCurrentData")
@XmlType(name = "InsuranceCurrentData")
@JsonTypeName(value = "InsuranceCurrentData")
@NamedQueries({
	// The three lookups return entities by a single primary key, by a list of primary keys, or by
	// a list of localIds, and distinct makes each matching entity appear only once in the result.
	@NamedQuery(name = "FXInsuranceCurrentData.findById", query = "select distinct e from FXInsuranceCurrentData e where e.id = :id"),
	@NamedQuery(name = "FXInsuranceCurrentData.findByIds", query = "select distinct e from FXInsuranceCurrentData e where e.id in (:ids)"),
	@NamedQuery(name = "FXInsuranceCurrentData.findByLocalIds", query = "select distinct e from FXInsuranceCurrentData e where e.localId in (:localIds)") })
public class FXInsuranceCurrentData extends FXAbstractEntity implements IInsuranceCurrentData {
	// Starts null and is filled only through setPatient or cloneNested, because map and
	// mapTransient never copy it.
	private final SimpleObjectProperty<FXPatient> patient = new SimpleObjectProperty<>(this, "patient");

	// @formatter:off

private final SimpleBooleanProperty thirdPayer = new SimpleBooleanProperty(this, "thirdPayer");

// A nullable Boolean, so it has three states, and null is kept apart from an explicit false.
// hasChanged counts null against FALSE as a change.
private final SimpleObjectProperty<Boolean> thirdPayerOverride = new SimpleObjectProperty<>(this, "thirdPayerOverride");

// The three medical house flags are independent primitive booleans that start false and are stored
// in non-null columns.
private final SimpleBooleanProperty medicalHouseNurse = new SimpleBooleanProperty(this, "medicalHouseNurse");

private final SimpleBooleanProperty medicalHouseMedical = new SimpleBooleanProperty(this, "medicalHouseMedical");

private final SimpleBooleanProperty medicalHousePhysio = new SimpleBooleanProperty(this, "medicalHousePhysio");

// The start and end dates are null until set, and nothing here checks that the end date is not
// before the start date.
private final SimpleObjectProperty<Date> medicalHouseStartDate = new SimpleObjectProperty<>(this, "medicalHouseStartDate");

private final SimpleObjectProperty<Date> medicalHouseEndDate = new SimpleObjectProperty<>(this, "medicalHouseEndDate");

// The string properties start empty instead of null, so a fresh instance returns a non-null value
// from its string getters.
private final SimpleStringProperty hospitalNihii = new SimpleStringProperty(this, "hospitalNihii", "");

// Never stored, because its getter is marked @Transient. Only map, mapTransient and cloneNested
// carry it from one instance to another.
private final SimpleStringProperty hospitalName = new SimpleStringProperty(this, "hospitalName", "");

private final SimpleObjectProperty<Date> hospitalAdmissionDate = new SimpleObjectProperty<>(this, "hospitalAdmissionDate");

private final SimpleStringProperty hospitalAdmissionService = new SimpleStringProperty(this, "hospitalAdmissionService", "");

// The LinkedHashSet keeps insertion order. The property below wraps this same set, so the getter
// and the property both reach the one collection.
private Set<String> maxInvoiceYearsValue = new LinkedHashSet<String>();
private final SimpleSetProperty<String> maxInvoiceYears = new SimpleSetProperty<>(this, "maxInvoiceYears", FXCollections.observableSet(maxInvoiceYearsValue));

// Nullable like thirdPayerOverride, so an unknown value stays null instead of turning into false.
private final SimpleObjectProperty<Boolean> wmhAttestation = new SimpleObjectProperty<>(this, "wmhAttestation");

// A set of Year values in insertion order, wrapped by the property below in the same way as
// maxInvoiceYearsValue.
private Set<Year> chronicYearsValue = new LinkedHashSet<Year>();
private final SimpleSetProperty<Year> chronicYears = new SimpleSetProperty<>(this, "chronicYears", FXCollections.observableSet(chronicYearsValue));

private final SimpleObjectProperty<Date> palliativeStatusStartDate = new SimpleObjectProperty<>(this, "palliativeStatusStartDate");

// A list, so it keeps order and may hold duplicates. It is transient and is never stored.
private List<String> specialStatusValue = new ArrayList<String>();
private final SimpleListProperty<String> specialStatus = new SimpleListProperty<>(this, "specialStatus", FXCollections.observableList(specialStatusValue));


    // The getter returns a primitive, so it can never yield null, which matches the non-null
    // column.
    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getThirdPayer() {
        return this.thirdPayer.get();
    }

    public void setThirdPayer(final boolean thirdPayer) {
        this.thirdPayer.set(thirdPayer);
    }

    public SimpleBooleanProperty thirdPayerProperty() {
        return this.thirdPayer;
    }

    // Returns the boxed value as it is, including null, with no fallback to getThirdPayer.
    @Override
    @Column
    @XmlElement
    public Boolean getThirdPayerOverride() {
        return this.thirdPayerOverride.getValue();
    }

    public void setThirdPayerOverride(final Boolean thirdPayerOverride) {
        this.thirdPayerOverride.setValue(thirdPayerOverride);
    }

    public SimpleObjectProperty<Boolean> thirdPayerOverrideProperty() {
        return this.thirdPayerOverride;
    }

    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getMedicalHouseNurse() {
        return this.medicalHouseNurse.get();
    }

    public void setMedicalHouseNurse(final boolean medicalHouseNurse) {
        this.medicalHouseNurse.set(medicalHouseNurse);
    }

    public SimpleBooleanProperty medicalHouseNurseProperty() {
        return this.medicalHouseNurse;
    }

    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getMedicalHouseMedical() {
        return this.medicalHouseMedical.get();
    }

    public void setMedicalHouseMedical(final boolean medicalHouseMedical) {
        this.medicalHouseMedical.set(medicalHouseMedical);
    }

    public SimpleBooleanProperty medicalHouseMedicalProperty() {
        return this.medicalHouseMedical;
    }

    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getMedicalHousePhysio() {
        return this.medicalHousePhysio.get();
    }

    public void setMedicalHousePhysio(final boolean medicalHousePhysio) {
        this.medicalHousePhysio.set(medicalHousePhysio);
    }

    public SimpleBooleanProperty medicalHousePhysioProperty() {
        return this.medicalHousePhysio;
    }

    @Override
    @Column
    @XmlElement
    public Date getMedicalHouseStartDate() {
        return this.medicalHouseStartDate.getValue();
    }

    public void setMedicalHouseStartDate(final Date medicalHouseStartDate) {
        this.medicalHouseStartDate.setValue(medicalHouseStartDate);
    }

    public SimpleObjectProperty<Date> medicalHouseStartDateProperty() {
        return this.medicalHouseStartDate;
    }

    @Override
    @Column
    @XmlElement
    public Date getMedicalHouseEndDate() {
        return this.medicalHouseEndDate.getValue();
    }

    public void setMedicalHouseEndDate(final Date medicalHouseEndDate) {
        this.medicalHouseEndDate.setValue(medicalHouseEndDate);
    }

    public SimpleObjectProperty<Date> medicalHouseEndDateProperty() {
        return this.medicalHouseEndDate;
    }

    // The length limit of 11 applies only when validation runs with the ViewGroup group. A null
    // value passes @Size.
    @Override
    @Size(message = "validation.error.fieldlength", groups = { ViewGroup.class }, max = 11)
    @Column
    @XmlElement
    public String getHospitalNihii() {
        return this.hospitalNihii.getValue();
    }

    public void setHospitalNihii(final String hospitalNihii) {
        this.hospitalNihii.setValue(hospitalNihii);
    }

    public SimpleStringProperty hospitalNihiiProperty() {
        return this.hospitalNihii;
    }

    // @Transient keeps this value out of the table, but @XmlElement still writes it to XML.
    @Override
    @Transient
    @XmlElement
    public String getHospitalName() {
        return this.hospitalName.getValue();
    }

    public void setHospitalName(final String hospitalName) {
        this.hospitalName.setValue(hospitalName);
    }

    public SimpleStringProperty hospitalNameProperty() {
        return this.hospitalName;
    }

    @Override
    @Column
    @XmlElement
    public Date getHospitalAdmissionDate() {
        return this.hospitalAdmissionDate.getValue();
    }

    public void setHospitalAdmissionDate(final Date hospitalAdmissionDate) {
        this.hospitalAdmissionDate.setValue(hospitalAdmissionDate);
    }

    public SimpleObjectProperty<Date> hospitalAdmissionDateProperty() {
        return this.hospitalAdmissionDate;
    }

    // Checked like hospitalNihii, but with a limit of 255 characters.
    @Override
    @Column
    @XmlElement
    @Size(groups = { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
    public String getHospitalAdmissionService() {
        return this.hospitalAdmissionService.getValue();
    }

    public void setHospitalAdmissionService(final String hospitalAdmissionService) {
        this.hospitalAdmissionService.setValue(hospitalAdmissionService);
    }

    public SimpleStringProperty hospitalAdmissionServiceProperty() {
        return this.hospitalAdmissionService;
    }

    // @Size on a collection limits how many elements it holds, so this allows at most 4 years and
    // says nothing about the length of each string. The collection is loaded eagerly with the
    // entity. The getter returns the backing set itself, so callers that add or remove through it
    // change the entity's data directly.
    @Override
    @Size(message = "validation.error.fieldlength", max = 4, groups = { ViewGroup.class })
    @ElementCollection(fetch = FetchType.EAGER)
    @XmlElement
    public Set<String> getMaxInvoiceYears() {
        return this.maxInvoiceYearsValue;
    }

    // Replaces the backing reference first and then wraps the new set, so the getter and the
    // property keep referring to the same collection.
    public void setMaxInvoiceYears(final Set<String> maxInvoiceYears) {
        this.maxInvoiceYearsValue = maxInvoiceYears;
        this.maxInvoiceYears.setValue(FXCollections.observableSet(maxInvoiceYears));
    }

    public SimpleSetProperty<String> maxInvoiceYearsProperty() {
        return this.maxInvoiceYears;
    }

    @Override
    @Column
    @XmlElement
    public Boolean getWmhAttestation() {
        return this.wmhAttestation.getValue();
    }

    public void setWmhAttestation(final Boolean wmhAttestation) {
        this.wmhAttestation.setValue(wmhAttestation);
    }

    public SimpleObjectProperty<Boolean> wmhAttestationProperty() {
        return this.wmhAttestation;
    }

    // YearAttributeConverter turns each Year element into the stored column value and back. The
    // set is loaded eagerly with the entity.
    @Override
    @ElementCollection(fetch = FetchType.EAGER)
    @Convert(converter = YearAttributeConverter.class)
    @XmlElement
    public Set<Year> getChronicYears() {
        return this.chronicYearsValue;
    }

    // Follows the same order as setMaxInvoiceYears: the backing reference is swapped, then the
    // property gets a wrapper around that same set.
    public void setChronicYears(final Set<Year> chronicYears) {
        this.chronicYearsValue = chronicYears;
        this.chronicYears.setValue(FXCollections.observableSet(chronicYears));
    }

    public SimpleSetProperty<Year> chronicYearsProperty() {
        return this.chronicYears;
    }

    @Override
    @Column
    @XmlElement
    public Date getPalliativeStatusStartDate() {
        return this.palliativeStatusStartDate.getValue();
    }

    public void setPalliativeStatusStartDate(final Date palliativeStatusStartDate) {
        this.palliativeStatusStartDate.setValue(palliativeStatusStartDate);
    }

    public SimpleObjectProperty<Date> palliativeStatusStartDateProperty() {
        return this.palliativeStatusStartDate;
    }

    // A transient list that is serialized to XML but not stored, which is why mapTransient copies
    // it.
    @Override
    @Transient
    @XmlElement
    public List<String> getSpecialStatus() {
        return this.specialStatusValue;
    }

    public void setSpecialStatus(final List<String> specialStatus) {
        this.specialStatusValue = specialStatus;
        this.specialStatus.setValue(FXCollections.observableList(specialStatus));
    }

    public SimpleListProperty<String> specialStatusProperty() {
        return this.specialStatus;
    }

// @formatter:on

    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXPatient getPatient() {
        // The patient is a required, lazily loaded many-to-one link that @XmlTransient leaves out
        // of XML output.
        return this.patient.getValue();
    }

    public void setPatient(final FXPatient patient) {
        this.patient.setValue(patient);
    }

    public SimpleObjectProperty<FXPatient> patientProperty() {
        return this.patient;
    }

    // Copies every value, transient ones included, from another instance after the superclass
    // copies its own, but it leaves patient untouched. from must be an FXInsuranceCurrentData, or
    // the cast throws ClassCastException.
    @Override
    public void map(final Object from) {
        super.map(from);
        setThirdPayer((((FXInsuranceCurrentData) from).getThirdPayer()));
        setThirdPayerOverride((((FXInsuranceCurrentData) from).getThirdPayerOverride()));
        setMedicalHouseNurse((((FXInsuranceCurrentData) from).getMedicalHouseNurse()));
        setMedicalHouseMedical((((FXInsuranceCurrentData) from).getMedicalHouseMedical()));
        setMedicalHousePhysio((((FXInsuranceCurrentData) from).getMedicalHousePhysio()));
        setMedicalHouseStartDate((((FXInsuranceCurrentData) from).getMedicalHouseStartDate()));
        setMedicalHouseEndDate((((FXInsuranceCurrentData) from).getMedicalHouseEndDate()));
        setHospitalNihii((((FXInsuranceCurrentData) from).getHospitalNihii()));
        setHospitalName((((FXInsuranceCurrentData) from).getHospitalName()));
        setHospitalAdmissionDate((((FXInsuranceCurrentData) from).getHospitalAdmissionDate()));
        setHospitalAdmissionService((((FXInsuranceCurrentData) from).getHospitalAdmissionService()));
        // Clearing and refilling in place keeps this instance's own set, so the property that
        // wraps it stays attached. For example, {2022} mapped from {2023, 2024} ends as {2023,
        // 2024}, in from's iteration order.
        getMaxInvoiceYears().clear();
        getMaxInvoiceYears().addAll((((FXInsuranceCurrentData) from).getMaxInvoiceYears()));
        setWmhAttestation((((FXInsuranceCurrentData) from).getWmhAttestation()));
        getChronicYears().clear();
        getChronicYears().addAll((((FXInsuranceCurrentData) from).getChronicYears()));
        setPalliativeStatusStartDate((((FXInsuranceCurrentData) from).getPalliativeStatusStartDate()));
        getSpecialStatus().clear();
        getSpecialStatus().addAll((((FXInsuranceCurrentData) from).getSpecialStatus()));
    }

    // Copies only the two values that are never stored, hospitalName and specialStatus, after the
    // superclass copies its own transient state.
    @Override
    public void mapTransient(final Object from) {
        // As in map, from must be an FXInsuranceCurrentData, or the casts below throw
        // ClassCastException.
        super.mapTransient(from);
        setHospitalName((((FXInsuranceCurrentData) from).getHospitalName()));
        getSpecialStatus().clear();
        getSpecialStatus().addAll((((FXInsuranceCurrentData) from).getSpecialStatus()));
    }

    @Override
    public FXInsuranceCurrentData clone() {
        // Starts from a new instance and lets cloneNested fill it, so subclasses can reuse the
        // copying logic on their own instance type.
        final FXInsuranceCurrentData clone = new FXInsuranceCurrentData();
        cloneNested(clone);
        return clone;
    }

    // Unlike map, this also copies patient. Collections are copied element by element into the
    // clone's own sets and list, so adding to the clone's years does not touch the original. Date
    // objects and the patient are passed by reference, so both instances point to the same Date
    // and FXPatient objects.
    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        final FXInsuranceCurrentData typedClone = (FXInsuranceCurrentData) clone;
        typedClone.setThirdPayer((getThirdPayer()));
        typedClone.setThirdPayerOverride((getThirdPayerOverride()));
        typedClone.setMedicalHouseNurse((getMedicalHouseNurse()));
        typedClone.setMedicalHouseMedical((getMedicalHouseMedical()));
        typedClone.setMedicalHousePhysio((getMedicalHousePhysio()));
        typedClone.setMedicalHouseStartDate((getMedicalHouseStartDate()));
        typedClone.setMedicalHouseEndDate((getMedicalHouseEndDate()));
        typedClone.setHospitalNihii((getHospitalNihii()));
        typedClone.setHospitalName((getHospitalName()));
        typedClone.setHospitalAdmissionDate((getHospitalAdmissionDate()));
        typedClone.setHospitalAdmissionService((getHospitalAdmissionService()));
        // The clone's collection is cleared before addAll so it ends up with exactly the
        // original's elements, whatever it held before.
        typedClone.getMaxInvoiceYears().clear();
        typedClone.getMaxInvoiceYears().addAll((getMaxInvoiceYears()));
        typedClone.setWmhAttestation((getWmhAttestation()));
        typedClone.getChronicYears().clear();
        typedClone.getChronicYears().addAll((getChronicYears()));
        typedClone.setPalliativeStatusStartDate((getPalliativeStatusStartDate()));
        typedClone.getSpecialStatus().clear();
        typedClone.getSpecialStatus().addAll((getSpecialStatus()));
        // Only the reference is copied, so the clone shares the same FXPatient object rather than
        // getting a copy.
        typedClone.setPatient((getPatient()));
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        // Dispatches to the visitor's InsuranceCurrentData case and returns whatever it produces,
        // without visiting anything nested.
        return visitor.visitInsuranceCurrentData(this);
    }

    // Visits this entity first, and goes on into nested content only when the visitor returns a
    // non-null result. A null result stops the walk here and is returned as it is.
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitInsuranceCurrentData(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        // No nested entities of its own are visited here, so only the superclass's nested content
        // is walked.
        super.acceptNestedInternal(visitor);
    }

    // Returns true if the superclass reports a change or any stored value differs from object.
    // hospitalName, specialStatus and patient are not compared, so changing only those reports no
    // change. Using |= means every comparison runs even after one has found a difference. object
    // must be an FXInsuranceCurrentData, or the cast throws ClassCastException.
    @Override
    public boolean hasChanged(final Object object) {
        if (super.hasChanged(object))
            return true;

        boolean changed = false;

        final FXInsuranceCurrentData typedObject = (FXInsuranceCurrentData) object;
        changed |= (getThirdPayer() != typedObject.getThirdPayer());
        // The nullable values are compared null-safely. For example, when this override is null
        // and the other is FALSE, the first branch runs, and other != null gives true, so the
        // override counts as changed.
        changed |= (getThirdPayerOverride() == null ? typedObject.getThirdPayerOverride() != null
                : !getThirdPayerOverride().equals(typedObject.getThirdPayerOverride()));
        changed |= (getMedicalHouseNurse() != typedObject.getMedicalHouseNurse());
        changed |= (getMedicalHouseMedical() != typedObject.getMedicalHouseMedical());
        changed |= (getMedicalHousePhysio() != typedObject.getMedicalHousePhysio());
        changed |= (getMedicalHouseStartDate() == null ? typedObject.getMedicalHouseStartDate() != null
                : !getMedicalHouseStartDate().equals(typedObject.getMedicalHouseStartDate()));
        changed |= (getMedicalHouseEndDate() == null ? typedObject.getMedicalHouseEndDate() != null
                : !getMedicalHouseEndDate().equals(typedObject.getMedicalHouseEndDate()));
        changed |= (getHospitalNihii() == null ? typedObject.getHospitalNihii() != null
                : !getHospitalNihii().equals(typedObject.getHospitalNihii()));
        changed |= (getHospitalAdmissionDate() == null ? typedObject.getHospitalAdmissionDate() != null
                : !getHospitalAdmissionDate().equals(typedObject.getHospitalAdmissionDate()));
        changed |= (getHospitalAdmissionService() == null ? typedObject.getHospitalAdmissionService() != null
                : !getHospitalAdmissionService().equals(typedObject.getHospitalAdmissionService()));
        // Set equality ignores order, so {2023, 2024} against {2024, 2023} counts as unchanged,
        // while any added or removed year counts as a change.
        changed |= (!getMaxInvoiceYears().equals(typedObject.getMaxInvoiceYears()));
        changed |= (getWmhAttestation() == null ? typedObject.getWmhAttestation() != null
                : !getWmhAttestation().equals(typedObject.getWmhAttestation()));
        changed |= (!getChronicYears().equals(typedObject.getChronicYears()));
        changed |= (getPalliativeStatusStartDate() == null ? typedObject.getPalliativeStatusStartDate() != null
                : !getPalliativeStatusStartDate().equals(typedObject.getPalliativeStatusStartDate()));

        return changed;
    }

    // Swaps the trailing "]" of the superclass text for a comma, appends this class's values and
    // closes the bracket again. For example, "X[id=1]" becomes "X[id=1, thirdPayer=false, ...]".
    // If the superclass text does not end in "]", nothing is replaced. The hospital text fields,
    // maxInvoiceYears and specialStatus are left out of this short form.
    @Override
    public String toString() {
        return super.toString().replaceAll("]$", ",") + " thirdPayer=" + getThirdPayer()+ ", thirdPayerOverride=" + getThirdPayerOverride()+ ", medicalHouseNurse=" + getMedicalHouseNurse()+ ", medicalHouseMedical=" + getMedicalHouseMedical()+ ", medicalHousePhysio=" + getMedicalHousePhysio()+ ", medicalHouseStartDate=" + getMedicalHouseStartDate()+ ", medicalHouseEndDate=" + getMedicalHouseEndDate()+ ", hospitalAdmissionDate=" + getHospitalAdmissionDate()+ ", wmhAttestation=" + getWmhAttestation()+ ", chronicYears=" + getChronicYears()+ ", palliativeStatusStartDate=" + getPalliativeStatusStartDate() + "]";
    }

    // Uses the same bracket swap as toString, on top of super.toFullString. It lists every value,
    // transient ones included, except patient.
    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",") + " thirdPayer=" + getThirdPayer()+ ", thirdPayerOverride=" + getThirdPayerOverride()+ ", medicalHouseNurse=" + getMedicalHouseNurse()+ ", medicalHouseMedical=" + getMedicalHouseMedical()+ ", medicalHousePhysio=" + getMedicalHousePhysio()+ ", medicalHouseStartDate=" + getMedicalHouseStartDate()+ ", medicalHouseEndDate=" + getMedicalHouseEndDate()+ ", hospitalNihii=" + getHospitalNihii()+ ", hospitalName=" + getHospitalName()+ ", hospitalAdmissionDate=" + getHospitalAdmissionDate()+ ", hospitalAdmissionService=" + getHospitalAdmissionService()+ ", maxInvoiceYears=" + getMaxInvoiceYears()+ ", wmhAttestation=" + getWmhAttestation()+ ", chronicYears=" + getChronicYears()+ ", palliativeStatusStartDate=" + getPalliativeStatusStartDate()+ ", specialStatus=" + getSpecialStatus() + "]";
    }
}
