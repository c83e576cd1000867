/*
 * Represents one cacheable row of Thesaurus_ClinicalLabel, which JAXB also binds as the
 * ClinicalLabel element. A row holds an ibuiCode, NL and FR labels and thesaurus texts, two
 * snomedCt values, a deleted flag, and twelve icpc2/icd10 codes in the slots plain, 2, 1X, 2X, 1Y
 * and 2Y. The getApplicable methods choose one usable code by walking those slots in a fixed order
 * and skipping blank ones, and toString uses that choice. The language-based getters choose the FR
 * value for FR and the NL value otherwise. Attributes 1 to 20 are also reachable through the
 * reflective switches, and other feature IDs go to LookupEntity.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "Thesaurus_ClinicalLabel")
@Cacheable
@XmlRootElement(name = "ClinicalLabel")
@XmlType(name = "ClinicalLabel")
public class ClinicalLabel extends LookupEntity {

	/**
	 * Every *_EDEFAULT here is null, so eUnset resets each attribute to null and eIsSet reduces to
	 * a non-null check. Changing a default would change both behaviours.
	 */
	protected static final String IBUI_CODE_EDEFAULT = null;
	private String ibuiCode;
	protected static final String CLINICAL_LABEL_NL_EDEFAULT = null;
	private String clinicalLabelNL;
	protected static final String CLINICAL_LABEL_FR_EDEFAULT = null;
	private String clinicalLabelFR;
	protected static final String ICPC2_CODE_EDEFAULT = null;
	private String icpc2Code;
	protected static final String ICD10_CODE_EDEFAULT = null;
	private String icd10Code;
	protected static final String ICPC2_CODE2_EDEFAULT = null;
	private String icpc2Code2;
	protected static final String ICD10_CODE2_EDEFAULT = null;
	private String icd10Code2;
	protected static final String ICPC2_CODE1_X_EDEFAULT = null;
	private String icpc2Code1X;
	protected static final String ICD10_CODE1_X_EDEFAULT = null;
	private String icd10Code1X;
	protected static final String ICPC2_CODE2_X_EDEFAULT = null;
	private String icpc2Code2X;
	protected static final String ICD10_CODE2_X_EDEFAULT = null;
	private String icd10Code2X;
	protected static final String ICPC2_CODE1_Y_EDEFAULT = null;
	private String icpc2Code1Y;
	protected static final String ICD10_CODE1_Y_EDEFAULT = null;
	private String icd10Code1Y;
	protected static final String ICPC2_CODE2_Y_EDEFAULT = null;
	private String icpc2Code2Y;
	protected static final String ICD10_CODE2_Y_EDEFAULT = null;
	private String icd10Code2Y;
	/**
	 * deleted is a nullable Boolean with three states. null counts as unset in eIsSet, while an
	 * explicit false counts as set.
	 */
	protected static final Boolean DELETED_EDEFAULT = null;
	private Boolean deleted;
	protected static final String THESAURUS_NL_EDEFAULT = null;
	private String thesaurusNL;
	protected static final String THESAURUS_FR_EDEFAULT = null;
	private String thesaurusFR;


	@XmlElement
	public String getIbuiCode() {
		return ibuiCode;
	}

	
	public void setIbuiCode(String ibuiCode) {
		this.ibuiCode = ibuiCode;
	}

	
	@XmlElement
	public String getClinicalLabelNL() {
		return clinicalLabelNL;
	}

	
	public void setClinicalLabelNL(String clinicalLabelNL) {
		this.clinicalLabelNL = clinicalLabelNL;
	}

	
	@XmlElement
	public String getClinicalLabelFR() {
		return clinicalLabelFR;
	}

	
	public void setClinicalLabelFR(String clinicalLabelFR) {
		this.clinicalLabelFR = clinicalLabelFR;
	}

	
	@XmlElement
	public String getIcpc2Code() {
		return icpc2Code;
	}

	
	public void setIcpc2Code(String icpc2Code) {
		this.icpc2Code = icpc2Code;
	}

	
	@XmlElement
	public String getIcd10Code() {
		return icd10Code;
	}

	
	public void setIcd10Code(String icd10Code) {
		this.icd10Code = icd10Code;
	}

	
	@XmlElement
	public String getIcpc2Code2() {
		return icpc2Code2;
	}

	
	public void setIcpc2Code2(String icpc2Code2) {
		this.icpc2Code2 = icpc2Code2;
	}

	
	@XmlElement
	public String getIcd10Code2() {
		return icd10Code2;
	}

	
	public void setIcd10Code2(String icd10Code2) {
		this.icd10Code2 = icd10Code2;
	}

	
	@XmlElement
	public String getIcpc2Code1X() {
		return icpc2Code1X;
	}

	
	public void setIcpc2Code1X(String icpc2Code1X) {
		this.icpc2Code1X = icpc2Code1X;
	}

	
	@XmlElement
	public String getIcd10Code1X() {
		return icd10Code1X;
	}

	
	public void setIcd10Code1X(String icd10Code1X) {
		this.icd10Code1X = icd10Code1X;
	}

	
	@XmlElement
	public String getIcpc2Code2X() {
		return icpc2Code2X;
	}

	
	public void setIcpc2Code2X(String icpc2Code2X) {
		this.icpc2Code2X = icpc2Code2X;
	}

	
	@XmlElement
	public String getIcd10Code2X() {
		return icd10Code2X;
	}

	
	public void setIcd10Code2X(String icd10Code2X) {
		this.icd10Code2X = icd10Code2X;
	}

	
	@XmlElement
	public String getIcpc2Code1Y() {
		return icpc2Code1Y;
	}

	
	public void setIcpc2Code1Y(String icpc2Code1Y) {
		this.icpc2Code1Y = icpc2Code1Y;
	}

	
	@XmlElement
	public String getIcd10Code1Y() {
		return icd10Code1Y;
	}

	
	public void setIcd10Code1Y(String icd10Code1Y) {
		this.icd10Code1Y = icd10Code1Y;
	}

	
	@XmlElement
	public String getIcpc2Code2Y() {
		return icpc2Code2Y;
	}

	
	public void setIcpc2Code2Y(String icpc2Code2Y) {
		this.icpc2Code2Y = icpc2Code2Y;
	}

	
	@XmlElement
	public String getIcd10Code2Y() {
		return icd10Code2Y;
	}

	
	public void setIcd10Code2Y(String icd10Code2Y) {
		this.icd10Code2Y = icd10Code2Y;
	}

	
	@XmlElement
	public Boolean getDeleted() {
		return deleted;
	}

	
	public void setDeleted(Boolean deleted) {
		this.deleted = deleted;
	}

	
	/**
	 * Prints the applicable icpc2 code and the NL label separated by a space. StringBuilder
	 * renders null as the text null, so a row with no icpc2 codes and the label Foo prints "null
	 * Foo".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getApplicableIcpc2Code());
		sb.append(" ");
		sb.append(this.getClinicalLabelNL());
		return sb.toString();
	}

	@Transient
	@JsonIgnore
	public String getApplicableIcd10Code() {
		String icd;
		// isNotBlank rejects null, empty and whitespace-only strings. So with icd10Code "  " and
		// icd10Code2 "K1" the result is "K1".
		if( StringUtils.isNotBlank( this.getIcd10Code() ) ) {
			icd = this.getIcd10Code();
		} else if( StringUtils.isNotBlank( this.getIcd10Code2() ) ) {
			icd = this.getIcd10Code2();
		} else if( StringUtils.isNotBlank( this.getIcd10Code1X() ) ) {
			icd = this.getIcd10Code1X();
		} else if( StringUtils.isNotBlank( this.getIcd10Code2X() ) ) {
			icd = this.getIcd10Code2X();
		} else if( StringUtils.isNotBlank( this.getIcd10Code1Y() ) ) {
			icd = this.getIcd10Code1Y();
		} else if( StringUtils.isNotBlank( this.getIcd10Code2Y() ) ) {
			icd = this.getIcd10Code2Y();
		} else {
			// When every slot is blank the result is null, never an empty string.
			icd = null;
		}
		return icd;
	}
	/**
	 * Walks the icpc2 slots in the same order and ignores gender; toString relies on this
	 * overload.
	 */
	@Transient
	@JsonIgnore
	public String getApplicableIcpc2Code() {
		String icpc;
		if( StringUtils.isNotBlank(this.getIcpc2Code()) ) {
			icpc = this.getIcpc2Code();
		} else if( StringUtils.isNotBlank( this.getIcpc2Code2() ) ) {
			icpc = this.getIcpc2Code2();
		} else if( StringUtils.isNotBlank( this.getIcpc2Code1X() ) ) {
			icpc = this.getIcpc2Code1X();
		} else if( StringUtils.isNotBlank( this.getIcpc2Code2X() ) ) {
			icpc = this.getIcpc2Code2X();
		} else if( StringUtils.isNotBlank(this.getIcpc2Code1Y()) ) {
			icpc = this.getIcpc2Code1Y();
		} else if( StringUtils.isNotBlank( this.getIcpc2Code2Y() ) ) {
			icpc = this.getIcpc2Code2Y();
		} else {
			icpc = null;
		}
		return icpc;
	}

	/**
	 * The plain and 2 slots still win first. Gender decides only when at least one X slot and one
	 * Y slot are filled and the gender is neither null nor UNKNOWN. Example: with icpc2Code1X
	 * blank, icpc2Code2X "x2" and icpc2Code1Y "y1", FEMALE gives "x2" and MALE gives "y1".
	 */
	@Transient
	@JsonIgnore
	public String getApplicableIcpc2Code(Gender gender) {
		String icpc;
		if( StringUtils.isNotBlank(this.getIcpc2Code() ) ) {
			icpc = this.getIcpc2Code();
		} else if( StringUtils.isNotBlank(this.getIcpc2Code2()) ) {
			icpc = this.getIcpc2Code2();
		} else if( gender != null && gender != Gender.UNKNOWN 
				&& 	( StringUtils.isNotBlank( this.getIcpc2Code1X() ) ||	StringUtils.isNotBlank( this.getIcpc2Code2X() ) ) 
				&&	( StringUtils.isNotBlank( this.getIcpc2Code1Y() ) || StringUtils.isNotBlank( this.getIcpc2Code2Y() ) )
				) {
			// both gender-specific variants exist: pick the one matching the gender
			if( gender == Gender.FEMALE ) {
				// The outer condition guarantees that at least one X slot is filled, so when 1X is
				// blank, 2X is not.
				if( StringUtils.isNotBlank( this.getIcpc2Code1X() ) ) {
					icpc = this.getIcpc2Code1X();
				} else {
					icpc = this.getIcpc2Code2X();
				}
			} else {
				// Every gender other than FEMALE takes the Y side, with 1Y preferred over 2Y.
				if( StringUtils.isNotBlank( this.getIcpc2Code1Y() ) ) {
					icpc = this.getIcpc2Code1Y();
				} else {
					icpc = this.getIcpc2Code2Y();
				}
			}
		} else if( StringUtils.isNotBlank(this.getIcpc2Code1X()) ) {
			// Reached when only one side has codes or the gender is null or UNKNOWN. The fixed
			// order 1X, 2X, 1Y, 2Y then applies, so MALE with only icpc2Code1X set still gets that
			// code.
			icpc = this.getIcpc2Code1X();
		} else if( StringUtils.isNotBlank(this.getIcpc2Code2X()) ) {
			icpc = this.getIcpc2Code2X();
		} else if( StringUtils.isNotBlank(this.getIcpc2Code1Y() ) ) {
			icpc = this.getIcpc2Code1Y();
		} else if( StringUtils.isNotBlank(this.getIcpc2Code2Y() ) ) {
			icpc = this.getIcpc2Code2Y();
		} else {
			icpc = null;
		}
		return icpc;
	}

	/**
	 * Returns the FR label for Language.FR and the NL label for every other value, including null.
	 * If the chosen label is itself null, there is no fallback to the other language.
	 */
	@Transient
	@JsonIgnore
	public String getClinicalLabel(Language language) {
		String retValue;
		if( language == Language.FR ) {
			retValue = this.getClinicalLabelFR();
		} else {
			retValue = this.getClinicalLabelNL();						
		}
		return retValue;
	}
	
	/**
	 * The thesaurus and snomedCt getters name their columns explicitly, unlike the getters above.
	 */
	@Column(name = "THESAURUS_NL")
	@XmlElement
	public String getThesaurusNL() {
		return thesaurusNL;
	}

	public void setThesaurusNL(String thesaurusNL) {
		this.thesaurusNL = thesaurusNL;
	}

	@Column(name = "THESAURUS_FR")
	@XmlElement
	public String getThesaurusFR() {
		return thesaurusFR;
	}

	public void setThesaurusFR(String thesaurusFR) {
		this.thesaurusFR = thesaurusFR;
	}

	/**
	 * The default value of the '{@link #getSnomedCt1() <em>Snomed Ct1</em>}' attribute.
	 * @see #getSnomedCt1()
	 */
	protected static final String SNOMED_CT1_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSnomedCt1() <em>Snomed Ct1</em>}' attribute.
	 * @see #getSnomedCt1()
	 */
	protected String snomedCt1 = SNOMED_CT1_EDEFAULT;

	/**
	 * The default value of the '{@link #getSnomedCt2() <em>Snomed Ct2</em>}' attribute.
	 * @see #getSnomedCt2()
	 */
	protected static final String SNOMED_CT2_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSnomedCt2() <em>Snomed Ct2</em>}' attribute.
	 * @see #getSnomedCt2()
	 */
	protected String snomedCt2 = SNOMED_CT2_EDEFAULT;

	@Column(name = "SNOMED_CT1")
	@XmlElement
	public String getSnomedCt1() {
		return snomedCt1;
	}

	/**
	 * Sets the value of the '{@link ClinicalLabel#getSnomedCt1() <em>Snomed Ct1</em>}'
	 * attribute.
	 * @param newSnomedCt1
	 *            the new value of the '<em>Snomed Ct1</em>' attribute.
	 * @see #getSnomedCt1()
	 */
	public void setSnomedCt1(String newSnomedCt1) {
		snomedCt1 = newSnomedCt1;
	}

	@Column(name = "SNOMED_CT2")
	@XmlElement
	public String getSnomedCt2() {
		return snomedCt2;
	}

	/**
	 * Sets the value of the '{@link ClinicalLabel#getSnomedCt2() <em>Snomed Ct2</em>}'
	 * attribute.
	 * @param newSnomedCt2
	 *            the new value of the '<em>Snomed Ct2</em>' attribute.
	 * @see #getSnomedCt2()
	 */
	public void setSnomedCt2(String newSnomedCt2) {
		snomedCt2 = newSnomedCt2;
	}

	/**
	 * Maps feature IDs 1 to 20 onto the getters in field order. resolve and coreType are used only
	 * for inherited features, which go to super. All four reflective switches must keep the same
	 * ID-to-attribute mapping.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 1:
			return getIbuiCode();
		case 2:
			return getClinicalLabelNL();
		case 3:
			return getClinicalLabelFR();
		case 4:
			return getIcpc2Code();
		case 5:
			return getIcd10Code();
		case 6:
			return getIcpc2Code2();
		case 7:
			return getIcd10Code2();
		case 8:
			return getIcpc2Code1X();
		case 9:
			return getIcd10Code1X();
		case 10:
			return getIcpc2Code2X();
		case 11:
			return getIcd10Code2X();
		case 12:
			return getIcpc2Code1Y();
		case 13:
			return getIcd10Code1Y();
		case 14:
			return getIcpc2Code2Y();
		case 15:
			return getIcd10Code2Y();
		case 16:
			return getDeleted();
		case 17:
			return getThesaurusNL();
		case 18:
			return getThesaurusFR();
		case 19:
			return getSnomedCt1();
		case 20:
			return getSnomedCt2();
		default:
			return super.eGet(featureID, resolve, coreType);
		}
	}

	/**
	 * Casts newValue to the target attribute's type, so a value of another type throws
	 * ClassCastException. null is accepted in every case here because all targets are reference
	 * types.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 1:
			setIbuiCode((String) newValue);
			return;
		case 2:
			setClinicalLabelNL((String) newValue);
			return;
		case 3:
			setClinicalLabelFR((String) newValue);
			return;
		case 4:
			setIcpc2Code((String) newValue);
			return;
		case 5:
			setIcd10Code((String) newValue);
			return;
		case 6:
			setIcpc2Code2((String) newValue);
			return;
		case 7:
			setIcd10Code2((String) newValue);
			return;
		case 8:
			setIcpc2Code1X((String) newValue);
			return;
		case 9:
			setIcd10Code1X((String) newValue);
			return;
		case 10:
			setIcpc2Code2X((String) newValue);
			return;
		case 11:
			setIcd10Code2X((String) newValue);
			return;
		case 12:
			setIcpc2Code1Y((String) newValue);
			return;
		case 13:
			setIcd10Code1Y((String) newValue);
			return;
		case 14:
			setIcpc2Code2Y((String) newValue);
			return;
		case 15:
			setIcd10Code2Y((String) newValue);
			return;
		case 16:
			setDeleted((Boolean) newValue);
			return;
		case 17:
			setThesaurusNL((String) newValue);
			return;
		case 18:
			setThesaurusFR((String) newValue);
			return;
		case 19:
			setSnomedCt1((String) newValue);
			return;
		case 20:
			setSnomedCt2((String) newValue);
			return;
		default:
			super.eSet(featureID, newValue);
			return;
		}
	}

	/**
	 * Restores the null defaults, after which eIsSet returns false for the same ID.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 1:
			setIbuiCode(IBUI_CODE_EDEFAULT);
			return;
		case 2:
			setClinicalLabelNL(CLINICAL_LABEL_NL_EDEFAULT);
			return;
		case 3:
			setClinicalLabelFR(CLINICAL_LABEL_FR_EDEFAULT);
			return;
		case 4:
			setIcpc2Code(ICPC2_CODE_EDEFAULT);
			return;
		case 5:
			setIcd10Code(ICD10_CODE_EDEFAULT);
			return;
		case 6:
			setIcpc2Code2(ICPC2_CODE2_EDEFAULT);
			return;
		case 7:
			setIcd10Code2(ICD10_CODE2_EDEFAULT);
			return;
		case 8:
			setIcpc2Code1X(ICPC2_CODE1_X_EDEFAULT);
			return;
		case 9:
			setIcd10Code1X(ICD10_CODE1_X_EDEFAULT);
			return;
		case 10:
			setIcpc2Code2X(ICPC2_CODE2_X_EDEFAULT);
			return;
		case 11:
			setIcd10Code2X(ICD10_CODE2_X_EDEFAULT);
			return;
		case 12:
			setIcpc2Code1Y(ICPC2_CODE1_Y_EDEFAULT);
			return;
		case 13:
			setIcd10Code1Y(ICD10_CODE1_Y_EDEFAULT);
			return;
		case 14:
			setIcpc2Code2Y(ICPC2_CODE2_Y_EDEFAULT);
			return;
		case 15:
			setIcd10Code2Y(ICD10_CODE2_Y_EDEFAULT);
			return;
		case 16:
			setDeleted(DELETED_EDEFAULT);
			return;
		case 17:
			setThesaurusNL(THESAURUS_NL_EDEFAULT);
			return;
		case 18:
			setThesaurusFR(THESAURUS_FR_EDEFAULT);
			return;
		case 19:
			setSnomedCt1(SNOMED_CT1_EDEFAULT);
			return;
		case 20:
			setSnomedCt2(SNOMED_CT2_EDEFAULT);
			return;
		default:
			super.eUnset(featureID);
			return;
		}
	}

	/**
	 * Each case keeps the generic default-comparison form. Because all defaults are null, only the
	 * non-null branch ever runs, so an empty string still counts as set.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 1:
			return IBUI_CODE_EDEFAULT == null ? ibuiCode != null
					: !IBUI_CODE_EDEFAULT.equals(ibuiCode);
		case 2:
			return CLINICAL_LABEL_NL_EDEFAULT == null ? clinicalLabelNL != null
					: !CLINICAL_LABEL_NL_EDEFAULT.equals(clinicalLabelNL);
		case 3:
			return CLINICAL_LABEL_FR_EDEFAULT == null ? clinicalLabelFR != null
					: !CLINICAL_LABEL_FR_EDEFAULT.equals(clinicalLabelFR);
		case 4:
			return ICPC2_CODE_EDEFAULT == null ? icpc2Code != null
					: !ICPC2_CODE_EDEFAULT.equals(icpc2Code);
		case 5:
			return ICD10_CODE_EDEFAULT == null ? icd10Code != null
					: !ICD10_CODE_EDEFAULT.equals(icd10Code);
		case 6:
			return ICPC2_CODE2_EDEFAULT == null ? icpc2Code2 != null
					: !ICPC2_CODE2_EDEFAULT.equals(icpc2Code2);
		case 7:
			return ICD10_CODE2_EDEFAULT == null ? icd10Code2 != null
					: !ICD10_CODE2_EDEFAULT.equals(icd10Code2);
		case 8:
			return ICPC2_CODE1_X_EDEFAULT == null ? icpc2Code1X != null
					: !ICPC2_CODE1_X_EDEFAULT.equals(icpc2Code1X);
		case 9:
			return ICD10_CODE1_X_EDEFAULT == null ? icd10Code1X != null
					: !ICD10_CODE1_X_EDEFAULT.equals(icd10Code1X);
		case 10:
			return ICPC2_CODE2_X_EDEFAULT == null ? icpc2Code2X != null
					: !ICPC2_CODE2_X_EDEFAULT.equals(icpc2Code2X);
		case 11:
			return ICD10_CODE2_X_EDEFAULT == null ? icd10Code2X != null
					: !ICD10_CODE2_X_EDEFAULT.equals(icd10Code2X);
		case 12:
			return ICPC2_CODE1_Y_EDEFAULT == null ? icpc2Code1Y != null
					: !ICPC2_CODE1_Y_EDEFAULT.equals(icpc2Code1Y);
		case 13:
			return ICD10_CODE1_Y_EDEFAULT == null ? icd10Code1Y != null
					: !ICD10_CODE1_Y_EDEFAULT.equals(icd10Code1Y);
		case 14:
			return ICPC2_CODE2_Y_EDEFAULT == null ? icpc2Code2Y != null
					: !ICPC2_CODE2_Y_EDEFAULT.equals(icpc2Code2Y);
		case 15:
			return ICD10_CODE2_Y_EDEFAULT == null ? icd10Code2Y != null
					: !ICD10_CODE2_Y_EDEFAULT.equals(icd10Code2Y);
		case 16:
			return DELETED_EDEFAULT == null ? deleted != null
					: !DELETED_EDEFAULT.equals(deleted);
		case 17:
			return THESAURUS_NL_EDEFAULT == null ? thesaurusNL != null
					: !THESAURUS_NL_EDEFAULT.equals(thesaurusNL);
		case 18:
			return THESAURUS_FR_EDEFAULT == null ? thesaurusFR != null
					: !THESAURUS_FR_EDEFAULT.equals(thesaurusFR);
		case 19:
			return SNOMED_CT1_EDEFAULT == null ? snomedCt1 != null
					: !SNOMED_CT1_EDEFAULT.equals(snomedCt1);
		case 20:
			return SNOMED_CT2_EDEFAULT == null ? snomedCt2 != null
					: !SNOMED_CT2_EDEFAULT.equals(snomedCt2);
		default:
			return super.eIsSet(featureID);
		}
	}

	/**
	 * Unlike getClinicalLabel, this does not map a null language to NL: a switch on a null enum
	 * throws NullPointerException. Any non-FR value yields the NL thesaurus text.
	 */
	@Transient
	public String getThesaurus(Language language) {
		switch (language) {
		case FR:
			return this.getThesaurusFR();
		default:
			return this.getThesaurusNL();
		}
	}

	/**
	 * Returns the ClinicalLabel EClass from the LookupPackage singleton, which EMF uses as this
	 * object's static metadata.
	 */
	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getClinicalLabel();
	}
} // ClinicalLabel
