/*
 * Describes one received prescription proposal: the proposed medication entry, the posology it
 * replaces, where and when it came from, and the reply text. Jackson fills it through the no-arg
 * constructor and setters, or code builds it with the eight-argument constructor and then sets the
 * reply and edit state. All fields are mutable and stored by reference, Date included.
 */
package be.seldetor.emr.dto.javafx.proposal;

import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMessageLocation;
import be.seldetor.emr.dto.javafx.FXPosology;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FXPrescriptionProposalItem {
	private FXMedicationEntry medicationEntry;
	/**
	 * Posology kept alongside the proposed entry, so the two can be compared after the entry is
	 * edited.
	 */
	private FXPosology        originalPosology;
	private Date              insertDate;
	private String            body;
	private FXMessageLocation sender;
	private String            externalProposalId;
	private String            externalMessageId;
	private String            messageToSender;
	/**
	 * Boxed, so it has three states; null means the flag was never supplied, which differs from
	 * false.
	 */
	private Boolean           containsPosologyInProposedMedication;
	/**
	 * Defaults to false. Because the getter is isEdited() and the setter is setEdited(), Jackson
	 * maps this to the JSON property "edited", not "isEdited".
	 */
	private boolean           isEdited;
	
	public FXPrescriptionProposalItem() {
	}
	
	/**
	 * Sets every field except messageToSender and isEdited, which stay null and false until their
	 * setters are called.
	 */
	public FXPrescriptionProposalItem(final FXMedicationEntry medicationEntry,
	                                  final FXPosology originalPosology,
	                                  final Date insertDate,
	                                  final String body,
	                                  final FXMessageLocation sender,
	                                  final String externalProposalId,
	                                  final String externalMessageId,
	                                  final Boolean containsPosologyInProposedMedication) {
		this.medicationEntry = medicationEntry;
		this.originalPosology = originalPosology;
		this.insertDate = insertDate;
		this.body = body;
		this.sender = sender;
		this.externalProposalId = externalProposalId;
		this.externalMessageId = externalMessageId;
		this.containsPosologyInProposedMedication = containsPosologyInProposedMedication;
	}
	
	public FXMedicationEntry getMedicationEntry() {
		return medicationEntry;
	}
	
	public void setMedicationEntry(final FXMedicationEntry medicationEntry) {
		this.medicationEntry = medicationEntry;
	}
	
	public FXPosology getOriginalPosology() {
		return originalPosology;
	}
	
	public void setOriginalPosology(final FXPosology originalPosology) {
		this.originalPosology = originalPosology;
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
	
	public FXMessageLocation getSender() {
		return sender;
	}
	
	public void setSender(final FXMessageLocation sender) {
		this.sender = sender;
	}
	
	public String getExternalProposalId() {
			return externalProposalId;
	}
	
	public void setExternalProposalId(final String externalProposalId) {
			this.externalProposalId = externalProposalId;
	}
	
	public String getExternalMessageId() {
			return externalMessageId;
	}
	
	public void setExternalMessageId(final String externalMessageId) {
			this.externalMessageId = externalMessageId;
	}
	
	public String getMessageToSender() {
		return messageToSender;
	}
	
	public void setMessageToSender(final String messageToSender) {
		this.messageToSender = messageToSender;
	}
	
	public boolean isEdited() {
		return isEdited;
	}
	
	public void setEdited(final boolean edited) {
		isEdited = edited;
	}
	
	/**
	 * Returns the boxed value unchanged, so callers that unbox it must handle null.
	 */
	public Boolean getContainsPosologyInProposedMedication() {
			return containsPosologyInProposedMedication;
	}
	
	public void setContainsPosologyInProposedMedication(final Boolean containsPosologyInProposedMedication) {
			this.containsPosologyInProposedMedication = containsPosologyInProposedMedication;
	}
	
	/**
	 * Builds the text by string concatenation, so null fields print as "null" and nested objects
	 * appear through their own toString. The Boolean flag is printed under the label
	 * containsPosologyInOriginalMedication.
	 */
	@Override
	public String toString() {
		return "FXPrescriptionProposalItem{" +
				"medicationEntry=" + medicationEntry +
				", originalPosology=" + originalPosology +
				", insertDate=" + insertDate +
				", body='" + body + '\'' +
				", sender=" + sender +
				", externalProposalId='" + externalProposalId + '\'' +
				", externalMessageId='" + externalMessageId + '\'' +
				", messageToSender='" + messageToSender + '\'' +
				", containsPosologyInOriginalMedication=" + containsPosologyInProposedMedication +
				", isEdited=" + isEdited +
				'}';
	}
}
