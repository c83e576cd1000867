/*
 * Holds one proposal as shown in detail: its medication entry, origin, reply text, lifecycle
 * status, an error message and the patient it concerns. The ten-argument constructor covers the
 * proposal data, and the patient id, patient object and care address label are filled later
 * through setters. canBeAccepted combines entry validation from FXMedicationUtility with the
 * current status to decide whether acceptance is allowed. Jackson fills instances through the
 * no-arg constructor and setters and ignores unknown properties.
 */
package be.seldetor.emr.dto.javafx.proposal;

import be.seldetor.emr.client.enums.MedicationEntryValidationError;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.common.dto.proposal.ProposalStatus;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FXProposalDetailEntry {
	private FXMedicationEntry medicationEntry;
	private Date              insertDate;
	private String            body;
	private String            senderId;
	private String            externalProposalId;
	private String            messageToSender;
	/**
	 * Primitive flags default to false, both when Jackson omits them and when the no-arg
	 * constructor is used.
	 */
	private boolean           edited;
	private boolean           fromExisting;
	private ProposalStatus    proposalStatus;
	private String            errorMessage;
	/**
	 * Stored separately from patient; nothing here keeps the id and the object consistent with
	 * each other.
	 */
	private Long              patientId;
	private FXPatient          patient;
	private String            careAddressLabel;
	
	public FXProposalDetailEntry() {
	}
	
	/**
	 * Leaves patientId, patient and careAddressLabel null; they must be set afterwards when they
	 * are needed.
	 */
	public FXProposalDetailEntry(final FXMedicationEntry medicationEntry,
	                             final Date insertDate,
	                             final String body,
	                             final String senderId,
	                             final String externalProposalId,
	                             final String messageToSender,
	                             final boolean edited,
	                             final boolean fromExisting,
	                             final ProposalStatus proposalStatus,
	                             final String errorMessage) {
		this.medicationEntry = medicationEntry;
		this.insertDate = insertDate;
		this.body = body;
		this.senderId = senderId;
		this.externalProposalId = externalProposalId;
		this.messageToSender = messageToSender;
		this.edited = edited;
		this.fromExisting = fromExisting;
		this.proposalStatus = proposalStatus;
		this.errorMessage = errorMessage;
	}
	
	public FXMedicationEntry getMedicationEntry() {
		return medicationEntry;
	}
	
	public void setMedicationEntry(final FXMedicationEntry medicationEntry) {
		this.medicationEntry = medicationEntry;
	}
	
	public Date getInsertDate() {
		return insertDate;
	}
	
	public void setInsertDate(final Date insertDate) {
		this.insertDate = insertDate;
	}
	
	public String getBody() {
		return body;
	}
	
	public void setBody(final String body) {
		this.body = body;
	}
	
	public String getSenderId() {
		return senderId;
	}
	
	public void setSenderId(final String senderId) {
		this.senderId = senderId;
	}
	
	public String getExternalProposalId() {
		return externalProposalId;
	}
	
	public void setExternalProposalId(final String externalProposalId) {
		this.externalProposalId = externalProposalId;
	}
	
	public String getMessageToSender() {
		return messageToSender;
	}
	
	public void setMessageToSender(final String messageToSender) {
		this.messageToSender = messageToSender;
	}
	
	public boolean isEdited() {
		return edited;
	}
	
	public void setEdited(final boolean edited) {
		this.edited = edited;
	}
	
	public boolean isFromExisting() {
		return fromExisting;
	}
	
	public void setFromExisting(final boolean fromExisting) {
		this.fromExisting = fromExisting;
	}
	
	public ProposalStatus getProposalStatus() {
		return proposalStatus;
	}
	
	public void setProposalStatus(final ProposalStatus proposalStatus) {
		this.proposalStatus = proposalStatus;
	}
	
	/**
	 * Has no get or is prefix, so Jackson does not serialize it as a property; it is computed on
	 * every call. A missing entry returns false at once, before validation is reached. Otherwise
	 * the entry is validated with the flags true and false, and the result is true only when that
	 * error list is empty and the status is exactly RECEIVED. For example, a valid entry with any
	 * other status, or a RECEIVED entry with one validation error, both give false.
	 */
	public boolean canBeAccepted() {
		if (getMedicationEntry() == null) {
			return false;
		} else {
			// Reads the entry through the getter rather than the field, so a subclass override of
			// getMedicationEntry is honoured here too.
			List<MedicationEntryValidationError> validationErrors = FXMedicationUtility.isValidMedicationEntry(getMedicationEntry(), true, false);
			// The order of the && means the status is compared only after validation has already
			// run.
			return validationErrors.size() == 0 && getProposalStatus() == ProposalStatus.RECEIVED;
		}
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
	
	public void setErrorMessage(final String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	public Long getPatientId() {
		return patientId;
	}
	
	public void setPatientId(final Long patientId) {
		this.patientId = patientId;
	}
	
	public FXPatient getPatient() {
		return patient;
	}
	
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
	}
	
	public String getCareAddressLabel() {
		return careAddressLabel;
	}
	
	public void setCareAddressLabel(final String careAddressLabel) {
		this.careAddressLabel = careAddressLabel;
	}
	
	/**
	 * Concatenates the fields into one string, printing nulls as "null". careAddressLabel is left
	 * out of the output.
	 */
	@Override
	public String toString() {
		return "FXProposalDetailEntry{" +
				"medicationEntry=" + medicationEntry +
				", insertDate=" + insertDate +
				", body='" + body + '\'' +
				", senderId='" + senderId + '\'' +
				", externalProposalId='" + externalProposalId + '\'' +
				", messageToSender='" + messageToSender + '\'' +
				", edited=" + edited +
				", fromExisting=" + fromExisting +
				", proposalStatus=" + proposalStatus +
				", errorMessage='" + errorMessage + '\'' +
				", patientId=" + patientId +
				", patient=" + patient +
				'}';
	}
}
