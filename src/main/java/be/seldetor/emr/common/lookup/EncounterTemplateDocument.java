/*
 * Holds a persisted, cacheable document entry of an EncounterTemplate. Each entry has a template
 * type plus Dutch and French document and description strings. The getDocument and
 * getDocumentDescription helpers return the French value for Language.FR and the Dutch value for
 * any other language, including null. The setters store values as given, except setType, which
 * replaces null with TEMPLATE. The eGet, eSet, eUnset and eIsSet methods map feature IDs 1 to 6
 * onto the same accessors, with the reference at 1, and pass any other ID to LookupEntity.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.EncounterTemplateType;
import be.seldetor.emr.common.enums.Language;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import org.eclipse.emf.ecore.EClass;

/**
 * Represents a document associated with an {@link EncounterTemplate}
 */
@Entity
@Table(name = "EncounterTemplateDocument")
@Cacheable
public class EncounterTemplateDocument extends LookupEntity {

    /**
     * Reference to the owning template, mapped through its getter to the encounterTemplate_fk join
     * column.
     */
    private EncounterTemplate encounterTemplate;

    /**
     * Returns the value of the '<em><b>Encounter Template</b></em>' reference.
     *
     * @return the value of the '<em>Encounter Template</em>' reference.
     * @see #setEncounterTemplate(EncounterTemplate)
     */
    @ManyToOne
    @JoinColumn(name = "encounterTemplate_fk")
    public EncounterTemplate getEncounterTemplate() {
        return encounterTemplate;
    }

    /**
     * Sets the value of the '{@link be.seldetor.emr.common.lookup.EncounterTemplateDocument#getEncounterTemplate <em>Encounter Template</em>}' reference.
     *
     * @param newEncounterTemplate
     *            the new value of the '<em>Encounter Template</em>' reference.
     * @see #getEncounterTemplate()
     */
    public void setEncounterTemplate(EncounterTemplate newEncounterTemplate) {
        encounterTemplate = newEncounterTemplate;
    }

    /**
     * Default type of this EncounterTemplateDocument
     */
    protected static final EncounterTemplateType TYPE_EDEFAULT = EncounterTemplateType.TEMPLATE;

    /**
     * Initialized from TYPE_EDEFAULT, so a new instance holds TEMPLATE; setType itself never
     * stores null.
     */
    private EncounterTemplateType type = TYPE_EDEFAULT;

    /**
     * Returns the value of the '<em><b>Type</b></em>' attribute. The default value is <code>"TEMPLATE"</code>. The literals are from the enumeration {@link be.seldetor.emr.common.enums.EncounterTemplateType}.
     * 
     * @return the value of the '<em>Type</em>' attribute.
     * @see be.seldetor.emr.common.enums.EncounterTemplateType
     * @see #setType(EncounterTemplateType)
     */
    @Column(nullable = false)
    @Enumerated(EnumType.STRING)
    public EncounterTemplateType getType() {
        return type;
    }

    /**
     * Sets the value of the '{@link be.seldetor.emr.common.lookup.EncounterTemplateDocument#getType <em>Type</em>}' attribute. A <code>null</code> value sets the default type.
     * 
     * @param newType
     *            the new value of the '<em>Type</em>' attribute.
     * @see be.seldetor.emr.common.enums.EncounterTemplateType
     * @see #getType()
     */
    public void setType(final EncounterTemplateType newType) {
        // Null falls back to TEMPLATE; for example, setType(null) followed by getType() returns
        // TEMPLATE. Any value written through this setter therefore fits the non-null column.
        type = newType == null ? TYPE_EDEFAULT : newType;
    }

    /**
     * Default dutch document of this EncounterTemplateDocument
     */
    protected static final String DOCUMENT_NL_EDEFAULT = null;

    /**
     * Initialized from DOCUMENT_NL_EDEFAULT, so a new instance and one after eUnset(3) hold the
     * same value, which eIsSet(3) reports as not set.
     */
    private String documentNl = DOCUMENT_NL_EDEFAULT;

    /**
     * Returns the value of the '<em><b>Document Nl</b></em>' attribute.
     * 
     * @return the value of the '<em>Document Nl</em>' attribute.
     * @see #setDocumentNl(String)
     */
    @Column(nullable = false)
    public String getDocumentNl() {
        return documentNl;
    }

    /**
     * Sets the value of the '{@link be.seldetor.emr.common.lookup.EncounterTemplateDocument#getDocumentNl <em>Document Nl</em>}' attribute.
     * 
     * @param newDocumentNl
     *            the new value of the '<em>Document Nl</em>' attribute.
     * @see #getDocumentNl()
     */
    public void setDocumentNl(final String newDocumentNl) {
        documentNl = newDocumentNl;
    }

    /**
     * Default french document of this EncounterTemplateDocument
     */
    protected static final String DOCUMENT_FR_EDEFAULT = null;

    /**
     * Initialized from DOCUMENT_FR_EDEFAULT, so a new instance and one after eUnset(4) agree, and
     * eIsSet(4) reports both as not set.
     */
    private String documentFr = DOCUMENT_FR_EDEFAULT;

    /**
     * Returns the value of the '<em><b>Document Fr</b></em>' attribute.
     * 
     * @return the value of the '<em>Document Fr</em>' attribute.
     * @see #setDocumentFr(String)
     */
    @Column(nullable = false)
    public String getDocumentFr() {
        return documentFr;
    }

    /**
     * Sets the value of the '{@link be.seldetor.emr.common.lookup.EncounterTemplateDocument#getDocumentFr <em>Document Fr</em>}' attribute.
     * 
     * @param newDocumentFr
     *            the new value of the '<em>Document Fr</em>' attribute.
     * @see #getDocumentFr()
     */
    public void setDocumentFr(final String newDocumentFr) {
        documentFr = newDocumentFr;
    }

    /**
     * Default dutch description of this EncounterTemplateDocument
     */
    protected static final String DESCRIPTION_NL_EDEFAULT = null;

    /**
     * Dutch description for this document.
     */
    protected String descriptionNl = DESCRIPTION_NL_EDEFAULT;

    /**
     * getDocumentDescription reads this for every language except FR.
     */
    public String getDescriptionNl() {
        return descriptionNl;
    }

    public void setDescriptionNl(String newDescriptionNl) {
        descriptionNl = newDescriptionNl;
    }

    /**
     * Default french description of this EncounterTemplateDocument
     */
    protected static final String DESCRIPTION_FR_EDEFAULT = null;

    /**
     * French description for this document.
     */
    protected String descriptionFr = DESCRIPTION_FR_EDEFAULT;

    /**
     * getDocumentDescription reads this only for Language.FR.
     */
    public String getDescriptionFr() {
        return descriptionFr;
    }

    public void setDescriptionFr(String newDescriptionFr) {
        descriptionFr = newDescriptionFr;
    }

    @Transient
    public String getDocumentDescription(final Language language) {
        if (language == Language.FR) {
            return getDescriptionFr();
        } else {
            return getDescriptionNl();
        }
    }

    /**
     * Returns the '<em><b>Document</b></em>' for the given language: the french one for {@link Language#FR}, the dutch one otherwise.
     * 
     * @return the value of the '<em>Document</em>' attribute.
     */
    @Transient
    public String getDocument(final Language language) {
        // Applies the same FR-or-Dutch rule as getDocumentDescription to the document strings, so
        // any language without its own branch gets documentNl.
        if (language == Language.FR) {
            return getDocumentFr();
        } else {
            return getDocumentNl();
        }
    }

    /**
     * Reads the field directly. eGet calls this method when resolve is false, and it yields the
     * same object as getEncounterTemplate.
     */
    public EncounterTemplate basicGetEncounterTemplate() {
        return encounterTemplate;
    }

    /**
     * Feature numbering differs from EncounterTemplateClinicalNote: here the reference is 1 and
     * the type is 2. All four switch methods in this class must keep these numbers in step.
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 1:
                if (resolve)
                    return getEncounterTemplate();
                return basicGetEncounterTemplate();
            case 2:
                return getType();
            case 3:
                return getDocumentNl();
            case 4:
                return getDocumentFr();
            case 5:
                return getDescriptionNl();
            case 6:
                return getDescriptionFr();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * Works through the setters, so eSet(2, null) stores TEMPLATE rather than null. The other
     * casts let null through and throw ClassCastException for a value of the wrong type.
     */
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                setEncounterTemplate((EncounterTemplate) newValue);
                return;
            case 2:
                setType((EncounterTemplateType) newValue);
                return;
            case 3:
                setDocumentNl((String) newValue);
                return;
            case 4:
                setDocumentFr((String) newValue);
                return;
            case 5:
                setDescriptionNl((String) newValue);
                return;
            case 6:
                setDescriptionFr((String) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * eUnset(2) calls setType(TYPE_EDEFAULT), which gives the same result as eSet(2, null). The
     * strings and the reference go back to null.
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                setEncounterTemplate((EncounterTemplate) null);
                return;
            case 2:
                setType(TYPE_EDEFAULT);
                return;
            case 3:
                setDocumentNl(DOCUMENT_NL_EDEFAULT);
                return;
            case 4:
                setDocumentFr(DOCUMENT_FR_EDEFAULT);
                return;
            case 5:
                setDescriptionNl(DESCRIPTION_NL_EDEFAULT);
                return;
            case 6:
                setDescriptionFr(DESCRIPTION_FR_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 1:
                return encounterTemplate != null;
            case 2:
                // The type counts as set only when it is not TEMPLATE, so after setType(null) this
                // returns false. A new instance starts at TEMPLATE and so counts as not set.
                return type != TYPE_EDEFAULT;
            case 3:
                // All four string defaults are null, so these checks reduce to field != null.
                return DOCUMENT_NL_EDEFAULT == null ? documentNl != null : !DOCUMENT_NL_EDEFAULT.equals(documentNl);
            case 4:
                return DOCUMENT_FR_EDEFAULT == null ? documentFr != null : !DOCUMENT_FR_EDEFAULT.equals(documentFr);
            case 5:
                return DESCRIPTION_NL_EDEFAULT == null ? descriptionNl != null : !DESCRIPTION_NL_EDEFAULT.equals(descriptionNl);
            case 6:
                return DESCRIPTION_FR_EDEFAULT == null ? descriptionFr != null : !DESCRIPTION_FR_EDEFAULT.equals(descriptionFr);
        }
        return super.eIsSet(featureID);
    }

    /**
     * A proxy returns only the inherited text. Otherwise type and the four strings follow in
     * parentheses, with nulls printed as null and the template reference left out.
     */
    @Override
    public String toString() {
        if (eIsProxy())
            return super.toString();

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (type: ");
        result.append(type);
        result.append(", documentNl: ");
        result.append(documentNl);
        result.append(", documentFr: ");
        result.append(documentFr);
        result.append(", descriptionNl: ");
        result.append(descriptionNl);
        result.append(", descriptionFr: ");
        result.append(descriptionFr);
        result.append(')');
        return result.toString();
    }

    /**
     * Supplies this type's EClass from the LookupPackage singleton.
     */
    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getEncounterTemplateDocument();
    }

} // end of class definition for EncounterTemplateDocument
