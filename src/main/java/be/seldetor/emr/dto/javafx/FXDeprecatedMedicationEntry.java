/*
 * Holds the editable state of one medication entry as JavaFX properties, so screens can bind to
 * each value while JAXB and Jackson read and write it through the annotated getters. Each value
 * has a private property field, a getter and setter that go through that field, and a
 * ...Property() accessor that hands out the same live object. map copies values from another entry
 * of this type onto this one, and cloneNested fills a copy that already exists. The visitor and
 * string methods call the parent's version first and then extend it. The checks on temporality and
 * the package count run only when the ViewGroup validation group is used.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.MedicationEntryValidationStatusType;
import be.seldetor.emr.common.enums.medical.MedicationStatusType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.dto.IDeprecatedMedicationEntry;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotNull;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Date;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * A medication entry.
 */
@XmlRootElement(name = "DeprecatedMedicationEntry")
@XmlType(name = "DeprecatedMedicationEntry")
@XmlSeeAlso({ FXFreeTextMedicationEntry.class, FXMagistralMedicationEntry.class, FXNormalMedicationEntry.class })
@JsonSubTypes({ @JsonSubTypes.Type(FXFreeTextMedicationEntry.class),
        @JsonSubTypes.Type(FXMagistralMedicationEntry.class), @JsonSubTypes.Type(FXNormalMedicationEntry.class) })
@JsonTypeName("DeprecatedMedicationEntry")
public abstract class FXDeprecatedMedicationEntry extends FXDeprecatedSubContactItem
        implements IDeprecatedMedicationEntry {

    /**
     * The medication's use (for example: "2 times per day")
     */
    private final SimpleStringProperty medicationUse = new SimpleStringProperty(this, "medicationUse", "");

    // Reads the live property, so it returns whatever the last setter or bound control stored. It
    // starts as an empty string but returns null once null has been set, because the property
    // accepts null.
    @Override
    @XmlElement
    public String getMedicationUse() {
        return this.medicationUse.getValue();
    }

    public void setMedicationUse(final String medicationUse) {
        this.medicationUse.setValue(medicationUse);
    }

    /**
     * The medication's use (for example: "2 times per day")
     */
    public SimpleStringProperty medicationUseProperty() {
        // Returns the field itself, not a copy. A control bound to it and this class's getter and
        // setter share one value, and a change made through either fires the property's listeners
        // when the value actually changes.
        return this.medicationUse;
    }

    /**
     * The medication's temporality
     */
    private final SimpleObjectProperty<TemporalityType> temporality = new SimpleObjectProperty<TemporalityType>(this,
            "temporality");

    // The NotNull check runs only when the ViewGroup group is validated. In other groups a null
    // temporality passes, and null is the property's starting value.
    @Override
    @XmlElement
    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    public TemporalityType getTemporality() {
        return this.temporality.getValue();
    }

    public void setTemporality(final TemporalityType temporality) {
        this.temporality.setValue(temporality);
    }

    /**
     * The medication's temporality
     */
    public SimpleObjectProperty<TemporalityType> temporalityProperty() {
        return this.temporality;
    }

    /**
     * The validation status.
     */
    private final SimpleObjectProperty<MedicationEntryValidationStatusType> validationStatus = new SimpleObjectProperty<MedicationEntryValidationStatusType>(
            this, "validationStatus");

    // Starts as null and is stored as given; nothing in this class derives or checks it.
    @Override
    @XmlElement
    public MedicationEntryValidationStatusType getValidationStatus() {
        return this.validationStatus.getValue();
    }

    public void setValidationStatus(final MedicationEntryValidationStatusType validationStatus) {
        this.validationStatus.setValue(validationStatus);
    }

    /**
     * The validation status.
     */
    public SimpleObjectProperty<MedicationEntryValidationStatusType> validationStatusProperty() {
        return this.validationStatus;
    }

    /**
     * The temporality's end date (may be displayed as a year only).
     */
    private final SimpleObjectProperty<Date> endDate = new SimpleObjectProperty<Date>(this, "endDate");

    // The Date is stored and returned by reference. Mutating the returned object changes this
    // entry's end date without any call to setEndDate, so no property listener is told.
    @Override
    @XmlElement
    public Date getEndDate() {
        return this.endDate.getValue();
    }

    public void setEndDate(final Date endDate) {
        this.endDate.setValue(endDate);
    }

    /**
     * The temporality's end date (may be displayed as a year only).
     */
    public SimpleObjectProperty<Date> endDateProperty() {
        return this.endDate;
    }

    /**
     * The number of packages.
     */
    private final SimpleObjectProperty<Integer> nbrPackages = new SimpleObjectProperty<Integer>(this, "nbrPackages");

    // Only in the ViewGroup group must the count lie between 1 and 10 inclusive, so 0 or 11 fail.
    // A null count passes, because Bean Validation treats null as valid for Min and Max.
    @Override
    @Max(groups = ViewGroup.class, message = "validation.error.incorrectnumber", value = 10L)
    @Min(groups = ViewGroup.class, message = "validation.error.incorrectnumber", value = 1L)
    @XmlElement
    public Integer getNbrPackages() {
        return this.nbrPackages.getValue();
    }

    public void setNbrPackages(final Integer nbrPackages) {
        this.nbrPackages.setValue(nbrPackages);
    }

    /**
     * The number of packages.
     */
    public SimpleObjectProperty<Integer> nbrPackagesProperty() {
        return this.nbrPackages;
    }

    /**
     * Printout option.
     */
    private final SimpleBooleanProperty printout = new SimpleBooleanProperty(this, "printout");

    // Primitive boolean, so the property starts false and has no null state, unlike narcotic.
    @Override
    @XmlElement
    public boolean getPrintout() {
        return this.printout.get();
    }

    public void setPrintout(final boolean printout) {
        this.printout.set(printout);
    }

    /**
     * Printout option.
     */
    public SimpleBooleanProperty printoutProperty() {
        return this.printout;
    }

    /**
     * The end date's accuracy.
     */
    private final SimpleObjectProperty<DateMaskEnum> endDateMask = new SimpleObjectProperty<DateMaskEnum>(this,
            "endDateMask");

    // Kept apart from endDate; nothing in this class keeps the mask and the date consistent with
    // each other.
    @Override
    @XmlElement
    public DateMaskEnum getEndDateMask() {
        return this.endDateMask.getValue();
    }

    public void setEndDateMask(final DateMaskEnum endDateMask) {
        this.endDateMask.setValue(endDateMask);
    }

    /**
     * The end date's accuracy.
     */
    public SimpleObjectProperty<DateMaskEnum> endDateMaskProperty() {
        return this.endDateMask;
    }

    /**
     * Reimbursement code to use.
     */
    private final SimpleStringProperty reimbursementCode = new SimpleStringProperty(this, "reimbursementCode", "");

    @Override
    @XmlElement
    public String getReimbursementCode() {
        return this.reimbursementCode.getValue();
    }

    public void setReimbursementCode(final String reimbursementCode) {
        this.reimbursementCode.setValue(reimbursementCode);
    }

    /**
     * Reimbursement code to use.
     */
    public SimpleStringProperty reimbursementCodeProperty() {
        return this.reimbursementCode;
    }

    /**
     * The instructions regarding the use of the given reimbursement code.
     */
    private final SimpleStringProperty instructionsReimbursement = new SimpleStringProperty(this,
            "instructionsReimbursement", "");

    @Override
    @XmlElement
    public String getInstructionsReimbursement() {
        return this.instructionsReimbursement.getValue();
    }

    public void setInstructionsReimbursement(final String instructionsReimbursement) {
        this.instructionsReimbursement.setValue(instructionsReimbursement);
    }

    /**
     * The instructions regarding the use of the given reimbursement code.
     */
    public SimpleStringProperty instructionsReimbursementProperty() {
        return this.instructionsReimbursement;
    }

    /**
     * The prescription text.
     */
    private final SimpleStringProperty prescriptionText = new SimpleStringProperty(this, "prescriptionText", "");

    @Override
    @XmlElement
    public String getPrescriptionText() {
        return this.prescriptionText.getValue();
    }

    public void setPrescriptionText(final String prescriptionText) {
        this.prescriptionText.setValue(prescriptionText);
    }

    /**
     * The prescription text.
     */
    public SimpleStringProperty prescriptionTextProperty() {
        return this.prescriptionText;
    }

    /**
     * The active posology.
     */
    private final SimpleObjectProperty<FXPosology> activePosology = new SimpleObjectProperty<FXPosology>(this,
            "activePosology");

    // Written under the element name activePosology. It is one of the three nested objects that
    // cloneNested copies with their own clone and that map leaves untouched.
    @Override
    @XmlElement(name = "activePosology")
    public FXPosology getActivePosology() {
        return this.activePosology.getValue();
    }

    public void setActivePosology(final FXPosology activePosology) {
        this.activePosology.setValue(activePosology);
    }

    /**
     * The active posology.
     */
    public SimpleObjectProperty<FXPosology> activePosologyProperty() {
        return this.activePosology;
    }

    /**
     * Treatment duration.
     */
    private final SimpleStringProperty dt = new SimpleStringProperty(this, "dt", "");

    @Override
    @XmlElement
    public String getDt() {
        return this.dt.getValue();
    }

    public void setDt(final String dt) {
        this.dt.setValue(dt);
    }

    /**
     * Treatment duration.
     */
    public SimpleStringProperty dtProperty() {
        return this.dt;
    }

    /**
     * Finish flag of a cyclical treatment.
     */
    private final SimpleBooleanProperty finish = new SimpleBooleanProperty(this, "finish");

    @Override
    @XmlElement
    public boolean getFinish() {
        return this.finish.get();
    }

    public void setFinish(final boolean finish) {
        this.finish.set(finish);
    }

    /**
     * Finish flag of a cyclical treatment.
     */
    public SimpleBooleanProperty finishProperty() {
        return this.finish;
    }

    /**
     * Number of cycles of a cyclical treatment.
     */
    private final SimpleObjectProperty<Double> number = new SimpleObjectProperty<Double>(this, "number");

    // Boxed Double in an object property, so an unset cycle count reads as null rather than 0.
    @Override
    @XmlElement
    public Double getNumber() {
        return this.number.getValue();
    }

    public void setNumber(final Double number) {
        this.number.setValue(number);
    }

    /**
     * Number of cycles of a cyclical treatment.
     */
    public SimpleObjectProperty<Double> numberProperty() {
        return this.number;
    }

    /**
     * Period of a cycle of a cyclical treatment.
     */
    private final SimpleStringProperty period = new SimpleStringProperty(this, "period", "");

    @Override
    @XmlElement
    public String getPeriod() {
        return this.period.getValue();
    }

    public void setPeriod(final String period) {
        this.period.setValue(period);
    }

    /**
     * Period of a cycle of a cyclical treatment.
     */
    public SimpleStringProperty periodProperty() {
        return this.period;
    }

    /**
     * The active consult response.
     */
    private final SimpleObjectProperty<FXChapterIVConsultResponse> activeConsultResponse = new SimpleObjectProperty<FXChapterIVConsultResponse>(
            this, "activeConsultResponse");

    // Nested object; map does not copy it, and cloneNested deep-copies it when present.
    @Override
    @XmlElement(name = "activeConsultResponse")
    public FXChapterIVConsultResponse getActiveConsultResponse() {
        return this.activeConsultResponse.getValue();
    }

    public void setActiveConsultResponse(final FXChapterIVConsultResponse activeConsultResponse) {
        this.activeConsultResponse.setValue(activeConsultResponse);
    }

    /**
     * The active consult response.
     */
    public SimpleObjectProperty<FXChapterIVConsultResponse> activeConsultResponseProperty() {
        return this.activeConsultResponse;
    }

    /**
     * The active stop.
     */
    private final SimpleObjectProperty<FXMedicationStop> activeStop = new SimpleObjectProperty<FXMedicationStop>(
            this, "activeStop");

    // Nested object; map does not copy it, and cloneNested deep-copies it when present.
    @Override
    @XmlElement(name = "activeStop")
    public FXMedicationStop getActiveStop() {
        return this.activeStop.getValue();
    }

    public void setActiveStop(final FXMedicationStop activeStop) {
        this.activeStop.setValue(activeStop);
    }

    /**
     * The active stop.
     */
    public SimpleObjectProperty<FXMedicationStop> activeStopProperty() {
        return this.activeStop;
    }

    /**
     * The inferred medication status.
     */
    private final SimpleObjectProperty<MedicationStatusType> inferredMedicationStatus = new SimpleObjectProperty<MedicationStatusType>(
            this, "inferredMedicationStatus");

    // Starts as null and is stored exactly as set; nothing in this class computes the inferred
    // value.
    @Override
    @XmlElement
    public MedicationStatusType getInferredMedicationStatus() {
        return this.inferredMedicationStatus.getValue();
    }

    public void setInferredMedicationStatus(final MedicationStatusType inferredMedicationStatus) {
        this.inferredMedicationStatus.setValue(inferredMedicationStatus);
    }

    /**
     * The inferred medication status.
     */
    public SimpleObjectProperty<MedicationStatusType> inferredMedicationStatusProperty() {
        return this.inferredMedicationStatus;
    }

    /**
     * The inferred status.
     */
    private final SimpleObjectProperty<StatusType> inferredStatus = new SimpleObjectProperty<StatusType>(this,
            "inferredStatus");

    @Override
    @XmlElement
    public StatusType getInferredStatus() {
        return this.inferredStatus.getValue();
    }

    public void setInferredStatus(final StatusType inferredStatus) {
        this.inferredStatus.setValue(inferredStatus);
    }

    /**
     * The inferred status.
     */
    public SimpleObjectProperty<StatusType> inferredStatusProperty() {
        return this.inferredStatus;
    }

    /**
     * Whether the medication can be pushed to Vitalink.
     */
    private final SimpleBooleanProperty canPushToVitalink = new SimpleBooleanProperty(this, "canPushToVitalink");

    // Primitive boolean that starts false, so an entry is not marked pushable until a caller sets
    // it.
    @Override
    @XmlElement
    public boolean getCanPushToVitalink() {
        return this.canPushToVitalink.get();
    }

    public void setCanPushToVitalink(final boolean canPushToVitalink) {
        this.canPushToVitalink.set(canPushToVitalink);
    }

    /**
     * Whether the medication can be pushed to Vitalink.
     */
    public SimpleBooleanProperty canPushToVitalinkProperty() {
        return this.canPushToVitalink;
    }

    /**
     * Galenic form
     */
    private final SimpleStringProperty galenicForm = new SimpleStringProperty(this, "galenicForm", "");

    @Override
    @XmlElement
    public String getGalenicForm() {
        return this.galenicForm.getValue();
    }

    public void setGalenicForm(final String galenicForm) {
        this.galenicForm.setValue(galenicForm);
    }

    /**
     * Galenic form
     */
    public SimpleStringProperty galenicFormProperty() {
        return this.galenicForm;
    }

    /**
     * True if narcotic
     */
    private final SimpleObjectProperty<Boolean> narcotic = new SimpleObjectProperty<Boolean>(this, "narcotic");

    // Boxed Boolean in an object property, so besides true and false it can be null, and map and
    // cloneNested copy a null as is.
    @Override
    @XmlElement
    public Boolean getNarcotic() {
        return this.narcotic.getValue();
    }

    public void setNarcotic(final Boolean narcotic) {
        this.narcotic.setValue(narcotic);
    }

    /**
     * True if narcotic
     */
    public SimpleObjectProperty<Boolean> narcoticProperty() {
        return this.narcotic;
    }

    // Copies another entry onto this one after the parent copies its own values. from must be an
    // FXDeprecatedMedicationEntry: any other type throws ClassCastException at the first cast, and
    // null throws NullPointerException on the first getter unless the parent call already failed.
    // activePosology, activeConsultResponse and activeStop are not copied, so this entry keeps its
    // own. Every other value is shared by reference, for example the same Date object for endDate.
    @Override
    public void map(final Object from) {
        super.map(from);
        this.setMedicationUse(((FXDeprecatedMedicationEntry) from).getMedicationUse());
        this.setTemporality(((FXDeprecatedMedicationEntry) from).getTemporality());
        this.setValidationStatus(((FXDeprecatedMedicationEntry) from).getValidationStatus());
        this.setEndDate(((FXDeprecatedMedicationEntry) from).getEndDate());
        this.setNbrPackages(((FXDeprecatedMedicationEntry) from).getNbrPackages());
        this.setPrintout(((FXDeprecatedMedicationEntry) from).getPrintout());
        this.setEndDateMask(((FXDeprecatedMedicationEntry) from).getEndDateMask());
        this.setReimbursementCode(((FXDeprecatedMedicationEntry) from).getReimbursementCode());
        this.setInstructionsReimbursement(((FXDeprecatedMedicationEntry) from).getInstructionsReimbursement());
        this.setPrescriptionText(((FXDeprecatedMedicationEntry) from).getPrescriptionText());
        this.setDt(((FXDeprecatedMedicationEntry) from).getDt());
        this.setFinish(((FXDeprecatedMedicationEntry) from).getFinish());
        this.setNumber(((FXDeprecatedMedicationEntry) from).getNumber());
        this.setPeriod(((FXDeprecatedMedicationEntry) from).getPeriod());
        this.setInferredMedicationStatus(((FXDeprecatedMedicationEntry) from).getInferredMedicationStatus());
        this.setInferredStatus(((FXDeprecatedMedicationEntry) from).getInferredStatus());
        this.setCanPushToVitalink(((FXDeprecatedMedicationEntry) from).getCanPushToVitalink());
        this.setGalenicForm(((FXDeprecatedMedicationEntry) from).getGalenicForm());
        this.setNarcotic(((FXDeprecatedMedicationEntry) from).getNarcotic());
    }

    // Every call throws UnsupportedOperationException, so this class never builds a copy itself.
    // Its values are copied by cloneNested into an instance that already exists.
    @Override
    public FXDeprecatedMedicationEntry clone() {
        throw new UnsupportedOperationException();
    }

    // Fills clone, which must be an FXDeprecatedMedicationEntry or the cast throws
    // ClassCastException, after the parent has filled its own part. Plain values go across by
    // reference, so the copy and this entry share one Date object for endDate and one Integer for
    // nbrPackages.
    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        final FXDeprecatedMedicationEntry typedClone = (FXDeprecatedMedicationEntry) clone;
        typedClone.setMedicationUse(getMedicationUse());
        typedClone.setTemporality(getTemporality());
        typedClone.setValidationStatus(getValidationStatus());
        typedClone.setEndDate(getEndDate());
        typedClone.setNbrPackages(getNbrPackages());
        typedClone.setPrintout(getPrintout());
        typedClone.setEndDateMask(getEndDateMask());
        typedClone.setReimbursementCode(getReimbursementCode());
        typedClone.setInstructionsReimbursement(getInstructionsReimbursement());
        typedClone.setPrescriptionText(getPrescriptionText());
        typedClone.setDt(getDt());
        typedClone.setFinish(getFinish());
        typedClone.setNumber(getNumber());
        typedClone.setPeriod(getPeriod());
        typedClone.setInferredMedicationStatus(getInferredMedicationStatus());
        typedClone.setInferredStatus(getInferredStatus());
        typedClone.setCanPushToVitalink(getCanPushToVitalink());
        typedClone.setGalenicForm(getGalenicForm());
        typedClone.setNarcotic(getNarcotic());
        // Unlike the plain values, the three nested objects are copied with their own clone, so
        // edits to the copy's posology, consult response or stop do not reach this entry. When one
        // of them is null here, its setter is skipped and the copy keeps the value it already had,
        // which is null if nothing has set it yet.
        final FXPosology activePosology = getActivePosology();
        if (activePosology != null) {
            final FXPosology activePosologyClone = activePosology.clone();
            typedClone.setActivePosology(activePosologyClone);
        }
        final FXChapterIVConsultResponse activeConsultResponse = getActiveConsultResponse();
        if (activeConsultResponse != null) {
            final FXChapterIVConsultResponse activeConsultResponseClone = activeConsultResponse.clone();
            typedClone.setActiveConsultResponse(activeConsultResponseClone);
        }
        final FXMedicationStop activeStop = getActiveStop();
        if (activeStop != null) {
            final FXMedicationStop activeStopClone = activeStop.clone();
            typedClone.setActiveStop(activeStopClone);
        }
    }

    // Calls only the visitor's method for deprecated medication entries and does not descend into
    // nested items.
    @Override
    public <T> T accept(final Visitor<T> visitor) {
        return visitor.visitDeprecatedMedicationEntry(this);
    }

    // Visits this entry first. A null result stops the walk, so nested items are visited only when
    // the visitor returns a value. The method always returns the result for this entry, never a
    // result from a nested visit.
    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        final T result = visitor.visitDeprecatedMedicationEntry(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    // Adds nothing of its own. activePosology, activeConsultResponse and activeStop are not
    // visited here; only what the parent visits is reached.
    @Override
    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    // Builds on the parent's text by replacing its final ] with a comma, then appends this class's
    // fields and a closing ]. For example, a parent text of Item[id=5] becomes Item[id=5,
    // temporality=…]. If the parent text does not end in ], nothing is replaced and the fields
    // follow with no comma. The free-text values, such as medicationUse, prescriptionText, period
    // and galenicForm, are left out here; toFullString includes them.
    @Override
    public String toString() {
        return super.toString().replaceAll("]$", ",") + " temporality=" + getTemporality() + ", validationStatus="
                + getValidationStatus() + ", endDate=" + getEndDate() + ", nbrPackages=" + getNbrPackages()
                + ", printout=" + getPrintout() + ", endDateMask=" + getEndDateMask() + ", activePosology="
                + getActivePosology() + ", finish=" + getFinish() + ", number=" + getNumber()
                + ", activeConsultResponse=" + getActiveConsultResponse() + ", activeStop=" + getActiveStop()
                + ", inferredMedicationStatus=" + getInferredMedicationStatus() + ", inferredStatus="
                + getInferredStatus() + ", canPushToVitalink=" + getCanPushToVitalink() + ", narcotic=" + getNarcotic()
                + "]";
    }

    // Splices the text the same way as toString but lists every value, including the free text.
    // The nested posology, consult response and stop are printed through their types' static
    // toFullString helpers rather than their own toString.
    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",") + " medicationUse=" + getMedicationUse() + ", temporality="
                + getTemporality() + ", validationStatus=" + getValidationStatus() + ", endDate=" + getEndDate()
                + ", nbrPackages=" + getNbrPackages() + ", printout=" + getPrintout() + ", endDateMask="
                + getEndDateMask() + ", reimbursementCode=" + getReimbursementCode() + ", instructionsReimbursement="
                + getInstructionsReimbursement() + ", prescriptionText=" + getPrescriptionText() + ", activePosology="
                + FXPosology.toFullString(getActivePosology()) + ", dt=" + getDt() + ", finish=" + getFinish()
                + ", number=" + getNumber() + ", period=" + getPeriod() + ", activeConsultResponse="
                + FXChapterIVConsultResponse.toFullString(getActiveConsultResponse()) + ", activeStop="
                + FXMedicationStop.toFullString(getActiveStop()) + ", inferredMedicationStatus="
                + getInferredMedicationStatus() + ", inferredStatus=" + getInferredStatus() + ", canPushToVitalink="
                + getCanPushToVitalink() + ", galenicForm=" + getGalenicForm() + ", narcotic=" + getNarcotic() + "]";
    }
}
