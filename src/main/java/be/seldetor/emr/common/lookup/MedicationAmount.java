/*
 * Lookup row for one amount (content) offered when prescribing a medication.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;

import org.eclipse.emf.ecore.EClass;

@Entity
@Cacheable
public class MedicationAmount extends LookupEntity {

	private Integer content;

	public Integer getContent() {
		return content;
	}

	public void setContent(final Integer content) {
		this.content = content;
	}

	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getMedicationAmount();
	}

}
