/*
 * Holds the data for a printed journal overview and is bound by JAXB to XML with root element
 * JournalOverviewPrintData. It carries the patient name, printing date and author name, a set of
 * label strings, and the list of JournalOverviewData rows. Every property is a plain getter and
 * setter pair with no checks or defaults.
 */
package be.seldetor.emr.client.service.impl.printing;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

/**
 * With no access-type annotation JAXB binds the public getter and setter pairs, which needs the
 * implicit no-argument constructor.
 */
@XmlRootElement(name = "JournalOverviewPrintData")
public class JournalOverviewPrintData {
	/**
	 * All header values and labels are stored as already formatted strings; nothing here
	 * translates or formats them.
	 */
	private String patientName;
	private String printingDate;
	private String authorName;
	private String dateLabel;
	private String reasonLabel;
	private String objectivLabel;
	private String evaluationLabel;
	private String treatmentLabel;
	private String planningLabel;
	
	/**
	 * Null until setJournalOverviewDataList is called; no empty list is created here.
	 */
	private List<JournalOverviewData> journalOverviewDataList;

	/**
	 * @return the patientName
	 */
	public String getPatientName() {
		return patientName;
	}

	/**
	 * @param patientName the patientName to set
	 */
	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	/**
	 * @return the printingDate
	 */
	public String getPrintingDate() {
		return printingDate;
	}

	/**
	 * @param printingDate the printingDate to set
	 */
	public void setPrintingDate(String printingDate) {
		this.printingDate = printingDate;
	}

	/**
	 * @return the authorName
	 */
	public String getAuthorName() {
		return authorName;
	}

	/**
	 * @param authorName the authorName to set
	 */
	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	/**
	 * @return the dateLabel
	 */
	public String getDateLabel() {
		return dateLabel;
	}

	/**
	 * @param dateLabel the dateLabel to set
	 */
	public void setDateLabel(String dateLabel) {
		this.dateLabel = dateLabel;
	}

	/**
	 * @return the reasonLabel
	 */
	public String getReasonLabel() {
		return reasonLabel;
	}

	/**
	 * @param reasonLabel the reasonLabel to set
	 */
	public void setReasonLabel(String reasonLabel) {
		this.reasonLabel = reasonLabel;
	}

	/**
	 * @return the objectivLabel
	 */
	public String getObjectivLabel() {
		return objectivLabel;
	}

	/**
	 * @param objectivLabel the objectivLabel to set
	 */
	public void setObjectivLabel(String objectivLabel) {
		this.objectivLabel = objectivLabel;
	}

	/**
	 * @return the evaluationLabel
	 */
	public String getEvaluationLabel() {
		return evaluationLabel;
	}

	/**
	 * @param evaluationLabel the evaluationLabel to set
	 */
	public void setEvaluationLabel(String evaluationLabel) {
		this.evaluationLabel = evaluationLabel;
	}

	/**
	 * @return the treatmentLabel
	 */
	public String getTreatmentLabel() {
		return treatmentLabel;
	}

	/**
	 * @param treatmentLabel the treatmentLabel to set
	 */
	public void setTreatmentLabel(String treatmentLabel) {
		this.treatmentLabel = treatmentLabel;
	}

	/**
	 * @return the planningLabel
	 */
	public String getPlanningLabel() {
		return planningLabel;
	}

	/**
	 * @param planningLabel the planningLabel to set
	 */
	public void setPlanningLabel(String planningLabel) {
		this.planningLabel = planningLabel;
	}

	/**
	 * @return the journalOverviewDataList
	 */
	@XmlElementWrapper(name = "journalOverviewDataList")
	@XmlElement(name = "journalOverviewData")
	public List<JournalOverviewData> getJournalOverviewDataList() {
		// Returns the stored list itself, so changes through it affect this object; the
		// annotations above write it as journalOverviewData elements inside one
		// journalOverviewDataList element.
		return journalOverviewDataList;
	}

	/**
	 * @param journalData the journalOverviewDataList to set
	 */
	public void setJournalOverviewDataList(
			List<JournalOverviewData> journalData) {
		// Keeps the caller's list reference rather than copying it.
		this.journalOverviewDataList = journalData;
	}

	
}
