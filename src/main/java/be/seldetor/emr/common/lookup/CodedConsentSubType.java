/*
 * Cacheable lookup entity for a sub-type of a coded consent. Besides the inherited description
 * data, it holds a required English description, a reference table id, a consent type and a
 * many-to-one link to its parent CodedConsent. The reflective EMF methods handle feature IDs 4 to
 * 7 by calling the matching accessors, so reflective and direct access stay on the same fields.
 * Every other ID is deferred to DescriptionLookupEntity.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "LOOKUP_CODEDCONSENT_SUBTYPE")
@Cacheable
public class CodedConsentSubType extends DescriptionLookupEntity {
	protected static final String DESCRIPTION_EN_EDEFAULT = null;
	private String descriptionEN = DESCRIPTION_EN_EDEFAULT;
	private CodedConsent codedConsent;
	protected static final String REFERENCE_TABLE_ID_EDEFAULT = null;
	private String referenceTableId = REFERENCE_TABLE_ID_EDEFAULT;
	protected static final String CONSENT_TYPE_EDEFAULT = null;
	private String consentType = CONSENT_TYPE_EDEFAULT;


	@Column(nullable = false)
	public String getDescriptionEN() {
		return descriptionEN;
	}


	public void setDescriptionEN(String newDescriptionEN) {
		descriptionEN = newDescriptionEN;
	}


	/**
	 * Many sub-types can point at one CodedConsent, and the link is stored in this table's
	 * coded_consent_fk column, so this side owns the relation.
	 */
	@ManyToOne
	@JoinColumn(name = "coded_consent_fk")
	public CodedConsent getCodedConsent() {
		return codedConsent;
	}


	public void setCodedConsent(CodedConsent newCodedConsent) {
		codedConsent = newCodedConsent;
	}


	/**
	 * Returns the field as it is, with no resolving step; eGet uses this when it is called with
	 * resolve set to false.
	 */
	public CodedConsent basicGetCodedConsent() {
		return codedConsent;
	}


	/**
	 * Like descriptionEN and consentType, this column is NOT NULL, so all three must be filled
	 * before the row is written.
	 */
	@Column(nullable = false)
	public String getReferenceTableId() {
		return referenceTableId;
	}


	public void setReferenceTableId(String newReferenceTableId) {
		referenceTableId = newReferenceTableId;
	}


	@Column(nullable = false)
	public String getConsentType() {
		return consentType;
	}


	public void setConsentType(String newConsentType) {
		consentType = newConsentType;
	}


	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 4:
				return getDescriptionEN();
			case 5:
				// Both branches yield the same field here, since getCodedConsent does no
				// resolution of its own.
				if (resolve) return getCodedConsent();
				return basicGetCodedConsent();
			case 6:
				return getReferenceTableId();
			case 7:
				return getConsentType();
		}
		return super.eGet(featureID, resolve, coreType);
	}


	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 4:
				setDescriptionEN((String)newValue);
				return;
			case 5:
				setCodedConsent((CodedConsent)newValue);
				return;
			case 6:
				setReferenceTableId((String)newValue);
				return;
			case 7:
				setConsentType((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}


	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 4:
				setDescriptionEN(DESCRIPTION_EN_EDEFAULT);
				return;
			case 5:
				// Unsetting the reference drops it to null, which eIsSet below then reports as not
				// set.
				setCodedConsent((CodedConsent)null);
				return;
			case 6:
				setReferenceTableId(REFERENCE_TABLE_ID_EDEFAULT);
				return;
			case 7:
				setConsentType(CONSENT_TYPE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}


	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 4:
				return DESCRIPTION_EN_EDEFAULT == null ? descriptionEN != null : !DESCRIPTION_EN_EDEFAULT.equals(descriptionEN);
			case 5:
				return codedConsent != null;
			case 6:
				return REFERENCE_TABLE_ID_EDEFAULT == null ? referenceTableId != null : !REFERENCE_TABLE_ID_EDEFAULT.equals(referenceTableId);
			case 7:
				return CONSENT_TYPE_EDEFAULT == null ? consentType != null : !CONSENT_TYPE_EDEFAULT.equals(consentType);
		}
		return super.eIsSet(featureID);
	}


	@Override
	public String toString() {
		// The parent consent is left out of the text. Only the three string fields follow the
		// inherited part, for example " (descriptionEN: A, referenceTableId: B, consentType: C)".
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (descriptionEN: ");
		result.append(descriptionEN);
		result.append(", referenceTableId: ");
		result.append(referenceTableId);
		result.append(", consentType: ");
		result.append(consentType);
		result.append(')');
		return result.toString();
	}


	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getCodedConsentSubType();
	}


}
