/*
 * Abstract base for items attached to sub-contacts. It keeps free text, a manual-entry flag, a
 * language and a non-persisted resource id in JavaFX properties, and links the item to many
 * FXSubContact objects. The JPA getters read the property values, so UI bindings and persistence
 * see the same state. For sync, buildLinkReplacementTuples emits one tuple per linked sub-contact
 * under a ".subContacts" path, and buildLinkIDs later turns the matching tuples, or the live
 * links, into subContactsIDs. map, cloneNested, hasChanged and the string methods each let the
 * superclass act first and then add this level's fields.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.validation.constraints.NoEmoji;
import be.seldetor.emr.dto.ISubContactItem;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;
import be.seldetor.javafx.validation.ViewUserGroup;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Inheritance;
import jakarta.persistence.InheritanceType;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.NotNull;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleSetProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

/**
 * JOINED inheritance gives each subclass its own table, joined to the SubContactItem table; the
 * listed subtypes are the concrete forms JAXB and Jackson can produce.
 */
@Entity
@Table(name = "SubContactItem")
@Inheritance(strategy = InheritanceType.JOINED)
@XmlRootElement(name = "SubContactItem")
@XmlType(name = "SubContactItem")
@JsonTypeName(value = "SubContactItem")
@XmlSeeAlso(value = {FXChapterIVAskRequest.class, FXChapterIVAskResponse.class, FXChapterIVAskResponseAnnex.class, FXChapterIVConsultResponse.class, FXCoMorbidity.class, FXConsent.class, FXContactPerson.class, FXContraIndication.class, FXEnrollment.class, FXFamilyHistory.class, FXLabResult.class, FXLabResultEntry.class, FXLetter.class, FXMedicalIntolerance.class, FXMedicationEntry.class, FXNote.class, FXOKIDORule.class, FXOtherContraIndication.class, FXParameterGroup.class, FXParameterGroupEntry.class, FXPeriod.class, FXPlannedItem.class, FXPregnancyFollowUpEntry.class, FXPrescription.class, FXReminderOnPlannedItem.class, FXRisk.class, FXRiskInformation.class, FXSOEPRule.class, FXSickLeave.class, FXTreatment.class, FXVaccination.class})
@JsonSubTypes(value = {
        @JsonSubTypes.Type(FXChapterIVAskRequest.class),
        @JsonSubTypes.Type(FXChapterIVAskResponse.class),
        @JsonSubTypes.Type(FXChapterIVAskResponseAnnex.class),
        @JsonSubTypes.Type(FXChapterIVConsultResponse.class),
        @JsonSubTypes.Type(FXCoMorbidity.class),
        @JsonSubTypes.Type(FXConsent.class),
        @JsonSubTypes.Type(FXContactPerson.class),
        @JsonSubTypes.Type(FXContraIndication.class),
        @JsonSubTypes.Type(FXEnrollment.class),
        @JsonSubTypes.Type(FXFamilyHistory.class),
        @JsonSubTypes.Type(FXLabResult.class),
        @JsonSubTypes.Type(FXLabResultEntry.class),
        @JsonSubTypes.Type(FXLetter.class),
        @JsonSubTypes.Type(FXMedicalIntolerance.class),
        @JsonSubTypes.Type(FXMedicationEntry.class),
        @JsonSubTypes.Type(FXNote.class),
        @JsonSubTypes.Type(FXOKIDORule.class),
        @JsonSubTypes.Type(FXOtherContraIndication.class),
        @JsonSubTypes.Type(FXParameterGroup.class),
        @JsonSubTypes.Type(FXParameterGroupEntry.class),
        @JsonSubTypes.Type(FXPeriod.class),
        @JsonSubTypes.Type(FXPlannedItem.class),
        @JsonSubTypes.Type(FXPregnancyFollowUpEntry.class),
        @JsonSubTypes.Type(FXPrescription.class),
        @JsonSubTypes.Type(FXReminderOnPlannedItem.class),
        @JsonSubTypes.Type(FXRisk.class),
        @JsonSubTypes.Type(FXRiskInformation.class),
        @JsonSubTypes.Type(FXSOEPRule.class),
        @JsonSubTypes.Type(FXSickLeave.class),
        @JsonSubTypes.Type(FXTreatment.class),
        @JsonSubTypes.Type(FXVaccination.class)
})
public abstract class FXSubContactItem extends FXPatientRecordItem implements ISubContactItem, IResource {

    private static final Logger LOG = Logger.getLogger(FXSubContactItem.class.getName());

    // Starts as an empty string, so a new item reports "" rather than null until a value is set.
    private final SimpleStringProperty freeTextContent = new SimpleStringProperty(this, "freeTextContent", "");

    // Plain set behind the observable wrapper in subContacts, and the set JPA reads through
    // getSubContacts. Changes made through the observable set reach this set, but changes made
    // directly to this set are not reported to the property's listeners.
    private Set<FXSubContact> subContactsValue = new LinkedHashSet<>();
    private final SimpleSetProperty<FXSubContact> subContacts = new SimpleSetProperty<>(this, "subContacts", FXCollections.observableSet(subContactsValue));

    // Defaults to false and is persisted in a non-null column.
    private final SimpleBooleanProperty manuallyEntered = new SimpleBooleanProperty(this, "manuallyEntered");

    // Null until set, although getLanguage is required both by ViewGroup validation and by a
    // non-null column.
    private final SimpleObjectProperty<Language> language = new SimpleObjectProperty<>(this, "language");

    // Not stored by JPA, because the getter is @Transient, but written to XML and copied by both
    // map and mapTransient.
    private final SimpleObjectProperty<UUID> resourceId = new SimpleObjectProperty<>(this, "resourceId");

    // Server ids of the linked sub-contacts, filled only by the buildLinkIDs methods. XML carries
    // these ids in place of the sub-contact objects, which are XmlTransient.
    private Set<Long> subContactsIDs = new HashSet<>();

    @Override
    @NoEmoji(message = "validation.error.emoji.valid", groups = {ViewGroup.class, ViewUserGroup.class})
    @Lob
    @Column
    @XmlElement
    public String getFreeTextContent() {
        return freeTextContent.getValue();
    }

    public void setFreeTextContent(final String freeTextContent) {
        this.freeTextContent.setValue(freeTextContent);
    }

    public SimpleStringProperty freeTextContentProperty() {
        return this.freeTextContent;
    }

    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getManuallyEntered() {
        return manuallyEntered.get();
    }

    public void setManuallyEntered(final boolean manuallyEntered) {
        this.manuallyEntered.set(manuallyEntered);
    }

    public SimpleBooleanProperty manuallyEnteredProperty() {
        return this.manuallyEntered;
    }

    @Override
    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    @Column(nullable = false)
    @XmlElement
    public Language getLanguage() {
        return language.getValue();
    }

    public void setLanguage(final Language language) {
        this.language.setValue(language);
    }

    public SimpleObjectProperty<Language> languageProperty() {
        return this.language;
    }

    @Override
    @Transient
    @XmlElement
    public UUID getResourceId() {
        return resourceId.getValue();
    }

    @Override
    public void setResourceId(final UUID resourceId) {
        this.resourceId.setValue(resourceId);
    }

    public SimpleObjectProperty<UUID> resourceIdProperty() {
        return this.resourceId;
    }

    @ManyToMany
    @XmlTransient
    @NoPrint
    public Set<FXSubContact> getSubContacts() {
        // Returns the backing set itself, not the observable wrapper.
        return subContactsValue;
    }

    // Replaces both the backing set and the property value, so the property afterwards wraps the
    // caller's set; that set is kept by reference, not copied.
    public void setSubContacts(final Set<FXSubContact> subContacts) {
        subContactsValue = subContacts;
        this.subContacts.setValue(FXCollections.observableSet(subContacts));
    }

    public SimpleSetProperty<FXSubContact> subContactsProperty() {
        return this.subContacts;
    }

    @Override
    @Transient
    @XmlElement
    @NoPrint
    public Set<Long> getSubContactsIDs() {
        return subContactsIDs;
    }

    public void setSubContactsIDs(final Set<Long> subContactsIDs) {
        this.subContactsIDs = subContactsIDs;
    }


    // Copies this level's scalar fields after the superclass has mapped its own; sub-contact links
    // and their ids are not copied. A from of another type fails with ClassCastException.
    @Override
    public void map(final Object from) {
        super.map(from);
        setFreeTextContent(((FXSubContactItem) from).getFreeTextContent());
        setManuallyEntered(((FXSubContactItem) from).getManuallyEntered());
        setLanguage(((FXSubContactItem) from).getLanguage());
        setResourceId(((FXSubContactItem) from).getResourceId());
    }

    // Only the resource id is handled here, because it is the one field of this level that JPA
    // does not store.
    @Override
    public void mapTransient(final Object from) {
        super.mapTransient(from);
        setResourceId(((FXSubContactItem) from).getResourceId());
    }

    // The abstract type cannot build an instance of itself, so this always throws; cloneNested
    // fills in a copy that is created elsewhere.
    @Override
    public FXSubContactItem clone() {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        FXSubContactItem typedClone = (FXSubContactItem) clone;

        typedClone.setFreeTextContent(getFreeTextContent());
        typedClone.setManuallyEntered(getManuallyEntered());
        typedClone.setLanguage(getLanguage());
        typedClone.setResourceId(getResourceId());


        // The new set keeps the iteration order but holds the same FXSubContact instances. Clone
        // and original therefore share linked objects, while later adds or removals on one set do
        // not affect the other. subContactsIDs is not copied.
        Set<FXSubContact> subContacts = getSubContacts();
        Set<FXSubContact> subContactsClone = new LinkedHashSet<>(subContacts.size());
        for (FXSubContact value : subContacts) {
            subContactsClone.add(value);
        }
        typedClone.setSubContacts(subContactsClone);
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitSubContactItem(this);
    }

    // The visitor's result decides whether to descend: null stops the walk at this item, and
    // anything else continues into acceptNestedInternal.
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {

        T result = visitor.visitSubContactItem(this);


        if (result != null) {
            this.acceptNestedInternal(visitor);
        }


        return result;
    }

    // Adds no nested objects at this level; linked sub-contacts are not visited, only the
    // superclass's nested parts.
    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    // Clears the old ids first so that removed links do not linger, then collects the id of every
    // currently linked sub-contact.
    @Override
    public void buildLinkIDs() {
        super.buildLinkIDs();

        Set<Long> subContactsIDs = getSubContactsIDs();
        subContactsIDs.clear();
        for (FXSubContact value : getSubContacts()) {
            subContactsIDs.add(value.getId());
        }
    }

    // Rebuilds subContactsIDs only from server ids recorded in tuples under this item's path; if
    // no tuples are found, the set ends up empty.
    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);

        Set<Long> subContactsIDs = getSubContactsIDs();
        subContactsIDs.clear();

        // Must build the same key as buildLinkReplacementTuples, otherwise the lookup finds
        // nothing. For example, path "contact" gives "contact.subContacts" and a null path gives
        // "subContacts".
        String subContactsPath = path == null ? "subContacts" : path + ".subContacts";
        List<LinkReplacementTuple> subContactsTuples = linkReplacementTuples.get(subContactsPath);
        if (subContactsTuples != null) {
            for (LinkReplacementTuple linkReplacementTuple : subContactsTuples) {
                // Checked only when assertions are enabled.
                assert linkReplacementTuple.getPropertyName().equals(subContactsPath) : "Expected property name \"" + subContactsPath + "\", but was \"" + linkReplacementTuple.getPropertyName() + "\"";
                // A null or zero server id counts as not yet assigned; that link is left out of
                // the id set with a warning instead of failing the build.
                if (linkReplacementTuple.getServerId() != null && !linkReplacementTuple.getServerId().equals(0L)) {
                    subContactsIDs.add(linkReplacementTuple.getServerId());
                } else {
                    LOG.warning("Server ID not set for " + linkReplacementTuple + ". Continuing without.");
                }
            }
        }
    }

    // Appends one tuple per linked sub-contact, each naming the linked entity, to the list passed
    // in and returns that same list. For example, with three sub-contacts and a null path, three
    // tuples named "subContacts" follow the superclass's tuples.
    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        super.buildLinkReplacementTuples(path, linkReplacementTuples);

        String subContactsPath = path == null ? "subContacts" : path + ".subContacts";
        for (FXSubContact value : getSubContacts()) {
            linkReplacementTuples.add(new LinkReplacementTupleBuilder().propertyName(subContactsPath).entity(value).build());
        }
        return linkReplacementTuples;
    }

    // Returns true as soon as the superclass finds a difference. Otherwise it compares free text,
    // the manual-entry flag and language null-safely, so two nulls count as equal; resource id and
    // sub-contact links are not compared.
    @Override
    public boolean hasChanged(final Object object) {

        if (super.hasChanged(object)) {
            return true;
        }

        boolean changed = false;
        FXSubContactItem typedObject = (FXSubContactItem) object;

        changed |= getFreeTextContent() == null ? typedObject.getFreeTextContent() != null : !getFreeTextContent().equals(typedObject.getFreeTextContent());

        changed |= getManuallyEntered() != typedObject.getManuallyEntered();

        changed |= getLanguage() == null ? typedObject.getLanguage() != null : !getLanguage().equals(typedObject.getLanguage());

        return changed;
    }

    @Override
    public String toString() {
        // Turns the closing bracket of the superclass text into a comma and appends this level's
        // fields. For example, "X [a=1]" becomes "X [a=1, manuallyEntered=false, language=null,
        // resourceId=null]". Free text is left out here.
        return super.toString().replaceAll("]$", ",") + " manuallyEntered=" + getManuallyEntered() + ", language=" + getLanguage() + ", resourceId=" + getResourceId() + "]";
    }

    @Override
    public String toFullString() {
        // Same splice as toString, but with the free text included.
        return super.toFullString().replaceAll("]$", ",") + " freeTextContent=" + getFreeTextContent() + ", manuallyEntered=" + getManuallyEntered() + ", language=" + getLanguage() + ", resourceId=" + getResourceId() + "]";
    }
}
