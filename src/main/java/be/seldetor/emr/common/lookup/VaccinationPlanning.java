/*
 * Stores one vaccination-planning lookup row as a JPA entity in table vaccination_planning that is
 * also an EMF object, so the same state can be reached in two ways. The plain getters and setters
 * carry the database mapping. The reflective eGet, eSet, eUnset and eIsSet switches map numeric
 * feature IDs onto those same accessors and pass unknown IDs up to LookupEntity. Each attribute
 * pairs a private field with a static default constant: eUnset writes that constant back and
 * eIsSet compares against it. The PlanningType reference is the only association, and toString
 * prints every attribute except it.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.medical.RecurrenceUnitType;
import be.seldetor.emr.common.enums.medical.TitleCodeType;

import jakarta.persistence.Cacheable;
import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

/**
 * The entity is marked cacheable for the JPA second-level cache, and its column annotations sit on
 * the getters rather than on the fields.
 */
@SuppressWarnings("JpaDataSourceORMInspection")
@Entity
@Table(name = "vaccination_planning")
@Cacheable
public class VaccinationPlanning extends LookupEntity
{
	/**
	 * Default for language, used by eUnset as the value to restore and by eIsSet as the baseline;
	 * because it is null, a language counts as set whenever it is non-null.
	 */
	protected static final String LANGUAGE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getLanguage() <em>Language</em>}' attribute.
	 * @see #getLanguage()
	 */
	private String language;

	/**
	 * The default value of the '{@link #getForAllUsers() <em>For All Users</em>}' attribute.
	 * @see #getForAllUsers()
	 */
	protected static final Boolean FOR_ALL_USERS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getForAllUsers() <em>For All Users</em>}' attribute.
	 * @see #getForAllUsers()
	 */
	private Boolean forAllUsers;

	/**
	 * The default value of the '{@link #getCondition() <em>Condition</em>}' attribute.
	 * @see #getCondition()
	 */
	protected static final String CONDITION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getCondition() <em>Condition</em>}' attribute.
	 * @see #getCondition()
	 */
	private String condition;

	/**
	 * The default value of the '{@link #getBirthDateDiffValue() <em>Birth Date Diff Value</em>}' attribute.
	 * @see #getBirthDateDiffValue()
	 */
	protected static final Integer BIRTH_DATE_DIFF_VALUE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getBirthDateDiffValue() <em>Birth Date Diff Value</em>}' attribute.
	 * @see #getBirthDateDiffValue()
	 */
	private Integer birthDateDiffValue;

	/**
	 * The default value of the '{@link #getBirthDateDiffUnit() <em>Birth Date Diff Unit</em>}' attribute.
	 * @see #getBirthDateDiffUnit()
	 */
	protected static final RecurrenceUnitType BIRTH_DATE_DIFF_UNIT_EDEFAULT = RecurrenceUnitType.DAY;

	/**
	 * The cached value of the '{@link #getBirthDateDiffUnit() <em>Birth Date Diff Unit</em>}' attribute.
	 * @see #getBirthDateDiffUnit()
	 */
	private RecurrenceUnitType birthDateDiffUnit;

	/**
	 * The cached value of the '{@link #getTypeCode() <em>Type Code</em>}' reference.
	 * @see #getTypeCode()
	 */
	private PlanningType typeCode;

	/**
	 * The default value of the '{@link #getTypeValue() <em>Type Value</em>}' attribute.
	 * @see #getTypeValue()
	 */
	protected static final String TYPE_VALUE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTypeValue() <em>Type Value</em>}' attribute.
	 * @see #getTypeValue()
	 */
	private String typeValue;

	/**
	 * The default value of the '{@link #getTitle() <em>Title</em>}' attribute.
	 * @see #getTitle()
	 */
	protected static final String TITLE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTitle() <em>Title</em>}' attribute.
	 * @see #getTitle()
	 */
	private String title;

	/**
	 * The default value of the '{@link #getTitleCode() <em>Title Code</em>}' attribute.
	 * @see #getTitleCode()
	 */
	protected static final String TITLE_CODE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTitleCode() <em>Title Code</em>}' attribute.
	 * @see #getTitleCode()
	 */
	private String titleCode;

	/**
	 * The default value of the '{@link #getTitleCodeType() <em>Title Code Type</em>}' attribute.
	 * @see #getTitleCodeType()
	 */
	protected static final TitleCodeType TITLE_CODE_TYPE_EDEFAULT = TitleCodeType.CNK;

	/**
	 * The cached value of the '{@link #getTitleCodeType() <em>Title Code Type</em>}' attribute.
	 * @see #getTitleCodeType()
	 */
	private TitleCodeType titleCodeType;

	/**
	 * The default value of the '{@link #getDescription() <em>Description</em>}' attribute.
	 * @see #getDescription()
	 */
	protected static final String DESCRIPTION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDescription() <em>Description</em>}' attribute.
	 * @see #getDescription()
	 */
	private String description;

	/**
	 * The column is declared non-null while the field and its default start out null, so a
	 * language has to be set before the row is written.
	 */
	@Column(nullable = false)
	public String getLanguage()
  {
		return language;
	}

	public void setLanguage(String newLanguage)
  {
		language = newLanguage;
	}

	public Boolean getForAllUsers()
  {
		return forAllUsers;
	}

	public void setForAllUsers(Boolean newForAllUsers)
  {
		forAllUsers = newForAllUsers;
	}

	public String getCondition()
  {
		return condition;
	}

	public void setCondition(String newCondition)
  {
		condition = newCondition;
	}

	/**
	 * Mapped to the explicit column birthdate_Value_diff and declared non-null; eUnset puts it
	 * back to null, which this mapping does not allow to be stored.
	 */
	@Column(name = "birthdate_Value_diff", nullable = false)
	public Integer getBirthDateDiffValue()
  {
		return birthDateDiffValue;
	}

	public void setBirthDateDiffValue(Integer newBirthDateDiffValue)
  {
		birthDateDiffValue = newBirthDateDiffValue;
	}

	/**
	 * Stored as the enum constant's name rather than its ordinal, so reordering RecurrenceUnitType
	 * leaves stored rows intact but renaming a constant does not.
	 */
	@Column(name = "birthdate_Unit_diff", nullable = false)
	@Enumerated(EnumType.STRING)
	public RecurrenceUnitType getBirthDateDiffUnit()
  {
		return birthDateDiffUnit;
	}

	public void setBirthDateDiffUnit(RecurrenceUnitType newBirthDateDiffUnit)
  {
		birthDateDiffUnit = newBirthDateDiffUnit;
	}

	/**
	 * CascadeType.ALL carries persist, merge, remove, refresh and detach from this planning to its
	 * PlanningType, so removing a planning also removes the referenced type row; the foreign key
	 * lives in this table's TypeCode column.
	 */
	@OneToOne(cascade = CascadeType.ALL, targetEntity = PlanningType.class)
	@JoinColumn(name = "TypeCode")
	public PlanningType getTypeCode()
  {
		return typeCode;
	}

	public void setTypeCode(PlanningType newTypeCode)
  {
		typeCode = newTypeCode;
	}

  /**
   * Returns the raw field with no resolution step; eGet calls it when resolve is false, and here
   * it yields the same object as getTypeCode.
   */
  public PlanningType basicGetTypeCode()
  {
    return typeCode;
  }

	public String getTypeValue()
  {
		return typeValue;
	}

	public void setTypeValue(String newTypeValue)
  {
		typeValue = newTypeValue;
	}

	public String getTitle()
  {
		return title;
	}

	public void setTitle(String newTitle)
  {
		title = newTitle;
	}

	public String getTitleCode()
  {
		return titleCode;
	}

	public void setTitleCode(String newTitleCode)
  {
		titleCode = newTitleCode;
	}

	/**
	 * Stored by enum name and allowed to be null in the column, whereas eUnset writes CNK rather
	 * than null.
	 */
	@Enumerated(EnumType.STRING)
	@Column(nullable = true)
	public TitleCodeType getTitleCodeType()
  {
		return titleCodeType;
	}

	public void setTitleCodeType(TitleCodeType newTitleCodeType)
  {
		titleCodeType = newTitleCodeType;
	}

	public String getDescription()
  {
		return description;
	}

	public void setDescription(String newDescription)
  {
		description = newDescription;
	}

	// Feature IDs 1..11 are this class's own attributes; others go to LookupEntity.
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Each case forwards to the matching getter, so any logic later added to a getter also
		// applies to reflective reads; for example, featureID 5 returns the RecurrenceUnitType
		// from getBirthDateDiffUnit.
		switch (featureID) {
			case 1:
				return getLanguage();
			case 2:
				return getForAllUsers();
			case 3:
				return getCondition();
			case 4:
				return getBirthDateDiffValue();
			case 5:
				return getBirthDateDiffUnit();
			case 6:
				// The resolve flag chooses getTypeCode over basicGetTypeCode, but both read the
				// same field here, so the flag changes nothing for this reference.
				if (resolve) return getTypeCode();
				return basicGetTypeCode();
			case 7:
				return getTypeValue();
			case 8:
				return getTitle();
			case 9:
				return getTitleCode();
			case 10:
				return getTitleCodeType();
			case 11:
				return getDescription();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		// The casts rely on the caller passing the attribute's exact type: a value of another type
		// throws ClassCastException, while null passes every cast and clears the field.
		switch (featureID) {
			case 1:
				setLanguage((String)newValue);
				return;
			case 2:
				setForAllUsers((Boolean)newValue);
				return;
			case 3:
				setCondition((String)newValue);
				return;
			case 4:
				setBirthDateDiffValue((Integer)newValue);
				return;
			case 5:
				setBirthDateDiffUnit((RecurrenceUnitType)newValue);
				return;
			case 6:
				setTypeCode((PlanningType)newValue);
				return;
			case 7:
				setTypeValue((String)newValue);
				return;
			case 8:
				setTitle((String)newValue);
				return;
			case 9:
				setTitleCode((String)newValue);
				return;
			case 10:
				setTitleCodeType((TitleCodeType)newValue);
				return;
			case 11:
				setDescription((String)newValue);
				return;
		}
		// IDs outside this class's range fall through to LookupEntity for the inherited features.
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Unsetting writes the static default back through the setter, so nine attributes become
		// null while birthDateDiffUnit becomes DAY and titleCodeType becomes CNK.
		switch (featureID) {
			case 1:
				setLanguage(LANGUAGE_EDEFAULT);
				return;
			case 2:
				setForAllUsers(FOR_ALL_USERS_EDEFAULT);
				return;
			case 3:
				setCondition(CONDITION_EDEFAULT);
				return;
			case 4:
				setBirthDateDiffValue(BIRTH_DATE_DIFF_VALUE_EDEFAULT);
				return;
			case 5:
				setBirthDateDiffUnit(BIRTH_DATE_DIFF_UNIT_EDEFAULT);
				return;
			case 6:
				// The reference has no default constant, so unsetting always clears it to null.
				setTypeCode((PlanningType)null);
				return;
			case 7:
				setTypeValue(TYPE_VALUE_EDEFAULT);
				return;
			case 8:
				setTitle(TITLE_EDEFAULT);
				return;
			case 9:
				setTitleCode(TITLE_CODE_EDEFAULT);
				return;
			case 10:
				setTitleCodeType(TITLE_CODE_TYPE_EDEFAULT);
				return;
			case 11:
				setDescription(DESCRIPTION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// Where the default is null, the check reduces to a non-null test; for example, language
		// "nl" reports true and a null language reports false.
		switch (featureID) {
			case 1:
				return LANGUAGE_EDEFAULT == null ? language != null : !LANGUAGE_EDEFAULT.equals(language);
			case 2:
				return FOR_ALL_USERS_EDEFAULT == null ? forAllUsers != null : !FOR_ALL_USERS_EDEFAULT.equals(forAllUsers);
			case 3:
				return CONDITION_EDEFAULT == null ? condition != null : !CONDITION_EDEFAULT.equals(condition);
			case 4:
				return BIRTH_DATE_DIFF_VALUE_EDEFAULT == null ? birthDateDiffValue != null : !BIRTH_DATE_DIFF_VALUE_EDEFAULT.equals(birthDateDiffValue);
			case 5:
				// Enum attributes compare by identity against their defaults, so only DAY counts
				// as unset; a null unit, which is the state of a freshly built instance, reports
				// true.
				return birthDateDiffUnit != BIRTH_DATE_DIFF_UNIT_EDEFAULT;
			case 6:
				return typeCode != null;
			case 7:
				return TYPE_VALUE_EDEFAULT == null ? typeValue != null : !TYPE_VALUE_EDEFAULT.equals(typeValue);
			case 8:
				return TITLE_EDEFAULT == null ? title != null : !TITLE_EDEFAULT.equals(title);
			case 9:
				return TITLE_CODE_EDEFAULT == null ? titleCode != null : !TITLE_CODE_EDEFAULT.equals(titleCode);
			case 10:
				return titleCodeType != TITLE_CODE_TYPE_EDEFAULT;
			case 11:
				return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// An unresolved EMF proxy prints only the inherited text, without reading its own
		// attribute fields.
		if (eIsProxy()) return super.toString();

		// For a loaded object the output is the inherited text followed by "(language: nl,
		// forAllUsers: true, condition: null, ...)" and so on through description; typeCode is not
		// printed.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (language: ");
		result.append(language);
		result.append(", forAllUsers: ");
		result.append(forAllUsers);
		result.append(", condition: ");
		result.append(condition);
		result.append(", birthDateDiffValue: ");
		result.append(birthDateDiffValue);
		result.append(", birthDateDiffUnit: ");
		result.append(birthDateDiffUnit);
		result.append(", typeValue: ");
		result.append(typeValue);
		result.append(", title: ");
		result.append(title);
		result.append(", titleCode: ");
		result.append(titleCode);
		result.append(", titleCodeType: ");
		result.append(titleCodeType);
		result.append(", description: ");
		result.append(description);
		result.append(')');
		return result.toString();
	}


	/**
	 * Supplies this class's EMF metadata from LookupPackage; the numeric feature IDs used in the
	 * switches above refer to the features of this class.
	 */
	@Override
	protected EClass eStaticClass()
  {
		return LookupPackage.eINSTANCE.getVaccinationPlanning();
	}

} //VaccinationPlanning
