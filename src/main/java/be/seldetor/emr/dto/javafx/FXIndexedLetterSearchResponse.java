/*
 * Holds one indexed letter search hit, adding the letter, a lab result and its entries to the
 * fields of FXIndexedSearchResponse. Each value is held in a JavaFX property for UI binding and is
 * read by JAXB and Jackson through the getters. cloneNested runs the parent's copy and then
 * deep-copies all three values, while map and acceptNestedInternal only defer to the parent.
 * toString and toFullString reopen the parent's bracketed text to append the letter-specific
 * fields.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.IIndexedLetterSearchResponse;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

/**
 * An indexed letter search response.
 * The response holds the actual letter object that is returned, as well as all the related lab result entries and lab results.
 */
@XmlRootElement(
        name = "IndexedLetterSearchResponse"
)
@XmlType(
        name = "IndexedLetterSearchResponse"
)
@JsonTypeName("IndexedLetterSearchResponse")
public class FXIndexedLetterSearchResponse extends FXIndexedSearchResponse implements IIndexedLetterSearchResponse {

    // ATTRIBUTES
    private List<FXLabResultEntry> labResultEntriesValue = new ArrayList<>();
    /**
     * Wraps the list held in labResultEntriesValue. getLabResultEntries hands out that list
     * itself, so edits made through it are not reported to listeners of this property.
     */
    private final SimpleListProperty<FXLabResultEntry> labResultEntries = new SimpleListProperty<>(this, "labResultEntries", FXCollections.observableList(labResultEntriesValue));
    /**
     * This property and letter below start empty, so their getters return null until a setter is
     * called.
     */
    private final SimpleObjectProperty<FXLabResult> labResult = new SimpleObjectProperty<>(this, "labResult");
    private final SimpleObjectProperty<FXLetter> letter = new SimpleObjectProperty<>(this, "letter");

    // GETTERS & SETTERS
    /**
     * Get all the sub lab result entries that are related to this search response and the corresponding lab result.
     *
     * @return All the related lab result entries
     */
    @Override
    @XmlElement(
            name = "labResultEntries"
    )
    public List<FXLabResultEntry> getLabResultEntries() {
        return labResultEntriesValue;
    }

    /**
     * Adopts the caller's list without a copy, so later edits the caller makes to it show up in
     * this response; the property receives a new wrapper.
     */
    public void setLabResultEntries(final List<FXLabResultEntry> labResultEntries) {
        this.labResultEntriesValue = labResultEntries;
        this.labResultEntries.setValue(FXCollections.observableList(labResultEntries));
    }

    public SimpleListProperty<FXLabResultEntry> labResultEntriesProperty() {
        return labResultEntries;
    }

    /**
     * Get the actual lab result object that is returned.
     *
     * @return The actual lab result
     */
    @Override
    @XmlElement(
            name = "labResult"
    )
    public FXLabResult getLabResult() {
        return labResult.getValue();
    }

    public void setLabResult(final FXLabResult labResult) {
        this.labResult.setValue(labResult);
    }

    public SimpleObjectProperty<FXLabResult> labResultProperty() {
        return labResult;
    }

    /**
     * Get the actual letter object that is returned.
     *
     * @return The actual letter
     */
    @Override
    @XmlElement(
            name = "letter"
    )
    public FXLetter getLetter() {
        return letter.getValue();
    }

    public void setLetter(final FXLetter letter) {
        this.letter.setValue(letter);
    }

    public SimpleObjectProperty<FXLetter> letterProperty() {
        return letter;
    }

    // METHODS
    @Override
    public void map(final Object from) {
        // Delegates entirely to the parent; map does not copy the letter, the lab result or the
        // entries.
        super.map(from);
    }

    @Override
    public FXIndexedLetterSearchResponse clone() {
        final FXIndexedLetterSearchResponse clone = new FXIndexedLetterSearchResponse();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        final FXIndexedLetterSearchResponse typedClone = (FXIndexedLetterSearchResponse) clone;
        // Each entry is cloned into a list presized to the source count, so two entries give two
        // independent clones. The list is then installed through the setter.
        final List<FXLabResultEntry> labResultEntries = getLabResultEntries();
        final List<FXLabResultEntry> labResultEntriesClone = new ArrayList<>(labResultEntries.size());
        for (FXLabResultEntry value : labResultEntries) {
            final FXLabResultEntry valueClone = value.clone();
            labResultEntriesClone.add(valueClone);
        }
        typedClone.setLabResultEntries(labResultEntriesClone);
        final FXLabResult labResult = getLabResult();
        // A null lab result or letter is skipped here and below, leaving the clone's default null.
        if (labResult != null) {
            final FXLabResult labResultClone = labResult.clone();
            typedClone.setLabResult(labResultClone);
        }
        final FXLetter letter = getLetter();
        if (letter != null) {
            final FXLetter letterClone = letter.clone();
            typedClone.setLetter(letterClone);
        }
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitIndexedLetterSearchResponse(this);
    }

    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        final T result = visitor.visitIndexedLetterSearchResponse(this);
        // Only a non-null visitor result continues, and then only into the parent's traversal;
        // this class adds no visits of its own values.
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    @Override
    public String toString() {
        // Replaces the parent's final ']' with ',' to reopen its field list, appends
        // labResultEntries, labResult and letter, then closes. For example, "Name [x=1]" becomes
        // "Name [x=1, labResultEntries=..., labResult=..., letter=...]".
        return super.toString().replaceAll("]$", ",") + " "
                + "labResultEntries=" + getLabResultEntries()
                + ", labResult=" + getLabResult()
                + ", letter=" + getLetter()
                + "]";
    }

    @Override
    public String toFullString() {
        // Same layout as toString, but each value goes through its type's static toFullString
        // instead of its toString.
        return super.toFullString().replaceAll("]$", ",") + " "
                + "labResultEntries=" + FXLabResultEntry.toFullString(getLabResultEntries())
                + ", labResult=" + FXLabResult.toFullString(getLabResult())
                + ", letter=" + FXLetter.toFullString(getLetter())
                + "]";
    }
}
