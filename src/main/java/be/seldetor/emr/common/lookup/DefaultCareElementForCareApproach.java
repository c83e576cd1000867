/*
 * Stores one row of table default_careelement_for_careapp, which ties a care approach value to a
 * title, three code strings, a status, a description and a two-character language. The same eight
 * values are also exposed through EMF's reflective accessors. The JPA column mapping sits on the
 * getters, so the provider reads and writes state through these properties, and @Cacheable lets
 * the provider cache loaded rows. eGet, eSet, eUnset and eIsSet dispatch local feature IDs 1 to 8
 * onto the typed accessors and hand every other ID to LookupEntity. Renumbering a case changes
 * which property a reflective caller reaches.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name="default_careelement_for_careapp")
@Cacheable
public class DefaultCareElementForCareApproach  extends LookupEntity{	

	/**
	 * The default value of the '{@link #getCareApproach() <em>Care Approach</em>}' attribute.
	 * @see #getCareApproach()
	 */
	protected static final String CARE_APPROACH_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getTitle() <em>Title</em>}' attribute.
	 * @see #getTitle()
	 */
	protected static final String TITLE_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getICPC2Code() <em>ICPC2 Code</em>}' attribute.
	 * @see #getICPC2Code()
	 */
	protected static final String ICPC2_CODE_EDEFAULT = null;

	protected String iCPC2Code = ICPC2_CODE_EDEFAULT;

	/**
	 * The default value of the '{@link #getIBUICode() <em>IBUI Code</em>}' attribute.
	 * @see #getIBUICode()
	 */
	protected static final String IBUI_CODE_EDEFAULT = null;

	protected String iBUICode = IBUI_CODE_EDEFAULT;

	/**
	 * The default value of the '{@link #getICD10Code() <em>ICD10 Code</em>}' attribute.
	 * @see #getICD10Code()
	 */
	protected static final String ICD10_CODE_EDEFAULT = null;

	protected String iCD10Code = ICD10_CODE_EDEFAULT;

	/**
	 * The default value of the '{@link #getStatus() <em>Status</em>}' attribute.
	 * @see #getStatus()
	 */
	protected static final String STATUS_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getDescription() <em>Description</em>}' attribute.
	 * @see #getDescription()
	 */
	protected static final String DESCRIPTION_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getLanguage() <em>Language</em>}' attribute.
	 * @see #getLanguage()
	 */
	protected static final String LANGUAGE_EDEFAULT = null;


	/**
	 * The cached value of the '{@link #getCareApproach() <em>Care Approach</em>}' attribute.
	 * @see #getCareApproach()
	 */
	private String careApproach;

	/**
	 * The cached value of the '{@link #getTitle() <em>Title</em>}' attribute.
	 * @see #getTitle()
	 */
	private String title;

	/**
	 * The cached value of the '{@link #getICPC2Code() <em>ICPC2 Code</em>}' attribute.
	 * @see #getICPC2Code()
	 */
	private String ICPC2Code;

	/**
	 * The cached value of the '{@link #getIBUICode() <em>IBUI Code</em>}' attribute.
	 * @see #getIBUICode()
	 */
	private String IBUICode;

	/**
	 * The cached value of the '{@link #getICD10Code() <em>ICD10 Code</em>}' attribute.
	 * @see #getICD10Code()
	 */
	private String ICD10Code;

	/**
	 * The cached value of the '{@link #getStatus() <em>Status</em>}' attribute.
	 * @see #getStatus()
	 */
	private String status;

	/**
	 * The cached value of the '{@link #getDescription() <em>Description</em>}' attribute.
	 * @see #getDescription()
	 */
	private String description;

	/**
	 * The cached value of the '{@link #getLanguage() <em>Language</em>}' attribute.
	 * @see #getLanguage()
	 */
	private String language;

	

	/**
	 * The mapping declares this column NOT NULL with at most 255 characters, but the setter
	 * accepts null, so the constraint only bites when the row is written.
	 */
	@Column(nullable = false, length = 255)
	public String getCareApproach() {
		return careApproach;
	}
	
	public void setCareApproach(String careApproach) {
		this.careApproach = careApproach;
	}
	


	@Column(length = 255)
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}


	@Column(length = 255)
	public String getICPC2Code() {
		return ICPC2Code;
	}

	public void setICPC2Code(String iCPC2Code) {
		ICPC2Code = iCPC2Code;
	}

	@Column(length = 255)
	public String getIBUICode() {
		return IBUICode;
	}

	public void setIBUICode(String iBUICode) {
		IBUICode = iBUICode;
	}

	@Column(length = 255)
	public String getICD10Code() {
		return ICD10Code;
	}

	public void setICD10Code(String iCD10Code) {
		ICD10Code = iCD10Code;
	}

	/**
	 * Status is mandatory like care approach. After eUnset(6) sets it back to null, the entity
	 * cannot be stored until a status is set again.
	 */
	@Column(nullable = false, length = 255)
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Description is the only column here that allows 512 characters instead of 255.
	 */
	@Column(length = 512)
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The language column is mandatory and holds at most two characters. It is a plain String, not
	 * the Language enum that DescriptionLookupEntity takes, and the setter does not check its
	 * length or value before the write.
	 */
	@Column(nullable = false, length = 2)
	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * Reflective read: IDs 1 to 8 map, in declaration order, to careApproach, title, the ICPC2,
	 * IBUI and ICD10 codes, status, description and language. The resolve and coreType flags only
	 * matter to the superclass call.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getCareApproach();
			case 2:
				return getTitle();
			case 3:
				return getICPC2Code();
			case 4:
				return getIBUICode();
			case 5:
				return getICD10Code();
			case 6:
				return getStatus();
			case 7:
				return getDescription();
			case 8:
				return getLanguage();
		}
		// Any other ID, for example 0 or 9, falls through to LookupEntity's own features.
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * newValue is cast to String, so a value of another type throws ClassCastException for IDs 1
	 * to 8. A null value is allowed and simply clears the property.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setCareApproach((String)newValue);
				return;
			case 2:
				setTitle((String)newValue);
				return;
			case 3:
				setICPC2Code((String)newValue);
				return;
			case 4:
				setIBUICode((String)newValue);
				return;
			case 5:
				setICD10Code((String)newValue);
				return;
			case 6:
				setStatus((String)newValue);
				return;
			case 7:
				setDescription((String)newValue);
				return;
			case 8:
				setLanguage((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Unsetting writes the null default back through the setter. For IDs 1, 6 and 8 this leaves a
	 * value that the NOT NULL mapping refuses on the next write.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setCareApproach(CARE_APPROACH_EDEFAULT);
				return;
			case 2:
				setTitle(TITLE_EDEFAULT);
				return;
			case 3:
				setICPC2Code(ICPC2_CODE_EDEFAULT);
				return;
			case 4:
				setIBUICode(IBUI_CODE_EDEFAULT);
				return;
			case 5:
				setICD10Code(ICD10_CODE_EDEFAULT);
				return;
			case 6:
				setStatus(STATUS_EDEFAULT);
				return;
			case 7:
				setDescription(DESCRIPTION_EDEFAULT);
				return;
			case 8:
				setLanguage(LANGUAGE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Every default is null, so each case reduces to a null check: any non-null value, including
	 * an empty one, counts as set.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return CARE_APPROACH_EDEFAULT == null ? careApproach != null : !CARE_APPROACH_EDEFAULT.equals(careApproach);
			case 2:
				return TITLE_EDEFAULT == null ? title != null : !TITLE_EDEFAULT.equals(title);
			case 3:
				return ICPC2_CODE_EDEFAULT == null ? ICPC2Code != null : !ICPC2_CODE_EDEFAULT.equals(ICPC2Code);
			case 4:
				return IBUI_CODE_EDEFAULT == null ? IBUICode != null : !IBUI_CODE_EDEFAULT.equals(IBUICode);
			case 5:
				return ICD10_CODE_EDEFAULT == null ? ICD10Code != null : !ICD10_CODE_EDEFAULT.equals(ICD10Code);
			case 6:
				return STATUS_EDEFAULT == null ? status != null : !STATUS_EDEFAULT.equals(status);
			case 7:
				return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
			case 8:
				return LANGUAGE_EDEFAULT == null ? language != null : !LANGUAGE_EDEFAULT.equals(language);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Appends the eight values after the superclass text in a fixed order; a null value prints as
	 * the word null.
	 */
	@Override
	public String toString() {
		// An unresolved EMF proxy prints only the superclass text, without reading any of the
		// fields.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (careApproach: ");
		result.append(careApproach);
		result.append(", title: ");
		result.append(title);
		result.append(", iCPC2Code: ");
		result.append(ICPC2Code);
		result.append(", iBUICode: ");
		result.append(IBUICode);
		result.append(", iCD10Code: ");
		result.append(ICD10Code);
		result.append(", status: ");
		result.append(status);
		result.append(", description: ");
		result.append(description);
		result.append(", language: ");
		result.append(language);
		result.append(')');
		return result.toString();
	}
	/**
	 * Ties instances to the EClass that LookupPackage supplies for this entity, which EMF uses as
	 * its reflective metadata.
	 */
	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getDefaultCareElementForCareApproach();
	}


}
