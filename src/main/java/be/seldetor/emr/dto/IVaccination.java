/*
 * Read-only view of one vaccination record as a sub-contact item. It covers the product codes (CNK
 * with its code type, ATC, SNOMED and Vaccinnet code), lot and expiry, dose, route and body site,
 * and where and at which institution it was given. It also carries the sync status, operation type
 * and the people involved. Expiry and recorded dates each come with their own DateMaskEnum. The
 * STS token and keystore password getters carry credentials alongside the clinical data.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.OperationType;
import be.seldetor.emr.common.enums.medical.VaccinationSyncStatus;
import be.seldetor.emr.common.enums.medication.CNKCodeType;

import java.util.Date;
import java.util.Set;

public interface IVaccination  extends ISubContactItem {
	public String getCnkCode();
	public CNKCodeType getCnkCodeType();
	public String getAtcCode();
	/**
	 * The side-effect, stock-change and validated getters return primitive booleans and so can
	 * never be null, unlike the boxed Double quantity and the Long IDs.
	 */
	public boolean getSideEffect();
	public String getDescription();
	public String getLot();
	public String getName();
	public Set<String> getIndications();
	public String getAtc();
	public String getVaccinnetCode();
	public String getBodyPartAdministered();
	public ICodeDescription getAdminRoute();
	public String getAdminRouteText();
	public Double getQuantityAdministered();
	public String getVitalinkUri();
	public String getUnit();
	public String getStsToken();
	public String getKeystorePassword();
	public String getVaccinationId();
	public boolean getStockChange();
	public boolean getValidated();
	public String getAdditionalInfo();
	public String getCtiExtended();
	public String getVaccineCodeSnomed();
	public Date getExpirationDate();
	public DateMaskEnum getExpirationDateMask();
	public ICodeDescription getReasonCodeSnomed();
	public Date getAdditionalInfoLastModificationDate();
	public String getLocation();
	public IAddressMr getLocationAddress();
	public IInstitution getInstitution();
	public ICodeDescription getCountry();
	public VaccinationSyncStatus getSyncStatus();
	public ICodeDescription getBodySite();
	public String getStockLocation();
	public ICodeDescription getBodyLaterality();
	public OperationType getOperationType();

	public Date getRecordedDate();
	public DateMaskEnum getRecordedDateMask();

	public IPractitionerRoleDisplay getPerformerDisplay();
	public IPractitionerRoleDisplay getRecorderDisplay();

	/**
	 * Recorder, performer and additional-info author appear here as bare IDs, while recorder and
	 * performer also have display objects above.
	 */
	public Long getRecorderID();
	public Long getPerformerID();
	public Long getAdditionalInfoAuthorID();
}
