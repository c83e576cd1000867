/*
 * Holds the result of creating a message: one FXMessage and a list of FXMessageDocument entries.
 * Each value is available as a plain getter value for JAXB and Jackson and as a JavaFX property
 * for binding. The document list is kept twice, as a plain ArrayList returned by the getter and as
 * an observable wrapper over that same list inside a SimpleListProperty, and the setter swaps both
 * together. clone builds a fresh instance and cloneNested deep-copies the message and every
 * document into it. Visitor dispatch, link-ID building and change detection take part in the
 * shared protocol but do no per-field work for this type.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ICreateMessageResponse;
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

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "CreateMessageResponse")
@XmlType(name = "CreateMessageResponse")
@JsonTypeName("CreateMessageResponse")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXCreateMessageResponse implements ICreateMessageResponse {
    /**
     * Largest number of entries the collection toFullString renders before it appends an ellipsis.
     */
    private static final long CUT_OFF = 31;


    public static String toFullString(final FXCreateMessageResponse entity) {
        return entity != null ? entity.toFullString() : "null";
    }


    public static String toFullString(final Collection<? extends FXCreateMessageResponse> entities) {
        if (entities != null) {
            // Each element goes through the single-entity overload, so null elements print as
            // null, and at most CUT_OFF strings are kept; for 40 entries this gives 31 strings
            // followed by "...", while exactly 31 entries gives no ellipsis.
            final List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }


    private final SimpleObjectProperty<FXMessage> message;
    private List<FXMessageDocument> messageDocumentsValue;
    /**
     * Wraps messageDocumentsValue through FXCollections.observableList, so both fields see the
     * same elements; edits made straight to the plain list returned by getMessageDocuments are not
     * reported to property listeners.
     */
    private final SimpleListProperty<FXMessageDocument> messageDocuments;

    public FXCreateMessageResponse() {
        this.message = new SimpleObjectProperty<>(this, "message");
        this.messageDocumentsValue = new ArrayList<>();
        this.messageDocuments = new SimpleListProperty<>(this, "messageDocuments", FXCollections.observableList(messageDocumentsValue));
    }

    @XmlElement(name = "message")
    public FXMessage getMessage() {
        return message.getValue();
    }

    public void setMessage(final FXMessage message) {
        this.message.setValue(message);
    }

    public SimpleObjectProperty<FXMessage> messageProperty() {
        return message;
    }

    @XmlElement(name = "messageDocuments")
    public List<FXMessageDocument> getMessageDocuments() {
        return messageDocumentsValue;
    }

    public void setMessageDocuments(final List<FXMessageDocument> messageDocuments) {
        // Both fields are replaced together so the getter and the property stay on one list; the
        // caller's list becomes the backing list itself.
        this.messageDocumentsValue = messageDocuments;
        this.messageDocuments.setValue(FXCollections.observableList(messageDocuments));
    }

    public SimpleListProperty<FXMessageDocument> messageDocumentsProperty() {
        return messageDocuments;
    }

    public void map(final Object from) {
        // Only self-mapping is rejected; this type copies no fields from the source.
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
    }


    @Override
    public FXCreateMessageResponse clone() {
        final FXCreateMessageResponse clone = new FXCreateMessageResponse();
        cloneNested(clone);
        return clone;
    }


    protected void cloneNested(final Object clone) {
        // The cast throws ClassCastException unless clone is an FXCreateMessageResponse; a null
        // message is simply left unset on the clone.
        final FXCreateMessageResponse typedClone = (FXCreateMessageResponse) clone;
        final FXMessage message = this.getMessage();
        if (message != null) {
            final FXMessage messageClone = message.clone();
            typedClone.setMessage(messageClone);
        }

        final List<FXMessageDocument> messageDocuments = this.getMessageDocuments();
        final List<FXMessageDocument> messageDocumentsClone = new ArrayList<>(messageDocuments.size());
        for (final FXMessageDocument value : messageDocuments) {
            final FXMessageDocument valueClone = value.clone();
            messageDocumentsClone.add(valueClone);
        }
        // Goes through the setter so the clone's property wraps the new list rather than the
        // original one.
        typedClone.setMessageDocuments(messageDocumentsClone);
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitCreateMessageResponse(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        final T result = visitor.visitCreateMessageResponse(this);
        // A null visitor result stops the descent; acceptNestedInternal does nothing here, so only
        // the top-level visit takes place.
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
    }

    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path,
        final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Starts from a null path and an empty list, and the protected overload returns that list
        // untouched, so the result is always empty for this type.
        return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
        final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    public boolean hasChanged(final Object object) {
        // object must be non-null and of exactly the same runtime class, so a subclass instance is
        // rejected too; no field is compared afterwards, so a matching object always reports
        // false.
        if (!getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }

        final boolean changed = false;

        return changed;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append(getClass().getSimpleName());
        builder.append(" ");
        builder.append("[");
        builder.append("message=");
        builder.append(getMessage());
        builder.append(", ");
        builder.append("messageDocuments=");
        builder.append(getMessageDocuments());
        builder.append("]");
        return builder.toString();
    }

    public String toFullString() {
        final StringBuilder builder = new StringBuilder();
        builder.append(getClass().getSimpleName());
        builder.append(" ");
        builder.append("[");
        builder.append("message=");
        builder.append(FXMessage.toFullString(this.getMessage()));
        builder.append(", ");
        builder.append("messageDocuments=");
        // Unlike toString, nested values are rendered with their own toFullString helpers.
        builder.append(FXMessageDocument.toFullString(this.getMessageDocuments()));
        builder.append("]");
        return builder.toString();
    }
}
