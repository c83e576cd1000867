/*
 * Holds one code row attached to a LibraryDocument: an icpc2Code that the mapping requires, an
 * ibuiCode, and the foreign key that links the row to its document. Plain accessors and EMF
 * feature IDs 1 to 3 reach the same fields, and other IDs go on to LookupEntity.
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
@Table(name = "LibraryDocumentCode")
@Cacheable
public class LibraryDocumentCode extends LookupEntity {

    /**
     * The default value of the '{@link #getIcpc2Code() <em>Icpc2 Code</em>}' attribute.
     * @see #getIcpc2Code()
     */
    protected static final String ICPC2_CODE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getIcpc2Code() <em>Icpc2 Code</em>}' attribute.
     * @see #getIcpc2Code()
     */
    private String icpc2Code = ICPC2_CODE_EDEFAULT;

    @Column(nullable = false)
    public String getIcpc2Code() {
        return icpc2Code;
    }

    public void setIcpc2Code(String newIcpc2Code) {
        icpc2Code = newIcpc2Code;
    }

    /**
     * Owning side of the document relation; LibraryDocument.codes only mirrors it, so this field
     * decides what link is stored.
     */
    private LibraryDocument libraryDocument;

    /**
     * The default value of the '{@link #getIbuiCode() <em>Ibui Code</em>}' attribute.
     * @see #getIbuiCode()
     */
    protected static final String IBUI_CODE_EDEFAULT = "";

    /**
     * The cached value of the '{@link #getIbuiCode() <em>Ibui Code</em>}' attribute.
     * @see #getIbuiCode()
     */
    protected String ibuiCode = IBUI_CODE_EDEFAULT;

    /**
     * Many codes may share one document, and the link is kept in the librarydocument_fk column.
     * setLibraryDocument does not add this code to the document's codes set, so a set already in
     * memory stays unchanged until it is updated or reloaded.
     */
    @ManyToOne
    @JoinColumn(name = "librarydocument_fk")
    public LibraryDocument getLibraryDocument() {
        return libraryDocument;
    }

    public void setLibraryDocument(LibraryDocument newLibraryDocument) {
        libraryDocument = newLibraryDocument;
    }

    public String getIbuiCode() {
        return ibuiCode;
    }

    public void setIbuiCode(String newIbuiCode) {
        ibuiCode = newIbuiCode;
    }

    /**
     * Returns the same field as getLibraryDocument; eGet calls it when resolve is false.
     */
    public LibraryDocument basicGetLibraryDocument() {
        return libraryDocument;
    }

    /**
     * Feature 2 picks between the two document getters by the resolve flag, though both yield the
     * same field here.
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 1:
                return getIcpc2Code();
            case 2:
                if (resolve) return getLibraryDocument();
                return basicGetLibraryDocument();
            case 3:
                return getIbuiCode();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                setIcpc2Code((String)newValue);
                return;
            case 2:
                setLibraryDocument((LibraryDocument)newValue);
                return;
            case 3:
                setIbuiCode((String)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * Unsetting feature 2 detaches the code from its document by setting the reference to null.
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                setIcpc2Code(ICPC2_CODE_EDEFAULT);
                return;
            case 2:
                setLibraryDocument((LibraryDocument)null);
                return;
            case 3:
                setIbuiCode(IBUI_CODE_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * icpc2Code counts as set when it is non-null. ibuiCode starts at a non-null default, so it
     * counts as set whenever it differs from IBUI_CODE_EDEFAULT, including when it is null.
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 1:
                return ICPC2_CODE_EDEFAULT == null ? icpc2Code != null : !ICPC2_CODE_EDEFAULT.equals(icpc2Code);
            case 2:
                return libraryDocument != null;
            case 3:
                return IBUI_CODE_EDEFAULT == null ? ibuiCode != null : !IBUI_CODE_EDEFAULT.equals(ibuiCode);
        }
        return super.eIsSet(featureID);
    }

    /**
     * Prints both code values but not the linked document.
     */
    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (icpc2Code: ");
        result.append(icpc2Code);
        result.append(", ibuiCode: ");
        result.append(ibuiCode);
        result.append(')');
        return result.toString();
    }

    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getLibraryDocumentCode();
    }

} // LibraryDocumentCode
