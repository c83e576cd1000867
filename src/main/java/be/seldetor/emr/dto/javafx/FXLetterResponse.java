/*
 * Wraps one letter and its documents as a response object with no persistence mapping, serialized
 * to XML and to JSON with its type name in an "@type" property. clone is the only method that
 * reaches the contents: it deeply copies the letter and every document. map copies nothing and
 * only rejects mapping an object onto itself. Visiting stops at this object, link-ID building does
 * nothing, and hasChanged reports false for any object of the same class. The static toFullString
 * helpers print null as "null" and cut long collections short.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ILetterResponse;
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

@XmlRootElement(name = "LetterResponse")
@XmlType(name = "LetterResponse")
@JsonTypeName("LetterResponse")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXLetterResponse implements ILetterResponse {

    /**
     * Caps how many entries a collection's full string lists; for example, 40 entities print as 31
     * strings followed by "...".
     */
    private static final long CUT_OFF = 31L;

    public static String toFullString(final FXLetterResponse entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * A null collection prints "null" and an empty one prints "[]".
     */
    public static String toFullString(final Collection<? extends FXLetterResponse> entities) {
        if (entities != null) {
            // Each element goes through the null-safe single-entity helper, so null elements print
            // as "null".
            List<String> fullStrings = entities.stream().map(e -> FXLetterResponse.toFullString(e)).limit(CUT_OFF)
                    .collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    private final SimpleObjectProperty<FXLetter> letter = new SimpleObjectProperty<>(this, "letter");
    /**
     * Plain backing list for the property below; observableList wraps it without copying, so edits
     * through either are seen by both.
     */
    private List<FXLetterDocument> letterDocumentsValue = new ArrayList<>();
    private final SimpleListProperty<FXLetterDocument> letterDocuments = new SimpleListProperty<>(this, "letterDocuments",
            FXCollections.observableList(letterDocumentsValue));

    @Override
    @XmlElement(name = "letter")
    public FXLetter getLetter() {
        return letter.getValue();
    }

    public void setLetter(final FXLetter letter) {
        this.letter.setValue(letter);
    }

    public SimpleObjectProperty<FXLetter> letterProperty() {
        return letter;
    }

    @Override
    @XmlElement(name = "letterDocuments")
    public List<FXLetterDocument> getLetterDocuments() {
        // Returns the backing list itself, not the observable wrapper, so changes made through it
        // do not fire property listeners.
        return letterDocumentsValue;
    }

    public void setLetterDocuments(final List<FXLetterDocument> letterDocuments) {
        // The caller's list becomes the new backing store without being copied, and the property
        // gets a fresh observable wrapper around it.
        letterDocumentsValue = letterDocuments;
        this.letterDocuments.setValue(FXCollections.observableList(letterDocuments));
    }

    public SimpleListProperty<FXLetterDocument> letterDocumentsProperty() {
        return letterDocuments;
    }

    /**
     * Copies no fields; it only refuses to map an instance onto itself.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
    }

    @Override
    public FXLetterResponse clone() {
        FXLetterResponse clone = new FXLetterResponse();
        this.cloneNested(clone);
        return clone;
    }

    protected void cloneNested(final Object clone) {
        FXLetterResponse typedClone = (FXLetterResponse) clone;

        // A null letter is left as null on the copy; a present letter is deeply cloned.
        FXLetter letter = this.getLetter();
        if (letter != null) {
            FXLetter letterClone = letter.clone();
            typedClone.setLetter(letterClone);
        }
        List<FXLetterDocument> letterDocuments = this.getLetterDocuments();
        // Each document is cloned into a new list sized to match, so the copy shares no document
        // instances with the original.
        List<FXLetterDocument> letterDocumentsClone = new ArrayList<>(letterDocuments.size());
        for (FXLetterDocument value : letterDocuments) {
            FXLetterDocument valueClone = value.clone();
            letterDocumentsClone.add(valueClone);
        }
        typedClone.setLetterDocuments(letterDocumentsClone);
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitLetterResponse(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitLetterResponse(this);
        // acceptNestedInternal is empty here, so the letter and the documents are never visited.
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
        // NOP
    }

    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // A null path marks the top level, as in the entity classes.
        this.buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Always returns a new, empty list, since no tuples are added at any level.
        return this.buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
            final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    public boolean hasChanged(final Object object) {
        // Passing another class throws IllegalArgumentException, and a null argument fails on
        // getClass.
        if (!getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;
        return changed;
    }

    @Override
    public String toString() {
        // The letter and documents are printed through their own toString; toFullString uses the
        // static helpers instead.
        return this.getClass().getSimpleName() + " [letter=" + this.getLetter() + ", letterDocuments="
                + this.getLetterDocuments() + "]";
    }

    public String toFullString() {
        return this.getClass().getSimpleName() + " [letter=" + FXLetter.toFullString(this.getLetter())
                + ", letterDocuments=" + FXLetterDocument.toFullString(this.getLetterDocuments()) + "]";
    }
}
