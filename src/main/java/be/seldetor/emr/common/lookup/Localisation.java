/*
 * Maps the Localisation table as a cacheable lookup that adds no fields to
 * DescriptionLookupEntity; only its EMF class differs.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "Localisation")
@Cacheable
public class Localisation extends DescriptionLookupEntity {

    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getLocalisation();
    }

} // Localisation
