/*
 * Holds a GMR response as JavaFX properties, so a UI can bind to each value while JAXB writes it
 * as XML and Jackson as JSON tagged by an "@type" name. Getters and setters unwrap and replace
 * each property's value, and the matching property methods hand out the property itself for
 * binding. Faults are kept twice: a plain list that serialization sees and an observable wrapper
 * over it. Cloning deep-copies the contact person and faults, whereas map copies only four plain
 * values. The link-ID, nested-visit and change-check hooks do nothing for this type.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IGMRResponse;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

// GMRResponse with JavaFX property bindings.
@XmlRootElement(name = "GMRResponse")
@XmlType(name = "GMRResponse")
@JsonTypeName(value = "GMRResponse")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXGMRResponse implements IGMRResponse {
    /**
     * A null entity gives the text "null" rather than throwing.
     */
    public static String toFullString(final FXGMRResponse entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    private static final long CUT_OFF = 31; // Display at most this number of entities

    /**
     * Converts at most CUT_OFF entities, then appends "..." if more exist. For example, 40
     * entities give 31 full strings plus "...", joined as "[a, b, ..., ...]". A null collection
     * gives "null" and an empty one gives "[]".
     */
    public static String toFullString(final Collection<? extends FXGMRResponse> entities) {
        if (entities != null) {
            List<String> fullStrings = entities.stream()
                .map(e -> toFullString(e))
                .limit(CUT_OFF)
                .collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return new StringBuilder("[").append(String.join(", ", fullStrings)).append("]").toString();
        }
        return "null";
    }

    private final SimpleObjectProperty<FXContactPerson> contactPerson = new SimpleObjectProperty<>(this, "contactPerson");
    /**
     * An object property rather than a boolean one, so payment can be null when it is unknown.
     */
    private final SimpleObjectProperty<Boolean> payment = new SimpleObjectProperty<>(this, "payment");

    /**
     * Plain backing list that getFault returns. Edits made directly to it reach the observable
     * wrapper's contents but fire no list listeners.
     */
    private List<FXGMRFault> faultValue = new ArrayList<>();
    private final SimpleListProperty<FXGMRFault> fault = new SimpleListProperty<>(this, "fault", FXCollections.observableList(faultValue));

    /**
     * Defaults to an empty string, so an instance that was never filled returns "" here rather
     * than null.
     */
    private final SimpleStringProperty inputReference = new SimpleStringProperty(this, "inputReference", "");

    private final SimpleStringProperty requestXml = new SimpleStringProperty(this, "requestXml", "");
    private final SimpleStringProperty responseXml = new SimpleStringProperty(this, "responseXml", "");

    /**
     * A primitive boolean property, so it starts as false. Its getter is excluded from XML.
     */
    private final SimpleBooleanProperty fromMyCareNet = new SimpleBooleanProperty(this, "fromMyCareNet");

    @XmlElement
    @Override
    public Boolean getPayment() {
        return payment.getValue();
    }

    public void setPayment(final Boolean payment) {
        this.payment.setValue(payment);
    }

    public SimpleObjectProperty<Boolean> paymentProperty() {
        return payment;
    }

    @XmlElement
    @Override
    public String getInputReference() {
        return inputReference.getValue();
    }

    public void setInputReference(final String inputReference) {
        this.inputReference.setValue(inputReference);
    }

    public SimpleStringProperty inputReferenceProperty() {
        return inputReference;
    }

    @XmlElement
    @Override
    public String getRequestXml() {
        return requestXml.getValue();
    }

    public void setRequestXml(final String requestXml) {
        this.requestXml.setValue(requestXml);
    }

    public SimpleStringProperty requestXmlProperty() {
        return requestXml;
    }

    @XmlElement
    @Override
    public String getResponseXml() {
        return responseXml.getValue();
    }

    public void setResponseXml(final String responseXml) {
        this.responseXml.setValue(responseXml);
    }

    public SimpleStringProperty responseXmlProperty() {
        return responseXml;
    }

    @XmlTransient
    public boolean getFromMyCareNet() {
        return fromMyCareNet.get();
    }

    public void setFromMyCareNet(final boolean fromMyCareNet) {
        this.fromMyCareNet.set(fromMyCareNet);
    }

    public SimpleBooleanProperty fromMyCareNetProperty() {
        return fromMyCareNet;
    }

    @XmlElement(name = "contactPerson")
    @Override
    public FXContactPerson getContactPerson() {
        return contactPerson.getValue();
    }

    public void setContactPerson(final FXContactPerson contactPerson) {
        this.contactPerson.setValue(contactPerson);
    }

    public SimpleObjectProperty<FXContactPerson> contactPersonProperty() {
        return contactPerson;
    }

    @XmlElement(name = "fault")
    @Override
    public List<FXGMRFault> getFault() {
        // Returns the backing list itself, not the observable one, so callers that add to it
        // bypass change notification.
        return faultValue;
    }

    /**
     * Keeps the caller's list by reference and rewraps it. Later edits to that list therefore show
     * up in this object and in any clone that shares it.
     */
    public void setFault(final List<FXGMRFault> fault) {
        this.faultValue = fault;
        this.fault.setValue(FXCollections.observableList(fault));
    }

    public SimpleListProperty<FXGMRFault> faultProperty() {
        return fault;
    }

    /**
     * Copies only payment, inputReference, requestXml and responseXml, leaving contactPerson,
     * faults and fromMyCareNet untouched. The argument must be an FXGMRResponse, or the cast
     * throws. Passing this object itself is rejected first.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }

        setPayment(((FXGMRResponse)from).getPayment());
        setInputReference(((FXGMRResponse)from).getInputReference());
        setRequestXml(((FXGMRResponse)from).getRequestXml());
        setResponseXml(((FXGMRResponse)from).getResponseXml());
    }

    @Override
    public FXGMRResponse clone() {
        FXGMRResponse clone = new FXGMRResponse();

        cloneNested(clone);

        return clone;
    }

    /**
     * Takes Object and casts, so the target must be an FXGMRResponse. All scalar values are copied
     * as they are.
     */
    protected void cloneNested(final Object clone) {
        FXGMRResponse typedClone = (FXGMRResponse)clone;

        typedClone.setPayment(this.getPayment());
        typedClone.setInputReference(this.getInputReference());
        typedClone.setRequestXml(this.getRequestXml());
        typedClone.setResponseXml(this.getResponseXml());
        typedClone.setFromMyCareNet(this.getFromMyCareNet());

        // Clone attributes of type sub type
        FXContactPerson contactPerson = this.getContactPerson();
        // With no contact person, the clone's property stays at its initial null.
        if (contactPerson != null) {
            FXContactPerson contactPersonClone = contactPerson.clone();
            typedClone.setContactPerson(contactPersonClone);
        }

        // Clone attributes of type List of sub types
        List<FXGMRFault> fault = this.getFault();
        // A fresh list of cloned faults, so edits to the clone's faults never reach this object.
        List<FXGMRFault> faultClone = new ArrayList<>(fault.size());
        for (FXGMRFault value : fault) {
            FXGMRFault valueClone = value.clone();
            faultClone.add(valueClone);
        }
        typedClone.setFault(faultClone);
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitGMRResponse(this);
    }

    /**
     * Visits this object, then descends only if the visitor returned non-null. The descent is
     * empty here, so the contact person and faults are not visited.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitGMRResponse(this);

        if (result != null) {
            acceptNestedInternal(visitor);
        }

        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
        // Nothing to do
    }

    /**
     * Starts from a null path. The protected overload does nothing for this type.
     */
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    /**
     * Always returns a new empty list, because the protected overload adds nothing.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    public boolean hasChanged(final Object object) {
        // A null argument throws a NullPointerException here, and an argument of another class
        // throws IllegalArgumentException. Any argument that passes this check gives false.
        if (!this.getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }

        boolean changed = false;
        return changed;
    }

    @Override
    public String toString() {
        // Leaves out inputReference and the two XML strings, and shows the contact person and
        // faults through their own short toString.
        return getClass().getSimpleName()
                + " [contactPerson=" + getContactPerson()
                + ", payment=" + getPayment()
                + ", fault=" + getFault()
                + ", fromMyCareNet=" + getFromMyCareNet()
                + "]";
    }

    public String toFullString() {
        // Includes every value, and uses the nested toFullString helpers so that long fault lists
        // are cut off after CUT_OFF entries.
        return getClass().getSimpleName()
                + " [contactPerson=" + FXContactPerson.toFullString(getContactPerson())
                + ", payment=" + getPayment()
                + ", fault=" + FXGMRFault.toFullString(getFault())
                + ", inputReference=" + getInputReference()
                + ", requestXml=" + getRequestXml()
                + ", responseXml=" + getResponseXml()
                + ", fromMyCareNet=" + getFromMyCareNet()
                + "]";
    }
}
