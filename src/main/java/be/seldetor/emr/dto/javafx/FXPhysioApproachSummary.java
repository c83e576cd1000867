/*
 * Holds one physiotherapy approach summary as a JavaFX-observable bean that is serialized to XML
 * and JSON under the name PhysioApproachSummary. Each value lives in a JavaFX property, so the
 * plain getters and setters and the ...Property accessors read and write the same state. The
 * linked physio approach and episode are kept out of XML. buildLinkIDs copies their ids into
 * physioApproachID and episodeID, which are what get serialized, so it has to run after the links
 * change and before serializing. clone, toFullString and the visitor methods walk the nested
 * details, contact, treatment, agreement and payment components.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IPhysioApproachSummary;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "PhysioApproachSummary")
@XmlType(name = "PhysioApproachSummary")
@JsonTypeName(value = "PhysioApproachSummary")
@JsonTypeInfo(use=JsonTypeInfo.Id.NAME, include=JsonTypeInfo.As.PROPERTY, property="@type")
public class FXPhysioApproachSummary
   implements IPhysioApproachSummary
{
   /**
    * Largest number of elements the collection toFullString prints. For 40 entities it prints the
    * first 31 and then "...", and for exactly 31 it prints all of them with no marker.
    */
   private static final long CUT_OFF = 31L;

   /**
    * A null entity prints as the text "null" instead of throwing.
    */
   public static String toFullString(final FXPhysioApproachSummary entity) {
		return entity != null ? entity.toFullString() : "null";
	}

	/**
	 * Formats a collection as "[a, b, ...]" through the single-entity overload, so null elements
	 * show as "null". A null collection yields "null" and an empty one yields "[]".
	 */
	public static String toFullString(final Collection<? extends FXPhysioApproachSummary> entities) {
		if (entities != null) {
			// Because the stream is lazy, limit stops it after CUT_OFF elements, so even a large
			// collection has only its first 31 entries formatted.
			List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			// The size check uses the original collection, so "..." is appended only when elements
			// were actually dropped.
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return new StringBuilder().append("[").append(String.join(", ", fullStrings)).append("]").toString();
		}
		return "null";
	}

    private final SimpleObjectProperty<FXPhysioApproach> physioApproach = new SimpleObjectProperty<>(this, "physioApproach");
    @XmlTransient
    public FXPhysioApproach getPhysioApproach() {
        return physioApproach.getValue();
    }

    public void setPhysioApproach(final FXPhysioApproach physioApproach) {
       this.physioApproach.setValue(physioApproach);
    }

    public SimpleObjectProperty<FXPhysioApproach> physioApproachProperty() {
        return this.physioApproach;
    }

    /**
     * Link to the episode, kept out of XML like physioApproach. Its id travels as episodeID once
     * buildLinkIDs has run.
     */
    private final SimpleObjectProperty<FXEpisode> episode = new SimpleObjectProperty<>(this, "episode");
    @XmlTransient
    public FXEpisode getEpisode() {
        return episode.getValue();
    }

    public void setEpisode(final FXEpisode episode) {
       this.episode.setValue(episode);
    }

    public SimpleObjectProperty<FXEpisode> episodeProperty() {
        return this.episode;
    }

    /**
     * This and the nested components below are XML elements, and cloneNested copies them through
     * their own clone(), unlike the two links above, which are shared.
     */
    private final SimpleObjectProperty<FXPhysioApproachDetails> physioApproachDetails = new SimpleObjectProperty<>(this, "physioApproachDetails");
    @Override
    @XmlElement(name = "physioApproachDetails")
    public FXPhysioApproachDetails getPhysioApproachDetails() {
        return physioApproachDetails.getValue();
    }

    public void setPhysioApproachDetails(final FXPhysioApproachDetails physioApproachDetails) {
       this.physioApproachDetails.setValue(physioApproachDetails);
    }

    public SimpleObjectProperty<FXPhysioApproachDetails> physioApproachDetailsProperty() {
        return this.physioApproachDetails;
    }

    private final SimpleObjectProperty<FXSubContactInfo> subContactInfo = new SimpleObjectProperty<>(this, "subContactInfo");
    @Override
    @XmlElement(name = "subContactInfo")
    public FXSubContactInfo getSubContactInfo() {
        return subContactInfo.getValue();
    }

    public void setSubContactInfo(final FXSubContactInfo subContactInfo) {
       this.subContactInfo.setValue(subContactInfo);
    }

    public SimpleObjectProperty<FXSubContactInfo> subContactInfoProperty() {
        return this.subContactInfo;
    }

    private final SimpleObjectProperty<FXContactInfo> contactInfo = new SimpleObjectProperty<>(this, "contactInfo");
    @Override
    @XmlElement(name = "contactInfo")
    public FXContactInfo getContactInfo() {
        return contactInfo.getValue();
    }

    public void setContactInfo(final FXContactInfo contactInfo) {
       this.contactInfo.setValue(contactInfo);
    }

    public SimpleObjectProperty<FXContactInfo> contactInfoProperty() {
        return this.contactInfo;
    }

    /**
     * Backing list shared with the physioTreatmentsInfo property, because observableList wraps
     * this same list. The getter hands out this raw list, so edits made through it change the
     * property's content but fire no list-change events; only edits made through
     * physioTreatmentsInfoProperty() notify listeners.
     */
    private List<FXPhysioTreatmentInfo> physioTreatmentsInfoValue = new ArrayList<>();
    private final SimpleListProperty<FXPhysioTreatmentInfo> physioTreatmentsInfo = new SimpleListProperty<>(this, "physioTreatmentsInfo", FXCollections.<FXPhysioTreatmentInfo>observableList(
         physioTreatmentsInfoValue));
    @Override
    @XmlElement(name = "physioTreatmentsInfo")
    public List<FXPhysioTreatmentInfo> getPhysioTreatmentsInfo() {
        return physioTreatmentsInfoValue;
    }

    /**
     * Points both the backing field and the property at the given list, keeping them on the same
     * elements. The caller's list is wrapped, not copied, so later edits to it show through here.
     */
    public void setPhysioTreatmentsInfo(final List<FXPhysioTreatmentInfo> physioTreatmentsInfo) {
       this.physioTreatmentsInfoValue = physioTreatmentsInfo;
       this.physioTreatmentsInfo.setValue(FXCollections.<FXPhysioTreatmentInfo>observableList(physioTreatmentsInfo));
    }

    public SimpleListProperty<FXPhysioTreatmentInfo> physioTreatmentsInfoProperty() {
        return this.physioTreatmentsInfo;
    }

    private final SimpleObjectProperty<FXAgreementsInfo> agreementsInfo = new SimpleObjectProperty<>(this, "agreementsInfo");
    @Override
    @XmlElement(name = "agreementsInfo")
    public FXAgreementsInfo getAgreementsInfo() {
        return agreementsInfo.getValue();
    }

    public void setAgreementsInfo(final FXAgreementsInfo agreementsInfo) {
       this.agreementsInfo.setValue(agreementsInfo);
    }

    public SimpleObjectProperty<FXAgreementsInfo> agreementsInfoProperty() {
        return this.agreementsInfo;
    }

    private final SimpleObjectProperty<FXPaymentOptions> paymentOptions = new SimpleObjectProperty<>(this, "paymentOptions");
    @Override
    @XmlElement(name = "paymentOptions")
    public FXPaymentOptions getPaymentOptions() {
        return paymentOptions.getValue();
    }

    public void setPaymentOptions(final FXPaymentOptions paymentOptions) {
       this.paymentOptions.setValue(paymentOptions);
    }

    public SimpleObjectProperty<FXPaymentOptions> paymentOptionsProperty() {
        return this.paymentOptions;
    }

    public FXPhysioApproachSummary() {
        super();
    }

    private Long physioApproachID;

    @Override
    @Transient
    @XmlElement
    @NoPrint
    public Long getPhysioApproachID() {
        return physioApproachID;
    }

    public void setPhysioApproachID(final Long physioApproachID) {
        this.physioApproachID = physioApproachID;
    }

    /**
     * Derived id of the linked episode. It is null when no episode was linked at the time
     * buildLinkIDs last ran.
     */
    private Long episodeID;

    @Override
    @Transient
    @XmlElement
    @NoPrint
    public Long getEpisodeID() {
        return episodeID;
    }

    public void setEpisodeID(final Long episodeID) {
        this.episodeID = episodeID;
    }

    /**
     * Rejects mapping from itself with IllegalArgumentException. Apart from that check it copies
     * no values from the source.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
    }

    /**
     * Creates an empty instance and copies this one's state into it through cloneNested.
     */
    @Override
    public FXPhysioApproachSummary clone() {
        final FXPhysioApproachSummary clone = new FXPhysioApproachSummary();
        cloneNested(clone);
        return clone;
    }

    /**
     * The physioApproach and episode links are copied by reference, so original and clone point at
     * the same objects. Each nested component is copied through its own clone(). A null component
     * is skipped, which leaves the clone's property at its null default.
     */
    protected void cloneNested(final Object clone) {
        final FXPhysioApproachSummary typedClone = (FXPhysioApproachSummary)clone;
        // Clone all simple properties
        typedClone.setPhysioApproach(getPhysioApproach());
        typedClone.setEpisode(getEpisode());
        FXPhysioApproachDetails physioApproachDetails = getPhysioApproachDetails();
        if (physioApproachDetails != null) {
            FXPhysioApproachDetails physioApproachDetailsClone = physioApproachDetails.clone();
            typedClone.setPhysioApproachDetails(physioApproachDetailsClone);
        }
        FXSubContactInfo subContactInfo = getSubContactInfo();
        if (subContactInfo != null) {
            FXSubContactInfo subContactInfoClone = subContactInfo.clone();
            typedClone.setSubContactInfo(subContactInfoClone);
        }
        FXContactInfo contactInfo = getContactInfo();
        if (contactInfo != null) {
            FXContactInfo contactInfoClone = contactInfo.clone();
            typedClone.setContactInfo(contactInfoClone);
        }
        // The treatment list is always replaced by a new list of element clones, so adding to or
        // removing from the clone's list never touches the original. The list and every element
        // must be non-null, because size() and value.clone() are called without a check.
        List<FXPhysioTreatmentInfo> physioTreatmentsInfo = getPhysioTreatmentsInfo();
        List<FXPhysioTreatmentInfo> physioTreatmentsInfoClone = new ArrayList<FXPhysioTreatmentInfo>(physioTreatmentsInfo.size());
        for (FXPhysioTreatmentInfo value : physioTreatmentsInfo) {
            FXPhysioTreatmentInfo valueClone = value.clone();
            physioTreatmentsInfoClone.add(valueClone);
        }
        typedClone.setPhysioTreatmentsInfo(physioTreatmentsInfoClone);
        FXAgreementsInfo agreementsInfo = getAgreementsInfo();
        if (agreementsInfo != null) {
            FXAgreementsInfo agreementsInfoClone = agreementsInfo.clone();
            typedClone.setAgreementsInfo(agreementsInfoClone);
        }
        FXPaymentOptions paymentOptions = getPaymentOptions();
        if (paymentOptions != null) {
            FXPaymentOptions paymentOptionsClone = paymentOptions.clone();
            typedClone.setPaymentOptions(paymentOptionsClone);
        }
    }

    /**
     * Hands this object to the visitor's summary method and returns whatever that method returns.
     */
    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitPhysioApproachSummary(this);
    }

    /**
     * Visits this object first. A non-null result is the signal to descend, and a null result
     * stops the walk here. In both cases the visitor's result is returned.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitPhysioApproachSummary(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    /**
     * Hook for visiting nested objects. It does nothing here, so acceptNested visits only this
     * object.
     */
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    /**
     * Copies the current ids of the two links into the serialized id fields and writes null for a
     * missing link, so clearing a link also clears its id. Example: with an episode whose getId()
     * is 42 and no approach, episodeID becomes 42 and physioApproachID becomes null.
     */
    public void buildLinkIDs() {
        FXPhysioApproach physioApproach = getPhysioApproach();
        setPhysioApproachID((physioApproach == null) ? null : physioApproach.getId());
        FXEpisode episode = getEpisode();
        setEpisodeID((episode == null) ? null : episode.getId());
    }

    /**
     * Starts the path-based pass at the root with a null path. The protected overload does nothing
     * here, so the map is left untouched.
     */
    public void buildLinkIDs(final Map<String,List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String,List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    /**
     * Returns a new, empty list, because the path-based overload adds no tuples for this type.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    /**
     * Throws IllegalArgumentException when the other object's class differs, and
     * NullPointerException for null, because getClass() is called on the argument. For a matching
     * class it always reports false.
     */
    public boolean hasChanged(final Object object) {
        if (!getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        final boolean changed = false;
        return changed;
    }

    /**
     * Prints the six nested components with their own toString. The two links and their ids are
     * left out.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + " ["
            + "physioApproachDetails=" + getPhysioApproachDetails() + ", "
            + "subContactInfo=" + getSubContactInfo() + ", "
            + "contactInfo=" + getContactInfo() + ", "
            + "physioTreatmentsInfo=" + getPhysioTreatmentsInfo() + ", "
            + "agreementsInfo=" + getAgreementsInfo() + ", "
            + "paymentOptions=" + getPaymentOptions()
            + "]";
    }

    /**
     * Like toString, but each component goes through its type's null-safe static toFullString, so
     * the treatment list is capped at CUT_OFF entries.
     */
    public String toFullString() {
        return getClass().getSimpleName() + " ["
            + "physioApproachDetails=" + FXPhysioApproachDetails.toFullString(getPhysioApproachDetails()) + ", "
            + "subContactInfo=" + FXSubContactInfo.toFullString(getSubContactInfo()) + ", "
            + "contactInfo=" + FXContactInfo.toFullString(getContactInfo()) + ", "
            + "physioTreatmentsInfo=" + FXPhysioTreatmentInfo.toFullString(getPhysioTreatmentsInfo()) + ", "
            + "agreementsInfo=" + FXAgreementsInfo.toFullString(getAgreementsInfo()) + ", "
            + "paymentOptions=" + FXPaymentOptions.toFullString(getPaymentOptions())
            + "]";
    }
}
