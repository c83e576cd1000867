/*
 * Holds the rows of an adult vaccination scheme print, each a VaccinationSchemeAdultPrintRowData,
 * along with column captions, the printing doctor's name and the printing date, for JAXB
 * marshalling under a fixed root element. The row list starts empty, so rows can be appended
 * through getValues without calling setValues.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "VaccinationSchemeAdultPrintData")
public class VaccinationSchemeAdultPrintData extends GeneralPrintData {
	private String indicationColumnsHeader;

	private String plannedColumnHeader;

	private String adminitratedHeader;

	private String printedByHeader;

	private String doctorName;

	/**
	 * Initialised empty, so getValues returns null only after setValues(null); an empty list
	 * yields no row elements.
	 */
	private List<VaccinationSchemeAdultPrintRowData> values = new ArrayList<>();

	private String printingDate;

	/**
	 * JAXB needs this no-argument constructor; the other constructor forwards the FXPatient to
	 * GeneralPrintData.
	 */
	public VaccinationSchemeAdultPrintData() {
		super();
	}

	public VaccinationSchemeAdultPrintData(final FXPatient patient) {
		super(patient);
	}

	public String getIndicationColumnsHeader() {
		return indicationColumnsHeader;
	}

	public void setIndicationColumnsHeader(final String indicationColumnsHeader) {
		this.indicationColumnsHeader = indicationColumnsHeader;
	}

	public String getAdminitratedHeader() {
		return adminitratedHeader;
	}

	public void setAdminitratedHeader(final String adminitratedHeader) {
		this.adminitratedHeader = adminitratedHeader;
	}

	public String getPlannedColumnHeader() {
		return plannedColumnHeader;
	}

	public void setPlannedColumnHeader(final String plannedColumnHeader) {
		this.plannedColumnHeader = plannedColumnHeader;
	}

	public List<VaccinationSchemeAdultPrintRowData> getValues() {
		return values;
	}

	public void setValues(final List<VaccinationSchemeAdultPrintRowData> values) {
		this.values = values;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(final String doctorName) {
		this.doctorName = doctorName;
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
