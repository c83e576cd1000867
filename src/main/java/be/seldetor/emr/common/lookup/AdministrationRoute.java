/*
 * Stores one medication administration route as a cacheable JPA entity that can also be written as
 * an XML root element. It holds a kmehr code, descriptions in EN, FR and NL, patient-facing
 * descriptions in NL and FR, an outdated flag and a priority. getDescription and
 * getPatientDescription choose a text by Language and fall back to NL. The EMF reflective methods
 * map feature IDs 1 to 8 onto the same accessors and pass any other ID to LookupEntity.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.Language;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "Medication_AdministrationRoute")
@Cacheable
@XmlRootElement(name = "AdministrationRoute")
@XmlType(name = "AdministrationRoute")
public class AdministrationRoute extends LookupEntity
{
	protected static final String KMEHR_CODE_EDEFAULT = null;
	private String kmehrCode;

	protected static final String DESCRIPTION_EN_EDEFAULT = null;
	private String descriptionEN;

	protected static final String DESCRIPTION_FR_EDEFAULT = null;
	private String descriptionFR;

	protected static final String DESCRIPTION_NL_EDEFAULT = null;
	private String descriptionNL;

	protected static final String PATIENT_DESCRIPTION_NL_EDEFAULT = null;
	private String patientDescriptionNL;

	protected static final String PATIENT_DESCRIPTION_FR_EDEFAULT = null;
	private String patientDescriptionFR;

	/**
	 * Primitive fields cannot hold null, so false and 0 serve as both the default and the unset
	 * value.
	 */
	protected static final boolean OUTDATED_EDEFAULT = false;
	private boolean outdated;

	protected static final int PRIORITY_EDEFAULT = 0;
	private int priority;


	public AdministrationRoute()
	{
		super();
	}

	/**
	 * Copies one text into all five description fields so every language has a value; kmehrCode
	 * stays null although its column is not nullable, so it must be set before persisting.
	 */
	public AdministrationRoute(final String description)
	{
		super();
		this.descriptionNL = description;
		this.descriptionFR = description;
		this.descriptionEN = description;
		this.patientDescriptionNL = description;
		this.patientDescriptionFR = description;
	}

	@Column(nullable = false)
	public String getKmehrCode()
	{
		return this.kmehrCode;
	}

	public void setKmehrCode(String code)
	{
		this.kmehrCode = code;
	}

	/**
	 * Unlike FR and NL this column carries no not-null rule, so the English text may be null.
	 */
	public String getDescriptionEN()
	{
		return this.descriptionEN;
	}

	public void setDescriptionEN(String descriptionEN)
	{
		this.descriptionEN = descriptionEN;
	}

	@Column(nullable = false)
	public String getDescriptionFR()
	{
		return this.descriptionFR;
	}

	public void setDescriptionFR(String descriptionFR)
	{
		this.descriptionFR = descriptionFR;
	}

	@Column(nullable = false)
	public String getDescriptionNL()
	{
		return this.descriptionNL;
	}

	public void setDescriptionNL(String descriptionNL)
	{
		this.descriptionNL = descriptionNL;
	}

	@Transient
	public String getDescription(final Language language)
	{
		// Any other value, including null, falls through to the NL text; asking for EN may return
		// null when no English text was stored.
		if (language == Language.FR)
			return getDescriptionFR();
		else if (language == Language.EN)
			return getDescriptionEN();
		else
			return getDescriptionNL();
	}

	@Column
	public String getPatientDescriptionNL()
	{
		return this.patientDescriptionNL;
	}

	public void setPatientDescriptionNL(String patientDescriptionNL)
	{
		this.patientDescriptionNL = patientDescriptionNL;
	}

	@Column
	public String getPatientDescriptionFR()
	{
		return this.patientDescriptionFR;
	}

	public void setPatientDescriptionFR(String patientDescriptionFR)
	{
		this.patientDescriptionFR = patientDescriptionFR;
	}

	@Transient
	public String getPatientDescription(final Language language)
	{
		// Only FR and NL texts exist here, so EN, null and any other language all yield the NL
		// text.
		if (language == Language.FR)
			return getPatientDescriptionFR();
		else
			return getPatientDescriptionNL();
	}

	@Column(nullable = false)
	public boolean isOutdated()
	{
		return this.outdated;
	}

	public void setOutdated(boolean outdated)
	{
		this.outdated = outdated;
	}

	public int getPriority()
	{
		return priority;
	}

	public void setPriority(int priority)
	{
		this.priority = priority;
	}

	// Feature IDs: 1 kmehrCode, 2 descriptionEN, 3 descriptionFR, 4 descriptionNL,
	// 5 patientDescriptionNL, 6 patientDescriptionFR, 7 outdated, 8 priority
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case 1:
				return getKmehrCode();
			case 2:
				return getDescriptionEN();
			case 3:
				return getDescriptionFR();
			case 4:
				return getDescriptionNL();
			case 5:
				return getPatientDescriptionNL();
			case 6:
				return getPatientDescriptionFR();
			case 7:
				// The primitive is boxed into a Boolean, and priority below into an Integer,
				// before being returned as an Object.
				return isOutdated();
			case 8:
				return getPriority();
			default:
				break;
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case 1:
				setKmehrCode((String) newValue);
				return;
			case 2:
				setDescriptionEN((String) newValue);
				return;
			case 3:
				setDescriptionFR((String) newValue);
				return;
			case 4:
				setDescriptionNL((String) newValue);
				return;
			case 5:
				setPatientDescriptionNL((String) newValue);
				return;
			case 6:
				setPatientDescriptionFR((String) newValue);
				return;
			case 7:
				// The Boolean is unboxed on the way in, so a null newValue throws
				// NullPointerException; the same holds for the Integer of case 8.
				setOutdated((Boolean) newValue);
				return;
			case 8:
				setPriority((Integer) newValue);
				return;
			default:
				break;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case 1:
				setKmehrCode(KMEHR_CODE_EDEFAULT);
				return;
			case 2:
				setDescriptionEN(DESCRIPTION_EN_EDEFAULT);
				return;
			case 3:
				setDescriptionFR(DESCRIPTION_FR_EDEFAULT);
				return;
			case 4:
				setDescriptionNL(DESCRIPTION_NL_EDEFAULT);
				return;
			case 5:
				setPatientDescriptionNL(PATIENT_DESCRIPTION_NL_EDEFAULT);
				return;
			case 6:
				setPatientDescriptionFR(PATIENT_DESCRIPTION_FR_EDEFAULT);
				return;
			case 7:
				// Writes false back, the same value eIsSet treats as unset.
				setOutdated(OUTDATED_EDEFAULT);
				return;
			case 8:
				setPriority(PRIORITY_EDEFAULT);
				return;
			default:
				break;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case 1:
				return KMEHR_CODE_EDEFAULT == null ? this.kmehrCode != null : !KMEHR_CODE_EDEFAULT.equals(this.kmehrCode);
			case 2:
				return DESCRIPTION_EN_EDEFAULT == null ? this.descriptionEN != null : !DESCRIPTION_EN_EDEFAULT.equals(this.descriptionEN);
			case 3:
				return DESCRIPTION_FR_EDEFAULT == null ? this.descriptionFR != null : !DESCRIPTION_FR_EDEFAULT.equals(this.descriptionFR);
			case 4:
				return DESCRIPTION_NL_EDEFAULT == null ? this.descriptionNL != null : !DESCRIPTION_NL_EDEFAULT.equals(this.descriptionNL);
			case 5:
				return PATIENT_DESCRIPTION_NL_EDEFAULT == null ? this.patientDescriptionNL != null : !PATIENT_DESCRIPTION_NL_EDEFAULT.equals(this.patientDescriptionNL);
			case 6:
				return PATIENT_DESCRIPTION_FR_EDEFAULT == null ? this.patientDescriptionFR != null : !PATIENT_DESCRIPTION_FR_EDEFAULT.equals(this.patientDescriptionFR);
			case 7:
				// An explicit false, or a priority of 0 in the next case, reads as unset because
				// it equals the default; for example, after setPriority(0), eIsSet(8) returns
				// false.
				return this.outdated != OUTDATED_EDEFAULT;
			case 8:
				return this.priority != PRIORITY_EDEFAULT;
			default:
				break;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// A proxy shows only the inherited text, since its fields are not loaded.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (kmehrCode: ");
		result.append(this.kmehrCode);
		result.append(", descriptionEN: ");
		result.append(this.descriptionEN);
		result.append(", descriptionFR: ");
		result.append(this.descriptionFR);
		result.append(", descriptionNL: ");
		result.append(this.descriptionNL);
		result.append(", patientDescriptionNL: ");
		result.append(this.patientDescriptionNL);
		result.append(", patientDescriptionFR: ");
		result.append(this.patientDescriptionFR);
		result.append(", outdated: ");
		result.append(this.outdated);
		result.append(", priority: ");
		result.append(this.priority);
		result.append(')');
		return result.toString();
	}

	@Override
	protected EClass eStaticClass()
	{
		// Supplies the EMF class metadata that the reflective feature IDs refer to.
		return LookupPackage.eINSTANCE.getAdministrationRoute();
	}
}
