/*
 * Persists a PhysioPathologyCode lookup row that adds a single many-to-one reference to a
 * PhysioPathology on top of the inherited descriptions. The reflective methods expose that
 * reference as feature ID 4, after the inherited IDs 0 to 3, and delegate every other ID to
 * DescriptionLookupEntity.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "PhysioPathologyCode")
@Cacheable
public class PhysioPathologyCode extends DescriptionLookupEntity {

    /**
     * The cached value of the '{@link #getPhysioPathology() <em>Physio Pathology</em>}' reference.
     *
     * @see #getPhysioPathology()
     */
    private PhysioPathology physioPathology;

    /**
     * Returns the value of the '<em><b>Physio Pathology</b></em>' reference.
     *
     * @return the value of the '<em>Physio Pathology</em>' reference.
     */
    @ManyToOne
    public PhysioPathology getPhysioPathology() {
        // Many codes may point at the same PhysioPathology; with no fetch type given, JPA loads a
        // many-to-one eagerly by default.
        return physioPathology;
    }

    /**
     * Sets the value of the '{@link PhysioPathologyCode#getPhysioPathology() <em>Physio Pathology</em>}' reference.
     *
     * @param value the new value of the '<em>Physio Pathology</em>' reference.
     */
    public void setPhysioPathology(final PhysioPathology value) {
        physioPathology = value;
    }

    public PhysioPathology basicGetPhysioPathology() {
        // Reads the field directly and so yields the same object as getPhysioPathology.
        return physioPathology;
    }

    @Override
    public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
        switch (featureID) {
            case 4:
                // With resolve true the getter is used, otherwise basicGetPhysioPathology. Both
                // read the same field, so the flag changes nothing in this class.
                if (resolve) {
                    return getPhysioPathology();
                }
                return basicGetPhysioPathology();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(final int featureID, final Object newValue) {
        switch (featureID) {
            case 4:
                setPhysioPathology((PhysioPathology) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(final int featureID) {
        switch (featureID) {
            case 4:
                // Unsetting clears the reference to null, which is also the state a fresh instance
                // starts in.
                setPhysioPathology((PhysioPathology) null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(final int featureID) {
        switch (featureID) {
            case 4:
                // The reference counts as set whenever it is non-null, matching eUnset, which
                // clears it to null.
                return physioPathology != null;
        }
        return super.eIsSet(featureID);
    }

    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getPhysioPathologyCode();
    }

}
