/*
 * A persisted document that belongs to a message, such as a body or an attachment. Each field
 * lives in a JavaFX property behind a getter, setter and property accessor, and the JPA, JAXB and
 * validation annotations sit on the getters. The document owns at most one lab result, and every
 * tree operation recurses into it: cloning, mapping of server-generated values, visiting, link-ID
 * building and link-tuple collection, with "messageLabResult" added to the path. The link back to
 * the owning message is lazy, left out of XML and marked @NoPrint; clone shares it, and map,
 * hasChanged and the string forms skip it.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.annotations.Filestore;
import be.seldetor.emr.common.enums.communication.MessageDocumentType;
import be.seldetor.emr.dto.IMessageDocument;
import be.seldetor.emr.dto.IMessageLabResult;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.Valid;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@Entity
@Table(name = "MessageDocument")
@XmlRootElement(name = "MessageDocument")
@XmlType(name = "MessageDocument")
@JsonTypeName("MessageDocument")
@NamedQueries({
    // Lookup by database id, by a collection of ids (bound to the in clause) or by a collection of
    // local ids. Each query uses distinct, so every entity is returned once.
    @NamedQuery(
        name = "FXMessageDocument.findById", 
        query = "select distinct e from FXMessageDocument e "
                + "where e.id = :id"
    ),
    @NamedQuery(
        name = "FXMessageDocument.findByIds", 
        query = "select distinct e from FXMessageDocument e "
                + "where e.id in (:ids)"
    ),
    @NamedQuery(
        name = "FXMessageDocument.findByLocalIds", 
        query = "select distinct e from FXMessageDocument e "
                + "where e.localId in (:localIds)"
    )
})
public class FXMessageDocument extends FXVersionableEntity implements IMessageDocument {

    // String properties start as "" rather than null, so their getters return an empty string
    // until a value is set. Object-valued properties such as this one start as null.
    private final SimpleObjectProperty<MessageDocumentType> type = 
            new SimpleObjectProperty<>(this, "type");
    
    private final SimpleObjectProperty<FXMessage> message = 
            new SimpleObjectProperty<>(this, "message");
    
    private final SimpleStringProperty title = 
            new SimpleStringProperty(this, "title", "");
    
    private final SimpleStringProperty textContent = 
            new SimpleStringProperty(this, "textContent", "");
    
    private final SimpleObjectProperty<byte[]> binaryContent = 
            new SimpleObjectProperty<>(this, "binaryContent");
    
    private final SimpleStringProperty mediaType = 
            new SimpleStringProperty(this, "mediaType", "");
    
    private final SimpleStringProperty charset = 
            new SimpleStringProperty(this, "charset", "");
    
    private final SimpleStringProperty functionalType = 
            new SimpleStringProperty(this, "functionalType", "");
    
    private final SimpleObjectProperty<FXMessageLabResult> messageLabResult = 
            new SimpleObjectProperty<>(this, "messageLabResult");
    
    private final SimpleStringProperty errorMessage = 
            new SimpleStringProperty(this, "errorMessage", "");
    
    private final SimpleStringProperty externalId = 
            new SimpleStringProperty(this, "externalId", "");
    
    
    // The column is non-nullable, so a document has to have a type before it is written to the
    // database.
    @Override
    @Column(nullable = false)
    @XmlElement
    public MessageDocumentType getType() {
        return type.getValue();
    }
    public void setType(final MessageDocumentType type) {
        this.type.setValue(type);
    }
    public SimpleObjectProperty<MessageDocumentType> typeProperty() {
        return type;
    }
    
    // The 255-character limit is only checked when validation runs with the ViewGroup group, and
    // it reports the key validation.error.fieldlength.
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getTitle() {
        return title.getValue();
    }
    public void setTitle(final String title) {
        this.title.setValue(title);
    }
    public SimpleStringProperty titleProperty() {
        return title;
    }
    
    // Stored as a large object with no size constraint, unlike the 255-limited string fields.
    @Override
    @Lob
    @Column
    @XmlElement
    public String getTextContent() {
        return textContent.getValue();
    }
    public void setTextContent(final String textContent) {
        this.textContent.setValue(textContent);
    }
    public SimpleStringProperty textContentProperty() {
        return textContent;
    }
    
    // @Transient keeps this out of the table columns; it is tagged @Filestore instead and is still
    // written to XML.
    @Override
    @Transient
    @Filestore
    @XmlElement
    public byte[] getBinaryContent() {
        return binaryContent.getValue();
    }
    public void setBinaryContent(final byte[] binaryContent) {
        this.binaryContent.setValue(binaryContent);
    }
    public SimpleObjectProperty<byte[]> binaryContentProperty() {
        return binaryContent;
    }
    
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getMediaType() {
        return mediaType.getValue();
    }
    public void setMediaType(final String mediaType) {
        this.mediaType.setValue(mediaType);
    }
    public SimpleStringProperty mediaTypeProperty() {
        return mediaType;
    }
    
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getCharset() {
        return charset.getValue();
    }
    public void setCharset(final String charset) {
        this.charset.setValue(charset);
    }
    public SimpleStringProperty charsetProperty() {
        return charset;
    }
    
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getFunctionalType() {
        return functionalType.getValue();
    }
    public void setFunctionalType(final String functionalType) {
        this.functionalType.setValue(functionalType);
    }
    public SimpleStringProperty functionalTypeProperty() {
        return functionalType;
    }
    
    @Override
    @Lob
    @Column
    @XmlElement
    public String getErrorMessage() {
        return errorMessage.getValue();
    }
    public void setErrorMessage(final String errorMessage) {
        this.errorMessage.setValue(errorMessage);
    }
    public SimpleStringProperty errorMessageProperty() {
        return errorMessage;
    }
    
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getExternalId() {
        return externalId.getValue();
    }
    public void setExternalId(final String externalId) {
        this.externalId.setValue(externalId);
    }
    public SimpleStringProperty externalIdProperty() {
        return externalId;
    }
    
    
    // Required (optional = false) and loaded lazily. @XmlTransient leaves it out of the XML form.
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXMessage getMessage() {
        return message.getValue();
    }
    public void setMessage(final FXMessage message) {
        this.message.setValue(message);
    }
    public SimpleObjectProperty<FXMessage> messageProperty() {
        return message;
    }
    
    // @Valid carries validation into the lab result, and CascadeType.ALL applies every persistence
    // operation on this document to it as well.
    @Override
    @Valid
    @OneToOne(optional = true, cascade = CascadeType.ALL)
    @XmlElement(name = "messageLabResult")
    public FXMessageLabResult getMessageLabResult() {
        return messageLabResult.getValue();
    }
    public void setMessageLabResult(final FXMessageLabResult messageLabResult) {
        this.messageLabResult.setValue(messageLabResult);
    }
    public SimpleObjectProperty<FXMessageLabResult> messageLabResultProperty() {
        return messageLabResult;
    }

    
    @Override
    public void map(final Object from) {
        // Base-class fields are copied first, then this class's scalar fields. The message and the
        // lab result are not copied, and the binary array is shared by reference.
        super.map(from);
        setType(((FXMessageDocument) from).getType());
        setTitle(((FXMessageDocument) from).getTitle());
        setTextContent(((FXMessageDocument) from).getTextContent());
        setBinaryContent(((FXMessageDocument) from).getBinaryContent());
        setMediaType(((FXMessageDocument) from).getMediaType());
        setCharset(((FXMessageDocument) from).getCharset());
        setFunctionalType(((FXMessageDocument) from).getFunctionalType());
        setErrorMessage(((FXMessageDocument) from).getErrorMessage());
        setExternalId(((FXMessageDocument) from).getExternalId());

    }
    
    @Override
    public FXMessageDocument clone() {
        final FXMessageDocument clone = new FXMessageDocument();
        cloneNested(clone);
        return clone;
    }
    
    @Override
    protected void cloneNested(final Object clone) {
        // After super has copied the base fields, the scalar values and the message are shared by
        // reference.
        super.cloneNested(clone);
        final FXMessageDocument typedClone = (FXMessageDocument) clone;
        typedClone.setType(getType());
        typedClone.setTitle(getTitle());
        typedClone.setTextContent(getTextContent());
        typedClone.setBinaryContent(getBinaryContent());
        typedClone.setMediaType(getMediaType());
        typedClone.setCharset(getCharset());
        typedClone.setFunctionalType(getFunctionalType());
        typedClone.setErrorMessage(getErrorMessage());
        typedClone.setExternalId(getExternalId());
        typedClone.setMessage(getMessage());
        FXMessageLabResult messageLabResult = getMessageLabResult();
        if (messageLabResult != null) {
            // The lab result is deep-cloned and its back-reference is pointed at the new document,
            // so the copied subtree never refers to the original document.
            FXMessageLabResult messageLabResultClone = messageLabResult.clone();
            messageLabResultClone.setMessageDocument((FXMessageDocument) clone);
            typedClone.setMessageLabResult(messageLabResultClone);
        }
    }
    
    @Override
    public void mapServerGeneratedNested(final Object from) {
        super.mapServerGeneratedNested(from);
        // Walks the lab result in step with the matching object from the source.
        final IMessageLabResult messageLabResultFrom = ((IMessageDocument) from).getMessageLabResult();
        final FXMessageLabResult messageLabResult = getMessageLabResult();
        // Parsed as (from == null) == (own == null), so it asserts that both sides have a lab
        // result or both lack one. It is checked only when assertions are enabled; otherwise a
        // missing source lab result is passed on as null.
        assert messageLabResultFrom == null == (messageLabResult == null); 
        if (messageLabResult != null)
            messageLabResult.mapServerGeneratedNested(messageLabResultFrom);
    }
    
    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitMessageDocument(this);
    }
    
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // A null result from the visitor stops the descent; otherwise the base-class children are
        // visited, then the lab result.
        final T result = visitor.visitMessageDocument(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }
    
    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
        final IMessageLabResult messageLabResult = getMessageLabResult();
        if (messageLabResult != null) {
            messageLabResult.acceptNested(visitor);
        }
    }
    
    @Override
    public void buildLinkIDs() {
        // Base-class IDs are built first, then the call goes down to the lab result if there is
        // one.
        super.buildLinkIDs();
        final FXMessageLabResult messageLabResult = getMessageLabResult();
        if (messageLabResult != null) {
            messageLabResult.buildLinkIDs();
        }
    }
    
    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);
        // The child path is "messageLabResult" at the root; under a parent path "p" it becomes
        // "p.messageLabResult".
        final String messageLabResultPath = (path == null) ? "messageLabResult" : (path + ".messageLabResult");
        final FXMessageLabResult messageLabResult = getMessageLabResult();
        if (messageLabResult != null) {
            messageLabResult.buildLinkIDs(messageLabResultPath, linkReplacementTuples);
        }
    }
    
    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(
            final String path,
            final List<LinkReplacementTuple> linkReplacementTuples) {
        // Calling super first puts the base-class tuples ahead of the lab result's in the shared
        // list. The same list instance is returned.
        super.buildLinkReplacementTuples(path, linkReplacementTuples);
        final String messageLabResultPath = (path == null) ? "messageLabResult" : (path + ".messageLabResult");
        final FXMessageLabResult messageLabResult = getMessageLabResult();
        if (messageLabResult != null) {
            messageLabResult.buildLinkReplacementTuples(messageLabResultPath, linkReplacementTuples);
        }
        return linkReplacementTuples;
    }
    
    @Override
    public boolean hasChanged(final Object object) {
        // A change found by the base class ends the check at once; otherwise every scalar field of
        // this class is compared. The message and the lab result are not compared.
        if (super.hasChanged(object))
            return true;
        
        boolean changed = false;
        final FXMessageDocument typedObject = (FXMessageDocument) object;
        // Null-safe comparison: both null means unchanged, and one null means changed. For
        // example, a title of "" against null counts as a change.
        changed |= (getType() == null) ? typedObject.getType() != null : !getType().equals(typedObject.getType());
        changed |= (getTitle() == null) ? typedObject.getTitle() != null : !getTitle().equals(typedObject.getTitle());
        changed |= (getTextContent() == null) ? typedObject.getTextContent() != null : !getTextContent().equals(typedObject.getTextContent());
        // Arrays.equals compares the bytes themselves, so two equal copies of the content do not
        // count as a change.
        changed |= (getBinaryContent() == null) ? typedObject.getBinaryContent() != null : !Arrays.equals(getBinaryContent(), typedObject.getBinaryContent());
        changed |= (getMediaType() == null) ? typedObject.getMediaType() != null : !getMediaType().equals(typedObject.getMediaType());
        changed |= (getCharset() == null) ? typedObject.getCharset() != null : !getCharset().equals(typedObject.getCharset());
        changed |= (getFunctionalType() == null) ? typedObject.getFunctionalType() != null : !getFunctionalType().equals(typedObject.getFunctionalType());
        changed |= (getErrorMessage() == null) ? typedObject.getErrorMessage() != null : !getErrorMessage().equals(typedObject.getErrorMessage());
        changed |= (getExternalId() == null) ? typedObject.getExternalId() != null : !getExternalId().equals(typedObject.getExternalId());
        return changed;
    }
    
    @Override
    public String toString() {
        // The regex removes only the final "]" of super's text and puts a comma in its place, then
        // this class's fields are added and the bracket is closed again. For example, "Base [a=1]"
        // becomes "Base [a=1, type=BODY, messageLabResult=...]". The result depends on super's
        // text ending in "]".
        return super.toString().replaceAll("]$", ",") + " " +
                "type=" + getType() + ", " +
                "messageLabResult=" + getMessageLabResult() +
                "]";
    }
    
    @Override
    public String toFullString() {
        // Same splicing as toString, but every scalar field is listed and the lab result is
        // expanded with FXMessageLabResult.toFullString.
        return super.toFullString().replaceAll("]$", ",") + " " +
                "type=" + getType() + ", " +
                "title=" + getTitle() + ", " +
                "textContent=" + getTextContent() + ", " +
                "binaryContent=" + getBinaryContent() + ", " +
                "mediaType=" + getMediaType() + ", " +
                "charset=" + getCharset() + ", " +
                "functionalType=" + getFunctionalType() + ", " +
                "messageLabResult=" + FXMessageLabResult.toFullString(getMessageLabResult()) + ", " +
                "errorMessage=" + getErrorMessage() + ", " +
                "externalId=" + getExternalId() +
                "]";
    }
}
