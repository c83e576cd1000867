/*
 * Holds one indexed lab result search hit, adding a lab result and its entries to the fields of
 * FXIndexedSearchResponse. The values sit in JavaFX properties for binding and are exposed through
 * plain getters under the XML and JSON name IndexedLabResultSearchResponse. Each method calls the
 * parent's version first. cloneNested then deep-copies the entries and the lab result, and the
 * string forms splice these two fields into the parent's text.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.IIndexedLabResultSearchResponse;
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

@XmlRootElement(
        name = "IndexedLabResultSearchResponse"
)
@XmlType(
        name = "IndexedLabResultSearchResponse"
)
@JsonTypeName("IndexedLabResultSearchResponse")
public class FXIndexedLabResultSearchResponse extends FXIndexedSearchResponse implements IIndexedLabResultSearchResponse {

    // ATTRIBUTES
    private List<FXLabResultEntry> labResultEntriesValue = new ArrayList<>();
    /**
     * Wraps labResultEntriesValue, which getLabResultEntries returns directly, so changes made
     * through the getter are not reported to this property's list listeners.
     */
    private final SimpleListProperty<FXLabResultEntry> labResultEntries = new SimpleListProperty<>(this, "labResultEntries", FXCollections.observableList(labResultEntriesValue));
    private final SimpleObjectProperty<FXLabResult> labResult = new SimpleObjectProperty<>(this, "labResult");

    // GETTERS & SETTERS
    @Override
    @XmlElement(
            name = "labResultEntries"
    )
    public List<FXLabResultEntry> getLabResultEntries() {
        return labResultEntriesValue;
    }

    /**
     * The given list is kept as it is rather than copied, and a new observable wrapper replaces
     * the property's value.
     */
    public void setLabResultEntries(final List<FXLabResultEntry> labResultEntries) {
        this.labResultEntriesValue = labResultEntries;
        this.labResultEntries.setValue(FXCollections.observableList(labResultEntries));
    }

    public SimpleListProperty<FXLabResultEntry> labResultEntriesProperty() {
        return labResultEntries;
    }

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

    // METHODS
    @Override
    public void map(final Object from) {
        // Copies only the parent's fields; the entries and the lab result are left untouched.
        super.map(from);
    }

    @Override
    public FXIndexedLabResultSearchResponse clone() {
        final FXIndexedLabResultSearchResponse clone = new FXIndexedLabResultSearchResponse();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        final FXIndexedLabResultSearchResponse typedClone = (FXIndexedLabResultSearchResponse) clone;
        // Entries are cloned one by one into a new list. An empty source gives an empty list,
        // which is still installed through the setter, so the clone owns it.
        final List<FXLabResultEntry> labResultEntries = getLabResultEntries();
        final List<FXLabResultEntry> labResultEntriesClone = new ArrayList<>(labResultEntries.size());
        for (FXLabResultEntry value : labResultEntries) {
            final FXLabResultEntry valueClone = value.clone();
            labResultEntriesClone.add(valueClone);
        }
        typedClone.setLabResultEntries(labResultEntriesClone);
        final FXLabResult labResult = getLabResult();
        // A null lab result stays null in the clone.
        if (labResult != null) {
            final FXLabResult labResultClone = labResult.clone();
            typedClone.setLabResult(labResultClone);
        }
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitIndexedLabResultSearchResponse(this);
    }

    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        final T result = visitor.visitIndexedLabResultSearchResponse(this);
        // A non-null result continues only into the parent's nested traversal; this class does not
        // visit the entries or the lab result.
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
        // Turns the parent's trailing ']' into ',' and appends the two fields before closing. For
        // example, "Name [x=1]" becomes "Name [x=1, labResultEntries=[...], labResult=...]".
        return super.toString().replaceAll("]$", ",") + " "
                + "labResultEntries=" + getLabResultEntries()
                + ", labResult=" + getLabResult()
                + "]";
    }

    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",") + " "
                + "labResultEntries=" + FXLabResultEntry.toFullString(getLabResultEntries())
                + ", labResult=" + FXLabResult.toFullString(getLabResult())
                + "]";
    }
}
