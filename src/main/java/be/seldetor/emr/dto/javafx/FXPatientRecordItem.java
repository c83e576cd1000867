/*
 * Abstract base for record items that belong to one patient. It adds a required, lazily loaded JPA
 * link to a patient on top of FXRecordItem and registers every concrete subtype for polymorphic
 * XML and JSON mapping. Subclasses must supply clone and call cloneNested, which copies the
 * inherited state and the patient reference. The visitor methods dispatch to
 * visitPatientRecordItem and then let the superclass chain walk nested content.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.dto.IPatientRecordItem;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.MappedSuperclass;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;

/**
 * Being a mapped superclass, this class has no table of its own, and its mapped state is inherited
 * by each entity subclass.
 */
@MappedSuperclass
@XmlRootElement(name = "PatientRecordItem")
@XmlType(name = "PatientRecordItem")
@XmlSeeAlso({
	// Every concrete subtype must appear in this list so that JAXB can marshal and unmarshal it
	// through this base type. A new subclass missing here is not known to the XML context.
	FXAgreement.class,
	FXChapterIVAskRequest.class,
	FXChapterIVAskResponse.class,
	FXChapterIVAskResponseAnnex.class,
	FXChapterIVConsultResponse.class,
	FXCoMorbidity.class,
	FXCodedPatientRecordItem.class,
	FXConsent.class,
	FXContact.class,
	FXContactPerson.class,
	FXContraIndication.class,
	FXEnrollment.class,
	FXEpisode.class,
	FXFamilyHistory.class,
	FXHealthApproach.class,
	FXLabResult.class,
	FXLabResultEntry.class,
	FXLetter.class,
	FXMedicalIntolerance.class,
	FXMedicationEntry.class,
	FXNote.class,
	FXOKIDORule.class,
	FXOtherContraIndication.class,
	FXParameterGroup.class,
	FXParameterGroupEntry.class,
	FXPeriod.class,
	FXPhysioApproach.class,
	FXPhysioPrescription.class,
	FXPlannedItem.class,
	FXPregnancy.class,
	FXPregnancyChildInfo.class,
	FXPregnancyFollowUpEntry.class,
	FXPrescription.class,
	FXReminderOnPlannedItem.class,
	FXRisk.class,
	FXRiskInformation.class,
	FXSOEPRule.class,
	FXSickLeave.class,
	FXSubContactItem.class,
	FXTreatment.class,
	FXVaccination.class
})
@JsonSubTypes({
	// This list must match the XmlSeeAlso list above, so that JSON can map each subtype's type
	// name back to its class when it reads this base type.
	@JsonSubTypes.Type(FXAgreement.class),
	@JsonSubTypes.Type(FXChapterIVAskRequest.class),
	@JsonSubTypes.Type(FXChapterIVAskResponse.class),
	@JsonSubTypes.Type(FXChapterIVAskResponseAnnex.class),
	@JsonSubTypes.Type(FXChapterIVConsultResponse.class),
	@JsonSubTypes.Type(FXCoMorbidity.class),
	@JsonSubTypes.Type(FXCodedPatientRecordItem.class),
	@JsonSubTypes.Type(FXConsent.class),
	@JsonSubTypes.Type(FXContact.class),
	@JsonSubTypes.Type(FXContactPerson.class),
	@JsonSubTypes.Type(FXContraIndication.class),
	@JsonSubTypes.Type(FXEnrollment.class),
	@JsonSubTypes.Type(FXEpisode.class),
	@JsonSubTypes.Type(FXFamilyHistory.class),
	@JsonSubTypes.Type(FXHealthApproach.class),
	@JsonSubTypes.Type(FXLabResult.class),
	@JsonSubTypes.Type(FXLabResultEntry.class),
	@JsonSubTypes.Type(FXLetter.class),
	@JsonSubTypes.Type(FXMedicalIntolerance.class),
	@JsonSubTypes.Type(FXMedicationEntry.class),
	@JsonSubTypes.Type(FXNote.class),
	@JsonSubTypes.Type(FXOKIDORule.class),
	@JsonSubTypes.Type(FXOtherContraIndication.class),
	@JsonSubTypes.Type(FXParameterGroup.class),
	@JsonSubTypes.Type(FXParameterGroupEntry.class),
	@JsonSubTypes.Type(FXPeriod.class),
	@JsonSubTypes.Type(FXPhysioApproach.class),
	@JsonSubTypes.Type(FXPhysioPrescription.class),
	@JsonSubTypes.Type(FXPlannedItem.class),
	@JsonSubTypes.Type(FXPregnancy.class),
	@JsonSubTypes.Type(FXPregnancyChildInfo.class),
	@JsonSubTypes.Type(FXPregnancyFollowUpEntry.class),
	@JsonSubTypes.Type(FXPrescription.class),
	@JsonSubTypes.Type(FXReminderOnPlannedItem.class),
	@JsonSubTypes.Type(FXRisk.class),
	@JsonSubTypes.Type(FXRiskInformation.class),
	@JsonSubTypes.Type(FXSOEPRule.class),
	@JsonSubTypes.Type(FXSickLeave.class),
	@JsonSubTypes.Type(FXSubContactItem.class),
	@JsonSubTypes.Type(FXTreatment.class),
	@JsonSubTypes.Type(FXVaccination.class)
})
@JsonTypeName("PatientRecordItem")
public abstract class FXPatientRecordItem
	extends FXRecordItem
	implements IPatientRecordItem {

	// Fields --------------------------------------------------------------------------------------

	private final SimpleObjectProperty<FXPatient> patient =
		new SimpleObjectProperty<>( this, "patient");

	// Accessors -----------------------------------------------------------------------------------

	@ManyToOne(optional=false, fetch=FetchType.LAZY, cascade={CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST, CascadeType.REFRESH})
	@XmlTransient
	@NoPrint
	public FXPatient getPatient() {
		// The mapping requires a patient (optional=false) and loads it lazily. Merge, detach,
		// persist and refresh cascade to the patient, while remove does not. Because the getter is
		// XmlTransient, XML output leaves the patient out.
		return patient.getValue();
	}

	public void setPatient(
		final FXPatient	patient) {

		this.patient.setValue(patient);
	}

	public SimpleObjectProperty<FXPatient> patientProperty() {
		return this.patient;
	}

	@Override
	public void map(
		final Object	from) {

		super.map(from);
	}

	@Override
	public FXPatientRecordItem clone() {

		// Always throws, so each concrete subclass must override clone: create its own instance,
		// then call cloneNested.
		throw new UnsupportedOperationException();
	}

	// clone methods must be implemented in subclasses
	@Override
	protected void cloneNested(
		final Object	clone) {

		// The superclass copies its own state first, and then the patient is set.
		super.cloneNested(clone);
		FXPatientRecordItem typedClone = (FXPatientRecordItem)clone;
		// The patient is copied by reference and not cloned, so the clone stays attached to the
		// same patient as the original.
		typedClone.setPatient(getPatient());
	}

	@Override
	public <T> T accept(
		Visitor<T>	visitor) {

		// Dispatches to the visitor's visitPatientRecordItem, so subclasses that do not override
		// accept are visited as patient record items.
		return visitor.visitPatientRecordItem(this);
	}

	@Override
	public <T> T acceptNested(
		Visitor<T>	visitor) {

		T result = visitor.visitPatientRecordItem(this);

		// Nested content is visited only when the visitor returns a non-null result for this item.
		if (result != null) {
			acceptNestedInternal(visitor);
		}

		return result;
	}

	@Override
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
		// This class adds no nested children of its own, so traversal continues through the
		// superclass.
		super.acceptNestedInternal(visitor);
	}

}
