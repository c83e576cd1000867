/*
 * Answer to a member-data request that gathers chronic condition years, reimbursement, medical
 * house, hospitalisation, care paths and reference pharmacy into one object.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.time.Year;
import java.util.List;

public interface IMemberDataResponse {

	/**
	 * java.time.Year values, so each element is a whole calendar year with no month or day.
	 */
	public List<Year> getChronicConditionYears();
	public IMemberDataReimbursement getReimbursement();
	public IMemberDataMedicalHouse getMedicalHouse();
	public IMemberDataHospitalisation getHospitalisation();
	/**
	 * This is the only list among the sub-records; the other parts are single objects.
	 */
	public List<? extends IMemberDataCarePath> getCarePaths();
	public IMemberDataReferencePharmacy getReferencePharmacy();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
