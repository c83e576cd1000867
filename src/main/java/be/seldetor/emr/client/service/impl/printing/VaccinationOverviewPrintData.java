/*
 * Holds the rows and captions for a printed vaccination overview, together with who printed it and
 * when, for JAXB marshalling under a fixed root element. Callers either replace the row list
 * through setValues or append to the list returned by getValues, which starts empty. Column
 * headers, the doctor's name parts and the printing date are plain strings the caller must format.
 * The constructors only forward to GeneralPrintData, with or without an FXPatient.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "VaccinationOverviewPrintData")
public class VaccinationOverviewPrintData extends GeneralPrintData {
	private String indicationColumnsHeader;
	private String vaccinColumnsHeader;
	private String dateColumnsHeader;
	private String nextVaccinationHeader;
	/**
	 * A caption string only; this class computes no row numbering.
	 */
	private String numberHeader;
	private String printedByHeader;
	private String doctorName;
	private String doctorFirstName;

	/**
	 * Starts as an empty ArrayList, so getValues is non-null and appending works without calling
	 * setValues; an empty list marshals as no row elements. Passing null to setValues removes that
	 * guarantee.
	 */
	private List<VaccinationOverviewData> values = new ArrayList<>();;
	private String printingDate;

	/**
	 * JAXB requires a no-argument constructor, so this one must stay.
	 */
	public VaccinationOverviewPrintData() {
		super();
	}

	public VaccinationOverviewPrintData(final FXPatient patient) {
		super(patient);
	}

	public String getIndicationColumnsHeader() {
		return indicationColumnsHeader;
	}

	public void setIndicationColumnsHeader(final String indicationColumnsHeader) {
		this.indicationColumnsHeader = indicationColumnsHeader;
	}

	public String getDateColumnsHeader() {
		return dateColumnsHeader;
	}

	public void setDateColumnsHeader(final String dateColumnsHeader) {
		this.dateColumnsHeader = dateColumnsHeader;
	}

	public String getVaccinColumnsHeader() {
		return vaccinColumnsHeader;
	}

	public void setVaccinColumnsHeader(final String vaccinColumnsHeader) {
		this.vaccinColumnsHeader = vaccinColumnsHeader;
	}

	/**
	 * Returns the live list, so rows can be added in place.
	 */
	public List<VaccinationOverviewData> getValues() {
		return values;
	}

	public void setValues(final List<VaccinationOverviewData> values) {
		this.values = values;
	}

	public String getNextVaccinationHeader() {
		return nextVaccinationHeader;
	}

	public void setNextVaccinationHeader(final String nextVaccinationHeader) {
		this.nextVaccinationHeader = nextVaccinationHeader;
	}

	public String getNumberHeader() {
		return numberHeader;
	}

	public void setNumberHeader(final String numberHeader) {
		this.numberHeader = numberHeader;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(final String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDoctorFirstName() {
		return doctorFirstName;
	}

	public void setDoctorFirstName(final String doctorFirstName) {
		this.doctorFirstName = doctorFirstName;
	}

	public String getPrintedByHeader() {
		return printedByHeader;
	}

	public void setPrintedByHeader(final String printedByHeader) {
		this.printedByHeader = printedByHeader;
	}

	public String getPrintingDate() {
		return printingDate;
	}

	public void setPrintingDate(final String printingDate) {
		this.printingDate = printingDate;
	}
}
