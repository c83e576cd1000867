/*
 * Persists an encounter template with optional ICPC2, ICD10 and IBUI codes, Dutch and French
 * descriptions, and three owned child lists: thesaurus links, clinical notes and documents. The
 * child lists are mapped from the child side, cascade every operation and load eagerly. Each list
 * getter creates an empty list on first use, so callers never see null. EMF reflection covers
 * feature IDs 1 to 8, where list features are refilled or cleared in place instead of swapping the
 * list object, and other IDs go to LookupEntity. getDescription chooses one description by
 * Language.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.Language;

import jakarta.persistence.Cacheable;
import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "EncounterTemplate")
@Cacheable
public class EncounterTemplate extends LookupEntity {

	/**
	 * The default value of the '{@link #getIcpc2Code() <em>Icpc2 Code</em>}' attribute.
	 * @see #getIcpc2Code()
	 */
	protected static final String ICPC2_CODE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getIcpc2Code() <em>Icpc2 Code</em>}' attribute.
	 * @see #getIcpc2Code()
	 */
	private String icpc2Code;

	/**
	 * The default value of the '{@link #getIcd10Code() <em>Icd10 Code</em>}' attribute.
	 * @see #getIcd10Code()
	 */
	protected static final String ICD10_CODE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getIcd10Code() <em>Icd10 Code</em>}' attribute.
	 * @see #getIcd10Code()
	 */
	private String icd10Code;

	/**
	 * The default value of the '{@link #getIbuiCode() <em>Ibui Code</em>}' attribute.
	 * @see #getIbuiCode()
	 */
	protected static final String IBUI_CODE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getIbuiCode() <em>Ibui Code</em>}' attribute.
	 * @see #getIbuiCode()
	 */
	private String ibuiCode;

	/**
	 * The default value of the '{@link #getDescriptionNL() <em>Description NL</em>}' attribute.
	 * @see #getDescriptionNL()
	 */
	protected static final String DESCRIPTION_NL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDescriptionNL() <em>Description NL</em>}' attribute.
	 * @see #getDescriptionNL()
	 */
	private String descriptionNL;

	/**
	 * The default value of the '{@link #getDescriptionFR() <em>Description FR</em>}' attribute.
	 * @see #getDescriptionFR()
	 */
	protected static final String DESCRIPTION_FR_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDescriptionFR() <em>Description FR</em>}' attribute.
	 * @see #getDescriptionFR()
	 */
	private String descriptionFR;

	/**
	 * The three list fields stay null until their getter or an EMF write touches them, or until a
	 * setter assigns a list.
	 */
	private List<ThesaurusEncounterTemplateLink> thesaurusCodes;
	
	private List<EncounterTemplateClinicalNote> clinicalNotes;
	
	private List<EncounterTemplateDocument> documents;

	
	/**
	 * Unlike DescriptionLookupEntity, none of these string columns is declared mandatory or
	 * unique, and all use the default column settings.
	 */
	@Column
	public String getIcpc2Code() {
		return icpc2Code;
	}

	
	public void setIcpc2Code(final String icpc2Code) {
		this.icpc2Code = icpc2Code;
	}

	
	@Column
	public String getIcd10Code() {
		return icd10Code;
	}

	
	public void setIcd10Code(final String icd10Code) {
		this.icd10Code = icd10Code;
	}

	
	@Column
	public String getIbuiCode() {
		return ibuiCode;
	}

	
	public void setIbuiCode(final String ibuiCode) {
		this.ibuiCode = ibuiCode;
	}

	
	@Column
	public String getDescriptionNL() {
		return descriptionNL;
	}

	
	public void setDescriptionNL(final String descriptionNL) {
		this.descriptionNL = descriptionNL;
	}

	
	@Column
	public String getDescriptionFR() {
		return descriptionFR;
	}

	
	public void setDescriptionFR(final String descriptionFR) {
		this.descriptionFR = descriptionFR;
	}
	
	/**
	 * mappedBy means each link's encounterTemplate property owns the foreign key. An element added
	 * to this list must also point back to this template, or the link is not stored. Cascade ALL
	 * persists, merges and removes the links together with the template. SUBSELECT loads the
	 * collection in a separate query rather than through a join.
	 */
	@OneToMany(mappedBy = "encounterTemplate", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@Fetch(FetchMode.SUBSELECT)
	public List<ThesaurusEncounterTemplateLink> getThesaurusCodes() {
		// Lazy creation guarantees a non-null list, which eSet and eUnset rely on before they call
		// clear.
		if (thesaurusCodes == null) {
			thesaurusCodes = new ArrayList<ThesaurusEncounterTemplateLink>();
		}
		return this.thesaurusCodes;
	}
	
	/**
	 * Replaces the list object itself, unlike eSet(6), which keeps the current list and swaps its
	 * contents. A null argument is allowed, and the next getter call installs an empty list.
	 */
	public void setThesaurusCodes(final List<ThesaurusEncounterTemplateLink> thesaurusCodes) {
		this.thesaurusCodes = thesaurusCodes;
	}
	
	/**
	 * Same ownership, cascade and fetch rules as thesaurusCodes, applied to clinical notes.
	 */
	@OneToMany(mappedBy = "encounterTemplate", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@Fetch(FetchMode.SUBSELECT)
	public List<EncounterTemplateClinicalNote> getClinicalNotes() {
		if (clinicalNotes == null) {
			clinicalNotes = new ArrayList<EncounterTemplateClinicalNote>();
		}
		return this.clinicalNotes;
	}
	
	public void setClinicalNotes(final List<EncounterTemplateClinicalNote> encounterTemplateClinicalNotes) {
		this.clinicalNotes = encounterTemplateClinicalNotes;
	}
	
	/**
	 * Same rules again for documents; all three collections load eagerly with every template.
	 */
	@OneToMany(mappedBy = "encounterTemplate", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@Fetch(FetchMode.SUBSELECT)
	public List<EncounterTemplateDocument> getDocuments() {
		if (documents == null) {
			documents = new ArrayList<EncounterTemplateDocument>();
		}
		return this.documents;
	}
	
	public void setDocuments(final List<EncounterTemplateDocument> encounterTemplateDocuments) {
		this.documents = encounterTemplateDocuments;
	}

	/**
	 * IDs 1 to 5 return the code and description strings, and 6 to 8 return the child lists. The
	 * lists come from the getters, so a read never returns null.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getIcpc2Code();
			case 2:
				return getIcd10Code();
			case 3:
				return getIbuiCode();
			case 4:
				return getDescriptionNL();
			case 5:
				return getDescriptionFR();
			case 6:
				return getThesaurusCodes();
			case 7:
				return getClinicalNotes();
			case 8:
				return getDocuments();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setIcpc2Code((String)newValue);
				return;
			case 2:
				setIcd10Code((String)newValue);
				return;
			case 3:
				setIbuiCode((String)newValue);
				return;
			case 4:
				setDescriptionNL((String)newValue);
				return;
			case 5:
				setDescriptionFR((String)newValue);
				return;
			// newValue must be a non-null Collection. The current list is cleared and refilled, so
			// the same list object, including one installed by the persistence provider, stays
			// referenced. Passing the list itself empties it before addAll copies from it.
			case 6:
				getThesaurusCodes().clear();
				getThesaurusCodes().addAll((Collection<? extends ThesaurusEncounterTemplateLink>)newValue);
				return;
			case 7:
				getClinicalNotes().clear();
				getClinicalNotes().addAll((Collection<? extends EncounterTemplateClinicalNote>)newValue);
				return;
			case 8:
				getDocuments().clear();
				getDocuments().addAll((Collection<? extends EncounterTemplateDocument>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * String features return to null, while list features are emptied rather than set to null. The
	 * getter creates the list first if it was still null.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setIcpc2Code(ICPC2_CODE_EDEFAULT);
				return;
			case 2:
				setIcd10Code(ICD10_CODE_EDEFAULT);
				return;
			case 3:
				setIbuiCode(IBUI_CODE_EDEFAULT);
				return;
			case 4:
				setDescriptionNL(DESCRIPTION_NL_EDEFAULT);
				return;
			case 5:
				setDescriptionFR(DESCRIPTION_FR_EDEFAULT);
				return;
			case 6:
				getThesaurusCodes().clear();
				return;
			case 7:
				getClinicalNotes().clear();
				return;
			case 8:
				getDocuments().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * List features count as set only when non-empty, so an empty list and a null field both
	 * report false. The fields are read directly, so no list is created here.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return ICPC2_CODE_EDEFAULT == null ? icpc2Code != null : !ICPC2_CODE_EDEFAULT.equals(icpc2Code);
			case 2:
				return ICD10_CODE_EDEFAULT == null ? icd10Code != null : !ICD10_CODE_EDEFAULT.equals(icd10Code);
			case 3:
				return IBUI_CODE_EDEFAULT == null ? ibuiCode != null : !IBUI_CODE_EDEFAULT.equals(ibuiCode);
			case 4:
				return DESCRIPTION_NL_EDEFAULT == null ? descriptionNL != null : !DESCRIPTION_NL_EDEFAULT.equals(descriptionNL);
			case 5:
				return DESCRIPTION_FR_EDEFAULT == null ? descriptionFR != null : !DESCRIPTION_FR_EDEFAULT.equals(descriptionFR);
			case 6:
				return thesaurusCodes != null && !thesaurusCodes.isEmpty();
			case 7:
				return clinicalNotes != null && !clinicalNotes.isEmpty();
			case 8:
				return documents != null && !documents.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Prints only the five string values after the superclass text. The child lists are left out,
	 * so printing never walks the collections.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (icpc2Code: ");
		result.append(icpc2Code);
		result.append(", icd10Code: ");
		result.append(icd10Code);
		result.append(", ibuiCode: ");
		result.append(ibuiCode);
		result.append(", descriptionNL: ");
		result.append(descriptionNL);
		result.append(", descriptionFR: ");
		result.append(descriptionFR);
		result.append(')');
		return result.toString();
	}
	
	/**
	 * Language.FR gives descriptionFR, and any other value, including null, gives descriptionNL.
	 * Both columns are nullable here, so either result may be null.
	 */
	@Transient
	public String getDescription(final Language language) {  
		return Language.FR == language? getDescriptionFR():getDescriptionNL();
	}

	/**
	 * Returns the EClass that LookupPackage defines for encounter templates, which EMF uses for
	 * reflective metadata.
	 */
	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getEncounterTemplate();
	}

}
