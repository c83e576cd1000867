/*
 * Carries a patient-records import request: a full-import flag and a list of record ids. Each is
 * kept in a JavaFX property for binding, while JAXB and Jackson read the plain getters, and JSON
 * names the type in an "@type" property. map copies the values into an existing instance, and
 * clone copies them into a new one through cloneNested; accept and acceptNested hand the object to
 * a Visitor. The link-ID hooks and acceptNestedInternal do nothing, and hasChanged always reports
 * false. toString shows only the flag, while toFullString adds the ids.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IImportPatientRecordsRequest;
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

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;

@XmlRootElement(
        name = "ImportPatientRecordsRequest"
)
@XmlType(
        name = "ImportPatientRecordsRequest"
)
@JsonTypeName("ImportPatientRecordsRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXImportPatientRecordsRequest implements IImportPatientRecordsRequest {
    private static final long CUT_OFF = 31;

    public static String toFullString(final FXImportPatientRecordsRequest entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * A null collection gives "null", and each element goes through the single-entity form. With
     * 40 elements the first 31 are printed followed by "..."; with exactly 31 no marker appears,
     * because the check is strictly greater than CUT_OFF.
     */
    public static String toFullString(final Collection<? extends FXImportPatientRecordsRequest> entities) {
        if (entities != null) {
            final List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        }
        return "null";
    }

    // ATTRIBUTES
    private final SimpleBooleanProperty fullImport = new SimpleBooleanProperty(this, "fullImport");
    /**
     * The property wraps this same list and getIds returns it directly.
     * FXCollections.observableList reports only changes made through the wrapper, so edits made
     * through getIds change the property's content without firing its change events.
     */
    private List<String> idsValue = new ArrayList<>();
    private final SimpleListProperty<String> ids = new SimpleListProperty<>(this, "ids", FXCollections.observableList(idsValue));

    // GETTERS & SETTERS
    @Override
    @XmlElement
    public boolean getFullImport() {
        return fullImport.get();
    }

    public void setFullImport(final boolean fullImport) {
        this.fullImport.set(fullImport);
    }

    public SimpleBooleanProperty fullImportProperty() {
        return fullImport;
    }

    @Override
    @XmlElement
    public List<String> getIds() {
        return idsValue;
    }

    /**
     * Adopts the caller's list without copying it and installs a new observable wrapper around it,
     * so later edits the caller makes to that list show up here.
     */
    public void setIds(final List<String> ids) {
        this.idsValue = ids;
        this.ids.setValue(FXCollections.observableList(ids));
    }

    public SimpleListProperty<String> idsProperty() {
        return ids;
    }

    // METHODS
    public void map(final Object from) {
        // The guard is needed because the ids copy below clears this object's list before reading
        // the source; mapping onto itself would leave the list empty.
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        // Any other type fails the cast. Ids are refilled in place, so the property keeps wrapping
        // the same list.
        setFullImport(((FXImportPatientRecordsRequest) from).getFullImport());
        getIds().clear();
        getIds().addAll(((FXImportPatientRecordsRequest) from).getIds());
    }

    @Override
    public FXImportPatientRecordsRequest clone() {
        final FXImportPatientRecordsRequest clone = new FXImportPatientRecordsRequest();
        cloneNested(clone);
        return clone;
    }

    protected void cloneNested(final Object clone) {
        final FXImportPatientRecordsRequest typedClone = (FXImportPatientRecordsRequest) clone;
        typedClone.setFullImport(getFullImport());
        // The clone gets its own list holding the same strings, so later edits to one list leave
        // the other unchanged.
        typedClone.getIds().clear();
        typedClone.getIds().addAll(getIds());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitImportPatientRecordsRequest(this);
    }

    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        // A null visitor result stops descent; any other value goes on into acceptNestedInternal.
        final T result = visitor.visitImportPatientRecordsRequest(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
    }

    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // The path-taking form returns its input untouched, so callers always get a new empty
        // list.
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    public boolean hasChanged(final Object object) {
        // A different class throws rather than returning a result, and a null argument fails on
        // getClass().
        if (!getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        final boolean changed = false;
        return changed;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " ["
                + "fullImport=" + getFullImport()
                + "]";
    }

    public String toFullString() {
        return getClass().getSimpleName() + " ["
                + "fullImport=" + getFullImport()
                + ", ids=" + getIds()
                + "]";
    }
}
