/*
 * Holds one medication administration unit as a cached JPA entity in the
 * Medication_AdministrationUnit table, and the same object also takes part in EMF reflection and
 * JAXB marshalling. Each of the seven attributes lives in a private field reached through a getter
 * and setter. The reflective eGet, eSet, eUnset and eIsSet methods route feature IDs 1 to 7 to
 * those same accessors and pass any other ID to LookupEntity. Language-dependent reads go through
 * getDescription and getPatientDescription, which pick one of the stored translations. The string
 * defaults are all null and the flag default is false, so unset and is-set checks are measured
 * against those values.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.Language;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import org.eclipse.emf.ecore.EClass;

/**
 * A representation of the model object '<em><b>AdministrationUnit</b></em>'.
 *
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link AdministrationUnit#getKmehrCode <em>Kmehr Code</em>}</li>
 *   <li>{@link AdministrationUnit#getDescriptionEN <em>Description EN</em>}</li>
 *   <li>{@link AdministrationUnit#getDescriptionFR <em>Description FR</em>}</li>
 *   <li>{@link AdministrationUnit#getDescriptionNL <em>Description NL</em>}</li>
 *   <li>{@link AdministrationUnit#getPatientDescriptionNL <em>Patient Description NL</em>}</li>
 *   <li>{@link AdministrationUnit#getPatientDescriptionFR <em>Patient Description FR</em>}</li>
 *   <li>{@link AdministrationUnit#isOutdated <em>Outdated</em>}</li>
 * </ul>
 *
 * @see LookupPackage#getAdministrationUnit()
 */
@Entity
@Table(name = "Medication_AdministrationUnit")
@Cacheable
@XmlRootElement(name = "AdministrationUnit")
@XmlType(name = "AdministrationUnit")
public class AdministrationUnit extends LookupEntity {
	/**
	 * The default value of the '{@link #getKmehrCode() <em>Kmehr Code</em>}' attribute.
	 *
	 * @see #getKmehrCode()
	 */
	protected static final String KMEHR_CODE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getKmehrCode() <em>Kmehr Code</em>}' attribute.
	 *
	 * @see #getKmehrCode()
	 */
	private String kmehrCode = KMEHR_CODE_EDEFAULT;

	/**
	 * The default value of the '{@link #getDescriptionEN() <em>Description EN</em>}' attribute.
	 *
	 * @see #getDescriptionEN()
	 */
	protected static final String DESCRIPTION_EN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDescriptionEN() <em>Description EN</em>}' attribute.
	 *
	 * @see #getDescriptionEN()
	 */
	private String descriptionEN = DESCRIPTION_EN_EDEFAULT;

	/**
	 * The default value of the '{@link #getDescriptionFR() <em>Description FR</em>}' attribute.
	 *
	 * @see #getDescriptionFR()
	 */
	protected static final String DESCRIPTION_FR_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDescriptionFR() <em>Description FR</em>}' attribute.
	 *
	 * @see #getDescriptionFR()
	 */
	private String descriptionFR = DESCRIPTION_FR_EDEFAULT;

	/**
	 * The default value of the '{@link #getDescriptionNL() <em>Description NL</em>}' attribute.
	 *
	 * @see #getDescriptionNL()
	 */
	protected static final String DESCRIPTION_NL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDescriptionNL() <em>Description NL</em>}' attribute.
	 *
	 * @see #getDescriptionNL()
	 */
	private String descriptionNL = DESCRIPTION_NL_EDEFAULT;

	/**
	 * The default value of the '{@link #getPatientDescriptionNL() <em>Patient Description NL</em>}' attribute.
	 *
	 * @see #getPatientDescriptionNL()
	 */
	protected static final String PATIENT_DESCRIPTION_NL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPatientDescriptionNL() <em>Patient Description NL</em>}' attribute.
	 *
	 * @see #getPatientDescriptionNL()
	 */
	private String patientDescriptionNL = PATIENT_DESCRIPTION_NL_EDEFAULT;

	/**
	 * The default value of the '{@link #getPatientDescriptionFR() <em>Patient Description FR</em>}' attribute.
	 *
	 * @see #getPatientDescriptionFR()
	 */
	protected static final String PATIENT_DESCRIPTION_FR_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPatientDescriptionFR() <em>Patient Description FR</em>}' attribute.
	 *
	 * @see #getPatientDescriptionFR()
	 */
	private String patientDescriptionFR = PATIENT_DESCRIPTION_FR_EDEFAULT;

	/**
	 * The default value of the '{@link #isOutdated() <em>Outdated</em>}' attribute.
	 *
	 * @see #isOutdated()
	 */
	protected static final boolean OUTDATED_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isOutdated() <em>Outdated</em>}' attribute.
	 *
	 * @see #isOutdated()
	 */
	private boolean outdated = OUTDATED_EDEFAULT;

	public AdministrationUnit() {
		super();
	}

	/**
	 * Copies one text into all five description fields, so every language returns the same value
	 * until a setter changes it; kmehrCode stays null and outdated stays false, so kmehrCode still
	 * has to be set before the row can satisfy its NOT NULL column.
	 */
	public AdministrationUnit(final String description) {
		super();
		this.descriptionNL = description;
		this.descriptionFR = description;
		this.descriptionEN = description;
		this.patientDescriptionNL = description;
		this.patientDescriptionFR = description;
	}

	/**
	 * The setter does not check for null; the NOT NULL constraint declared here applies at the
	 * persistence level.
	 */
	@Column(nullable = false)
	public String getKmehrCode() {
		return this.kmehrCode;
	}

	public void setKmehrCode(String code) {
		this.kmehrCode = code;
	}

	/**
	 * Unlike the French and Dutch texts, descriptionEN carries no NOT NULL declaration, so it may
	 * be null and getDescription(Language.EN) can then return null.
	 */
	public String getDescriptionEN() {
		return descriptionEN;
	}

	public void setDescriptionEN(String descriptionEN) {
		this.descriptionEN = descriptionEN;
	}

	@Column(nullable = false)
	public String getDescriptionFR() {
		return this.descriptionFR;
	}

	public void setDescriptionFR(String descriptionFR) {
		this.descriptionFR = descriptionFR;
	}

	@Column(nullable = false)
	public String getDescriptionNL() {
		return this.descriptionNL;
	}

	public void setDescriptionNL(String descriptionNL) {
		this.descriptionNL = descriptionNL;
	}

	@Transient
	public String getDescription(final Language language) {
		if (language == Language.FR) {
			return this.getDescriptionFR();
		} else if (language == Language.EN) {
			return this.getDescriptionEN();
		} else {
			return this.getDescriptionNL();
		}
	}

	@Column
	public String getPatientDescriptionNL() {
		return patientDescriptionNL;
	}

	public void setPatientDescriptionNL(final String patientDescriptionNL) {
		this.patientDescriptionNL = patientDescriptionNL;
	}

	@Column
	public String getPatientDescriptionFR() {
		return patientDescriptionFR;
	}

	public void setPatientDescriptionFR(final String patientDescriptionFR) {
		this.patientDescriptionFR = patientDescriptionFR;
	}

	/**
	 * Only French and Dutch patient texts exist, so Language.EN and null both fall back to
	 * patientDescriptionNL; both columns are nullable, so the result may be null.
	 */
	@Transient
	public String getPatientDescription(final Language language) {
		if (language == Language.FR) {
			return getPatientDescriptionFR();
		} else {
			return getPatientDescriptionNL();
		}
	}

	/**
	 * Declared NOT NULL, which the primitive field always satisfies because it holds false until
	 * set.
	 */
	@Column(nullable = false)
	public boolean isOutdated() {
		return this.outdated;
	}

	public void setOutdated(final boolean outdated) {
		this.outdated = outdated;
	}

	/**
	 * Reflective read keyed by feature ID: IDs 1 to 7 map in declaration order to kmehrCode,
	 * descriptionEN, descriptionFR, descriptionNL, patientDescriptionNL, patientDescriptionFR and
	 * outdated, with outdated boxed to Boolean; resolve and coreType are ignored for these plain
	 * attributes and only passed up to LookupEntity for other IDs.
	 */
	@Override
	public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
		switch (featureID) {
		case 1:
			return this.getKmehrCode();
		case 2:
			return this.getDescriptionEN();
		case 3:
			return this.getDescriptionFR();
		case 4:
			return this.getDescriptionNL();
		case 5:
			return this.getPatientDescriptionNL();
		case 6:
			return this.getPatientDescriptionFR();
		case 7:
			return this.isOutdated();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Mirrors the ID mapping of eGet and writes through the setters, casting newValue to the
	 * attribute type; a value of the wrong type throws ClassCastException, and for ID 7 a null
	 * value throws NullPointerException when the Boolean is unboxed.
	 */
	@Override
	public void eSet(final int featureID, final Object newValue) {
		switch (featureID) {
		case 1:
			this.setKmehrCode((String)newValue);
			return;
		case 2:
			this.setDescriptionEN((String)newValue);
			return;
		case 3:
			this.setDescriptionFR((String)newValue);
			return;
		case 4:
			this.setDescriptionNL((String)newValue);
			return;
		case 5:
			this.setPatientDescriptionNL((String)newValue);
			return;
		case 6:
			this.setPatientDescriptionFR((String)newValue);
			return;
		case 7:
			this.setOutdated((Boolean)newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Restores each attribute to its EDEFAULT constant, so IDs 1 to 6 become null and ID 7 becomes
	 * false.
	 */
	@Override
	public void eUnset(final int featureID) {
		switch (featureID) {
		case 1:
			this.setKmehrCode(KMEHR_CODE_EDEFAULT);
			return;
		case 2:
			this.setDescriptionEN(DESCRIPTION_EN_EDEFAULT);
			return;
		case 3:
			this.setDescriptionFR(DESCRIPTION_FR_EDEFAULT);
			return;
		case 4:
			this.setDescriptionNL(DESCRIPTION_NL_EDEFAULT);
			return;
		case 5:
			this.setPatientDescriptionNL(PATIENT_DESCRIPTION_NL_EDEFAULT);
			return;
		case 6:
			this.setPatientDescriptionFR(PATIENT_DESCRIPTION_FR_EDEFAULT);
			return;
		case 7:
			this.setOutdated(OUTDATED_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * An attribute counts as set when it differs from its default; with null string defaults this
	 * reduces to a non-null test, and the equals branch only matters if a default is changed to a
	 * non-null value. For ID 7, true reports set and false reports unset, so eUnset followed by
	 * eIsSet gives false.
	 */
	@Override
	public boolean eIsSet(final int featureID) {
		switch (featureID) {
		case 1:
			return KMEHR_CODE_EDEFAULT == null ? kmehrCode != null : !KMEHR_CODE_EDEFAULT.equals(kmehrCode);
		case 2:
			return DESCRIPTION_EN_EDEFAULT == null ? descriptionEN != null : !DESCRIPTION_EN_EDEFAULT.equals(descriptionEN);
		case 3:
			return DESCRIPTION_FR_EDEFAULT == null ? descriptionFR != null : !DESCRIPTION_FR_EDEFAULT.equals(descriptionFR);
		case 4:
			return DESCRIPTION_NL_EDEFAULT == null ? descriptionNL != null : !DESCRIPTION_NL_EDEFAULT.equals(descriptionNL);
		case 5:
			return PATIENT_DESCRIPTION_NL_EDEFAULT == null ? patientDescriptionNL != null : !PATIENT_DESCRIPTION_NL_EDEFAULT.equals(patientDescriptionNL);
		case 6:
			return PATIENT_DESCRIPTION_FR_EDEFAULT == null ? patientDescriptionFR != null : !PATIENT_DESCRIPTION_FR_EDEFAULT.equals(patientDescriptionFR);
		case 7:
			return outdated != OUTDATED_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * An EMF proxy prints only the superclass text, since its own attributes are not loaded;
	 * otherwise every attribute is appended in feature order, giving for example "... (kmehrCode:
	 * X, descriptionEN: null, ..., outdated: false)", with null fields printed as the word null.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) {
			return super.toString();
		}

		final StringBuilder result = new StringBuilder(super.toString());
		result.append(" (kmehrCode: ");
		result.append(kmehrCode);
		result.append(", descriptionEN: ");
		result.append(descriptionEN);
		result.append(", descriptionFR: ");
		result.append(descriptionFR);
		result.append(", descriptionNL: ");
		result.append(descriptionNL);
		result.append(", patientDescriptionNL: ");
		result.append(patientDescriptionNL);
		result.append(", patientDescriptionFR: ");
		result.append(patientDescriptionFR);
		result.append(", outdated: ");
		result.append(outdated);
		result.append(')');
		return result.toString();
	}

	/**
	 * Supplies the EClass, taken from the LookupPackage singleton, against which the feature IDs
	 * used above are numbered.
	 */
	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getAdministrationUnit();
	}

}
