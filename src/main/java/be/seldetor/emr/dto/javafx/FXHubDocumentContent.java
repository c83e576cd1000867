/*
 * Holds one content part of a hub document (type, title, media type, text or binary payload,
 * charset and functional type) as JavaFX properties. UI code can bind to these, and JAXB and
 * Jackson map them under the name HubDocumentContent, with Jackson writing that name into an
 * "@type" property. map copies another instance's values in, and clone fills a new instance
 * through cloneNested. Visiting goes to visitHubDocumentContent and finds nothing nested to walk.
 * The link-building methods are empty hooks at this level, and buildLinkReplacementTuples just
 * returns the list it is given.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.annotations.Filestore;
import be.seldetor.emr.common.enums.medical.LetterDocumentType;
import be.seldetor.emr.dto.IHubDocumentContent;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Lob;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "HubDocumentContent")
@XmlType(name = "HubDocumentContent")
@JsonTypeName("HubDocumentContent")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXHubDocumentContent implements IHubDocumentContent {
    /**
     * Upper bound on how many entries the collection form of toFullString prints before it adds
     * "...".
     */
    private static final long CUT_OFF = 31;

    /**
     * A null entity gives the text "null" instead of throwing.
     */
    public static String toFullString(final FXHubDocumentContent entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * Prints at most CUT_OFF entries. With 40 entries, the first 31 are shown and then "..."; with
     * exactly 31, all are shown and no marker is added. Null elements print as "null", and a null
     * collection gives "null".
     */
    public static String toFullString(final Collection<? extends FXHubDocumentContent> entities) {
        if (entities != null) {
            final List<String> fullStrings = entities.stream().map(e -> FXHubDocumentContent.toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) +"]";
        } else {
            return "null";
        }
    }

    /**
     * No initial value is given, so the type starts out null, unlike the string fields, which
     * start as "".
     */
    private final SimpleObjectProperty<LetterDocumentType> type = new SimpleObjectProperty<>(this, "type");
    @XmlElement @Override
    public LetterDocumentType getType() {
        return type.getValue();
    }
    public void setType(final LetterDocumentType type) {
        this.type.setValue(type);
    }
    public SimpleObjectProperty<LetterDocumentType> typeProperty() {
        return this.type;
    }
    private final SimpleStringProperty title = new SimpleStringProperty(this, "title", "");
    @XmlElement @Override
    public String getTitle() {
        return title.getValue();
    }
    public void setTitle(final String title) {
        this.title.setValue(title);
    }
    public SimpleStringProperty titleProperty() {
        return this.title;
    }
    private final SimpleStringProperty mediaType = new SimpleStringProperty(this, "mediaType", "");
    @XmlElement @Override
    public String getMediaType() {
        return mediaType.getValue();
    }
    public void setMediaType(final String mediaType) {
        this.mediaType.setValue(mediaType);
    }
    public SimpleStringProperty mediaTypeProperty() {
        return this.mediaType;
    }
    private final SimpleStringProperty textContent = new SimpleStringProperty(this, "textContent", "");
    @Lob @XmlElement @Override
    public String getTextContent() {
        return textContent.getValue();
    }
    public void setTextContent(final String textContent) {
        this.textContent.setValue(textContent);
    }
    public SimpleStringProperty textContentProperty() {
        return this.textContent;
    }
    private final SimpleObjectProperty<byte[]> binaryContent = new SimpleObjectProperty<>(this, "binaryContent");
    @Transient @Filestore @XmlElement @Override
    public byte[] getBinaryContent() {
        return binaryContent.getValue();
    }
    public void setBinaryContent(final byte[] binaryContent) {
        this.binaryContent.setValue(binaryContent);
    }
    public SimpleObjectProperty<byte[]> binaryContentProperty() {
        return this.binaryContent;
    }
    private final SimpleStringProperty charset = new SimpleStringProperty(this, "charset", "");
    @XmlElement @Override
    public String getCharset() {
        return charset.getValue();
    }
    public void setCharset(final String charset) {
        this.charset.setValue(charset);
    }
    public SimpleStringProperty charsetProperty() {
        return this.charset;
    }
    private final SimpleStringProperty functionalType = new SimpleStringProperty(this, "functionalType", "");
    @XmlElement @Override
    public String getFunctionalType() {
        return functionalType.getValue();
    }
    public void setFunctionalType(final String functionalType) {
        this.functionalType.setValue(functionalType);
    }
    public SimpleStringProperty functionalTypeProperty() {
        return this.functionalType;
    }

    /**
     * Rejects mapping from itself, then copies every field from the source. The source must be an
     * FXHubDocumentContent, or the casts throw ClassCastException. A null source passes the
     * identity check and then fails with NullPointerException on the first getter.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }

        setType(((FXHubDocumentContent) from).getType());
        setTitle(((FXHubDocumentContent) from).getTitle());
        setMediaType(((FXHubDocumentContent) from).getMediaType());
        setTextContent(((FXHubDocumentContent) from).getTextContent());
        setBinaryContent(((FXHubDocumentContent) from).getBinaryContent());
        setCharset(((FXHubDocumentContent) from).getCharset());
        setFunctionalType(((FXHubDocumentContent) from).getFunctionalType());
    }

    /**
     * Starts from a blank instance and copies fields through cloneNested. The binary array ends up
     * shared with the original rather than duplicated.
     */
    @Override
    public FXHubDocumentContent clone() {
        final FXHubDocumentContent clone = new FXHubDocumentContent();
        cloneNested(clone);
        return clone;
    }

    /**
     * Takes Object so that subclasses can pass their own instance. The cast fails for anything
     * that is not an FXHubDocumentContent.
     */
    protected void cloneNested(final Object clone) {
        final FXHubDocumentContent typedClone = (FXHubDocumentContent) clone;
        typedClone.setType(this.getType());
        typedClone.setTitle(this.getTitle());
        typedClone.setMediaType(this.getMediaType());
        typedClone.setTextContent(this.getTextContent());
        typedClone.setBinaryContent(this.getBinaryContent());
        typedClone.setCharset(this.getCharset());
        typedClone.setFunctionalType(this.getFunctionalType());
    }

    @Override
    public <T> T accept(final Visitor<T> visitor) {
        return visitor.visitHubDocumentContent(this);
    }

    /**
     * A null visitor result skips acceptNestedInternal. That method is empty here, so only
     * subclass overrides add nested visits.
     */
    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        final T result = visitor.visitHubDocumentContent(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    /**
     * Subclass hook; this class has no nested objects to visit.
     */
    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
    }

    /**
     * Starts the link walk with a null path.
     */
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    /**
     * Starts with a null path and a fresh list. The protected overload adds nothing here, so the
     * result is an empty list.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return this.buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {

        return linkReplacementTuples;
    }

    /**
     * Accepts only an object of exactly the same runtime class: a subclass instance or any other
     * type throws IllegalArgumentException, and null fails on getClass.
     */
    public boolean hasChanged(final Object object) {
        if (!getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;
        return changed;
    }

    /**
     * The short form shows only the type.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + " [type=" + getType() +"]";
    }

    /**
     * Lists every field in declaration order. The static toFullString helpers above print entries
     * this way.
     */
    public String toFullString() {
        return getClass().getSimpleName() + " [type=" + getType() + ", title=" + getTitle() + ", mediaType=" + getMediaType() + ", textContent=" + getTextContent() + ", binaryContent=" + getBinaryContent() + ", charset=" + getCharset() + ", functionalType=" + getFunctionalType() +"]";
    }


}
