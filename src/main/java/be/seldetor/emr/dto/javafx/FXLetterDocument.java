/*
 * Stores one document attached to a letter as a JPA entity that JavaFX can also bind to, with XML
 * and JSON mapping declared on the getters. Each field lives in a property created in the
 * constructor: getters read the property value and setters write it, so UI bindings and
 * persistence share one state. map, cloneNested and hasChanged each call the parent class first
 * and then walk the same field list, so a new field has to be added to all three. Binary content
 * is not a mapped column and carries the Filestore annotation instead, and the owning letter is
 * fetched lazily.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.common.annotations.Filestore;
import be.seldetor.emr.common.enums.medical.LetterDocumentType;
import be.seldetor.emr.dto.ILetterDocument;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Arrays;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * Document belonging to a letter.
 *
 * @see ILetterDocument
 * @see FXRevisionableEntity
 */
@Entity
@Table(name = "LetterDocument")
@XmlRootElement(name = "LetterDocument")
@XmlType(name = "LetterDocument")
@JsonTypeName("LetterDocument")
@NamedQueries({
        // findById and findByIds match the primary id; findByLocalIds matches localId, which this
        // class does not declare, so it comes from a superclass.
        @NamedQuery(name = "FXLetterDocument.findById", query = "select distinct e from FXLetterDocument e where e.id = :id"),
        @NamedQuery(name = "FXLetterDocument.findByIds", query = "select distinct e from FXLetterDocument e where e.id in (:ids)"),
        @NamedQuery(name = "FXLetterDocument.findByLocalIds", query = "select distinct e from FXLetterDocument e where e.localId in (:localIds)")
})
public class FXLetterDocument extends FXRevisionableEntity implements ILetterDocument {

    // Back reference to the owning letter, mapped as a lazy, non-optional many-to-one on
    // getLetter.
    private final SimpleObjectProperty<FXLetter> letter;
    private final SimpleObjectProperty<LetterDocumentType> type;
    private final SimpleStringProperty title;
    private final SimpleStringProperty textContent;
    private final SimpleStringProperty mediaType;
    // Changing the array's bytes in place does not go through setValue, so listeners on this
    // property are not told.
    private final SimpleObjectProperty<byte[]> binaryContent;
    private final SimpleStringProperty charset;
    private final SimpleStringProperty filteredTextContent;
    private final SimpleBooleanProperty readOnly;
    private final SimpleStringProperty functionalType;
    private final SimpleStringProperty attachmentId;

    // Every string property starts as an empty string, while letter, type and binaryContent start
    // null and readOnly starts false, so a fresh document returns "" rather than null from the
    // string getters.
    public FXLetterDocument() {
        this.letter = new SimpleObjectProperty<FXLetter>(this, "letter");
        this.type = new SimpleObjectProperty<LetterDocumentType>(this, "type");
        this.title = new SimpleStringProperty(this, "title", "");
        this.textContent = new SimpleStringProperty(this, "textContent", "");
        this.mediaType = new SimpleStringProperty(this, "mediaType", "");
        this.binaryContent = new SimpleObjectProperty<byte[]>(this, "binaryContent");
        this.charset = new SimpleStringProperty(this, "charset", "");
        this.filteredTextContent = new SimpleStringProperty(this, "filteredTextContent", "");
        this.readOnly = new SimpleBooleanProperty(this, "readOnly");
        this.functionalType = new SimpleStringProperty(this, "functionalType", "");
        this.attachmentId = new SimpleStringProperty(this, "attachmentId", "");
    }

    // The column is not nullable, so a type must be set before the entity is persisted.
    @Override
    @Column(nullable = false)
    @XmlElement
    public LetterDocumentType getType() {
        return type.getValue();
    }

    public void setType(LetterDocumentType type) {
        this.type.setValue(type);
    }

    public SimpleObjectProperty<LetterDocumentType> typeProperty() {
        return type;
    }

    // The 255-character limit is checked only when validation runs with the ViewGroup group.
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getTitle() {
        return title.getValue();
    }

    public void setTitle(String title) {
        this.title.setValue(title);
    }

    public SimpleStringProperty titleProperty() {
        return title;
    }

    // Marked as a Lob so it can hold long text, unlike the 255-limited string columns.
    @Override
    @Lob
    @Column
    @XmlElement
    public String getTextContent() {
        return textContent.getValue();
    }

    public void setTextContent(String textContent) {
        this.textContent.setValue(textContent);
    }

    public SimpleStringProperty textContentProperty() {
        return textContent;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getMediaType() {
        return mediaType.getValue();
    }

    public void setMediaType(String mediaType) {
        this.mediaType.setValue(mediaType);
    }

    public SimpleStringProperty mediaTypeProperty() {
        return mediaType;
    }

    // Transient keeps it out of the table columns, but it is still written as an XML element.
    @Override
    @Transient
    @Filestore
    @XmlElement
    public byte[] getBinaryContent() {
        return binaryContent.getValue();
    }

    public void setBinaryContent(byte[] binaryContent) {
        this.binaryContent.setValue(binaryContent);
    }

    public SimpleObjectProperty<byte[]> binaryContentProperty() {
        return binaryContent;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getCharset() {
        return charset.getValue();
    }

    public void setCharset(String charset) {
        this.charset.setValue(charset);
    }

    public SimpleStringProperty charsetProperty() {
        return charset;
    }

    @Override
    @Lob
    @Column
    @XmlElement
    public String getFilteredTextContent() {
        return filteredTextContent.getValue();
    }

    public void setFilteredTextContent(String filteredTextContent) {
        this.filteredTextContent.setValue(filteredTextContent);
    }

    public SimpleStringProperty filteredTextContentProperty() {
        return filteredTextContent;
    }

    // Returns a primitive, so it is never null, matching the non-nullable column.
    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getReadOnly() {
        return readOnly.get();
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly.set(readOnly);
    }

    public SimpleBooleanProperty readOnlyProperty() {
        return readOnly;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getFunctionalType() {
        return functionalType.getValue();
    }

    public void setFunctionalType(String functionalType) {
        this.functionalType.setValue(functionalType);
    }

    public SimpleStringProperty functionalTypeProperty() {
        return functionalType;
    }

    // Neither persisted nor written to XML, so it lives only in memory; map does not copy it,
    // though cloneNested does.
    @Transient
    @XmlTransient
    public String getAttachmentId() {
        return attachmentId.getValue();
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId.setValue(attachmentId);
    }

    public SimpleStringProperty attachmentIdProperty() {
        return attachmentId;
    }

    // Kept out of XML and printing; optional=false means a document must have an owning letter
    // when persisted.
    @NoPrint
    @XmlTransient
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    public FXLetter getLetter() {
        return letter.getValue();
    }

    public void setLetter(FXLetter letter) {
        this.letter.setValue(letter);
    }

    public SimpleObjectProperty<FXLetter> letterProperty() {
        return letter;
    }

    // Copies field values from another document after the parent copies its own; the cast throws
    // ClassCastException if the argument is not an FXLetterDocument. attachmentId and letter are
    // not copied, so this document keeps its own owner, and the byte array is shared by reference.
    @Override
    public void map(Object from) {
        super.map(from);

        setType(((FXLetterDocument) from).getType());
        setTitle(((FXLetterDocument) from).getTitle());
        setTextContent(((FXLetterDocument) from).getTextContent());
        setMediaType(((FXLetterDocument) from).getMediaType());
        setBinaryContent(((FXLetterDocument) from).getBinaryContent());
        setCharset(((FXLetterDocument) from).getCharset());
        setFilteredTextContent(((FXLetterDocument) from).getFilteredTextContent());
        setReadOnly(((FXLetterDocument) from).getReadOnly());
        setFunctionalType(((FXLetterDocument) from).getFunctionalType());
    }

    // Builds an empty instance and lets cloneNested fill it, so subclasses can reuse cloneNested
    // on their own type.
    @Override
    public FXLetterDocument clone() {
        FXLetterDocument clone = new FXLetterDocument();
        cloneNested(clone);
        return clone;
    }

    // Unlike map, this also copies attachmentId and the letter reference, so the clone belongs to
    // the same letter; the byte array and the letter are shared, not duplicated.
    protected void cloneNested(Object clone) {
        super.cloneNested(clone);

        FXLetterDocument typedClone = (FXLetterDocument) clone;

        typedClone.setType(getType());
        typedClone.setTitle(getTitle());
        typedClone.setTextContent(getTextContent());
        typedClone.setMediaType(getMediaType());
        typedClone.setBinaryContent(getBinaryContent());
        typedClone.setCharset(getCharset());
        typedClone.setFilteredTextContent(getFilteredTextContent());
        typedClone.setReadOnly(getReadOnly());
        typedClone.setFunctionalType(getFunctionalType());
        typedClone.setAttachmentId(getAttachmentId());
        typedClone.setLetter(getLetter());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitLetterDocument(this);
    }

    // Visits this document first and walks nested parts only when the visitor returns non-null, so
    // a null result stops the walk here.
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitLetterDocument(this);

        if (result != null) {
            acceptNestedInternal(visitor);
        }

        return result;
    }

    // Adds no nested parts of its own; the letter is not visited, only what the parent class
    // walks.
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    // Returns true at once if the parent's fields differ, otherwise compares each field
    // null-safely. Binary content uses Arrays.equals, so equal bytes in different arrays count as
    // unchanged; attachmentId and letter are never compared.
    @Override
    public boolean hasChanged(Object object) {
        if (super.hasChanged(object)) {
            return true;
        }

        boolean changed = false;

        FXLetterDocument typedObject = (FXLetterDocument) object;

        // Each line follows one pattern: if both are null the result is false, if only this value
        // is null it is true, and if both are set equals decides.
        changed |= getType() == null ? typedObject.getType() != null : !getType().equals(typedObject.getType());
        changed |= getTitle() == null ? typedObject.getTitle() != null : !getTitle().equals(typedObject.getTitle());
        changed |= getTextContent() == null ? typedObject.getTextContent() != null : !getTextContent().equals(typedObject.getTextContent());
        changed |= getMediaType() == null ? typedObject.getMediaType() != null : !getMediaType().equals(typedObject.getMediaType());
        changed |= getBinaryContent() == null ? typedObject.getBinaryContent() != null : !Arrays.equals(getBinaryContent(), typedObject.getBinaryContent());
        changed |= getCharset() == null ? typedObject.getCharset() != null : !getCharset().equals(typedObject.getCharset());
        changed |= getFilteredTextContent() == null ? typedObject.getFilteredTextContent() != null : !getFilteredTextContent().equals(typedObject.getFilteredTextContent());
        changed |= getReadOnly() != typedObject.getReadOnly();
        changed |= getFunctionalType() == null ? typedObject.getFunctionalType() != null : !getFunctionalType().equals(typedObject.getFunctionalType());

        return changed;
    }

    // Strips the parent's closing bracket with the regex "]$", adds type and readOnly, then closes
    // it again. For example, "X[id=1]" becomes "X[id=1, type=A, readOnly=false]"; if the parent
    // text does not end in "]", nothing is stripped and a bracket is still appended.
    public String toString() {
        return super.toString().replaceAll("]$", ",") + " type=" + getType() + ", readOnly=" + getReadOnly() + "]";
    }

    // Uses the same bracket splice as toString but lists every field. binaryContent prints as the
    // array's identity string rather than its bytes, while textContent appears in full.
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",")
                + " type=" + getType()
                + ", title=" + getTitle()
                + ", textContent=" + getTextContent()
                + ", mediaType=" + getMediaType()
                + ", binaryContent=" + getBinaryContent()
                + ", charset=" + getCharset()
                + ", filteredTextContent=" + getFilteredTextContent()
                + ", readOnly=" + getReadOnly()
                + ", functionalType=" + getFunctionalType()
                + ", attachmentId=" + getAttachmentId()
                + "]";
    }
}
