package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "Thesaurus_ICPC2Chapter")
@Cacheable
public class ICPC2Chapter extends LookupEntity {

    protected static final char ICPC2_CHAPTER_EDEFAULT = '\u0000';

    private char icpc2Chapter;

    protected static final String DESCRIPTION_NL_EDEFAULT = null;

    private String descriptionNL;

    protected static final String DESCRIPTION_FR_EDEFAULT = null;

    private String descriptionFR;

    public char getIcpc2Chapter() {
        return icpc2Chapter;
    }

    public void setIcpc2Chapter(char icpc2Chapter) {
        this.icpc2Chapter = icpc2Chapter;
    }

    public String getDescriptionNL() {
        return descriptionNL;
    }

    public void setDescriptionNL(String descriptionNL) {
        this.descriptionNL = descriptionNL;
    }

    public String getDescriptionFR() {
        return descriptionFR;
    }

    public void setDescriptionFR(String descriptionFR) {
        this.descriptionFR = descriptionFR;
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 1:
                return getIcpc2Chapter();
            case 2:
                return getDescriptionNL();
            case 3:
                return getDescriptionFR();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                setIcpc2Chapter((Character)newValue);
                return;
            case 2:
                setDescriptionNL((String)newValue);
                return;
            case 3:
                setDescriptionFR((String)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                setIcpc2Chapter(ICPC2_CHAPTER_EDEFAULT);
                return;
            case 2:
                setDescriptionNL(DESCRIPTION_NL_EDEFAULT);
                return;
            case 3:
                setDescriptionFR(DESCRIPTION_FR_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 1:
                return icpc2Chapter != ICPC2_CHAPTER_EDEFAULT;
            case 2:
                return DESCRIPTION_NL_EDEFAULT == null ? descriptionNL != null : !DESCRIPTION_NL_EDEFAULT.equals(descriptionNL);
            case 3:
                return DESCRIPTION_FR_EDEFAULT == null ? descriptionFR != null : !DESCRIPTION_FR_EDEFAULT.equals(descriptionFR);
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (icpc2Chapter: ");
        result.append(icpc2Chapter);
        result.append(", descriptionNL: ");
        result.append(descriptionNL);
        result.append(", descriptionFR: ");
        result.append(descriptionFR);
        result.append(')');
        return result.toString();
    }

    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getICPC2Chapter();
    }

}
