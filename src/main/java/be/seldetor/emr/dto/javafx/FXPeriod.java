/*
 * A JPA entity, also mapped for XML and JSON, that stores a period record (type, end date,
 * sick-leave kind and reason, accident and medex dates, diagnosis, inability percentage) together
 * with an optional institution and address. Every value sits in a JavaFX property, so UI controls
 * can bind to it through the xxxProperty() accessors, while the plain getters carry the
 * persistence and serialization annotations. The other methods keep the object graph consistent:
 * map copies scalar values from another instance, clone deep-copies the nested institution and
 * address, and the visitor, link-ID and server-mapping methods call the superclass first and then
 * descend into institution and then address. hasChanged and the two toString variants build on the
 * superclass result in the same way.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.medical.PeriodReasonType;
import be.seldetor.emr.common.enums.medical.PeriodType;
import be.seldetor.emr.common.enums.medical.SickLeaveInhibitionType;
import be.seldetor.emr.common.enums.medical.SickLeavePeriodType;
import be.seldetor.emr.common.validation.constraints.LessThanDate;
import be.seldetor.emr.dto.IAddress;
import be.seldetor.emr.dto.IInstitution;
import be.seldetor.emr.dto.IPeriod;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.Valid;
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
 * Class-level constraint that checks actionDate (not declared here) against dateTo and reports the
 * given message key; it runs only when validation is asked for ViewGroup.
 */
@LessThanDate(
    first = "actionDate",
    second = "dateTo",
    message = "error.incorrectdateperiod",
    groups = {ViewGroup.class}
)
@Entity
@Table(name = "Period")
@XmlRootElement(name = "Period")
@XmlType(name = "Period")
@JsonTypeName("Period")
@NamedQueries({@NamedQuery(
    name = "FXPeriod.findById",
    query = "select distinct e from FXPeriod e where e.id = :id"
), @NamedQuery(
    name = "FXPeriod.findByIds",
    query = "select distinct e from FXPeriod e where e.id in (:ids)"
), @NamedQuery(
    name = "FXPeriod.findByLocalIds",
    query = "select distinct e from FXPeriod e where e.localId in (:localIds)"
)})
public class FXPeriod extends FXSubContactItem implements IPeriod {
    // Each property is created with this object as its bean and the field name as its property
    // name, so listeners and bindings can tell which field of which period fired.
    private final SimpleObjectProperty<PeriodType> type = new SimpleObjectProperty(this, "type");
    private final SimpleObjectProperty<Date> dateTo = new SimpleObjectProperty(this, "dateTo");
    private final SimpleObjectProperty<DateMaskEnum> dateToMask = new SimpleObjectProperty(this, "dateToMask");
    private final SimpleObjectProperty<SickLeaveInhibitionType> kind = new SimpleObjectProperty(this, "kind");
    // The string properties start as "", so a new instance returns empty strings rather than null
    // until a setter stores null.
    private final SimpleStringProperty kindValue = new SimpleStringProperty(this, "kindValue", "");
    private final SimpleObjectProperty<PeriodReasonType> reason = new SimpleObjectProperty(this, "reason");
    private final SimpleStringProperty reasonValue = new SimpleStringProperty(this, "reasonValue", "");
    private final SimpleObjectProperty<Date> accidentDate = new SimpleObjectProperty(this, "accidentDate");
    private final SimpleStringProperty diagnosis = new SimpleStringProperty(this, "diagnosis", "");
    private final SimpleObjectProperty<Boolean> homeLeave = new SimpleObjectProperty(this, "homeLeave");
    private final SimpleObjectProperty<Date> medexDate = new SimpleObjectProperty(this, "medexDate");
    private final SimpleStringProperty additionalInformation = new SimpleStringProperty(this, "additionalInformation", "");
    private final SimpleObjectProperty<FXInstitution> institution = new SimpleObjectProperty(this, "institution");
    private final SimpleObjectProperty<Integer> inabilityPercentage = new SimpleObjectProperty(this, "inabilityPercentage");
    private final SimpleObjectProperty<SickLeavePeriodType> sickLeavePeriodType = new SimpleObjectProperty(this, "sickLeavePeriodType");
    private final SimpleObjectProperty<FXAddress> address = new SimpleObjectProperty(this, "address");
    // Held only in memory: its getter is @Transient and @XmlTransient, so it is neither persisted
    // nor written to XML.
    private final SimpleObjectProperty<AddressType> addressType = new SimpleObjectProperty(this, "addressType");

    public FXPeriod() {
    }

    @Column
    @XmlElement
    public PeriodType getType() {
        return this.type.getValue();
    }

    public void setType(PeriodType type) {
        this.type.setValue(type);
    }

    public SimpleObjectProperty<PeriodType> typeProperty() {
        return this.type;
    }

    @Column
    @XmlElement
    public Date getDateTo() {
        return this.dateTo.getValue();
    }

    public void setDateTo(Date dateTo) {
        this.dateTo.setValue(dateTo);
    }

    public SimpleObjectProperty<Date> dateToProperty() {
        return this.dateTo;
    }

    @Column
    @XmlElement
    public DateMaskEnum getDateToMask() {
        return this.dateToMask.getValue();
    }

    public void setDateToMask(DateMaskEnum dateToMask) {
        this.dateToMask.setValue(dateToMask);
    }

    public SimpleObjectProperty<DateMaskEnum> dateToMaskProperty() {
        return this.dateToMask;
    }

    @Column
    @XmlElement
    public SickLeaveInhibitionType getKind() {
        return this.kind.getValue();
    }

    public void setKind(SickLeaveInhibitionType kind) {
        this.kind.setValue(kind);
    }

    public SimpleObjectProperty<SickLeaveInhibitionType> kindProperty() {
        return this.kind;
    }

    // Length limit of 255 characters, checked only in the ViewGroup validation group; the same
    // rule applies to reasonValue and diagnosis.
    @Column
    @XmlElement
    @Size(
        max = 255,
        groups = {ViewGroup.class},
        message = "validation.error.fieldlength"
    )
    public String getKindValue() {
        return this.kindValue.getValue();
    }

    public void setKindValue(String kindValue) {
        this.kindValue.setValue(kindValue);
    }

    public SimpleStringProperty kindValueProperty() {
        return this.kindValue;
    }

    @Column
    @XmlElement
    public PeriodReasonType getReason() {
        return this.reason.getValue();
    }

    public void setReason(PeriodReasonType reason) {
        this.reason.setValue(reason);
    }

    public SimpleObjectProperty<PeriodReasonType> reasonProperty() {
        return this.reason;
    }

    @Column
    @XmlElement
    @Size(
        max = 255,
        groups = {ViewGroup.class},
        message = "validation.error.fieldlength"
    )
    public String getReasonValue() {
        return this.reasonValue.getValue();
    }

    public void setReasonValue(String reasonValue) {
        this.reasonValue.setValue(reasonValue);
    }

    public SimpleStringProperty reasonValueProperty() {
        return this.reasonValue;
    }

    @Column
    @XmlElement
    public Date getAccidentDate() {
        return this.accidentDate.getValue();
    }

    public void setAccidentDate(Date accidentDate) {
        this.accidentDate.setValue(accidentDate);
    }

    public SimpleObjectProperty<Date> accidentDateProperty() {
        return this.accidentDate;
    }

    @Column
    @XmlElement
    @Size(
        max = 255,
        groups = {ViewGroup.class},
        message = "validation.error.fieldlength"
    )
    public String getDiagnosis() {
        return this.diagnosis.getValue();
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis.setValue(diagnosis);
    }

    public SimpleStringProperty diagnosisProperty() {
        return this.diagnosis;
    }

    @Column
    @XmlElement
    public Boolean getHomeLeave() {
        return this.homeLeave.getValue();
    }

    public void setHomeLeave(Boolean homeLeave) {
        this.homeLeave.setValue(homeLeave);
    }

    public SimpleObjectProperty<Boolean> homeLeaveProperty() {
        return this.homeLeave;
    }

    @Column
    @XmlElement
    public Date getMedexDate() {
        return this.medexDate.getValue();
    }

    public void setMedexDate(Date medexDate) {
        this.medexDate.setValue(medexDate);
    }

    public SimpleObjectProperty<Date> medexDateProperty() {
        return this.medexDate;
    }

    // @Lob maps this text to a large-object column, which is why it carries no @Size limit like
    // the other free-text fields.
    @Lob
    @Column
    @XmlElement
    public String getAdditionalInformation() {
        return this.additionalInformation.getValue();
    }

    public void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation.setValue(additionalInformation);
    }

    public SimpleStringProperty additionalInformationProperty() {
        return this.additionalInformation;
    }

    @Column
    @XmlElement
    public Integer getInabilityPercentage() {
        return this.inabilityPercentage.getValue();
    }

    public void setInabilityPercentage(Integer inabilityPercentage) {
        this.inabilityPercentage.setValue(inabilityPercentage);
    }

    public SimpleObjectProperty<Integer> inabilityPercentageProperty() {
        return this.inabilityPercentage;
    }

    @Column
    @XmlElement
    public SickLeavePeriodType getSickLeavePeriodType() {
        return this.sickLeavePeriodType.getValue();
    }

    public void setSickLeavePeriodType(SickLeavePeriodType sickLeavePeriodType) {
        this.sickLeavePeriodType.setValue(sickLeavePeriodType);
    }

    public SimpleObjectProperty<SickLeavePeriodType> sickLeavePeriodTypeProperty() {
        return this.sickLeavePeriodType;
    }

    // Transient for both JPA and JAXB, so after a database load or an XML round trip this value is
    // null unless code sets it again.
    @Transient
    @XmlTransient
    public AddressType getAddressType() {
        return this.addressType.getValue();
    }

    public void setAddressType(AddressType addressType) {
        this.addressType.setValue(addressType);
    }

    public SimpleObjectProperty<AddressType> addressTypeProperty() {
        return this.addressType;
    }

    // @Valid makes validation of a period also validate the institution. The cascade list leaves
    // out REMOVE, so deleting a period leaves its institution row in place.
    @Valid
    @ManyToOne(
        optional = true,
        cascade = {CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST, CascadeType.REFRESH}
    )
    @XmlElement(
        name = "institution"
    )
    public FXInstitution getInstitution() {
        return this.institution.getValue();
    }

    public void setInstitution(FXInstitution institution) {
        this.institution.setValue(institution);
    }

    public SimpleObjectProperty<FXInstitution> institutionProperty() {
        return this.institution;
    }

    // Unlike institution, the cascade is ALL, which includes REMOVE, so removing the period also
    // removes its address.
    @Valid
    @ManyToOne(
        optional = true,
        cascade = {CascadeType.ALL}
    )
    @XmlElement(
        name = "address"
    )
    public FXAddress getAddress() {
        return this.address.getValue();
    }

    public void setAddress(FXAddress address) {
        this.address.setValue(address);
    }

    public SimpleObjectProperty<FXAddress> addressProperty() {
        return this.address;
    }

    // Copies only the scalar fields, after the superclass copies its own. Institution, address and
    // addressType are not touched, so the target keeps its existing nested objects. The argument
    // must be an FXPeriod or the cast throws ClassCastException.
    public void map(Object from) {
        super.map(from);
        this.setType(((FXPeriod)from).getType());
        this.setDateTo(((FXPeriod)from).getDateTo());
        this.setDateToMask(((FXPeriod)from).getDateToMask());
        this.setKind(((FXPeriod)from).getKind());
        this.setKindValue(((FXPeriod)from).getKindValue());
        this.setReason(((FXPeriod)from).getReason());
        this.setReasonValue(((FXPeriod)from).getReasonValue());
        this.setAccidentDate(((FXPeriod)from).getAccidentDate());
        this.setDiagnosis(((FXPeriod)from).getDiagnosis());
        this.setHomeLeave(((FXPeriod)from).getHomeLeave());
        this.setMedexDate(((FXPeriod)from).getMedexDate());
        this.setAdditionalInformation(((FXPeriod)from).getAdditionalInformation());
        this.setInabilityPercentage(((FXPeriod)from).getInabilityPercentage());
        this.setSickLeavePeriodType(((FXPeriod)from).getSickLeavePeriodType());
    }

    // Starts from an empty FXPeriod and lets cloneNested fill it, so a subclass can reuse the same
    // copying chain for its own type.
    public FXPeriod clone() {
        FXPeriod clone = new FXPeriod();
        this.cloneNested(clone);
        return clone;
    }

    // Takes Object so every level of the hierarchy can share one signature; the superclass copies
    // its fields first and this level then casts to FXPeriod. Date objects are passed by
    // reference, so the clone and the original share the same mutable Date instances.
    protected void cloneNested(Object clone) {
        super.cloneNested(clone);
        FXPeriod typedClone = (FXPeriod)clone;
        typedClone.setType(this.getType());
        typedClone.setDateTo(this.getDateTo());
        typedClone.setDateToMask(this.getDateToMask());
        typedClone.setKind(this.getKind());
        typedClone.setKindValue(this.getKindValue());
        typedClone.setReason(this.getReason());
        typedClone.setReasonValue(this.getReasonValue());
        typedClone.setAccidentDate(this.getAccidentDate());
        typedClone.setDiagnosis(this.getDiagnosis());
        typedClone.setHomeLeave(this.getHomeLeave());
        typedClone.setMedexDate(this.getMedexDate());
        typedClone.setAdditionalInformation(this.getAdditionalInformation());
        typedClone.setInabilityPercentage(this.getInabilityPercentage());
        typedClone.setSickLeavePeriodType(this.getSickLeavePeriodType());
        typedClone.setAddressType(this.getAddressType());
        // Institution and address are cloned through their own clone methods rather than shared,
        // so editing the copy's nested objects leaves the original's untouched. A null stays null
        // because the clone's property starts as null.
        FXInstitution institution = this.getInstitution();
        if (institution != null) {
            FXInstitution institutionClone = institution.clone();
            typedClone.setInstitution(institutionClone);
        }

        FXAddress address = this.getAddress();
        if (address != null) {
            FXAddress addressClone = address.clone();
            typedClone.setAddress(addressClone);
        }

    }

    // Walks the nested institution and address in step with the same parts of the given IPeriod
    // and lets each map its own server-generated values.
    public void mapServerGeneratedNested(Object from) {
        super.mapServerGeneratedNested(from);
        IInstitution institutionFrom = ((IPeriod)from).getInstitution();
        FXInstitution institution = this.getInstitution();
        // Both sides must agree on whether an institution exists. The check runs only with
        // assertions enabled; without them, a local null institution is simply skipped, and a
        // local institution with a null source passes null down.
        assert (institutionFrom == null) == (institution == null);

        if (institution != null) {
            institution.mapServerGeneratedNested(institutionFrom);
        }

        IAddress addressFrom = ((IPeriod)from).getAddress();
        FXAddress address = this.getAddress();
        assert (addressFrom == null) == (address == null);

        if (address != null) {
            address.mapServerGeneratedNested(addressFrom);
        }

    }

    // Visits only this period; acceptNested is the variant that also reaches the institution and
    // address.
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitPeriod(this);
    }

    // A null result from visitPeriod stops the walk, so the superclass children, institution and
    // address are visited only when the visitor returns non-null for this period.
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitPeriod(this);
        if (result != null) {
            this.acceptNestedInternal(visitor);
        }

        return result;
    }

    // Order of visits: superclass children first, then institution, then address. Missing nested
    // objects are skipped.
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
        IInstitution institution = this.getInstitution();
        if (institution != null) {
            institution.acceptNested(visitor);
        }

        IAddress address = this.getAddress();
        if (address != null) {
            address.acceptNested(visitor);
        }

    }

    // Entry point without a path: rebuilds link IDs at the superclass level and in each nested
    // object that is present.
    public void buildLinkIDs() {
        super.buildLinkIDs();
        FXInstitution institution = this.getInstitution();
        if (institution != null) {
            institution.buildLinkIDs();
        }

        FXAddress address = this.getAddress();
        if (address != null) {
            address.buildLinkIDs();
        }

    }

    // Each nested object gets a dotted path built from the caller's path. For example, path null
    // gives "institution" and "address", and path "contact" gives "contact.institution" and
    // "contact.address". The same map is handed down, so all levels add to one shared collection.
    protected void buildLinkIDs(String path, Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);
        String newPath = path == null ? "institution" : path + ".institution";
        FXInstitution institution = this.getInstitution();
        if (institution != null) {
            institution.buildLinkIDs(newPath, linkReplacementTuples);
        }

        newPath = path == null ? "address" : path + ".address";
        FXAddress address = this.getAddress();
        if (address != null) {
            address.buildLinkIDs(newPath, linkReplacementTuples);
        }

    }

    // Uses the same path rules as buildLinkIDs. The returned list is the very instance passed in,
    // after the superclass and the nested objects have been called with it.
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(String path, List<LinkReplacementTuple> linkReplacementTuples) {
        super.buildLinkReplacementTuples(path, linkReplacementTuples);
        String newPath = path == null ? "institution" : path + ".institution";
        FXInstitution institution = this.getInstitution();
        if (institution != null) {
            institution.buildLinkReplacementTuples(newPath, linkReplacementTuples);
        }

        newPath = path == null ? "address" : path + ".address";
        FXAddress address = this.getAddress();
        if (address != null) {
            address.buildLinkReplacementTuples(newPath, linkReplacementTuples);
        }

        return linkReplacementTuples;
    }

    // Stops early when the superclass already reports a change. Otherwise it compares each scalar
    // field null-safely. Institution, address and addressType are not compared, so a change only
    // there yields false at this level. The argument must be an FXPeriod.
    public boolean hasChanged(Object object) {
        if (super.hasChanged(object)) {
            return true;
        } else {
            boolean changed = false;
            FXPeriod typedObject = (FXPeriod)object;
            // Each line is true when exactly one side is null or when equals fails. For example,
            // kindValue "" here against null there counts as a change. Because |= does not
            // short-circuit, every field is still read after the first difference.
            changed |= this.getType() == null ? typedObject.getType() != null : !this.getType().equals(typedObject.getType());
            changed |= this.getDateTo() == null ? typedObject.getDateTo() != null : !this.getDateTo().equals(typedObject.getDateTo());
            changed |= this.getDateToMask() == null ? typedObject.getDateToMask() != null : !this.getDateToMask().equals(typedObject.getDateToMask());
            changed |= this.getKind() == null ? typedObject.getKind() != null : !this.getKind().equals(typedObject.getKind());
            changed |= this.getKindValue() == null ? typedObject.getKindValue() != null : !this.getKindValue().equals(typedObject.getKindValue());
            changed |= this.getReason() == null ? typedObject.getReason() != null : !this.getReason().equals(typedObject.getReason());
            changed |= this.getReasonValue() == null ? typedObject.getReasonValue() != null : !this.getReasonValue().equals(typedObject.getReasonValue());
            changed |= this.getAccidentDate() == null ? typedObject.getAccidentDate() != null : !this.getAccidentDate().equals(typedObject.getAccidentDate());
            changed |= this.getDiagnosis() == null ? typedObject.getDiagnosis() != null : !this.getDiagnosis().equals(typedObject.getDiagnosis());
            changed |= this.getHomeLeave() == null ? typedObject.getHomeLeave() != null : !this.getHomeLeave().equals(typedObject.getHomeLeave());
            changed |= this.getMedexDate() == null ? typedObject.getMedexDate() != null : !this.getMedexDate().equals(typedObject.getMedexDate());
            changed |= this.getAdditionalInformation() == null ? typedObject.getAdditionalInformation() != null : !this.getAdditionalInformation().equals(typedObject.getAdditionalInformation());
            changed |= this.getInabilityPercentage() == null ? typedObject.getInabilityPercentage() != null : !this.getInabilityPercentage().equals(typedObject.getInabilityPercentage());
            changed |= this.getSickLeavePeriodType() == null ? typedObject.getSickLeavePeriodType() != null : !this.getSickLeavePeriodType().equals(typedObject.getSickLeavePeriodType());
            return changed;
        }
    }

    // The regex "]$" replaces only a closing bracket at the very end of the superclass text with a
    // comma, so a string like "X[id=1]" continues as "X[id=1, type=…" and the fields below are
    // appended inside the same brackets. Free-text fields (kindValue, reasonValue, diagnosis,
    // additionalInformation) are left out here.
    public String toString() {
        return super.toString().replaceAll("]$", ",") + " type=" + this.getType() + ", dateTo=" + this.getDateTo() + ", dateToMask=" + this.getDateToMask() + ", kind=" + this.getKind() + ", reason=" + this.getReason() + ", accidentDate=" + this.getAccidentDate() + ", homeLeave=" + this.getHomeLeave() + ", medexDate=" + this.getMedexDate() + ", institution=" + this.getInstitution() + ", inabilityPercentage=" + this.getInabilityPercentage() + ", sickLeavePeriodType=" + this.getSickLeavePeriodType() + ", address=" + this.getAddress() + ", addressType=" + this.getAddressType() + "]";
    }

    // Same splice as toString, but it adds the free-text fields and renders institution and
    // address through their static toFullString helpers instead of their toString.
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",") + " type=" + this.getType() + ", dateTo=" + this.getDateTo() + ", dateToMask=" + this.getDateToMask() + ", kind=" + this.getKind() + ", kindValue=" + this.getKindValue() + ", reason=" + this.getReason() + ", reasonValue=" + this.getReasonValue() + ", accidentDate=" + this.getAccidentDate() + ", diagnosis=" + this.getDiagnosis() + ", homeLeave=" + this.getHomeLeave() + ", medexDate=" + this.getMedexDate() + ", additionalInformation=" + this.getAdditionalInformation() + ", institution=" + FXInstitution.toFullString(this.getInstitution()) + ", inabilityPercentage=" + this.getInabilityPercentage() + ", sickLeavePeriodType=" + this.getSickLeavePeriodType() + ", address=" + FXAddress.toFullString(this.getAddress()) + ", addressType=" + this.getAddressType() + "]";
    }
}
