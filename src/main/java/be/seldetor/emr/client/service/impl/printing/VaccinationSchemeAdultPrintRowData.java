/*
 * One row of the adult vaccination scheme print: an indication, a planned date, a row span and any
 * number of administered dates, all as strings. The date list starts empty and is returned live,
 * so dates can be appended in place.
 */
package be.seldetor.emr.client.service.impl.printing;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "VaccinationSchemeAdultPrintData")
public class VaccinationSchemeAdultPrintRowData extends GeneralPrintData {
	private String indication;

	private String plannedDate;

	/**
	 * Kept as a String, so the caller supplies the span as text; nothing here checks it against
	 * the size of adminitratedDates.
	 */
	private String rowSpan;

	private List<String> adminitratedDates = new ArrayList<>();

	public String getIndication() {
		return indication;
	}

	public void setIndication(final String indication) {
		this.indication = indication;
	}

	public String getPlannedDate() {
		return plannedDate;
	}

	public void setPlannedDate(final String plannedDate) {
		this.plannedDate = plannedDate;
	}

	public String getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(final String rowSpan) {
		this.rowSpan = rowSpan;
	}

	public List<String> getAdminitratedDates() {
		return adminitratedDates;
	}

	public void setAdminitratedDates(final List<String> adminitratedDates) {
		this.adminitratedDates = adminitratedDates;
	}

}
