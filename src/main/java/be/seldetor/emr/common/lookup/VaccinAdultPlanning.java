package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.medical.RecurrenceUnitType;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "VaccinGroups_VaccinAdultPlanning")
@Cacheable
public class VaccinAdultPlanning extends LookupEntity {
    /**
     * The cached value of the '{@link #getVaccinIndication() <em>Vaccin Indication</em>}' reference.
     *
     * @see #getVaccinIndication()
     * @generated
     * @ordered
     */
    private VaccinIndication vaccinIndication;

    /**
     * The default value of the '{@link #isRepeat() <em>Repeat</em>}' attribute.
     *
     * @see #isRepeat()
     * @generated
     * @ordered
     */
    protected static final boolean REPEAT_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isRepeat() <em>Repeat</em>}' attribute.
     *
     * @see #isRepeat()
     * @generated
     * @ordered
     */
    private boolean repeat;

    /**
     * The default value of the '{@link #getNumber() <em>Number</em>}' attribute.
     *
     * @see #getNumber()
     * @generated
     * @ordered
     */
    protected static final Integer NUMBER_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getNumber() <em>Number</em>}' attribute.
     *
     * @see #getNumber()
     * @generated
     * @ordered
     */
    private Integer number;

    /**
     * The default value of the '{@link #getAmount() <em>Amount</em>}' attribute.
     *
     * @see #getAmount()
     * @generated
     * @ordered
     */
    protected static final int AMOUNT_EDEFAULT = 0;

    /**
     * The cached value of the '{@link #getAmount() <em>Amount</em>}' attribute.
     *
     * @see #getAmount()
     * @generated
     * @ordered
     */
    private int amount;

    /**
     * The default value of the '{@link #getPeriod() <em>Period</em>}' attribute.
     *
     * @see #getPeriod()
     * @generated
     * @ordered
     */
    protected static final String PERIOD_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getPeriod() <em>Period</em>}' attribute.
     *
     * @see #getPeriod()
     * @generated
     * @ordered
     */
    private String period;

    /**
     * Returns the vaccin indication this planning belongs to.
     *
     * @return the value of the '<em>Vaccin Indication</em>' reference.
     * @see #setVaccinIndication(VaccinIndication)
     * @generated
     */

    @ManyToOne
    @JoinColumn(name = "vaccinIndication_fk", nullable = false, insertable = false, updatable = false)
    public VaccinIndication getVaccinIndication() {
        return vaccinIndication;
    }

    /**
     * Sets the value of the '{@link VaccinAdultPlanning#getVaccinIndication() <em>Vaccin Indication</em>}' reference.
     *
     * @param newVaccinIndication the new value of the '<em>Vaccin Indication</em>' reference.
     * @see #getVaccinIndication()
     * @generated
     */
    public void setVaccinIndication(VaccinIndication newVaccinIndication) {
        vaccinIndication = newVaccinIndication;
    }

    public VaccinIndication basicGetVaccinIndication() {
        return vaccinIndication;
    }

    /**
     * Returns the value of the '<em><b>Repeat</b></em>' attribute.
     * The default value is "false".
     * <!-- begin-user-doc -->
     * Indicates whether the vaccin planning is repeated or not
     * <!-- end-user-doc -->
     *
     * @return the value of the '<em>Repeat</em>' attribute.
     * @see #setRepeat(boolean)
     * @generated
     */
    @Column(nullable = false)
    public boolean isRepeat() {
        return repeat;
    }

    /**
     * Sets the value of the '{@link VaccinAdultPlanning#isRepeat() <em>Repeat</em>}' attribute.
     *
     * @param newRepeat the new value of the '<em>Repeat</em>' attribute.
     * @see #isRepeat()
     * @generated
     */
    public void setRepeat(boolean newRepeat) {
        repeat = newRepeat;
    }

    /**
     * Returns the value of the '<em><b>Number</b></em>' attribute.
     * The default value is "null".
     * <!-- begin-user-doc -->
     * If the repeat attribute is true the number attribute indicates how many times the vaccin planning is repeated
     * <!-- end-user-doc -->
     *
     * @return the value of the '<em>Number</em>' attribute.
     * @see #setNumber(Integer)
     * @generated
     */
    @Column
    public Integer getNumber() {
        return number;
    }

    /**
     * Sets the value of the '{@link VaccinAdultPlanning#getNumber() <em>Number</em>}' attribute.
     *
     * @param newNumber the new value of the '<em>Number</em>' attribute.
     * @see #getNumber()
     * @generated
     */
    public void setNumber(Integer newNumber) {
        number = newNumber;
    }

    /**
     * Returns the value of the '<em><b>Amount</b></em>' attribute.
     * The default value is "0".
     * <!-- begin-user-doc -->
     * The amount indicates how much to wait before the next dose
     * <!-- end-user-doc -->
     *
     * @return the value of the '<em>Amount</em>' attribute.
     * @see #setAmount(int)
     * @generated
     */
    @Column
    public int getAmount() {
        return amount;
    }

    /**
     * Sets the value of the '{@link VaccinAdultPlanning#getAmount() <em>Amount</em>}' attribute.
     *
     * @param newAmount the new value of the '<em>Amount</em>' attribute.
     * @see #getAmount()
     * @generated
     */
    public void setAmount(int newAmount) {
        amount = newAmount;
    }

    /**
     * Returns the value of the '<em><b>Period</b></em>' attribute.
     * <!-- begin-user-doc -->
     * The period indicates the time unit to which the amount refers to (month or year)
     * <!-- end-user-doc -->
     *
     * @return the value of the '<em>Period</em>' attribute.
     * @see #setPeriod(String)
     * @generated
     */
    @Column(nullable = false, length = 1)
    public String getPeriod() {
        return period;
    }

    /**
     * Sets the value of the '{@link VaccinAdultPlanning#getPeriod() <em>Period</em>}' attribute.
     *
     * @param newPeriod the new value of the '<em>Period</em>' attribute.
     * @see #getPeriod()
     * @generated
     */
    public void setPeriod(String newPeriod) {
        period = newPeriod;
    }

    @Transient
    public int getAmountInMonths() {
        int multiplier = retrieveMultiplier();
        return amount * multiplier;
    }

    @Transient
    public RecurrenceUnitType getRecurrenceUnitType() {
        return switch (period) {
            case "m" -> RecurrenceUnitType.MONTH;
            case "y" -> RecurrenceUnitType.YEAR;
            default -> throw new IllegalArgumentException("No recurrence unit type found for period [%s]".formatted(period));
        };
    }

    // Reflective access by feature ID; unknown IDs go to the superclass.
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 1:
                if (resolve)
                    return getVaccinIndication();
                return basicGetVaccinIndication();
            case 2:
                return isRepeat();
            case 3:
                return getNumber();
            case 4:
                return getAmount();
            case 5:
                return getPeriod();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                setVaccinIndication((VaccinIndication) newValue);
                return;
            case 2:
                setRepeat((Boolean) newValue);
                return;
            case 3:
                setNumber((Integer) newValue);
                return;
            case 4:
                setAmount((Integer) newValue);
                return;
            case 5:
                setPeriod((String) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                setVaccinIndication((VaccinIndication) null);
                return;
            case 2:
                setRepeat(REPEAT_EDEFAULT);
                return;
            case 3:
                setNumber(NUMBER_EDEFAULT);
                return;
            case 4:
                setAmount(AMOUNT_EDEFAULT);
                return;
            case 5:
                setPeriod(PERIOD_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 1:
                return vaccinIndication != null;
            case 2:
                return repeat != REPEAT_EDEFAULT;
            case 3:
                return NUMBER_EDEFAULT == null ? number != null : !NUMBER_EDEFAULT.equals(number);
            case 4:
                return amount != AMOUNT_EDEFAULT;
            case 5:
                return PERIOD_EDEFAULT == null ? period != null : !PERIOD_EDEFAULT.equals(period);
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy())
            return super.toString();

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (repeat: ");
        result.append(repeat);
        result.append(", number: ");
        result.append(number);
        result.append(", amount: ");
        result.append(amount);
        result.append(", period: ");
        result.append(period);
        result.append(')');
        return result.toString();
    }

    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getVaccinAdultPlanning();
    }

    private int retrieveMultiplier() {
        return switch (period) {
            case "m" -> 1;
            case "y" -> 12;
            default -> throw new IllegalArgumentException("No multiplier found for period [%s]".formatted(period));
        };
    }

} // VaccinAdultPlanning
