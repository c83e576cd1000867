/*
 * Holds one supply-problem record persisted to Medication_SupplyProblem. It has two codes, start,
 * end and expected end dates, and Dutch and French texts for reason, additional information and
 * impact. The getter/setter pairs store values exactly as given, with no validation and no check
 * between the dates. Three Language-taking getters pick the French or Dutch variant of a text. The
 * EMF reflective methods map IDs 1 to 11 in ctiCode-first order, which differs from the order of
 * the getters in the class body, and pass other IDs to the superclass; all four switches must keep
 * that numbering.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.Language;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;
import jakarta.persistence.Lob;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.io.Serializable;
import java.util.Date;

import org.eclipse.emf.ecore.EClass;

/**
 * A representation of the model object '<em><b>Supply Problem</b></em>'.
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link be.seldetor.emr.common.lookup.SupplyProblem#getCtiCode <em>Cti Code</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.SupplyProblem#getCnkCode <em>Cnk Code</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.SupplyProblem#getStartDate <em>Start Date</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.SupplyProblem#getEndDate <em>End Date</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.SupplyProblem#getExpectedEndDate <em>Expected End Date</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.SupplyProblem#getReasonNL <em>Reason NL</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.SupplyProblem#getReasonFR <em>Reason FR</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.SupplyProblem#getAdditionalInformationNL <em>Additional Information NL</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.SupplyProblem#getAdditionalInformationFR <em>Additional Information FR</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.SupplyProblem#getImpactNL <em>Impact NL</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.SupplyProblem#getImpactFR <em>Impact FR</em>}</li>
 * </ul>
 *
 * @see be.seldetor.emr.common.lookup.LookupPackage#getSupplyProblem()
 */
@Entity
@Table(name = "Medication_SupplyProblem")
@Cacheable
public class SupplyProblem extends LookupEntity implements Serializable {

	/**
	 * The default value of the '{@link #getCtiCode() <em>Cti Code</em>}' attribute.
	 * @see #getCtiCode()
	 */
	protected static final String CTI_CODE_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getCtiCode() <em>Cti Code</em>}' attribute.
	 * @see #getCtiCode()
	 */
	protected String ctiCode = CTI_CODE_EDEFAULT;
	/**
	 * The default value of the '{@link #getCnkCode() <em>Cnk Code</em>}' attribute.
	 * @see #getCnkCode()
	 */
	protected static final String CNK_CODE_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getCnkCode() <em>Cnk Code</em>}' attribute.
	 * @see #getCnkCode()
	 */
	protected String cnkCode = CNK_CODE_EDEFAULT;
	/**
	 * The default value of the '{@link #getStartDate() <em>Start Date</em>}' attribute.
	 * @see #getStartDate()
	 */
	protected static final Date START_DATE_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getStartDate() <em>Start Date</em>}' attribute.
	 * @see #getStartDate()
	 */
	protected Date startDate = START_DATE_EDEFAULT;

	/**
	 * The default value of the '{@link #getEndDate() <em>End Date</em>}' attribute.
	 * @see #getEndDate()
	 */
	protected static final Date END_DATE_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getEndDate() <em>End Date</em>}' attribute.
	 * @see #getEndDate()
	 */
	protected Date endDate = END_DATE_EDEFAULT;
	/**
	 * The default value of the '{@link #getExpectedEndDate() <em>Expected End Date</em>}' attribute.
	 * @see #getExpectedEndDate()
	 */
	protected static final Date EXPECTED_END_DATE_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getExpectedEndDate() <em>Expected End Date</em>}' attribute.
	 * @see #getExpectedEndDate()
	 */
	protected Date expectedEndDate = EXPECTED_END_DATE_EDEFAULT;
	/**
	 * The default value of the '{@link #getReasonNL() <em>Reason NL</em>}' attribute.
	 * @see #getReasonNL()
	 */
	protected static final String REASON_NL_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getReasonNL() <em>Reason NL</em>}' attribute.
	 * @see #getReasonNL()
	 */
	protected String reasonNL = REASON_NL_EDEFAULT;
	/**
	 * The default value of the '{@link #getReasonFR() <em>Reason FR</em>}' attribute.
	 * @see #getReasonFR()
	 */
	protected static final String REASON_FR_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getReasonFR() <em>Reason FR</em>}' attribute.
	 * @see #getReasonFR()
	 */
	protected String reasonFR = REASON_FR_EDEFAULT;
	/**
	 * The default value of the '{@link #getAdditionalInformationNL() <em>Additional Information NL</em>}' attribute.
	 * @see #getAdditionalInformationNL()
	 */
	protected static final String ADDITIONAL_INFORMATION_NL_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getAdditionalInformationNL() <em>Additional Information NL</em>}' attribute.
	 * @see #getAdditionalInformationNL()
	 */
	protected String additionalInformationNL = ADDITIONAL_INFORMATION_NL_EDEFAULT;
	/**
	 * The default value of the '{@link #getAdditionalInformationFR() <em>Additional Information FR</em>}' attribute.
	 * @see #getAdditionalInformationFR()
	 */
	protected static final String ADDITIONAL_INFORMATION_FR_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getAdditionalInformationFR() <em>Additional Information FR</em>}' attribute.
	 * @see #getAdditionalInformationFR()
	 */
	protected String additionalInformationFR = ADDITIONAL_INFORMATION_FR_EDEFAULT;
	/**
	 * The default value of the '{@link #getImpactNL() <em>Impact NL</em>}' attribute.
	 * @see #getImpactNL()
	 */
	protected static final String IMPACT_NL_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getImpactNL() <em>Impact NL</em>}' attribute.
	 * @see #getImpactNL()
	 */
	protected String impactNL = IMPACT_NL_EDEFAULT;
	/**
	 * The default value of the '{@link #getImpactFR() <em>Impact FR</em>}' attribute.
	 * @see #getImpactFR()
	 */
	protected static final String IMPACT_FR_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getImpactFR() <em>Impact FR</em>}' attribute.
	 * @see #getImpactFR()
	 */
	protected String impactFR = IMPACT_FR_EDEFAULT;

	public String getCnkCode() {
		return this.cnkCode;
	}

	public void setCnkCode(final String newCnkCode) {
		this.cnkCode = newCnkCode;
	}

	/**
	 * The Date getters return the stored instance and the setters keep the given one without
	 * copying. Mutating either object therefore changes this record without any setter being
	 * called.
	 */
	public Date getStartDate() {
		return this.startDate;
	}

	public void setStartDate(final Date newStartDate) {
		this.startDate = newStartDate;
	}

	/**
	 * Nothing ties endDate or expectedEndDate to startDate. Any combination is stored, including
	 * nulls and an end before the start.
	 */
	public Date getEndDate() {
		return this.endDate;
	}

	public void setEndDate(final Date newEndDate) {
		this.endDate = newEndDate;
	}

	public Date getExpectedEndDate() {
		return this.expectedEndDate;
	}

	public void setExpectedEndDate(final Date newExpectedEndDate) {
		this.expectedEndDate = newExpectedEndDate;
	}

	public String getReasonNL() {
		return this.reasonNL;
	}

	public void setReasonNL(final String newReasonNL) {
		this.reasonNL = newReasonNL;
	}

	public String getReasonFR() {
		return this.reasonFR;
	}

	public void setReasonFR(final String newReasonFR) {
		this.reasonFR = newReasonFR;
	}

	@Lob
	public String getAdditionalInformationNL() {
		return this.additionalInformationNL;
	}

	public void setAdditionalInformationNL(final String newAdditionalInformationNL) {
		this.additionalInformationNL = newAdditionalInformationNL;
	}

	@Lob
	public String getAdditionalInformationFR() {
		return this.additionalInformationFR;
	}

	public void setAdditionalInformationFR(final String newAdditionalInformationFR) {
		this.additionalInformationFR = newAdditionalInformationFR;
	}

	public String getImpactNL() {
		return this.impactNL;
	}

	public void setImpactNL(final String newImpactNL) {
		this.impactNL = newImpactNL;
	}

	public String getImpactFR() {
		return this.impactFR;
	}

	public void setImpactFR(final String newImpactFR) {
		this.impactFR = newImpactFR;
	}

	/**
	 * Declared last here, although ctiCode is feature 1 in every EMF switch below.
	 */
	public String getCtiCode() {
		return this.ctiCode;
	}

	public void setCtiCode(final String newCtiCode) {
		this.ctiCode = newCtiCode;
	}

	/**
	 * Returns the French reason for {@link Language#FR}, the Dutch one otherwise.
	 */
	@Transient
	public String getReason(final Language language) {
		// Only FR returns French; every other value, null included, returns the Dutch reason.
		if ( language == Language.FR ) {
			return this.getReasonFR();
		}

		return this.getReasonNL();
	}

	/**
	 * Returns the French impact for {@link Language#FR}, the Dutch one otherwise.
	 */
	@Transient
	public String getImpact(final Language language) {
		// Same rule as getReason: FR gives the French impact, anything else the Dutch one.
		if ( language == Language.FR ) {
			return this.getImpactFR();
		}

		return this.getImpactNL();
	}

	/**
	 * Returns the French additional information for {@link Language#FR}, the Dutch one otherwise.
	 */
	@Transient
	public String getAdditionalInformation(final Language language) {
		// Same rule again; either text may be null when only one language was filled in.
		if ( language == Language.FR ) {
			return this.getAdditionalInformationFR();
		}

		return this.getAdditionalInformationNL();
	}

	@Override
	public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
		// Order is ctiCode, cnkCode, start, end and expected end date, then the reason, additional
		// information and impact pairs with NL before FR. resolve and coreType only matter for
		// forwarded IDs.
		switch ( featureID ) {
			case 1:
				return this.getCtiCode();
			case 2:
				return this.getCnkCode();
			case 3:
				return this.getStartDate();
			case 4:
				return this.getEndDate();
			case 5:
				return this.getExpectedEndDate();
			case 6:
				return this.getReasonNL();
			case 7:
				return this.getReasonFR();
			case 8:
				return this.getAdditionalInformationNL();
			case 9:
				return this.getAdditionalInformationFR();
			case 10:
				return this.getImpactNL();
			case 11:
				return this.getImpactFR();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(final int featureID, final Object newValue) {
		// Casts must match the feature type: String for codes and texts, Date for IDs 3 to 5. A
		// mismatch throws ClassCastException, while null simply clears the attribute.
		switch ( featureID ) {
			case 1:
				this.setCtiCode((String) newValue);
				return;
			case 2:
				this.setCnkCode((String) newValue);
				return;
			case 3:
				this.setStartDate((Date) newValue);
				return;
			case 4:
				this.setEndDate((Date) newValue);
				return;
			case 5:
				this.setExpectedEndDate((Date) newValue);
				return;
			case 6:
				this.setReasonNL((String) newValue);
				return;
			case 7:
				this.setReasonFR((String) newValue);
				return;
			case 8:
				this.setAdditionalInformationNL((String) newValue);
				return;
			case 9:
				this.setAdditionalInformationFR((String) newValue);
				return;
			case 10:
				this.setImpactNL((String) newValue);
				return;
			case 11:
				this.setImpactFR((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(final int featureID) {
		switch ( featureID ) {
			// Every default in this class is null, so unsetting any of these eleven features
			// clears it.
			case 1:
				this.setCtiCode(CTI_CODE_EDEFAULT);
				return;
			case 2:
				this.setCnkCode(CNK_CODE_EDEFAULT);
				return;
			case 3:
				this.setStartDate(START_DATE_EDEFAULT);
				return;
			case 4:
				this.setEndDate(END_DATE_EDEFAULT);
				return;
			case 5:
				this.setExpectedEndDate(EXPECTED_END_DATE_EDEFAULT);
				return;
			case 6:
				this.setReasonNL(REASON_NL_EDEFAULT);
				return;
			case 7:
				this.setReasonFR(REASON_FR_EDEFAULT);
				return;
			case 8:
				this.setAdditionalInformationNL(ADDITIONAL_INFORMATION_NL_EDEFAULT);
				return;
			case 9:
				this.setAdditionalInformationFR(ADDITIONAL_INFORMATION_FR_EDEFAULT);
				return;
			case 10:
				this.setImpactNL(IMPACT_NL_EDEFAULT);
				return;
			case 11:
				this.setImpactFR(IMPACT_FR_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(final int featureID) {
		switch ( featureID ) {
			case 1:
				// With all defaults null, each test is only a non-null check. For the dates, the
				// equals branch would compare Date values, not instances.
				return CTI_CODE_EDEFAULT == null ? this.ctiCode != null : !CTI_CODE_EDEFAULT.equals(this.ctiCode);
			case 2:
				return CNK_CODE_EDEFAULT == null ? this.cnkCode != null : !CNK_CODE_EDEFAULT.equals(this.cnkCode);
			case 3:
				return START_DATE_EDEFAULT == null ? this.startDate != null : !START_DATE_EDEFAULT.equals(this.startDate);
			case 4:
				return END_DATE_EDEFAULT == null ? this.endDate != null : !END_DATE_EDEFAULT.equals(this.endDate);
			case 5:
				return EXPECTED_END_DATE_EDEFAULT == null ? this.expectedEndDate != null : !EXPECTED_END_DATE_EDEFAULT.equals(
					this.expectedEndDate);
			case 6:
				return REASON_NL_EDEFAULT == null ? this.reasonNL != null : !REASON_NL_EDEFAULT.equals(this.reasonNL);
			case 7:
				return REASON_FR_EDEFAULT == null ? this.reasonFR != null : !REASON_FR_EDEFAULT.equals(this.reasonFR);
			case 8:
				return ADDITIONAL_INFORMATION_NL_EDEFAULT == null ? this.additionalInformationNL != null : !ADDITIONAL_INFORMATION_NL_EDEFAULT.equals(
					this.additionalInformationNL);
			case 9:
				return ADDITIONAL_INFORMATION_FR_EDEFAULT == null ? this.additionalInformationFR != null : !ADDITIONAL_INFORMATION_FR_EDEFAULT.equals(
					this.additionalInformationFR);
			case 10:
				return IMPACT_NL_EDEFAULT == null ? this.impactNL != null : !IMPACT_NL_EDEFAULT.equals(this.impactNL);
			case 11:
				return IMPACT_FR_EDEFAULT == null ? this.impactFR != null : !IMPACT_FR_EDEFAULT.equals(this.impactFR);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// An EMF proxy prints only the superclass text, and no attribute is read.
		if ( this.eIsProxy() ) {
			return super.toString();
		}

		// Dates are appended through Date.toString, which formats them in the JVM's default time
		// zone. The large-object texts are appended in full.
		final StringBuilder result = new StringBuilder(super.toString());
		result.append(" (ctiCode: ");
		result.append(this.ctiCode);
		result.append(", cnkCode: ");
		result.append(this.cnkCode);
		result.append(", startDate: ");
		result.append(this.startDate);
		result.append(", endDate: ");
		result.append(this.endDate);
		result.append(", expectedEndDate: ");
		result.append(this.expectedEndDate);
		result.append(", reasonNL: ");
		result.append(this.reasonNL);
		result.append(", reasonFR: ");
		result.append(this.reasonFR);
		result.append(", additionalInformationNL: ");
		result.append(this.additionalInformationNL);
		result.append(", additionalInformationFR: ");
		result.append(this.additionalInformationFR);
		result.append(", impactNL: ");
		result.append(this.impactNL);
		result.append(", impactFR: ");
		result.append(this.impactFR);
		result.append(')');
		return result.toString();
	}

	@Override
	protected EClass eStaticClass() {
		// EMF resolves feature IDs for this class through the EClass taken from the LookupPackage
		// singleton.
		return LookupPackage.eINSTANCE.getSupplyProblem();
	}

} // SupplyProblem
