/*
 * Holds the nine string attributes of an added document, each in a JavaFX SimpleStringProperty
 * that the constructor creates once with an empty-string default and that is exposed through a
 * getter, a setter and a property accessor. JAXB reads the values through the XmlElement getters,
 * and Jackson writes the type name "AddedDocument" under "@type". Copying goes through map, from
 * another instance, or through clone, which delegates to cloneNested. Both copy values rather than
 * property objects, so listeners stay bound to their own instance. The visitor, link-ID and
 * change-detection hooks are present but do nothing here beyond the plain visit.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IAddedDocument;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name="AddedDocument")
@XmlType(name = "AddedDocument")
@JsonTypeName("AddedDocument")
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME, 
    include = JsonTypeInfo.As.PROPERTY,
    property = "@type")
public class FXAddedDocument
    implements IAddedDocument {

    /**
     * Null-safe: a null entity yields the literal text "null" instead of throwing.
     */
    public static String toFullString(final FXAddedDocument entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * Maximum number of entries that the collection form of toFullString renders before it appends
     * an ellipsis marker.
     */
    private static final long CUT_OFF = 31;

    public static String toFullString(
        final Collection<? extends FXAddedDocument> entities) {
        if ( entities != null ) {
            // The stream is lazy, so limit stops map after 31 elements and only those entries are
            // formatted; a null element is rendered as "null" through the single-entity overload.
            final List<String> fullStrings = entities.stream()
                .map(
                    e -> toFullString(e)
                )
                .limit(
                    CUT_OFF
                )
                .collect(
                    Collectors.toList()
                );
            // For example, 40 entities give 31 strings plus "...", which is 32 items; exactly 31
            // entities give no ellipsis.
            if ( entities.size() > CUT_OFF ) {
                fullStrings.add(
                    "..."
                );
            }
            // An empty collection yields "[]".
            return "["
                + String.join(
                    ", ",
                    fullStrings
                )
                + "]";
        } else {
            // A null collection is rendered as "null", matching the single-entity overload.
            return "null";
        }
    }

    private final SimpleStringProperty startDate;

    public FXAddedDocument() {
        super();
        // Each property records this object as its bean and the field name as its property name,
        // so listeners can identify the source. The "" default means a getter returns an empty
        // string, not null, until a setter stores something else, and a setter may still store
        // null.
        this.startDate = new SimpleStringProperty(
            this,
            "startDate",
            ""
        );
        this.chapterName = new SimpleStringProperty(
            this,
            "chapterName",
            ""
        );
        this.paragraphName = new SimpleStringProperty(
            this,
            "paragraphName",
            ""
        );
        this.verseSeq = new SimpleStringProperty(
            this,
            "verseSeq",
            ""
        );
        this.documentSeq = new SimpleStringProperty(
            this,
            "documentSeq",
            ""
        );
        this.name = new SimpleStringProperty(
            this,
            "name",
            ""
        );
        this.formTypeName = new SimpleStringProperty(
            this,
            "formTypeName",
            ""
        );
        this.appendixTypeName = new SimpleStringProperty(
            this,
            "appendixTypeName",
            ""
        );
        this.addressURL = new SimpleStringProperty(
            this,
            "addressURL",
            ""
        );
    }

    /**
     * Reads the current property value, so JAXB and callers always see the latest value set
     * through either the setter or the property.
     */
    @Override
    @XmlElement
    public String getStartDate() {
        return startDate.getValue();
    }

    public void setStartDate(
        final String startDate) {
        this.startDate.setValue(
            startDate
        );
    }

    /**
     * Returns the live property rather than a copy, so UI controls can bind to it and receive
     * changes made through setStartDate.
     */
    public SimpleStringProperty startDateProperty() {
        return startDate;
    }

    private final SimpleStringProperty chapterName;

    @Override
    @XmlElement
    public String getChapterName() {
        return chapterName.getValue();
    }

    public void setChapterName(
        final String chapterName) {
        this.chapterName.setValue(
            chapterName
        );
    }

    public SimpleStringProperty chapterNameProperty() {
        return chapterName;
    }

    private final SimpleStringProperty paragraphName;

    @Override
    @XmlElement
    public String getParagraphName() {
        return paragraphName.getValue();
    }

    public void setParagraphName(
        final String paragraphName) {
        this.paragraphName.setValue(
            paragraphName
        );
    }

    public SimpleStringProperty paragraphNameProperty() {
        return paragraphName;
    }

    private final SimpleStringProperty verseSeq;

    @Override
    @XmlElement
    public String getVerseSeq() {
        return verseSeq.getValue();
    }

    public void setVerseSeq(
        final String verseSeq) {
        this.verseSeq.setValue(
            verseSeq
        );
    }

    public SimpleStringProperty verseSeqProperty() {
        return verseSeq;
    }

    private final SimpleStringProperty documentSeq;

    @Override
    @XmlElement
    public String getDocumentSeq() {
        return documentSeq.getValue();
    }

    public void setDocumentSeq(
        final String documentSeq) {
        this.documentSeq.setValue(
            documentSeq
        );
    }

    public SimpleStringProperty documentSeqProperty() {
        return documentSeq;
    }

    private final SimpleStringProperty name;

    @Override
    @XmlElement
    public String getName() {
        return name.getValue();
    }

    public void setName(
        final String name) {
        this.name.setValue(
            name
        );
    }

    public SimpleStringProperty nameProperty() {
        return name;
    }

    private final SimpleStringProperty formTypeName;

    @Override
    @XmlElement
    public String getFormTypeName() {
        return formTypeName.getValue();
    }

    public void setFormTypeName(
        final String formTypeName) {
        this.formTypeName.setValue(
            formTypeName
        );
    }

    public SimpleStringProperty formTypeNameProperty() {
        return formTypeName;
    }

    private final SimpleStringProperty appendixTypeName;

    @Override
    @XmlElement
    public String getAppendixTypeName() {
        return appendixTypeName.getValue();
    }

    public void setAppendixTypeName(
        final String appendixTypeName) {
        this.appendixTypeName.setValue(
            appendixTypeName
        );
    }

    public SimpleStringProperty appendixTypeNameProperty() {
        return appendixTypeName;
    }

    private final SimpleStringProperty addressURL;

    @Override
    @XmlElement
    public String getAddressURL() {
        return addressURL.getValue();
    }

    public void setAddressURL(
        final String addressURL) {
        this.addressURL.setValue(
            addressURL
        );
    }

    public SimpleStringProperty addressURLProperty() {
        return addressURL;
    }

    /**
     * Accepts any Object but casts on every read, so a null argument throws NullPointerException
     * and a non-FXAddedDocument throws ClassCastException at the first copy. Each setter fires its
     * own change notification on this instance, so listeners may see a partly copied state while
     * the fields are assigned one by one.
     */
    public void map(
        final Object from) {
        // Mapping an object onto itself is rejected explicitly, even though copying each value
        // back onto itself would change nothing.
        if ( from == this ) {
            throw new IllegalArgumentException(
                "Cannot map from same object"
            );
        }
        setStartDate(
            ((FXAddedDocument)from).getStartDate()
        );
        setChapterName(
            ((FXAddedDocument)from).getChapterName()
        );
        setParagraphName(
            ((FXAddedDocument)from).getParagraphName()
        );
        setVerseSeq(
            ((FXAddedDocument)from).getVerseSeq()
        );
        setDocumentSeq(
            ((FXAddedDocument)from).getDocumentSeq()
        );
        setName(
            ((FXAddedDocument)from).getName()
        );
        setFormTypeName(
            ((FXAddedDocument)from).getFormTypeName()
        );
        setAppendixTypeName(
            ((FXAddedDocument)from).getAppendixTypeName()
        );
        setAddressURL(
            ((FXAddedDocument)from).getAddressURL()
        );
    }

    /**
     * Builds a fresh instance, so the clone gets its own property objects and shares no listeners
     * or bindings with this one; Object.clone is not used.
     */
    @Override
    public FXAddedDocument clone() {
        final FXAddedDocument clone = new FXAddedDocument();
        cloneNested(
            clone
        );
        return clone;
    }

    /**
     * Kept separate and protected so a subclass can first create its own instance type and then
     * reuse this value copy. The argument must be an FXAddedDocument, or the cast throws.
     */
    protected void cloneNested(
        final Object clone) {
        final FXAddedDocument typedClone = (FXAddedDocument)clone;
        typedClone.setStartDate(
            getStartDate()
        );
        typedClone.setChapterName(
            getChapterName()
        );
        typedClone.setParagraphName(
            getParagraphName()
        );
        typedClone.setVerseSeq(
            getVerseSeq()
        );
        typedClone.setDocumentSeq(
            getDocumentSeq()
        );
        typedClone.setName(
            getName()
        );
        typedClone.setFormTypeName(
            getFormTypeName()
        );
        typedClone.setAppendixTypeName(
            getAppendixTypeName()
        );
        typedClone.setAddressURL(
            getAddressURL()
        );
    }

    /**
     * Dispatches only to visitAddedDocument and does not descend into nested content.
     */
    @Override
    public <T> T accept(final Visitor<T> v) {
        return v.visitAddedDocument(
            this
        );
    }

    /**
     * A null result from the visitor stops the descent. Because acceptNestedInternal is empty
     * here, the result equals what accept returns.
     */
    @Override
    public <T> T acceptNested(final Visitor<T> v) {
        final T result = v.visitAddedDocument(
            this
        );
        if ( result != null ) {
            acceptNestedInternal(
                v
            );
        }
        return result;
    }

    /**
     * Extension point for visiting nested objects; this type has none.
     */
    protected <T> void acceptNestedInternal(
        final Visitor<T> v) {
        /* empty, no operation */
    }

    /**
     * No attribute here is a link, so there are no IDs to generate.
     */
    public void buildLinkIDs() {
        /* no links to create IDs */
    }

    /**
     * A null path stands for the root when the call is forwarded to the path-aware overload.
     */
    public void buildLinkIDs(
        final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(
            null,
            linkReplacementTuples
        );
    }

    protected void buildLinkIDs(
        final String path,
        final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        /* no links to create IDs */
    }

    /**
     * Starts from a null path and a fresh list. The overload returns that list untouched, so the
     * result is always an empty, modifiable list.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(
            null,
            new ArrayList<LinkReplacementTuple>()
        );
    }

    /**
     * Returns the caller's list so that nested calls can accumulate tuples into one list; nothing
     * is added for this type.
     */
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(
        final String path,
        final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    /**
     * A null argument throws NullPointerException from getClass, and a different runtime class,
     * including a subclass, throws IllegalArgumentException. For the same class the result is
     * always false, whatever the attribute values.
     */
    public boolean hasChanged(
        final Object object) {
        if ( !getClass().equals(
            object.getClass()
        ) ) {
            // The message uses toString, which shows only the class name, so attribute values
            // never appear in it.
            throw new IllegalArgumentException(
                "Cannot compare attributes between different types: "
                + this
                + ", "
                + object
            );
        }
        final boolean changed
            = false;
        return changed;
    }

    /**
     * Deliberately terse, omitting values; use toFullString to see the attributes.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName()
            + " []";
    }

    /**
     * Uses the runtime class name, so subclasses are labelled correctly, and a null attribute
     * prints as "null".
     */
    public String toFullString() {
        return getClass().getSimpleName()
            + " ["
            + "startDate=" + getStartDate()
            + ", "
            + "chapterName=" + getChapterName()
            + ", "
            + "paragraphName=" + getParagraphName()
            + ", "
            + "verseSeq=" + getVerseSeq()
            + ", "
            + "documentSeq=" + getDocumentSeq()
            + ", "
            + "name=" + getName()
            + ", "
            + "formTypeName=" + getFormTypeName()
            + ", "
            + "appendixTypeName=" + getAppendixTypeName()
            + ", "
            + "addressURL=" + getAddressURL()
            + "]";
    }


}
