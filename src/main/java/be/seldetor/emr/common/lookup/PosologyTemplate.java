/*
 * Lookup entity holding one posology template: its type, text conditions, instructions, content
 * and frequency, a substitution flag and a route ID, plus a list of coded entry templates and the
 * prescription template it belongs to. It is stored in the PosologyTemplate table and marked for
 * the JPA shared cache. It owns the foreign key of its one-to-one link to PrescriptionTemplate,
 * while each CodedPosologyEntryTemplate owns the link back through its posologyTemplate property.
 * Typed accessors and EMF's reflective methods, keyed by feature IDs 1 to 10, read and write the
 * same fields.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.management.PosologyTemplateType;

import jakarta.persistence.Cacheable;
import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Lob;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * A representation of the model object '<em><b>Posology Template</b></em>'.
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link be.seldetor.emr.common.lookup.PosologyTemplate#getPosologyTemplateType <em>Posology Template Type</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.PosologyTemplate#getBeginCondition <em>Begin Condition</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.PosologyTemplate#getEndCondition <em>End Condition</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.PosologyTemplate#getInstructionsPatient <em>Instructions Patient</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.PosologyTemplate#getContent <em>Content</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.PosologyTemplate#getFrequency <em>Frequency</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.PosologyTemplate#isSubstitutable <em>Substitutable</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.PosologyTemplate#getEntries <em>Entries</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.PosologyTemplate#getPrescriptionTemplate <em>Prescription Template</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.PosologyTemplate#getAdministrationRouteId <em>Administration Route Id</em>}</li>
 * </ul>
 *
 * @see be.seldetor.emr.common.lookup.LookupPackage#getPosologyTemplate()
 */
@Entity
@Table(name="PosologyTemplate")
@Cacheable

public class PosologyTemplate extends LookupEntity {
	/**
	 * The default value of the '{@link #getPosologyTemplateType() <em>Posology Template Type</em>}' attribute.
	 * @see #getPosologyTemplateType()
	 */
	protected static final PosologyTemplateType POSOLOGY_TEMPLATE_TYPE_EDEFAULT = PosologyTemplateType.FREE_TEXT;

	/**
	 * The cached value of the '{@link #getPosologyTemplateType() <em>Posology Template Type</em>}' attribute.
	 * @see #getPosologyTemplateType()
	 */
	protected PosologyTemplateType posologyTemplateType = PosologyTemplate.POSOLOGY_TEMPLATE_TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getBeginCondition() <em>Begin Condition</em>}' attribute.
	 * @see #getBeginCondition()
	 */
	protected static final String BEGIN_CONDITION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getBeginCondition() <em>Begin Condition</em>}' attribute.
	 * @see #getBeginCondition()
	 */
	protected String beginCondition = PosologyTemplate.BEGIN_CONDITION_EDEFAULT;

	/**
	 * The default value of the '{@link #getEndCondition() <em>End Condition</em>}' attribute.
	 * @see #getEndCondition()
	 */
	protected static final String END_CONDITION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getEndCondition() <em>End Condition</em>}' attribute.
	 * @see #getEndCondition()
	 */
	protected String endCondition = PosologyTemplate.END_CONDITION_EDEFAULT;

	/**
	 * The default value of the '{@link #getInstructionsPatient() <em>Instructions Patient</em>}' attribute.
	 * @see #getInstructionsPatient()
	 */
	protected static final String INSTRUCTIONS_PATIENT_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getInstructionsPatient() <em>Instructions Patient</em>}' attribute.
	 * @see #getInstructionsPatient()
	 */
	protected String instructionsPatient = PosologyTemplate.INSTRUCTIONS_PATIENT_EDEFAULT;

	/**
	 * The default value of the '{@link #getContent() <em>Content</em>}' attribute.
	 * @see #getContent()
	 */
	protected static final String CONTENT_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getContent() <em>Content</em>}' attribute.
	 * @see #getContent()
	 */
	protected String content = PosologyTemplate.CONTENT_EDEFAULT;

	/**
	 * The default value of the '{@link #getFrequency() <em>Frequency</em>}' attribute.
	 * @see #getFrequency()
	 */
	protected static final String FREQUENCY_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getFrequency() <em>Frequency</em>}' attribute.
	 * @see #getFrequency()
	 */
	protected String frequency = PosologyTemplate.FREQUENCY_EDEFAULT;

	/**
	 * The default value of the '{@link #isSubstitutable() <em>Substitutable</em>}' attribute.
	 * @see #isSubstitutable()
	 */
	protected static final boolean SUBSTITUTABLE_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isSubstitutable() <em>Substitutable</em>}' attribute.
	 * @see #isSubstitutable()
	 */
	protected boolean substitutable = PosologyTemplate.SUBSTITUTABLE_EDEFAULT;

	/**
	 * Left null until getEntries first runs, which creates an empty list; eIsSet reads this field
	 * directly so that checking does not create one.
	 */
	private List<CodedPosologyEntryTemplate> entries;

	/**
	 * The cached value of the '{@link #getPrescriptionTemplate() <em>Prescription Template</em>}' reference.
	 * @see #getPrescriptionTemplate()
	 */
	protected PrescriptionTemplate prescriptionTemplate;

	/**
	 * The default value of the '{@link #getAdministrationRouteId() <em>Administration Route Id</em>}' attribute.
	 * @see #getAdministrationRouteId()
	 */
	protected static final Long ADMINISTRATION_ROUTE_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getAdministrationRouteId() <em>Administration Route Id</em>}' attribute.
	 * @see #getAdministrationRouteId()
	 */
	protected Long administrationRouteId = PosologyTemplate.ADMINISTRATION_ROUTE_ID_EDEFAULT;

	@Column
	public PosologyTemplateType getPosologyTemplateType() {
		return posologyTemplateType;
	}

	public void setPosologyTemplateType(final PosologyTemplateType newPosologyTemplateType) {
		// A null argument falls back to FREE_TEXT, so the field is never null; for example
		// setPosologyTemplateType(null) stores FREE_TEXT and eIsSet(1) then returns false.
		posologyTemplateType = newPosologyTemplateType == null ? PosologyTemplate.POSOLOGY_TEMPLATE_TYPE_EDEFAULT : newPosologyTemplateType;
	}

	@Column
	public String getBeginCondition() {
		return beginCondition;
	}

	public void setBeginCondition(final String newBeginCondition) {
		beginCondition = newBeginCondition;
	}

	@Column
	public String getEndCondition() {
		return endCondition;
	}

	public void setEndCondition(final String newEndCondition) {
		endCondition = newEndCondition;
	}

	@Column
	public String getInstructionsPatient() {
		return instructionsPatient;
	}

	public void setInstructionsPatient(final String newInstructionsPatient) {
		instructionsPatient = newInstructionsPatient;
	}

	/**
	 * Mapped as a large object, so content is not bound by the ordinary string column length.
	 */
	@Lob
	@Column
	public String getContent() {
		return content;
	}

	public void setContent(final String newContent) {
		content = newContent;
	}

	@Column
	public String getFrequency() {
		return frequency;
	}

	public void setFrequency(final String newFrequency) {
		frequency = newFrequency;
	}

	/**
	 * A primitive, so substitutable is always false or true and a fresh template reads as false.
	 */
	@Column
	public boolean isSubstitutable() {
		return substitutable;
	}

	public void setSubstitutable(final boolean newSubstitutable) {
		substitutable = newSubstitutable;
	}

	/**
	 * Inverse side of the relation: rows are linked by each CodedPosologyEntryTemplate's
	 * posologyTemplate property, so adding an entry here without setting that property does not
	 * store the link. All operations cascade to the entries, and with eager SUBSELECT fetching
	 * Hibernate loads the entries of all templates returned by one query in a second select.
	 */
	@OneToMany(mappedBy = "posologyTemplate", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@Fetch(FetchMode.SUBSELECT)
	public List<CodedPosologyEntryTemplate> getEntries() {
		// Lazy creation means callers always get a list, never null, and can add to it directly.
		if (entries == null) {
			entries = new ArrayList<>();
		}
		return entries;
	}

	/**
	 * Replaces the list object itself, unlike eSet, which keeps the current list and swaps its
	 * contents.
	 */
	public void setEntries(final List<CodedPosologyEntryTemplate> entries) {
		this.entries = entries;
	}

	/**
	 * Owning side of the one-to-one: this template holds the foreign key to its
	 * PrescriptionTemplate, which is required (optional = false) and loaded lazily.
	 */
	@OneToOne(optional = false, fetch = FetchType.LAZY)
	public PrescriptionTemplate getPrescriptionTemplate() {
		return prescriptionTemplate;
	}

	public void setPrescriptionTemplate(final PrescriptionTemplate newPrescriptionTemplate) {
		prescriptionTemplate = newPrescriptionTemplate;
	}

	/**
	 * Returns the field without any resolution step; eGet uses it when resolve is false.
	 */
	public PrescriptionTemplate basicGetPrescriptionTemplate() {
		return prescriptionTemplate;
	}

	/**
	 * Holds the route as a Long ID, not as an entity reference; null, the default, means no route
	 * and reads as unset in eIsSet.
	 */
	@Column
	public Long getAdministrationRouteId() {
		return administrationRouteId;
	}

	public void setAdministrationRouteId(final Long newAdministrationRouteId) {
		administrationRouteId = newAdministrationRouteId;
	}

	/**
	 * Feature IDs 1 to 10 map to this class's attributes in declaration order; any other ID, for
	 * example 0, goes to LookupEntity's eGet.
	 */
	@Override
	public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
		switch (featureID) {
			case 1:
				return getPosologyTemplateType();
			case 2:
				return getBeginCondition();
			case 3:
				return getEndCondition();
			case 4:
				return getInstructionsPatient();
			case 5:
				return getContent();
			case 6:
				return getFrequency();
			case 7:
				// The primitive boolean is autoboxed to Boolean for the Object return.
				return isSubstitutable();
			case 8:
				return getEntries();
			case 9:
				// getPrescriptionTemplate does no proxy resolution here, so both branches return
				// the same field.
				if (resolve) return getPrescriptionTemplate();
				return basicGetPrescriptionTemplate();
			case 10:
				return getAdministrationRouteId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Unchecked because the entries case casts the incoming Object to a typed collection.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void eSet(final int featureID, final Object newValue) {
		switch (featureID) {
			case 1:
				setPosologyTemplateType((PosologyTemplateType)newValue);
				return;
			case 2:
				setBeginCondition((String)newValue);
				return;
			case 3:
				setEndCondition((String)newValue);
				return;
			case 4:
				setInstructionsPatient((String)newValue);
				return;
			case 5:
				setContent((String)newValue);
				return;
			case 6:
				setFrequency((String)newValue);
				return;
			case 7:
				setSubstitutable((Boolean)newValue);
				return;
			case 8:
				// Clears and refills the list returned by getEntries, so the entity keeps the same
				// collection object rather than taking the caller's one.
				getEntries().clear();
				getEntries().addAll((Collection<? extends CodedPosologyEntryTemplate>)newValue);
				return;
			case 9:
				setPrescriptionTemplate((PrescriptionTemplate)newValue);
				return;
			case 10:
				setAdministrationRouteId((Long)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(final int featureID) {
		switch (featureID) {
			case 1:
				// Each case writes the EDEFAULT constant through the typed setter, so eIsSet for
				// that ID returns false afterwards.
				setPosologyTemplateType(PosologyTemplate.POSOLOGY_TEMPLATE_TYPE_EDEFAULT);
				return;
			case 2:
				setBeginCondition(PosologyTemplate.BEGIN_CONDITION_EDEFAULT);
				return;
			case 3:
				setEndCondition(PosologyTemplate.END_CONDITION_EDEFAULT);
				return;
			case 4:
				setInstructionsPatient(PosologyTemplate.INSTRUCTIONS_PATIENT_EDEFAULT);
				return;
			case 5:
				setContent(PosologyTemplate.CONTENT_EDEFAULT);
				return;
			case 6:
				setFrequency(PosologyTemplate.FREQUENCY_EDEFAULT);
				return;
			case 7:
				setSubstitutable(PosologyTemplate.SUBSTITUTABLE_EDEFAULT);
				return;
			case 8:
				// Unsetting entries empties the list in place instead of nulling it.
				getEntries().clear();
				return;
			case 9:
				// The reference has no default constant; unsetting clears it to null.
				setPrescriptionTemplate((PrescriptionTemplate)null);
				return;
			case 10:
				setAdministrationRouteId(PosologyTemplate.ADMINISTRATION_ROUTE_ID_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(final int featureID) {
		switch (featureID) {
			case 1:
				// Enum defaults compare by reference, which is exact because enum constants are
				// singletons; FREE_TEXT reads as unset.
				return posologyTemplateType != PosologyTemplate.POSOLOGY_TEMPLATE_TYPE_EDEFAULT;
			case 2:
				// For the null-default String attributes the first branch always applies: any
				// non-null value, even an empty string, counts as set.
				return PosologyTemplate.BEGIN_CONDITION_EDEFAULT == null ? beginCondition != null : !PosologyTemplate.BEGIN_CONDITION_EDEFAULT.equals(beginCondition);
			case 3:
				return PosologyTemplate.END_CONDITION_EDEFAULT == null ? endCondition != null : !PosologyTemplate.END_CONDITION_EDEFAULT.equals(endCondition);
			case 4:
				return PosologyTemplate.INSTRUCTIONS_PATIENT_EDEFAULT == null ? instructionsPatient != null : !PosologyTemplate.INSTRUCTIONS_PATIENT_EDEFAULT.equals(instructionsPatient);
			case 5:
				return PosologyTemplate.CONTENT_EDEFAULT == null ? content != null : !PosologyTemplate.CONTENT_EDEFAULT.equals(content);
			case 6:
				return PosologyTemplate.FREQUENCY_EDEFAULT == null ? frequency != null : !PosologyTemplate.FREQUENCY_EDEFAULT.equals(frequency);
			case 7:
				// Substitutable reads as set only when true.
				return substitutable != PosologyTemplate.SUBSTITUTABLE_EDEFAULT;
			case 8:
				// A null list and an empty one both count as unset, so eIsSet(8) stays false until
				// at least one entry exists.
				return entries != null && !entries.isEmpty();
			case 9:
				return prescriptionTemplate != null;
			case 10:
				return PosologyTemplate.ADMINISTRATION_ROUTE_ID_EDEFAULT == null ? administrationRouteId != null : !PosologyTemplate.ADMINISTRATION_ROUTE_ID_EDEFAULT.equals(administrationRouteId);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass text; otherwise every attribute is appended, but the
		// entries and prescription template references are left out, so printing never walks into
		// linked objects.
		if (eIsProxy()) return super.toString();

		final StringBuilder result = new StringBuilder(super.toString());
		result.append(" (posologyTemplateType: ");
		result.append(posologyTemplateType);
		result.append(", beginCondition: ");
		result.append(beginCondition);
		result.append(", endCondition: ");
		result.append(endCondition);
		result.append(", instructionsPatient: ");
		result.append(instructionsPatient);
		result.append(", content: ");
		result.append(content);
		result.append(", frequency: ");
		result.append(frequency);
		result.append(", substitutable: ");
		result.append(substitutable);
		result.append(", administrationRouteId: ");
		result.append(administrationRouteId);
		result.append(')');
		return result.toString();
	}

	/**
	 * Returns the PosologyTemplate metaclass from LookupPackage, whose features the IDs in the
	 * switches above refer to.
	 */
	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getPosologyTemplate();
	}

} // PosologyTemplate
