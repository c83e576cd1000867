/*
 * Plain holder for a child vaccination scheme grid: its rows, column headers, a base column span
 * and extra vaccinations, with helpers that add up the header column spans.
 */
package be.seldetor.emr.dto.javafx;

import java.util.ArrayList;
import java.util.List;

public class FXChildVaccinationSchemeData {

	private List<FXVaccinationSchemeRowData> rows = new ArrayList<>();
	private List<FXVaccinationSchemeHeaderData> headers = new ArrayList<>();
	private Long baseColspan;
	private List<FXVaccination> extraVaccinations;

	public List<FXVaccinationSchemeRowData> getRows() {
		return rows;
	}

	public void setRows(final List<FXVaccinationSchemeRowData> rows) {
		this.rows = rows;
	}

	public List<FXVaccinationSchemeHeaderData> getHeaders() {
		return headers;
	}

	public void setHeaders(final List<FXVaccinationSchemeHeaderData> headers) {
		this.headers = headers;
	}

	public Long getBaseColspan() {
		return baseColspan;
	}

	public void setBaseColspan(final Long baseColspan) {
		this.baseColspan = baseColspan;
	}
	
	/**
	 * Sums the calculated colspan of every header whose age in months is above zero; headers of 2
	 * months with span 1, 4 months with span 2 and 0 months give 3. A header with a null age
	 * throws NullPointerException on intValue.
	 */
	public int getAgeInMonthColumnCount(){
		int result = 0;
		for(final FXVaccinationSchemeHeaderData header : headers){
			if(header.getAgeInMonths().intValue() > 0){
				result += header.getCalculatedColspan();
			}
		}
		return result;
	}
	
	/**
	 * Same sum for headers with a positive age in years, so a header with both ages positive
	 * counts toward both totals.
	 */
	public int getAgeInYearsColumnCount(){
		int result = 0;
		for(final FXVaccinationSchemeHeaderData header : headers){
			if(header.getAgeInYears().intValue() > 0){
				result += header.getCalculatedColspan();
			}
		}
		return result;
	}
	
	/**
	 * Adds every header's span, whatever its ages.
	 */
	public int getTotalColumnCount(){
		int result = 0;
		for(final FXVaccinationSchemeHeaderData header : headers){
			result += header.getCalculatedColspan();
		}
		return result;
	}

	/**
	 * Creates the list on first access, so this getter never returns null, even after
	 * setExtraVaccinations(null).
	 */
	public List<FXVaccination> getExtraVaccinations() {
		if(extraVaccinations == null){
			extraVaccinations = new ArrayList<>();
		}
		return extraVaccinations;
	}

	public void setExtraVaccinations(final List<FXVaccination> extraVaccinations) {
		this.extraVaccinations = extraVaccinations;
	}
}
