/*
 * Lookup row for a medication indication: a title in one language (the Language name).
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;

import org.eclipse.emf.ecore.EClass;

@Entity
@Cacheable
public class Indication extends LookupEntity {

	private String title;

	private String language;

	public String getTitle() {
		return title;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(final String language) {
		this.language = language;
	}

	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getIndication();
	}

}
