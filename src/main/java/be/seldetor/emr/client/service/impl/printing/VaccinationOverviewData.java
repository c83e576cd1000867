/*
 * One row of a vaccination overview print: indications, vaccine name, date and next planned intake
 * date, all as preformatted strings. It has no root annotation of its own and is marshalled as an
 * element of VaccinationOverviewPrintData's values list.
 */
package be.seldetor.emr.client.service.impl.printing;

public class VaccinationOverviewData {
	private String indications;
	private String vaccinationName;
	private String date;
	private String nextPlannedIntakeDate;

	public String getIndications() {
		return indications;
	}

	public void setIndications(final String indications) {
		this.indications = indications;
	}

	public String getVaccinationName() {
		return vaccinationName;
	}

	public void setVaccinationName(final String vaccinationName) {
		this.vaccinationName = vaccinationName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(final String date) {
		this.date = date;
	}

	public String getNextPlannedIntakeDate() {
		return nextPlannedIntakeDate;
	}

	public void setNextPlannedIntakeDate(final String nextPlannedIntakeDate) {
		this.nextPlannedIntakeDate = nextPlannedIntakeDate;
	}

}
