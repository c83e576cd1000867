/*
 * Lookup row for a medication indication: a title in one language (the Language name).
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;
import jakarta.persistence.ManyToMany;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;

/**
 * Holds a title, a language and the set of MedicationTemplate rows linked to it as a cacheable
 * entity. It overrides neither eGet nor eSet, so reflective calls go straight to LookupEntity.
 */
@Entity
@Cacheable
public class Indication extends LookupEntity {

	private String title;

	private String language;

	/**
	 * Starts as an empty HashSet, so a new object never returns null here; the setter stores the
	 * given set itself.
	 */
	private Set<MedicationTemplate> medicationTemplates = new HashSet<>();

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

	@ManyToMany
	public Set<MedicationTemplate> getMedicationTemplates() {
		return medicationTemplates;
	}

	public void setMedicationTemplates(final Set<MedicationTemplate> medicationTemplates) {
		this.medicationTemplates = medicationTemplates;
	}

	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getIndication();
	}

}
