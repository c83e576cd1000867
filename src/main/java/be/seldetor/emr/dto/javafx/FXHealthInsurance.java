/*
 * Holds one health insurance record of a patient as a JavaFX-observable entity that JPA persists
 * and that is also serialized to XML and JSON. Every value lives in a JavaFX property, and the
 * plain getters and setters read and write those properties, so UI bindings, persistence and
 * serialization all see the same state. The titular person and the institution are treated as
 * nested sub-objects: clone copies them deeply, and the visitor walk, link-ID building and
 * server-generated mapping all descend into them. The patient is copied by reference and never
 * traversed. The map, cloneNested, hasChanged, link-building and string methods each call the
 * superclass first and then handle the fields declared here.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.administrative.InsuranceStateType;
import be.seldetor.emr.common.enums.insurability.InsuranceSubType;
import be.seldetor.emr.common.enums.insurability.InsuranceType;
import be.seldetor.emr.common.validation.constraints.AtLeastOneNotNull;
import be.seldetor.emr.common.validation.constraints.EmailFormat;
import be.seldetor.emr.common.validation.constraints.LessThanDate;
import be.seldetor.emr.dto.IHealthInsurance;
import be.seldetor.emr.dto.IInstitution;
import be.seldetor.emr.dto.IPerson;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;
import be.seldetor.javafx.validation.ViewUserGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * Both class-level checks run only in the ViewGroup validation group. The first requires companyId
 * or companyName. The second is given startDate as the first date and endDate as the second. Both
 * company fields start as empty strings, not null, so a fresh instance already holds a non-null
 * value in each.
 */
@AtLeastOneNotNull(groups = {ViewGroup.class}, message = "validation.error.one.field", field1 = "companyId", field2 = "companyName")
@LessThanDate(groups = {ViewGroup.class}, message = "error.incorrectdateperiod", first = "startDate", second = "endDate")
@Entity
@Table(name = "HealthInsurance")
@XmlRootElement(name = "HealthInsurance")
@XmlType(name = "HealthInsurance")
@JsonTypeName("HealthInsurance")
@NamedQueries({
        // All three queries use select distinct. findById matches a single id, while findByIds and
        // findByLocalIds bind a collection parameter into an in clause and match on id or localId.
        @NamedQuery(name = "FXHealthInsurance.findById", query = "select distinct e from FXHealthInsurance e where e.id = :id"),
        @NamedQuery(name = "FXHealthInsurance.findByIds", query = "select distinct e from FXHealthInsurance e where e.id in (:ids)"),
        @NamedQuery(name = "FXHealthInsurance.findByLocalIds", query = "select distinct e from FXHealthInsurance e where e.localId in (:localIds)")})
public class FXHealthInsurance extends FXVersionableEntity implements IHealthInsurance {

    // Text properties start with an empty-string default, while the object properties below start
    // as null. Each property carries this bean and its own name, so a listener can tell which
    // field fired.
    private final SimpleStringProperty companyId = new SimpleStringProperty(this, "companyId", "");
    private final SimpleStringProperty companyName = new SimpleStringProperty(this, "companyName", "");

    private final SimpleStringProperty registrationId = new SimpleStringProperty(this, "registrationId", "");

    private final SimpleStringProperty ct1 = new SimpleStringProperty(this, "ct1", "");
    private final SimpleStringProperty ct2 = new SimpleStringProperty(this, "ct2", "");
    private final SimpleObjectProperty<Date> endDate = new SimpleObjectProperty<>(this, "endDate");

    // startDate starts as null, so a fresh instance fails the ViewGroup NotNull check on
    // getStartDate until a date is set.
    private final SimpleObjectProperty<Date> startDate = new SimpleObjectProperty<>(this, "startDate");
    private final SimpleObjectProperty<InsuranceStateType> state = new SimpleObjectProperty<>(this, "state");
    private final SimpleStringProperty titularRegistrationId = new SimpleStringProperty(this, "titularRegistrationId", "");
    private final SimpleObjectProperty<FXPatient> patient = new SimpleObjectProperty<>(this, "patient");
    private final SimpleObjectProperty<FXPerson> titular = new SimpleObjectProperty<>(this, "titular");
    // type also starts as null, so the NotNull check on getType fails until a value is assigned.
    private final SimpleObjectProperty<InsuranceType> type = new SimpleObjectProperty<>(this, "type");
    private final SimpleObjectProperty<FXInstitution> institution = new SimpleObjectProperty<>(this, "institution");
    // The percentages are boxed Integers, so an unset value stays null rather than 0.
    private final SimpleObjectProperty<Integer> percentagePatient = new SimpleObjectProperty<>(this, "percentagePatient");
    private final SimpleObjectProperty<Integer> percentageGovernment = new SimpleObjectProperty<>(this, "percentageGovernment");

    private final SimpleStringProperty registrationVersion = new SimpleStringProperty(this, "registrationVersion", "");

    private final SimpleStringProperty paymentApproval = new SimpleStringProperty(this, "paymentApproval", "");
    private final SimpleStringProperty additionalInformation = new SimpleStringProperty(this, "additionalInformation", "");
    private final SimpleStringProperty patientIdentification = new SimpleStringProperty(this, "patientIdentification", "");
    private final SimpleObjectProperty<Date> contractValidityDate = new SimpleObjectProperty<>(this, "contractValidityDate");
    private final SimpleStringProperty contactPerson = new SimpleStringProperty(this, "contactPerson", "");
    private final SimpleStringProperty mobile = new SimpleStringProperty(this, "mobile", "");
    private final SimpleStringProperty phone = new SimpleStringProperty(this, "phone", "");
    private final SimpleStringProperty email = new SimpleStringProperty(this, "email", "");
    private final SimpleObjectProperty<InsuranceSubType> subType = new SimpleObjectProperty<>(this, "subType");
    private final SimpleObjectProperty<Date> communicationDate = new SimpleObjectProperty<>(this, "communicationDate");

    // The mapping annotations sit on the getters, so persistence and XML binding read each value
    // through the accessor and therefore from the JavaFX property. The Size limit is checked only
    // when the ViewGroup group is validated.
    @Override
    @Column
    @XmlElement
    @Size(groups = {ViewGroup.class}, max = 255, message = "validation.error.fieldlength")
    public String getCompanyId() {
        return companyId.getValue();
    }

    // Every setter writes through the JavaFX property, so bound controls and listeners see changes
    // made by map, cloneNested or any other caller.
    public void setCompanyId(final String val) {
        companyId.setValue(val);
    }

    // Returns the live property itself for binding. A change made through a binding is what the
    // getter, and thus persistence and serialization, will see next.
    public SimpleStringProperty companyIdProperty() {
        return companyId;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = {ViewGroup.class}, max = 255, message = "validation.error.fieldlength")
    public String getCompanyName() {
        return companyName.getValue();
    }

    public void setCompanyName(final String val) {
        companyName.setValue(val);
    }

    public SimpleStringProperty companyNameProperty() {
        return companyName;
    }

    @Override
    @Column()
    @XmlElement
    @Size(groups = {ViewGroup.class}, max = 255, message = "validation.error.fieldlength") public String getRegistrationId() {
        return registrationId.getValue();
    }

    public void setRegistrationId(final String val) {
        registrationId.setValue(val);
    }

    public SimpleStringProperty registrationIdProperty() {
        return registrationId;
    }

    // ct1, ct2 and registrationVersion are limited to 3 characters in ViewGroup, against 255 for
    // the other short text fields.
    @Override
    @Size(groups = {ViewGroup.class}, message = "validation.error.fieldlength", max = 3)
    @Column
    @XmlElement
    public String getCt1() {
        return ct1.getValue();
    }

    public void setCt1(final String val) {
        ct1.setValue(val);
    }

    public SimpleStringProperty ct1Property() {
        return ct1;
    }

    @Override
    @Size(groups = {ViewGroup.class}, message = "validation.error.fieldlength", max = 3)
    @Column
    @XmlElement
    public String getCt2() {
        return ct2.getValue();
    }

    public void setCt2(final String val) {
        ct2.setValue(val);
    }

    public SimpleStringProperty ct2Property() {
        return ct2;
    }

    // Start and end dates use TemporalType.DATE, so any time-of-day part is not kept in the
    // column. contractValidityDate and communicationDate carry no Temporal annotation.
    @Override
    @Temporal(value = TemporalType.DATE)
    @Column
    @XmlElement
    public Date getEndDate() {
        return endDate.getValue();
    }

    public void setEndDate(final Date val) {
        endDate.setValue(val);
    }

    public SimpleObjectProperty<Date> endDateProperty() {
        return endDate;
    }

    // startDate is required only by ViewGroup validation. Its column keeps the default nullable
    // setting, so the mapping itself does not forbid a missing value.
    @Override
    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    @Temporal(value = TemporalType.DATE)
    @Column
    @XmlElement
    public Date getStartDate() {
        return startDate.getValue();
    }

    public void setStartDate(final Date val) {
        startDate.setValue(val);
    }

    public SimpleObjectProperty<Date> startDateProperty() {
        return startDate;
    }

    @Override
    @Column()
    @XmlElement
    public InsuranceStateType getState() {
        return state.getValue();
    }

    public void setState(final InsuranceStateType val) {
        state.setValue(val);
    }

    public SimpleObjectProperty<InsuranceStateType> stateProperty() {
        return state;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = {ViewGroup.class}, max = 255, message = "validation.error.fieldlength")
    public String getTitularRegistrationId() {
        return titularRegistrationId.getValue();
    }

    public void setTitularRegistrationId(final String val) {
        titularRegistrationId.setValue(val);
    }

    public SimpleStringProperty titularRegistrationIdProperty() {
        return titularRegistrationId;
    }

    // type is the one field declared non-null both for ViewGroup validation and on the column
    // mapping.
    @Override
    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    @Column(nullable = false)
    @XmlElement
    public InsuranceType getType() {
        return type.getValue();
    }

    public void setType(final InsuranceType val) {
        type.setValue(val);
    }

    public SimpleObjectProperty<InsuranceType> typeProperty() {
        return type;
    }

    @Override
    @Column
    @XmlElement
    public Integer getPercentagePatient() {
        return percentagePatient.getValue();
    }

    public void setPercentagePatient(final Integer val) {
        percentagePatient.setValue(val);
    }

    public SimpleObjectProperty<Integer> percentagePatientProperty() {
        return percentagePatient;
    }

    @Override
    @Column
    @XmlElement
    public Integer getPercentageGovernment() {
        return percentageGovernment.getValue();
    }

    public void setPercentageGovernment(final Integer val) {
        percentageGovernment.setValue(val);
    }

    public SimpleObjectProperty<Integer> percentageGovernmentProperty() {
        return percentageGovernment;
    }

    @Override
    @Size(groups = {ViewGroup.class}, message = "validation.error.fieldlength", max = 3)
    @Column
    @XmlElement
    public String getRegistrationVersion() {
        return registrationVersion.getValue();
    }

    public void setRegistrationVersion(final String val) {
        registrationVersion.setValue(val);
    }

    public SimpleStringProperty registrationVersionProperty() {
        return registrationVersion;
    }

    @Override
    @Size(groups = {ViewGroup.class}, message = "validation.error.fieldlength", max = 255)
    @Column
    @XmlElement
    public String getPaymentApproval() {
        return paymentApproval.getValue();
    }

    public void setPaymentApproval(final String val) {
        paymentApproval.setValue(val);
    }

    public SimpleStringProperty paymentApprovalProperty() {
        return paymentApproval;
    }

    // additionalInformation is a Lob with no Size check, which makes it the only text field here
    // without a length limit.
    @Override
    @Lob
    @Column
    @XmlElement
    public String getAdditionalInformation() {
        return additionalInformation.getValue();
    }

    public void setAdditionalInformation(final String val) {
        additionalInformation.setValue(val);
    }

    public SimpleStringProperty additionalInformationProperty() {
        return additionalInformation;
    }

    @Override
    @Size(groups = {ViewGroup.class}, message = "validation.error.fieldlength", max = 255)
    @Column
    @XmlElement
    public String getPatientIdentification() {
        return patientIdentification.getValue();
    }

    public void setPatientIdentification(final String val) {
        patientIdentification.setValue(val);
    }

    public SimpleStringProperty patientIdentificationProperty() {
        return patientIdentification;
    }

    @Override
    @Column
    @XmlElement
    public Date getContractValidityDate() {
        return contractValidityDate.getValue();
    }

    public void setContractValidityDate(final Date val) {
        contractValidityDate.setValue(val);
    }

    public SimpleObjectProperty<Date> contractValidityDateProperty() {
        return contractValidityDate;
    }

    @Override
    @Size(groups = {ViewGroup.class}, message = "validation.error.fieldlength", max = 255)
    @Column
    @XmlElement
    public String getContactPerson() {
        return contactPerson.getValue();
    }

    public void setContactPerson(final String val) {
        contactPerson.setValue(val);
    }

    public SimpleStringProperty contactPersonProperty() {
        return contactPerson;
    }

    @Override
    @Size(groups = {ViewGroup.class}, message = "validation.error.fieldlength", max = 255)
    @Column
    @XmlElement
    public String getMobile() {
        return mobile.getValue();
    }

    public void setMobile(final String val) {
        mobile.setValue(val);
    }

    public SimpleStringProperty mobileProperty() {
        return mobile;
    }

    @Override
    @Size(groups = {ViewGroup.class}, message = "validation.error.fieldlength", max = 255)
    @Column
    @XmlElement
    public String getPhone() {
        return phone.getValue();
    }

    public void setPhone(final String val) {
        phone.setValue(val);
    }

    public SimpleStringProperty phoneProperty() {
        return phone;
    }

    // The email format is checked in both ViewGroup and ViewUserGroup, while the length limit
    // applies only in ViewGroup.
    @Override
    @EmailFormat(message = "validation.error.email.valid", groups = {ViewGroup.class, ViewUserGroup.class})
    @Size(groups = {ViewGroup.class}, message = "validation.error.fieldlength", max = 255)
    @Column
    @XmlElement
    public String getEmail() {
        return email.getValue();
    }

    public void setEmail(final String val) {
        email.setValue(val);
    }

    public SimpleStringProperty emailProperty() {
        return email;
    }

    @Override
    @Column
    @XmlElement
    public InsuranceSubType getSubType() {
        return subType.getValue();
    }

    public void setSubType(final InsuranceSubType val) {
        subType.setValue(val);
    }

    public SimpleObjectProperty<InsuranceSubType> subTypeProperty() {
        return subType;
    }

    @Override
    @Column
    @XmlElement
    public Date getCommunicationDate() {
        return communicationDate.getValue();
    }

    public void setCommunicationDate(final Date val) {
        communicationDate.setValue(val);
    }

    public SimpleObjectProperty<Date> communicationDateProperty() {
        return communicationDate;
    }

    // The patient link is mandatory and lazily fetched, is excluded from XML, and is marked
    // NoPrint. It sets no cascade options, so persisting or merging an insurance does not cascade
    // to the patient.
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXPatient getPatient() {
        return patient.getValue();
    }

    // Neither map nor hasChanged touches this field. Only cloneNested copies it, and then by
    // reference.
    public void setPatient(final FXPatient val) {
        patient.setValue(val);
    }

    public SimpleObjectProperty<FXPatient> patientProperty() {
        return patient;
    }

    // Titular and institution cascade merge, detach, persist and refresh but not remove, so
    // removing an insurance does not remove them through this link. As optional links they may be
    // null, and every nested walk below checks for that.
    @Override
    @ManyToOne(optional = true, cascade = {CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST, CascadeType.REFRESH})
    @XmlElement(name = "titular")
    public FXPerson getTitular() {
        return titular.getValue();
    }

    public void setTitular(final FXPerson val) {
        titular.setValue(val);
    }

    public SimpleObjectProperty<FXPerson> titularProperty() {
        return titular;
    }

    // Uses the same optional link and cascade set as titular, and is written to XML under the
    // element name institution.
    @Override
    @ManyToOne(optional = true, cascade = {CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST, CascadeType.REFRESH})
    @XmlElement(name = "institution")
    public FXInstitution getInstitution() {
        return institution.getValue();
    }

    public void setInstitution(final FXInstitution val) {
        institution.setValue(val);
    }

    public SimpleObjectProperty<FXInstitution> institutionProperty() {
        return institution;
    }

    // Copies every scalar field from another FXHealthInsurance after the superclass has copied its
    // own. Patient, titular and institution are not touched, so this object keeps its current
    // associations. A source that is not an FXHealthInsurance fails with ClassCastException.
    @Override
    public void map(final Object from) {
        super.map(from);
        setCompanyId(((FXHealthInsurance) from).getCompanyId());
        setCompanyName(((FXHealthInsurance) from).getCompanyName());
        setRegistrationId(((FXHealthInsurance) from).getRegistrationId());
        setCt1(((FXHealthInsurance) from).getCt1());
        setCt2(((FXHealthInsurance) from).getCt2());
        setEndDate(((FXHealthInsurance) from).getEndDate());
        setStartDate(((FXHealthInsurance) from).getStartDate());
        setState(((FXHealthInsurance) from).getState());
        setTitularRegistrationId(((FXHealthInsurance) from).getTitularRegistrationId());
        setType(((FXHealthInsurance) from).getType());
        setPercentagePatient(((FXHealthInsurance) from).getPercentagePatient());
        setPercentageGovernment(((FXHealthInsurance) from).getPercentageGovernment());
        setRegistrationVersion(((FXHealthInsurance) from).getRegistrationVersion());
        setPaymentApproval(((FXHealthInsurance) from).getPaymentApproval());
        setAdditionalInformation(((FXHealthInsurance) from).getAdditionalInformation());
        setPatientIdentification(((FXHealthInsurance) from).getPatientIdentification());
        setContractValidityDate(((FXHealthInsurance) from).getContractValidityDate());
        setContactPerson(((FXHealthInsurance) from).getContactPerson());
        setMobile(((FXHealthInsurance) from).getMobile());
        setPhone(((FXHealthInsurance) from).getPhone());
        setEmail(((FXHealthInsurance) from).getEmail());
        setSubType(((FXHealthInsurance) from).getSubType());
        setCommunicationDate(((FXHealthInsurance) from).getCommunicationDate());
    }

    // Creates an empty instance and lets the cloneNested chain fill it, so the superclass fields
    // and these fields are copied by one routine.
    @Override
    public FXHealthInsurance clone() {
        final FXHealthInsurance clone = new FXHealthInsurance();
        cloneNested(clone);
        return clone;
    }

    // Scalar values are copied by reference, so the clone shares the same Date objects as the
    // original. A null titular or institution leaves the matching property of the fresh clone at
    // its default null.
    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        // This cast holds when called from clone. Any other caller must pass an FXHealthInsurance.
        final FXHealthInsurance typedClone = (FXHealthInsurance) clone;
        typedClone.setCompanyId(getCompanyId());
        typedClone.setCompanyName(getCompanyName());
        typedClone.setRegistrationId(getRegistrationId());
        typedClone.setCt1(getCt1());
        typedClone.setCt2(getCt2());
        typedClone.setEndDate(getEndDate());
        typedClone.setStartDate(getStartDate());
        typedClone.setState(getState());
        typedClone.setTitularRegistrationId(getTitularRegistrationId());
        typedClone.setType(getType());
        typedClone.setPercentagePatient(getPercentagePatient());
        typedClone.setPercentageGovernment(getPercentageGovernment());
        typedClone.setRegistrationVersion(getRegistrationVersion());
        typedClone.setPaymentApproval(getPaymentApproval());
        typedClone.setAdditionalInformation(getAdditionalInformation());
        typedClone.setPatientIdentification(getPatientIdentification());
        typedClone.setContractValidityDate(getContractValidityDate());
        typedClone.setContactPerson(getContactPerson());
        typedClone.setMobile(getMobile());
        typedClone.setPhone(getPhone());
        typedClone.setEmail(getEmail());
        typedClone.setSubType(getSubType());
        typedClone.setCommunicationDate(getCommunicationDate());
        // The patient is assigned, not cloned, so the original and the copy point to the same
        // FXPatient.
        typedClone.setPatient(getPatient());
        // The titular and the institution are replaced by their own clones, so edits to them in
        // the copy do not reach the original's objects.
        final FXPerson titular = getTitular();
        if (titular != null) {
            final FXPerson titularClone = titular.clone();
            typedClone.setTitular(titularClone);
        }
        final FXInstitution institution = getInstitution();
        if (institution != null) {
            final FXInstitution institutionClone = institution.clone();
            typedClone.setInstitution(institutionClone);
        }
    }

    // Pairs the source's titular and institution with this object's own and lets each of them map
    // from its counterpart. The source is cast only to IHealthInsurance, so any implementation is
    // accepted. The patient is not part of this walk.
    @Override
    public void mapServerGeneratedNested(final Object from) {
        super.mapServerGeneratedNested(from);
        final IPerson titularFrom = ((IHealthInsurance) from).getTitular();
        final FXPerson titular = getTitular();
        // The pairing assumes both sides have a titular or both lack one. The assert runs only
        // when assertions are enabled; without it, a local titular would be handed a null source.
        assert (titularFrom == null) == (titular == null);
        if (titular != null) {
            titular.mapServerGeneratedNested(titularFrom);
        }

        final IInstitution institutionFrom = ((IHealthInsurance) from).getInstitution();
        final FXInstitution institution = getInstitution();
        assert (institutionFrom == null) == (institution == null);
        if (institution != null) {
            institution.mapServerGeneratedNested(institutionFrom);
        }
    }

    // Visits only this object and does not descend. acceptNested is the walk that reaches the
    // titular and the institution.
    @Override
    public <T> T accept(final Visitor<T> visitor) {
        return visitor.visitHealthInsurance(this);
    }

    // A null result from visitHealthInsurance stops the descent into nested objects. The value
    // returned is always this object's own visit result, never a child's.
    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        final T result = visitor.visitHealthInsurance(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    // The superclass's nested objects are walked first, then the titular, then the institution,
    // each through its own acceptNested.
    @Override
    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
        final IPerson titular = getTitular();
        if (titular != null) {
            titular.acceptNested(visitor);
        }
        final IInstitution institution = getInstitution();
        if (institution != null) {
            institution.acceptNested(visitor);
        }
    }

    // This root entry point runs the superclass step and then repeats it on the titular and the
    // institution. The patient is not included.
    @Override
    public void buildLinkIDs() {
        super.buildLinkIDs();
        final FXPerson titular = getTitular();
        if (titular != null) {
            titular.buildLinkIDs();
        }
        final FXInstitution institution = getInstitution();
        if (institution != null) {
            institution.buildLinkIDs();
        }
    }

    // Each child's path is built by appending its field name to the parent path, and a null path
    // marks this object as the root. For example, a null path gives titular and institution, and a
    // path a gives a.titular and a.institution. One shared map collects the entries of the whole
    // subtree.
    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);
        final String titularPath = path == null ? "titular" : path + ".titular";
        final FXPerson titular = getTitular();
        if (titular != null) {
            titular.buildLinkIDs(titularPath, linkReplacementTuples);
        }
        final String institutionPath = path == null ? "institution" : path + ".institution";
        final FXInstitution institution = getInstitution();
        if (institution != null) {
            institution.buildLinkIDs(institutionPath, linkReplacementTuples);
        }
    }

    // Appends to the caller's list and returns that same list, so one list gathers the tuples of
    // this object, its titular and its institution. The superclass's return value is not used,
    // because the same list instance is passed along.
    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        super.buildLinkReplacementTuples(path, linkReplacementTuples);
        final String titularPath = path == null ? "titular" : path + ".titular";
        final FXPerson titular = getTitular();
        if (titular != null) {
            titular.buildLinkReplacementTuples(titularPath, linkReplacementTuples);
        }
        final String institutionPath = path == null ? "institution" : path + ".institution";
        final FXInstitution institution = getInstitution();
        if (institution != null) {
            institution.buildLinkReplacementTuples(institutionPath, linkReplacementTuples);
        }
        return linkReplacementTuples;
    }

    // Compares each scalar field with null-safe equality after the superclass check. Patient,
    // titular and institution are not compared here. A null value equals only null, and since the
    // text defaults are empty strings, a companyId of "" compared with null yields changed true.
    // The argument must be an FXHealthInsurance, or the cast throws.
    @Override
    public boolean hasChanged(final Object object) {
        if (super.hasChanged(object)) {
            return true;
        }
        // The |= operator does not short-circuit, so every field is still read after the first
        // difference, but the result is the same as stopping early.
        boolean changed = false;
        final FXHealthInsurance typedObject = (FXHealthInsurance) object;
        changed |= getCompanyId() == null ? typedObject.getCompanyId() != null : !getCompanyId().equals(typedObject.getCompanyId());
        changed |= getCompanyName() == null ? typedObject.getCompanyName() != null : !getCompanyName().equals(typedObject.getCompanyName());
        changed |= getRegistrationId() == null ? typedObject.getRegistrationId() != null : !getRegistrationId().equals(typedObject.getRegistrationId());
        changed |= getCt1() == null ? typedObject.getCt1() != null : !getCt1().equals(typedObject.getCt1());
        changed |= getCt2() == null ? typedObject.getCt2() != null : !getCt2().equals(typedObject.getCt2());
        changed |= getEndDate() == null ? typedObject.getEndDate() != null : !getEndDate().equals(typedObject.getEndDate());
        changed |= getStartDate() == null ? typedObject.getStartDate() != null : !getStartDate().equals(typedObject.getStartDate());
        changed |= getState() == null ? typedObject.getState() != null : !getState().equals(typedObject.getState());
        changed |= getTitularRegistrationId() == null ? typedObject.getTitularRegistrationId() != null : !getTitularRegistrationId().equals(typedObject.getTitularRegistrationId());
        changed |= getType() == null ? typedObject.getType() != null : !getType().equals(typedObject.getType());
        changed |= getPercentagePatient() == null ? typedObject.getPercentagePatient() != null : !getPercentagePatient().equals(typedObject.getPercentagePatient());
        changed |= getPercentageGovernment() == null ? typedObject.getPercentageGovernment() != null : !getPercentageGovernment().equals(typedObject.getPercentageGovernment());
        changed |= getRegistrationVersion() == null ? typedObject.getRegistrationVersion() != null : !getRegistrationVersion().equals(typedObject.getRegistrationVersion());
        changed |= getPaymentApproval() == null ? typedObject.getPaymentApproval() != null : !getPaymentApproval().equals(typedObject.getPaymentApproval());
        changed |= getAdditionalInformation() == null ? typedObject.getAdditionalInformation() != null : !getAdditionalInformation().equals(typedObject.getAdditionalInformation());
        changed |= getPatientIdentification() == null ? typedObject.getPatientIdentification() != null : !getPatientIdentification().equals(typedObject.getPatientIdentification());
        changed |= getContractValidityDate() == null ? typedObject.getContractValidityDate() != null : !getContractValidityDate().equals(typedObject.getContractValidityDate());
        changed |= getContactPerson() == null ? typedObject.getContactPerson() != null : !getContactPerson().equals(typedObject.getContactPerson());
        changed |= getMobile() == null ? typedObject.getMobile() != null : !getMobile().equals(typedObject.getMobile());
        changed |= getPhone() == null ? typedObject.getPhone() != null : !getPhone().equals(typedObject.getPhone());
        changed |= getEmail() == null ? typedObject.getEmail() != null : !getEmail().equals(typedObject.getEmail());
        changed |= getSubType() == null ? typedObject.getSubType() != null : !getSubType().equals(typedObject.getSubType());
        changed |= getCommunicationDate() == null ? typedObject.getCommunicationDate() != null : !getCommunicationDate().equals(typedObject.getCommunicationDate());
        return changed;
    }

    @Override
    public String toString() {
        // Turns the closing ] of the superclass text into a comma, appends this class's fields and
        // closes with a new ]. For example, a parent text X[id=5] becomes X[id=5, endDate=... ].
        // If the parent text does not end in ], nothing is replaced and the fields follow it
        // directly. This short form omits the identifier, free-text and contact fields, and it
        // prints titular and institution with their own toString.
        return super.toString().replaceAll("]$", ",") +
                " endDate=" + getEndDate() +
                ", startDate=" + getStartDate() +
                ", state=" + getState() +
                ", titular=" + getTitular() +
                ", type=" + getType() +
                ", institution=" + getInstitution() +
                ", percentagePatient=" + getPercentagePatient() +
                ", percentageGovernment=" + getPercentageGovernment() +
                ", contractValidityDate=" + getContractValidityDate() +
                ", subType=" + getSubType() +
                ", communicationDate=" + getCommunicationDate() +
                "]";
    }

    @Override
    public String toFullString() {
        // Uses the same splicing as toString but lists every scalar field. It renders titular and
        // institution through the static toFullString helpers of FXPerson and FXInstitution, which
        // receive the value even when it is null. The patient is never printed.
        return super.toFullString().replaceAll("]$", ",") +
                " companyId=" + getCompanyId() +
                ", companyName=" + getCompanyName() +
                ", registrationId=" + getRegistrationId() +
                ", ct1=" + getCt1() +
                ", ct2=" + getCt2() +
                ", endDate=" + getEndDate() +
                ", startDate=" + getStartDate() +
                ", state=" + getState() +
                ", titularRegistrationId=" + getTitularRegistrationId() +
                ", titular=" + FXPerson.toFullString(getTitular()) +
                ", type=" + getType() +
                ", institution=" + FXInstitution.toFullString(getInstitution()) +
                ", percentagePatient=" + getPercentagePatient() +
                ", percentageGovernment=" + getPercentageGovernment() +
                ", registrationVersion=" + getRegistrationVersion() +
                ", paymentApproval=" + getPaymentApproval() +
                ", additionalInformation=" + getAdditionalInformation() +
                ", patientIdentification=" + getPatientIdentification() +
                ", contractValidityDate=" + getContractValidityDate() +
                ", contactPerson=" + getContactPerson() +
                ", mobile=" + getMobile() +
                ", phone=" + getPhone() +
                ", email=" + getEmail() +
                ", subType=" + getSubType() +
                ", communicationDate=" + getCommunicationDate() +
                "]";
    }

}
