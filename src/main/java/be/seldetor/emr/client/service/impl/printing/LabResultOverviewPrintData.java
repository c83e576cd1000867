/*
 * Holds the data for a printed lab result overview, bound by JAXB to XML with root element
 * LabResultOverviewPrintData. It adds two image strings, several label strings and the list of
 * LabResultOverviewData rows to what GeneralPrintData already carries. The patient constructor
 * passes the patient to GeneralPrintData; the no-argument one exists for JAXB.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name = "LabResultOverviewPrintData")
public class LabResultOverviewPrintData extends GeneralPrintData {

	/**
	 * Plain strings set by the caller; this class does not load images or translate labels.
	 */
	private String completeImage;
	private String incompleteImage;
	private String completeLabel;
	private String incompleteLabel;
	private String dateLabel;
	private String labLabel;
	private String referenceNumberLabel;

	/**
	 * Null until setValues is called; without wrapper annotations JAXB writes each row as a
	 * repeated values element.
	 */
	private List<LabResultOverviewData> values;

	/**
	 * Needed by JAXB when it reads XML back into this class; leaves every field null.
	 */
	public LabResultOverviewPrintData() { }

	/**
	 * GeneralPrintData handles the patient; no field of this class is set from it.
	 */
	public LabResultOverviewPrintData(FXPatient patient) {
		super(patient);
	}

	/**
	 * @return the completeImage
	 */
	public String getCompleteImage() {
		return completeImage;
	}

	/**
	 * @param completeImage
	 *            the completeImage to set
	 */
	public void setCompleteImage(String completeImage) {
		this.completeImage = completeImage;
	}

	/**
	 * @return the incompleteImage
	 */
	public String getIncompleteImage() {
		return incompleteImage;
	}

	/**
	 * @param incompleteImage
	 *            the incompleteImage to set
	 */
	public void setIncompleteImage(String incompleteImage) {
		this.incompleteImage = incompleteImage;
	}

	/**
	 * @return the completeLabel
	 */
	public String getCompleteLabel() {
		return completeLabel;
	}

	/**
	 * @param completeLabel
	 *            the completeLabel to set
	 */
	public void setCompleteLabel(String completeLabel) {
		this.completeLabel = completeLabel;
	}

	/**
	 * @return the incompleteLabel
	 */
	public String getIncompleteLabel() {
		return incompleteLabel;
	}

	/**
	 * @param incompleteLabel
	 *            the incompleteLabel to set
	 */
	public void setIncompleteLabel(String incompleteLabel) {
		this.incompleteLabel = incompleteLabel;
	}

	/**
	 * @return the dateLabel
	 */
	public String getDateLabel() {
		return dateLabel;
	}

	/**
	 * @param dateLabel
	 *            the dateLabel to set
	 */
	public void setDateLabel(String dateLabel) {
		this.dateLabel = dateLabel;
	}

	/**
	 * @return the labLabel
	 */
	public String getLabLabel() {
		return labLabel;
	}

	/**
	 * @param labLabel
	 *            the labLabel to set
	 */
	public void setLabLabel(String labLabel) {
		this.labLabel = labLabel;
	}

	/**
	 * @return the referenceNumberLabel
	 */
	public String getReferenceNumberLabel() {
		return referenceNumberLabel;
	}

	/**
	 * @param referenceNumberLabel
	 *            the referenceNumberLabel to set
	 */
	public void setReferenceNumberLabel(String referenceNumberLabel) {
		this.referenceNumberLabel = referenceNumberLabel;
	}

	/**
	 * @return the values
	 */
	public List<LabResultOverviewData> getValues() {
		// Returns the stored list itself, not a copy.
		return values;
	}

	/**
	 * @param values
	 *            the values to set
	 */
	public void setValues(List<LabResultOverviewData> values) {
		// Keeps the caller's list reference; a null list is accepted.
		this.values = values;
	}

}
