/*
 * Stores the medical side of a contact screen part as a cached lookup row in
 * Contact_Screen_PartMedical. The row holds a domain, a status, a specification code, a gender
 * restriction, and a specification value in Dutch, French and English. The enum attributes are
 * mapped through their getters by constant name. The EMF reflective methods translate feature IDs
 * 1 to 7 into calls on the typed accessors and defer other IDs to LookupEntity, so typed and
 * reflective access always read and write the same fields. Every default is null, so unsetting a
 * feature clears it and eIsSet comes down to a non-null check.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.contactscreen.Domain;
import be.seldetor.emr.common.enums.contactscreen.GenderRestriction;
import be.seldetor.emr.common.enums.contactscreen.SpecificationCode;
import be.seldetor.emr.common.enums.contactscreen.Status;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "Contact_Screen_PartMedical")
@Cacheable
public class ContactScreenPartMedical extends LookupEntity {

	/**
	 * The default value of the '{@link #getDomain() <em>Domain</em>}' attribute.
	 * @see #getDomain()
	 */
	protected static final Domain DOMAIN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDomain() <em>Domain</em>}' attribute.
	 * @see #getDomain()
	 */
	private Domain domain;

	/**
	 * The default value of the '{@link #getStatus() <em>Status</em>}' attribute.
	 * @see #getStatus()
	 */
	protected static final Status STATUS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getStatus() <em>Status</em>}' attribute.
	 * @see #getStatus()
	 */
	private Status status;

	/**
	 * The default value of the '{@link #getSpecificationValueNL() <em>Specification Value NL</em>}' attribute.
	 * @see #getSpecificationValueNL()
	 */
	protected static final String SPECIFICATION_VALUE_NL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSpecificationValueNL() <em>Specification Value NL</em>}' attribute.
	 * @see #getSpecificationValueNL()
	 */
	private String specificationValueNL;

	/**
	 * The default value of the '{@link #getSpecificationValueFR() <em>Specification Value FR</em>}' attribute.
	 * @see #getSpecificationValueFR()
	 */
	protected static final String SPECIFICATION_VALUE_FR_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSpecificationValueFR() <em>Specification Value FR</em>}' attribute.
	 * @see #getSpecificationValueFR()
	 */
	private String specificationValueFR;

	/**
	 * The default value of the '{@link #getSpecificationValueEN() <em>Specification Value EN</em>}' attribute.
	 * @see #getSpecificationValueEN()
	 */
	protected static final String SPECIFICATION_VALUE_EN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSpecificationValueEN() <em>Specification Value EN</em>}' attribute.
	 * @see #getSpecificationValueEN()
	 */
	private String specificationValueEN;

	/**
	 * The default value of the '{@link #getSpecificationCode() <em>Specification Code</em>}' attribute.
	 * @see #getSpecificationCode()
	 */
	protected static final SpecificationCode SPECIFICATION_CODE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSpecificationCode() <em>Specification Code</em>}' attribute.
	 * @see #getSpecificationCode()
	 */
	private SpecificationCode specificationCode;

	/**
	 * The default value of the '{@link #getGenderRestriction() <em>Gender Restriction</em>}' attribute.
	 * @see #getGenderRestriction()
	 */
	protected static final GenderRestriction GENDER_RESTRICTION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getGenderRestriction() <em>Gender Restriction</em>}' attribute.
	 * @see #getGenderRestriction()
	 */
	private GenderRestriction genderRestriction;

    /**
     * EnumType.STRING stores the constant's name rather than its position. Reordering Domain
     * constants is harmless, but renaming one leaves existing rows holding a name that no longer
     * maps to any constant.
     */
    @Enumerated(EnumType.STRING)
	public Domain getDomain() {
		return domain;
	}

	public void setDomain(Domain domain) {
		this.domain = domain;
	}

    /**
     * Status is stored by name in the same way, with the same rule about renaming constants.
     */
    @Enumerated(EnumType.STRING)
	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getSpecificationValueNL() {
		return specificationValueNL;
	}

	public void setSpecificationValueNL(String specificationValueNL) {
		this.specificationValueNL = specificationValueNL;
	}

	public String getSpecificationValueFR() {
		return specificationValueFR;
	}

	public void setSpecificationValueFR(String specificationValueFR) {
		this.specificationValueFR = specificationValueFR;
	}

	public String getSpecificationValueEN() {
		return specificationValueEN;
	}

	public void setSpecificationValueEN(String specificationValueEN) {
		this.specificationValueEN = specificationValueEN;
	}

    /**
     * SpecificationCode is stored by constant name, like domain and status.
     */
    @Enumerated(EnumType.STRING)
	public SpecificationCode getSpecificationCode() {
		return specificationCode;
	}

	public void setSpecificationCode(SpecificationCode specificationCode) {
		this.specificationCode = specificationCode;
	}

    /**
     * GenderRestriction is stored by constant name too; null is allowed, since no column rule is
     * declared.
     */
    @Enumerated(EnumType.STRING)
	public GenderRestriction getGenderRestriction() {
		return genderRestriction;
	}

	public void setGenderRestriction(GenderRestriction genderRestriction) {
		this.genderRestriction = genderRestriction;
	}

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
            // Feature IDs follow the declaration order: 1 domain, 2 status, 3 to 5 NL, FR and EN
            // values, 6 specification code, 7 gender restriction. None of these is a reference, so
            // resolve and coreType change nothing here. For example, eGet(6, true, false) returns
            // getSpecificationCode().
            switch (featureID) {
            case 1:
                return getDomain();
            case 2:
                return getStatus();
            case 3:
                return getSpecificationValueNL();
            case 4:
                return getSpecificationValueFR();
            case 5:
                return getSpecificationValueEN();
            case 6:
                return getSpecificationCode();
            case 7:
                return getGenderRestriction();
        }
        // IDs outside 1 to 7 belong to LookupEntity and are passed on with every argument
        // unchanged.
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        // Each case casts to the exact feature type. A String passed for feature 1 is not parsed
        // into a Domain; it throws ClassCastException. Null passes every cast and clears the
        // field.
        switch (featureID) {
            case 1:
                setDomain((Domain)newValue);
                return;
            case 2:
                setStatus((Status)newValue);
                return;
            case 3:
                setSpecificationValueNL((String)newValue);
                return;
            case 4:
                setSpecificationValueFR((String)newValue);
                return;
            case 5:
                setSpecificationValueEN((String)newValue);
                return;
            case 6:
                setSpecificationCode((SpecificationCode)newValue);
                return;
            case 7:
                setGenderRestriction((GenderRestriction)newValue);
                return;
        }
        // Other IDs go to the superclass, which decides how to handle a feature it does not own.
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        // Every default is null, so eUnset(3) leaves specificationValueNL null, the same state as
        // a new instance.
        switch (featureID) {
            case 1:
                setDomain(DOMAIN_EDEFAULT);
                return;
            case 2:
                setStatus(STATUS_EDEFAULT);
                return;
            case 3:
                setSpecificationValueNL(SPECIFICATION_VALUE_NL_EDEFAULT);
                return;
            case 4:
                setSpecificationValueFR(SPECIFICATION_VALUE_FR_EDEFAULT);
                return;
            case 5:
                setSpecificationValueEN(SPECIFICATION_VALUE_EN_EDEFAULT);
                return;
            case 6:
                setSpecificationCode(SPECIFICATION_CODE_EDEFAULT);
                return;
            case 7:
                setGenderRestriction(GENDER_RESTRICTION_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        // With a null default, the first branch of each ternary always runs, so a feature counts
        // as set exactly when its field is non-null. The equals branch would only matter if a
        // default were changed to a non-null value, and eUnset would then restore that value
        // instead of null.
        switch (featureID) {
            case 1:
                return DOMAIN_EDEFAULT == null ? domain != null : !DOMAIN_EDEFAULT.equals(domain);
            case 2:
                return STATUS_EDEFAULT == null ? status != null : !STATUS_EDEFAULT.equals(status);
            case 3:
                return SPECIFICATION_VALUE_NL_EDEFAULT == null ? specificationValueNL != null : !SPECIFICATION_VALUE_NL_EDEFAULT.equals(specificationValueNL);
            case 4:
                return SPECIFICATION_VALUE_FR_EDEFAULT == null ? specificationValueFR != null : !SPECIFICATION_VALUE_FR_EDEFAULT.equals(specificationValueFR);
            case 5:
                return SPECIFICATION_VALUE_EN_EDEFAULT == null ? specificationValueEN != null : !SPECIFICATION_VALUE_EN_EDEFAULT.equals(specificationValueEN);
            case 6:
                return SPECIFICATION_CODE_EDEFAULT == null ? specificationCode != null : !SPECIFICATION_CODE_EDEFAULT.equals(specificationCode);
            case 7:
                return GENDER_RESTRICTION_EDEFAULT == null ? genderRestriction != null : !GENDER_RESTRICTION_EDEFAULT.equals(genderRestriction);
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        // A proxy prints only the superclass text, without the attribute list.
        if (eIsProxy()) return super.toString();

        // Enums print through their toString and null fields print as the word null. With only the
        // domain set, the output ends in ", status: null, ..." for every unset attribute.
        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (domain: ");
        result.append(domain);
        result.append(", status: ");
        result.append(status);
        result.append(", specificationValueNL: ");
        result.append(specificationValueNL);
        result.append(", specificationValueFR: ");
        result.append(specificationValueFR);
        result.append(", specificationValueEN: ");
        result.append(specificationValueEN);
        result.append(", specificationCode: ");
        result.append(specificationCode);
        result.append(", genderRestriction: ");
        result.append(genderRestriction);
        result.append(')');
        return result.toString();
    }

    @Override
    protected EClass eStaticClass() {
        // Returns this class's EClass from LookupPackage, which EMF uses to look up the features
        // behind the IDs handled above.
        return LookupPackage.eINSTANCE.getContactScreenPartMedical();
    }

}
