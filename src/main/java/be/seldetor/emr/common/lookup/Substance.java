/*
 * Holds one substance lookup record: Dutch and French descriptions, several code columns, an
 * outdated flag and a self-referencing group hierarchy. The same record is exposed to JPA, JAXB
 * and EMF. JPA reads its mapping from the annotated getters. The hierarchy is a many-to-many join
 * table in which a group lists its members, and each member sees its groups through the inverse
 * side. The EMF reflective methods eGet, eSet, eUnset and eIsSet route feature IDs 1 to 12 to the
 * same getters and setters and pass every other ID to the superclass, so those four switches must
 * agree on the numbering.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.Language;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.emf.ecore.EClass;
import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * A representation of the model object '<em><b>Substance</b></em>'.
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link be.seldetor.emr.common.lookup.Substance#getDescriptionNL <em>Description NL</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.Substance#getDescriptionFR <em>Description FR</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.Substance#getStofCV <em>Stof CV</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.Substance#getStofCV2 <em>Stof CV2</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.Substance#getCorilusATC <em>Corilus ATC</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.Substance#isOutdated <em>Outdated</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.Substance#getCorilusSubstance <em>Corilus Substance</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.Substance#getCorilusAllergy <em>Corilus Allergy</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.Substance#getSam2 <em>Sam2</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.Substance#getSnomedCT <em>Snomed CT</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.Substance#getMembers <em>Members</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.Substance#getGroups <em>Groups</em>}</li>
 * </ul>
 *
 * @see be.seldetor.emr.common.lookup.LookupPackage#getSubstance()
 */
@Entity
@Table(name = "Medication_Substance")
@Cacheable
@XmlRootElement(name = "Substance")
@XmlType(name = "Substance")
public class Substance extends LookupEntity {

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
	 * The default value of the '{@link #getStofCV() <em>Stof CV</em>}' attribute.
	 * @see #getStofCV()
	 */
	protected static final String STOF_CV_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getStofCV() <em>Stof CV</em>}' attribute.
	 * @see #getStofCV()
	 */
	private String stofCV;

	/**
	 * The default value of the '{@link #getStofCV2() <em>Stof CV2</em>}' attribute.
	 * @see #getStofCV2()
	 */
	protected static final String STOF_CV2_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getStofCV2() <em>Stof CV2</em>}' attribute.
	 * @see #getStofCV2()
	 */
	private String stofCV2;

	/**
	 * The default value of the '{@link #getCorilusATC() <em>Corilus ATC</em>}' attribute.
	 * @see #getCorilusATC()
	 */
	protected static final String CORILUS_ATC_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getCorilusATC() <em>Corilus ATC</em>}' attribute.
	 * @see #getCorilusATC()
	 */
	private String corilusATC;

	/**
	 * The default value of the '{@link #isOutdated() <em>Outdated</em>}' attribute.
	 * @see #isOutdated()
	 */
	protected static final boolean OUTDATED_EDEFAULT = false;
	/**
	 * The cached value of the '{@link #isOutdated() <em>Outdated</em>}' attribute.
	 * @see #isOutdated()
	 */
	private boolean outdated;
	/**
	 * The default value of the '{@link #getCorilusSubstance() <em>Corilus Substance</em>}' attribute.
	 * @see #getCorilusSubstance()
	 */
	protected static final String CORILUS_SUBSTANCE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getCorilusSubstance() <em>Corilus Substance</em>}' attribute.
	 * @see #getCorilusSubstance()
	 */
	private String corilusSubstance;

	/**
	 * The default value of the '{@link #getCorilusAllergy() <em>Corilus Allergy</em>}' attribute.
	 * @see #getCorilusAllergy()
	 */
	protected static final String CORILUS_ALLERGY_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getCorilusAllergy() <em>Corilus Allergy</em>}' attribute.
	 * @see #getCorilusAllergy()
	 */
	private String corilusAllergy;

	/**
	 * The default value of the '{@link #getSam2() <em>Sam2</em>}' attribute.
	 * @see #getSam2()
	 */
	protected static final String SAM2_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getSam2() <em>Sam2</em>}' attribute.
	 * @see #getSam2()
	 */
	protected String sam2 = SAM2_EDEFAULT;
	/**
	 * The default value of the '{@link #getSnomedCT() <em>Snomed CT</em>}' attribute.
	 * @see #getSnomedCT()
	 */
	protected static final String SNOMED_CT_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getSnomedCT() <em>Snomed CT</em>}' attribute.
	 * @see #getSnomedCT()
	 */
	protected String snomedCT = SNOMED_CT_EDEFAULT;
	/**
	 * Both sets stay null until their getter first runs, which replaces null with an empty
	 * HashSet. eIsSet and toString read the fields directly, so neither ever creates a set.
	 */
	private Set<Substance> members;
	/**
	 * Inverse side of the members join table. JPA writes membership rows only from the owning
	 * group's members set, so adding a group here without also adding this substance to that
	 * group's members is not stored.
	 */
	private Set<Substance> groups;

	/**
	 * Leaves every attribute at its default: null strings, outdated false, and null member and
	 * group sets.
	 */
	public Substance() {
		super();
	}

	/**
	 * Creates a substance that uses the given description for both languages.
	 */
	public Substance(final String description) {
		super();
		// Both descriptions get the same value, so getDescription answers the same text for every
		// language; new Substance("x") returns "x" for FR and for NL alike.
		this.descriptionNL = description;
		this.descriptionFR = description;
	}

	/**
	 * Returns the value of the '<em><b>Description NL</b></em>' attribute.
	 * @return the value of the '<em>Description NL</em>' attribute.
	 * @see #setDescriptionNL(String)
	 */
	@Column
	public String getDescriptionNL() {
		return descriptionNL;
	}

	/**
	 * Sets the value of the '{@link be.seldetor.emr.common.lookup.Substance#getDescriptionNL <em>Description NL</em>}' attribute.
	 * @param newDescriptionNL the new value of the '<em>Description NL</em>' attribute.
	 * @see #getDescriptionNL()
	 */
	public void setDescriptionNL(String newDescriptionNL) {
		this.descriptionNL = newDescriptionNL;
	}

	/**
	 * Returns the value of the '<em><b>Description FR</b></em>' attribute.
	 * @return the value of the '<em>Description FR</em>' attribute.
	 * @see #setDescriptionFR(String)
	 */
	@Column
	public String getDescriptionFR() {
		return descriptionFR;
	}

	/**
	 * Sets the value of the '{@link be.seldetor.emr.common.lookup.Substance#getDescriptionFR <em>Description FR</em>}' attribute.
	 * @param newDescriptionFR the new value of the '<em>Description FR</em>' attribute.
	 * @see #getDescriptionFR()
	 */
	public void setDescriptionFR(String newDescriptionFR) {
		this.descriptionFR = newDescriptionFR;
	}

	/**
	 * Returns the French description for {@link Language#FR}, the Dutch one otherwise.
	 */
	@Transient
	public String getDescription(final Language language) {
		// Only FR selects the French text. NL, EN, any other constant and a null language all fall
		// through to the Dutch description, which may itself be null.
		if ( language == Language.FR ) {
			return this.getDescriptionFR();
		}

		return this.getDescriptionNL();
	}

	/**
	 * Returns the value of the '<em><b>Stof CV</b></em>' attribute.
	 * @return the value of the '<em>Stof CV</em>' attribute.
	 * @see #setStofCV(String)
	 */
	@Column
	public String getStofCV() {
		return stofCV;
	}

	/**
	 * Sets the value of the '{@link be.seldetor.emr.common.lookup.Substance#getStofCV <em>Stof CV</em>}' attribute.
	 * @param newStofCV the new value of the '<em>Stof CV</em>' attribute.
	 * @see #getStofCV()
	 */
	public void setStofCV(String newStofCV) {
		this.stofCV = newStofCV;
	}

	/**
	 * Returns the value of the '<em><b>Stof CV2</b></em>' attribute.
	 * @return the value of the '<em>Stof CV2</em>' attribute.
	 * @see #setStofCV2(String)
	 */
	@Column
	public String getStofCV2() {
		return stofCV2;
	}

	/**
	 * Sets the value of the '{@link be.seldetor.emr.common.lookup.Substance#getStofCV2 <em>Stof CV2</em>}' attribute.
	 * @param newStofCV2 the new value of the '<em>Stof CV2</em>' attribute.
	 * @see #getStofCV2()
	 */
	public void setStofCV2(String newStofCV2) {
		this.stofCV2 = newStofCV2;
	}

	/**
	 * Returns the value of the '<em><b>Corilus ATC</b></em>' attribute.
	 * @return the value of the '<em>Corilus ATC</em>' attribute.
	 * @see #setCorilusATC(String)
	 */
	@Column
	public String getCorilusATC() {
		return corilusATC;
	}

	/**
	 * Sets the value of the '{@link be.seldetor.emr.common.lookup.Substance#getCorilusATC <em>Corilus ATC</em>}' attribute.
	 * @param newCorilusATC the new value of the '<em>Corilus ATC</em>' attribute.
	 * @see #getCorilusATC()
	 */
	public void setCorilusATC(String newCorilusATC) {
		this.corilusATC = newCorilusATC;
	}

	/**
	 * Returns the value of the '<em><b>Outdated</b></em>' attribute.
	 * @return the value of the '<em>Outdated</em>' attribute.
	 * @see #setOutdated(boolean)
	 */
	@Column(nullable = false)
	public boolean isOutdated() {
		return outdated;
	}

	/**
	 * Sets the value of the '{@link be.seldetor.emr.common.lookup.Substance#isOutdated <em>Outdated</em>}' attribute.
	 * @param newOutdated the new value of the '<em>Outdated</em>' attribute.
	 * @see #isOutdated()
	 */
	public void setOutdated(boolean newOutdated) {
		this.outdated = newOutdated;
	}

	/**
	 * Returns the value of the '<em><b>Corilus Substance</b></em>' attribute.
	 * @return the value of the '<em>Corilus Substance</em>' attribute.
	 * @see #setCorilusSubstance(String)
	 */
	@Column
	public String getCorilusSubstance() {
		return corilusSubstance;
	}

	/**
	 * Sets the value of the '{@link be.seldetor.emr.common.lookup.Substance#getCorilusSubstance <em>Corilus Substance</em>}' attribute.
	 * @param newCorilusSubstance the new value of the '<em>Corilus Substance</em>' attribute.
	 * @see #getCorilusSubstance()
	 */
	public void setCorilusSubstance(final String newCorilusSubstance) {
		this.corilusSubstance = newCorilusSubstance;
	}

	/**
	 * Returns the value of the '<em><b>Corilus Allergy</b></em>' attribute.
	 * @return the value of the '<em>Corilus Allergy</em>' attribute.
	 * @see #setCorilusAllergy(String)
	 */
	@Column
	public String getCorilusAllergy() {
		return corilusAllergy;
	}

	/**
	 * Sets the value of the '{@link be.seldetor.emr.common.lookup.Substance#getCorilusAllergy <em>Corilus Allergy</em>}' attribute.
	 * @param newCorilusAllergy the new value of the '<em>Corilus Allergy</em>' attribute.
	 * @see #getCorilusAllergy()
	 */
	public void setCorilusAllergy(final String newCorilusAllergy) {
		this.corilusAllergy = newCorilusAllergy;
	}

	/**
	 * Unlike the getters above, this getter and getSnomedCT carry no annotation of their own.
	 * eGet, eSet, eUnset, eIsSet and toString still read and write both values.
	 */
	public String getSam2() {
		return this.sam2;
	}

	public void setSam2(final String newSam2) {
		this.sam2 = newSam2;
	}

	public String getSnomedCT() {
		return this.snomedCT;
	}

	public void setSnomedCT(final String newSnomedCT) {
		this.snomedCT = newSnomedCT;
	}

	/**
	 * Returns the value of the '<em><b>Members</b></em>' reference list.
	 * @return the value of the '<em>Members</em>' reference list.
	 */
	@XmlTransient
	@ManyToMany(fetch = FetchType.EAGER)
	@JoinTable(name = "Medication_Substance_Group_Member",
		joinColumns = @JoinColumn(name = "group_id"),
		inverseJoinColumns = @JoinColumn(name = "member_id"))
	@Fetch(FetchMode.SELECT)
	@BatchSize(size = 50)
	public Set<Substance> getMembers() {
		// This is the owning side of the hierarchy. Each element is one row of
		// Medication_Substance_Group_Member, with this substance's key in group_id and the
		// element's key in member_id. The set loads eagerly through Hibernate's separate-select
		// fetch, batching up to 50 owners' collections per query, and it is left out of the XML
		// form.
		if ( members == null ) {
			// Creating the set on first access lets callers and eSet always add to the returned
			// set. Because the new set is kept in the field, later additions are seen by JPA and
			// by eIsSet.
			members = new HashSet<Substance>();
		}
		return members;
	}

	/**
	 * Sets the value of the '{@link be.seldetor.emr.common.lookup.Substance#getMembers <em>Members</em>}' reference list.
	 * @param members the new value of the '<em>Members</em>' reference list.
	 * @see #getMembers()
	 */
	public void setMembers(Set<Substance> members) {
		// Replaces the set instance itself, unlike eSet, which refills the existing set. Null is
		// accepted, and the next getMembers call then creates a fresh empty set.
		this.members = members;
	}

	/**
	 * Returns the direct members together with all members of nested groups.
	 */
	@Transient
	@XmlTransient
	public Set<Substance> getAllMembers() {
		// Each direct member contributes itself followed by its own getAllMembers result, and the
		// results are flattened into one set. For example, if group A has members B and C and B
		// has member D, A yields {B, C, D} in no particular order and D yields an empty set. The
		// recursion ends only when no substance can reach itself through members. The same
		// instance reached through two groups is kept once.
		return this.getMembers().stream().flatMap(m -> Stream.concat(Stream.of(m), m.getAllMembers().stream()))
			.collect(Collectors.toSet());
	}

	/**
	 * Returns the value of the '<em><b>Groups</b></em>' reference list.
	 * @return the value of the '<em>Groups</em>' reference list.
	 */
	@XmlTransient
	@ManyToMany(mappedBy = "members", fetch = FetchType.EAGER)
	public Set<Substance> getGroups() {
		// Same lazy creation as getMembers. JPA fills this inverse set from the join table on
		// load, eagerly, and it is also left out of the XML form.
		if ( groups == null ) {
			groups = new HashSet<Substance>();
		}
		return groups;
	}

	/**
	 * Sets the value of the '{@link be.seldetor.emr.common.lookup.Substance#getGroups <em>Groups</em>}' reference list.
	 * @param groups the new value of the '<em>Groups</em>' reference list.
	 * @see #getGroups()
	 */
	public void setGroups(Set<Substance> groups) {
		// Replaces the set instance; null is accepted and becomes an empty set on the next
		// getGroups call. Changes here alone are not written to the join table.
		this.groups = groups;
	}

	@Override
	public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
		// IDs 1 to 12 follow field order. Cases 11 and 12 go through the getters, so asking for a
		// collection creates it if needed. Case 6 returns the boolean boxed. resolve and coreType
		// matter only for IDs forwarded to the superclass.
		switch ( featureID ) {
			case 1:
				return getDescriptionNL();
			case 2:
				return getDescriptionFR();
			case 3:
				return getStofCV();
			case 4:
				return getStofCV2();
			case 5:
				return getCorilusATC();
			case 6:
				return isOutdated();
			case 7:
				return getCorilusSubstance();
			case 8:
				return getCorilusAllergy();
			case 9:
				return getSam2();
			case 10:
				return getSnomedCT();
			case 11:
				return getMembers();
			case 12:
				return getGroups();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(final int featureID, final Object newValue) {
		// Each case casts newValue to the attribute's type, so a value of the wrong type throws
		// ClassCastException. Case 6 also unboxes, so a null there throws NullPointerException
		// while null is accepted for the strings.
		switch ( featureID ) {
			case 1:
				setDescriptionNL((String) newValue);
				return;
			case 2:
				setDescriptionFR((String) newValue);
				return;
			case 3:
				setStofCV((String) newValue);
				return;
			case 4:
				setStofCV2((String) newValue);
				return;
			case 5:
				setCorilusATC((String) newValue);
				return;
			case 6:
				setOutdated((Boolean) newValue);
				return;
			case 7:
				setCorilusSubstance((String) newValue);
				return;
			case 8:
				setCorilusAllergy((String) newValue);
				return;
			case 9:
				setSam2((String) newValue);
				return;
			case 10:
				setSnomedCT((String) newValue);
				return;
			case 11:
				// The collection is refilled in place, clear first and then addAll, so the set
				// instance already held or loaded by JPA is kept. newValue must be a non-null
				// collection of substances.
				getMembers().clear();
				getMembers().addAll((Collection<? extends Substance>) newValue);
				return;
			case 12:
				getGroups().clear();
				getGroups().addAll((Collection<? extends Substance>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(final int featureID) {
		switch ( featureID ) {
			case 1:
				// Unsetting restores each EDEFAULT constant, which is null for every string and
				// false for outdated.
				setDescriptionNL(DESCRIPTION_NL_EDEFAULT);
				return;
			case 2:
				setDescriptionFR(DESCRIPTION_FR_EDEFAULT);
				return;
			case 3:
				setStofCV(STOF_CV_EDEFAULT);
				return;
			case 4:
				setStofCV2(STOF_CV2_EDEFAULT);
				return;
			case 5:
				setCorilusATC(CORILUS_ATC_EDEFAULT);
				return;
			case 6:
				setOutdated(OUTDATED_EDEFAULT);
				return;
			case 7:
				setCorilusSubstance(CORILUS_SUBSTANCE_EDEFAULT);
				return;
			case 8:
				setCorilusAllergy(CORILUS_ALLERGY_EDEFAULT);
				return;
			case 9:
				setSam2(SAM2_EDEFAULT);
				return;
			case 10:
				setSnomedCT(SNOMED_CT_EDEFAULT);
				return;
			case 11:
				// Collections are unset by emptying them, which matches what eIsSet treats as
				// unset. The getter call creates an empty set first if the field was null.
				getMembers().clear();
				return;
			case 12:
				getGroups().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(final int featureID) {
		switch ( featureID ) {
			case 1:
				// With a null default, each string test reduces to a non-null check. The equals
				// branch would run only if a default were given a non-null value.
				return DESCRIPTION_NL_EDEFAULT == null ? descriptionNL != null : !DESCRIPTION_NL_EDEFAULT.equals(
					descriptionNL);
			case 2:
				return DESCRIPTION_FR_EDEFAULT == null ? descriptionFR != null : !DESCRIPTION_FR_EDEFAULT.equals(
					descriptionFR);
			case 3:
				return STOF_CV_EDEFAULT == null ? stofCV != null : !STOF_CV_EDEFAULT.equals(stofCV);
			case 4:
				return STOF_CV2_EDEFAULT == null ? stofCV2 != null : !STOF_CV2_EDEFAULT.equals(stofCV2);
			case 5:
				return CORILUS_ATC_EDEFAULT == null ? corilusATC != null : !CORILUS_ATC_EDEFAULT.equals(corilusATC);
			case 6:
				// Outdated counts as set only when it is true.
				return outdated != OUTDATED_EDEFAULT;
			case 7:
				return CORILUS_SUBSTANCE_EDEFAULT == null ? corilusSubstance != null : !CORILUS_SUBSTANCE_EDEFAULT.equals(
					corilusSubstance);
			case 8:
				return CORILUS_ALLERGY_EDEFAULT == null ? corilusAllergy != null : !CORILUS_ALLERGY_EDEFAULT.equals(
					corilusAllergy);
			case 9:
				return SAM2_EDEFAULT == null ? sam2 != null : !SAM2_EDEFAULT.equals(sam2);
			case 10:
				return SNOMED_CT_EDEFAULT == null ? snomedCT != null : !SNOMED_CT_EDEFAULT.equals(snomedCT);
			case 11:
				// A null set and an empty set both count as unset. Reading the field directly
				// means this check never allocates.
				return members != null && !members.isEmpty();
			case 12:
				return groups != null && !groups.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// For an EMF proxy only the superclass text is printed, and no attribute is read.
		if ( eIsProxy() ) {
			return super.toString();
		}

		// Appends the ten plain attributes in field order after the superclass text, with null
		// values printed as null. members and groups are left out, so printing never walks the
		// membership graph.
		final StringBuilder result = new StringBuilder(super.toString());
		result.append(" (descriptionNL: ");
		result.append(descriptionNL);
		result.append(", descriptionFR: ");
		result.append(descriptionFR);
		result.append(", stofCV: ");
		result.append(stofCV);
		result.append(", stofCV2: ");
		result.append(stofCV2);
		result.append(", corilusATC: ");
		result.append(corilusATC);
		result.append(", outdated: ");
		result.append(outdated);
		result.append(", corilusSubstance: ");
		result.append(corilusSubstance);
		result.append(", corilusAllergy: ");
		result.append(corilusAllergy);
		result.append(", sam2: ");
		result.append(sam2);
		result.append(", snomedCT: ");
		result.append(snomedCT);
		result.append(')');
		return result.toString();
	}

	@Override
	protected EClass eStaticClass() {
		// EMF resolves this class's features, and so the meaning of its feature IDs, through the
		// EClass taken from the LookupPackage singleton.
		return LookupPackage.eINSTANCE.getSubstance();
	}

} // Substance
