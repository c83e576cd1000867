package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc --> A representation of the model object '<em><b>Nomenclature</b></em>'. <!--
 * end-user-doc -->
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link Nomenclature#getDescriptionNL <em>Description NL</em>}</li>
 *   <li>{@link Nomenclature#getDescriptionFR <em>Description FR</em>}</li>
 *   <li>{@link Nomenclature#isDefaultOption <em>Default Option</em>}</li>
 *   <li>{@link Nomenclature#isNewDealStatus <em>New Deal Status</em>}</li>
 * </ul>
 *
 * @generated
 */
@Entity
@Table(name = "Nomenclature")
@Cacheable
public class Nomenclature extends LookupEntity {
    /**
     * The default value of the '{@link #getDescriptionNL() <em>Description NL</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getDescriptionNL()
     * @generated
     * @ordered
     */
    protected static final String DESCRIPTION_NL_EDEFAULT = null;

    /**
     * Description of the item in Dutch.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    private String descriptionNL;

    /**
     * The default value of the '{@link #getDescriptionFR() <em>Description FR</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getDescriptionFR()
     * @generated
     * @ordered
     */
    protected static final String DESCRIPTION_FR_EDEFAULT = null;

    /**
     * Description of the item in French.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    private String descriptionFR;

    /**
     * The default value of the '{@link #isDefaultOption() <em>Default Option</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isDefaultOption()
     * @generated
     * @ordered
     */
    protected static final boolean DEFAULT_OPTION_EDEFAULT = false;

    /**
     * The item is the default one for the nomenclature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    private boolean defaultOption;

    /**
     * The default value of the '{@link #isNewDealStatus() <em>New Deal Status</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isNewDealStatus()
     * @generated
     * @ordered
     */
    protected static final boolean NEW_DEAL_STATUS_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isNewDealStatus() <em>New Deal Status</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isNewDealStatus()
     * @generated
     * @ordered
     */
    protected boolean newDealStatus = NEW_DEAL_STATUS_EDEFAULT;

    /**
     * Returns the value of the '<em><b>Description NL</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Description NL</em>' attribute.
     * @see #setDescriptionNL(String)
     * @generated
     */
    public String getDescriptionNL() {
        return descriptionNL;
    }

    /**
     * Sets the value of the '{@link #getDescriptionNL <em>Description NL</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Description NL</em>' attribute.
     * @see #getDescriptionNL()
     * @generated
     */
    public void setDescriptionNL(String value) {
        this.descriptionNL = value;
    }

    /**
     * Returns the value of the '<em><b>Description FR</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Description FR</em>' attribute.
     * @see #setDescriptionFR(String)
     * @generated
     */
    public String getDescriptionFR() {
        return descriptionFR;
    }

    /**
     * Sets the value of the '{@link #getDescriptionFR <em>Description FR</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Description FR</em>' attribute.
     * @see #getDescriptionFR()
     * @generated
     */
    public void setDescriptionFR(String value) {
        this.descriptionFR = value;
    }

    public void setDefaultOption(boolean defaultOption) {
        this.defaultOption = defaultOption;
    }

    @Column(name = "`DEFAULT`")
    public boolean isDefaultOption() {
        return defaultOption;
    }

    /**
     * Returns the value of the '<em><b>New Deal Status</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>New Deal Status</em>' attribute.
     * @see #setNewDealStatus(boolean)
     * @generated
     */
    public boolean isNewDealStatus() {
        return newDealStatus;
    }

    /**
     * Sets the value of the '{@link #isNewDealStatus <em>New Deal Status</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param newNewDealStatus the new value of the '<em>New Deal Status</em>' attribute.
     * @see #isNewDealStatus()
     * @generated
     */
    public void setNewDealStatus(boolean newNewDealStatus) {
        newDealStatus = newNewDealStatus;
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 1:
                return getDescriptionNL();
            case 2:
                return getDescriptionFR();
            case 3:
                return isDefaultOption();
            case 4:
                return isNewDealStatus();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                setDescriptionNL((String)newValue);
                return;
            case 2:
                setDescriptionFR((String)newValue);
                return;
            case 3:
                setDefaultOption((Boolean)newValue);
                return;
            case 4:
                setNewDealStatus((Boolean)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                setDescriptionNL(DESCRIPTION_NL_EDEFAULT);
                return;
            case 2:
                setDescriptionFR(DESCRIPTION_FR_EDEFAULT);
                return;
            case 3:
                setDefaultOption(DEFAULT_OPTION_EDEFAULT);
                return;
            case 4:
                setNewDealStatus(NEW_DEAL_STATUS_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 1:
                return DESCRIPTION_NL_EDEFAULT == null ? descriptionNL != null : !DESCRIPTION_NL_EDEFAULT.equals(descriptionNL);
            case 2:
                return DESCRIPTION_FR_EDEFAULT == null ? descriptionFR != null : !DESCRIPTION_FR_EDEFAULT.equals(descriptionFR);
            case 3:
                return defaultOption != DEFAULT_OPTION_EDEFAULT;
            case 4:
                return newDealStatus != NEW_DEAL_STATUS_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (descriptionNL: ");
        result.append(descriptionNL);
        result.append(", descriptionFR: ");
        result.append(descriptionFR);
        result.append(", defaultOption: ");
        result.append(defaultOption);
        result.append(", newDealStatus: ");
        result.append(newDealStatus);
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
        return LookupPackage.eINSTANCE.getNomenclature();
    }

} //Nomenclature
