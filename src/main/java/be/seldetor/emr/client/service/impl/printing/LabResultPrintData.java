/*
 * Holds the data for printing a single lab result, bound by JAXB to XML with root element
 * LabResultPrintData. It carries header values such as report and request dates, patient,
 * institution lines, inss, comments and requestor name, a set of label strings, and the list of
 * result parts. The patient constructor passes the patient to GeneralPrintData; the no-argument
 * one is for JAXB. Each property is a plain getter and setter pair with no checks.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

/**
 * JAXB binds the public getter and setter pairs; only resultParts has explicit element naming.
 */
@XmlRootElement(name = "LabResultPrintData")
public class LabResultPrintData extends GeneralPrintData {
	/**
	 * Starts as an empty list, so parts can be added without a setter call; only
	 * setResultParts(null) makes it null.
	 */
	private List<LabResultPartPrintData> resultParts = new ArrayList<>();

	/**
	 * Label strings are kept exactly as given; the caller supplies the translated text.
	 */
	private String analysisLabel;
	private String resultLabel;
	private String unitLabel;
	private String referenceLabel;
	private String reportDateLabel;
	private String requestDateLabel;
	private String requestorNameLabel;
	private String timeLabel;
	/**
	 * Dates are kept as already formatted strings; nothing here parses or checks them.
	 */
	private String reportDate;
	private String requestDate;
	private String patientName;
	private String institutionFirstLine;
	private String institutionOther;
	private String inss;
	private String comments;
	private String requestorName;
	
	/**
	 * Leaves every field null except resultParts, which starts empty.
	 */
	public LabResultPrintData() { }

	public LabResultPrintData(FXPatient patient) {
		super(patient);
	}

	public String getReportDate() {
		return reportDate;
	}

	public void setReportDate(String date) {
		this.reportDate = date;
	}
	
	public String getRequestDate() {
		return requestDate;
	}

	public void setRequestDate(String requestDate) {
		this.requestDate = requestDate;
	}

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public String getInstitutionFirstLine() {
		return institutionFirstLine;
	}

	public void setInstitutionFirstLine(String institutionFirstLine) {
		this.institutionFirstLine = institutionFirstLine;
	}

	public String getInstitutionOther() {
		return institutionOther;
	}

	public void setInstitutionOther(String institutionOther) {
		this.institutionOther = institutionOther;
	}

	public String getAnalysisLabel() {
		return analysisLabel;
	}

	public void setAnalysisLabel(String analysisLabel) {
		this.analysisLabel = analysisLabel;
	}

	public String getResultLabel() {
		return resultLabel;
	}

	public void setResultLabel(String resultLabel) {
		this.resultLabel = resultLabel;
	}

	public String getUnitLabel() {
		return unitLabel;
	}

	public void setUnitLabel(String unitLabel) {
		this.unitLabel = unitLabel;
	}

	public String getReferenceLabel() {
		return referenceLabel;
	}

	public void setReferenceLabel(String referenceLabel) {
		this.referenceLabel = referenceLabel;
	}

	public String getReportDateLabel() {
		return reportDateLabel;
	}

	public void setReportDateLabel(String dateLabel) {
		this.reportDateLabel = dateLabel;
	}

	public String getRequestDateLabel() {
		return requestDateLabel;
	}

	public void setRequestDateLabel(String requestDateLabel) {
		this.requestDateLabel = requestDateLabel;
	}

	public String getTimeLabel() {
		return timeLabel;
	}

	public void setTimeLabel(String timeLabel) {
		this.timeLabel = timeLabel;
	}

	/**
	 * @return the resultParts
	 */
	@XmlElementWrapper(name = "resultPartList")
	@XmlElement(name = "resultPart")
	public List<LabResultPartPrintData> getResultParts() {
		// Returns the live list, written as resultPart elements inside one resultPartList element.
		return resultParts;
	}

	/**
	 * @param resultParts
	 *            the resultParts to set
	 */
	public void setResultParts(List<LabResultPartPrintData> resultParts) {
		// Replaces the list with the caller's own reference, which drops the initial empty list.
		this.resultParts = resultParts;
	}

	public String getInss() {
		return inss;
	}

	public void setInss(String inss) {
		this.inss = inss;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getRequestorNameLabel() {
		return requestorNameLabel;
	}

	public void setRequestorNameLabel(String requestorNameLabel) {
		this.requestorNameLabel = requestorNameLabel;
	}

	public String getRequestorName() {
		return requestorName;
	}

	public void setRequestorName(String requestorName) {
		this.requestorName = requestorName;
	}

}
