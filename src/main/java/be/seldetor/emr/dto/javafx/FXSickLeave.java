/*
 * Models one sick-leave record as a JPA entity whose values live in JavaFX properties, so the same
 * object can be bound to the UI, persisted, and serialized to XML and JSON. Mapping and validation
 * annotations sit on the getters, so persistence and serializers read values through them rather
 * than through the property fields. The class-level rules check how reason and the date fields fit
 * together, but only when the ViewGroup group is validated. map and cloneNested copy state between
 * instances. buildLinkReplacementTuples and buildLinkIDs handle the eFormsLetter link by a dotted
 * path, and recurse into the inhibition entries with a "#index" suffix. hasChanged compares the
 * persisted scalar values, and the visitor methods walk this record and then its entries.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.enums.medical.SickLeaveDayPart;
import be.seldetor.emr.common.enums.medical.SickLeavePeriodType;
import be.seldetor.emr.common.enums.medical.SickLeaveReasonType;
import be.seldetor.emr.common.validation.constraints.LessThanDate;
import be.seldetor.emr.common.validation.constraints.SickLeaveReason;
import be.seldetor.emr.common.validation.constraints.SickLeaveReasonDates;
import be.seldetor.emr.dto.ISickLeave;
import be.seldetor.emr.dto.ISickLeaveInhibitionEntry;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

/**
 * These class-level rules refer to properties by their names as strings, so renaming a getter or
 * property means updating these strings too. They run only when the ViewGroup validation group is
 * requested.
 */
@LessThanDate(first = "dateFrom", second = "dateTo", groups = ViewGroup.class, message = "error.incorrectdateperiod")
@SickLeaveReason.List({
// Each entry ties a value of reason, or a comma-separated list of values, to the field that
// receives the given message. For example, the CONSULT rule reports its message against
// consultationAt.
@SickLeaveReason(groups = ViewGroup.class, match = "CONSULT", field = "consultationAt", reasonField = "reason", message = "validation.error.invalidtime"),
@SickLeaveReason(groups = ViewGroup.class, match = "OTHER", field = "reasonValue", reasonField = "reason", message = "validation.error.notempty"),
@SickLeaveReason(groups = ViewGroup.class, match = "ACCIDENT,WORK_ACCIDENT,TRAVELTOFROMWORKACCIDENT,OCCUPATIONALDISEASE", field = "reasonDate", reasonField = "reason", message = "validation.error.notempty") })
@SickLeaveReasonDates(first = "reasonDate", second = "dateFrom", match = "ACCIDENT,WORK_ACCIDENT,TRAVELTOFROMWORKACCIDENT,OCCUPATIONALDISEASE", groups = ViewGroup.class, reasonField = "reason", message = "error.incorrectreasondate")
@Entity
@Table(name = "SickLeave")
@XmlRootElement(name = "SickLeave")
@XmlType(name = "SickLeave")
@JsonTypeName("SickLeave")
@NamedQueries({
// All three queries use select distinct. findByIds and findByLocalIds take a collection as their
// parameter, bound to the in clause.
@NamedQuery(name = "FXSickLeave.findById", query = "select distinct e from FXSickLeave e where e.id = :id"),
@NamedQuery(name = "FXSickLeave.findByIds", query = "select distinct e from FXSickLeave e where e.id in (:ids)"),
@NamedQuery(name = "FXSickLeave.findByLocalIds", query = "select distinct e from FXSickLeave e where e.localId in (:localIds)")
})
public class FXSickLeave extends FXSubContactItem implements ISickLeave {

    // Used only in buildLinkIDs(String, Map), to warn when a link tuple carries no usable server
    // id.
    private final static Logger LOG = Logger.getLogger(FXSickLeave.class.getName());

    // Each value is held in a property that has this bean as owner and a fixed name, so the UI can
    // bind to it. The plain getters and setters below read and write the same property.
    private final SimpleObjectProperty<Date> dateTo = new SimpleObjectProperty<>(this, "dateTo");
    private final SimpleObjectProperty<DateMaskEnum> dateToMask = new SimpleObjectProperty<>(this, "dateToMask");
    private final SimpleObjectProperty<SickLeaveReasonType> reason = new SimpleObjectProperty<>(this, "reason");
    // Boolean properties start as false. A new instance therefore supplies false, not null, to the
    // non-null homeLeave column.
    private final SimpleBooleanProperty homeLeave = new SimpleBooleanProperty(this, "homeLeave");
    private final SimpleObjectProperty<Date> reasonDate = new SimpleObjectProperty<>(this, "reasonDate");
    private final SimpleObjectProperty<Date> reasonDate2 = new SimpleObjectProperty<>(this, "reasonDate2");
    private final SimpleObjectProperty<FXLetter> eFormsLetter = new SimpleObjectProperty<>(this, "eFormsLetter");
    // String properties start as "" rather than null. In hasChanged, a fresh instance compared
    // with one whose reasonValue is null reports a change, because "" is not null.
    private final SimpleStringProperty reasonValue = new SimpleStringProperty(this, "reasonValue", "");
    private final SimpleObjectProperty<Date> dateFrom = new SimpleObjectProperty<>(this, "dateFrom");
    private final SimpleObjectProperty<DateMaskEnum> dateFromMask = new SimpleObjectProperty<>(this, "dateFromMask");
    private final SimpleObjectProperty<SickLeavePeriodType> periodType = new SimpleObjectProperty<>(this, "periodType");
    private final SimpleObjectProperty<LetterStatusOUTType> reviewState = new SimpleObjectProperty<>(this, "reviewState");
    // Backing list exposed to persistence; the list property wraps it as an observable view
    private List<FXSickLeaveInhibitionEntry> sickLeaveInhibitionEntriesValue = new ArrayList<FXSickLeaveInhibitionEntry>();
    // Starts out wrapping the backing list above. setSickLeaveInhibitionEntries replaces both
    // together, so the two always refer to the same underlying list.
    private final SimpleListProperty<FXSickLeaveInhibitionEntry> sickLeaveInhibitionEntries = new SimpleListProperty<>(this, "sickLeaveInhibitionEntries",
            FXCollections.observableList(sickLeaveInhibitionEntriesValue));
    private final SimpleObjectProperty<SickLeaveDayPart> dayPart = new SimpleObjectProperty<>(this, "dayPart");
    private final SimpleStringProperty extraInformation = new SimpleStringProperty(this, "extraInformation", "");
    // Can hold null, although the getter is marked NotNull for ViewGroup. hasChanged and the
    // setters treat null as an ordinary value.
    private final SimpleObjectProperty<Integer> inabilityPercentage = new SimpleObjectProperty<>(this, "inabilityPercentage");
    private final SimpleStringProperty consultationAt = new SimpleStringProperty(this, "consultationAt", "");
    private final SimpleObjectProperty<Date> helenaDate = new SimpleObjectProperty<>(this, "helenaDate");
    private final SimpleStringProperty helenaConclusion = new SimpleStringProperty(this, "helenaConclusion", "");
    private final SimpleStringProperty multEmediattUuid = new SimpleStringProperty(this, "multEmediattUuid", "");
    private final SimpleBooleanProperty hidden = new SimpleBooleanProperty(this, "hidden");
    // Not persisted, because its getter is Transient, but map, mapTransient and cloneNested all
    // copy it.
    private final SimpleBooleanProperty useDigitalSignature = new SimpleBooleanProperty(this, "useDigitalSignature");

    // NotNull applies only in the ViewGroup validation group, so validating the default group does
    // not flag a null here. The database column still rejects null on insert.
    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    @Column(nullable = false)
    @Override
    @XmlElement
    public Date getDateTo() {
        return dateTo.getValue();
    }

    public void setDateTo(final Date dateTo) {
        this.dateTo.setValue(dateTo);
    }

    // Returns the live property itself, so a UI binding and the setter change the same value and
    // fire the same listeners.
    public SimpleObjectProperty<Date> dateToProperty() {
        return dateTo;
    }

    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    @Column(nullable = false)
    @Override
    @XmlElement
    public DateMaskEnum getDateToMask() {
        return dateToMask.getValue();
    }

    public void setDateToMask(final DateMaskEnum dateToMask) {
        this.dateToMask.setValue(dateToMask);
    }

    public SimpleObjectProperty<DateMaskEnum> dateToMaskProperty() {
        return dateToMask;
    }

    @Column
    @Override
    @XmlElement
    public SickLeaveReasonType getReason() {
        return reason.getValue();
    }

    public void setReason(final SickLeaveReasonType reason) {
        this.reason.setValue(reason);
    }

    public SimpleObjectProperty<SickLeaveReasonType> reasonProperty() {
        return reason;
    }

    @Column(nullable = false)
    @Override
    @XmlElement
    public boolean getHomeLeave() {
        return homeLeave.get();
    }

    public void setHomeLeave(final boolean homeLeave) {
        this.homeLeave.set(homeLeave);
    }

    public SimpleBooleanProperty homeLeaveProperty() {
        return homeLeave;
    }

    @Column
    @Override
    @XmlElement
    public Date getReasonDate() {
        return reasonDate.getValue();
    }

    public void setReasonDate(final Date reasonDate) {
        this.reasonDate.setValue(reasonDate);
    }

    public SimpleObjectProperty<Date> reasonDateProperty() {
        return reasonDate;
    }

    @Column
    @Override
    @XmlElement
    public Date getReasonDate2() {
        return reasonDate2.getValue();
    }

    public void setReasonDate2(final Date reasonDate2) {
        this.reasonDate2.setValue(reasonDate2);
    }

    public SimpleObjectProperty<Date> reasonDate2Property() {
        return reasonDate2;
    }

    // The 255-character limit is checked only in ViewGroup validation, and it also applies to
    // reason-dependent input such as the OTHER rule on reasonValue.
    @Column
    @Override
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getReasonValue() {
        return reasonValue.getValue();
    }

    public void setReasonValue(final String reasonValue) {
        this.reasonValue.setValue(reasonValue);
    }

    public SimpleStringProperty reasonValueProperty() {
        return reasonValue;
    }

    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    @Column(nullable = false)
    @Override
    @XmlElement
    public Date getDateFrom() {
        return dateFrom.getValue();
    }

    public void setDateFrom(final Date dateFrom) {
        this.dateFrom.setValue(dateFrom);
    }

    public SimpleObjectProperty<Date> dateFromProperty() {
        return dateFrom;
    }

    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    @Column(nullable = false)
    @Override
    @XmlElement
    public DateMaskEnum getDateFromMask() {
        return dateFromMask.getValue();
    }

    public void setDateFromMask(final DateMaskEnum dateFromMask) {
        this.dateFromMask.setValue(dateFromMask);
    }

    public SimpleObjectProperty<DateMaskEnum> dateFromMaskProperty() {
        return dateFromMask;
    }

    @Column
    @Override
    @XmlElement
    public SickLeavePeriodType getPeriodType() {
        return periodType.getValue();
    }

    public void setPeriodType(final SickLeavePeriodType periodType) {
        this.periodType.setValue(periodType);
    }

    public SimpleObjectProperty<SickLeavePeriodType> periodTypeProperty() {
        return periodType;
    }

    @Column
    @Override
    @XmlElement
    public LetterStatusOUTType getReviewState() {
        return reviewState.getValue();
    }

    public void setReviewState(final LetterStatusOUTType reviewState) {
        this.reviewState.setValue(reviewState);
    }

    public SimpleObjectProperty<LetterStatusOUTType> reviewStateProperty() {
        return reviewState;
    }

    @Column
    @Override
    @XmlElement
    public SickLeaveDayPart getDayPart() {
        return dayPart.getValue();
    }

    public void setDayPart(final SickLeaveDayPart dayPart) {
        this.dayPart.setValue(dayPart);
    }

    public SimpleObjectProperty<SickLeaveDayPart> dayPartProperty() {
        return dayPart;
    }

    // Lob allows free text of any length. Size is not limited here, unlike the short string
    // fields.
    @Lob
    @Column
    @Override
    @XmlElement
    public String getExtraInformation() {
        return extraInformation.getValue();
    }

    public void setExtraInformation(final String extraInformation) {
        this.extraInformation.setValue(extraInformation);
    }

    public SimpleStringProperty extraInformationProperty() {
        return extraInformation;
    }

    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    @Column(nullable = false)
    @Override
    @XmlElement
    public Integer getInabilityPercentage() {
        return inabilityPercentage.getValue();
    }

    public void setInabilityPercentage(final Integer inabilityPercentage) {
        this.inabilityPercentage.setValue(inabilityPercentage);
    }

    public SimpleObjectProperty<Integer> inabilityPercentageProperty() {
        return inabilityPercentage;
    }

    @Column
    @Override
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getConsultationAt() {
        return consultationAt.getValue();
    }

    public void setConsultationAt(final String consultationAt) {
        this.consultationAt.setValue(consultationAt);
    }

    public SimpleStringProperty consultationAtProperty() {
        return consultationAt;
    }

    // TemporalType.DATE stores only the calendar date, so a time of day set on this value is not
    // kept through persistence.
    @Temporal(value = TemporalType.DATE)
    @Column
    @Override
    @XmlElement
    public Date getHelenaDate() {
        return helenaDate.getValue();
    }

    public void setHelenaDate(final Date helenaDate) {
        this.helenaDate.setValue(helenaDate);
    }

    public SimpleObjectProperty<Date> helenaDateProperty() {
        return helenaDate;
    }

    @Lob
    @Column
    @Override
    @XmlElement
    public String getHelenaConclusion() {
        return helenaConclusion.getValue();
    }

    public void setHelenaConclusion(final String helenaConclusion) {
        this.helenaConclusion.setValue(helenaConclusion);
    }

    public SimpleStringProperty helenaConclusionProperty() {
        return helenaConclusion;
    }

    @Column
    @Override
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getMultEmediattUuid() {
        return multEmediattUuid.getValue();
    }

    public void setMultEmediattUuid(final String multEmediattUuid) {
        this.multEmediattUuid.setValue(multEmediattUuid);
    }

    public SimpleStringProperty multEmediattUuidProperty() {
        return multEmediattUuid;
    }

    @Column(nullable = false)
    @Override
    @XmlElement
    public boolean getHidden() {
        return hidden.get();
    }

    public void setHidden(final boolean hidden) {
        this.hidden.set(hidden);
    }

    public SimpleBooleanProperty hiddenProperty() {
        return hidden;
    }

    // Transient keeps this flag out of the database, while XmlElement still carries it in XML.
    @Transient
    @Override
    @XmlElement
    public boolean getUseDigitalSignature() {
        return useDigitalSignature.get();
    }

    public void setUseDigitalSignature(final boolean useDigitalSignature) {
        this.useDigitalSignature.set(useDigitalSignature);
    }

    public SimpleBooleanProperty useDigitalSignatureProperty() {
        return useDigitalSignature;
    }

    // The letter is loaded lazily and left out of XML by XmlTransient. Across that boundary it
    // travels only as eFormsLetterID, which buildLinkIDs fills in.
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    @XmlTransient
    @NoPrint
    public FXLetter getEFormsLetter() {
        return eFormsLetter.getValue();
    }

    public void setEFormsLetter(final FXLetter eFormsLetter) {
        this.eFormsLetter.setValue(eFormsLetter);
    }

    public SimpleObjectProperty<FXLetter> eFormsLetterProperty() {
        return eFormsLetter;
    }

    // The entries own the relation through their sickLeave field, so each entry must point back to
    // this record; cloneNested sets that link explicitly. The getter returns the plain backing
    // list, so changes made through it do not notify listeners on the observable wrapper.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "sickLeave")
    @Override
    @XmlElement(name = "sickLeaveInhibitionEntries")
    public List<FXSickLeaveInhibitionEntry> getSickLeaveInhibitionEntries() {
        return sickLeaveInhibitionEntriesValue;
    }

    // Stores the given list as the backing list and wraps that same list in a new observable list.
    // Replacing the property's value fires its listeners. Later edits through either view change
    // the same entries.
    public void setSickLeaveInhibitionEntries(final List<FXSickLeaveInhibitionEntry> sickLeaveInhibitionEntries) {
        sickLeaveInhibitionEntriesValue = sickLeaveInhibitionEntries;
        this.sickLeaveInhibitionEntries.setValue(FXCollections.observableList(sickLeaveInhibitionEntries));
    }

    public SimpleListProperty<FXSickLeaveInhibitionEntry> sickLeaveInhibitionEntriesProperty() {
        return sickLeaveInhibitionEntries;
    }

    // A plain field with no property, so changes to it are not observable. It holds only the
    // letter's id in the form used for serialization.
    private Long eFormsLetterID;

    // Transient, and sent in XML in place of the XmlTransient letter object.
    @Transient
    @Override
    @XmlElement
    @NoPrint
    public Long getEFormsLetterID() {
        return eFormsLetterID;
    }

    public void setEFormsLetterID(final Long eFormsLetterID) {
        this.eFormsLetterID = eFormsLetterID;
    }

    // Casts the argument to FXSickLeave, so any other type throws ClassCastException. The
    // superclass runs first, then each scalar value is copied. The letter, its id and the
    // inhibition entries are not copied here.
    @Override
    public void map(final Object from) {
        super.map(from);
        setDateTo(((FXSickLeave) from).getDateTo());
        setDateToMask(((FXSickLeave) from).getDateToMask());
        setReason(((FXSickLeave) from).getReason());
        setHomeLeave(((FXSickLeave) from).getHomeLeave());
        setReasonDate(((FXSickLeave) from).getReasonDate());
        setReasonDate2(((FXSickLeave) from).getReasonDate2());
        setReasonValue(((FXSickLeave) from).getReasonValue());
        setDateFrom(((FXSickLeave) from).getDateFrom());
        setDateFromMask(((FXSickLeave) from).getDateFromMask());
        setPeriodType(((FXSickLeave) from).getPeriodType());
        setReviewState(((FXSickLeave) from).getReviewState());
        setDayPart(((FXSickLeave) from).getDayPart());
        setExtraInformation(((FXSickLeave) from).getExtraInformation());
        setInabilityPercentage(((FXSickLeave) from).getInabilityPercentage());
        setConsultationAt(((FXSickLeave) from).getConsultationAt());
        setHelenaDate(((FXSickLeave) from).getHelenaDate());
        setHelenaConclusion(((FXSickLeave) from).getHelenaConclusion());
        setMultEmediattUuid(((FXSickLeave) from).getMultEmediattUuid());
        setHidden(((FXSickLeave) from).getHidden());
        setUseDigitalSignature(((FXSickLeave) from).getUseDigitalSignature());
    }

    // Copies only the non-persisted digital-signature flag, after the superclass handles its own
    // transient values.
    @Override
    public void mapTransient(final Object from) {
        super.mapTransient(from);
        setUseDigitalSignature(((FXSickLeave) from).getUseDigitalSignature());
    }

    // Creates an empty instance and lets the cloneNested chain fill it, so subclasses add their
    // own fields by overriding cloneNested.
    @Override
    public FXSickLeave clone() {
        final FXSickLeave clone = new FXSickLeave();
        cloneNested(clone);
        return clone;
    }

    // Scalar values and Date objects are shared by reference, and the eFormsLetter instance is
    // shared, not cloned. Only the inhibition entries are deep-copied.
    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        final FXSickLeave typedClone = (FXSickLeave) clone;
        typedClone.setDateTo(getDateTo());
        typedClone.setDateToMask(getDateToMask());
        typedClone.setReason(getReason());
        typedClone.setHomeLeave(getHomeLeave());
        typedClone.setReasonDate(getReasonDate());
        typedClone.setReasonDate2(getReasonDate2());
        typedClone.setReasonValue(getReasonValue());
        typedClone.setDateFrom(getDateFrom());
        typedClone.setDateFromMask(getDateFromMask());
        typedClone.setPeriodType(getPeriodType());
        typedClone.setReviewState(getReviewState());
        typedClone.setDayPart(getDayPart());
        typedClone.setExtraInformation(getExtraInformation());
        typedClone.setInabilityPercentage(getInabilityPercentage());
        typedClone.setConsultationAt(getConsultationAt());
        typedClone.setHelenaDate(getHelenaDate());
        typedClone.setHelenaConclusion(getHelenaConclusion());
        typedClone.setMultEmediattUuid(getMultEmediattUuid());
        typedClone.setHidden(getHidden());
        typedClone.setUseDigitalSignature(getUseDigitalSignature());
        typedClone.setEFormsLetter(getEFormsLetter());
        // Example: an original with two entries gives the clone a new list of two entry clones,
        // each with sickLeave set to the clone. Without that reassignment, the copies would still
        // point back to the original record.
        final List<FXSickLeaveInhibitionEntry> sickLeaveInhibitionEntries = getSickLeaveInhibitionEntries();
        final List<FXSickLeaveInhibitionEntry> sickLeaveInhibitionEntriesClone = new ArrayList<FXSickLeaveInhibitionEntry>(sickLeaveInhibitionEntries.size());
        for (final FXSickLeaveInhibitionEntry value : sickLeaveInhibitionEntries) {
            final FXSickLeaveInhibitionEntry valueClone = value.clone();
            valueClone.setSickLeave((FXSickLeave) clone);
            sickLeaveInhibitionEntriesClone.add(valueClone);
        }
        typedClone.setSickLeaveInhibitionEntries(sickLeaveInhibitionEntriesClone);
    }

    // Copies server-generated values into the nested entries by position, so both lists must hold
    // the same entries in the same order. The size check is an assert, so it runs only when
    // assertions are enabled. If the source list is shorter, get(i) throws instead.
    @Override
    public void mapServerGeneratedNested(final Object from) {
        super.mapServerGeneratedNested(from);

        final List<? extends ISickLeaveInhibitionEntry> sickLeaveInhibitionEntriesFrom = ((ISickLeave) from).getSickLeaveInhibitionEntries();
        final List<FXSickLeaveInhibitionEntry> sickLeaveInhibitionEntries = getSickLeaveInhibitionEntries();
        assert sickLeaveInhibitionEntriesFrom.size() == sickLeaveInhibitionEntries.size();
        for (int i = 0; i < sickLeaveInhibitionEntries.size(); i++) {
            sickLeaveInhibitionEntries.get(i).mapServerGeneratedNested(sickLeaveInhibitionEntriesFrom.get(i));
        }
    }

    // Visits only this record and does not descend into the inhibition entries.
    @Override
    public <T> T accept(final Visitor<T> visitor) {
        return visitor.visitSickLeave(this);
    }

    // A non-null result from the visitor lets the walk continue into nested items. A null result
    // stops the walk below this record, and that result is returned either way.
    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        final T result = visitor.visitSickLeave(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    // Superclass children are visited first, then each entry through its own acceptNested, so each
    // entry decides whether to descend further.
    @Override
    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
        final List<? extends ISickLeaveInhibitionEntry> sickLeaveInhibitionEntries = getSickLeaveInhibitionEntries();
        for (final ISickLeaveInhibitionEntry value : sickLeaveInhibitionEntries) {
            value.acceptNested(visitor);
        }
    }

    // Copies the loaded letter's id into eFormsLetterID, or null when there is no letter, and then
    // lets each entry do the same.
    @Override
    public void buildLinkIDs() {
        super.buildLinkIDs();
        final FXLetter eFormsLetter = getEFormsLetter();
        setEFormsLetterID(eFormsLetter == null ? null : eFormsLetter.getId());
        for (FXSickLeaveInhibitionEntry value : getSickLeaveInhibitionEntries()) {
            value.buildLinkIDs();
        }
    }

    // Looks up the letter's tuple by dotted path. With path null the key is "eFormsLetter"; with
    // path "x" it is "x.eFormsLetter". A missing or empty list clears the id, and more than one
    // tuple throws IllegalArgumentException.
    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);
        final String eFormsLetterPath = path == null ? "eFormsLetter" : (path + ".eFormsLetter");
        final List<LinkReplacementTuple> eFormsLetterTuples = linkReplacementTuples.get(eFormsLetterPath);
        if (eFormsLetterTuples == null || eFormsLetterTuples.isEmpty()) {
            setEFormsLetterID(null);
        } else {
            if (eFormsLetterTuples.size() != 1) {
                throw new IllegalArgumentException("Expected single link replacement tuple, but got " + eFormsLetterTuples);
            }
            final LinkReplacementTuple eFormsLetterTuple = eFormsLetterTuples.get(0);
            // Checked only when assertions are enabled. It guards that the tuple was stored under
            // the same key it names.
            assert eFormsLetterTuple.getPropertyName().equals(eFormsLetterPath) : "Expected property name \"" + eFormsLetterPath + "\", but was \""
                    + eFormsLetterTuple.getPropertyName() + "\"";
            // A server id of null or 0 is treated as not assigned, so the id is cleared and a
            // warning is logged rather than failing.
            if (eFormsLetterTuple.getServerId() == null || eFormsLetterTuple.getServerId().equals(0L)) {
                LOG.warning("Server ID not set for " + eFormsLetterTuple + ". Continuing without.");
                setEFormsLetterID(null);
            } else {
                setEFormsLetterID(eFormsLetterTuple.getServerId());
            }
        }
        // Entries get keys such as "sickLeaveInhibitionEntries#0" and
        // "x.sickLeaveInhibitionEntries#1". These must match the keys built in
        // buildLinkReplacementTuples for lookups to succeed.
        final String sickLeaveInhibitionEntriesPath = path == null ? "sickLeaveInhibitionEntries" : (path + ".sickLeaveInhibitionEntries");
        final List<FXSickLeaveInhibitionEntry> sickLeaveInhibitionEntries = getSickLeaveInhibitionEntries();
        for (int i = 0; i < sickLeaveInhibitionEntries.size(); i++) {
            sickLeaveInhibitionEntries.get(i).buildLinkIDs(sickLeaveInhibitionEntriesPath + "#" + i, linkReplacementTuples);
        }
    }

    // Produces the tuples that buildLinkIDs later reads back: one for the letter under the same
    // path key when a letter is set, then the entries' tuples under "#index" paths. It appends to
    // the list passed in and returns that same list.
    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        super.buildLinkReplacementTuples(path, linkReplacementTuples);
        final String eFormsLetterPath = path == null ? "eFormsLetter" : (path + ".eFormsLetter");
        final FXLetter eFormsLetter = getEFormsLetter();
        if (eFormsLetter != null) {
            linkReplacementTuples.add(new LinkReplacementTupleBuilder().propertyName(eFormsLetterPath).entity(eFormsLetter).build());
        }
        final String sickLeaveInhibitionEntriesPath = path == null ? "sickLeaveInhibitionEntries" : (path + ".sickLeaveInhibitionEntries");
        final List<FXSickLeaveInhibitionEntry> sickLeaveInhibitionEntries = getSickLeaveInhibitionEntries();
        for (int i = 0; i < sickLeaveInhibitionEntries.size(); i++) {
            sickLeaveInhibitionEntries.get(i).buildLinkReplacementTuples(sickLeaveInhibitionEntriesPath + "#" + i, linkReplacementTuples);
        }
        return linkReplacementTuples;
    }

    // Any superclass difference returns true at once. Otherwise each persisted scalar is compared
    // null-safely: null against null counts as unchanged, and null against a value counts as
    // changed. useDigitalSignature, the letter and the inhibition entries are not compared.
    @Override
    public boolean hasChanged(final Object object) {
        if (super.hasChanged(object)) {
            return true;
        }
        boolean changed = false;
        final FXSickLeave typedObject = (FXSickLeave) object;
        // Date.equals compares milliseconds. Two dates on the same day with different times of day
        // therefore count as a change.
        changed |= getDateTo() == null ? typedObject.getDateTo() != null : !getDateTo().equals(typedObject.getDateTo());
        changed |= getDateToMask() == null ? typedObject.getDateToMask() != null : !getDateToMask().equals(typedObject.getDateToMask());
        changed |= getReason() == null ? typedObject.getReason() != null : !getReason().equals(typedObject.getReason());
        changed |= getHomeLeave() != typedObject.getHomeLeave();
        changed |= getReasonDate() == null ? typedObject.getReasonDate() != null : !getReasonDate().equals(typedObject.getReasonDate());
        changed |= getReasonDate2() == null ? typedObject.getReasonDate2() != null : !getReasonDate2().equals(typedObject.getReasonDate2());
        changed |= getReasonValue() == null ? typedObject.getReasonValue() != null : !getReasonValue().equals(typedObject.getReasonValue());
        changed |= getDateFrom() == null ? typedObject.getDateFrom() != null : !getDateFrom().equals(typedObject.getDateFrom());
        changed |= getDateFromMask() == null ? typedObject.getDateFromMask() != null : !getDateFromMask().equals(typedObject.getDateFromMask());
        changed |= getPeriodType() == null ? typedObject.getPeriodType() != null : !getPeriodType().equals(typedObject.getPeriodType());
        changed |= getReviewState() == null ? typedObject.getReviewState() != null : !getReviewState().equals(typedObject.getReviewState());
        changed |= getDayPart() == null ? typedObject.getDayPart() != null : !getDayPart().equals(typedObject.getDayPart());
        changed |= getExtraInformation() == null ? typedObject.getExtraInformation() != null : !getExtraInformation().equals(typedObject.getExtraInformation());
        changed |= getInabilityPercentage() == null ? typedObject.getInabilityPercentage() != null
                : !getInabilityPercentage().equals(typedObject.getInabilityPercentage());
        changed |= getConsultationAt() == null ? typedObject.getConsultationAt() != null : !getConsultationAt().equals(typedObject.getConsultationAt());
        changed |= getHelenaDate() == null ? typedObject.getHelenaDate() != null : !getHelenaDate().equals(typedObject.getHelenaDate());
        changed |= getHelenaConclusion() == null ? typedObject.getHelenaConclusion() != null : !getHelenaConclusion().equals(typedObject.getHelenaConclusion());
        changed |= getMultEmediattUuid() == null ? typedObject.getMultEmediattUuid() != null : !getMultEmediattUuid().equals(typedObject.getMultEmediattUuid());
        changed |= getHidden() != typedObject.getHidden();
        return changed;
    }

    // Turns the superclass's trailing "]" into "," before appending, so "Base[a=1]" becomes
    // "Base[a=1, dateTo=...]". The free-text fields reasonValue, extraInformation, consultationAt,
    // helenaConclusion and multEmediattUuid are left out here.
    @Override
    public String toString() {
        return super.toString().replaceAll("]$", ",") + " dateTo=" + getDateTo() + ", dateToMask=" + getDateToMask() + ", reason=" + getReason() + ", homeLeave="
                + getHomeLeave() + ", reasonDate=" + getReasonDate() + ", reasonDate2=" + getReasonDate2() + ", dateFrom=" + getDateFrom() + ", dateFromMask="
                + getDateFromMask() + ", periodType=" + getPeriodType() + ", reviewState=" + getReviewState() + ", sickLeaveInhibitionEntries="
                + getSickLeaveInhibitionEntries() + ", dayPart=" + getDayPart() + ", inabilityPercentage=" + getInabilityPercentage() + ", helenaDate="
                + getHelenaDate() + ", hidden=" + getHidden() + ", useDigitalSignature=" + getUseDigitalSignature() + "]";
    }

    // Same splice as toString, but it lists every value, including the free-text fields. The
    // entries are rendered through FXSickLeaveInhibitionEntry.toFullString instead of each entry's
    // toString.
    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",") + " dateTo=" + getDateTo() + ", dateToMask=" + getDateToMask() + ", reason=" + getReason()
                + ", homeLeave=" + getHomeLeave() + ", reasonDate=" + getReasonDate() + ", reasonDate2=" + getReasonDate2() + ", reasonValue=" + getReasonValue()
                + ", dateFrom=" + getDateFrom() + ", dateFromMask=" + getDateFromMask() + ", periodType=" + getPeriodType() + ", reviewState=" + getReviewState()
                + ", sickLeaveInhibitionEntries=" + FXSickLeaveInhibitionEntry.toFullString(getSickLeaveInhibitionEntries()) + ", dayPart=" + getDayPart()
                + ", extraInformation=" + getExtraInformation() + ", inabilityPercentage=" + getInabilityPercentage() + ", consultationAt=" + getConsultationAt()
                + ", helenaDate=" + getHelenaDate() + ", helenaConclusion=" + getHelenaConclusion() + ", multEmediattUuid=" + getMultEmediattUuid() + ", hidden="
                + getHidden() + ", useDigitalSignature=" + getUseDigitalSignature() + "]";
    }

}
