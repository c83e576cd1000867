/*
 * Cacheable JPA entity on the PhysioEvaluation table that adds no fields to
 * DescriptionLookupEntity and only links itself to its LookupPackage EClass.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "PhysioEvaluation")
@Cacheable
public class PhysioEvaluation extends DescriptionLookupEntity {

    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getPhysioEvaluation();
    }

}
