/*
 * Maps one row of the VISUPPORT lookup table to a language-aware contact record, with Dutch (NL)
 * and French (FR) variants of each general and physio contact field and one shared physio fax. The
 * getters carry the JPA column mapping, and the plain setters are the only way values change. The
 * EMF reflective methods eGet, eSet, eUnset and eIsSet route feature IDs 1 to 14 to those same
 * accessors, and pass any other ID to LookupEntity. The @Transient helpers pick the FR or NL field
 * from a Language and test whether any contact data is filled in for it.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.Language;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "VISUPPORT")
@Cacheable
public class VISupport extends LookupEntity {

	/**
	 * Every *_EDEFAULT constant in this class is null; eUnset resets fields to these values and
	 * eIsSet compares against them, so "unset" always means null here.
	 */
	protected static final String VI_EDEFAULT = null;

	private String vi;

	protected static final String EMAIL_NL_EDEFAULT = null;

	private String emailNL;

	protected static final String EMAIL_FR_EDEFAULT = null;

	private String emailFR;

	protected static final String PHONE_NL_EDEFAULT = null;

	private String phoneNL;

	protected static final String PHONE_FR_EDEFAULT = null;

	private String phoneFR;

	protected static final String COMPANY_NAME_NL_EDEFAULT = null;

	private String companyNameNL;

	protected static final String COMPANY_NAME_FR_EDEFAULT = null;

	private String companyNameFR;

	protected static final String PHYSIO_ADDRESS_NL_EDEFAULT = null;

	private String physioAddressNL;

	protected static final String PHYSIO_ADDRESS_FR_EDEFAULT = null;

	private String physioAddressFR;

	protected static final String PHYSIO_PHONE_NL_EDEFAULT = null;

	private String physioPhoneNL;

	protected static final String PHYSIO_PHONE_FR_EDEFAULT = null;

	private String physioPhoneFR;

	protected static final String PHYSIO_EMAIL_NL_EDEFAULT = null;

	private String physioEmailNL;

	protected static final String PHYSIO_EMAIL_FR_EDEFAULT = null;

	private String physioEmailFR;

	protected static final String PHYSIO_FAX_EDEFAULT = null;

	private String physioFax;


	/**
	 * vi is the only column here declared non-nullable; every other contact column may hold null.
	 */
	@Column(nullable = false)
	public String getVi() { return vi; }

	public void setVi(final String vi) { this.vi = vi; }

	@Column(name = "email_nl")
	public String getEmailNL() { return emailNL; }

	public void setEmailNL(final String emailNL) { this.emailNL = emailNL; }

	@Column(name = "email_fr")
	public String getEmailFR() { return emailFR; }

	public void setEmailFR(final String emailFR) { this.emailFR = emailFR; }

	@Column(name = "phone_nl")
	public String getPhoneNL() { return phoneNL; }

	public void setPhoneNL(final String phoneNL) { this.phoneNL = phoneNL; }

	@Column(name = "phone_fr")
	public String getPhoneFR() { return phoneFR; }

	public void setPhoneFR(final String phoneFR) { this.phoneFR = phoneFR; }

	/**
	 * The company name fields map to columns named name_nl and name_fr, not company_name_*, so
	 * queries or DDL must use those names.
	 */
	@Column(name = "name_nl")
	public String getCompanyNameNL() { return companyNameNL; }

	public void setCompanyNameNL(final String companyNameNL) { this.companyNameNL = companyNameNL; }

	@Column(name = "name_fr")
	public String getCompanyNameFR() { return companyNameFR; }

	public void setCompanyNameFR(final String companyNameFR) { this.companyNameFR = companyNameFR; }

	@Column(name = "physio_address_nl")
	public String getPhysioAddressNL() { return physioAddressNL; }

	public void setPhysioAddressNL(final String physioAddressNL) { this.physioAddressNL = physioAddressNL; }

	@Column(name = "physio_address_fr")
	public String getPhysioAddressFR() { return physioAddressFR; }

	public void setPhysioAddressFR(final String physioAddressFR) { this.physioAddressFR = physioAddressFR; }

	@Column(name = "physio_phone_nl")
	public String getPhysioPhoneNL() { return physioPhoneNL; }

	public void setPhysioPhoneNL(final String physioPhoneNL) { this.physioPhoneNL = physioPhoneNL; }

	@Column(name = "physio_phone_fr")
	public String getPhysioPhoneFR() { return physioPhoneFR; }

	public void setPhysioPhoneFR(final String physioPhoneFR) { this.physioPhoneFR = physioPhoneFR; }

	@Column(name = "physio_email_nl")
	public String getPhysioEmailNL() { return physioEmailNL; }

	public void setPhysioEmailNL(final String physioEmailNL) { this.physioEmailNL = physioEmailNL; }

	@Column(name = "physio_email_fr")
	public String getPhysioEmailFR() { return physioEmailFR; }

	public void setPhysioEmailFR(final String physioEmailFR) { this.physioEmailFR = physioEmailFR; }

	/**
	 * The fax has one value for both languages, so hasContactInformation checks the same physioFax
	 * in its FR and NL physio branches.
	 */
	@Column(name = "physio_fax")
	public String getPhysioFax() { return physioFax; }

	public void setPhysioFax(final String physioFax) { this.physioFax = physioFax; }

	/**
	 * Reflective read by feature ID: 1 is vi, 2 to 7 are the general email, phone and company name
	 * pairs (NL before FR), and 8 to 14 are the physio fields ending with fax; resolve and
	 * coreType only matter to the superclass.
	 */
	@Override
	public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
		switch (featureID) {
			case 1:
				return getVi();
			case 2:
				return getEmailNL();
			case 3:
				return getEmailFR();
			case 4:
				return getPhoneNL();
			case 5:
				return getPhoneFR();
			case 6:
				return getCompanyNameNL();
			case 7:
				return getCompanyNameFR();
			case 8:
				return getPhysioAddressNL();
			case 9:
				return getPhysioAddressFR();
			case 10:
				return getPhysioPhoneNL();
			case 11:
				return getPhysioPhoneFR();
			case 12:
				return getPhysioEmailNL();
			case 13:
				return getPhysioEmailFR();
			case 14:
				return getPhysioFax();
		}

		// Any ID outside 1 to 14 is left to LookupEntity, so the numbering here must not reuse IDs
		// the superclass answers.
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Reflective write; each case calls the matching setter and returns at once so the superclass
	 * is not also called for the same ID.
	 */
	@Override
	public void eSet(final int featureID, final Object newValue) {
		switch (featureID) {
			case 1:
				// The unchecked cast throws ClassCastException if newValue is not a String; null
				// passes through and simply clears the field.
				setVi((String) newValue);
				return;
			case 2:
				setEmailNL((String) newValue);
				return;
			case 3:
				setEmailFR((String) newValue);
				return;
			case 4:
				setPhoneNL((String) newValue);
				return;
			case 5:
				setPhoneFR((String) newValue);
				return;
			case 6:
				setCompanyNameNL((String) newValue);
				return;
			case 7:
				setCompanyNameFR((String) newValue);
				return;
			case 8:
				setPhysioAddressNL((String) newValue);
				return;
			case 9:
				setPhysioAddressFR((String) newValue);
				return;
			case 10:
				setPhysioPhoneNL((String) newValue);
				return;
			case 11:
				setPhysioPhoneFR((String) newValue);
				return;
			case 12:
				setPhysioEmailNL((String) newValue);
				return;
			case 13:
				setPhysioEmailFR((String) newValue);
				return;
			case 14:
				setPhysioFax((String) newValue);
				return;
		}

		super.eSet(featureID, newValue);
	}

	/**
	 * Reflective reset; each case writes the field's null default through its setter, which leaves
	 * eIsSet false for that ID afterwards.
	 */
	@Override
	public void eUnset(final int featureID) {
		switch (featureID) {
			case 1:
				setVi(VI_EDEFAULT);
				return;
			case 2:
				setEmailNL(EMAIL_NL_EDEFAULT);
				return;
			case 3:
				setEmailFR(EMAIL_FR_EDEFAULT);
				return;
			case 4:
				setPhoneNL(PHONE_NL_EDEFAULT);
				return;
			case 5:
				setPhoneFR(PHONE_FR_EDEFAULT);
				return;
			case 6:
				setCompanyNameNL(COMPANY_NAME_NL_EDEFAULT);
				return;
			case 7:
				setCompanyNameFR(COMPANY_NAME_FR_EDEFAULT);
				return;
			case 8:
				setPhysioAddressNL(PHYSIO_ADDRESS_NL_EDEFAULT);
				return;
			case 9:
				setPhysioAddressFR(PHYSIO_ADDRESS_FR_EDEFAULT);
				return;
			case 10:
				setPhysioPhoneNL(PHYSIO_PHONE_NL_EDEFAULT);
				return;
			case 11:
				setPhysioPhoneFR(PHYSIO_PHONE_FR_EDEFAULT);
				return;
			case 12:
				setPhysioEmailNL(PHYSIO_EMAIL_NL_EDEFAULT);
				return;
			case 13:
				setPhysioEmailFR(PHYSIO_EMAIL_FR_EDEFAULT);
				return;
			case 14:
				setPhysioFax(PHYSIO_FAX_EDEFAULT);
				return;
		}

		super.eUnset(featureID);
	}

	/**
	 * Reports whether a feature differs from its default; IDs outside 1 to 14 are delegated like
	 * in eGet.
	 */
	@Override
	public boolean eIsSet(final int featureID) {
		switch (featureID) {
			case 1:
				// Because every default is null, each branch reduces to "field is not null", so a
				// blank string still counts as set.
				return VI_EDEFAULT == null ? vi != null : !VI_EDEFAULT.equals(vi);
			case 2:
				return EMAIL_NL_EDEFAULT == null ? emailNL != null : !EMAIL_NL_EDEFAULT.equals(emailNL);
			case 3:
				return EMAIL_FR_EDEFAULT == null ? emailFR != null : !EMAIL_FR_EDEFAULT.equals(emailFR);
			case 4:
				return PHONE_NL_EDEFAULT == null ? phoneNL != null : !PHONE_NL_EDEFAULT.equals(phoneNL);
			case 5:
				return PHONE_FR_EDEFAULT == null ? phoneFR != null : !PHONE_FR_EDEFAULT.equals(phoneFR);
			case 6:
				return COMPANY_NAME_NL_EDEFAULT == null ? companyNameNL != null : !COMPANY_NAME_NL_EDEFAULT.equals(companyNameNL);
			case 7:
				return COMPANY_NAME_FR_EDEFAULT == null ? companyNameFR != null : !COMPANY_NAME_FR_EDEFAULT.equals(companyNameFR);
			case 8:
				return PHYSIO_ADDRESS_NL_EDEFAULT == null ? physioAddressNL != null : !PHYSIO_ADDRESS_NL_EDEFAULT.equals(physioAddressNL);
			case 9:
				return PHYSIO_ADDRESS_FR_EDEFAULT == null ? physioAddressFR != null : !PHYSIO_ADDRESS_FR_EDEFAULT.equals(physioAddressFR);
			case 10:
				return PHYSIO_PHONE_NL_EDEFAULT == null ? physioPhoneNL != null : !PHYSIO_PHONE_NL_EDEFAULT.equals(physioPhoneNL);
			case 11:
				return PHYSIO_PHONE_FR_EDEFAULT == null ? physioPhoneFR != null : !PHYSIO_PHONE_FR_EDEFAULT.equals(physioPhoneFR);
			case 12:
				return PHYSIO_EMAIL_NL_EDEFAULT == null ? physioEmailNL != null : !PHYSIO_EMAIL_NL_EDEFAULT.equals(physioEmailNL);
			case 13:
				return PHYSIO_EMAIL_FR_EDEFAULT == null ? physioEmailFR != null : !PHYSIO_EMAIL_FR_EDEFAULT.equals(physioEmailFR);
			case 14:
				return PHYSIO_FAX_EDEFAULT == null ? physioFax != null : !PHYSIO_FAX_EDEFAULT.equals(physioFax);
		}

		return super.eIsSet(featureID);
	}

	/**
	 * Builds a debug string of the superclass text followed by all fourteen fields in ID order, in
	 * the form " (vi: x, emailNL: y, ...)".
	 */
	@Override
	public String toString() {
		// A proxy has not had its field values loaded, so only the superclass text is printed for
		// it.
		if (eIsProxy())
			return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (vi: ");
		result.append(vi);
		result.append(", emailNL: ");
		result.append(emailNL);
		result.append(", emailFR: ");
		result.append(emailFR);
		result.append(", phoneNL: ");
		result.append(phoneNL);
		result.append(", phoneFR: ");
		result.append(phoneFR);
		result.append(", companyNameNL: ");
		result.append(companyNameNL);
		result.append(", companyNameFR: ");
		result.append(companyNameFR);
		result.append(", physioAddressNL: ");
		result.append(physioAddressNL);
		result.append(", physioAddressFR: ");
		result.append(physioAddressFR);
		result.append(", physioPhoneNL: ");
		result.append(physioPhoneNL);
		result.append(", physioPhoneFR: ");
		result.append(physioPhoneFR);
		result.append(", physioEmailNL: ");
		result.append(physioEmailNL);
		result.append(", physioEmailFR: ");
		result.append(physioEmailFR);
		result.append(", physioFax: ");
		result.append(physioFax);
		result.append(')');
		return result.toString();
	}

	/**
	 * Returns the contact phone number in the specified language; any language
	 * other than FR uses the NL value. Returns null when no language is given.
	 */
	@Transient
	public String getPhone(final Language language) {
		// The null check comes before the switch because a switch on a null enum throws
		// NullPointerException; callers get null instead.
		if (language == null) return null;
		return switch (language) {
			// The FR value is returned exactly as stored, even when it is null; nothing falls back
			// to NL inside this method.
			case FR -> getPhoneFR();
			// Every non-FR constant, NL included, selects the NL field. For example, a Language
			// other than FR or NL also yields getPhoneNL().
			default -> getPhoneNL();
		};
	}

	/**
	 * Returns the contact email in the specified language, with fallback to NL.
	 */
	@Transient
	public String getEmail(final Language language) {
		if (language == null) return null;
		return switch (language) {
			case FR -> getEmailFR();
			default -> getEmailNL();
		};
	}

	/**
	 * Returns the company name in the specified language, with fallback to NL.
	 */
	@Transient
	public String getCompanyName(final Language language) {
		if (language == null) return null;
		return switch (language) {
			case FR -> getCompanyNameFR();
			default -> getCompanyNameNL();
		};
	}

	/**
	 * Returns the physio address in the specified language; any language
	 * other than FR uses the NL value.
	 */
	@Transient
	public String getPhysioAddress(final Language language) {
		if (language == null) return null;
		return switch (language) {
			case FR -> getPhysioAddressFR();
			default -> getPhysioAddressNL();
		};
	}

	/**
	 * Same selection as getPhone, applied to the physio phone pair: null language gives null, FR
	 * gives physioPhoneFR, and anything else gives physioPhoneNL.
	 */
	@Transient
	public String getPhysioPhone(final Language language) {
		if (language == null) return null;
		return switch (language) {
			case FR -> getPhysioPhoneFR();
			default -> getPhysioPhoneNL();
		};
	}

	/**
	 * Same selection as getPhone, applied to the physio email pair, with the FR value returned as
	 * is even when it is null.
	 */
	@Transient
	public String getPhysioEmail(final Language language) {
		if (language == null) return null;
		return switch (language) {
			case FR -> getPhysioEmailFR();
			default -> getPhysioEmailNL();
		};
	}

	/**
	 * Returns true if any contact information is set for the given language.
	 * When isPhysio is true, checks the physio* fields; otherwise the generic phone/email.
	 */
	@Transient
	public boolean hasContactInformation(final Language language, final boolean isPhysio) {
		// Unlike the getters, a null language is not special-cased here: it fails the ==
		// Language.FR test and is checked against the NL fields.
		if (isPhysio) {
			// isAllBlank treats null, empty and whitespace-only values as blank. For example, FR
			// with only physioFax filled returns true, because the fax is included in both
			// language branches.
			return language == Language.FR
					? !StringUtils.isAllBlank(physioAddressFR, physioPhoneFR, physioFax, physioEmailFR)
					: !StringUtils.isAllBlank(physioAddressNL, physioPhoneNL, physioFax, physioEmailNL);
		} else {
			// The general branch checks only email and phone; a company name alone does not count
			// as contact information.
			return language == Language.FR
					? !StringUtils.isAllBlank(emailFR, phoneFR)
					: !StringUtils.isAllBlank(emailNL, phoneNL);
		}
	}

	/**
	 * Supplies the EMF metadata class that the reflective feature IDs used above are resolved
	 * against.
	 */
	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getVISupport();
	}

}
