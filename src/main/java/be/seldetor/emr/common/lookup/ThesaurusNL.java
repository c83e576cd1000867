/*
 * Dutch counterpart of ThesaurusFR: a row of the Thesaurus_NL table.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name="Thesaurus_NL")
@Cacheable
public class ThesaurusNL extends LookupEntity {

    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getThesaurusNL();
    }
}
