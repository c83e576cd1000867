/*
 * Holds one medication line of a patient record as a JPA entity, an XML and JSON element, and a
 * set of JavaFX properties that a form can bind to, all backed by the same property objects. Each
 * getter reads its property and each setter writes it, so a bound UI control and the persistence
 * or marshalling layer see the same value. The rest of the class copies, compares, clones and
 * walks that state. map and mapTransient copy values from another entry, and clone deep-copies
 * through cloneNested. mapServerGeneratedNested, the visitor methods and the buildLinkIDs and
 * buildLinkReplacementTuples pair all recurse into the same five nested objects in the same order.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.dto.IMedication;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.IMedicationStop;
import be.seldetor.emr.dto.IMedicationTreatment;
import be.seldetor.emr.dto.IPosology;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;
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

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

/**
 * Mapping annotations sit on the getters, not the fields, so persistence reads and writes through
 * the getters and setters. Every stored value passes through a JavaFX property, and every change
 * fires its listeners.
 */
@Entity
@Table(name = "MedicationEntry")
@XmlRootElement(name = "MedicationEntry")
@XmlType(name = "MedicationEntry")
@JsonTypeName("MedicationEntry")
@NamedQueries({
        // All three queries use select distinct, so an entry that a join would otherwise repeat
        // comes back once. findByIds and findByLocalIds take a collection parameter for the in
        // clause.
        @NamedQuery(name = "FXMedicationEntry.findById", query = "select distinct e from FXMedicationEntry e where e.id = :id"),
        @NamedQuery(name = "FXMedicationEntry.findByIds", query = "select distinct e from FXMedicationEntry e where e.id in (:ids)"),
        @NamedQuery(name = "FXMedicationEntry.findByLocalIds", query = "select distinct e from FXMedicationEntry e where e.localId in (:localIds)")
})
public class FXMedicationEntry extends FXSubContactItem implements IMedicationEntry {

    // Each property is built with this entry as its bean and the getter's name, so a listener can
    // tell which entry and which field changed. Object properties start at null and boolean
    // properties start at false.
    private final SimpleObjectProperty<FXMedication> medication = new SimpleObjectProperty<>(this, "medication");
    private final SimpleObjectProperty<FXMedication> deliveredMedication = new SimpleObjectProperty<>(this, "deliveredMedication");
    private final SimpleObjectProperty<TemporalityType> temporality = new SimpleObjectProperty<>(this, "temporality");
    // Plain list that getMedicationStops hands out and that the persistence layer fills. The
    // observable property below wraps this same list instead of copying it.
    private List<FXMedicationStop> medicationStopsValue = new ArrayList<>();
    // Observable view over medicationStopsValue. FXCollections.observableList wraps the given
    // list, so an edit made through this property changes the persisted list too. An edit made
    // straight on the raw list fires no list listeners.
    private final SimpleListProperty<FXMedicationStop> medicationStops = new SimpleListProperty<>(this, "medicationStops", FXCollections.observableList(medicationStopsValue));
    private final SimpleObjectProperty<FXPosology> posology = new SimpleObjectProperty<>(this, "posology");
    private final SimpleObjectProperty<FXChapterIVConsultResponse> activeConsultResponse = new SimpleObjectProperty<>(this, "activeConsultResponse");
    private final SimpleBooleanProperty canPushToVitalink = new SimpleBooleanProperty(this, "canPushToVitalink");
    private final SimpleBooleanProperty disableVitalinkSync = new SimpleBooleanProperty(this, "disableVitalinkSync");
    // Starts as an empty string rather than null, so a new entry compares equal to another new
    // entry in hasChanged.
    private final SimpleStringProperty vitalinkUri = new SimpleStringProperty(this, "vitalinkUri", "");
    private final SimpleObjectProperty<FXMedicationTreatment> medicationTreatment = new SimpleObjectProperty<>(this, "medicationTreatment");
    private final SimpleObjectProperty<Date> endDate = new SimpleObjectProperty<>(this, "endDate");
    private final SimpleObjectProperty<DateMaskEnum> endDateMask = new SimpleObjectProperty<>(this, "endDateMask");
    private final SimpleObjectProperty<Date> newPrescriptionDate = new SimpleObjectProperty<>(this, "newPrescriptionDate");
    // The three free-text conditions and instructions start empty rather than null, so they count
    // as present under the @Size checks on their getters.
    private final SimpleStringProperty beginCondition = new SimpleStringProperty(this, "beginCondition", "");
    private final SimpleStringProperty endCondition = new SimpleStringProperty(this, "endCondition", "");
    private final SimpleStringProperty instructionsPatient = new SimpleStringProperty(this, "instructionsPatient", "");
    private final SimpleBooleanProperty substitutable = new SimpleBooleanProperty(this, "substitutable");
    private final SimpleObjectProperty<AdministrationRoute> administrationRoute = new SimpleObjectProperty<>(this, "administrationRoute");
    // Stored id of the route. The transient administrationRoute object sits beside it, and nothing
    // in this class derives one from the other.
    private final SimpleObjectProperty<Long> administrationRouteId = new SimpleObjectProperty<>(this, "administrationRouteId");
    private final SimpleStringProperty medicationUse = new SimpleStringProperty(this, "medicationUse", "");
    private final SimpleStringProperty instructionsReimbursement = new SimpleStringProperty(this, "instructionsReimbursement", "");
    // Unlike the other string properties, this one has no initial value and starts at null.
    private final SimpleStringProperty instructionsReimbursementCode = new SimpleStringProperty(this, "instructionsReimbursementCode");
    // Kept as Integer rather than int so that "not entered" (null) differs from a count. Bean
    // validation skips null for the @Min and @Max checks on the getter.
    private final SimpleObjectProperty<Integer> nbrPackages = new SimpleObjectProperty<>(this, "nbrPackages");
    private final SimpleBooleanProperty seperatePrescription = new SimpleBooleanProperty(this, "seperatePrescription");
    // Boxed Boolean, so it has three states: true, false and null for unset. hasChanged compares
    // it with a null-safe equals.
    private final SimpleObjectProperty<Boolean> oneShot = new SimpleObjectProperty<>(this, "oneShot");
    private final SimpleObjectProperty<FXMedicationMonitoringResponse> monitoringResponse = new SimpleObjectProperty<>(this, "monitoringResponse");
    private final SimpleObjectProperty<Date> treatmentStartDate = new SimpleObjectProperty<>(this, "treatmentStartDate");
    private final SimpleObjectProperty<DateMaskEnum> treatmentStartDateMask = new SimpleObjectProperty<>(this, "treatmentStartDateMask");
    private final SimpleObjectProperty<Long> treatmentPreviousEntryOrigId = new SimpleObjectProperty<>(this, "treatmentPreviousEntryOrigId");
    private final SimpleObjectProperty<Long> treatmentPreviousEntryLocalOrigId = new SimpleObjectProperty<>(this, "treatmentPreviousEntryLocalOrigId");
    // Explicitly starts at false, matching the non-null column on its getter.
    private final SimpleBooleanProperty repeatMedication = new SimpleBooleanProperty(this, "repeatMedication", false);
    private final SimpleObjectProperty<Date> lastPrescriptionDate = new SimpleObjectProperty<>(this, "lastPrescriptionDate");

    // Required twice: validation in the view group rejects null before saving, and the column is
    // declared non-nullable.
    @Override
    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    @Column(nullable = false)
    @XmlElement
    public TemporalityType getTemporality() {
      return temporality.getValue();
    }

    public void setTemporality(final TemporalityType temporality) {
      this.temporality.setValue(temporality);
    }

    public SimpleObjectProperty<TemporalityType> temporalityProperty() {
      return temporality;
    }

    // Transient, so this flag is never stored in the entry's table. @XmlElement still puts it on
    // the wire, so it travels only through marshalling and mapTransient.
    @Override
    @Transient
    @XmlElement
    public boolean getCanPushToVitalink() { return canPushToVitalink.get();
    }

    public void setCanPushToVitalink(final boolean canPushToVitalink) {
      this.canPushToVitalink.set(canPushToVitalink);
    }

    public SimpleBooleanProperty canPushToVitalinkProperty() {
      return canPushToVitalink;
    }

    @Override
    @Transient
    @XmlElement
    public boolean getDisableVitalinkSync() { return disableVitalinkSync.get(); }

    public void setDisableVitalinkSync(final boolean disableVitalinkSync) {
      this.disableVitalinkSync.set(disableVitalinkSync);
    }

    public SimpleBooleanProperty disableVitalinkSyncProperty() {
      return disableVitalinkSync;
    }

    // Length is checked only when validation runs for the view group. The 255 limit applies only
    // there, not at the setter.
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getVitalinkUri() { return vitalinkUri.getValue(); }

    public void setVitalinkUri(final String vitalinkUri) {
      this.vitalinkUri.setValue(vitalinkUri);
    }

    public SimpleStringProperty vitalinkUriProperty() {
      return vitalinkUri;
    }

    @Override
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
    @Column
    @XmlElement
    public DateMaskEnum getEndDateMask() {
      return endDateMask.getValue();
    }

    public void setEndDateMask(final DateMaskEnum endDateMask) {
      this.endDateMask.setValue(endDateMask);
    }

    public SimpleObjectProperty<DateMaskEnum> endDateMaskProperty() {
      return endDateMask;
    }

    // The DATE temporal type keeps only the calendar day. A time of day set here will not survive
    // a save and reload.
    @Override
    @Temporal(TemporalType.DATE)
    @Column
    @XmlElement
    public Date getNewPrescriptionDate() {
      return newPrescriptionDate.getValue();
    }

    public void setNewPrescriptionDate(final Date newPrescriptionDate) {
      this.newPrescriptionDate.setValue(newPrescriptionDate);
    }

    public SimpleObjectProperty<Date> newPrescriptionDateProperty() {
      return newPrescriptionDate;
    }

    // Stored as a large object, yet the view group still caps it at 320 characters. The limit
    // comes from validation, not from the column.
    @Override
    @Lob
    @Size(groups = ViewGroup.class, message = "validation.error.medicationscheme.fieldlength", max = 320)
    @Column
    @XmlElement
    public String getBeginCondition() {
      return beginCondition.getValue();
    }

    public void setBeginCondition(final String beginCondition) {
      this.beginCondition.setValue(beginCondition);
    }

    public SimpleStringProperty beginConditionProperty() {
      return beginCondition;
    }

    @Override
    @Lob
    @Size(groups = ViewGroup.class, message = "validation.error.medicationscheme.fieldlength", max = 320)
    @Column
    @XmlElement
    public String getEndCondition() {
      return endCondition.getValue();
    }

    public void setEndCondition(final String endCondition) {
      this.endCondition.setValue(endCondition);
    }

    public SimpleStringProperty endConditionProperty() {
      return endCondition;
    }

    @Override
    @Lob
    @Size(groups = ViewGroup.class, message = "validation.error.medicationscheme.fieldlength", max = 320)
    @Column
    @XmlElement
    public String getInstructionsPatient() {
      return instructionsPatient.getValue();
    }

    public void setInstructionsPatient(final String instructionsPatient) {
      this.instructionsPatient.setValue(instructionsPatient);
    }

    public SimpleStringProperty instructionsPatientProperty() {
      return instructionsPatient;
    }

    // A primitive boolean on a non-null column, so an unset value is stored as false and never as
    // null.
    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getSubstitutable() {
      return substitutable.get();
    }

    public void setSubstitutable(final boolean substitutable) {
      this.substitutable.set(substitutable);
    }

    public SimpleBooleanProperty substitutableProperty() {
      return substitutable;
    }

    // Transient and marshalled: the full route object travels in XML and JSON, while only
    // administrationRouteId is stored.
    @Override
    @Transient
    @XmlElement
    public AdministrationRoute getAdministrationRoute() {
      return administrationRoute.getValue();
    }

    public void setAdministrationRoute(final AdministrationRoute administrationRoute) {
      this.administrationRoute.setValue(administrationRoute);
    }

    public SimpleObjectProperty<AdministrationRoute> administrationRouteProperty() {
      return administrationRoute;
    }

    // The reverse of administrationRoute: this id is stored but left out of XML. It also carries
    // no @Override, so it is not part of IMedicationEntry.
    @XmlTransient
    @Column
    public Long getAdministrationRouteId() {
      return administrationRouteId.getValue();
    }

    public void setAdministrationRouteId(final Long administrationRouteId) {
      this.administrationRouteId.setValue(administrationRouteId);
    }

    public SimpleObjectProperty<Long> administrationRouteIdProperty() {
      return administrationRouteId;
    }

    @Override
    @Lob
    @Size(groups = ViewGroup.class, message = "validation.error.medicationscheme.fieldlength", max = 320)
    @Column
    @XmlElement
    public String getMedicationUse() {
      return medicationUse.getValue();
    }

    public void setMedicationUse(final String medicationUse) {
      this.medicationUse.setValue(medicationUse);
    }

    public SimpleStringProperty medicationUseProperty() {
      return medicationUse;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getInstructionsReimbursement() {
      return instructionsReimbursement.getValue();
    }

    public void setInstructionsReimbursement(final String instructionsReimbursement) {
      this.instructionsReimbursement.setValue(instructionsReimbursement);
    }

    public SimpleStringProperty instructionsReimbursementProperty() {
      return instructionsReimbursement;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 50, message = "validation.error.fieldlength")
    public String getInstructionsReimbursementCode() {
        return instructionsReimbursementCode.getValue();
    }

    public void setInstructionsReimbursementCode(final String instructionsReimbursementCode) {
        this.instructionsReimbursementCode.setValue(instructionsReimbursementCode);
    }

    public SimpleStringProperty instructionsReimbursementCodeProperty() {
        return instructionsReimbursementCode;
    }

    // Accepted range is 1 to 10 packages inclusive, checked only in the view group. A value of 0
    // or 11 fails, and null passes.
    @Override
    @Max(groups = ViewGroup.class, message = "validation.error.incorrectnumber", value = 10L)
    @Min(groups = ViewGroup.class, message = "validation.error.incorrectnumber", value = 1L)
    @Column
    @XmlElement
    public Integer getNbrPackages() {
      return nbrPackages.getValue();
    }

    public void setNbrPackages(final Integer nbrPackages) {
      this.nbrPackages.setValue(nbrPackages);
    }

    public SimpleObjectProperty<Integer> nbrPackagesProperty() {
      return nbrPackages;
    }

    // Transient, so this value lives only in memory and in marshalled form. mapTransient carries
    // it across when an entry is refreshed.
    @Override
    @Transient
    @XmlElement
    public boolean getSeperatePrescription() {
      return seperatePrescription.get();
    }

    public void setSeperatePrescription(final boolean seperatePrescription) {
      this.seperatePrescription.set(seperatePrescription);
    }

    public SimpleBooleanProperty seperatePrescriptionProperty() {
      return seperatePrescription;
    }

    // Returns the boxed value as is, so a caller that unboxes it must handle null.
    @Override
    @Column
    @XmlElement
    public Boolean getOneShot() {
      return oneShot.getValue();
    }

    public void setOneShot(final Boolean oneShot) {
      this.oneShot.setValue(oneShot);
    }

    public SimpleObjectProperty<Boolean> oneShotProperty() {
      return oneShot;
    }

    @Override
    @Column
    @XmlElement
    public Date getTreatmentStartDate() {
      return treatmentStartDate.getValue();
    }

    public void setTreatmentStartDate(final Date treatmentStartDate) {
      this.treatmentStartDate.setValue(treatmentStartDate);
    }

    public SimpleObjectProperty<Date> treatmentStartDateProperty() {
      return treatmentStartDate;
    }

    @Override
    @Column
    @XmlElement
    public DateMaskEnum getTreatmentStartDateMask() {
      return treatmentStartDateMask.getValue();
    }

    public void setTreatmentStartDateMask(final DateMaskEnum treatmentStartDateMask) {
      this.treatmentStartDateMask.setValue(treatmentStartDateMask);
    }

    public SimpleObjectProperty<DateMaskEnum> treatmentStartDateMaskProperty() {
      return treatmentStartDateMask;
    }

    @Override
    @Column
    @XmlElement
    public Long getTreatmentPreviousEntryOrigId() {
      return treatmentPreviousEntryOrigId.getValue();
    }

    public void setTreatmentPreviousEntryOrigId(final Long treatmentPreviousEntryOrigId) {
      this.treatmentPreviousEntryOrigId.setValue(treatmentPreviousEntryOrigId);
    }

    public SimpleObjectProperty<Long> treatmentPreviousEntryOrigIdProperty() {
      return treatmentPreviousEntryOrigId;
    }

    @Override
    @Column
    @XmlElement
    public Long getTreatmentPreviousEntryLocalOrigId() {
      return treatmentPreviousEntryLocalOrigId.getValue();
    }

    public void setTreatmentPreviousEntryLocalOrigId(final Long treatmentPreviousEntryLocalOrigId) {
      this.treatmentPreviousEntryLocalOrigId.setValue(treatmentPreviousEntryLocalOrigId);
    }

    public SimpleObjectProperty<Long> treatmentPreviousEntryLocalOrigIdProperty() {
      return treatmentPreviousEntryLocalOrigId;
    }

    // Non-null column backed by a primitive, so false and "unset" are the same.
    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getRepeatMedication() {
      return repeatMedication.get();
    }

    public void setRepeatMedication(final boolean repeatMedication) {
      this.repeatMedication.set(repeatMedication);
    }

    public SimpleBooleanProperty repeatMedicationProperty() {
        return repeatMedication;
    }

    // Transient like the other marshalled-only fields. map and mapTransient both copy it.
    @Override
    @Transient
    @XmlElement
    public Date getLastPrescriptionDate() {
        return lastPrescriptionDate.getValue();
    }

    public void setLastPrescriptionDate(final Date lastPrescriptionDate) {
        this.lastPrescriptionDate.setValue(lastPrescriptionDate);
    }

    public SimpleObjectProperty<Date> lastPrescriptionDateProperty() {
      return lastPrescriptionDate;
    }

    // Required link to the prescribed product. The cascades cover merge, detach, persist and
    // refresh but not remove, so deleting an entry never deletes its medication.
    @Override
    @ManyToOne(optional = false, cascade = {CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST,
            CascadeType.REFRESH})
    @XmlElement(name = "medication")
    public FXMedication getMedication() {
      return medication.getValue();
    }

    public void setMedication(final FXMedication medication) {
      this.medication.setValue(medication);
    }

    public SimpleObjectProperty<FXMedication> medicationProperty() {
      return medication;
    }

    // Optional second link to a product of the same type, with the same cascades as medication. It
    // may stay null.
    @Override
    @ManyToOne(optional = true, cascade = {CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST,
            CascadeType.REFRESH})
    @XmlElement(name = "deliveredMedication")
    public FXMedication getDeliveredMedication() {
      return deliveredMedication.getValue();
    }

    public void setDeliveredMedication(final FXMedication deliveredMedication) {
      this.deliveredMedication.setValue(deliveredMedication);
    }

    public SimpleObjectProperty<FXMedication> deliveredMedicationProperty() {
      return deliveredMedication;
    }

    // Returns the backing list itself, not the observable wrapper. Adding or removing here is
    // persisted, but the list property's listeners do not hear it.
    @Override
    @ManyToMany(cascade = {CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST, CascadeType.REFRESH})
    @XmlElement(name = "medicationStops")
    public List<FXMedicationStop> getMedicationStops() {
      return medicationStopsValue;
    }

    // Replaces both the raw list and the observable wrapper together, so the two keep referring to
    // the same list. The caller's list is adopted, not copied.
    public void setMedicationStops(final List<FXMedicationStop> medicationStops) {
      medicationStopsValue = medicationStops;
      this.medicationStops.setValue(FXCollections.observableList(medicationStops));
    }

    public SimpleListProperty<FXMedicationStop> medicationStopsProperty() {
      return medicationStops;
    }

    @Override
    @ManyToOne(optional = true, cascade = {CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST,
            CascadeType.REFRESH})
    @XmlElement(name = "posology")
    public FXPosology getPosology() {
      return posology.getValue();
    }

    public void setPosology(final FXPosology posology) {
      this.posology.setValue(posology);
    }

    public SimpleObjectProperty<FXPosology> posologyProperty() {
      return posology;
    }

    // Neither stored nor copied by map. Only mapTransient and cloneNested carry it over.
    @Override
    @Transient
    @XmlElement(name = "activeConsultResponse")
    public FXChapterIVConsultResponse getActiveConsultResponse() { return activeConsultResponse.getValue(); }

    public void setActiveConsultResponse(final FXChapterIVConsultResponse activeConsultResponse) {
      this.activeConsultResponse.setValue(activeConsultResponse);
    }

    public SimpleObjectProperty<FXChapterIVConsultResponse> activeConsultResponseProperty() {
      return activeConsultResponse;
    }

    // Required association, like medication. If it is null when saved, the non-optional mapping
    // rejects it.
    @Override
    @ManyToOne(optional = false, cascade = {CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST,
            CascadeType.REFRESH})
    @XmlElement(name = "medicationTreatment")
    public FXMedicationTreatment getMedicationTreatment() {
      return medicationTreatment.getValue();
    }

    public void setMedicationTreatment(final FXMedicationTreatment medicationTreatment) {
      this.medicationTreatment.setValue(medicationTreatment);
    }

    public SimpleObjectProperty<FXMedicationTreatment> medicationTreatmentProperty() {
      return medicationTreatment;
    }

    // Kept out of storage and XML, and marked NoPrint. It exists only in memory and never passes
    // through map or mapTransient.
    @Transient
    @XmlTransient
    @NoPrint
    public FXMedicationMonitoringResponse getMonitoringResponse() {
        return monitoringResponse.getValue();
    }

    public void setMonitoringResponse(final FXMedicationMonitoringResponse monitoringResponse) {
        this.monitoringResponse.setValue(monitoringResponse);
    }

    public SimpleObjectProperty<FXMedicationMonitoringResponse> monitoringResponseProperty() {
        return monitoringResponse;
    }

    // Copies the scalar fields from another entry after the superclass copies its own. The nested
    // associations (medication, deliveredMedication, medicationStops, posology,
    // medicationTreatment) and activeConsultResponse are left as they are on this entry.
    @Override
    public void map(final Object from) {
      super.map(from);

      // The argument is cast to FXMedicationEntry on every line, so any other type fails with a
      // ClassCastException after super.map has already run.
      setTemporality(((FXMedicationEntry)from).getTemporality());
      setCanPushToVitalink(((FXMedicationEntry)from).getCanPushToVitalink());
      setDisableVitalinkSync(((FXMedicationEntry)from).getDisableVitalinkSync());
      setVitalinkUri(((FXMedicationEntry)from).getVitalinkUri());
      setEndDate(((FXMedicationEntry)from).getEndDate());
      setEndDateMask(((FXMedicationEntry)from).getEndDateMask());
      setNewPrescriptionDate(((FXMedicationEntry)from).getNewPrescriptionDate());
      setBeginCondition(((FXMedicationEntry)from).getBeginCondition());
      setEndCondition(((FXMedicationEntry)from).getEndCondition());
      setInstructionsPatient(((FXMedicationEntry)from).getInstructionsPatient());
      setSubstitutable(((FXMedicationEntry)from).getSubstitutable());
      setAdministrationRoute(((FXMedicationEntry)from).getAdministrationRoute());
      setAdministrationRouteId(((FXMedicationEntry)from).getAdministrationRouteId());
      setMedicationUse(((FXMedicationEntry)from).getMedicationUse());
      setInstructionsReimbursement(((FXMedicationEntry)from).getInstructionsReimbursement());
      setInstructionsReimbursementCode(((FXMedicationEntry)from).getInstructionsReimbursementCode());
      setNbrPackages(((FXMedicationEntry)from).getNbrPackages());
      setSeperatePrescription(((FXMedicationEntry)from).getSeperatePrescription());
      setOneShot(((FXMedicationEntry)from).getOneShot());
      setTreatmentStartDate(((FXMedicationEntry)from).getTreatmentStartDate());
      setTreatmentStartDateMask(((FXMedicationEntry)from).getTreatmentStartDateMask());
      setTreatmentPreviousEntryOrigId(((FXMedicationEntry)from).getTreatmentPreviousEntryOrigId());
      setTreatmentPreviousEntryLocalOrigId(((FXMedicationEntry)from).getTreatmentPreviousEntryLocalOrigId());
      setRepeatMedication(((FXMedicationEntry)from).getRepeatMedication());
      setLastPrescriptionDate(((FXMedicationEntry)from).getLastPrescriptionDate());
    }

    // Copies only the transient fields that storage does not keep. This lets an entry reloaded
    // from the database get back its in-memory state from the copy that held it.
    @Override
    public void mapTransient(final Object from) {
      super.mapTransient(from);

      setCanPushToVitalink(((FXMedicationEntry)from).getCanPushToVitalink());
      setDisableVitalinkSync(((FXMedicationEntry)from).getDisableVitalinkSync());
      setAdministrationRoute(((FXMedicationEntry)from).getAdministrationRoute());
      setSeperatePrescription(((FXMedicationEntry)from).getSeperatePrescription());
      setLastPrescriptionDate(((FXMedicationEntry)from).getLastPrescriptionDate());
      setActiveConsultResponse(((FXMedicationEntry)from).getActiveConsultResponse());
    }

    // Builds an empty entry and lets cloneNested fill it, so subclass-aware copying stays in one
    // place.
    @Override
    public FXMedicationEntry clone() {
      FXMedicationEntry clone = new FXMedicationEntry();
      cloneNested(clone);
      return clone;
    }

    // Copies the scalars by reference, which works for immutable values such as strings and enums.
    // Date values are mutable, and the same Date objects are shared with the clone.
    @Override
    protected void cloneNested(final Object clone) {
      super.cloneNested(clone);

      FXMedicationEntry typedClone = (FXMedicationEntry) clone;
      typedClone.setTemporality(getTemporality());
      typedClone.setCanPushToVitalink(getCanPushToVitalink());
      typedClone.setDisableVitalinkSync(getDisableVitalinkSync());
      typedClone.setVitalinkUri(getVitalinkUri());
      typedClone.setEndDate(getEndDate());
      typedClone.setEndDateMask(getEndDateMask());
      typedClone.setNewPrescriptionDate(getNewPrescriptionDate());
      typedClone.setBeginCondition(getBeginCondition());
      typedClone.setEndCondition(getEndCondition());
      typedClone.setInstructionsPatient(getInstructionsPatient());
      typedClone.setSubstitutable(getSubstitutable());
      typedClone.setAdministrationRoute(getAdministrationRoute());
      typedClone.setAdministrationRouteId(getAdministrationRouteId());
      typedClone.setMedicationUse(getMedicationUse());
      typedClone.setInstructionsReimbursement(getInstructionsReimbursement());
      typedClone.setInstructionsReimbursementCode(getInstructionsReimbursementCode());
      typedClone.setNbrPackages(getNbrPackages());
      typedClone.setSeperatePrescription(getSeperatePrescription());
      typedClone.setOneShot(getOneShot());
      typedClone.setTreatmentStartDate(getTreatmentStartDate());
      typedClone.setTreatmentStartDateMask(getTreatmentStartDateMask());
      typedClone.setTreatmentPreviousEntryOrigId(getTreatmentPreviousEntryOrigId());
      typedClone.setTreatmentPreviousEntryLocalOrigId(getTreatmentPreviousEntryLocalOrigId());
      typedClone.setRepeatMedication(getRepeatMedication());
      typedClone.setLastPrescriptionDate(getLastPrescriptionDate());

      // Each non-null association is cloned rather than shared, so editing the clone's medication
      // leaves the original untouched. A null association is left at the clone's default null.
      FXMedication medication = getMedication();
      if (medication != null) {
        FXMedication medicationClone = medication.clone();
        typedClone.setMedication(medicationClone);
      }

      FXMedication deliveredMedication = getDeliveredMedication();
      if (deliveredMedication != null) {
        FXMedication deliveredMedicationClone = deliveredMedication.clone();
        typedClone.setDeliveredMedication(deliveredMedicationClone);
      }

      // Builds a fresh list of cloned stops in the same order and installs it with
      // setMedicationStops, so the clone's list property and raw list never alias the original's.
      List<FXMedicationStop> medicationStops = getMedicationStops();
      List<FXMedicationStop> medicationStopsClone = new ArrayList<>(medicationStops.size());
      for (FXMedicationStop value : medicationStops) {
        FXMedicationStop valueClone = value.clone();
        medicationStopsClone.add(valueClone);
      }
      typedClone.setMedicationStops(medicationStopsClone);

      FXPosology posology = getPosology();
      if (posology != null) {
        FXPosology posologyClone = posology.clone();
        typedClone.setPosology(posologyClone);
      }

      FXChapterIVConsultResponse activeConsultResponse = getActiveConsultResponse();
      if (activeConsultResponse != null) {
          FXChapterIVConsultResponse activeConsultResponseClone = activeConsultResponse.clone();
          typedClone.setActiveConsultResponse(activeConsultResponseClone);
      }

      FXMedicationTreatment medicationTreatment = getMedicationTreatment();
      if (medicationTreatment != null) {
        FXMedicationTreatment medicationTreatmentClone = medicationTreatment.clone();
        typedClone.setMedicationTreatment(medicationTreatmentClone);
      }

      // Unlike the other nested objects, the monitoring response is shared by reference, not
      // cloned. A change to it is visible from both entries.
      typedClone.setMonitoringResponse(getMonitoringResponse());
    }

    // Walks this entry and the given one in parallel, passing each nested object its server-side
    // counterpart, so values generated on the server reach every level of the local tree.
    @Override
    public void mapServerGeneratedNested(final Object from) {
      super.mapServerGeneratedNested(from);

      IMedication medicationFrom = ((IMedicationEntry)from).getMedication();
      FXMedication medication = getMedication();
      // Both sides must have the same shape: an association is null on both or set on both. These
      // asserts run only when assertions are enabled.
      assert (medicationFrom == null) == (medication == null);
      if (medication != null) {
        medication.mapServerGeneratedNested(medicationFrom);
      }

      IMedication deliveredMedicationFrom = ((IMedicationEntry)from).getDeliveredMedication();
      FXMedication deliveredMedication = getDeliveredMedication();
      assert (deliveredMedicationFrom == null) == (deliveredMedication == null);
      if (deliveredMedication != null) {
        deliveredMedication.mapServerGeneratedNested(deliveredMedicationFrom);
      }

      List<? extends IMedicationStop> medicationStopsFrom = ((IMedicationEntry) from).getMedicationStops();
      List<FXMedicationStop> medicationStops = getMedicationStops();
      // Stops are paired by index, so the two lists must hold the same stops in the same order.
      // For example, local stop 2 receives the values of server stop 2.
      assert medicationStopsFrom.size() == medicationStops.size();
      for (int i = 0; i < medicationStops.size(); i++) {
        medicationStops.get(i).mapServerGeneratedNested(medicationStopsFrom.get(i));
      }

      IPosology posologyFrom = ((IMedicationEntry)from).getPosology();
      FXPosology posology = getPosology();
      assert (posologyFrom == null) == (posology == null);
      if (posology != null) {
        posology.mapServerGeneratedNested(posologyFrom);
      }

      IMedicationTreatment medicationTreatmentFrom = ((IMedicationEntry)from).getMedicationTreatment();
      FXMedicationTreatment medicationTreatment = getMedicationTreatment();
      assert (medicationTreatmentFrom == null) == (medicationTreatment == null);
      if (medicationTreatment != null) {
        medicationTreatment.mapServerGeneratedNested(medicationTreatmentFrom);
      }
    }

    // Double dispatch: the visitor's medication-entry case handles this entry alone, without
    // visiting children.
    @Override
    public <T> T accept(final Visitor<T> visitor) {
      return visitor.visitMedicationEntry(this);
    }

    // A null result from the visitor stops the walk: children are visited only when the visitor
    // returns something for this entry.
    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
      T result = visitor.visitMedicationEntry(this);

      if (result != null) {
        acceptNestedInternal(visitor);
      }

      return result;
    }

    // Visits the superclass's children first, then medication, deliveredMedication, each stop in
    // list order, posology and medicationTreatment. activeConsultResponse and monitoringResponse
    // are not visited.
    @Override
    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
      super.acceptNestedInternal(visitor);

      IMedication medication = getMedication();
      if (medication != null) {
        medication.acceptNested(visitor);
      }

      IMedication deliveredMedication = getDeliveredMedication();
      if (deliveredMedication != null) {
        deliveredMedication.acceptNested(visitor);
      }

      List<? extends IMedicationStop> medicationStops = getMedicationStops();
      for (IMedicationStop value : medicationStops) {
        value.acceptNested(visitor);
      }

      IPosology posology = getPosology();
      if (posology != null) {
        posology.acceptNested(visitor);
      }

      IMedicationTreatment medicationTreatment = getMedicationTreatment();
      if (medicationTreatment != null) {
        medicationTreatment.acceptNested(visitor);
      }
    }

    // Asks every nested object to build its own link ids, in the same order as the visitor walk. A
    // null association is skipped.
    @Override
    public void buildLinkIDs() {
      super.buildLinkIDs();

      FXMedication medication = getMedication();
      if (medication != null) {
        medication.buildLinkIDs();
      }

      FXMedication deliveredMedication = getDeliveredMedication();
      if (deliveredMedication != null) {
        deliveredMedication.buildLinkIDs();
      }

      for (FXMedicationStop value : getMedicationStops()) {
        value.buildLinkIDs();
      }

      FXPosology posology = getPosology();
      if (posology != null) {
        posology.buildLinkIDs();
      }

      FXMedicationTreatment medicationTreatment = getMedicationTreatment();
      if (medicationTreatment != null) {
        medicationTreatment.buildLinkIDs();
      }
    }

    // Builds a dotted path for each nested object so that each link replacement is recorded under
    // the location where it applies.
    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
      super.buildLinkIDs(path, linkReplacementTuples);

      // A null path means this entry is the root. For example, null gives "medication", and a
      // parent path of "items" gives "items.medication".
      String medicationPath = path == null ? "medication" : path + ".medication";
      FXMedication medication = getMedication();
      if (medication != null) {
        medication.buildLinkIDs(medicationPath, linkReplacementTuples);
      }

      String deliveredMedicationPath = path == null ? "deliveredMedication" : path + ".deliveredMedication";
      FXMedication deliveredMedication = getDeliveredMedication();
      if (deliveredMedication != null) {
        deliveredMedication.buildLinkIDs(deliveredMedicationPath, linkReplacementTuples);
      }

      String medicationStopsPath = path == null ? "medicationStops" : path + ".medicationStops";
      List<FXMedicationStop> medicationStops = getMedicationStops();
      for (int i = 0; i < medicationStops.size(); i++) {
        // List elements take their index after a '#'. At the root, the first stop is
        // "medicationStops#0" and the third is "medicationStops#2".
        medicationStops.get(i).buildLinkIDs(medicationStopsPath + "#" + i, linkReplacementTuples);
      }

      String posologyPath = path == null ? "posology" : path + ".posology";
      FXPosology posology = getPosology();
      if (posology != null) {
        posology.buildLinkIDs(posologyPath, linkReplacementTuples);
      }

      String medicationTreatmentPath = path == null ? "medicationTreatment" : path + ".medicationTreatment";
      FXMedicationTreatment medicationTreatment = getMedicationTreatment();
      if (medicationTreatment != null) {
        medicationTreatment.buildLinkIDs(medicationTreatmentPath, linkReplacementTuples);
      }
    }

    // Uses the same path scheme as buildLinkIDs but adds entries to one shared flat list, which
    // every level appends to in turn.
    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
      super.buildLinkReplacementTuples(path, linkReplacementTuples);

      String medicationPath = path == null ? "medication" : path + ".medication";
      FXMedication medication = getMedication();
      if (medication != null) {
        medication.buildLinkReplacementTuples(medicationPath, linkReplacementTuples);
      }

      String deliveredMedicationPath = path == null ? "deliveredMedication" : path + ".deliveredMedication";
      FXMedication deliveredMedication = getDeliveredMedication();
      if (deliveredMedication != null) {
        deliveredMedication.buildLinkReplacementTuples(deliveredMedicationPath, linkReplacementTuples);
      }

      String medicationStopsPath = path == null ? "medicationStops" : path + ".medicationStops";
      List<FXMedicationStop> medicationStops = getMedicationStops();
      for (int i = 0; i < medicationStops.size(); i++) {
        medicationStops.get(i).buildLinkReplacementTuples(medicationStopsPath + "#" + i, linkReplacementTuples);
      }

      String posologyPath = path == null ? "posology" : path + ".posology";
      FXPosology posology = getPosology();
      if (posology != null) {
        posology.buildLinkReplacementTuples(posologyPath, linkReplacementTuples);
      }

      String medicationTreatmentPath = path == null ? "medicationTreatment" : path + ".medicationTreatment";
      FXMedicationTreatment medicationTreatment = getMedicationTreatment();
      if (medicationTreatment != null) {
        medicationTreatment.buildLinkReplacementTuples(medicationTreatmentPath, linkReplacementTuples);
      }

      // Returns the list it was given, now filled by the superclass and by every nested object.
      return linkReplacementTuples;
    }

    // Reports whether any stored scalar differs from the given entry. Transient fields and nested
    // associations are not compared at this level.
    @Override
    public boolean hasChanged(final Object object) {
      // Returns as soon as the superclass finds a difference, so the checks below are skipped.
      if (super.hasChanged(object)) {
        return true;
      }

      boolean changed = false;

      // The argument must be an FXMedicationEntry. The cast fails only after the superclass check
      // has passed.
      FXMedicationEntry typedObject = (FXMedicationEntry)object;

      // Null-safe comparison: null and null count as unchanged, and null against a value counts as
      // changed. For example, an endDate that is null here but set on the other entry sets changed
      // to true.
      changed |= getTemporality() == null ? typedObject.getTemporality() != null : !getTemporality().equals(typedObject.getTemporality());
      changed |= getVitalinkUri() == null ? typedObject.getVitalinkUri() != null : !getVitalinkUri().equals(typedObject.getVitalinkUri());
      changed |= getEndDate() == null ? typedObject.getEndDate() != null : !getEndDate().equals(typedObject.getEndDate());
      changed |= getEndDateMask() == null ? typedObject.getEndDateMask() != null : !getEndDateMask().equals(typedObject.getEndDateMask());
      changed |= getNewPrescriptionDate() == null ? typedObject.getNewPrescriptionDate() != null : !getNewPrescriptionDate().equals(typedObject.getNewPrescriptionDate());
      changed |= getBeginCondition() == null ? typedObject.getBeginCondition() != null : !getBeginCondition().equals(typedObject.getBeginCondition());
      changed |= getEndCondition() == null ? typedObject.getEndCondition() != null : !getEndCondition().equals(typedObject.getEndCondition());
      changed |= getInstructionsPatient() == null ? typedObject.getInstructionsPatient() != null : !getInstructionsPatient().equals(typedObject.getInstructionsPatient());
      // Primitive booleans are compared directly, since they cannot be null.
      changed |= getSubstitutable() != typedObject.getSubstitutable();
      changed |= getAdministrationRouteId() == null ? typedObject.getAdministrationRouteId() != null : !getAdministrationRouteId().equals(typedObject.getAdministrationRouteId());
      changed |= getMedicationUse() == null ? typedObject.getMedicationUse() != null : !getMedicationUse().equals(typedObject.getMedicationUse());
      changed |= getInstructionsReimbursement() == null ? typedObject.getInstructionsReimbursement() != null : !getInstructionsReimbursement().equals(typedObject.getInstructionsReimbursement());
      changed |= getNbrPackages() == null ? typedObject.getNbrPackages() != null : !getNbrPackages().equals(typedObject.getNbrPackages());
      changed |= getOneShot() == null ? typedObject.getOneShot() != null : !getOneShot().equals(typedObject.getOneShot());
      changed |= getTreatmentStartDate() == null ? typedObject.getTreatmentStartDate() != null : !getTreatmentStartDate().equals(typedObject.getTreatmentStartDate());
      changed |= getTreatmentStartDateMask() == null ? typedObject.getTreatmentStartDateMask() != null : !getTreatmentStartDateMask().equals(typedObject.getTreatmentStartDateMask());
      changed |= getTreatmentPreviousEntryOrigId() == null ? typedObject.getTreatmentPreviousEntryOrigId() != null : !getTreatmentPreviousEntryOrigId().equals(typedObject.getTreatmentPreviousEntryOrigId());
      changed |= getTreatmentPreviousEntryLocalOrigId() == null ? typedObject.getTreatmentPreviousEntryLocalOrigId() != null : !getTreatmentPreviousEntryLocalOrigId().equals(typedObject.getTreatmentPreviousEntryLocalOrigId());
      changed |= getRepeatMedication() != typedObject.getRepeatMedication();

      return changed;
    }

    // Short form that leaves out the long text fields.
    @Override
    public String toString() {
      // The regex strips a trailing ']' from the superclass's string and turns it into ','. The
      // fields are appended and a new ']' closes the list. For example, "X[id=1]" becomes "X[id=1,
      // medication=...]". If the superclass string does not end in ']', nothing is replaced.
      return super.toString().replaceAll("]$", ",") + " medication=" + getMedication() + ", deliveredMedication=" + getDeliveredMedication() + ", temporality=" + getTemporality() + ", medicationStops=" + getMedicationStops() + ", posology=" + getPosology() + ", activeConsultResponse=" + getActiveConsultResponse() + ", canPushToVitalink=" + getCanPushToVitalink() + ", disableVitalinkSync=" + getDisableVitalinkSync() + ", medicationTreatment=" + getMedicationTreatment() + ", endDate=" + getEndDate() + ", endDateMask=" + getEndDateMask() + ", newPrescriptionDate=" + getNewPrescriptionDate() + ", substitutable=" + getSubstitutable() + ", administrationRoute=" + getAdministrationRoute() + ", administrationRouteId=" + getAdministrationRouteId() + ", nbrPackages=" + getNbrPackages() + ", seperatePrescription=" + getSeperatePrescription() + ", oneShot=" + getOneShot() + ", treatmentStartDate=" + getTreatmentStartDate() + ", treatmentStartDateMask=" + getTreatmentStartDateMask() + ", treatmentPreviousEntryOrigId=" + getTreatmentPreviousEntryOrigId() + ", treatmentPreviousEntryLocalOrigId=" + getTreatmentPreviousEntryLocalOrigId() + ", repeatMedication=" + getRepeatMedication() + ", lastPrescriptionDate=" + getLastPrescriptionDate() + "]";
    }

    // Long form: it adds the text fields and prints nested objects through their types' static
    // toFullString helpers.
    @Override
    public String toFullString() {
      // Uses the same ']' to ',' splice as toString. Nested values go through static helpers that
      // take the object or list as an argument, so a null association is passed to the helper
      // instead of being dereferenced here.
      return super.toFullString().replaceAll("]$", ",") + " medication=" + FXMedication.toFullString(getMedication()) + ", deliveredMedication=" + FXMedication.toFullString(getDeliveredMedication()) + ", temporality=" + getTemporality() + ", medicationStops=" + FXMedicationStop.toFullString(getMedicationStops()) + ", posology=" + FXPosology.toFullString(getPosology()) + ", activeConsultResponse=" + FXChapterIVConsultResponse.toFullString(getActiveConsultResponse()) + ", canPushToVitalink=" + getCanPushToVitalink() + ", disableVitalinkSync=" + getDisableVitalinkSync() + ", vitalinkUri=" + getVitalinkUri() + ", medicationTreatment=" + FXMedicationTreatment.toFullString(getMedicationTreatment()) + ", endDate=" + getEndDate() + ", endDateMask=" + getEndDateMask() + ", newPrescriptionDate=" + getNewPrescriptionDate() + ", beginCondition=" + getBeginCondition() + ", endCondition=" + getEndCondition() + ", instructionsPatient=" + getInstructionsPatient() + ", substitutable=" + getSubstitutable() + ", administrationRoute=" + getAdministrationRoute() + ", administrationRouteId=" + getAdministrationRouteId() + ", medicationUse=" + getMedicationUse() + ", instructionsReimbursement=" + getInstructionsReimbursement() + ", nbrPackages=" + getNbrPackages() + ", seperatePrescription=" + getSeperatePrescription() + ", oneShot=" + getOneShot() + ", treatmentStartDate=" + getTreatmentStartDate() + ", treatmentStartDateMask=" + getTreatmentStartDateMask() + ", treatmentPreviousEntryOrigId=" + getTreatmentPreviousEntryOrigId() + ", treatmentPreviousEntryLocalOrigId=" + getTreatmentPreviousEntryLocalOrigId() + ", repeatMedication=" + getRepeatMedication() + ", lastPrescriptionDate=" + getLastPrescriptionDate() + "]";
    }

}
