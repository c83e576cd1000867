/*
 * Holds one persisted, cacheable row that maps an enrollment type value to Ibui, Icpc2, Icd10 and
 * Medidoc codes. getCode selects one of those four codes by CodeType. The static getCodesOfType
 * applies getCode across a collection and gathers the non-null codes of one kind. As in the other
 * lookup entities, eGet, eSet, eUnset and eIsSet send feature IDs 1 to 5 to the getters and
 * setters. All defaults are null, and other IDs go to LookupEntity.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.CodeType;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.EClass;

/**
 * Contains a mapping between an enrollment code and thesaurus codes
 *
 */
@Entity
@Table(name = "EnrollmentCodeToThesaurusCodes")
@Cacheable
public class EnrollmentCodeToThesaurusCodes extends LookupEntity {

    /**
     * Utility method that converts a collection of enrollment codes to thesaurus codes and remove any <code>null</code> values.
     *
     * @param codeType
     *            the code type to retrieve. If an entry has no code of this type, it is not added to the result list. Only the {@link CodeType#ICD10}, {@link CodeType#ICPC2}, {@link CodeType#MEDIDOC} and
     *            {@link CodeType#IBUI} are supported
     * @param codes
     *            the codes to convert. May be <code>null</code>
     * @return a list of codes for the given code type. Never <code>null</code>, may be empty
     * @see #getCode(CodeType)
     */
    public static List<String> getCodesOfType(final CodeType codeType, final Collection<EnrollmentCodeToThesaurusCodes> codes) {
        // A new list is built on every call, so the caller can change it without touching any
        // entity.
        final List<String> returnValue = new ArrayList<String>();
        if (codes != null) {
            // Elements are not null-checked, so a null entry in the collection throws
            // NullPointerException at code.getCode.
            for (final EnrollmentCodeToThesaurusCodes code : codes) {
                // An unsupported codeType throws IllegalArgumentException here, but only if the
                // collection has at least one element; a null or empty collection never checks the
                // type.
                final String codeValue = code.getCode(codeType);
                // Entries without a code of that type are skipped, while input order and
                // duplicates are kept. For example, CodeType.ICD10 over three entries whose icd10
                // is "x", null and "x" gives ["x", "x"].
                if (codeValue != null) {
                    returnValue.add(codeValue);
                }
            }
        }
        return returnValue;
    }

    /**
     * Default enrollment code.
     *
     */
    protected static final String ENROLLMENT_TYPE_EDEFAULT = null;

    /**
     * The enrollment code.
     */
    private String enrollmentType;

    /**
     * Returns the value of the '<em><b>Enrollment Type</b></em>' attribute.
     * <p>
     * The enrollment code.
     * </p>
     * 
     * @return the value of the '<em>Enrollment Type</em>' attribute.
     * @see #setEnrollmentType(String)
     */
    @Column
    public String getEnrollmentType() {
        return enrollmentType;
    }

    /**
     * Sets the value of the '{@link be.seldetor.emr.common.lookup.EnrollmentCodeToThesaurusCodes#getEnrollmentType <em>Enrollment Type</em>}' attribute.
     * 
     * @param newEnrollmentType
     *            the new value of the '<em>Enrollment Type</em>' attribute.
     * @see #getEnrollmentType()
     */
    public void setEnrollmentType(final String newEnrollmentType) {
        enrollmentType = newEnrollmentType;
    }

    /**
     * Default ibui value.
     */
    protected static final String IBUI_EDEFAULT = null;

    /**
     * The ibui.
     */
    private String ibui;

    /**
     * Returns the value of the '<em><b>Ibui</b></em>' attribute.
     * 
     * @return the value of the '<em>Ibui</em>' attribute.
     * @see #setIbui(String)
     */
    @Column
    public String getIbui() {
        return ibui;
    }

    /**
     * Sets the value of the '{@link be.seldetor.emr.common.lookup.EnrollmentCodeToThesaurusCodes#getIbui <em>Ibui</em>}' attribute.
     * 
     * @param newIbui
     *            the new value of the '<em>Ibui</em>' attribute.
     * @see #getIbui()
     */
    public void setIbui(final String newIbui) {
        ibui = newIbui;
    }

    /**
     * Default code of the ICPC2.
     *
     */
    protected static final String ICPC2_EDEFAULT = null;

    /**
     * Code of the ICPC2.
     */
    private String icpc2;

    /**
     * Returns the value of the '<em><b>Icpc2</b></em>' attribute.
     * <p>
     * Code of the ICPC2.
     * </p>
     * 
     * @return the value of the '<em>Icpc2</em>' attribute.
     * @see #setIcpc2(String)
     */
    @Column
    public String getIcpc2() {
        return icpc2;
    }

    /**
     * Sets the value of the '{@link be.seldetor.emr.common.lookup.EnrollmentCodeToThesaurusCodes#getIcpc2 <em>Icpc2</em>}' attribute.
     * 
     * @param newIcpc2
     *            the new value of the '<em>Icpc2</em>' attribute.
     * @see #getIcpc2()
     */
    public void setIcpc2(final String newIcpc2) {
        icpc2 = newIcpc2;
    }

    /**
     * Default value for the ICD10.
     */
    protected static final String ICD10_EDEFAULT = null;

    /**
     * Code of the ICD-10.
     */
    private String icd10;

    /**
     * Returns the value of the '<em><b>Icd10</b></em>' attribute.
     * <p>
     * Code of the ICD-10.
     * </p>
     * 
     * @return the value of the '<em>Icd10</em>' attribute.
     * @see #setIcd10(String)
     */
    @Column
    public String getIcd10() {
        return icd10;
    }

    /**
     * Sets the value of the '{@link be.seldetor.emr.common.lookup.EnrollmentCodeToThesaurusCodes#getIcd10 <em>Icd10</em>}' attribute.
     * 
     * @param newIcd10
     *            the new value of the '<em>Icd10</em>' attribute.
     * @see #getIcd10()
     */
    public void setIcd10(final String newIcd10) {
        icd10 = newIcd10;
    }

    /**
     * Default code of the medidoc.
     */
    protected static final String MEDIDOC_EDEFAULT = null;

    /**
     * Code of the medidoc.
     */
    private String medidoc;

    /**
     * Returns the value of the '<em><b>Medidoc</b></em>' attribute.
     * <p>
     * Code of the medidoc.
     * </p>
     * 
     * @return the value of the '<em>Medidoc</em>' attribute.
     * @see #setMedidoc(String)
     */
    @Column
    public String getMedidoc() {
        return medidoc;
    }

    /**
     * Sets the value of the '{@link be.seldetor.emr.common.lookup.EnrollmentCodeToThesaurusCodes#getMedidoc <em>Medidoc</em>}' attribute.
     * 
     * @param newMedidoc
     *            the new value of the '<em>Medidoc</em>' attribute.
     * @see #getMedidoc()
     */
    public void setMedidoc(final String newMedidoc) {
        medidoc = newMedidoc;
    }

    /**
     * Feature 1 is the enrollment type and features 2 to 5 are the four codes. These IDs are
     * separate from getCode's switch, which is keyed by CodeType; eSet, eUnset and eIsSet must use
     * the same numbering as this method.
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 1:
                return getEnrollmentType();
            case 2:
                return getIbui();
            case 3:
                return getIcpc2();
            case 4:
                return getIcd10();
            case 5:
                return getMedidoc();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * Casts to String, so a non-string value throws ClassCastException, while null passes the cast
     * and clears the field.
     */
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                setEnrollmentType((String) newValue);
                return;
            case 2:
                setIbui((String) newValue);
                return;
            case 3:
                setIcpc2((String) newValue);
                return;
            case 4:
                setIcd10((String) newValue);
                return;
            case 5:
                setMedidoc((String) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * Every default in this class is null, so eUnset of any feature 1 to 5 clears that field, and
     * eIsSet then returns false for it.
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                setEnrollmentType(ENROLLMENT_TYPE_EDEFAULT);
                return;
            case 2:
                setIbui(IBUI_EDEFAULT);
                return;
            case 3:
                setIcpc2(ICPC2_EDEFAULT);
                return;
            case 4:
                setIcd10(ICD10_EDEFAULT);
                return;
            case 5:
                setMedidoc(MEDIDOC_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        // With null defaults, each branch is a non-null test on its field; the equals path would
        // only run if a default were given a value.
        switch (featureID) {
            case 1:
                return ENROLLMENT_TYPE_EDEFAULT == null ? enrollmentType != null : !ENROLLMENT_TYPE_EDEFAULT.equals(enrollmentType);
            case 2:
                return IBUI_EDEFAULT == null ? ibui != null : !IBUI_EDEFAULT.equals(ibui);
            case 3:
                return ICPC2_EDEFAULT == null ? icpc2 != null : !ICPC2_EDEFAULT.equals(icpc2);
            case 4:
                return ICD10_EDEFAULT == null ? icd10 != null : !ICD10_EDEFAULT.equals(icd10);
            case 5:
                return MEDIDOC_EDEFAULT == null ? medidoc != null : !MEDIDOC_EDEFAULT.equals(medidoc);
        }
        return super.eIsSet(featureID);
    }

    /**
     * A proxy returns only the inherited text. Otherwise all five fields follow in parentheses,
     * with nulls printed as null.
     */
    @Override
    public String toString() {
        if (eIsProxy())
            return super.toString();

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (enrollmentType: ");
        result.append(enrollmentType);
        result.append(", ibui: ");
        result.append(ibui);
        result.append(", icpc2: ");
        result.append(icpc2);
        result.append(", icd10: ");
        result.append(icd10);
        result.append(", medidoc: ");
        result.append(medidoc);
        result.append(')');
        return result.toString();
    }

    /**
     * Returns the code for the specified code type.
     * 
     * @param codeType
     *            the code type to return. Must be a {@link CodeType#ICD10}, {@link CodeType#ICPC2}, {@link CodeType#MEDIDOC} or {@link CodeType#IBUI}, else an
     *            {@link IllegalArgumentException} is thrown
     * @return the code for the specified code type.
     */
    @Transient
    public String getCode(final CodeType codeType) {
        // A null codeType throws NullPointerException at this switch, before any case is tried,
        // rather than the IllegalArgumentException below.
        switch (codeType) {
            case IBUI:
                return getIbui();
            case ICD10:
                return getIcd10();
            case ICPC2:
                return getIcpc2();
            case MEDIDOC:
                return getMedidoc();
            default:
                // Every CodeType constant other than the four handled above reaches this line, and
                // its string form is added to the message.
                throw new IllegalArgumentException("Unsupported code type: " + codeType);
        }
    }

    /**
     * Supplies this type's EClass from the LookupPackage singleton.
     */
    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getEnrollmentCodeToThesaurusCodes();
    }

} // EnrollmentCodeToThesaurusCodes
