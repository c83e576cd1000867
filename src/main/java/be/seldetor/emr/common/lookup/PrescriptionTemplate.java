/*
 * Template subclass describing a reusable medication prescription: its temporality, package count,
 * a finish flag, a Double number and a String period, free prescription and indication texts, a
 * medication code with its code type and name, and its PosologyTemplate. It is stored in the
 * PrescriptionTemplate table and marked for the JPA shared cache. The posology link is the inverse
 * side of a one-to-one owned by PosologyTemplate.prescriptionTemplate, and all operations cascade
 * to it. Typed accessors and EMF's reflective eGet, eSet, eUnset and eIsSet, keyed by feature IDs
 * 3 to 13, read and write the same fields, with other IDs passed to Template.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.management.MedicationTemplateCodeType;
import be.seldetor.emr.common.enums.medical.TemporalityType;

import jakarta.persistence.Cacheable;
import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

/**
 * A representation of the model object '<em><b>Prescription Template</b></em>'.
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link be.seldetor.emr.common.lookup.PrescriptionTemplate#getTemporality <em>Temporality</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.PrescriptionTemplate#getNbrPackages <em>Nbr Packages</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.PrescriptionTemplate#isFinish <em>Finish</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.PrescriptionTemplate#getNumber <em>Number</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.PrescriptionTemplate#getPeriod <em>Period</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.PrescriptionTemplate#getPrescriptionText <em>Prescription Text</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.PrescriptionTemplate#getIndication <em>Indication</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.PrescriptionTemplate#getPosology <em>Posology</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.PrescriptionTemplate#getMedicationCode <em>Medication Code</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.PrescriptionTemplate#getMedicationCodeType <em>Medication Code Type</em>}</li>
 *   <li>{@link be.seldetor.emr.common.lookup.PrescriptionTemplate#getMedicationName <em>Medication Name</em>}</li>
 * </ul>
 *
 * @see be.seldetor.emr.common.lookup.LookupPackage#getPrescriptionTemplate()
 */
@Entity
@Table(name="PrescriptionTemplate")
@Cacheable

public class PrescriptionTemplate extends Template {
	/**
	 * The default value of the '{@link #getTemporality() <em>Temporality</em>}' attribute.
	 * @see #getTemporality()
	 */
	protected static final TemporalityType TEMPORALITY_EDEFAULT = TemporalityType.ACUTE;

	/**
	 * The cached value of the '{@link #getTemporality() <em>Temporality</em>}' attribute.
	 * @see #getTemporality()
	 */
	protected TemporalityType temporality = PrescriptionTemplate.TEMPORALITY_EDEFAULT;

	/**
	 * The default value of the '{@link #getNbrPackages() <em>Nbr Packages</em>}' attribute.
	 * @see #getNbrPackages()
	 */
	protected static final Integer NBR_PACKAGES_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getNbrPackages() <em>Nbr Packages</em>}' attribute.
	 * @see #getNbrPackages()
	 */
	protected Integer nbrPackages = PrescriptionTemplate.NBR_PACKAGES_EDEFAULT;

	/**
	 * The default value of the '{@link #isFinish() <em>Finish</em>}' attribute.
	 * @see #isFinish()
	 */
	protected static final boolean FINISH_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isFinish() <em>Finish</em>}' attribute.
	 * @see #isFinish()
	 */
	protected boolean finish = PrescriptionTemplate.FINISH_EDEFAULT;

	/**
	 * The default value of the '{@link #getNumber() <em>Number</em>}' attribute.
	 * @see #getNumber()
	 */
	protected static final Double NUMBER_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getNumber() <em>Number</em>}' attribute.
	 * @see #getNumber()
	 */
	protected Double number = PrescriptionTemplate.NUMBER_EDEFAULT;

	/**
	 * The default value of the '{@link #getPeriod() <em>Period</em>}' attribute.
	 * @see #getPeriod()
	 */
	protected static final String PERIOD_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPeriod() <em>Period</em>}' attribute.
	 * @see #getPeriod()
	 */
	protected String period = PrescriptionTemplate.PERIOD_EDEFAULT;

	/**
	 * The default value of the '{@link #getPrescriptionText() <em>Prescription Text</em>}' attribute.
	 * @see #getPrescriptionText()
	 */
	protected static final String PRESCRIPTION_TEXT_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPrescriptionText() <em>Prescription Text</em>}' attribute.
	 * @see #getPrescriptionText()
	 */
	protected String prescriptionText = PrescriptionTemplate.PRESCRIPTION_TEXT_EDEFAULT;

	/**
	 * The default value of the '{@link #getIndication() <em>Indication</em>}' attribute.
	 * @see #getIndication()
	 */
	protected static final String INDICATION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getIndication() <em>Indication</em>}' attribute.
	 * @see #getIndication()
	 */
	protected String indication = PrescriptionTemplate.INDICATION_EDEFAULT;

	/**
	 * The cached value of the '{@link #getPosology() <em>Posology</em>}' reference.
	 * @see #getPosology()
	 */
	protected PosologyTemplate posology;

	/**
	 * The default value of the '{@link #getMedicationCode() <em>Medication Code</em>}' attribute.
	 * @see #getMedicationCode()
	 */
	protected static final String MEDICATION_CODE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getMedicationCode() <em>Medication Code</em>}' attribute.
	 * @see #getMedicationCode()
	 */
	protected String medicationCode = PrescriptionTemplate.MEDICATION_CODE_EDEFAULT;

	/**
	 * The default value of the '{@link #getMedicationCodeType() <em>Medication Code Type</em>}' attribute.
	 * @see #getMedicationCodeType()
	 */
	protected static final MedicationTemplateCodeType MEDICATION_CODE_TYPE_EDEFAULT = MedicationTemplateCodeType.CNK;

	/**
	 * The cached value of the '{@link #getMedicationCodeType() <em>Medication Code Type</em>}' attribute.
	 * @see #getMedicationCodeType()
	 */
	protected MedicationTemplateCodeType medicationCodeType = PrescriptionTemplate.MEDICATION_CODE_TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getMedicationName() <em>Medication Name</em>}' attribute.
	 * @see #getMedicationName()
	 */
	protected static final String MEDICATION_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getMedicationName() <em>Medication Name</em>}' attribute.
	 * @see #getMedicationName()
	 */
	protected String medicationName = PrescriptionTemplate.MEDICATION_NAME_EDEFAULT;

	@Column
	public TemporalityType getTemporality() {
		return temporality;
	}

	public void setTemporality(final TemporalityType newTemporality) {
		// A null argument falls back to ACUTE, so temporality is never null; setTemporality(null)
		// followed by eIsSet(3) gives false.
		temporality = newTemporality == null ? PrescriptionTemplate.TEMPORALITY_EDEFAULT : newTemporality;
	}

	/**
	 * Integer rather than int, so a template can leave the package count empty; null is the
	 * default and reads as unset.
	 */
	@Column
	public Integer getNbrPackages() {
		return nbrPackages;
	}

	public void setNbrPackages(final Integer newNbrPackages) {
		nbrPackages = newNbrPackages;
	}

	/**
	 * Declared not null; the primitive boolean always has a value, false by default, so the
	 * constraint always holds for rows written from this class.
	 */
	@Column(nullable = false)
	public boolean isFinish() {
		return finish;
	}

	public void setFinish(final boolean newFinish) {
		finish = newFinish;
	}

	/**
	 * Stored as a nullable Double; only null counts as unset, so an explicit 0.0 reads as set in
	 * eIsSet(6).
	 */
	@Column
	public Double getNumber() {
		return number;
	}

	public void setNumber(final Double newNumber) {
		number = newNumber;
	}

	/**
	 * Period is free text with a null default; nothing in this class ties it to number.
	 */
	@Column
	public String getPeriod() {
		return period;
	}

	public void setPeriod(final String newPeriod) {
		period = newPeriod;
	}

	@Column
	public String getPrescriptionText() {
		return prescriptionText;
	}

	public void setPrescriptionText(final String newPrescriptionText) {
		prescriptionText = newPrescriptionText;
	}

	@Column
	public String getIndication() {
		return indication;
	}

	public void setIndication(final String newIndication) {
		indication = newIndication;
	}

	/**
	 * Inverse side: the foreign key lives on PosologyTemplate.prescriptionTemplate, so setPosology
	 * alone does not persist the link, and the posology's prescriptionTemplate must point back at
	 * this object. CascadeType.ALL makes every entity operation on this template flow on to the
	 * posology.
	 */
	@OneToOne(optional = false, mappedBy = "prescriptionTemplate", cascade = CascadeType.ALL)
	public PosologyTemplate getPosology() {
		return posology;
	}

	/**
	 * Sets only this side of the link and leaves the posology's back reference untouched.
	 */
	public void setPosology(final PosologyTemplate newPosology) {
		posology = newPosology;
	}

	/**
	 * Same as getPosology here; eGet calls it when resolve is false.
	 */
	public PosologyTemplate basicGetPosology() {
		return posology;
	}

	/**
	 * medicationCode holds the code as a string alongside medicationCodeType, which defaults to
	 * CNK even when no code is set.
	 */
	@Column
	public String getMedicationCode() {
		return medicationCode;
	}

	public void setMedicationCode(final String newMedicationCode) {
		medicationCode = newMedicationCode;
	}

	@Column
	public MedicationTemplateCodeType getMedicationCodeType() {
		return medicationCodeType;
	}

	public void setMedicationCodeType(final MedicationTemplateCodeType newMedicationCodeType) {
		// A null argument falls back to CNK, so medicationCodeType is never null and unsetting
		// leaves CNK.
		medicationCodeType = newMedicationCodeType == null ? PrescriptionTemplate.MEDICATION_CODE_TYPE_EDEFAULT : newMedicationCodeType;
	}

	@Column
	public String getMedicationName() {
		return medicationName;
	}

	public void setMedicationName(final String newMedicationName) {
		medicationName = newMedicationName;
	}

	/**
	 * Feature IDs 3 to 13 belong to this class, following the order of the attributes; lower or
	 * higher IDs go to Template's eGet.
	 */
	@Override
	public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
		switch (featureID) {
			case 3:
				return getTemporality();
			case 4:
				return getNbrPackages();
			case 5:
				// finish is autoboxed to Boolean for the Object return.
				return isFinish();
			case 6:
				return getNumber();
			case 7:
				return getPeriod();
			case 8:
				return getPrescriptionText();
			case 9:
				return getIndication();
			case 10:
				// Both branches return the posology field, since getPosology does no proxy
				// resolution.
				if (resolve) return getPosology();
				return basicGetPosology();
			case 11:
				return getMedicationCode();
			case 12:
				return getMedicationCodeType();
			case 13:
				return getMedicationName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Each case casts newValue to the attribute's type before calling the typed setter, so a value
	 * of the wrong type throws ClassCastException here.
	 */
	@Override
	public void eSet(final int featureID, final Object newValue) {
		switch (featureID) {
			case 3:
				// Passing null for temporality stores ACUTE through the setter rather than null.
				setTemporality((TemporalityType)newValue);
				return;
			case 4:
				setNbrPackages((Integer)newValue);
				return;
			case 5:
				// The Boolean cast is unboxed for setFinish's primitive parameter.
				setFinish((Boolean)newValue);
				return;
			case 6:
				setNumber((Double)newValue);
				return;
			case 7:
				setPeriod((String)newValue);
				return;
			case 8:
				setPrescriptionText((String)newValue);
				return;
			case 9:
				setIndication((String)newValue);
				return;
			case 10:
				// Like setPosology, this writes only the inverse side.
				setPosology((PosologyTemplate)newValue);
				return;
			case 11:
				setMedicationCode((String)newValue);
				return;
			case 12:
				// A null code type becomes CNK in the setter.
				setMedicationCodeType((MedicationTemplateCodeType)newValue);
				return;
			case 13:
				setMedicationName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Each case restores the EDEFAULT constant through the setter; for the enum attributes this is
	 * the same value a null would give.
	 */
	@Override
	public void eUnset(final int featureID) {
		switch (featureID) {
			case 3:
				setTemporality(PrescriptionTemplate.TEMPORALITY_EDEFAULT);
				return;
			case 4:
				setNbrPackages(PrescriptionTemplate.NBR_PACKAGES_EDEFAULT);
				return;
			case 5:
				setFinish(PrescriptionTemplate.FINISH_EDEFAULT);
				return;
			case 6:
				setNumber(PrescriptionTemplate.NUMBER_EDEFAULT);
				return;
			case 7:
				setPeriod(PrescriptionTemplate.PERIOD_EDEFAULT);
				return;
			case 8:
				setPrescriptionText(PrescriptionTemplate.PRESCRIPTION_TEXT_EDEFAULT);
				return;
			case 9:
				setIndication(PrescriptionTemplate.INDICATION_EDEFAULT);
				return;
			case 10:
				// The posology reference has no default constant and is cleared to null.
				setPosology((PosologyTemplate)null);
				return;
			case 11:
				setMedicationCode(PrescriptionTemplate.MEDICATION_CODE_EDEFAULT);
				return;
			case 12:
				setMedicationCodeType(PrescriptionTemplate.MEDICATION_CODE_TYPE_EDEFAULT);
				return;
			case 13:
				setMedicationName(PrescriptionTemplate.MEDICATION_NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Attributes with a null default count as set when non-null; enum and boolean attributes count
	 * as set when they differ from ACUTE, CNK or false.
	 */
	@Override
	public boolean eIsSet(final int featureID) {
		switch (featureID) {
			case 3:
				// Enum constants are singletons, so comparing by reference is exact.
				return temporality != PrescriptionTemplate.TEMPORALITY_EDEFAULT;
			case 4:
				return PrescriptionTemplate.NBR_PACKAGES_EDEFAULT == null ? nbrPackages != null : !PrescriptionTemplate.NBR_PACKAGES_EDEFAULT.equals(nbrPackages);
			case 5:
				// finish reads as set only when true.
				return finish != PrescriptionTemplate.FINISH_EDEFAULT;
			case 6:
				return PrescriptionTemplate.NUMBER_EDEFAULT == null ? number != null : !PrescriptionTemplate.NUMBER_EDEFAULT.equals(number);
			case 7:
				return PrescriptionTemplate.PERIOD_EDEFAULT == null ? period != null : !PrescriptionTemplate.PERIOD_EDEFAULT.equals(period);
			case 8:
				return PrescriptionTemplate.PRESCRIPTION_TEXT_EDEFAULT == null ? prescriptionText != null : !PrescriptionTemplate.PRESCRIPTION_TEXT_EDEFAULT.equals(prescriptionText);
			case 9:
				return PrescriptionTemplate.INDICATION_EDEFAULT == null ? indication != null : !PrescriptionTemplate.INDICATION_EDEFAULT.equals(indication);
			case 10:
				// Set whenever a posology object is attached, regardless of its own contents.
				return posology != null;
			case 11:
				return PrescriptionTemplate.MEDICATION_CODE_EDEFAULT == null ? medicationCode != null : !PrescriptionTemplate.MEDICATION_CODE_EDEFAULT.equals(medicationCode);
			case 12:
				// medicationCodeType reads as set only when it is not CNK, so a template whose
				// code type is CNK looks unset even when CNK was chosen on purpose.
				return medicationCodeType != PrescriptionTemplate.MEDICATION_CODE_TYPE_EDEFAULT;
			case 13:
				return PrescriptionTemplate.MEDICATION_NAME_EDEFAULT == null ? medicationName != null : !PrescriptionTemplate.MEDICATION_NAME_EDEFAULT.equals(medicationName);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass text; otherwise every attribute is appended, but the
		// posology reference is left out, so printing never walks into the linked
		// PosologyTemplate.
		if (eIsProxy()) return super.toString();

		final StringBuilder result = new StringBuilder(super.toString());
		result.append(" (temporality: ");
		result.append(temporality);
		result.append(", nbrPackages: ");
		result.append(nbrPackages);
		result.append(", finish: ");
		result.append(finish);
		result.append(", number: ");
		result.append(number);
		result.append(", period: ");
		result.append(period);
		result.append(", prescriptionText: ");
		result.append(prescriptionText);
		result.append(", indication: ");
		result.append(indication);
		result.append(", medicationCode: ");
		result.append(medicationCode);
		result.append(", medicationCodeType: ");
		result.append(medicationCodeType);
		result.append(", medicationName: ");
		result.append(medicationName);
		result.append(')');
		return result.toString();
	}

	/**
	 * Returns this class's metaclass from LookupPackage; the feature IDs in the reflective
	 * switches refer to its features.
	 */
	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getPrescriptionTemplate();
	}

} // PrescriptionTemplate
