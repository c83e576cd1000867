package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Moment Of Intake Template</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link MomentOfIntakeTemplate#getDayperiod <em>Dayperiod</em>}</li>
 *   <li>{@link MomentOfIntakeTemplate#getRealtime <em>Realtime</em>}</li>
 *   <li>{@link MomentOfIntakeTemplate#getCodedPosologyEntry <em>Coded Posology Entry</em>}</li>
 *   <li>{@link MomentOfIntakeTemplate#getMinDosage <em>Min Dosage</em>}</li>
 *   <li>{@link MomentOfIntakeTemplate#getMaxDosage <em>Max Dosage</em>}</li>
 * </ul>
 *
 * @generated
 */

@Entity
@Table(name="MomentOfIntakeTemplate")
@Cacheable
public class MomentOfIntakeTemplate extends LookupEntity {
    /**
     * The default value of the '{@link #getDayperiod() <em>Dayperiod</em>}' attribute.
     * @see #getDayperiod()
     * @generated
     * @ordered
     */
    protected static final String DAYPERIOD_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getDayperiod() <em>Dayperiod</em>}' attribute.
     * @see #getDayperiod()
     * @generated
     * @ordered
     */
    protected String dayperiod = DAYPERIOD_EDEFAULT;

    /**
     * The default value of the '{@link #getRealtime() <em>Realtime</em>}' attribute.
     * @see #getRealtime()
     * @generated
     * @ordered
     */
    protected static final String REALTIME_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getRealtime() <em>Realtime</em>}' attribute.
     * @see #getRealtime()
     * @generated
     * @ordered
     */
    protected String realtime = REALTIME_EDEFAULT;

    /**
     * The cached value of the '{@link #getCodedPosologyEntry() <em>Coded Posology Entry</em>}' reference.
     * @see #getCodedPosologyEntry()
     * @generated
     * @ordered
     */
    protected CodedPosologyEntryTemplate codedPosologyEntry;

    /**
     * The default value of the '{@link #getMinDosage() <em>Min Dosage</em>}' attribute.
     * @see #getMinDosage()
     * @generated
     * @ordered
     */
    protected static final Double MIN_DOSAGE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getMinDosage() <em>Min Dosage</em>}' attribute.
     * @see #getMinDosage()
     * @generated
     * @ordered
     */
    protected Double minDosage = MIN_DOSAGE_EDEFAULT;

    /**
     * The default value of the '{@link #getMaxDosage() <em>Max Dosage</em>}' attribute.
     * @see #getMaxDosage()
     * @generated
     * @ordered
     */
    protected static final Double MAX_DOSAGE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getMaxDosage() <em>Max Dosage</em>}' attribute.
     * @see #getMaxDosage()
     * @generated
     * @ordered
     */
    protected Double maxDosage = MAX_DOSAGE_EDEFAULT;

    /**
     * Returns the value of the '<em><b>Dayperiod</b></em>' attribute.
     * @return the value of the '<em>Dayperiod</em>' attribute.
     * @see #setDayperiod(String)
     * @generated
     */
    @Column
    public String getDayperiod() {
        return dayperiod;
    }

    /**
     * Sets the value of the '{@link #getDayperiod <em>Dayperiod</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param newDayperiod the new value of the '<em>Dayperiod</em>' attribute.
     * @see #getDayperiod()
     * @generated
     */
    public void setDayperiod(String newDayperiod) {
        dayperiod = newDayperiod;
    }

    /**
     * Returns the value of the '<em><b>Realtime</b></em>' attribute.
     * @return the value of the '<em>Realtime</em>' attribute.
     * @see #setRealtime(String)
     * @generated
     */
    @Column
    public String getRealtime() {
        return realtime;
    }

    /**
     * Sets the value of the '{@link #getRealtime <em>Realtime</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param newRealtime the new value of the '<em>Realtime</em>' attribute.
     * @see #getRealtime()
     * @generated
     */
    public void setRealtime(String newRealtime) {
        realtime = newRealtime;
    }

    /**
     * Returns the value of the '<em><b>Coded Posology Entry</b></em>' reference.
     * @return the value of the '<em>Coded Posology Entry</em>' reference.
     * @see #setCodedPosologyEntry(CodedPosologyEntryTemplate)
     * @generated
     */
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    public CodedPosologyEntryTemplate getCodedPosologyEntry() {
        return codedPosologyEntry;
    }

    /**
     * Sets the value of the '{@link #getCodedPosologyEntry <em>Coded Posology Entry</em>}' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param newCodedPosologyEntry the new value of the '<em>Coded Posology Entry</em>' reference.
     * @see #getCodedPosologyEntry()
     * @generated
     */
    public void setCodedPosologyEntry(CodedPosologyEntryTemplate newCodedPosologyEntry) {
        codedPosologyEntry = newCodedPosologyEntry;
    }

    /**
     * Returns the '<em>Coded Posology Entry</em>' reference without resolving it.
     * @return the value of the '<em>Coded Posology Entry</em>' reference.
     * @see #getCodedPosologyEntry()
     * @generated
     */
    public CodedPosologyEntryTemplate basicGetCodedPosologyEntry() {
        return codedPosologyEntry;
    }

    /**
     * Returns the value of the '<em><b>Min Dosage</b></em>' attribute.
     * @return the value of the '<em>Min Dosage</em>' attribute.
     * @see #setMinDosage(Double)
     * @generated
     */
    @Column
    public Double getMinDosage() {
        return minDosage;
    }

    /**
     * Sets the value of the '{@link #getMinDosage <em>Min Dosage</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param newMinDosage the new value of the '<em>Min Dosage</em>' attribute.
     * @see #getMinDosage()
     * @generated
     */
    public void setMinDosage(Double newMinDosage) {
        minDosage = newMinDosage;
    }

    /**
     * Returns the value of the '<em><b>Max Dosage</b></em>' attribute.
     * @return the value of the '<em>Max Dosage</em>' attribute.
     * @see #setMaxDosage(Double)
     * @generated
     */
    @Column
    public Double getMaxDosage() {
        return maxDosage;
    }

    /**
     * Sets the value of the '{@link #getMaxDosage <em>Max Dosage</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param newMaxDosage the new value of the '<em>Max Dosage</em>' attribute.
     * @see #getMaxDosage()
     * @generated
     */
    public void setMaxDosage(Double newMaxDosage) {
        maxDosage = newMaxDosage;
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 1:
                return getDayperiod();
            case 2:
                return getRealtime();
            case 3:
                if (resolve) return getCodedPosologyEntry();
                return basicGetCodedPosologyEntry();
            case 4:
                return getMinDosage();
            case 5:
                return getMaxDosage();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                setDayperiod((String)newValue);
                return;
            case 2:
                setRealtime((String)newValue);
                return;
            case 3:
                setCodedPosologyEntry((CodedPosologyEntryTemplate)newValue);
                return;
            case 4:
                setMinDosage((Double)newValue);
                return;
            case 5:
                setMaxDosage((Double)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                setDayperiod(DAYPERIOD_EDEFAULT);
                return;
            case 2:
                setRealtime(REALTIME_EDEFAULT);
                return;
            case 3:
                setCodedPosologyEntry((CodedPosologyEntryTemplate)null);
                return;
            case 4:
                setMinDosage(MIN_DOSAGE_EDEFAULT);
                return;
            case 5:
                setMaxDosage(MAX_DOSAGE_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 1:
                return DAYPERIOD_EDEFAULT == null ? dayperiod != null : !DAYPERIOD_EDEFAULT.equals(dayperiod);
            case 2:
                return REALTIME_EDEFAULT == null ? realtime != null : !REALTIME_EDEFAULT.equals(realtime);
            case 3:
                return codedPosologyEntry != null;
            case 4:
                return MIN_DOSAGE_EDEFAULT == null ? minDosage != null : !MIN_DOSAGE_EDEFAULT.equals(minDosage);
            case 5:
                return MAX_DOSAGE_EDEFAULT == null ? maxDosage != null : !MAX_DOSAGE_EDEFAULT.equals(maxDosage);
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (dayperiod: ");
        result.append(dayperiod);
        result.append(", realtime: ");
        result.append(realtime);
        result.append(", minDosage: ");
        result.append(minDosage);
        result.append(", maxDosage: ");
        result.append(maxDosage);
        result.append(')');
        return result.toString();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the meta object.
     * @generated
     */
    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getMomentOfIntakeTemplate();
    }

} //MomentOfIntakeTemplate
