/*
 * Persists a row of the Medication_Paragraph table holding a chapter, a paragraph, a Dutch and a
 * French description and an outdated flag. It also exposes the same five values through EMF's
 * reflective API. Plain getters and setters hold the state. eGet, eSet, eUnset and eIsSet map
 * feature IDs 1 to 5 onto those accessors and hand every other ID to LookupEntity. getDescription
 * picks one of the two descriptions by language. eStaticClass links each instance to the Paragraph
 * EClass registered in LookupPackage, which is where the reflective machinery finds its feature
 * metadata.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.Language;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Lob;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import org.eclipse.emf.ecore.EClass;

/**
 * Cacheable JPA entity that is also bound to XML under the element and type name Paragraph; its
 * column mappings sit on the getters rather than on the fields.
 */
@Entity
@Table(name = "Medication_Paragraph")
@Cacheable
@XmlRootElement(name = "Paragraph")
@XmlType(name = "Paragraph")
public class Paragraph extends LookupEntity {
    /**
     * The default value of the '{@link #getChapter() <em>Chapter</em>}' attribute.
     *
     * @see #getChapter()
     */
    protected static final String CHAPTER_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getChapter() <em>Chapter</em>}' attribute.
     *
     * @see #getChapter()
     */
    private String chapter;

    /**
     * The default value of the '{@link #getParagraph() <em>Paragraph</em>}' attribute.
     *
     * @see #getParagraph()
     */
    protected static final String PARAGRAPH_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getParagraph() <em>Paragraph</em>}' attribute.
     *
     * @see #getParagraph()
     */
    private String paragraph;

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
    private String descriptionNL;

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
    private String descriptionFR;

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
    private boolean outdated;

    /**
     * Returns the value of the '<em><b>Chapter</b></em>' attribute.
     *
     * @return the value of the '<em>Chapter</em>' attribute.
     */
    @Column
    public String getChapter() {
        return chapter;
    }

    /**
     * Sets the value of the '{@link Paragraph#getChapter() <em>Chapter</em>}' attribute.
     *
     * @param value the new value of the '<em>Chapter</em>' attribute.
     */
    public void setChapter(final String value) {
        chapter = value;
    }

    /**
     * Returns the value of the '<em><b>Paragraph</b></em>' attribute.
     *
     * @return the value of the '<em>Paragraph</em>' attribute.
     */
    @Column
    public String getParagraph() {
        return paragraph;
    }

    /**
     * Sets the value of the '{@link Paragraph#getParagraph() <em>Paragraph</em>}' attribute.
     *
     * @param value the new value of the '<em>Paragraph</em>' attribute.
     */
    public void setParagraph(final String value) {
        paragraph = value;
    }

    /**
     * Returns the value of the '<em><b>Description NL</b></em>' attribute.
     *
     * @return the value of the '<em>Description NL</em>' attribute.
     */
    @Column
    @Lob
    public String getDescriptionNL() {
        return descriptionNL;
    }

    /**
     * Sets the value of the '{@link Paragraph#getDescriptionNL() <em>Description NL</em>}' attribute.
     *
     * @param value the new value of the '<em>Description NL</em>' attribute.
     */
    public void setDescriptionNL(final String value) {
        descriptionNL = value;
    }

    /**
     * Returns the value of the '<em><b>Description FR</b></em>' attribute.
     *
     * @return the value of the '<em>Description FR</em>' attribute.
     */
    @Column
    @Lob
    public String getDescriptionFR() {
        return descriptionFR;
    }

    /**
     * Sets the value of the '{@link Paragraph#getDescriptionFR() <em>Description FR</em>}' attribute.
     *
     * @param value the new value of the '<em>Description FR</em>' attribute.
     */
    public void setDescriptionFR(final String value) {
        descriptionFR = value;
    }

    @Transient
    public String getDescription(final Language language) {
        if (language == Language.FR) {
            return getDescriptionFR();
        }
        return getDescriptionNL();
    }

    /**
     * Returns the value of the '<em><b>Outdated</b></em>' attribute.
     *
     * @return the value of the '<em>Outdated</em>' attribute.
     */
    public boolean isOutdated() {
        return outdated;
    }

    /**
     * Sets the value of the '{@link Paragraph#isOutdated() <em>Outdated</em>}' attribute.
     *
     * @param value the new value of the '<em>Outdated</em>' attribute.
     */
    public void setOutdated(final boolean value) {
        outdated = value;
    }

    /**
     * Reflective read where feature 1 is chapter, 2 paragraph, 3 descriptionNL, 4 descriptionFR
     * and 5 outdated; resolve and coreType are ignored for these and only forwarded to the
     * superclass for IDs not listed.
     */
    @Override
    public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
        switch (featureID) {
            case 1:
                return getChapter();
            case 2:
                return getParagraph();
            case 3:
                return getDescriptionNL();
            case 4:
                return getDescriptionFR();
            case 5:
                // The primitive is autoboxed, so callers receive a Boolean.
                return isOutdated();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * Reflective write with the same ID numbering as eGet; the return after each setter means the
     * superclass only sees IDs this class does not own, and the unchecked casts throw
     * ClassCastException for a value of the wrong type.
     */
    @Override
    public void eSet(final int featureID, final Object newValue) {
        switch (featureID) {
            case 1:
                setChapter((String) newValue);
                return;
            case 2:
                setParagraph((String) newValue);
                return;
            case 3:
                setDescriptionNL((String) newValue);
                return;
            case 4:
                setDescriptionFR((String) newValue);
                return;
            case 5:
                // The Boolean is unboxed on its way into setOutdated, so newValue must be a
                // non-null Boolean here or a NullPointerException follows.
                setOutdated((Boolean) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * Puts a feature back to its declared default: null for the four strings and false for
     * outdated, so after eUnset(5) isOutdated() returns false.
     */
    @Override
    public void eUnset(final int featureID) {
        switch (featureID) {
            case 1:
                setChapter(CHAPTER_EDEFAULT);
                return;
            case 2:
                setParagraph(PARAGRAPH_EDEFAULT);
                return;
            case 3:
                setDescriptionNL(DESCRIPTION_NL_EDEFAULT);
                return;
            case 4:
                setDescriptionFR(DESCRIPTION_FR_EDEFAULT);
                return;
            case 5:
                setOutdated(OUTDATED_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * Reports whether a feature differs from its default; because every string default is null,
     * each ternary reduces to a non-null test, e.g. a chapter of "3" counts as set and a null
     * chapter does not.
     */
    @Override
    public boolean eIsSet(final int featureID) {
        switch (featureID) {
            case 1:
                return CHAPTER_EDEFAULT == null ? chapter != null : !CHAPTER_EDEFAULT.equals(chapter);
            case 2:
                return PARAGRAPH_EDEFAULT == null ? paragraph != null : !PARAGRAPH_EDEFAULT.equals(paragraph);
            case 3:
                return DESCRIPTION_NL_EDEFAULT == null ? descriptionNL != null : !DESCRIPTION_NL_EDEFAULT.equals(descriptionNL);
            case 4:
                return DESCRIPTION_FR_EDEFAULT == null ? descriptionFR != null : !DESCRIPTION_FR_EDEFAULT.equals(descriptionFR);
            case 5:
                // A primitive cannot record whether it was ever assigned, so outdated explicitly
                // set to false reports as unset, exactly like a fresh instance.
                return outdated != OUTDATED_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        // A proxy gets only the inherited text, without this class's field values.
        if (eIsProxy()) {
            return super.toString();
        }

        // Field values are appended in parentheses after the inherited text, e.g. a new instance
        // ends with "(chapter: null, paragraph: null, descriptionNL: null, descriptionFR: null,
        // outdated: false)".
        final StringBuilder result = new StringBuilder(super.toString());
        result.append(" (chapter: ");
        result.append(chapter);
        result.append(", paragraph: ");
        result.append(paragraph);
        result.append(", descriptionNL: ");
        result.append(descriptionNL);
        result.append(", descriptionFR: ");
        result.append(descriptionFR);
        result.append(", outdated: ");
        result.append(outdated);
        result.append(')');
        return result.toString();
    }

    /**
     * Returns the Paragraph metaclass from the LookupPackage singleton; EMF resolves this object's
     * feature metadata through it.
     */
    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getParagraph();
    }

}
