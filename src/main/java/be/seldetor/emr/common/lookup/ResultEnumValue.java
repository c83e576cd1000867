/*
 * Persistent, cacheable lookup row holding one enumerated value under a parent ResultCode: a
 * numeric code, a ranking, an inactive flag, Dutch and French descriptions, a score, a gender and
 * age bounds. Typed getters and setters hold all state. The reflective methods eGet, eSet, eUnset
 * and eIsSet map feature numbers 1 to 11 onto those same accessors, so typed and reflective reads
 * and writes always see the same values. Any other feature number is passed unchanged to
 * LookupEntity. toString and eStaticClass complete the model-object contract.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.Language;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlTransient;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "RESULT_ENUM_VALUE")
@Cacheable
public class ResultEnumValue extends LookupEntity {

	/**
	 * Parent result code. Its getter maps it to the non-nullable join column RESULTCODE_FK, so
	 * every stored value needs a parent before it is persisted.
	 */
	private ResultCode resultCode;

	/**
	 * Every default constant in this class is null. eUnset therefore writes null, and eIsSet
	 * reduces to a non-null check for each feature.
	 */
	protected static final Long RESULT_ENUM_CODE_EDEFAULT = null;
	private Long resultEnumCode;

	protected static final Integer RANKING_EDEFAULT = null;
	private Integer ranking;

	protected static final Boolean INACTIVE_EDEFAULT = null;
	private Boolean inactive;

	protected static final String OMEGASOFT_ENUM_VALUE_EDEFAULT = null;
	private String omegasoftEnumValue;

	protected static final String DESCRIPTION_NL_EDEFAULT = null;
	private String descriptionNL;

	protected static final String DESCRIPTION_FR_EDEFAULT = null;
	private String descriptionFR;

	protected static final Integer SCORE_EDEFAULT = null;
	private Integer score;

	protected static final String GENDER_EDEFAULT = null;
	private String gender;

	protected static final Integer MIN_AGE_EDEFAULT = null;
	private Integer minAge;

	protected static final Integer MAX_AGE_EDEFAULT = null;
	private Integer maxAge;


	/**
	 * This column is declared non-nullable, so a code must be set before the row is stored.
	 * Calling eUnset(1) puts it back to null.
	 */
	@Column(name = "RESULT_ENUM_CODE", nullable = false)
	public Long getResultEnumCode() {
		return this.resultEnumCode;
	}

	public void setResultEnumCode(Long resultEnumCode) {
		this.resultEnumCode = resultEnumCode;
	}

	/**
	 * Ranking and inactive are also required columns; with no name given, their column names
	 * default from the property.
	 */
	@Column(nullable = false)
	public Integer getRanking() {
		return this.ranking;
	}

	public void setRanking(Integer ranking) {
		this.ranking = ranking;
	}

	@Column(nullable = false)
	public Boolean getInactive() {
		return this.inactive;
	}

	public void setInactive(Boolean inactive) {
		this.inactive = inactive;
	}

	/**
	 * Many-to-one link to the parent. XmlTransient drops the parent from JAXB XML output, so a
	 * serialised value does not carry its result code.
	 */
	@ManyToOne
	@JoinColumn(name = "RESULTCODE_FK", nullable = false)
	@XmlTransient
	public ResultCode getResultCode() {
		return this.resultCode;
	}

	public void setResultCode(ResultCode resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * Reads the same field as getResultCode. eGet uses this method when resolve is false.
	 */
	public ResultCode basicGetResultCode() {
		return this.resultCode;
	}

	public String getOmegasoftEnumValue() {
		return this.omegasoftEnumValue;
	}

	public void setOmegasoftEnumValue(String omegasoftEnumValue) {
		this.omegasoftEnumValue = omegasoftEnumValue;
	}

	@Column
	public String getDescriptionNL() {
		return this.descriptionNL;
	}

	public void setDescriptionNL(String descriptionNL) {
		this.descriptionNL = descriptionNL;
	}

	@Column
	public String getDescriptionFR() {
		return this.descriptionFR;
	}

	public void setDescriptionFR(String descriptionFR) {
		this.descriptionFR = descriptionFR;
	}


	public Integer getScore() {
		return score;
	}

	public void setScore(final Integer score) {
		this.score = score;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(final String gender) {
		this.gender = gender;
	}

	public Integer getMinAge() {
		return minAge;
	}

	public void setMinAge(final Integer minAge) {
		this.minAge = minAge;
	}

	public Integer getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(final Integer maxAge) {
		this.maxAge = maxAge;
	}

	/**
	 * Transient keeps this method out of the mapping. It returns French only for Language.FR.
	 * Every other value, including null, gives Dutch, so getDescription(null) returns
	 * descriptionNL. The == comparison never throws on null.
	 */
	@Transient
	public String getDescription(final Language language) {
		if (language == Language.FR) {
			return getDescriptionFR();
		} else {
			return getDescriptionNL();
		}
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getResultEnumCode();
			case 2:
				return getRanking();
			case 3:
				return getInactive();
			case 4:
				// Both branches return the same field, so the resolve flag does not change the
				// result here.
				if (resolve) return getResultCode();
				return basicGetResultCode();
			case 5:
				return getOmegasoftEnumValue();
			case 6:
				return getDescriptionNL();
			case 7:
				return getDescriptionFR();
			case 8:
				return getScore();
			case 9:
				return getGender();
			case 10:
				return getMinAge();
			case 11:
				return getMaxAge();
		}
		// Feature numbers outside 1 to 11 are handled by LookupEntity.
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setResultEnumCode((Long) newValue);
				return;
			case 2:
				setRanking((Integer) newValue);
				return;
			case 3:
				setInactive((Boolean) newValue);
				return;
			case 4:
				setResultCode((ResultCode) newValue);
				return;
			case 5:
				setOmegasoftEnumValue((String) newValue);
				return;
			case 6:
				setDescriptionNL((String) newValue);
				return;
			case 7:
				setDescriptionFR((String) newValue);
				return;
			case 8:
				setScore((Integer) newValue);
				return;
			case 9:
				setGender((String) newValue);
				return;
			case 10:
				setMinAge((Integer) newValue);
				return;
			case 11:
				setMaxAge((Integer) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setResultEnumCode(RESULT_ENUM_CODE_EDEFAULT);
				return;
			case 2:
				setRanking(RANKING_EDEFAULT);
				return;
			case 3:
				setInactive(INACTIVE_EDEFAULT);
				return;
			case 4:
				setResultCode((ResultCode) null);
				return;
			case 5:
				setOmegasoftEnumValue(OMEGASOFT_ENUM_VALUE_EDEFAULT);
				return;
			case 6:
				setDescriptionNL(DESCRIPTION_NL_EDEFAULT);
				return;
			case 7:
				setDescriptionFR(DESCRIPTION_FR_EDEFAULT);
				return;
			case 8:
				setScore(SCORE_EDEFAULT);
				return;
			case 9:
				setGender(GENDER_EDEFAULT);
				return;
			case 10:
				setMinAge(MIN_AGE_EDEFAULT);
				return;
			case 11:
				setMaxAge(MAX_AGE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return RESULT_ENUM_CODE_EDEFAULT == null ? this.resultEnumCode != null : !RESULT_ENUM_CODE_EDEFAULT.equals(this.resultEnumCode);
			case 2:
				return RANKING_EDEFAULT == null ? this.ranking != null : !RANKING_EDEFAULT.equals(this.ranking);
			case 3:
				return INACTIVE_EDEFAULT == null ? this.inactive != null : !INACTIVE_EDEFAULT.equals(this.inactive);
			case 4:
				return this.resultCode != null;
			case 5:
				return OMEGASOFT_ENUM_VALUE_EDEFAULT == null ? this.omegasoftEnumValue != null : !OMEGASOFT_ENUM_VALUE_EDEFAULT.equals(this.omegasoftEnumValue);
			case 6:
				return DESCRIPTION_NL_EDEFAULT == null ? this.descriptionNL != null : !DESCRIPTION_NL_EDEFAULT.equals(this.descriptionNL);
			case 7:
				return DESCRIPTION_FR_EDEFAULT == null ? this.descriptionFR != null : !DESCRIPTION_FR_EDEFAULT.equals(this.descriptionFR);
			case 8:
				return SCORE_EDEFAULT == null ? this.score != null : !SCORE_EDEFAULT.equals(this.score);
			case 9:
				return GENDER_EDEFAULT == null ? this.gender != null : !GENDER_EDEFAULT.equals(this.gender);
			case 10:
				return MIN_AGE_EDEFAULT == null ? this.minAge != null : !MIN_AGE_EDEFAULT.equals(this.minAge);
			case 11:
				return MAX_AGE_EDEFAULT == null ? this.maxAge != null : !MAX_AGE_EDEFAULT.equals(this.maxAge);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (resultEnumCode: ");
		result.append(resultEnumCode);
		result.append(", ranking: ");
		result.append(ranking);
		result.append(", inactive: ");
		result.append(inactive);
		result.append(", omegasoftEnumValue: ");
		result.append(omegasoftEnumValue);
		result.append(", descriptionNL: ");
		result.append(descriptionNL);
		result.append(", descriptionFR: ");
		result.append(descriptionFR);
		result.append(", score: ");
		result.append(score);
		result.append(", gender: ");
		result.append(gender);
		result.append(", minAge: ");
		result.append(minAge);
		result.append(", maxAge: ");
		result.append(maxAge);
		result.append(')');
		return result.toString();
	}


	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getResultEnumValue();
	}

}
