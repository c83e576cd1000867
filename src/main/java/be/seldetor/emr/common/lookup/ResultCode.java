/*
 * Defines a lookup entity for result codes that is stored through JPA/Hibernate in the Result_Code
 * table and can also be read and written reflectively through EMF. Codes form a tree: each row
 * points to its parent through a foreign key, and the children and enum values are loaded eagerly
 * from the inverse side of those links. The reflective methods eGet, eSet, eUnset and eIsSet map
 * integer feature IDs 4 to 20 onto the accessors and pass every other ID to the superclass. The
 * *_EDEFAULT constants are the values these methods treat as "unset". Two language helpers return
 * the FR texts for FR and the NL texts for every other language.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EClass;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * The entity and its collections use the READ_ONLY cache strategy, so cached instances are shared
 * between sessions and are not expected to change once loaded.
 */
@Entity
@Table(name = "Result_Code")
@Cacheable
@Cache(usage = CacheConcurrencyStrategy.READ_ONLY)
public class ResultCode extends DescriptionLookupEntity {

  /**
   * Each *_EDEFAULT constant has two roles: eUnset writes it back, and eIsSet compares the field
   * against it. Changing one changes both what an unset restores and what counts as set.
   */
  protected static final String OMEGA_SOFT_CODE_VALUE_EDEFAULT = null;

  private String omegaSoftCodeValue;

  protected static final String LOINC_CODE_VALUE_EDEFAULT = null;

  /**
   * Initialised to its EDEFAULT, which is null, so a new instance reports this feature as unset
   * until a value is assigned.
   */
  protected String loincCodeValue = LOINC_CODE_VALUE_EDEFAULT;

  protected static final String ALBERT_CODE_VALUE_EDEFAULT = null;

  protected String albertCodeValue = ALBERT_CODE_VALUE_EDEFAULT;

  protected static final String SHORT_DESCRIPTION_NL_EDEFAULT = null;

  private String shortDescriptionNL;

  protected static final String SHORT_DESCRIPTION_FR_EDEFAULT = null;

  private String shortDescriptionFR;

  protected static final boolean INACTIVE_EDEFAULT = false;

  private boolean inactive;

  protected static final String DATA_TYPE_EDEFAULT = null;

  private String dataType;

  protected static final String CALCULATION_EDEFAULT = null;

  private String calculation;

  /**
   * Unlike the string defaults this one is not null, so eUnset(12) stores UNKNOWN rather than
   * clearing the field to null.
   */
  protected static final Gender GENDER_EDEFAULT = Gender.UNKNOWN;

  private Gender gender;

  /**
   * Link to the parent in the code tree. It is the side that holds the foreign key, so it decides
   * which childResultCodes collection a row appears in.
   */
  private ResultCode parentResultCode;

  private List<ResultCode> childResultCodes;

  protected static final String PARENT_RESULT_VALUES_EDEFAULT = null;

  private String parentResultValues;

  /**
   * Stays null until first read, because getResultEnumValues creates it on demand.
   */
  private Set<ResultEnumValue> resultEnumValues;

  protected static final boolean LAB_VALUE_EDEFAULT = false;

  private boolean labValue;

  protected static final String HELP_DESCRIPTION_NL_EDEFAULT = null;

  private String helpDescriptionNL;

  protected static final String HELP_DESCRIPTION_FR_EDEFAULT = null;

  private String helpDescriptionFR;

  protected static final Long CORRELATION_ID_EDEFAULT = null;

  protected Long correlationId = CORRELATION_ID_EDEFAULT;

  /**
   * nullable = true here only affects generated schema and does not validate values in Java.
   */
  @Column(nullable = true)
  public String getOmegaSoftCodeValue() {
    return omegaSoftCodeValue;
  }

  public void setOmegaSoftCodeValue(final String omegaSoftCodeValue) {
    this.omegaSoftCodeValue = omegaSoftCodeValue;
  }

  @Column
  public String getLoincCodeValue() {
    return loincCodeValue;
  }

  public void setLoincCodeValue(final String newLoincCodeValue) {
    loincCodeValue = newLoincCodeValue;
  }

  @Column
  public String getAlbertCodeValue() {
    return albertCodeValue;
  }

  public void setAlbertCodeValue(final String newAlbertCodeValue) {
    albertCodeValue = newAlbertCodeValue;
  }

  @Column
  public String getShortDescriptionNL() {
    return shortDescriptionNL;
  }

  public void setShortDescriptionNL(final String shortDescriptionNL) {
    this.shortDescriptionNL = shortDescriptionNL;
  }

  @Column
  public String getShortDescriptionFR() {
    return shortDescriptionFR;
  }

  public void setShortDescriptionFR(final String shortDescriptionFR) {
    this.shortDescriptionFR = shortDescriptionFR;
  }

  /**
   * The column is non-nullable because it backs a primitive boolean, which cannot hold a database
   * NULL.
   */
  @Column(nullable = false)
  public boolean isInactive() {
    return inactive;
  }

  public void setInactive(final boolean inactive) {
    this.inactive = inactive;
  }

  @Column(nullable = true)
  public String getDataType() {
    return dataType;
  }

  public void setDataType(final String dataType) {
    this.dataType = dataType;
  }

  @Column(nullable = true)
  public String getCalculation() {
    return calculation;
  }

  public void setCalculation(final String calculation) {
    this.calculation = calculation;
  }

  @Column(nullable = true)
  @Enumerated(EnumType.STRING)
  public Gender getGender() {
    return gender;
  }

  public void setGender(final Gender gender) {
    this.gender = gender;
  }

  /**
   * The foreign key column parentResultCode_fk sits on this row. The children collection is mapped
   * by this property, so setting it is what actually stores the parent/child link.
   */
  @OneToOne
  @JoinColumn(name = "parentResultCode_fk")
  public ResultCode getParentResultCode() {
    return parentResultCode;
  }

  public void setParentResultCode(final ResultCode parentResultCode) {
    this.parentResultCode = parentResultCode;
  }

  /**
   * Returns the field without any resolution step. eGet uses it when resolve is false; at present
   * it gives the same result as getParentResultCode.
   */
  public ResultCode basicGetParentResultCode() {
    return parentResultCode;
  }

  /**
   * @return the first child result code, or null when there is none
   */
  @Transient
  public ResultCode getChildResultCode() {
    // Goes through the getter rather than the field, so it sees whatever the mapping has loaded.
    // CollectionUtils.isNotEmpty treats a null list the same as an empty one, so both yield null.
    List<ResultCode> childResultCodes = getChildResultCodes();
    return CollectionUtils.isNotEmpty(childResultCodes) ? childResultCodes.get(0) : null;
  }

  /**
   * Loaded eagerly, but FetchMode.SELECT loads it with a separate select per owning code instead
   * of a join. The collection is also cached read-only.
   */
  @OneToMany(mappedBy = "parentResultCode", fetch = FetchType.EAGER)
  @Fetch(FetchMode.SELECT)
  @Cache(usage = CacheConcurrencyStrategy.READ_ONLY)
  public List<ResultCode> getChildResultCodes() {
    return childResultCodes;
  }

  /**
   * Only changes the in-memory list. Because the mapping uses mappedBy, the database link comes
   * from each child's parentResultCode, not from this list.
   */
  public void setChildResultCodes(final List<ResultCode> childResultCodes) {
    this.childResultCodes = childResultCodes;
  }

  @Column
  public String getParentResultValues() {
    return parentResultValues;
  }

  public void setParentResultValues(final String parentResultValues) {
    this.parentResultValues = parentResultValues;
  }

  /**
   * @return parentResultValues as a set
   */
  @Transient
  public Set<String> getParentResultValuesCollection() {
    // Splits on commas, and StringUtils.split drops empty tokens, so "a,,b" gives {a, b}. The
    // HashSet merges duplicates, so "x,x" gives {x}, and an empty string gives an empty set. The
    // order of the values is not kept.
    return new HashSet<>(Arrays.asList(StringUtils.split(StringUtils.defaultString(parentResultValues), ",")));
  }

  @OneToMany(mappedBy = "resultCode", fetch = FetchType.EAGER)
  @Cache(usage = CacheConcurrencyStrategy.READ_ONLY)
  public Set<ResultEnumValue> getResultEnumValues() {
    // Creating the set on first access means the getter never returns null, so eSet and eUnset for
    // feature 16 can call clear and addAll without a null check.
    if (resultEnumValues == null) {
      resultEnumValues = new LinkedHashSet<>();
    }
    return resultEnumValues;
  }

  public void setResultEnumValues(final Set<ResultEnumValue> resultEnumValues) {
    this.resultEnumValues = resultEnumValues;
  }

  /**
   * The property is stored in a column named lab_parameter rather than one derived from the
   * property name.
   */
  @Column(name = "lab_parameter", nullable = false)
  public boolean isLabValue() {
    return labValue;
  }

  public void setLabValue(final boolean labValue) {
    this.labValue = labValue;
  }

  @Column
  public String getHelpDescriptionNL() {
    return helpDescriptionNL;
  }

  public void setHelpDescriptionNL(final String helpDescriptionNL) {
    this.helpDescriptionNL = helpDescriptionNL;
  }

  @Column
  public String getHelpDescriptionFR() {
    return helpDescriptionFR;
  }

  public void setHelpDescriptionFR(final String helpDescriptionFR) {
    this.helpDescriptionFR = helpDescriptionFR;
  }

  /**
   * Has no mapping annotation, but it is still readable and writable as feature 20 through eGet
   * and eSet.
   */
  public Long getCorrelationId() {
    return correlationId;
  }

  public void setCorrelationId(Long newCorrelationId) {
    correlationId = newCorrelationId;
  }

  @Override
  public Object eGet(int featureID, boolean resolve, boolean coreType) {
    // Each case returns the current value of one feature. Primitive flags come back boxed as
    // Boolean. IDs not listed fall through to the superclass after the switch.
    switch (featureID) {
      case 4:
        return getOmegaSoftCodeValue();
      case 5:
        return getLoincCodeValue();
      case 6:
        return getAlbertCodeValue();
      case 7:
        return getShortDescriptionNL();
      case 8:
        return getShortDescriptionFR();
      case 9:
        return isInactive();
      case 10:
        return getDataType();
      case 11:
        return getCalculation();
      case 12:
        return getGender();
      case 13:
        // Both branches read the same field today, but the split keeps the resolving and
        // non-resolving access paths separate.
        if (resolve) return getParentResultCode();
        return basicGetParentResultCode();
      case 14:
        return getChildResultCodes();
      case 15:
        return getParentResultValues();
      case 16:
        return getResultEnumValues();
      case 17:
        return isLabValue();
      case 18:
        return getHelpDescriptionNL();
      case 19:
        return getHelpDescriptionFR();
      case 20:
        return getCorrelationId();
    }
    return super.eGet(featureID, resolve, coreType);
  }

  @Override
  public void eSet(int featureID, Object newValue) {
    switch (featureID) {
      case 4:
        setOmegaSoftCodeValue((String) newValue);
        return;
      case 5:
        setLoincCodeValue((String) newValue);
        return;
      case 6:
        setAlbertCodeValue((String) newValue);
        return;
      case 7:
        setShortDescriptionNL((String) newValue);
        return;
      case 8:
        setShortDescriptionFR((String) newValue);
        return;
      case 9:
        // The cast unboxes to boolean, so the new value must be a non-null Boolean, or a
        // NullPointerException is thrown.
        setInactive((Boolean) newValue);
        return;
      case 10:
        setDataType((String) newValue);
        return;
      case 11:
        setCalculation((String) newValue);
        return;
      case 12:
        setGender((Gender) newValue);
        return;
      case 13:
        setParentResultCode((ResultCode) newValue);
        return;
      case 14:
        // A missing list is created first. Otherwise the contents of the existing list are
        // replaced in place, so the list instance held by the entity stays the same.
        if (getChildResultCodes() == null) {
          setChildResultCodes(new ArrayList<>());
        }
        getChildResultCodes().clear();
        getChildResultCodes().addAll((Collection<? extends ResultCode>) newValue);
        return;
      case 15:
        setParentResultValues((String) newValue);
        return;
      case 16:
        // The contents of the existing set are replaced in place. The getter guarantees the set
        // exists, so this works even on an instance whose enum values were never loaded.
        getResultEnumValues().clear();
        getResultEnumValues().addAll((Collection<? extends ResultEnumValue>) newValue);
        return;
      case 17:
        // The same unboxing rule as for inactive applies: a null value is rejected by a
        // NullPointerException.
        setLabValue((Boolean) newValue);
        return;
      case 18:
        setHelpDescriptionNL((String) newValue);
        return;
      case 19:
        setHelpDescriptionFR((String) newValue);
        return;
      case 20:
        setCorrelationId((Long) newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }

  @Override
  public void eUnset(int featureID) {
    // Restores each feature to its EDEFAULT. Collections are emptied rather than set to null, and
    // eIsSet reports an empty collection as unset.
    switch (featureID) {
      case 4:
        setOmegaSoftCodeValue(OMEGA_SOFT_CODE_VALUE_EDEFAULT);
        return;
      case 5:
        setLoincCodeValue(LOINC_CODE_VALUE_EDEFAULT);
        return;
      case 6:
        setAlbertCodeValue(ALBERT_CODE_VALUE_EDEFAULT);
        return;
      case 7:
        setShortDescriptionNL(SHORT_DESCRIPTION_NL_EDEFAULT);
        return;
      case 8:
        setShortDescriptionFR(SHORT_DESCRIPTION_FR_EDEFAULT);
        return;
      case 9:
        setInactive(INACTIVE_EDEFAULT);
        return;
      case 10:
        setDataType(DATA_TYPE_EDEFAULT);
        return;
      case 11:
        setCalculation(CALCULATION_EDEFAULT);
        return;
      case 12:
        setGender(GENDER_EDEFAULT);
        return;
      case 13:
        // Clears only this side of the link. The former parent's childResultCodes list is not
        // touched here.
        setParentResultCode((ResultCode) null);
        return;
      case 14:
        if (getChildResultCodes() != null) {
          getChildResultCodes().clear();
        }
        return;
      case 15:
        setParentResultValues(PARENT_RESULT_VALUES_EDEFAULT);
        return;
      case 16:
        getResultEnumValues().clear();
        return;
      case 17:
        setLabValue(LAB_VALUE_EDEFAULT);
        return;
      case 18:
        setHelpDescriptionNL(HELP_DESCRIPTION_NL_EDEFAULT);
        return;
      case 19:
        setHelpDescriptionFR(HELP_DESCRIPTION_FR_EDEFAULT);
        return;
      case 20:
        setCorrelationId(CORRELATION_ID_EDEFAULT);
        return;
    }
    super.eUnset(featureID);
  }

  @Override
  public boolean eIsSet(int featureID) {
    // String and Long features count as set when they differ from their EDEFAULT. Because all
    // those defaults are null, this comes down to the field being non-null.
    switch (featureID) {
      case 4:
        return OMEGA_SOFT_CODE_VALUE_EDEFAULT == null
            ? omegaSoftCodeValue != null
            : !OMEGA_SOFT_CODE_VALUE_EDEFAULT.equals(omegaSoftCodeValue);
      case 5:
        return LOINC_CODE_VALUE_EDEFAULT == null
            ? loincCodeValue != null
            : !LOINC_CODE_VALUE_EDEFAULT.equals(loincCodeValue);
      case 6:
        return ALBERT_CODE_VALUE_EDEFAULT == null
            ? albertCodeValue != null
            : !ALBERT_CODE_VALUE_EDEFAULT.equals(albertCodeValue);
      case 7:
        return SHORT_DESCRIPTION_NL_EDEFAULT == null
            ? shortDescriptionNL != null
            : !SHORT_DESCRIPTION_NL_EDEFAULT.equals(shortDescriptionNL);
      case 8:
        return SHORT_DESCRIPTION_FR_EDEFAULT == null
            ? shortDescriptionFR != null
            : !SHORT_DESCRIPTION_FR_EDEFAULT.equals(shortDescriptionFR);
      case 9:
        // The default is false, so the flag counts as set only when it is true.
        return inactive != INACTIVE_EDEFAULT;
      case 10:
        return DATA_TYPE_EDEFAULT == null ? dataType != null : !DATA_TYPE_EDEFAULT.equals(dataType);
      case 11:
        return CALCULATION_EDEFAULT == null
            ? calculation != null
            : !CALCULATION_EDEFAULT.equals(calculation);
      case 12:
        return gender != null && gender != GENDER_EDEFAULT;
      case 13:
        return parentResultCode != null;
      case 14:
        // A null or empty list both count as unset, which matches eUnset emptying the list.
        return childResultCodes != null && !childResultCodes.isEmpty();
      case 15:
        return PARENT_RESULT_VALUES_EDEFAULT == null
            ? parentResultValues != null
            : !PARENT_RESULT_VALUES_EDEFAULT.equals(parentResultValues);
      case 16:
        return resultEnumValues != null && !resultEnumValues.isEmpty();
      case 17:
        return labValue != LAB_VALUE_EDEFAULT;
      case 18:
        return HELP_DESCRIPTION_NL_EDEFAULT == null
            ? helpDescriptionNL != null
            : !HELP_DESCRIPTION_NL_EDEFAULT.equals(helpDescriptionNL);
      case 19:
        return HELP_DESCRIPTION_FR_EDEFAULT == null
            ? helpDescriptionFR != null
            : !HELP_DESCRIPTION_FR_EDEFAULT.equals(helpDescriptionFR);
      case 20:
        return CORRELATION_ID_EDEFAULT == null
            ? correlationId != null
            : !CORRELATION_ID_EDEFAULT.equals(correlationId);
    }
    return super.eIsSet(featureID);
  }

  @Override
  public String toString() {
    // A proxy prints only what the superclass prints, without reading any of the fields below.
    if (eIsProxy()) return super.toString();

    // Parent, children and enum values are left out, so printing a code never walks the
    // parent/child graph or its collections.
    StringBuilder result = new StringBuilder(super.toString());
    result.append(" (omegaSoftCodeValue: ");
    result.append(omegaSoftCodeValue);
    result.append(", loincCodeValue: ");
    result.append(loincCodeValue);
    result.append(", albertCodeValue: ");
    result.append(albertCodeValue);
    result.append(", shortDescriptionNL: ");
    result.append(shortDescriptionNL);
    result.append(", shortDescriptionFR: ");
    result.append(shortDescriptionFR);
    result.append(", inactive: ");
    result.append(inactive);
    result.append(", dataType: ");
    result.append(dataType);
    result.append(", calculation: ");
    result.append(calculation);
    result.append(", gender: ");
    result.append(gender);
    result.append(", parentResultValues: ");
    result.append(parentResultValues);
    result.append(", labValue: ");
    result.append(labValue);
    result.append(", helpDescriptionNL: ");
    result.append(helpDescriptionNL);
    result.append(", helpDescriptionFR: ");
    result.append(helpDescriptionFR);
    result.append(", correlationId: ");
    result.append(correlationId);
    result.append(')');
    return result.toString();
  }

  @Transient
  public String getShortDescription(final Language language) {
    // Switching on a null enum throws a NullPointerException, so language must be non-null. Only
    // FR selects the French text; every other constant falls back to NL.
    switch (language) {
      case FR:
        return getShortDescriptionFR();
      default:
        return getShortDescriptionNL();
    }
  }

  @Transient
  public String getHelpDescription(final Language language) {
    // Follows the same selection as getShortDescription: FR gives the French help text, and any
    // other non-null language gives the Dutch one.
    switch (language) {
      case FR:
        return getHelpDescriptionFR();
      default:
        return getHelpDescriptionNL();
    }
  }

  @Override
  protected EClass eStaticClass() {
    // Returns the result-code metaclass from LookupPackage, which the reflective feature methods
    // above are resolved against.
    return LookupPackage.eINSTANCE.getResultCode();
  }
}
