/*
 * Holds one prescription as a JavaFX-observable entity that is persisted through JPA and exchanged
 * as XML or JSON, together with its entries, notifications and feedbacks. Every scalar value lives
 * in a JavaFX property, while each child collection keeps a plain backing list that JPA maps and
 * an observable wrapper over that same list for the UI. Links are handled in two passes:
 * buildLinkReplacementTuples records the author and every child under a dotted, indexed path, and
 * buildLinkIDs(path, map) later reads server IDs back under those same paths. Cloning, mapping,
 * change detection and visitors all recurse into the three child lists in the same fixed order.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.common.enums.medical.PrescriptionStatusType;
import be.seldetor.emr.common.enums.medical.VisionOtherPrescriber;
import be.seldetor.emr.dto.IPrescription;
import be.seldetor.emr.dto.IPrescriptionEntry;
import be.seldetor.emr.dto.IPrescriptionFeedback;
import be.seldetor.emr.dto.IPrescriptionNotification;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

/**
 * One name, "Prescription", is shared by the table, the XML root and type, and the JSON type, so
 * persisted rows and serialized payloads line up.
 */
@Entity
@Table(name = "Prescription")
@XmlRootElement(name = "Prescription")
@XmlType(name = "Prescription")
@JsonTypeName("Prescription")
@NamedQueries({
        // All three lookups use distinct, so a prescription is returned once even when the join to
        // its collections yields several rows. localId is not declared here; these queries rely on
        // the inherited mapping.
        @NamedQuery(name = "FXPrescription.findById", query = "select distinct e from FXPrescription e where e.id = :id"),
        @NamedQuery(name = "FXPrescription.findByIds", query = "select distinct e from FXPrescription e where e.id in (:ids)"),
        @NamedQuery(name = "FXPrescription.findByLocalIds", query = "select distinct e from FXPrescription e where e.localId in (:localIds)") })
public class FXPrescription extends FXSubContactItem implements IPrescription {

	// Used only by buildLinkIDs(path, map), when an author tuple comes back without a usable
	// server ID.
	private static final Logger LOG = Logger.getLogger(FXPrescription.class.getName());

	// Marked @Transient, so the value is never stored in the table but is still serialized as an
	// XML element. map and mapTransient both copy it.
	@Override
	@XmlElement
	@Transient
	public String getStsToken() {
		return stsToken.getValue();
	}

	public void setStsToken(final String stsToken) {
		this.stsToken.setValue(stsToken);
	}

	public SimpleStringProperty stsTokenProperty() {
		return stsToken;
	}

	// Follows the same pattern as stsToken: it is not persisted, it is serialized to XML, and map,
	// mapTransient and cloneNested all copy it.
	@Override
	@XmlElement
	@Transient
	public String getKeystorePassword() {
		return keystorePassword.getValue();
	}

	public void setKeystorePassword(final String keystorePassword) {
		this.keystorePassword.setValue(keystorePassword);
	}

	public SimpleStringProperty keystorePasswordProperty() {
		return keystorePassword;
	}

	// The 255-character limit is only checked when validation runs with ViewGroup. The field
	// starts as "", not null.
	@Override
	@XmlElement
	@Column
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getRecipeId() {
		return recipeId.getValue();
	}

	public void setRecipeId(final String recipeId) {
		this.recipeId.setValue(recipeId);
	}

	public SimpleStringProperty recipeIdProperty() {
		return recipeId;
	}

	@Override
	@XmlElement
	@Column
	public PrescriptionStatusType getRecipeStatus() {
		return recipeStatus.getValue();
	}

	public void setRecipeStatus(final PrescriptionStatusType recipeStatus) {
		this.recipeStatus.setValue(recipeStatus);
	}

	public SimpleObjectProperty<PrescriptionStatusType> recipeStatusProperty() {
		return recipeStatus;
	}

	// Not persisted but still serialized, so the flag travels with the object over the wire.
	// mapTransient copies it.
	@Override
	@XmlElement
	@Transient
	public boolean getRevokeOnRecipe() {
		return revokeOnRecipe.get();
	}

	public void setRevokeOnRecipe(final boolean revokeOnRecipe) {
		this.revokeOnRecipe.set(revokeOnRecipe);
	}

	public SimpleBooleanProperty revokeOnRecipeProperty() {
		return revokeOnRecipe;
	}

	@Override
	@XmlElement
	@Transient
	public boolean getSentNotification() {
		return sentNotification.get();
	}

	public void setSentNotification(final boolean sentNotification) {
		this.sentNotification.set(sentNotification);
	}

	public SimpleBooleanProperty sentNotificationProperty() {
		return sentNotification;
	}

	// Kept out of both the table and XML, so the flag lives only in this in-memory instance.
	// cloneNested copies it, but map and mapTransient do not.
	@XmlTransient
	@Transient
	public boolean getFeedbackUnread() {
		return feedbackUnread.get();
	}

	public void setFeedbackUnread(final boolean feedbackUnread) {
		this.feedbackUnread.set(feedbackUnread);
	}

	public SimpleBooleanProperty feedbackUnreadProperty() {
		return feedbackUnread;
	}

	// Like feedbackUnread, this is a memory-only flag. Only cloneNested carries it over.
	@XmlTransient
	@Transient
	public boolean getCreateOnRecipe() {
		return createOnRecipe.get();
	}

	public void setCreateOnRecipe(final boolean createOnRecipe) {
		this.createOnRecipe.set(createOnRecipe);
	}

	public SimpleBooleanProperty createOnRecipeProperty() {
		return createOnRecipe;
	}

	// TemporalType.DATE stores only the calendar date, so any time of day set here is lost after a
	// save and reload.
	@Override
	@XmlElement
	@Column
	@Temporal(TemporalType.DATE)
	public Date getDeliveryDate() {
		return deliveryDate.getValue();
	}

	public void setDeliveryDate(final Date deliveryDate) {
		this.deliveryDate.setValue(deliveryDate);
	}

	public SimpleObjectProperty<Date> deliveryDateProperty() {
		return deliveryDate;
	}

	@Override
	@XmlElement
	@Transient
	public String getAdditionalInformation() {
		return additionalInformation.getValue();
	}

	public void setAdditionalInformation(final String additionalInformation) {
		this.additionalInformation.setValue(additionalInformation);
	}

	public SimpleStringProperty additionalInformationProperty() {
		return additionalInformation;
	}

	// Persisted as a date-only column, like deliveryDate. hasChanged compares it with Date.equals,
	// so two values on the same day with different times count as a change.
	@Override
	@XmlElement
	@Column
	@Temporal(TemporalType.DATE)
	public Date getHelenaDate() {
		return helenaDate.getValue();
	}

	public void setHelenaDate(final Date helenaDate) {
		this.helenaDate.setValue(helenaDate);
	}

	public SimpleObjectProperty<Date> helenaDateProperty() {
		return helenaDate;
	}

	// A memory-only flag that pairs with helenaDate. It is copied only by cloneNested.
	@XmlTransient
	@Transient
	public boolean getCreateOnHelena() {
		return createOnHelena.get();
	}

	public void setCreateOnHelena(final boolean createOnHelena) {
		this.createOnHelena.set(createOnHelena);
	}

	public SimpleBooleanProperty createOnHelenaProperty() {
		return createOnHelena;
	}

	@Override
	@XmlElement
	@Column
	@Temporal(TemporalType.DATE)
	public Date getExpirationDate() {
		return expirationDate.getValue();
	}

	public void setExpirationDate(final Date expirationDate) {
		this.expirationDate.setValue(expirationDate);
	}

	public SimpleObjectProperty<Date> expirationDateProperty() {
		return expirationDate;
	}

	// Unlike the three date-only columns, this one carries no @Temporal(DATE), so its time part is
	// not declared as date-only.
	@Override
	@XmlElement
	@Column
	public Date getTherapeuticalBeginMoment() {
		return therapeuticalBeginMoment.getValue();
	}

	public void setTherapeuticalBeginMoment(final Date therapeuticalBeginMoment) {
		this.therapeuticalBeginMoment.setValue(therapeuticalBeginMoment);
	}

	public SimpleObjectProperty<Date> therapeuticalBeginMomentProperty() {
		return therapeuticalBeginMoment;
	}

	// A memory-only flag, excluded from XML and the table. Only cloneNested and the string methods
	// read it.
	@XmlTransient
	@Transient
	public boolean getVision() {
		return vision.get();
	}

	public void setVision(final boolean vision) {
		this.vision.set(vision);
	}

	public SimpleBooleanProperty visionProperty() {
		return vision;
	}

	@XmlTransient
	@Transient
	public boolean getPrint() {
		return print.get();
	}

	public void setPrint(final boolean print) {
		this.print.set(print);
	}

	public SimpleBooleanProperty printProperty() {
		return print;
	}

	// The column is declared non-null. The boolean property never holds null, and its field
	// initializer starts it at false.
	@Override
	@XmlElement
	@Column(nullable = false)
	public boolean getRepeatMedication() {
		return repeatMedication.get();
	}

	public void setRepeatMedication(final boolean repeatMedication) {
		this.repeatMedication.set(repeatMedication);
	}

	public SimpleBooleanProperty repeatMedicationProperty() {
		return repeatMedication;
	}

	@Override
	@XmlElement
	@Column(nullable = false)
	public boolean getIntegrated() {
		return integrated.get();
	}

	public void setIntegrated(final boolean integrated) {
		this.integrated.set(integrated);
	}

	public SimpleBooleanProperty integratedProperty() {
		return integrated;
	}

	// Starts as VisionOtherPrescriber.OPEN from the field initializer, so a fresh instance is
	// never null here until a setter or map assigns null.
	@Override
	@XmlElement
	@Column
	public VisionOtherPrescriber getVisionOtherPrescriber() {
		return visionOtherPrescriber.getValue();
	}

	public void setVisionOtherPrescriber(final VisionOtherPrescriber visionOtherPrescriber) {
		this.visionOtherPrescriber.setValue(visionOtherPrescriber);
	}

	public SimpleObjectProperty<VisionOtherPrescriber> visionOtherPrescriberProperty() {
		return visionOtherPrescriber;
	}

	// Returns the plain backing list that JPA maps and serializers read, not the observable
	// wrapper. Edits made directly on this list do not fire JavaFX list change events.
	@Override
	@XmlElement(name = "prescriptionEntries")
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "prescription")
	public List<FXPrescriptionEntry> getPrescriptionEntries() {
		return prescriptionEntriesValue;
	}

	// Keeps the getter and the property on one list: the backing reference is replaced first, then
	// a new observable wrapper over that same list is set. FXCollections.observableList rejects a
	// null list, so callers must pass an empty list rather than null.
	public void setPrescriptionEntries(final List<FXPrescriptionEntry> prescriptionEntries) {
		this.prescriptionEntriesValue = prescriptionEntries;
		this.prescriptionEntries.setValue(FXCollections.observableList(prescriptionEntries));
	}

	public SimpleListProperty<FXPrescriptionEntry> prescriptionEntriesProperty() {
		return prescriptionEntries;
	}

	@Override
	@XmlElement(name = "notifications")
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "prescription")
	public List<FXPrescriptionNotification> getNotifications() {
		return notificationsValue;
	}

	// Rebinds the backing list and the observable wrapper together, just as setPrescriptionEntries
	// does. A null list is rejected by FXCollections.observableList.
	public void setNotifications(final List<FXPrescriptionNotification> notifications) {
		this.notificationsValue = notifications;
		this.notifications.setValue(FXCollections.observableList(notifications));
	}

	public SimpleListProperty<FXPrescriptionNotification> notificationsProperty() {
		return notifications;
	}

	@Override
	@XmlElement(name = "feedbacks")
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "prescription")
	public List<FXPrescriptionFeedback> getFeedbacks() {
		return feedbacksValue;
	}

	// Replaces both views of the feedback list at once, so getFeedbacks and feedbacksProperty
	// never point at different lists.
	public void setFeedbacks(final List<FXPrescriptionFeedback> feedbacks) {
		this.feedbacksValue = feedbacks;
		this.feedbacks.setValue(FXCollections.observableList(feedbacks));
	}

	public SimpleListProperty<FXPrescriptionFeedback> feedbacksProperty() {
		return feedbacks;
	}

	// Loaded lazily and kept out of XML and printing. Across the wire the author is sent only as
	// originalAuthorID, which the buildLinkIDs methods fill in.
	@XmlTransient
	@NoPrint
	@ManyToOne(optional = true, fetch = FetchType.LAZY)
	public FXUser getOriginalAuthor() {
		return originalAuthor.getValue();
	}

	public void setOriginalAuthor(final FXUser originalAuthor) {
		this.originalAuthor.setValue(originalAuthor);
	}

	public SimpleObjectProperty<FXUser> originalAuthorProperty() {
		return originalAuthor;
	}

	// A plain field, not a property and not persisted. It is derived from originalAuthor or from
	// the link tuples, and it is the author's only serialized form.
	@Override
	@XmlElement
	@Transient
	@NoPrint
	public Long getOriginalAuthorID() {
		return originalAuthorID;
	}

	public void setOriginalAuthorID(final Long originalAuthorID) {
		this.originalAuthorID = originalAuthorID;
	}

	// Visits this node alone; use acceptNested to walk the children.
	@Override
	public <T> T accept(final Visitor<T> visitor) {
		return visitor.visitPrescription(this);
	}

	@Override
	public <T> T acceptNested(final Visitor<T> visitor) {
		// A null result from the visitor stops the walk, so neither the inherited nested items nor
		// any child list of this prescription is visited.
		final T result = visitor.visitPrescription(this);
		if (null != result) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	@Override
	protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
		// The visit order is fixed: inherited nested items, then entries, notifications and
		// feedbacks. Each child uses acceptNested, so a child can stop descent into its own
		// subtree.
		super.acceptNestedInternal(visitor);
		final List<? extends IPrescriptionEntry> prescriptionEntries = getPrescriptionEntries();
		for (final IPrescriptionEntry value : prescriptionEntries) {
			value.acceptNested(visitor);
		}
		final List<? extends IPrescriptionNotification> notifications = getNotifications();
		for (final IPrescriptionNotification value : notifications) {
			value.acceptNested(visitor);
		}
		final List<? extends IPrescriptionFeedback> feedbacks = getFeedbacks();
		for (final IPrescriptionFeedback value : feedbacks) {
			value.acceptNested(visitor);
		}
	}

	// Derives the author ID straight from the linked user, so a missing author clears any earlier
	// ID. It then recurses into every child in list order.
	@Override
	public void buildLinkIDs() {
		super.buildLinkIDs();
		final FXUser originalAuthor = getOriginalAuthor();
		setOriginalAuthorID(originalAuthor == null ? null : originalAuthor.getId());
		for (final FXPrescriptionEntry value : getPrescriptionEntries()) {
			value.buildLinkIDs();
		}
		for (final FXPrescriptionNotification value : getNotifications()) {
			value.buildLinkIDs();
		}
		for (final FXPrescriptionFeedback value : getFeedbacks()) {
			value.buildLinkIDs();
		}
	}

	@Override
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
			final List<LinkReplacementTuple> linkReplacementTuples) {

		// Paths are dotted and indexed. With a null path the author gets "originalAuthor"; with
		// path "p" the second entry is visited as "p.prescriptionEntries#1". buildLinkIDs(path,
		// map) must rebuild exactly these strings to find the matching tuples.
		super.buildLinkReplacementTuples(path, linkReplacementTuples);

		// originalAuthor
		final String originalAuthorPath = path == null ? "originalAuthor" : (path + "." + "originalAuthor");
		final FXUser originalAuthor = getOriginalAuthor();
		if (originalAuthor != null) {
			// Only a non-null author adds a tuple, so a prescription without an author leaves no
			// entry under its path. The reverse pass then sets the ID to null.
			linkReplacementTuples.add(new LinkReplacementTupleBuilder().propertyName(originalAuthorPath)
					.entity(originalAuthor).build());
		}

		// prescriptionEntries
		final String prescriptionEntriesPath = path == null ? "prescriptionEntries"
				: (path + "." + "prescriptionEntries");
		final List<FXPrescriptionEntry> prescriptionEntries = getPrescriptionEntries();
		for (int i = 0; i < prescriptionEntries.size(); i++) {
			// The child's list index becomes part of its path. The lists must therefore keep the
			// same order and size until buildLinkIDs(path, map) runs, or tuples will attach to the
			// wrong child.
			prescriptionEntries.get(i).buildLinkReplacementTuples(prescriptionEntriesPath + "#" + i,
					linkReplacementTuples);
		}

		// notifications
		final String notificationsPath = path == null ? "notifications" : (path + "." + "notifications");
		final List<FXPrescriptionNotification> notifications = getNotifications();
		for (int i = 0; i < notifications.size(); i++) {
			notifications.get(i).buildLinkReplacementTuples(notificationsPath + "#" + i, linkReplacementTuples);
		}

		// feedbacks
		final String feedbacksPath = path == null ? "feedbacks" : (path + "." + "feedbacks");
		final List<FXPrescriptionFeedback> feedbacks = getFeedbacks();
		for (int i = 0; i < feedbacks.size(); i++) {
			feedbacks.get(i).buildLinkReplacementTuples(feedbacksPath + "#" + i, linkReplacementTuples);
		}

		// Returns the caller's own list after appending to it, so one list gathers the tuples of
		// the whole object tree.
		return linkReplacementTuples;
	}

	// Reverses buildLinkReplacementTuples: the map is keyed by the same path strings, and the
	// server IDs found there replace the local links.
	@Override
	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		super.buildLinkIDs(path, linkReplacementTuples);

		// originalAuthor
		final String originalAuthorPath = path == null ? "originalAuthor" : (path + "." + "originalAuthor");
		final List<LinkReplacementTuple> originalAuthorTuples = linkReplacementTuples.get(originalAuthorPath);
		// If there is no tuple list, or it is empty, the author is unlinked and the ID is cleared
		// further down.
		if (originalAuthorTuples != null && !originalAuthorTuples.isEmpty()) {
			if (originalAuthorTuples.size() == 1) {
				final LinkReplacementTuple originalAuthorTuple = originalAuthorTuples.get(0);
				// Only checked when assertions are enabled. Otherwise a tuple filed under the
				// wrong key is used without complaint.
				assert originalAuthorTuple.getPropertyName().equals(
						originalAuthorPath) : "Expected property name \"" + originalAuthorPath + "\", but was \""
								+ originalAuthorTuple.getPropertyName() + "\"";
				// A server ID of null or 0 is treated as unassigned. The method logs a warning and
				// clears the ID instead of failing the whole pass.
				if (originalAuthorTuple.getServerId() == null || originalAuthorTuple.getServerId().equals(0L)) {
					LOG.warning(
							"Server ID not set for " + originalAuthorTuple + ". Continuing without.");
					setOriginalAuthorID(null);
				} else {
					setOriginalAuthorID(originalAuthorTuple.getServerId());
				}
			} else {
				// A single-valued link must resolve to exactly one tuple. Two or more under the
				// same path abort the pass with an exception.
				throw new IllegalArgumentException("Expected single link replacement tuple, but got "
						+ originalAuthorTuples);
			}
		} else {
			setOriginalAuthorID(null);
		}

		// prescriptionEntries
		final String prescriptionEntriesPath = path == null ? "prescriptionEntries"
				: (path + "." + "prescriptionEntries");
		final List<FXPrescriptionEntry> prescriptionEntries = getPrescriptionEntries();
		// Rebuilds the "#i" paths in the same order buildLinkReplacementTuples used, so child i
		// finds the tuples it recorded earlier.
		for (int i = 0; i < prescriptionEntries.size(); i++) {
			prescriptionEntries.get(i).buildLinkIDs(prescriptionEntriesPath + "#" + i, linkReplacementTuples);
		}

		// notifications
		final String notificationsPath = path == null ? "notifications" : (path + "." + "notifications");
		final List<FXPrescriptionNotification> notifications = getNotifications();
		for (int i = 0; i < notifications.size(); i++) {
			notifications.get(i).buildLinkIDs(notificationsPath + "#" + i, linkReplacementTuples);
		}

		// feedbacks
		final String feedbacksPath = path == null ? "feedbacks" : (path + "." + "feedbacks");
		final List<FXPrescriptionFeedback> feedbacks = getFeedbacks();
		for (int i = 0; i < feedbacks.size(); i++) {
			feedbacks.get(i).buildLinkIDs(feedbacksPath + "#" + i, linkReplacementTuples);
		}
	}

	// Copies persisted columns and the transient values that are serialized, but not the child
	// lists, originalAuthor or the memory-only flags such as vision and print. from must be an
	// FXPrescription, or the cast throws ClassCastException.
	@Override
	public void map(final Object from) {
		super.map(from);
		setStsToken(((FXPrescription) from).getStsToken());
		setKeystorePassword(((FXPrescription) from).getKeystorePassword());
		setRecipeId(((FXPrescription) from).getRecipeId());
		setRecipeStatus(((FXPrescription) from).getRecipeStatus());
		setRevokeOnRecipe(((FXPrescription) from).getRevokeOnRecipe());
		setSentNotification(((FXPrescription) from).getSentNotification());
		setDeliveryDate(((FXPrescription) from).getDeliveryDate());
		setAdditionalInformation(((FXPrescription) from).getAdditionalInformation());
		setHelenaDate(((FXPrescription) from).getHelenaDate());
		setExpirationDate(((FXPrescription) from).getExpirationDate());
		setTherapeuticalBeginMoment(((FXPrescription) from).getTherapeuticalBeginMoment());
		setRepeatMedication(((FXPrescription) from).getRepeatMedication());
		setIntegrated(((FXPrescription) from).getIntegrated());
		setVisionOtherPrescriber(((FXPrescription) from).getVisionOtherPrescriber());
	}

	// Copies only the five @Transient values that are still serialized to XML. Persisted columns
	// and memory-only flags are left as they are.
	@Override
	public void mapTransient(final Object from) {
		super.mapTransient(from);
		setStsToken(((FXPrescription) from).getStsToken());
		setKeystorePassword(((FXPrescription) from).getKeystorePassword());
		setRevokeOnRecipe(((FXPrescription) from).getRevokeOnRecipe());
		setSentNotification(((FXPrescription) from).getSentNotification());
		setAdditionalInformation(((FXPrescription) from).getAdditionalInformation());
	}

	@Override
	public FXPrescription clone() {
		final FXPrescription clone = new FXPrescription();
		cloneNested(clone);
		return clone;
	}

	@Override
	protected void cloneNested(final Object objectClone) {
		// Inherited state is copied first, then every scalar, including the memory-only flags that
		// map skips. Date values are passed by reference, so the clone shares the same Date
		// instances as this object.
		super.cloneNested(objectClone);
		final FXPrescription clone = (FXPrescription) objectClone;
		clone.setStsToken(getStsToken());
		clone.setKeystorePassword(getKeystorePassword());
		clone.setRecipeId(getRecipeId());
		clone.setRecipeStatus(getRecipeStatus());
		clone.setRevokeOnRecipe(getRevokeOnRecipe());
		clone.setSentNotification(getSentNotification());
		clone.setFeedbackUnread(getFeedbackUnread());
		clone.setCreateOnRecipe(getCreateOnRecipe());
		clone.setDeliveryDate(getDeliveryDate());
		clone.setAdditionalInformation(getAdditionalInformation());
		clone.setHelenaDate(getHelenaDate());
		clone.setCreateOnHelena(getCreateOnHelena());
		clone.setExpirationDate(getExpirationDate());
		clone.setTherapeuticalBeginMoment(getTherapeuticalBeginMoment());
		clone.setVision(getVision());
		clone.setPrint(getPrint());
		clone.setRepeatMedication(getRepeatMedication());
		clone.setIntegrated(getIntegrated());
		clone.setVisionOtherPrescriber(getVisionOtherPrescriber());
		{
			final List<FXPrescriptionEntry> values = getPrescriptionEntries();
			// Presized to the source count. Each child is cloned and then re-pointed at the new
			// parent, so no cloned child refers back to the original prescription.
			final List<FXPrescriptionEntry> clones = new ArrayList<>(values.size());
			for (final FXPrescriptionEntry value : values) {
				final FXPrescriptionEntry valueClone = value.clone();
				valueClone.setPrescription(clone);
				clones.add(valueClone);
			}
			clone.setPrescriptionEntries(clones);
		}
		{
			final List<FXPrescriptionNotification> values = getNotifications();
			final List<FXPrescriptionNotification> clones = new ArrayList<>(values.size());
			for (final FXPrescriptionNotification value : values) {
				final FXPrescriptionNotification valueClone = value.clone();
				valueClone.setPrescription(clone);
				clones.add(valueClone);
			}
			clone.setNotifications(clones);
		}
		{
			final List<FXPrescriptionFeedback> values = getFeedbacks();
			final List<FXPrescriptionFeedback> clones = new ArrayList<>(values.size());
			for (final FXPrescriptionFeedback value : values) {
				final FXPrescriptionFeedback valueClone = value.clone();
				valueClone.setPrescription(clone);
				clones.add(valueClone);
			}
			clone.setFeedbacks(clones);
		}
		// The author is not cloned: the clone points to the same FXUser instance as this object.
		clone.setOriginalAuthor(getOriginalAuthor());
	}

	// Matches children by list position and copies each one's server-generated data. The lists
	// must line up one to one.
	@Override
	public void mapServerGeneratedNested(final Object from) {
		super.mapServerGeneratedNested(from);
		{
			final List<? extends IPrescriptionEntry> fromList = ((IPrescription) from).getPrescriptionEntries();
			final List<FXPrescriptionEntry> toList = getPrescriptionEntries();
			// The size check runs only with assertions enabled. Without it, a shorter source list
			// throws IndexOutOfBoundsException, and extra source items are ignored.
			assert fromList.size() == toList.size();
			for (int i = 0; i < toList.size(); i++) {
				toList.get(i).mapServerGeneratedNested(fromList.get(i));
			}
		}
		{
			final List<? extends IPrescriptionNotification> fromList = ((IPrescription) from).getNotifications();
			final List<FXPrescriptionNotification> toList = getNotifications();
			assert fromList.size() == toList.size();
			for (int i = 0; i < toList.size(); i++) {
				toList.get(i).mapServerGeneratedNested(fromList.get(i));
			}
		}
		{
			final List<? extends IPrescriptionFeedback> fromList = ((IPrescription) from).getFeedbacks();
			final List<FXPrescriptionFeedback> toList = getFeedbacks();
			assert fromList.size() == toList.size();
			for (int i = 0; i < toList.size(); i++) {
				toList.get(i).mapServerGeneratedNested(fromList.get(i));
			}
		}
	}

	// Compares only the persisted scalar columns. Transient values, memory-only flags, the author
	// and the child lists never mark a prescription as changed here.
	@Override
	public boolean hasChanged(final Object object) {
		if (super.hasChanged(object)) {
			return true;
		}
		// Uses non-short-circuit |=, so every field is compared even after a difference is found.
		// Each comparison is null-aware: null against null is unchanged, while null against ""
		// counts as changed.
		boolean changed = false;
		final FXPrescription typedObject = (FXPrescription) object;
		changed |= getRecipeId() == null ? typedObject.getRecipeId() != null
				: !getRecipeId().equals(typedObject.getRecipeId());
		changed |= getRecipeStatus() == null ? typedObject.getRecipeStatus() != null
				: !getRecipeStatus().equals(typedObject.getRecipeStatus());
		changed |= getDeliveryDate() == null ? typedObject.getDeliveryDate() != null
				: !getDeliveryDate().equals(typedObject.getDeliveryDate());
		changed |= getHelenaDate() == null ? typedObject.getHelenaDate() != null
				: !getHelenaDate().equals(typedObject.getHelenaDate());
		changed |= getExpirationDate() == null ? typedObject.getExpirationDate() != null
				: !getExpirationDate().equals(typedObject.getExpirationDate());
		changed |= getTherapeuticalBeginMoment() == null ? typedObject.getTherapeuticalBeginMoment() != null
				: !getTherapeuticalBeginMoment().equals(typedObject.getTherapeuticalBeginMoment());
		changed |= getRepeatMedication() != typedObject.getRepeatMedication();
		changed |= getIntegrated() != typedObject.getIntegrated();
		changed |= getVisionOtherPrescriber() == null ? typedObject.getVisionOtherPrescriber() != null
				: !getVisionOtherPrescriber().equals(typedObject.getVisionOtherPrescriber());
		return changed;
	}

	@Override
	public String toString() {
		// Strips the trailing "]" from the inherited string and reopens it with a comma. For
		// example, "X[id=1]" becomes "X[id=1, prescriptionEntries=...]". If the inherited text
		// does not end in "]", nothing is stripped. This short form leaves out stsToken,
		// keystorePassword, recipeId and additionalInformation.
		return super.toString().replaceAll("]$", ",") + " prescriptionEntries=" + getPrescriptionEntries()
				+ ", notifications=" + getNotifications() + ", feedbacks=" + getFeedbacks()
				+ ", recipeStatus=" + getRecipeStatus() + ", revokeOnRecipe=" + getRevokeOnRecipe()
				+ ", sentNotification=" + getSentNotification() + ", feedbackUnread=" + getFeedbackUnread()
				+ ", createOnRecipe=" + getCreateOnRecipe() + ", deliveryDate=" + getDeliveryDate()
				+ ", helenaDate=" + getHelenaDate() + ", createOnHelena=" + getCreateOnHelena()
				+ ", expirationDate=" + getExpirationDate() + ", therapeuticalBeginMoment="
				+ getTherapeuticalBeginMoment() + ", vision=" + getVision() + ", print=" + getPrint()
				+ ", repeatMedication=" + getRepeatMedication() + ", integrated=" + getIntegrated()
				+ ", visionOtherPrescriber=" + getVisionOtherPrescriber() + "]";
	}

	@Override
	public String toFullString() {
		// Uses the same bracket-splicing as toString, but lists every field and prints the
		// children through their own static toFullString helpers rather than List.toString.
		return super.toFullString().replaceAll("]$", ",") + " prescriptionEntries="
				+ FXPrescriptionEntry.toFullString(getPrescriptionEntries())
				+ ", stsToken=" + getStsToken()
				+ ", keystorePassword=" + getKeystorePassword()
				+ ", recipeId=" + getRecipeId()
				+ ", notifications=" + FXPrescriptionNotification.toFullString(getNotifications())
				+ ", feedbacks=" + FXPrescriptionFeedback.toFullString(getFeedbacks())
				+ ", recipeStatus=" + getRecipeStatus() + ", revokeOnRecipe=" + getRevokeOnRecipe()
				+ ", sentNotification=" + getSentNotification() + ", feedbackUnread=" + getFeedbackUnread()
				+ ", createOnRecipe=" + getCreateOnRecipe() + ", deliveryDate=" + getDeliveryDate()
				+ ", additionalInformation=" + getAdditionalInformation() + ", helenaDate="
				+ getHelenaDate() + ", createOnHelena=" + getCreateOnHelena() + ", expirationDate="
				+ getExpirationDate() + ", therapeuticalBeginMoment=" + getTherapeuticalBeginMoment()
				+ ", vision=" + getVision() + ", print=" + getPrint() + ", repeatMedication="
				+ getRepeatMedication() + ", integrated=" + getIntegrated() + ", visionOtherPrescriber="
				+ getVisionOtherPrescriber() + "]";
	}

	// Declared before its property because field initializers run in textual order. The wrapper on
	// the next line needs this list to be non-null when it is built.
	private List<FXPrescriptionEntry> prescriptionEntriesValue = new ArrayList<>();
	private final SimpleListProperty<FXPrescriptionEntry> prescriptionEntries = new SimpleListProperty<>(this,
			"prescriptionEntries", FXCollections.observableList(prescriptionEntriesValue));
	// String properties start as "", not null. A new instance's getRecipeId therefore returns "",
	// and hasChanged treats that as different from null.
	private final SimpleStringProperty stsToken = new SimpleStringProperty(this, "stsToken", "");
	private final SimpleStringProperty keystorePassword = new SimpleStringProperty(this, "keystorePassword", "");
	private final SimpleStringProperty recipeId = new SimpleStringProperty(this, "recipeId", "");
	private List<FXPrescriptionNotification> notificationsValue = new ArrayList<>();
	private final SimpleListProperty<FXPrescriptionNotification> notifications = new SimpleListProperty<>(this,
			"notifications", FXCollections.observableList(notificationsValue));
	private List<FXPrescriptionFeedback> feedbacksValue = new ArrayList<>();
	private final SimpleListProperty<FXPrescriptionFeedback> feedbacks = new SimpleListProperty<>(this, "feedbacks",
			FXCollections.observableList(feedbacksValue));
	// No initial value is given, so the status starts as null until it is set or mapped.
	private final SimpleObjectProperty<PrescriptionStatusType> recipeStatus = new SimpleObjectProperty<>(this,
			"recipeStatus");
	private final SimpleBooleanProperty revokeOnRecipe = new SimpleBooleanProperty(this, "revokeOnRecipe");
	private final SimpleBooleanProperty sentNotification = new SimpleBooleanProperty(this, "sentNotification");
	private final SimpleBooleanProperty feedbackUnread = new SimpleBooleanProperty(this, "feedbackUnread");
	private final SimpleBooleanProperty createOnRecipe = new SimpleBooleanProperty(this, "createOnRecipe");
	private final SimpleObjectProperty<Date> deliveryDate = new SimpleObjectProperty<>(this, "deliveryDate");
	private final SimpleStringProperty additionalInformation = new SimpleStringProperty(this,
			"additionalInformation", "");
	private final SimpleObjectProperty<Date> helenaDate = new SimpleObjectProperty<>(this, "helenaDate");
	private final SimpleBooleanProperty createOnHelena = new SimpleBooleanProperty(this, "createOnHelena");
	private final SimpleObjectProperty<Date> expirationDate = new SimpleObjectProperty<>(this, "expirationDate");
	private final SimpleObjectProperty<Date> therapeuticalBeginMoment = new SimpleObjectProperty<>(this,
			"therapeuticalBeginMoment");
	private final SimpleBooleanProperty vision = new SimpleBooleanProperty(this, "vision");
	private final SimpleBooleanProperty print = new SimpleBooleanProperty(this, "print");
	// Starts as null. buildLinkIDs then yields a null originalAuthorID, and no link tuple is
	// emitted.
	private final SimpleObjectProperty<FXUser> originalAuthor = new SimpleObjectProperty<>(this, "originalAuthor");
	private final SimpleBooleanProperty repeatMedication = new SimpleBooleanProperty(this, "repeatMedication", false);
	private final SimpleBooleanProperty integrated = new SimpleBooleanProperty(this, "integrated");
	// The only enum property with a non-null starting value.
	private final SimpleObjectProperty<VisionOtherPrescriber> visionOtherPrescriber = new SimpleObjectProperty<>(this,
			"visionOtherPrescriber", VisionOtherPrescriber.OPEN);

	/* Helper properties */
	private Long originalAuthorID;
}
