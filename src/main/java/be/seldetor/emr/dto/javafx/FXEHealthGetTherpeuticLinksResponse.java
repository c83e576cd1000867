/*
 * Holds a therapeutic-links lookup result for XML/JSON binding: the links found, any errors, and a
 * flag saying whether the data is complete. Each value sits in a JavaFX property so a UI can bind
 * to it. The two lists are kept as plain backing lists, each wrapped by an observable list
 * property. The setters swap the backing list and the wrapper together. Cloning copies every
 * element, the static formatters cut long collections short, and the visitor and link-ID methods
 * are empty hooks for subclasses.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IEHealthGetTherpeuticLinksResponse;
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

/**
 * This class represents the EHealthGetTherpeuticLinksResponse type and can be used to read/write the XML/JSON
 * instances.
 */
@XmlRootElement(name = "EHealthGetTherpeuticLinksResponse")
@XmlType(name = "EHealthGetTherpeuticLinksResponse")
@JsonTypeName("EHealthGetTherpeuticLinksResponse")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXEHealthGetTherpeuticLinksResponse implements IEHealthGetTherpeuticLinksResponse {

    /**
     * Most entities the collection toFullString prints before it adds an "..." marker.
     */
    private static final long CUT_OFF = 31;

    /**
     * Null-safe form: a null entity gives the text "null" instead of a NullPointerException.
     */
    public static String toFullString(final FXEHealthGetTherpeuticLinksResponse entity) {
        return entity != null
            ? entity.toFullString()
            : "null";
    }

    /**
     * Formats each entity through the null-safe overload and keeps the first CUT_OFF of them. For
     * 40 entities that is 31 strings plus "...", and an empty collection gives "[]".
     */
    public static String toFullString(final Collection<? extends FXEHealthGetTherpeuticLinksResponse> entities) {
        if (entities != null) {
            final List<String> fullStrings = entities.stream()
                .map(e -> toFullString(e))
                .limit(CUT_OFF)
                .collect(Collectors.toList());
            // Compares against the full collection size rather than the truncated list, so the
            // marker appears only when elements were really dropped.
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }

            return "[" + String.join(", ", fullStrings) + "]";
        }

        return "null";
    }

    /**
     * List of found therapeutic links.
     */
    private List<FXEHealthTherapeuticRelationship> therapeuticLinksValue = new ArrayList<>();
    /**
     * The observable list wraps therapeuticLinksValue without copying it, so changes made through
     * the property land in the backing list that getTherapeuticLinks returns.
     */
    private final SimpleListProperty<FXEHealthTherapeuticRelationship> therapeuticLinks = new SimpleListProperty<>(this,
            "therapeuticLinks", FXCollections.observableList(this.therapeuticLinksValue));

    /**
     * List of errors included in the response.
     */
    private List<FXEHealthError> errorsValue = new ArrayList<>();
    /**
     * Same arrangement as therapeuticLinks: an observable wrapper over errorsValue, so both views
     * share one list.
     */
    private final SimpleListProperty<FXEHealthError> errors = new SimpleListProperty<>(this, "errors",
            FXCollections.observableList(this.errorsValue));

    /**
     * Whether or not the returned data can be considered to be complete.
     */
    private final SimpleBooleanProperty complete = new SimpleBooleanProperty(this, "complete");

    /**
     * Whether or not the returned data can be considered to be complete.
     */
    @Override
    @XmlElement
    public boolean getComplete() {
        // Reads the boolean property, which is false until setComplete or cloning sets it.
        return this.complete.get();
    }

    public void setComplete(final boolean complete) {
        this.complete.set(complete);
    }

    public SimpleBooleanProperty completeProperty() {
        return this.complete;
    }

    /**
     * List of found therapeutic links.
     */
    @Override
    @XmlElement(name = "therapeuticLinks")
    public List<FXEHealthTherapeuticRelationship> getTherapeuticLinks() {
        // Returns the raw backing list. Edits made through it change the data but are not reported
        // to listeners of therapeuticLinksProperty.
        return this.therapeuticLinksValue;
    }

    /**
     * Changing one reference without the other would split the getter and the bound property
     * across two lists.
     */
    public void setTherapeuticLinks(final List<FXEHealthTherapeuticRelationship> therapeuticLinks) {
        // The caller's list is stored by reference, so later edits the caller makes to it are
        // visible here.
        this.therapeuticLinksValue = therapeuticLinks;
        // Puts a new observable wrapper over the same list into the property, which notifies
        // listeners that the list was replaced.
        this.therapeuticLinks.setValue(FXCollections.observableList(therapeuticLinks));
    }

    /**
     * Returns the bindable property. Edits through it are observed and also land in the backing
     * list.
     */
    public SimpleListProperty<FXEHealthTherapeuticRelationship> therapeuticLinksProperty() {
        return this.therapeuticLinks;
    }

    /**
     * List of errors included in the response.
     */
    @Override
    @XmlElement(name = "errors")
    public List<FXEHealthError> getErrors() {
        return this.errorsValue;
    }

    /**
     * Keeps errorsValue and the errors property on the same list, as setTherapeuticLinks does for
     * the links.
     */
    public void setErrors(final List<FXEHealthError> errors) {
        this.errorsValue = errors;
        this.errors.setValue(FXCollections.observableList(errors));
    }

    public SimpleListProperty<FXEHealthError> errorsProperty() {
        return this.errors;
    }

    /**
     * Copies only the complete flag from another instance; both lists stay as they are. A
     * different type fails the cast with ClassCastException, and null fails on the getter call.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        this.setComplete(((FXEHealthGetTherpeuticLinksResponse) from).getComplete());
    }

    @Override
    public FXEHealthGetTherpeuticLinksResponse clone() {
        // Builds a fresh instance and lets cloneNested fill it, so subclasses can reuse the
        // copying into their own clone.
        final FXEHealthGetTherpeuticLinksResponse clone = new FXEHealthGetTherpeuticLinksResponse();
        this.cloneNested(clone);
        return clone;
    }

    /**
     * Takes Object so subclass overrides can share one signature. The argument must be an
     * FXEHealthGetTherpeuticLinksResponse or the cast fails.
     */
    protected void cloneNested(final Object clone) {
        final FXEHealthGetTherpeuticLinksResponse typedClone = (FXEHealthGetTherpeuticLinksResponse) clone;
        typedClone.setComplete(this.getComplete());
        final List<FXEHealthTherapeuticRelationship> therapeuticLinks = this.getTherapeuticLinks();
        // Builds a new list sized to the source and clones each relationship, so the clone shares
        // no list or element with this instance.
        final List<FXEHealthTherapeuticRelationship> therapeuticLinksClone = new ArrayList<>(therapeuticLinks.size());
        for (final FXEHealthTherapeuticRelationship value : therapeuticLinks) {
            final FXEHealthTherapeuticRelationship valueClone = value.clone();
            therapeuticLinksClone.add(valueClone);
        }
        typedClone.setTherapeuticLinks(therapeuticLinksClone);
        final List<FXEHealthError> errors = this.getErrors();
        final List<FXEHealthError> errorsClone = new ArrayList<>(errors.size());
        for (final FXEHealthError value : errors) {
            final FXEHealthError valueClone = value.clone();
            errorsClone.add(valueClone);
        }
        // The error list is deep-copied the same way as the links, one cloned FXEHealthError per
        // element.
        typedClone.setErrors(errorsClone);
    }

    @Override
    public <T> T accept(final Visitor<T> visitor) {
        return visitor.visitEHealthGetTherpeuticLinksResponse(this);
    }

    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        // Visits this node first and only descends through acceptNestedInternal when the visitor
        // returns non-null, so a null result stops the walk here.
        final T result = visitor.visitEHealthGetTherpeuticLinksResponse(this);
        if (result != null)
            this.acceptNestedInternal(visitor);
        return result;
    }

    /**
     * Empty here because this type has no nested visitable children of its own to walk.
     */
    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
        // To be overriden by concrete children:
    }

    public void buildLinkIDs() {
    }

    /**
     * Starts the protected overload at the root with a null path. In this class that overload does
     * nothing, so the map is left unchanged.
     */
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // To be overriden by concrete children:
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Starts with a null path and a new empty list. The base hook returns that list untouched,
        // so the result here is an empty list.
        return this.buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        // To be overriden by concrete children:
        return linkReplacementTuples;
    }

    /**
     * Rejects any argument whose runtime class differs, including subclasses. A null argument
     * throws NullPointerException at getClass().
     */
    public boolean hasChanged(final Object object) {
        if (!this.getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;

        // No attributes are compared in this class, so the result is false once the class check
        // passes.
        return changed;
    }

    @Override
    public String toString() {
        // Prints the lists through their own toString, without the per-element cut-off that
        // toFullString uses.
        return this.getClass().getSimpleName() + " [therapeuticLinks=" + this.getTherapeuticLinks() + ", errors=" + this.getErrors() + ", complete="
                + this.getComplete() + "]";
    }

    public String toFullString() {
        // Formats both lists through the element types' static toFullString helpers for
        // collections.
        return this.getClass().getSimpleName() + " [therapeuticLinks=" + FXEHealthTherapeuticRelationship.toFullString(this.getTherapeuticLinks()) + ", errors="
                + FXEHealthError.toFullString(this.getErrors()) + ", complete=" + this.getComplete() + "]";
    }

}
