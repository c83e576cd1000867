/*
 * Base class for every FX entity. It holds the shared identity and bookkeeping values as JavaFX
 * properties, so UI code can bind to or listen on the same objects that JPA maps, JAXB writes and
 * Jackson serializes under the "@type" name property. The getters are the access point for mapping
 * and serialization, while the property accessors hand out the live wrappers. Four copy paths
 * differ in scope: map copies id, modification date, selected and corilusId; mapTransient copies
 * only selected and corilusId; cloneNested copies all six values; mapServerGenerated copies only
 * id and modification date. Visitor traversal and link building reach nested entities through
 * protected hooks that do nothing at this level, and the link walks start from a null path.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * Abstract base representation of an entity.
 */
@MappedSuperclass
@XmlRootElement(name = "AbstractEntity")
@XmlType(name = "AbstractEntity")
@XmlSeeAlso(
    {FXAccessMatrixEntry.class, FXAccessTo.class, FXAddress.class, FXAddressBookEntry.class, FXAddressTranslation.class, FXAgenda.class, FXAgendaPerson.class, FXAgreement.class, FXAntibiotCommentContent.class, FXAppointment.class, FXBloodGroup.class, FXCareApproachPlanning.class, FXChapterIVAskRequest.class, FXChapterIVAskRequestAnnex.class, FXChapterIVAskRequestVerse.class, FXChapterIVAskResponse.class, FXChapterIVAskResponseAnnex.class, FXChapterIVAskResponseVerse.class, FXChapterIVConsultResponse.class, FXCoMorbidity.class, FXCodeRank.class, FXCodedPatientRecordItem.class, FXCodedPosology.class, FXCodedPosologyEntry.class, FXCodedPosologyEntryTemplate.class, FXCodedPosologyPeriodEntry.class, FXCodedPosologyRegimeEntry.class, FXCommentContent.class, FXCommentModule.class, FXConsent.class, FXContact.class, FXContactPerson.class, FXContactTemplate.class, FXContactTemplateAccessTo.class, FXContactTemplateItem.class, FXContraIndication.class, FXCustomIndication.class, FXCustomLibraryDocument.class, FXCustomLibraryDocumentCode.class, FXCustomMedicationTemplate.class, FXCustomMedicationTemplateAccessTo.class, FXCustomResultCode.class, FXCustomResultUnit.class, FXDateCodedPosologyRegimeEntry.class, FXDayNumberCodedPosologyRegimeEntry.class, FXDeliveredMedicationInformation.class, FXDeprecatedMedicationEntry.class, FXDeprecatedPatientRecordItem.class, FXDeprecatedRecordItem.class, FXDeprecatedSubContactItem.class, FXDocumentRank.class, FXEigenTstCommentContent.class, FXEnrollment.class, FXEpisode.class, FXExamStudentTenant.class, FXExportPreference.class, FXExternalLineCondition.class, FXExternalQueryBlock.class, FXExternalQueryLine.class, FXFamilyHistory.class, FXFreeTextMedicationEntry.class, FXFreeTextPosology.class, FXGMRPayment.class, FXGMRResult.class, FXHealthApproach.class, FXHealthInsurance.class, FXImportExportEntry.class, FXInstitution.class, FXInsuranceCurrentData.class, FXLabResult.class, FXLabResultEntry.class, FXLetter.class, FXLetterDocument.class, FXLetterLocation.class, FXLetterMetadata.class, FXLetterReceiver.class, FXLetterSubLocation.class, FXLetterTemplate.class, FXLetterTemplateAccessTo.class, FXMagistralMedicationEntry.class, FXManagementParameterTitle.class, FXMedicalIntolerance.class, FXMedication.class, FXMedicationCodeRank.class, FXMedicationEntry.class, FXMedicationStop.class, FXMedicationTreatment.class, FXMedicationTreatmentGroup.class, FXMessage.class, FXMessageDocument.class, FXMessageLabResult.class, FXMessageLabResultEntry.class, FXMessageLocation.class, FXMessageMetadata.class, FXMessagePatient.class, FXMessageReceiver.class, FXMomentOfIntake.class, FXMomentOfIntakeTemplate.class, FXNormalCommentContent.class, FXNormalMedicationEntry.class, FXNote.class, FXOKIDORule.class, FXOnlineAgendaInformation.class, FXOtherContraIndication.class, FXOutdateableEntity.class, FXParameterCode.class, FXParameterCodeSetLink.class, FXParameterGroup.class, FXParameterGroupEntry.class, FXParameterSet.class, FXParty.class, FXPatient.class, FXPatientRecordItem.class, FXPatientSync.class, FXPeriod.class, FXPerson.class, FXPersonProfession.class, FXPhysioApproach.class, FXPhysioPrescription.class, FXPlannedItem.class, FXPosology.class, FXPosologyTemplate.class, FXPregnancy.class, FXPregnancyChildInfo.class, FXPregnancyFollowUpEntry.class, FXPrescription.class, FXPrescriptionEntry.class, FXPrescriptionFeedback.class, FXPrescriptionNotification.class, FXPrescriptionTemplate.class, FXRecordItem.class, FXRefWaardeCommentContent.class, FXReminderOnPlannedItem.class, FXResultEntry.class, FXResultReferenceScope.class, FXResultTitle.class, FXResultValue.class, FXRevisionableEntity.class, FXRisk.class, FXRiskInformation.class, FXSOEPRule.class, FXSecurityExclusion.class, FXSickLeave.class, FXSickLeaveInhibitionEntry.class, FXStatisticsQuery.class, FXSubContact.class, FXSubContactItem.class, FXTask.class, FXTaskList.class, FXTaskListFavorite.class, FXTemplate.class, FXTenantConfiguration.class, FXTenantSync.class, FXTreatment.class, FXUser.class, FXUserConfiguration.class, FXUserFilterSetting.class, FXUserInstallation.class, FXUserRole.class, FXVaccination.class, FXVersionableEntity.class, FXWebBasedLabRequestConfiguration.class, FXWeekdayCodedPosologyRegimeEntry.class}
)
@JsonSubTypes(
    {@JsonSubTypes.Type(FXAccessMatrixEntry.class), @JsonSubTypes.Type(FXAccessTo.class), @JsonSubTypes.Type(FXAddress.class), @JsonSubTypes.Type(FXAddressBookEntry.class), @JsonSubTypes.Type(FXAddressTranslation.class), @JsonSubTypes.Type(FXAgenda.class), @JsonSubTypes.Type(FXAgendaPerson.class), @JsonSubTypes.Type(FXAgreement.class), @JsonSubTypes.Type(FXAntibiotCommentContent.class), @JsonSubTypes.Type(FXAppointment.class), @JsonSubTypes.Type(FXBloodGroup.class), @JsonSubTypes.Type(FXCareApproachPlanning.class), @JsonSubTypes.Type(FXChapterIVAskRequest.class), @JsonSubTypes.Type(FXChapterIVAskRequestAnnex.class), @JsonSubTypes.Type(FXChapterIVAskRequestVerse.class), @JsonSubTypes.Type(FXChapterIVAskResponse.class), @JsonSubTypes.Type(FXChapterIVAskResponseAnnex.class), @JsonSubTypes.Type(FXChapterIVAskResponseVerse.class), @JsonSubTypes.Type(FXChapterIVConsultResponse.class), @JsonSubTypes.Type(FXCoMorbidity.class), @JsonSubTypes.Type(FXCodeRank.class), @JsonSubTypes.Type(FXCodedPatientRecordItem.class), @JsonSubTypes.Type(FXCodedPosology.class), @JsonSubTypes.Type(FXCodedPosologyEntry.class), @JsonSubTypes.Type(FXCodedPosologyEntryTemplate.class), @JsonSubTypes.Type(FXCodedPosologyPeriodEntry.class), @JsonSubTypes.Type(FXCodedPosologyRegimeEntry.class), @JsonSubTypes.Type(FXCommentContent.class), @JsonSubTypes.Type(FXCommentModule.class), @JsonSubTypes.Type(FXConsent.class), @JsonSubTypes.Type(FXContact.class), @JsonSubTypes.Type(FXContactPerson.class), @JsonSubTypes.Type(FXContactTemplate.class), @JsonSubTypes.Type(FXContactTemplateAccessTo.class), @JsonSubTypes.Type(FXContactTemplateItem.class), @JsonSubTypes.Type(FXContraIndication.class), @JsonSubTypes.Type(FXCustomIndication.class), @JsonSubTypes.Type(FXCustomLibraryDocument.class), @JsonSubTypes.Type(FXCustomLibraryDocumentCode.class), @JsonSubTypes.Type(FXCustomMedicationTemplate.class), @JsonSubTypes.Type(FXCustomMedicationTemplateAccessTo.class), @JsonSubTypes.Type(FXCustomResultCode.class), @JsonSubTypes.Type(FXCustomResultUnit.class), @JsonSubTypes.Type(FXDateCodedPosologyRegimeEntry.class), @JsonSubTypes.Type(FXDayNumberCodedPosologyRegimeEntry.class), @JsonSubTypes.Type(FXDeliveredMedicationInformation.class), @JsonSubTypes.Type(FXDeprecatedMedicationEntry.class), @JsonSubTypes.Type(FXDeprecatedPatientRecordItem.class), @JsonSubTypes.Type(FXDeprecatedRecordItem.class), @JsonSubTypes.Type(FXDeprecatedSubContactItem.class), @JsonSubTypes.Type(FXDocumentRank.class), @JsonSubTypes.Type(FXEigenTstCommentContent.class), @JsonSubTypes.Type(FXEnrollment.class), @JsonSubTypes.Type(FXEpisode.class), @JsonSubTypes.Type(FXExamStudentTenant.class), @JsonSubTypes.Type(FXExportPreference.class), @JsonSubTypes.Type(FXExternalLineCondition.class), @JsonSubTypes.Type(FXExternalQueryBlock.class), @JsonSubTypes.Type(FXExternalQueryLine.class), @JsonSubTypes.Type(FXFamilyHistory.class), @JsonSubTypes.Type(FXFreeTextMedicationEntry.class), @JsonSubTypes.Type(FXFreeTextPosology.class), @JsonSubTypes.Type(FXGMRPayment.class), @JsonSubTypes.Type(FXGMRResult.class), @JsonSubTypes.Type(FXHealthApproach.class), @JsonSubTypes.Type(FXHealthInsurance.class), @JsonSubTypes.Type(FXImportExportEntry.class), @JsonSubTypes.Type(FXInstitution.class), @JsonSubTypes.Type(FXInsuranceCurrentData.class), @JsonSubTypes.Type(FXLabResult.class), @JsonSubTypes.Type(FXLabResultEntry.class), @JsonSubTypes.Type(FXLetter.class), @JsonSubTypes.Type(FXLetterDocument.class), @JsonSubTypes.Type(FXLetterLocation.class), @JsonSubTypes.Type(FXLetterMetadata.class), @JsonSubTypes.Type(FXLetterReceiver.class), @JsonSubTypes.Type(FXLetterSubLocation.class), @JsonSubTypes.Type(FXLetterTemplate.class), @JsonSubTypes.Type(FXLetterTemplateAccessTo.class), @JsonSubTypes.Type(FXMagistralMedicationEntry.class), @JsonSubTypes.Type(FXManagementParameterTitle.class), @JsonSubTypes.Type(FXMedicalIntolerance.class), @JsonSubTypes.Type(FXMedication.class), @JsonSubTypes.Type(FXMedicationCodeRank.class), @JsonSubTypes.Type(FXMedicationEntry.class), @JsonSubTypes.Type(FXMedicationStop.class), @JsonSubTypes.Type(FXMedicationTreatment.class), @JsonSubTypes.Type(FXMedicationTreatmentGroup.class), @JsonSubTypes.Type(FXMessage.class), @JsonSubTypes.Type(FXMessageDocument.class), @JsonSubTypes.Type(FXMessageLabResult.class), @JsonSubTypes.Type(FXMessageLabResultEntry.class), @JsonSubTypes.Type(FXMessageLocation.class), @JsonSubTypes.Type(FXMessageMetadata.class), @JsonSubTypes.Type(FXMessagePatient.class), @JsonSubTypes.Type(FXMessageReceiver.class), @JsonSubTypes.Type(FXMomentOfIntake.class), @JsonSubTypes.Type(FXMomentOfIntakeTemplate.class), @JsonSubTypes.Type(FXNormalCommentContent.class), @JsonSubTypes.Type(FXNormalMedicationEntry.class), @JsonSubTypes.Type(FXNote.class), @JsonSubTypes.Type(FXOKIDORule.class), @JsonSubTypes.Type(FXOnlineAgendaInformation.class), @JsonSubTypes.Type(FXOtherContraIndication.class), @JsonSubTypes.Type(FXOutdateableEntity.class), @JsonSubTypes.Type(FXParameterCode.class), @JsonSubTypes.Type(FXParameterCodeSetLink.class), @JsonSubTypes.Type(FXParameterGroup.class), @JsonSubTypes.Type(FXParameterGroupEntry.class), @JsonSubTypes.Type(FXParameterSet.class), @JsonSubTypes.Type(FXParty.class), @JsonSubTypes.Type(FXPatient.class), @JsonSubTypes.Type(FXPatientRecordItem.class), @JsonSubTypes.Type(FXPatientSync.class), @JsonSubTypes.Type(FXPeriod.class), @JsonSubTypes.Type(FXPerson.class), @JsonSubTypes.Type(FXPersonProfession.class), @JsonSubTypes.Type(FXPhysioApproach.class), @JsonSubTypes.Type(FXPhysioPrescription.class), @JsonSubTypes.Type(FXPlannedItem.class), @JsonSubTypes.Type(FXPosology.class), @JsonSubTypes.Type(FXPosologyTemplate.class), @JsonSubTypes.Type(FXPregnancy.class), @JsonSubTypes.Type(FXPregnancyChildInfo.class), @JsonSubTypes.Type(FXPregnancyFollowUpEntry.class), @JsonSubTypes.Type(FXPrescription.class), @JsonSubTypes.Type(FXPrescriptionEntry.class), @JsonSubTypes.Type(FXPrescriptionFeedback.class), @JsonSubTypes.Type(FXPrescriptionNotification.class), @JsonSubTypes.Type(FXPrescriptionTemplate.class), @JsonSubTypes.Type(FXRecordItem.class), @JsonSubTypes.Type(FXRefWaardeCommentContent.class), @JsonSubTypes.Type(FXReminderOnPlannedItem.class), @JsonSubTypes.Type(FXResultEntry.class), @JsonSubTypes.Type(FXResultReferenceScope.class), @JsonSubTypes.Type(FXResultTitle.class), @JsonSubTypes.Type(FXResultValue.class), @JsonSubTypes.Type(FXRevisionableEntity.class), @JsonSubTypes.Type(FXRisk.class), @JsonSubTypes.Type(FXRiskInformation.class), @JsonSubTypes.Type(FXSOEPRule.class), @JsonSubTypes.Type(FXSecurityExclusion.class), @JsonSubTypes.Type(FXSickLeave.class), @JsonSubTypes.Type(FXSickLeaveInhibitionEntry.class), @JsonSubTypes.Type(FXStatisticsQuery.class), @JsonSubTypes.Type(FXSubContact.class), @JsonSubTypes.Type(FXSubContactItem.class), @JsonSubTypes.Type(FXTask.class), @JsonSubTypes.Type(FXTaskList.class), @JsonSubTypes.Type(FXTaskListFavorite.class), @JsonSubTypes.Type(FXTemplate.class), @JsonSubTypes.Type(FXTenantConfiguration.class), @JsonSubTypes.Type(FXTenantSync.class), @JsonSubTypes.Type(FXTreatment.class), @JsonSubTypes.Type(FXUser.class), @JsonSubTypes.Type(FXUserConfiguration.class), @JsonSubTypes.Type(FXUserFilterSetting.class), @JsonSubTypes.Type(FXUserInstallation.class), @JsonSubTypes.Type(FXUserRole.class), @JsonSubTypes.Type(FXVaccination.class), @JsonSubTypes.Type(FXVersionableEntity.class), @JsonSubTypes.Type(FXWebBasedLabRequestConfiguration.class), @JsonSubTypes.Type(FXWeekdayCodedPosologyRegimeEntry.class)}
)
@JsonTypeName("AbstractEntity")
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "@type"
)
public abstract class FXAbstractEntity implements IAbstractEntity {
	/**
	 * Utility to avoid printing full lists.
	 */
	private static final long CUT_OFF = 31;
	
	// Null-tolerant wrapper that lets callers, including the collection overload, print an entity
	// that may be null without checking first; a null entity yields the text null.
	public static String toFullString(FXAbstractEntity entity) {
		return entity != null ? entity.toFullString() : "null";
	}
	
	// Prints at most CUT_OFF (31) entries, each through the null-tolerant overload, and adds an
	// ellipsis if more exist. For 40 entities the result lists 31 full strings followed by "...";
	// for exactly 31 no ellipsis is added, because the test is strictly greater.
	public static String toFullString(Collection<? extends FXAbstractEntity> entities) {
		if (entities != null) {
			// Because the stream is lazy and limit short-circuits, map only formats the first 31
			// elements in iteration order, so printing a large collection stays cheap.
			var fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			
			// Checks the size of the source collection, not the number of formatted strings, to
			// decide whether elements were dropped.
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			
			// Entries are joined with comma and space inside brackets; a null element appears as
			// null, and an empty collection gives [].
			return "[" + String.join(", ", fullStrings) + "]";
		}
		else {
			// A null collection prints as null rather than [], so logs can tell the two cases
			// apart.
			return "null";
		}
	}
	
	/**
	 * The local id of the entity.
	 */
	private final SimpleLongProperty localId = new SimpleLongProperty(this, "localId");

	/**
	 * The id of the entity.
	 */
	private final SimpleObjectProperty<Long> id = new SimpleObjectProperty<>(this, "id");
	
	
	/**
	 * The last modification date.
	 */
	private final SimpleObjectProperty<Date> lastModificationDate = new SimpleObjectProperty<Date>(this, "lastModificationDate");
	
	/**
	 * Indicator that this entity was selected.
	 */
	private final SimpleBooleanProperty selected = new SimpleBooleanProperty(this, "selected");
	
	/**
	 * The UUID of the external entity corresponding to this entity.
	 */
    private final SimpleStringProperty corilusId = new SimpleStringProperty(this, "corilusId", "");
	
	// Change flag that is neither a JPA column nor an XML element (see getDirty). cloneNested
	// copies it and both string methods print it, but map and mapTransient leave it untouched; it
	// starts as false.
	private final SimpleBooleanProperty dirty = new SimpleBooleanProperty(this, "dirty");

	/**
	 * Returns the value of the <code>localId</code> property.
	 * 
	 * @return The local id of the entity.
	 */
	@Override
	@SequenceGenerator(name = "localIdGenerator", allocationSize = 100, sequenceName = "hibernate_sequence")
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "localIdGenerator")
	@NoPrint
	@Id
	@Column(nullable = false)
	@XmlElement
	public long getLocalId() {
		// Returns a primitive long, so an entity that was never given a local id reports 0, which
		// isTransient relies on. The sequence generator draws identifiers from hibernate_sequence
		// in blocks of 100.
		return this.localId.get();
	}

	/**
	 * Sets a new value for the <code>localId</code> property.
	 * 
	 * @param localId The new local id.
	 */
	public void setLocalId(long localId) {
		// As with any JavaFX property, this throws a RuntimeException if localIdProperty has been
		// bound to another observable.
		this.localId.set(localId);
	}

	/**
	 * Returns the property wrapper.
	 * 
	 * @return The property wrapper.
	 */
	public SimpleLongProperty localIdProperty() {
		// Returns the live wrapper, not a snapshot, so listeners attached here see every later
		// setLocalId.
		return this.localId;
	}

	/**
	 * Returns the value of the <code>id</code> property.
	 * 
	 * @return The id of the entity.
	 */
	@Override
	@Column
	@XmlElement
	public Long getId() {
		// Returns a boxed Long, unlike localId, so null means no id has been assigned yet;
		// isTransient tests for exactly that.
		return this.id.getValue();
	}

	/**
	 * Sets a new value for the <code>id</code> property.
	 * 
	 * @param id The new id.
	 */
	public void setId(Long id) {
		// Accepts null. map and mapServerGenerated call this and overwrite an existing id with
		// null when the source has none.
		this.id.setValue(id);
	}

	/**
	 * Returns the property wrapper.
	 * 
	 * @return The property wrapper.
	 */
	public SimpleObjectProperty<Long> idProperty() {
		return this.id;
	}
	
	
	/**
	 * Returns the value of the <code>lastModificationDate</code> property.
	 * 
	 * @return The last modification date.
	 */
	@Override
	@Column
	@XmlElement
	public Date getLastModificationDate() {
		// Returns the stored Date object itself. map, cloneNested and mapServerGenerated copy the
		// reference, so related entities share one Date instance.
		return this.lastModificationDate.getValue();
	}
	
	/**
	 * Sets a new value for the <code>lastModificationDate</code> property.
	 * 
	 * @param lastModificationDate The last modification date.
	 */
	public void setLastModificationDate(Date lastModificationDate) {
		this.lastModificationDate.setValue(lastModificationDate);
	}
	
	/**
	 * Returns the property wrapper.
	 * 
	 * @return The property wrapper.
	 */
	public SimpleObjectProperty<Date> lastModificationDateProperty() {
		return this.lastModificationDate;
	}

	/**
	 * Returns the value of the <code>selected</code> property.
	 * 
	 * @return The selected indicator.
	 */
	@Override
	@Transient
	@XmlElement
	public boolean getSelected() {
		// The getter is @Transient, so selection is never stored in the database, yet it is still
		// written as an XML element; map, mapTransient and cloneNested all carry it across.
		return this.selected.get();
	}

	/**
	 * Sets a new value for the <code>selected</code> property.
	 * 
	 * @param selected The new selected indicator.
	 */
	public void setSelected(boolean selected) {
		this.selected.set(selected);
	}

	/**
	 * Returns the property wrapper.
	 * 
	 * @return The property wrapper.
	 */
	public SimpleBooleanProperty selectedProperty() {
		return this.selected;
	}
	
	/**
	 * Returns the value of the <code>corilusId</code> property.
	 * 
	 * @return The UUID of the associated external entity.
	 */
	@Override
	@Transient
	@XmlElement
	public String getCorilusId() {
		// The property is created with a non-null initial value, so this returns non-null until
		// null is set explicitly. It is also @Transient, so only XML transfer and the copy methods
		// carry it, not persistence.
		return this.corilusId.getValue();
	}

	/**
	 * Sets a new value for the <code>corilusId</code> property.
	 * 
	 * @param corilusId The new UUID of the external entity.
	 */
	public void setCorilusId(String corilusId) {
		// Accepts null, which replaces the initial value; toFullString then prints null for it.
		this.corilusId.setValue(corilusId);
	}

	/**
	 * Returns the property wrapper.
	 * 
	 * @return The property wrapper.
	 */
	public SimpleStringProperty corilusIdProperty() {
		return this.corilusId;
	}
	
	// The flag is kept out of both persistence and XML, so an entity built by JPA or unmarshalling
	// starts with dirty false unless other code sets it.
	@Transient
	@XmlTransient
	public boolean getDirty() {
		return this.dirty.get();
	}
	
	// With JavaFX boolean properties, setting the value it already holds fires no change events,
	// so listeners on dirtyProperty react only to real transitions.
	public void setDirty(boolean dirty) {
		this.dirty.set(dirty);
	}
	
	public SimpleBooleanProperty dirtyProperty() {
		return this.dirty;
	}
	
	/**
	 * Mapper utility to copy all identification fields from another entity into the current entity.
	 * 
	 * @param from The give entity.
	 */
	public void map(Object from) {
		// Mapping an entity onto itself is rejected with IllegalArgumentException before any field
		// is touched.
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
		
		// A source that is not an FXAbstractEntity fails here with ClassCastException, before any
		// field changes. localId and dirty are not copied, so the target keeps its own local
		// identity and change flag.
		setId(((FXAbstractEntity)from).getId());
		setLastModificationDate(((FXAbstractEntity)from).getLastModificationDate());
		setSelected(((FXAbstractEntity)from).getSelected());
		setCorilusId(((FXAbstractEntity)from).getCorilusId());
	}
	
	// Copies only the two values that are not persisted, selected and corilusId, and leaves id,
	// modification date, localId and dirty as they are. The self-check and the cast rule are the
	// same as in map.
	public void mapTransient(Object from) {
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
		
		setSelected(((FXAbstractEntity)from).getSelected());
		setCorilusId(((FXAbstractEntity)from).getCorilusId());
	}
	
	// At this level cloning is unsupported and always throws UnsupportedOperationException;
	// cloneNested fills a fresh instance with this class's values.
	@Override
	public FXAbstractEntity clone() {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Utility method to clone the content of the current object into the given fresh clone.
	 * 
	 * @param clone The given clone.
	 */
	protected void cloneNested(Object clone) {
		// Copies every value of this class, including localId and dirty, unlike map. The argument
		// must be an FXAbstractEntity or the cast throws ClassCastException. The Date and String
		// values are shared by reference.
		var typedClone = (FXAbstractEntity) clone;
		typedClone.setLocalId(getLocalId());
		typedClone.setId(getId());
		typedClone.setLastModificationDate(getLastModificationDate());
		typedClone.setSelected(getSelected());
		typedClone.setCorilusId(getCorilusId());
		typedClone.setDirty(getDirty());
	}

	// At this level this only delegates to mapServerGenerated, so it copies the same two values.
	public void mapServerGeneratedNested(final Object from) {
		mapServerGenerated(from);		
	}
	
	// Copies only id and last modification date, so localId, selected, corilusId and dirty on this
	// entity are kept. The source only needs to implement IAbstractEntity, a wider type than map
	// accepts; a null id in the source clears this entity's id.
	public void mapServerGenerated(final Object from) {
		setId(((IAbstractEntity)from).getId());
		setLastModificationDate(((IAbstractEntity)from).getLastModificationDate());
	}
	
    @Override
    public <T> T accept(final Visitor<T> visitor) {
        // Dispatches to the abstract-entity case of the visitor and never descends into nested
        // entities; acceptNested does that.
        return visitor.visitAbstractEntity(this);
    }
    
    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        // The visitor's result for this entity controls descent: a non-null result lets
        // acceptNestedInternal visit the children, while null stops the walk here. The value
        // returned is always this entity's own result, never a child's.
        final T result = visitor.visitAbstractEntity(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    /**
     * Lets the visitor visit the nested entities; subclasses override this.
     * 
     * @param visitor The visitor.
     */
    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
    	// does nothing on top-level
    }
    
    // This no-argument variant does nothing at this level and does not call the map-based
    // overload.
    public void buildLinkIDs() {
    }
    
    public void buildLinkIDs(final Map<String,List<LinkReplacementTuple>> linkReplacementTuples) {
    	// Starts the walk with a null path, which marks this entity as the root.
    	buildLinkIDs(null, linkReplacementTuples);
    }
    
    protected void buildLinkIDs(final String path, final Map<String,List<LinkReplacementTuple>> linkReplacementTuples) {
    	// default implementation does nothing, subclasses will override
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
    	// Starts from a null path and a new, empty list that the protected overload fills and
    	// returns; at this level nothing is added, so the result is an empty list.
    	return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        // Returns the list it was given, so every level of a walk can append to one shared list
        // and hand it on to nested entities.
        return linkReplacementTuples;
    }
    
	public boolean hasChanged(Object object) {
		// Requires exactly the same runtime class, so even a subclass instance is rejected with
		// IllegalArgumentException. A null argument fails earlier, with NullPointerException from
		// getClass.
		if (!getClass().equals(object.getClass())) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}
		
		// No field of this class is compared, so once the class check passes the method returns
		// false.
		var changed = false;
		
		return changed;
	}
	
	@Override
	public String toString() {
		// Leaves out corilusId, unlike toFullString.
		return getClass().getSimpleName() + " [localId=" 
				+ getLocalId() + ", id=" 
				+ getId() + ", lastModificationDate=" 
				+ getLastModificationDate() + ", selected=" 
				+ getSelected() + ", dirty=" 
				+ getDirty() + "]";
	}

	public String toFullString() {
		// Same layout as toString, with corilusId added between selected and dirty.
		return getClass().getSimpleName() + " [localId=" 
				+ getLocalId() + ", id=" 
				+ getId() + ", lastModificationDate=" 
				+ getLastModificationDate() + ", selected=" 
				+ getSelected() + ", corilusId=" 
				+ getCorilusId() + ", dirty=" 
				+ getDirty() + "]";
	}
	
	@Transient
	@XmlTransient
	public boolean isTransient() {
		// True only when localId still holds its default 0 and no id is set, as in a newly
		// constructed instance. Once either a localId is assigned or an id is set, it returns
		// false. It is neither persisted nor written to XML.
		return getLocalId() == 0 && getId() == null;
	}

}
