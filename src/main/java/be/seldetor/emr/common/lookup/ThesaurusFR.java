/*
 * Maps a row of the Thesaurus_FR table as a cacheable JPA entity carrying an ibuiCode, a word and
 * a nullable deleted flag. Plain getters and setters hold the values, and the EMF reflective
 * methods map feature IDs 1 to 3 onto them while passing every other ID to LookupEntity.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name="Thesaurus_FR")
@Cacheable
public class ThesaurusFR extends LookupEntity {

    /**
     * The default value of the '{@link #getIbuiCode() <em>Ibui Code</em>}' attribute.
     * 
     * @see #getIbuiCode()
     */
    protected static final String IBUI_CODE_EDEFAULT = null;

    /**
     * The default value of the '{@link #getWord() <em>Word</em>}' attribute.
     * 
     * @see #getWord()
     */
    protected static final String WORD_EDEFAULT = null;

    /**
     * The default value of the '{@link #getDeleted() <em>Deleted</em>}' attribute.
     * 
     * @see #getDeleted()
     */
    protected static final Boolean DELETED_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getIbuiCode() <em>Ibui Code</em>}' attribute.
     * 
     * @see #getIbuiCode()
     */
    private String ibuiCode;

    /**
     * The cached value of the '{@link #getWord() <em>Word</em>}' attribute.
     *
     * @see #getWord()
     */
    private String word;

    /**
     * The cached value of the '{@link #getDeleted() <em>Deleted</em>}' attribute.
     *
     * @see #getDeleted()
     */
    private Boolean deleted;

    public String getIbuiCode() {
        return ibuiCode;
    }

    public void setIbuiCode(String ibuiCode) {
        this.ibuiCode = ibuiCode;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    /**
     * The flag is a Boolean, not a boolean, so deleted has three states: null (the default), true
     * and false.
     */
    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * IDs 1, 2 and 3 are ibuiCode, word and deleted. None of them is a reference, so resolve and
     * coreType have no effect for them.
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 1:
                return getIbuiCode();
            case 2:
                return getWord();
            case 3:
                return getDeleted();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * setDeleted receives the cast Boolean as it is, so passing null here restores the unset state
     * rather than storing false.
     */
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                setIbuiCode((String)newValue);
                return;
            case 2:
                setWord((String)newValue);
                return;
            case 3:
                setDeleted((Boolean)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * All three defaults are null, so every unset handled here ends with its field null.
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                setIbuiCode(IBUI_CODE_EDEFAULT);
                return;
            case 2:
                setWord(WORD_EDEFAULT);
                return;
            case 3:
                setDeleted(DELETED_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * Because DELETED_EDEFAULT is null, an explicit false still counts as set: setDeleted(false)
     * makes eIsSet(3) true, and only null makes it false.
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 1:
                return IBUI_CODE_EDEFAULT == null ? ibuiCode != null : !IBUI_CODE_EDEFAULT.equals(ibuiCode);
            case 2:
                return WORD_EDEFAULT == null ? word != null : !WORD_EDEFAULT.equals(word);
            case 3:
                return DELETED_EDEFAULT == null ? deleted != null : !DELETED_EDEFAULT.equals(deleted);
        }
        return super.eIsSet(featureID);
    }

    /**
     * Proxies print only the superclass text; otherwise text such as " (ibuiCode: null, word:
     * null, deleted: false)" is appended, with a null field printed as the word null.
     */
    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (ibuiCode: "); //$NON-NLS-1$
        result.append(ibuiCode);
        result.append(", word: "); //$NON-NLS-1$
        result.append(word);
        result.append(", deleted: "); //$NON-NLS-1$
        result.append(deleted);
        result.append(')');
        return result.toString();
    }

    /**
     * Returns this class's EClass from the LookupPackage singleton for EMF's reflective metadata.
     */
    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getThesaurusFR();
    }
}
