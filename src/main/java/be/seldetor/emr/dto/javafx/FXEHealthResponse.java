/*
 * Holds a generic eHealth response for XML/JSON binding and UI binding. It carries a completeness
 * flag, an error list, whether a therapeutic link was found, and consent details: start and revoke
 * dates, type, status and author. Scalar values sit in JavaFX properties, and errors sits in a
 * plain backing list wrapped by an observable list property that setErrors keeps in step. map
 * copies the scalar fields but not the errors, while clone copies everything and deep-clones each
 * error. toString and toFullString list the fields, but only toFullString includes consentAuthor.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.ehealth.EHealthConsentStatus;
import be.seldetor.emr.common.enums.ehealth.EHealthConsentType;
import be.seldetor.emr.dto.IEHealthResponse;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

/**
 * This class represents the EHealthResponse type and can be used to read/write the XML/JSON instances.
 */
@XmlRootElement(name = "EHealthResponse")
@XmlType(name = "EHealthResponse")
@JsonTypeName("EHealthResponse")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXEHealthResponse implements IEHealthResponse {

    /**
     * Most responses the collection toFullString prints before it adds an "..." marker.
     */
    private static final long CUT_OFF = 31;

    /**
     * Null-safe form that yields the text "null" for a null response.
     */
    public static String toFullString(final FXEHealthResponse entity) {
        return entity != null
            ? entity.toFullString()
            : "null";
    }

    /**
     * Formats each entry through the null-safe overload, keeping at most CUT_OFF of them. 32
     * responses give 31 entries then "...", 31 give 31 with no marker, and an empty collection
     * gives "[]".
     */
    public static String toFullString(final Collection<? extends FXEHealthResponse> entities) {
        if (entities != null) {
            final List<String> fullStrings = entities.stream()
                .map(e -> toFullString(e))
                .limit(CUT_OFF)
                .collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }

            return "[" + String.join(", ", fullStrings) + "]";
        }

        return "null";
    }

    /**
     * Whether or not the returned data can be considered to be complete.
     */
    private final SimpleBooleanProperty complete = new SimpleBooleanProperty(this, "complete");

    /**
     * List of errors included in the response.
     */
    private List<FXEHealthError> errorsValue = new ArrayList<>();
    /**
     * The observable list wraps errorsValue directly, so edits through errorsProperty change the
     * same list that getErrors returns.
     */
    private final SimpleListProperty<FXEHealthError> errors = new SimpleListProperty<>(this, "errors",
            FXCollections.observableList(this.errorsValue));

    /**
     * Whether or not a therapeutic link has been found.
     */
    private final SimpleBooleanProperty availableTherapeuticLink = new SimpleBooleanProperty(this, "availableTherapeuticLink");

    /**
     * Start date of the consent.
     */
    private final SimpleObjectProperty<Date> consentStartDate = new SimpleObjectProperty<>(this, "consentStartDate");

    /**
     * Type of the consent.
     */
    private final SimpleObjectProperty<EHealthConsentType> eHealthConsentType = new SimpleObjectProperty<>(this, "eHealthConsentType");

    /**
     * Who gave the consent.
     */
    private final SimpleStringProperty consentAuthor = new SimpleStringProperty(this, "consentAuthor", "");

    /**
     * Latest status of the consent.
     */
    private final SimpleObjectProperty<EHealthConsentStatus> eHealthConsentStatus = new SimpleObjectProperty<>(this, "eHealthConsentStatus");

    /**
     * Date on which the consent was revoked.
     */
    private final SimpleObjectProperty<Date> consentRevokeDate = new SimpleObjectProperty<>(this, "consentRevokeDate");

    /**
     * Whether or not the returned data can be considered to be complete.
     */
    @Override
    @XmlElement
    public boolean getComplete() {
        // Boolean properties start false, so complete and availableTherapeuticLink read false
        // until set.
        return this.complete.get();
    }

    public void setComplete(final boolean complete) {
        this.complete.set(complete);
    }

    public SimpleBooleanProperty completeProperty() {
        return this.complete;
    }

    /**
     * Whether or not a therapeutic link has been found.
     */
    @Override
    @XmlElement
    public boolean getAvailableTherapeuticLink() {
        return this.availableTherapeuticLink.get();
    }

    public void setAvailableTherapeuticLink(final boolean availableTherapeuticLink) {
        this.availableTherapeuticLink.set(availableTherapeuticLink);
    }

    public SimpleBooleanProperty availableTherapeuticLinkProperty() {
        return this.availableTherapeuticLink;
    }

    /**
     * Start date of the consent.
     */
    @Override
    @XmlElement
    public Date getConsentStartDate() {
        // Object properties start null, so both dates, consent type and consent status are null
        // until set. consentAuthor starts as "" instead.
        return this.consentStartDate.getValue();
    }

    public void setConsentStartDate(final Date consentStartDate) {
        // Stores the Date reference as given, so mutating that Date afterwards also changes what
        // this response reports.
        this.consentStartDate.setValue(consentStartDate);
    }

    public SimpleObjectProperty<Date> consentStartDateProperty() {
        return this.consentStartDate;
    }

    /**
     * Type of the consent.
     */
    @Override
    @XmlElement(name = "ehealthConsentType")
    public EHealthConsentType getEHealthConsentType() {
        return this.eHealthConsentType.getValue();
    }

    public void setEHealthConsentType(final EHealthConsentType eHealthConsentType) {
        this.eHealthConsentType.setValue(eHealthConsentType);
    }

    public SimpleObjectProperty<EHealthConsentType> eHealthConsentTypeProperty() {
        return this.eHealthConsentType;
    }

    /**
     * Who gave the consent.
     */
    @Override
    @XmlElement
    public String getConsentAuthor() {
        return this.consentAuthor.getValue();
    }

    public void setConsentAuthor(final String consentAuthor) {
        this.consentAuthor.setValue(consentAuthor);
    }

    public SimpleStringProperty consentAuthorProperty() {
        return this.consentAuthor;
    }

    /**
     * Latest status of the consent.
     */
    @Override
    @XmlElement(name = "ehealthConsentStatus")
    public EHealthConsentStatus getEHealthConsentStatus() {
        return this.eHealthConsentStatus.getValue();
    }

    public void setEHealthConsentStatus(final EHealthConsentStatus eHealthConsentStatus) {
        this.eHealthConsentStatus.setValue(eHealthConsentStatus);
    }

    public SimpleObjectProperty<EHealthConsentStatus> eHealthConsentStatusProperty() {
        return this.eHealthConsentStatus;
    }

    /**
     * Date on which the consent was revoked.
     */
    @Override
    @XmlElement
    public Date getConsentRevokeDate() {
        return this.consentRevokeDate.getValue();
    }

    public void setConsentRevokeDate(final Date consentRevokeDate) {
        this.consentRevokeDate.setValue(consentRevokeDate);
    }

    public SimpleObjectProperty<Date> consentRevokeDateProperty() {
        return this.consentRevokeDate;
    }

    /**
     * List of errors included in the response.
     */
    @Override
    @XmlElement(name = "errors")
    public List<FXEHealthError> getErrors() {
        // Returns the raw backing list. Edits through it are not reported to listeners of
        // errorsProperty.
        return this.errorsValue;
    }

    /**
     * Updates the backing field and the property together, so getErrors and the bound property
     * keep referring to one list.
     */
    public void setErrors(final List<FXEHealthError> errors) {
        // The given list is held by reference and later wrapped, not copied.
        this.errorsValue = errors;
        // Replacing the property's value notifies listeners that the whole list changed.
        this.errors.setValue(FXCollections.observableList(errors));
    }

    public SimpleListProperty<FXEHealthError> errorsProperty() {
        return this.errors;
    }

    /**
     * Copies the six scalar fields from another FXEHealthResponse in a fixed order, and the error
     * list is left alone. Passing this instance throws, another type fails the cast, and null
     * fails on the first getter call.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        this.setComplete(((FXEHealthResponse) from).getComplete());
        this.setAvailableTherapeuticLink(((FXEHealthResponse) from).getAvailableTherapeuticLink());
        // The Date objects are shared with the source, not duplicated.
        this.setConsentStartDate(((FXEHealthResponse) from).getConsentStartDate());
        this.setEHealthConsentType(((FXEHealthResponse) from).getEHealthConsentType());
        this.setConsentAuthor(((FXEHealthResponse) from).getConsentAuthor());
        this.setEHealthConsentStatus(((FXEHealthResponse) from).getEHealthConsentStatus());
        this.setConsentRevokeDate(((FXEHealthResponse) from).getConsentRevokeDate());
    }

    @Override
    public FXEHealthResponse clone() {
        // Creates a plain FXEHealthResponse and fills it through cloneNested.
        final FXEHealthResponse clone = new FXEHealthResponse();
        this.cloneNested(clone);
        return clone;
    }

    /**
     * Unlike map, this also deep-copies errors. Dates are passed by reference, so the clone and
     * the source share the same Date instances.
     */
    protected void cloneNested(final Object clone) {
        final FXEHealthResponse typedClone = (FXEHealthResponse) clone;
        typedClone.setComplete(this.getComplete());
        typedClone.setAvailableTherapeuticLink(this.getAvailableTherapeuticLink());
        typedClone.setConsentStartDate(this.getConsentStartDate());
        typedClone.setEHealthConsentType(this.getEHealthConsentType());
        typedClone.setConsentAuthor(this.getConsentAuthor());
        typedClone.setEHealthConsentStatus(this.getEHealthConsentStatus());
        typedClone.setConsentRevokeDate(this.getConsentRevokeDate());
        final List<FXEHealthError> errors = this.getErrors();
        // Sizing the new list to the source avoids regrowth. Each element gets its own clone, so
        // changes to errors in the copy do not reach this instance.
        final List<FXEHealthError> errorsClone = new ArrayList<>(errors.size());
        for (final FXEHealthError value : errors) {
            final FXEHealthError valueClone = value.clone();
            errorsClone.add(valueClone);
        }
        typedClone.setErrors(errorsClone);
    }

    @Override
    public <T> T accept(final Visitor<T> visitor) {
        return visitor.visitEHealthResponse(this);
    }

    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        // Visits this response, and nested traversal happens only when the visitor returns a
        // non-null result.
        final T result = visitor.visitEHealthResponse(this);
        if (result != null)
            this.acceptNestedInternal(visitor);
        return result;
    }

    /**
     * Empty because the base response defines no nested nodes to walk.
     */
    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
        // To be overriden by concrete children:
    }

    public void buildLinkIDs() {
    }

    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // Delegates with a null root path. The base hook does nothing, so the map stays as passed.
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // To be overriden by concrete children:
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Seeds a null path and a new empty list. The base hook hands that list back unchanged.
        return this.buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        // To be overriden by concrete children:
        return linkReplacementTuples;
    }

    /**
     * Throws for any argument of a different runtime class, and a null argument throws
     * NullPointerException. No fields are compared, so a matching class yields false.
     */
    public boolean hasChanged(final Object object) {
        if (!this.getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;

        return changed;
    }

    @Override
    public String toString() {
        // Lists errors through their own toString, and consentAuthor is not among the printed
        // fields.
        return this.getClass().getSimpleName() + " [complete=" + this.getComplete() + ", errors=" + this.getErrors() + ", availableTherapeuticLink="
                + this.getAvailableTherapeuticLink() + ", consentStartDate=" + this.getConsentStartDate() + ", eHealthConsentType="
                + this.getEHealthConsentType() + ", eHealthConsentStatus=" + this.getEHealthConsentStatus() + ", consentRevokeDate="
                + this.getConsentRevokeDate() + "]";
    }

    public String toFullString() {
        // Adds consentAuthor, which toString omits, and formats errors through FXEHealthError's
        // collection helper.
        return this.getClass().getSimpleName() + " [complete=" + this.getComplete() + ", errors=" + FXEHealthError.toFullString(this.getErrors())
                + ", availableTherapeuticLink=" + this.getAvailableTherapeuticLink() + ", consentStartDate=" + this.getConsentStartDate()
                + ", eHealthConsentType=" + this.getEHealthConsentType() + ", consentAuthor=" + this.getConsentAuthor() + ", eHealthConsentStatus="
                + this.getEHealthConsentStatus() + ", consentRevokeDate=" + this.getConsentRevokeDate() + "]";
    }

}
