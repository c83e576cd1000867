/*
 * Holds one library document as a cacheable lookup entity. It keeps paired NL and FR texts for
 * source, title, summary, hyperlink and file location, one media type, and the set of
 * LibraryDocumentCode rows that point back at it. Each attribute can be reached two ways: through
 * plain getters and setters, and through EMF's numeric-feature methods eGet, eSet, eUnset and
 * eIsSet. Those methods send IDs 1 to 12 to the same accessors and pass any other ID on to
 * LookupEntity. Every field declared here starts at a null default, so a fresh instance reports
 * all of these attributes as unset.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.util.Collection;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "LibraryDocument")
@Cacheable
public class LibraryDocument extends LookupEntity {

    /**
     * The default value of the '{@link #getSourceNL() <em>Source NL</em>}' attribute.
     * @see #getSourceNL()
     */
    protected static final String SOURCE_NL_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getSourceNL() <em>Source NL</em>}' attribute.
     * @see #getSourceNL()
     */
    private String sourceNL = SOURCE_NL_EDEFAULT;

    /**
     * The default value of the '{@link #getSourceFR() <em>Source FR</em>}' attribute.
     * @see #getSourceFR()
     */
    protected static final String SOURCE_FR_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getSourceFR() <em>Source FR</em>}' attribute.
     * @see #getSourceFR()
     */
    private String sourceFR = SOURCE_FR_EDEFAULT;

    /**
     * The default value of the '{@link #getTitleNL() <em>Title NL</em>}' attribute.
     * @see #getTitleNL()
     */
    protected static final String TITLE_NL_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getTitleNL() <em>Title NL</em>}' attribute.
     * @see #getTitleNL()
     */
    private String titleNL = TITLE_NL_EDEFAULT;

    /**
     * The default value of the '{@link #getTitleFR() <em>Title FR</em>}' attribute.
     * @see #getTitleFR()
     */
    protected static final String TITLE_FR_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getTitleFR() <em>Title FR</em>}' attribute.
     * @see #getTitleFR()
     */
    private String titleFR = TITLE_FR_EDEFAULT;

    /**
     * The default value of the '{@link #getSummaryNL() <em>Summary NL</em>}' attribute.
     * @see #getSummaryNL()
     */
    protected static final String SUMMARY_NL_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getSummaryNL() <em>Summary NL</em>}' attribute.
     * @see #getSummaryNL()
     */
    private String summaryNL = SUMMARY_NL_EDEFAULT;

    /**
     * The default value of the '{@link #getSummaryFR() <em>Summary FR</em>}' attribute.
     * @see #getSummaryFR()
     */
    protected static final String SUMMARY_FR_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getSummaryFR() <em>Summary FR</em>}' attribute.
     * @see #getSummaryFR()
     */
    private String summaryFR = SUMMARY_FR_EDEFAULT;

    /**
     * The default value of the '{@link #getHyperlinkNL() <em>Hyperlink NL</em>}' attribute.
     * @see #getHyperlinkNL()
     */
    protected static final String HYPERLINK_NL_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getHyperlinkNL() <em>Hyperlink NL</em>}' attribute.
     * @see #getHyperlinkNL()
     */
    private String hyperlinkNL = HYPERLINK_NL_EDEFAULT;

    /**
     * The default value of the '{@link #getHyperlinkFR() <em>Hyperlink FR</em>}' attribute.
     * @see #getHyperlinkFR()
     */
    protected static final String HYPERLINK_FR_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getHyperlinkFR() <em>Hyperlink FR</em>}' attribute.
     * @see #getHyperlinkFR()
     */
    private String hyperlinkFR = HYPERLINK_FR_EDEFAULT;

    /**
     * The cached value of the '{@link #getCodes() <em>Codes</em>}' reference list.
     * @see #getCodes()
     */
    private Set<LibraryDocumentCode> codes;

    /**
     * The default value of the '{@link #getFileLocationNL() <em>File Location NL</em>}' attribute.
     * @see #getFileLocationNL()
     */
    protected static final String FILE_LOCATION_NL_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getFileLocationNL() <em>File Location NL</em>}' attribute.
     * @see #getFileLocationNL()
     */
    private String fileLocationNL = FILE_LOCATION_NL_EDEFAULT;

    /**
     * The default value of the '{@link #getFileLocationFR() <em>File Location FR</em>}' attribute.
     * @see #getFileLocationFR()
     */
    protected static final String FILE_LOCATION_FR_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getFileLocationFR() <em>File Location FR</em>}' attribute.
     * @see #getFileLocationFR()
     */
    private String fileLocationFR = FILE_LOCATION_FR_EDEFAULT;

    /**
     * The default value of the '{@link #getMediaType() <em>Media Type</em>}' attribute.
     * @see #getMediaType()
     */
    protected static final String MEDIA_TYPE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getMediaType() <em>Media Type</em>}' attribute.
     * @see #getMediaType()
     */
    private String mediaType = MEDIA_TYPE_EDEFAULT;

    /**
     * Source texts are optional: unlike the titles they carry no non-null column rule, and null is
     * also their EMF default.
     */
    public String getSourceNL() {
        return sourceNL;
    }

    public void setSourceNL(String newSourceNL) {
        sourceNL = newSourceNL;
    }

    public String getSourceFR() {
        return sourceFR;
    }

    public void setSourceFR(String newSourceFR) {
        sourceFR = newSourceFR;
    }

    /**
     * The mapping declares this column non-null while the field starts at null, so both titles
     * must be set before the entity is persisted or flushed.
     */
    @Column(nullable = false)
    public String getTitleNL() {
        return titleNL;
    }

    public void setTitleNL(String newTitleNL) {
        titleNL = newTitleNL;
    }

    /**
     * Same non-null rule as the NL title; the two titles are independent and neither is copied
     * from the other.
     */
    @Column(nullable = false)
    public String getTitleFR() {
        return titleFR;
    }

    public void setTitleFR(String newTitleFR) {
        titleFR = newTitleFR;
    }

    public String getSummaryNL() {
        return summaryNL;
    }

    public void setSummaryNL(String newSummaryNL) {
        summaryNL = newSummaryNL;
    }

    public String getSummaryFR() {
        return summaryFR;
    }

    public void setSummaryFR(String newSummaryFR) {
        summaryFR = newSummaryFR;
    }

    /**
     * Hyperlinks, like summaries, are plain nullable strings; nothing here checks their format.
     */
    public String getHyperlinkNL() {
        return hyperlinkNL;
    }

    public void setHyperlinkNL(String newHyperlinkNL) {
        hyperlinkNL = newHyperlinkNL;
    }

    public String getHyperlinkFR() {
        return hyperlinkFR;
    }

    public void setHyperlinkFR(String newHyperlinkFR) {
        hyperlinkFR = newHyperlinkFR;
    }

    /**
     * Inverse side of the relation: mappedBy names LibraryDocumentCode.libraryDocument, which owns
     * the librarydocument_fk join column. Adding a code to this set alone does not link it in the
     * database; the code's setLibraryDocument must point here. EAGER fetch loads all codes
     * whenever a document is loaded.
     */
    @OneToMany(fetch = FetchType.EAGER, mappedBy = "libraryDocument")
    public Set<LibraryDocumentCode> getCodes() {
        return codes;
    }

    /**
     * Replaces the set reference itself, whereas eSet with feature 9 clears and refills whatever
     * set getCodes currently returns, so code holding the old set sees different effects on the
     * two paths.
     */
    public void setCodes(Set<LibraryDocumentCode> newCodes) {
        codes = newCodes;
    }

    /**
     * File locations are kept per language beside the hyperlinks and are nullable, while mediaType
     * is one value shared by both languages.
     */
    public String getFileLocationNL() {
        return fileLocationNL;
    }

    public void setFileLocationNL(String newFileLocationNL) {
        fileLocationNL = newFileLocationNL;
    }

    public String getFileLocationFR() {
        return fileLocationFR;
    }

    public void setFileLocationFR(String newFileLocationFR) {
        fileLocationFR = newFileLocationFR;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String newMediaType) {
        mediaType = newMediaType;
    }

    /**
     * Maps EMF feature IDs to getters: 1 and 2 sources, 3 and 4 titles, 5 and 6 summaries, 7 and 8
     * hyperlinks, 9 codes, 10 and 11 file locations, 12 media type; the NL variant always takes
     * the lower ID of its pair. The resolve and coreType flags are ignored for these IDs and only
     * passed on to super for others. For example, eGet(4, true, false) returns getTitleFR().
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 1:
                return getSourceNL();
            case 2:
                return getSourceFR();
            case 3:
                return getTitleNL();
            case 4:
                return getTitleFR();
            case 5:
                return getSummaryNL();
            case 6:
                return getSummaryFR();
            case 7:
                return getHyperlinkNL();
            case 8:
                return getHyperlinkFR();
            case 9:
                return getCodes();
            case 10:
                return getFileLocationNL();
            case 11:
                return getFileLocationFR();
            case 12:
                return getMediaType();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * Inverse of eGet, using the same ID table; values are cast to the attribute type, so a value
     * of the wrong type for an ID throws ClassCastException. The suppressed warning covers the
     * unchecked cast of the codes collection.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                setSourceNL((String)newValue);
                return;
            case 2:
                setSourceFR((String)newValue);
                return;
            case 3:
                setTitleNL((String)newValue);
                return;
            case 4:
                setTitleFR((String)newValue);
                return;
            case 5:
                setSummaryNL((String)newValue);
                return;
            case 6:
                setSummaryFR((String)newValue);
                return;
            case 7:
                setHyperlinkNL((String)newValue);
                return;
            case 8:
                setHyperlinkFR((String)newValue);
                return;
            case 9:
                // Feature 9 keeps the existing set instance and copies the given collection into
                // it, so the field reference never changes. Clearing first makes the result hold
                // exactly the given elements: old {A, B} with new [B, C] leaves {B, C}, and new
                // [C, C] leaves {C}.
                if (newValue == getCodes()) return;
                getCodes().clear();
                getCodes().addAll((Collection<? extends LibraryDocumentCode>)newValue);
                return;
            case 10:
                setFileLocationNL((String)newValue);
                return;
            case 11:
                setFileLocationFR((String)newValue);
                return;
            case 12:
                setMediaType((String)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * Returns each attribute to its EDEFAULT constant through its setter, which for every string
     * here is null. Codes are emptied in place rather than set to null, so the set instance
     * survives.
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                setSourceNL(SOURCE_NL_EDEFAULT);
                return;
            case 2:
                setSourceFR(SOURCE_FR_EDEFAULT);
                return;
            case 3:
                setTitleNL(TITLE_NL_EDEFAULT);
                return;
            case 4:
                setTitleFR(TITLE_FR_EDEFAULT);
                return;
            case 5:
                setSummaryNL(SUMMARY_NL_EDEFAULT);
                return;
            case 6:
                setSummaryFR(SUMMARY_FR_EDEFAULT);
                return;
            case 7:
                setHyperlinkNL(HYPERLINK_NL_EDEFAULT);
                return;
            case 8:
                setHyperlinkFR(HYPERLINK_FR_EDEFAULT);
                return;
            case 9:
                getCodes().clear();
                return;
            case 10:
                setFileLocationNL(FILE_LOCATION_NL_EDEFAULT);
                return;
            case 11:
                setFileLocationFR(FILE_LOCATION_FR_EDEFAULT);
                return;
            case 12:
                setMediaType(MEDIA_TYPE_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * Reports whether a feature differs from its default. Every string default here is null, so
     * each check reduces to value != null and any non-null string counts as set, whatever its
     * content: titleNL "Guide" gives true, null gives false.
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 1:
                return SOURCE_NL_EDEFAULT == null ? sourceNL != null : !SOURCE_NL_EDEFAULT.equals(sourceNL);
            case 2:
                return SOURCE_FR_EDEFAULT == null ? sourceFR != null : !SOURCE_FR_EDEFAULT.equals(sourceFR);
            case 3:
                return TITLE_NL_EDEFAULT == null ? titleNL != null : !TITLE_NL_EDEFAULT.equals(titleNL);
            case 4:
                return TITLE_FR_EDEFAULT == null ? titleFR != null : !TITLE_FR_EDEFAULT.equals(titleFR);
            case 5:
                return SUMMARY_NL_EDEFAULT == null ? summaryNL != null : !SUMMARY_NL_EDEFAULT.equals(summaryNL);
            case 6:
                return SUMMARY_FR_EDEFAULT == null ? summaryFR != null : !SUMMARY_FR_EDEFAULT.equals(summaryFR);
            case 7:
                return HYPERLINK_NL_EDEFAULT == null ? hyperlinkNL != null : !HYPERLINK_NL_EDEFAULT.equals(hyperlinkNL);
            case 8:
                return HYPERLINK_FR_EDEFAULT == null ? hyperlinkFR != null : !HYPERLINK_FR_EDEFAULT.equals(hyperlinkFR);
            case 9:
                // Codes count as set only when the field is non-null and holds at least one
                // element, so null and an empty set both give false, matching the state eUnset
                // leaves.
                return codes != null && !codes.isEmpty();
            case 10:
                return FILE_LOCATION_NL_EDEFAULT == null ? fileLocationNL != null : !FILE_LOCATION_NL_EDEFAULT.equals(fileLocationNL);
            case 11:
                return FILE_LOCATION_FR_EDEFAULT == null ? fileLocationFR != null : !FILE_LOCATION_FR_EDEFAULT.equals(fileLocationFR);
            case 12:
                return MEDIA_TYPE_EDEFAULT == null ? mediaType != null : !MEDIA_TYPE_EDEFAULT.equals(mediaType);
        }
        return super.eIsSet(featureID);
    }

    /**
     * A proxy prints only the inherited form. Otherwise each string attribute is appended in
     * declaration order, with null printed as "null", and codes are left out, so printing does not
     * walk the eagerly fetched code set.
     */
    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (sourceNL: ");
        result.append(sourceNL);
        result.append(", sourceFR: ");
        result.append(sourceFR);
        result.append(", titleNL: ");
        result.append(titleNL);
        result.append(", titleFR: ");
        result.append(titleFR);
        result.append(", summaryNL: ");
        result.append(summaryNL);
        result.append(", summaryFR: ");
        result.append(summaryFR);
        result.append(", hyperlinkNL: ");
        result.append(hyperlinkNL);
        result.append(", hyperlinkFR: ");
        result.append(hyperlinkFR);
        result.append(", fileLocationNL: ");
        result.append(fileLocationNL);
        result.append(", fileLocationFR: ");
        result.append(fileLocationFR);
        result.append(", mediaType: ");
        result.append(mediaType);
        result.append(')');
        return result.toString();
    }

    /**
     * Supplies the EClass from the LookupPackage singleton; EMF's reflective calls use it to
     * interpret the feature IDs handled above.
     */
    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getLibraryDocument();
    }

}// LibraryDocument
