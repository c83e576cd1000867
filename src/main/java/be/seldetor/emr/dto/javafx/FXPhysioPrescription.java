/*
 * Holds one prescription record as a set of JavaFX observable properties, so that UI controls can
 * bind to each value while JAXB and Jackson read and write the same values through the annotated
 * getters. Each value has a getter, a setter and a property accessor that all work on one property
 * object. The linked approach and letter are left out of XML and travel as two numeric IDs, which
 * buildLinkIDs fills in from the linked objects. map and cloneNested copy the plain values one by
 * one, and cloneNested also deep-copies the two persons. The visitor methods and the two string
 * methods chain to the superclass first and then add this level's part.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.ApplicationType;
import be.seldetor.emr.common.enums.medical.PrescriptionStatusAtIO;
import be.seldetor.emr.common.enums.medical.RecurrenceUnitType;
import be.seldetor.emr.dto.IPhysioPrescription;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Transient;
import jakarta.validation.Valid;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotNull;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * The XML root element, the XML type and the Jackson subtype name are all the same string, so a
 * payload names this type the same way in XML and in JSON.
 */
@XmlRootElement(name = "PhysioPrescription")
@XmlType(name = "PhysioPrescription")
@JsonTypeName(value = "PhysioPrescription")
public class FXPhysioPrescription extends FXCodedPatientRecordItem implements
    IPhysioPrescription, IResource {

  private final SimpleObjectProperty<FXPhysioApproach> physioApproach =
      new SimpleObjectProperty<>(this, "physioApproach");

  private final SimpleObjectProperty<FXLetter> letter =
      new SimpleObjectProperty<>(this, "letter");

  /**
   * Every property is created with this object as its bean and the field name as its property
   * name, so a listener can tell which object and which value changed.
   */
  private final SimpleObjectProperty<FXPerson> holder =
      new SimpleObjectProperty<>(this, "holder");
  private final SimpleObjectProperty<FXPerson> prescriber =
      new SimpleObjectProperty<>(this, "prescriber");
  private final SimpleObjectProperty<ApplicationType> applicationType =
      new SimpleObjectProperty<>(this, "applicationType");
  private final SimpleObjectProperty<Date> prescriptionDate =
      new SimpleObjectProperty<>(this, "prescriptionDate");
  private final SimpleObjectProperty<DateMaskEnum> prescriptionDateMask =
      new SimpleObjectProperty<>(this, "prescriptionDateMask");
  private final SimpleObjectProperty<Date> endDate =
      new SimpleObjectProperty<>(this, "endDate");
  private final SimpleObjectProperty<DateMaskEnum> endDateMask =
      new SimpleObjectProperty<>(this, "endDateMask");
  /**
   * An Integer object property rather than an int property, so it can be null until a value is
   * entered; the ViewGroup validation on the getter rejects that null.
   */
  private final SimpleObjectProperty<Integer> sessions =
      new SimpleObjectProperty<>(this, "sessions");
  /**
   * A primitive int property, so it starts at 0 and can never be null, unlike sessions.
   */
  private final SimpleIntegerProperty usedSessions =
      new SimpleIntegerProperty(this, "usedSessions");
  private final SimpleBooleanProperty consultativeExamination =
      new SimpleBooleanProperty(this, "consultativeExamination");
  /**
   * The string properties start as "" rather than null, so a new instance returns "" from these
   * getters until a value is set; a setter can still store null.
   */
  private final SimpleStringProperty prescriberNihiiCompetence =
      new SimpleStringProperty(this, "prescriberNihiiCompetence", "");
  private final SimpleStringProperty reference =
      new SimpleStringProperty(this, "reference", "");
  private final SimpleStringProperty medicalTreatment =
      new SimpleStringProperty(this, "medicalTreatment", "");
  private final SimpleObjectProperty<Date> medicalTreatmentDate =
      new SimpleObjectProperty<>(this, "medicalTreatmentDate");
  private final SimpleObjectProperty<DateMaskEnum> medicalTreatmentDateMask =
      new SimpleObjectProperty<>(this, "medicalTreatmentDateMask");
  private final SimpleStringProperty proposedTreatment =
      new SimpleStringProperty(this, "proposedTreatment", "");
  private final SimpleObjectProperty<Integer> frequency =
      new SimpleObjectProperty<>(this, "frequency");
  private final SimpleObjectProperty<RecurrenceUnitType> frequencyType =
      new SimpleObjectProperty<>(this, "frequencyType");
  private final SimpleBooleanProperty multipleDailySessions =
      new SimpleBooleanProperty(this, "multipleDailySessions");
  private final SimpleBooleanProperty treatmentAtHome =
      new SimpleBooleanProperty(this, "treatmentAtHome");
  private final SimpleBooleanProperty attested =
      new SimpleBooleanProperty(this, "attested");
  private final SimpleObjectProperty<Date> firstAttestDate =
      new SimpleObjectProperty<>(this, "firstAttestDate");
  private final SimpleObjectProperty<DateMaskEnum> firstAttestDateMask =
      new SimpleObjectProperty<>(this, "firstAttestDateMask");
  private final SimpleObjectProperty<Integer> externalSessions =
      new SimpleObjectProperty<>(this, "externalSessions");
  private final SimpleBooleanProperty foreignerDoctor =
      new SimpleBooleanProperty(this, "foreignerDoctor");
  private final SimpleObjectProperty<PrescriptionStatusAtIO> statusAtIO =
      new SimpleObjectProperty<>(this, "statusAtIO");
  /**
   * Object properties such as this one start as null, so getResourceId returns null until
   * setResourceId or map supplies a value.
   */
  private final SimpleObjectProperty<UUID> resourceId =
      new SimpleObjectProperty(this, "resourceId");


  // --- Linked IDs ---
  private Long physioApproachID;
  /**
   * Together with physioApproachID, holds the serialized form of a link; both stay null until
   * buildLinkIDs or a setter writes them, and changing the linked object does not update them on
   * its own.
   */
  private Long letterID;


  /**
   * Public no-argument constructor, which JAXB needs to build instances and which clone uses
   * before copying values in.
   */
  public FXPhysioPrescription() {
  }


  @Override
  @XmlElement
  public ApplicationType getApplicationType() {
    return applicationType.getValue();
  }

  public void setApplicationType(final ApplicationType applicationType) {
    this.applicationType.setValue(applicationType);
  }

  public SimpleObjectProperty<ApplicationType> applicationTypeProperty() {
    return applicationType;
  }

  @Override
  @NotNull(message = "validation.error.notnull",
      groups = ViewGroup.class)
  @XmlElement
  public Date getPrescriptionDate() {
    return prescriptionDate.getValue();
  }

  public void setPrescriptionDate(final Date prescriptionDate) {
    this.prescriptionDate.setValue(prescriptionDate);
  }

  public SimpleObjectProperty<Date> prescriptionDateProperty() {
    return prescriptionDate;
  }

  @Override
  @XmlElement
  public DateMaskEnum getPrescriptionDateMask() {
    return prescriptionDateMask.getValue();
  }

  public void setPrescriptionDateMask(final DateMaskEnum prescriptionDateMask) {
    this.prescriptionDateMask.setValue(prescriptionDateMask);
  }

  public SimpleObjectProperty<DateMaskEnum> prescriptionDateMaskProperty() {
    return prescriptionDateMask;
  }

  @Override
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

  @Override
  @NotNull(message = "validation.error.notnull",
      groups = ViewGroup.class)
  @Min(value = 1,
      message = "validation.error.incorrectnumber",
      groups = ViewGroup.class)
  @XmlElement
  public Integer getSessions() {
    return sessions.getValue();
  }

  public void setSessions(final Integer sessions) {
    this.sessions.setValue(sessions);
  }

  public SimpleObjectProperty<Integer> sessionsProperty() {
    return sessions;
  }

  /**
   * Because the property is primitive, an absent value is read back as 0, not null.
   */
  @Override
  @XmlElement
  public int getUsedSessions() {
    return usedSessions.get();
  }

  public void setUsedSessions(final int usedSessions) {
    this.usedSessions.set(usedSessions);
  }

  public SimpleIntegerProperty usedSessionsProperty() {
    return usedSessions;
  }

  @Override
  @XmlElement
  public boolean getConsultativeExamination() {
    return consultativeExamination.get();
  }

  public void setConsultativeExamination(
      final boolean consultativeExamination) {
    this.consultativeExamination.set(consultativeExamination);
  }

  public SimpleBooleanProperty consultativeExaminationProperty() {
    return consultativeExamination;
  }

  @Override
  @XmlElement
  public String getPrescriberNihiiCompetence() {
    return prescriberNihiiCompetence.getValue();
  }

  public void setPrescriberNihiiCompetence(
      final String prescriberNihiiCompetence) {
    this.prescriberNihiiCompetence.setValue(prescriberNihiiCompetence);
  }

  public SimpleStringProperty prescriberNihiiCompetenceProperty() {
    return prescriberNihiiCompetence;
  }

  @Override
  @XmlElement
  public String getReference() {
    return reference.getValue();
  }

  public void setReference(final String reference) {
    this.reference.setValue(reference);
  }

  public SimpleStringProperty referenceProperty() {
    return reference;
  }

  @Override
  @XmlElement
  public String getMedicalTreatment() {
    return medicalTreatment.getValue();
  }

  public void setMedicalTreatment(final String medicalTreatment) {
    this.medicalTreatment.setValue(medicalTreatment);
  }

  public SimpleStringProperty medicalTreatmentProperty() {
    return medicalTreatment;
  }

  @Override
  @XmlElement
  public Date getMedicalTreatmentDate() {
    return medicalTreatmentDate.getValue();
  }

  public void setMedicalTreatmentDate(final Date medicalTreatmentDate) {
    this.medicalTreatmentDate.setValue(medicalTreatmentDate);
  }

  public SimpleObjectProperty<Date> medicalTreatmentDateProperty() {
    return medicalTreatmentDate;
  }

  @Override
  @XmlElement
  public DateMaskEnum getMedicalTreatmentDateMask() {
    return medicalTreatmentDateMask.getValue();
  }

  public void setMedicalTreatmentDateMask(
      final DateMaskEnum medicalTreatmentDateMask) {
    this.medicalTreatmentDateMask.setValue(medicalTreatmentDateMask);
  }

  public SimpleObjectProperty<DateMaskEnum> medicalTreatmentDateMaskProperty() {
    return medicalTreatmentDateMask;
  }

  @Override
  @XmlElement
  public String getProposedTreatment() {
    return proposedTreatment.getValue();
  }

  public void setProposedTreatment(final String proposedTreatment) {
    this.proposedTreatment.setValue(proposedTreatment);
  }

  public SimpleStringProperty proposedTreatmentProperty() {
    return proposedTreatment;
  }

  @Override
  @XmlElement
  public Integer getFrequency() {
    return frequency.getValue();
  }

  public void setFrequency(final Integer frequency) {
    this.frequency.setValue(frequency);
  }

  public SimpleObjectProperty<Integer> frequencyProperty() {
    return frequency;
  }

  @Override
  @XmlElement
  public RecurrenceUnitType getFrequencyType() {
    return frequencyType.getValue();
  }

  public void setFrequencyType(final RecurrenceUnitType frequencyType) {
    this.frequencyType.setValue(frequencyType);
  }

  public SimpleObjectProperty<RecurrenceUnitType> frequencyTypeProperty() {
    return frequencyType;
  }

  @Override
  @XmlElement
  public boolean getMultipleDailySessions() {
    return multipleDailySessions.get();
  }

  public void setMultipleDailySessions(
      final boolean multipleDailySessions) {
    this.multipleDailySessions.set(multipleDailySessions);
  }

  public SimpleBooleanProperty multipleDailySessionsProperty() {
    return multipleDailySessions;
  }

  @Override
  @XmlElement
  public boolean getTreatmentAtHome() {
    return treatmentAtHome.get();
  }

  public void setTreatmentAtHome(final boolean treatmentAtHome) {
    this.treatmentAtHome.set(treatmentAtHome);
  }

  public SimpleBooleanProperty treatmentAtHomeProperty() {
    return treatmentAtHome;
  }

  @Override
  @XmlElement
  public boolean getAttested() {
    return attested.get();
  }

  public void setAttested(final boolean attested) {
    this.attested.set(attested);
  }

  public SimpleBooleanProperty attestedProperty() {
    return attested;
  }

  @Override
  @XmlElement
  public Date getFirstAttestDate() {
    return firstAttestDate.getValue();
  }

  public void setFirstAttestDate(final Date firstAttestDate) {
    this.firstAttestDate.setValue(firstAttestDate);
  }

  public SimpleObjectProperty<Date> firstAttestDateProperty() {
    return firstAttestDate;
  }

  @Override
  @XmlElement
  public DateMaskEnum getFirstAttestDateMask() {
    return firstAttestDateMask.getValue();
  }

  public void setFirstAttestDateMask(final DateMaskEnum firstAttestDateMask) {
    this.firstAttestDateMask.setValue(firstAttestDateMask);
  }

  public SimpleObjectProperty<DateMaskEnum> firstAttestDateMaskProperty() {
    return firstAttestDateMask;
  }

  @Override
  @XmlElement
  public Integer getExternalSessions() {
    return externalSessions.getValue();
  }

  public void setExternalSessions(final Integer externalSessions) {
    this.externalSessions.setValue(externalSessions);
  }

  public SimpleObjectProperty<Integer> externalSessionsProperty() {
    return externalSessions;
  }

  @Override
  @XmlElement
  public boolean getForeignerDoctor() {
    return foreignerDoctor.get();
  }

  public void setForeignerDoctor(final boolean foreignerDoctor) {
    this.foreignerDoctor.set(foreignerDoctor);
  }

  public SimpleBooleanProperty foreignerDoctorProperty() {
    return foreignerDoctor;
  }

  @Override
  @XmlElement
  public PrescriptionStatusAtIO getStatusAtIO() {
    return statusAtIO.getValue();
  }

  public void setStatusAtIO(final PrescriptionStatusAtIO statusAtIO) {
    this.statusAtIO.setValue(statusAtIO);
  }

  public SimpleObjectProperty<PrescriptionStatusAtIO> statusAtIOProperty() {
    return statusAtIO;
  }

  /**
   * Exposed to XML like the other values, and copied both by map and by cloneNested, so a copy
   * carries the same resource ID as its source.
   */
  @Override
  @XmlElement
  public UUID getResourceId() {
    return resourceId.getValue();
  }

  @Override
  public void setResourceId(final UUID resourceId) {
    this.resourceId.setValue(resourceId);
  }

  public SimpleObjectProperty<UUID> resourceIdProperty() {
    return resourceId;
  }

  @XmlTransient
  public FXPhysioApproach getPhysioApproach() {
    return physioApproach.getValue();
  }

  public void setPhysioApproach(
      final FXPhysioApproach physioApproach) {
    this.physioApproach.setValue(physioApproach);
  }

  public SimpleObjectProperty<FXPhysioApproach> physioApproachProperty() {
    return this.physioApproach;
  }

  /**
   * Handled like the approach link: the object stays out of the XML and letterID carries the link
   * instead.
   */
  @XmlTransient
  public FXLetter getLetter() {
    return letter.getValue();
  }

  public void setLetter(
      final FXLetter letter) {
    this.letter.setValue(letter);
  }

  public SimpleObjectProperty<FXLetter> letterProperty() {
    return this.letter;
  }


  @Override
  @Valid
  @XmlElement(name = "holder")
  public FXPerson getHolder() {
    return holder.getValue();
  }

  public void setHolder(FXPerson holder) {
    this.holder.setValue(holder);
  }

  public SimpleObjectProperty<FXPerson> holderProperty() {
    return holder;
  }

  @Override
  @Valid
  @NotNull(message = "validation.error.notnull",
      groups = ViewGroup.class)
  @XmlElement(name = "prescriber")
  public FXPerson getPrescriber() {
    return prescriber.getValue();
  }

  public void setPrescriber(FXPerson prescriber) {
    this.prescriber.setValue(prescriber);
  }

  public SimpleObjectProperty<FXPerson> prescriberProperty() {
    return prescriber;
  }




  @Override
  @Transient
  @XmlElement
  @NoPrint
  public Long getPhysioApproachID() {
    return physioApproachID;
  }

  public void setPhysioApproachID(final Long physioApproachID) {
    this.physioApproachID = physioApproachID;
  }

  /**
   * Written to XML in place of the letter object; holds whatever buildLinkIDs or setLetterID last
   * stored.
   */
  @Override
  @Transient
  @XmlElement
  @NoPrint
  public Long getLetterID() {
    return letterID;
  }

  public void setLetterID(final Long letterID) {
    this.letterID = letterID;
  }



  /**
   * Copies the plain values of another instance into this one through the setters, so bound UI
   * controls see each change. Holder, prescriber, the two linked objects and the two link IDs are
   * not copied at this level and keep their current values. The argument must be an
   * FXPhysioPrescription; any other type fails the cast with a ClassCastException.
   */
  @Override
  public void map(final Object from) {

    // The superclass copies its inherited values first; the lines below only cover values declared
    // in this class.
    super.map(from);

    // A null argument passes the cast, so at the latest this first getter call throws a
    // NullPointerException.
    setApplicationType(((FXPhysioPrescription) from).getApplicationType());
    setPrescriptionDate(((FXPhysioPrescription) from).getPrescriptionDate());
    setPrescriptionDateMask(((FXPhysioPrescription) from).getPrescriptionDateMask());
    setEndDate(((FXPhysioPrescription) from).getEndDate());
    setEndDateMask(((FXPhysioPrescription) from).getEndDateMask());
    setSessions(((FXPhysioPrescription) from).getSessions());
    setUsedSessions(((FXPhysioPrescription) from).getUsedSessions());
    setConsultativeExamination(((FXPhysioPrescription) from).getConsultativeExamination());
    setPrescriberNihiiCompetence(((FXPhysioPrescription) from).getPrescriberNihiiCompetence());
    setReference(((FXPhysioPrescription) from).getReference());
    setMedicalTreatment(((FXPhysioPrescription) from).getMedicalTreatment());
    setMedicalTreatmentDate(((FXPhysioPrescription) from).getMedicalTreatmentDate());
    setMedicalTreatmentDateMask(((FXPhysioPrescription) from).getMedicalTreatmentDateMask());
    setProposedTreatment(((FXPhysioPrescription) from).getProposedTreatment());
    setFrequency(((FXPhysioPrescription) from).getFrequency());
    setFrequencyType(((FXPhysioPrescription) from).getFrequencyType());
    setMultipleDailySessions(((FXPhysioPrescription) from).getMultipleDailySessions());
    setTreatmentAtHome(((FXPhysioPrescription) from).getTreatmentAtHome());
    setAttested(((FXPhysioPrescription) from).getAttested());
    setFirstAttestDate(((FXPhysioPrescription) from).getFirstAttestDate());
    setFirstAttestDateMask(((FXPhysioPrescription) from).getFirstAttestDateMask());
    setExternalSessions(((FXPhysioPrescription) from).getExternalSessions());
    setForeignerDoctor(((FXPhysioPrescription) from).getForeignerDoctor());
    setStatusAtIO(((FXPhysioPrescription) from).getStatusAtIO());
    // Copying the resource ID means both objects end up with the same ID, not a new one.
    setResourceId(((FXPhysioPrescription) from).getResourceId());

  }

  /**
   * Builds a new instance and fills it through cloneNested, so a subclass that overrides
   * cloneNested has its own values included.
   */
  @Override
  public FXPhysioPrescription clone() {

    FXPhysioPrescription clone = new FXPhysioPrescription();
    this.cloneNested(clone);
    return clone;
  }

  /**
   * clone all nested properties at this level.
   *
   * @param clone the clone Object
   */
  @Override
  protected void cloneNested(final Object clone) {

    // Inherited values are copied into the clone before the values of this class.
    super.cloneNested(clone);
    FXPhysioPrescription typedClone = (FXPhysioPrescription) clone;

    // Values are set as they are; Date values are passed as the same objects, so this instance and
    // the clone share each Date, while the enums, strings and boxed numbers cannot be changed
    // anyway.
    typedClone.setApplicationType(getApplicationType());
    typedClone.setPrescriptionDate(getPrescriptionDate());
    typedClone.setPrescriptionDateMask(getPrescriptionDateMask());
    typedClone.setEndDate(getEndDate());
    typedClone.setEndDateMask(getEndDateMask());
    typedClone.setSessions(getSessions());
    typedClone.setUsedSessions(getUsedSessions());
    typedClone.setConsultativeExamination(getConsultativeExamination());
    typedClone.setPrescriberNihiiCompetence(getPrescriberNihiiCompetence());
    typedClone.setReference(getReference());
    typedClone.setMedicalTreatment(getMedicalTreatment());
    typedClone.setMedicalTreatmentDate(getMedicalTreatmentDate());
    typedClone.setMedicalTreatmentDateMask(getMedicalTreatmentDateMask());
    typedClone.setProposedTreatment(getProposedTreatment());
    typedClone.setFrequency(getFrequency());
    typedClone.setFrequencyType(getFrequencyType());
    typedClone.setMultipleDailySessions(getMultipleDailySessions());
    typedClone.setTreatmentAtHome(getTreatmentAtHome());
    typedClone.setAttested(getAttested());
    typedClone.setFirstAttestDate(getFirstAttestDate());
    typedClone.setFirstAttestDateMask(getFirstAttestDateMask());
    typedClone.setExternalSessions(getExternalSessions());
    typedClone.setForeignerDoctor(getForeignerDoctor());
    typedClone.setStatusAtIO(getStatusAtIO());
    typedClone.setResourceId(getResourceId());

    // copy linked properties by reference
    typedClone.setPhysioApproach(getPhysioApproach());
    // Sharing the links means the clone points at the same letter and approach objects; the link
    // IDs are not copied and stay null in the clone until buildLinkIDs runs on it.
    typedClone.setLetter(getLetter());

    // clone Persons
    FXPerson holder = getHolder();
    // Only a holder that is present is cloned; when it is null, the clone's holder keeps the null
    // it was created with.
    if (holder != null) {
      FXPerson holderClone = holder.clone();
      typedClone.setHolder(holderClone);
    }
    // The prescriber is deep-copied the same way, so editing the clone's prescriber leaves the
    // original's unchanged.
    FXPerson prescriber = getPrescriber();
    if (prescriber != null) {
      FXPerson prescriberClone = prescriber.clone();
      typedClone.setPrescriber(prescriberClone);
    }

  }


  /**
   * Accept a visitor.
   *
   * @param visitor the visitor
   */
  @Override
  public <T> T accept(Visitor<T> visitor) {

    // Double dispatch: the visitor gets this object under its exact type, and its result is
    // returned as it is.
    return visitor.visitPhysioPrescription(this);
  }

  /**
   * Accept a visitor, depth-first, visiting nested objects as well.
   *
   * @param visitor the visitor
   */
  @Override
  public <T> T acceptNested(Visitor<T> visitor) {
    // Visits this object first, then descends depth-first.
    T result = visitor.visitPhysioPrescription(this);
    // A null result from the visitor stops the descent, so nested objects are visited only when
    // the visitor returns something non-null for this one.
    if (result != null) {
      this.acceptNestedInternal(visitor);
    }
    return result;
  }


  /**
   * Accept a visitor, depth-first, visiting nested objects as well.
   *
   * @param visitor the visitor
   */
  @Override
  protected <T> void acceptNestedInternal(Visitor<T> visitor) {

    // Adds no nested objects of its own at this level, so which nested objects are visited is
    // decided wholly by the superclass.
    super.acceptNestedInternal(visitor);

  }

  @Override
  public void buildLinkIDs() {

    // Inherited link IDs are built first; this level then sets its own two IDs from the objects
    // currently linked.
    super.buildLinkIDs();

    FXPhysioApproach physioApproach = this.getPhysioApproach();
    // A missing approach clears the ID to null instead of keeping an old one; with an approach
    // whose getId returns 7, physioApproachID becomes 7.
    setPhysioApproachID(physioApproach == null ?
                        null :
                        physioApproach.getId());
    FXLetter letter = this.getLetter();
    // Same rule for the letter: its ID when a letter is linked, null otherwise, so serializing
    // after this call always matches the current links.
    setLetterID(letter == null ?
                     null :
                     letter.getId());
  }

  @Override
  protected void buildLinkIDs(
      final String path,
      final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {

    // Only the superclass's links are processed; this level adds no entries to the map.
    super.buildLinkIDs(path, linkReplacementTuples);


  }

  @Override
  protected List<LinkReplacementTuple> buildLinkReplacementTuples(
      final String path,
      final List<LinkReplacementTuple> linkReplacementTuples) {

    // The superclass's return value is ignored; the method returns the list it was given, which
    // the superclass call may have added to.
    super.buildLinkReplacementTuples(
        path,
        linkReplacementTuples);


    return linkReplacementTuples;
  }


  @Override
  public String toString() {

    // replaceAll with "]$" swaps the closing bracket at the end of the superclass string for a
    // comma, so the fields of this level are added inside the same brackets: "X[a=1]" becomes
    // "X[a=1," followed by " holder=...", and the closing "]" is added at the end. The free-text
    // values (competence, reference, medical and proposed treatment) and the links are left out
    // here.
    return super.toString().replaceAll("]$", ",") +
        " holder=" + getHolder() +
        ", prescriber=" + getPrescriber() +
        ", applicationType=" + getApplicationType() +
        ", prescriptionDate=" + getPrescriptionDate() +
        ", prescriptionDateMask=" + getPrescriptionDateMask() +
        ", endDate=" + getEndDate() +
        ", endDateMask=" + getEndDateMask() +
        ", sessions=" + getSessions() +
        ", usedSessions=" + getUsedSessions() +
        ", consultativeExamination=" + getConsultativeExamination() +
        ", medicalTreatmentDate=" + getMedicalTreatmentDate() +
        ", medicalTreatmentDateMask=" + getMedicalTreatmentDateMask() +
        ", frequency=" + getFrequency() +
        ", frequencyType=" + getFrequencyType() +
        ", multipleDailySessions=" + getMultipleDailySessions() +
        ", treatmentAtHome=" + getTreatmentAtHome() +
        ", attested=" + getAttested() +
        ", firstAttestDate=" + getFirstAttestDate() +
        ", firstAttestDateMask=" + getFirstAttestDateMask() +
        ", externalSessions=" + getExternalSessions() +
        ", foreignerDoctor=" + getForeignerDoctor() +
        ", statusAtIO=" + getStatusAtIO() +
        ", resourceId=" + getResourceId() +
        "]";

  }

  @Override
  public String toFullString() {

    // Same bracket splice as toString, but the persons are shown through FXPerson.toFullString and
    // the free-text values are included; the linked objects and their IDs are still left out.
    return super.toFullString().replaceAll("]$", ",") +
        " holder=" + FXPerson.toFullString(getHolder()) +
        ", prescriber=" + FXPerson.toFullString(getPrescriber()) +
        ", applicationType=" + getApplicationType() +
        ", prescriptionDate=" + getPrescriptionDate() +
        ", prescriptionDateMask=" + getPrescriptionDateMask() +
        ", endDate=" + getEndDate() +
        ", endDateMask=" + getEndDateMask() +
        ", sessions=" + getSessions() +
        ", usedSessions=" + getUsedSessions() +
        ", consultativeExamination=" + getConsultativeExamination() +
        ", prescriberNihiiCompetence=" + getPrescriberNihiiCompetence() +
        ", reference=" + getReference() +
        ", medicalTreatment=" + getMedicalTreatment() +
        ", medicalTreatmentDate=" + getMedicalTreatmentDate() +
        ", medicalTreatmentDateMask=" + getMedicalTreatmentDateMask() +
        ", proposedTreatment=" + getProposedTreatment() +
        ", frequency=" + getFrequency() +
        ", frequencyType=" + getFrequencyType() +
        ", multipleDailySessions=" + getMultipleDailySessions() +
        ", treatmentAtHome=" + getTreatmentAtHome() +
        ", attested=" + getAttested() +
        ", firstAttestDate=" + getFirstAttestDate() +
        ", firstAttestDateMask=" + getFirstAttestDateMask() +
        ", externalSessions=" + getExternalSessions() +
        ", foreignerDoctor=" + getForeignerDoctor() +
        ", statusAtIO=" + getStatusAtIO() +
        ", resourceId=" + getResourceId() +
        "]";

  }
}
