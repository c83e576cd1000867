/*
 * Holds the text of a contact screen part as a cached lookup row in Contact_Screen_PartText. The
 * row has a Dutch, French and English text and a PartTextType. The typed accessors own the state,
 * and the EMF reflective methods map feature IDs 1 to 4 onto them, passing other IDs to
 * LookupEntity. All defaults are null, so unsetting clears a field and a feature counts as set
 * whenever its field is non-null.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.contactscreen.PartTextType;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "Contact_Screen_PartText")
@Cacheable
public class ContactScreenPartText extends LookupEntity {

	/**
	 * The default value of the '{@link #getTextNL() <em>Text NL</em>}' attribute.
	 * @see #getTextNL()
	 */
	protected static final String TEXT_NL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTextNL() <em>Text NL</em>}' attribute.
	 * @see #getTextNL()
	 */
	private String textNL;

	/**
	 * The default value of the '{@link #getTextFR() <em>Text FR</em>}' attribute.
	 * @see #getTextFR()
	 */
	protected static final String TEXT_FR_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTextFR() <em>Text FR</em>}' attribute.
	 * @see #getTextFR()
	 */
	private String textFR;

	/**
	 * The default value of the '{@link #getTextEN() <em>Text EN</em>}' attribute.
	 * @see #getTextEN()
	 */
	protected static final String TEXT_EN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTextEN() <em>Text EN</em>}' attribute.
	 * @see #getTextEN()
	 */
	private String textEN;

	/**
	 * The default value of the '{@link #getType() <em>Type</em>}' attribute.
	 * @see #getType()
	 */
	protected static final PartTextType TYPE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getType() <em>Type</em>}' attribute.
	 * @see #getType()
	 */
	private PartTextType type;

	/**
	 * The three language texts have no column annotation, so each may be null independently of the
	 * others.
	 */
	public String getTextNL() {
		return textNL;
	}

	public void setTextNL(String textNL) {
		this.textNL = textNL;
	}

	public String getTextFR() {
		return textFR;
	}

	public void setTextFR(String textFR) {
		this.textFR = textFR;
	}

	public String getTextEN() {
		return textEN;
	}

	public void setTextEN(String textEN) {
		this.textEN = textEN;
	}

    /**
     * The type is stored by constant name. Renaming a PartTextType constant stops rows that still
     * hold the old name from mapping back to an enum value.
     */
    @Enumerated(EnumType.STRING)
	public PartTextType getType() {
		return type;
	}

	public void setType(PartTextType type) {
		this.type = type;
	}

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
            // IDs: 1 textNL, 2 textFR, 3 textEN, 4 type. eSet, eUnset and eIsSet use the same
            // numbering and must change together.
            switch (featureID) {
            case 1:
                return getTextNL();
            case 2:
                return getTextFR();
            case 3:
                return getTextEN();
            case 4:
                return getType();
        }
        // Other IDs are LookupEntity features and are answered by the superclass.
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                setTextNL((String)newValue);
                return;
            case 2:
                setTextFR((String)newValue);
                return;
            case 3:
                setTextEN((String)newValue);
                return;
            case 4:
                // A value of any other type throws ClassCastException, while null clears the type.
                setType((PartTextType)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        // Each case restores a null default, so any feature 1 to 4 ends up null.
        switch (featureID) {
            case 1:
                setTextNL(TEXT_NL_EDEFAULT);
                return;
            case 2:
                setTextFR(TEXT_FR_EDEFAULT);
                return;
            case 3:
                setTextEN(TEXT_EN_EDEFAULT);
                return;
            case 4:
                setType(TYPE_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 1:
                // Because every default is null, each case is simply a non-null test on its field,
                // for example textNL != null.
                return TEXT_NL_EDEFAULT == null ? textNL != null : !TEXT_NL_EDEFAULT.equals(textNL);
            case 2:
                return TEXT_FR_EDEFAULT == null ? textFR != null : !TEXT_FR_EDEFAULT.equals(textFR);
            case 3:
                return TEXT_EN_EDEFAULT == null ? textEN != null : !TEXT_EN_EDEFAULT.equals(textEN);
            case 4:
                return TYPE_EDEFAULT == null ? type != null : !TYPE_EDEFAULT.equals(type);
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        // A proxy prints only the superclass text.
        if (eIsProxy()) return super.toString();

        // Null fields print as the word null, so a part with only a type shows textNL, textFR and
        // textEN as null.
        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (textNL: ");
        result.append(textNL);
        result.append(", textFR: ");
        result.append(textFR);
        result.append(", textEN: ");
        result.append(textEN);
        result.append(", type: ");
        result.append(type);
        result.append(')');
        return result.toString();
    }

    @Override
    protected EClass eStaticClass() {
        // Returns this class's EClass from LookupPackage for EMF's reflective access.
        return LookupPackage.eINSTANCE.getContactScreenPartText();
    }

}
