/*
 * Holds the print model for a single medication as plain mutable strings, mostly as pairs of a
 * label text and a value text, plus a list of history rows and a list of link entries. Under
 * JAXB's default public-member access, each getter/setter pair becomes a child element of
 * NormalMedicationPrintData, named after the property. Only histories and link get explicit
 * wrapper and element names. Nothing is validated or formatted here: dates, posology and status
 * arrive as finished display text and are returned exactly as stored.
 */
package be.seldetor.emr.dto.javafx;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "NormalMedicationPrintData")
public class FXNormalMedicationPrintData {

	/**
	 * medicationName has no matching label field, unlike most of the values that follow it.
	 */
	private String medicationName;
	/**
	 * firstPrescriberLabel is a single caption for both the first prescription date and the first
	 * prescriber; the last-prescriber fields below follow the same three-field pattern.
	 */
	private String firstPrescriberLabel;
	private String firstPrescriptionDate;
	private String firstPrescriber;
	private String lastPrescriberLabel;
	private String lastPrescriptionDate;
	private String lastPrescriber;
	private String statusLabel;
	private String status;
	private String stopLabel;
	private String stop;
	/**
	 * Posology appears three times, as the current, minimum and maximum posology, and each one has
	 * its own label.
	 */
	private String posologyLabel;
	private String posology;
	private String minPosologyLabel;
	private String minPosology;
	private String maxPosologyLabel;
	private String maxPosology;
	private String instructionForOverdoseLabel;
	private String instructionForOverdose;
	/**
	 * The property is spelled with a lowercase "label" at the end, so under default JAXB naming
	 * its XML element is instructionForPatientlabel, not instructionForPatientLabel; renaming the
	 * accessors would change the element name.
	 */
	private String instructionForPatientlabel;
	private String instructionForPatient;
	private String beginConditionLabel;
	private String beginCondition;
	private String endConditionLabel;
	private String endCondition;
	private String commentsForCaregiverLabel;
	private String commentsForCaregiver;
	private String commentsForPatientLabel;
	private String commentsForPatient;
	private String historyLabel;
	/**
	 * These four strings are column headers for the rows in histories; they are not tied to any
	 * single history entry.
	 */
	private String historyTableHeaderStartDate;
	private String historyTableHeaderEndDate;
	private String historyTableHeaderPosology;
	private String historyTableHeaderAuthor;
	private String contentLabel;
	private String content;
	private String prescriptionTextLabel;
	private String prescriptionText;
	private String authorLabel;
	private String author;
	private String responsibleLabel;
	private String responsible;
	private String linkLabel;
	/**
	 * link starts as null, and its type is ArrayList rather than List, so setLink accepts only an
	 * ArrayList. While it is null, getLink returns null and no link wrapper element is written.
	 */
	private ArrayList<FXNormalMedicationLinkEpisodePrintData> link;
	/**
	 * histories starts as an empty list, so an object that is never filled still returns a
	 * non-null list and writes an empty histories wrapper.
	 */
	private List<FXMedicationHistoryData> histories = new ArrayList<>();

	public String getMedicationName() {
		return medicationName;
	}

	public void setMedicationName(String medicationName) {
		this.medicationName = medicationName;
	}

	public String getFirstPrescriberLabel() {
		return firstPrescriberLabel;
	}

	public void setFirstPrescriberLabel(String firstPrescriberLabel) {
		this.firstPrescriberLabel = firstPrescriberLabel;
	}

	public String getFirstPrescriptionDate() {
		return firstPrescriptionDate;
	}

	public void setFirstPrescriptionDate(String firstPrescriptionDate) {
		this.firstPrescriptionDate = firstPrescriptionDate;
	}

	public String getFirstPrescriber() {
		return firstPrescriber;
	}

	public void setFirstPrescriber(String firstPrescriber) {
		this.firstPrescriber = firstPrescriber;
	}

	public String getLastPrescriberLabel() {
		return lastPrescriberLabel;
	}

	public void setLastPrescriberLabel(String lastPrescriberLabel) {
		this.lastPrescriberLabel = lastPrescriberLabel;
	}

	public String getLastPrescriptionDate() {
		return lastPrescriptionDate;
	}

	public void setLastPrescriptionDate(String lastPrescriptionDate) {
		this.lastPrescriptionDate = lastPrescriptionDate;
	}

	public String getLastPrescriber() {
		return lastPrescriber;
	}

	public void setLastPrescriber(String lastPrescriber) {
		this.lastPrescriber = lastPrescriber;
	}

	public String getStatusLabel() {
		return statusLabel;
	}

	public void setStatusLabel(String statusLabel) {
		this.statusLabel = statusLabel;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStopLabel() {
		return stopLabel;
	}

	public void setStopLabel(String stopLabel) {
		this.stopLabel = stopLabel;
	}

	public String getStop() {
		return stop;
	}

	public void setStop(String stop) {
		this.stop = stop;
	}

	public String getPosologyLabel() {
		return posologyLabel;
	}

	public void setPosologyLabel(String posologyLabel) {
		this.posologyLabel = posologyLabel;
	}

	public String getPosology() {
		return posology;
	}

	public void setPosology(String posology) {
		this.posology = posology;
	}

	/**
	 * The min and max posology accessors are declared before their label accessors, while the
	 * fields run label first; their placement in the class does not matter to callers.
	 */
	public String getMinPosology() {
		return minPosology;
	}

	public void setMinPosology(String minPosology) {
		this.minPosology = minPosology;
	}

	public String getMaxPosology() {
		return maxPosology;
	}

	public void setMaxPosology(String maxPosology) {
		this.maxPosology = maxPosology;
	}

	public String getMinPosologyLabel() {
		return minPosologyLabel;
	}

	public void setMinPosologyLabel(String minPosologyLabel) {
		this.minPosologyLabel = minPosologyLabel;
	}

	public String getMaxPosologyLabel() {
		return maxPosologyLabel;
	}

	public void setMaxPosologyLabel(String maxPosologyLabel) {
		this.maxPosologyLabel = maxPosologyLabel;
	}

	public String getInstructionForOverdoseLabel() {
		return instructionForOverdoseLabel;
	}

	public void setInstructionForOverdoseLabel(String instructionForOverdoseLabel) {
		this.instructionForOverdoseLabel = instructionForOverdoseLabel;
	}

	public String getInstructionForOverdose() {
		return instructionForOverdose;
	}

	public void setInstructionForOverdose(String instructionForOverdose) {
		this.instructionForOverdose = instructionForOverdose;
	}

	/**
	 * Accessor names decide the XML element name, so this getter and its setter must keep the
	 * exact spelling of the field for existing documents to keep matching.
	 */
	public String getInstructionForPatientlabel() {
		return instructionForPatientlabel;
	}

	public void setInstructionForPatientlabel(String instructionForPatientlabel) {
		this.instructionForPatientlabel = instructionForPatientlabel;
	}

	public String getInstructionForPatient() {
		return instructionForPatient;
	}

	public void setInstructionForPatient(String instructionForPatient) {
		this.instructionForPatient = instructionForPatient;
	}

	public String getBeginConditionLabel() {
		return beginConditionLabel;
	}

	public void setBeginConditionLabel(String beginConditionLabel) {
		this.beginConditionLabel = beginConditionLabel;
	}

	public String getBeginCondition() {
		return beginCondition;
	}

	public void setBeginCondition(String beginCondition) {
		this.beginCondition = beginCondition;
	}

	public String getEndConditionLabel() {
		return endConditionLabel;
	}

	public void setEndConditionLabel(String endConditionLabel) {
		this.endConditionLabel = endConditionLabel;
	}

	public String getEndCondition() {
		return endCondition;
	}

	public void setEndCondition(String endCondition) {
		this.endCondition = endCondition;
	}

	public String getCommentsForCaregiverLabel() {
		return commentsForCaregiverLabel;
	}

	public void setCommentsForCaregiverLabel(String commentsForCaregiverLabel) {
		this.commentsForCaregiverLabel = commentsForCaregiverLabel;
	}

	public String getCommentsForCaregiver() {
		return commentsForCaregiver;
	}

	public void setCommentsForCaregiver(String commentsForCaregiver) {
		this.commentsForCaregiver = commentsForCaregiver;
	}

	public String getCommentsForPatientLabel() {
		return commentsForPatientLabel;
	}

	public void setCommentsForPatientLabel(String commentsForPatientLabel) {
		this.commentsForPatientLabel = commentsForPatientLabel;
	}

	public String getCommentsForPatient() {
		return commentsForPatient;
	}

	public void setCommentsForPatient(String commentsForPatient) {
		this.commentsForPatient = commentsForPatient;
	}

	public String getHistoryLabel() {
		return historyLabel;
	}

	public void setHistoryLabel(String historyLabel) {
		this.historyLabel = historyLabel;
	}

	public String getHistoryTableHeaderStartDate() {
		return historyTableHeaderStartDate;
	}

	public void setHistoryTableHeaderStartDate(String historyTableHeaderStartDate) {
		this.historyTableHeaderStartDate = historyTableHeaderStartDate;
	}

	public String getHistoryTableHeaderEndDate() {
		return historyTableHeaderEndDate;
	}

	public void setHistoryTableHeaderEndDate(String historyTableHeaderEndDate) {
		this.historyTableHeaderEndDate = historyTableHeaderEndDate;
	}

	public String getHistoryTableHeaderPosology() {
		return historyTableHeaderPosology;
	}

	public void setHistoryTableHeaderPosology(String historyTableHeaderPosology) {
		this.historyTableHeaderPosology = historyTableHeaderPosology;
	}

	public String getHistoryTableHeaderAuthor() {
		return historyTableHeaderAuthor;
	}

	public void setHistoryTableHeaderAuthor(String historyTableHeaderAuthor) {
		this.historyTableHeaderAuthor = historyTableHeaderAuthor;
	}

	@XmlElementWrapper(name = "histories")
	@XmlElement(name = "history")
	public List<FXMedicationHistoryData> getHistories() {
		// Returns the live list, not a copy, so callers that add rows change this object directly.
		return histories;
	}

	public void setHistories(List<FXMedicationHistoryData> histories) {
		// Stores the given reference as it is, so a later change to the caller's list shows up
		// here. Passing null replaces the default empty list, and getHistories then returns null.
		this.histories = histories;
	}

	public String getContentLabel() {
		return contentLabel;
	}

	public void setContentLabel(String contentLabel) {
		this.contentLabel = contentLabel;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPrescriptionTextLabel() {
		return prescriptionTextLabel;
	}

	public void setPrescriptionTextLabel(String prescriptionTextLabel) {
		this.prescriptionTextLabel = prescriptionTextLabel;
	}

	public String getPrescriptionText() {
		return prescriptionText;
	}

	public void setPrescriptionText(String prescriptionText) {
		this.prescriptionText = prescriptionText;
	}

	public String getAuthorLabel() {
		return authorLabel;
	}

	public void setAuthorLabel(String authorLabel) {
		this.authorLabel = authorLabel;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getResponsibleLabel() {
		return responsibleLabel;
	}

	public void setResponsibleLabel(String responsibleLabel) {
		this.responsibleLabel = responsibleLabel;
	}

	public String getResponsible() {
		return responsible;
	}

	public void setResponsible(String responsible) {
		this.responsible = responsible;
	}

	public String getLinkLabel() {
		return linkLabel;
	}

	public void setLinkLabel(String linkLabel) {
		this.linkLabel = linkLabel;
	}

	/**
	 * Each entry is written as an element named FXNormalMedicationLinkEpisodePrintData inside the
	 * link wrapper. Its imagePath and linkTo become child elements through default property
	 * mapping.
	 */
	@XmlElementWrapper(name = "link")
	@XmlElement(name = "FXNormalMedicationLinkEpisodePrintData")
	public ArrayList<FXNormalMedicationLinkEpisodePrintData> getLink() {
		return link;
	}

	public void setLink(ArrayList<FXNormalMedicationLinkEpisodePrintData> link) {
		// Stores the caller's ArrayList reference as it is, so later edits to that list show up in
		// this object.
		this.link = link;
	}

}
