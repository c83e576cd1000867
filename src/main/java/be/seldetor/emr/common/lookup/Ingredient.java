/*
 * Maps one ingredient row of the Medication_Ingredient table: a required Substance plus an
 * optional decimal quantity and a free-text unit. It is exposed both as a JPA entity and as the
 * XML element "Ingredient". The EMF reflective methods route feature IDs 1 (substance), 2
 * (quantity) and 3 (quantityUnit) to the typed accessors and delegate all other IDs to the
 * superclass.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "Medication_Ingredient")
@Cacheable
@XmlRootElement(name="Ingredient")
@XmlType(name="Ingredient")
public class Ingredient extends LookupEntity {
    /**
     * Holds the substance reference. It has no EDEFAULT constant, so unset and eIsSet both work
     * against null.
     */
    private Substance substance;
    protected static final BigDecimal QUANTITY_EDEFAULT = null;
    private BigDecimal quantity;
    protected static final String QUANTITY_UNIT_EDEFAULT = null;
    /**
     * Starts as QUANTITY_UNIT_EDEFAULT, which is null, so a new Ingredient reports feature 3 as
     * unset until a unit is assigned.
     */
    protected String quantityUnit = QUANTITY_UNIT_EDEFAULT;

    /**
     * optional = false together with nullable = false means JPA requires a substance when the
     * ingredient row is written.
     */
    @ManyToOne(optional = false)
    @JoinColumn(name = "SUBSTANCEID", nullable = false)
    public Substance getSubstance() {
        return substance;
    }

    public void setSubstance(final Substance substance) {
        this.substance = substance;
    }

    /**
     * Returns the same field as getSubstance. eGet chooses it when resolve is false, but both
     * paths yield the same object.
     */
    public Substance basicGetSubstance() {
        return substance;
    }

    @Column
    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(final BigDecimal quantity) {
        this.quantity = quantity;
    }

    public String getQuantityUnit() {
        return quantityUnit;
    }

    public void setQuantityUnit(String newQuantityUnit) {
        quantityUnit = newQuantityUnit;
    }

    /**
     * Cases 1 to 3 each return inside the switch, so only other IDs reach super.eGet.
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 1:
                if (resolve) return getSubstance();
                return basicGetSubstance();
            case 2:
                return getQuantity();
            case 3:
                return getQuantityUnit();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * Each cast fails with ClassCastException for a value of the wrong type. A null value passes
     * the cast and clears the feature.
     */
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                setSubstance((Substance) newValue);
                return;
            case 2:
                setQuantity((BigDecimal) newValue);
                return;
            case 3:
                setQuantityUnit((String) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                setSubstance((Substance) null);
                return;
            case 2:
                setQuantity(QUANTITY_EDEFAULT);
                return;
            case 3:
                setQuantityUnit(QUANTITY_UNIT_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * Both defaults are null, so each case reduces to a non-null check on its field.
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 1:
                return substance != null;
            case 2:
                return QUANTITY_EDEFAULT == null ? quantity != null : !QUANTITY_EDEFAULT.equals(quantity);
            case 3:
                return QUANTITY_UNIT_EDEFAULT == null ? quantityUnit != null : !QUANTITY_UNIT_EDEFAULT.equals(quantityUnit);
        }
        return super.eIsSet(featureID);
    }

    /**
     * A proxy prints only the superclass text. Otherwise the fields are appended to the superclass
     * text, for example quantity 0.5 with unit "ml" gives "... (quantity: 0.5, quantityUnit: ml)",
     * and a null field prints as "null".
     */
    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (quantity: ");
        result.append(quantity);
        result.append(", quantityUnit: ");
        result.append(quantityUnit);
        result.append(')');
        return result.toString();
    }

    /**
     * Supplies the EMF metaclass from the LookupPackage singleton.
     */
    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getIngredient();
    }

}
