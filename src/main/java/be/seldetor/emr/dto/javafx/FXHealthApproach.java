/*
 * Holds one health approach of a patient record as a JavaFX-observable entity that is also mapped
 * for JPA, JAXB and Jackson, with FXPhysioApproach as its joined-table subtype. Every field lives
 * in a JavaFX property, and its getter and setter read and write that property, so UI bindings and
 * persistence see the same value. The episode link is kept twice: as the lazy FXEpisode reference
 * used by the database, and as the transient episodeID sent in XML. buildLinkIDs fills episodeID
 * either from the live episode or from server ids resolved during sync. map, cloneNested,
 * hasChanged and the string methods each let the parent handle its part first and then add this
 * class's own fields.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.HealthApproachType;
import be.seldetor.emr.common.validation.constraints.LessThanDate;
import be.seldetor.emr.common.validation.constraints.PastDate;
import be.seldetor.emr.dto.IHealthApproach;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Inheritance;
import jakarta.persistence.InheritanceType;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Date;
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
 * In the ViewGroup validation, actionDate (from the parent) must come before endDate, and
 * exportDate may not lie in the future.
 */
@LessThanDate(groups = ViewGroup.class, message = "error.incorrectdateperiod", first = "actionDate", second = "endDate")
@PastDate(field = "exportDate", groups = ViewGroup.class, message = "validation.error.futuredate.valid")
@Inheritance(strategy = InheritanceType.JOINED)
@Entity
@Table(name = "HealthApproach")
@XmlRootElement(name = "HealthApproach")
@XmlType(name = "HealthApproach")
@JsonSubTypes({ @JsonSubTypes.Type(FXPhysioApproach.class) })
@JsonTypeName(value = "HealthApproach")
@NamedQueries({
		// @formatter:off
		@NamedQuery(name = "FXHealthApproach.findById", query = "select distinct e from FXHealthApproach e where e.id = :id"),
		@NamedQuery(name = "FXHealthApproach.findByIds", query = "select distinct e from FXHealthApproach e where e.id in (:ids)"),
		@NamedQuery(name = "FXHealthApproach.findByLocalIds", query = "select distinct e from FXHealthApproach e where e.localId in (:localIds)") })
		// @formatter:on
@XmlSeeAlso({ FXPhysioApproach.class })
public class FXHealthApproach extends FXPatientRecordItem implements IHealthApproach, IResource
{
	// Used only to warn when an episode link arrives without a server id in buildLinkIDs.
	private static final Logger LOG = Logger.getLogger(FXHealthApproach.class.getName());

    // Plain backing set for the sub-contacts. getSubContacts hands out this set itself, so changes
    // made through it bypass the observable wrapper, and listeners on subContactsProperty are not
    // told of them.
    private Set<FXSubContact> subContactsValue = new LinkedHashSet<>();

    // Wraps subContactsValue in an observable set. setSubContacts replaces this wrapper and the
    // backing set together, so both stay on the same elements.
    private final SimpleSetProperty<FXSubContact> subContacts = new SimpleSetProperty<>(this, "subContacts", FXCollections.observableSet(subContactsValue));

    private final SimpleObjectProperty<FXEpisode> episode = new SimpleObjectProperty<>(this, "episode");

    // Starts as an empty string rather than null, but ViewGroup validation still rejects it,
    // because @NotEmpty on getTitle refuses "".
    private final SimpleStringProperty title = new SimpleStringProperty(this, "title", "");

    private final SimpleObjectProperty<Date> endDate = new SimpleObjectProperty<>(this, "endDate");

    private final SimpleObjectProperty<DateMaskEnum> endDateMask = new SimpleObjectProperty<>(this, "endDateMask");

    // The column is not nullable, but unlike title and language this field has no ViewGroup
    // @NotNull, so view validation does not report a missing type.
    private final SimpleObjectProperty<HealthApproachType> approachType = new SimpleObjectProperty<>(this, "approachType");

    private final SimpleObjectProperty<Date> exportDate = new SimpleObjectProperty<>(this, "exportDate");

    private final SimpleObjectProperty<DateMaskEnum> exportDateMask = new SimpleObjectProperty<>(this, "exportDateMask");

    // Runtime-only flag: its getter is @Transient and @XmlTransient, so it is neither stored nor
    // serialised. map does not copy it, but cloneNested does.
    private final SimpleBooleanProperty notificationNeeded = new SimpleBooleanProperty(this, "notificationNeeded");

    private final SimpleStringProperty description = new SimpleStringProperty(this, "description", "");

    private final SimpleObjectProperty<Language> language = new SimpleObjectProperty<>(this, "language");

    // Written to XML as evaxFlagSent, with a lower-case v. It may be null, and hasChanged compares
    // it.
    private final SimpleObjectProperty<Integer> eVaxFlagSent = new SimpleObjectProperty<>(this, "eVaxFlagSent");

    // Transient for the database but written to XML. Both map and mapTransient copy it.
    private final SimpleObjectProperty<UUID> resourceId = new SimpleObjectProperty<>(this, "resourceId");

    /**
     * @see IHealthApproach#getTitle()
     *
     */
    @Override
	@NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
	@NotEmpty(groups = ViewGroup.class, message = "validation.error.notempty")
	@Lob
    @Column(nullable = false)
    @XmlElement
    public String getTitle()
    {
        return title.getValue();
    }

    /**
     * @see #getTitle()
     *
     */
    public void setTitle(final String title)
    {
        this.title.setValue(title);
    }

    /**
     * @see #getTitle()
     *
     */
    public SimpleStringProperty titleProperty()
    {
        return title;
    }

    /**
     * @see IHealthApproach#getEndDate()
     *
     */
    @Override
	@Column
	@XmlElement
    public Date getEndDate()
    {
        return endDate.getValue();
    }

    /**
     * @see #getEndDate()
     *
     */
    public void setEndDate(final Date endDate)
    {
        this.endDate.setValue(endDate);
    }

    /**
     * @see #getEndDate()
     *
     */
    public SimpleObjectProperty<Date> endDateProperty()
    {
        return endDate;
    }

    /**
     * @see IHealthApproach#getEndDateMask()
     *
     */
    @Override
	@Column
	@XmlElement
    public DateMaskEnum getEndDateMask()
    {
        return endDateMask.getValue();
    }

    /**
     * @see #getEndDateMask()
     *
     */
    public void setEndDateMask(final DateMaskEnum endDateMask)
    {
        this.endDateMask.setValue(endDateMask);
    }

    /**
     * @see #getEndDateMask()
     *
     */
    public SimpleObjectProperty<DateMaskEnum> endDateMaskProperty()
    {
        return endDateMask;
    }

    /**
     * @see IHealthApproach#getApproachType()
     *
     */
    @Override
    @Column(nullable = false)
    @XmlElement
    public HealthApproachType getApproachType()
    {
        return approachType.getValue();
    }

    /**
     * @see #getApproachType()
     *
     */
    public void setApproachType(final HealthApproachType approachType)
    {
        this.approachType.setValue(approachType);
    }

    /**
     * @see #getApproachType()
     *
     */
    public SimpleObjectProperty<HealthApproachType> approachTypeProperty()
    {
        return approachType;
    }

    /**
     * @see IHealthApproach#getExportDate()
     *
     */
    @Override
    @Column
    @XmlElement
    public Date getExportDate()
    {
        return exportDate.getValue();
    }

    /**
     * @see #getExportDate()
     *
     */
    public void setExportDate(final Date exportDate)
    {
        this.exportDate.setValue(exportDate);
    }

    /**
     * @see #getExportDate()
     *
     */
    public SimpleObjectProperty<Date> exportDateProperty()
    {
        return exportDate;
    }

    /**
     * @see IHealthApproach#getExportDateMask()
     *
     */
    @Override
    @Column
    @XmlElement
    public DateMaskEnum getExportDateMask()
    {
        return exportDateMask.getValue();
    }

    /**
     * @see #getExportDateMask()
     *
     */
    public void setExportDateMask(final DateMaskEnum exportDateMask)
    {
        this.exportDateMask.setValue(exportDateMask);
    }

    /**
     * @see #getExportDateMask()
     *
     */
    public SimpleObjectProperty<DateMaskEnum> exportDateMaskProperty()
    {
        return exportDateMask;
    }

    @Transient
    @XmlTransient
    public boolean getNotificationNeeded()
    {
        // Returns false when never set, because a JavaFX boolean property starts as false.
        return notificationNeeded.get();
    }

    /**
     * @see #getNotificationNeeded()
     *
     */
    public void setNotificationNeeded(final boolean notificationNeeded)
    {
        this.notificationNeeded.set(notificationNeeded);
    }

    /**
     * @see #getNotificationNeeded()
     *
     */
    public SimpleBooleanProperty notificationNeededProperty()
    {
        return notificationNeeded;
    }

    /**
     * @see IHealthApproach#getDescription()
     *
     */
    @Override
    @Lob
    @Column
    @XmlElement
    public String getDescription()
    {
        return description.getValue();
    }

    /**
     * @see #getDescription()
     *
     */
    public void setDescription(final String description)
    {
        this.description.setValue(description);
    }

    /**
     * @see #getDescription()
     *
     */
    public SimpleStringProperty descriptionProperty()
    {
        return description;
    }

	/**
	 * @see IHealthApproach#getLanguage()
	 *
	 */
	@Override
	@NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
	@Column(nullable = false)
	@XmlElement
	public Language getLanguage()
	{
		return language.getValue();
	}

	/**
	 * @see #getLanguage()
	 *
	 */
	public void setLanguage(final Language language)
	{
		this.language.setValue(language);
	}

	/**
	 * @see #getLanguage()
	 *
	 */
	public SimpleObjectProperty<Language> languageProperty()
	{
		return language;
	}

	/**
	 * @see IHealthApproach#getEVaxFlagSent()
	 *
	 */
	@Override
	@Column
	@XmlElement(name = "evaxFlagSent")
	public Integer getEVaxFlagSent()
	{
		return eVaxFlagSent.getValue();
	}

	/**
	 * @see #getEVaxFlagSent()
	 *
	 */
	public void setEVaxFlagSent(final Integer eVaxFlagSent)
	{
		this.eVaxFlagSent.setValue(eVaxFlagSent);
	}

	/**
	 * @see #getEVaxFlagSent()
	 *
	 */
	public SimpleObjectProperty<Integer> eVaxFlagSentProperty()
	{
		return eVaxFlagSent;
	}

	/**
	 * @see IResource#getResourceId()
	 *
	 */
	@Override
    @Transient
	@XmlElement
	public UUID getResourceId()
	{
		return resourceId.getValue();
	}

	/**
	 * @see IResource#setResourceId(UUID)
	 *
	 */
	@Override
    public void setResourceId(final UUID resourceId)
	{
		this.resourceId.setValue(resourceId);
	}

	/**
	 * @see #getResourceId()
	 *
	 */
	public SimpleObjectProperty<UUID> resourceIdProperty()
	{
		return resourceId;
	}

    @OneToMany(mappedBy = "healthApproach")
    @XmlTransient
    @NoPrint
	public Set<FXSubContact> getSubContacts()
    {
        // Returns the backing set itself, not the observable wrapper and not a copy.
        return subContactsValue;
    }

    /**
     * @see #getSubContacts()
     *
     */
    public void setSubContacts(final Set<FXSubContact> subContacts)
    {
        // Both fields must change together. Updating only the backing set would leave the property
        // observing the old set. Updating only the property would leave getSubContacts returning
        // stale contents.
        this.subContactsValue = subContacts;
        this.subContacts.setValue(FXCollections.observableSet(subContacts));
    }

    /**
     * @see #getSubContacts()
     *
     */
    public SimpleSetProperty<FXSubContact> subContactsProperty()
    {
        return subContacts;
    }

	// The episode is required (not null in ViewGroup and optional=false) and is fetched lazily. It
	// cascades merge, detach, persist and refresh, but not remove. It is left out of XML, where
	// episodeID carries its id instead.
	@NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
	@ManyToOne(optional = false, fetch = FetchType.LAZY, cascade = { CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST, CascadeType.REFRESH })
	@XmlTransient
	@NoPrint
	public FXEpisode getEpisode()
	{
		return episode.getValue();
	}

	/**
	 * @see #getEpisode()
	 *
	 */
	public void setEpisode(final FXEpisode episode)
	{
		this.episode.setValue(episode);
	}

	/**
	 * @see #getEpisode()
	 *
	 */
	public SimpleObjectProperty<FXEpisode> episodeProperty()
	{
		return episode;
	}

	/**
	 * @see IHealthApproach#getEpisodeID()
	 *
	 */
	@Override
    @Transient
	@XmlElement
	@NoPrint
	public Long getEpisodeID()
	{
		// Not computed on read: it holds whatever buildLinkIDs or setEpisodeID last stored, and is
		// null until then.
		return episodeID;
	}

	public void setEpisodeID(final Long episodeID)
	{
		this.episodeID = episodeID;
	}

    // A plain field, not a JavaFX property, so no binding sees changes to it.
    private Long episodeID;

	@Override
	public void map(final Object from)
	{
		super.map(from);
		// The cast throws ClassCastException when from is not an FXHealthApproach.
		// notificationNeeded, episode, subContacts and episodeID are left as they were.
		setTitle(((FXHealthApproach)from).getTitle());
		setEndDate(((FXHealthApproach)from).getEndDate());
		setEndDateMask(((FXHealthApproach)from).getEndDateMask());
		setApproachType(((FXHealthApproach)from).getApproachType());
		setExportDate(((FXHealthApproach)from).getExportDate());
		setExportDateMask(((FXHealthApproach)from).getExportDateMask());
		setDescription(((FXHealthApproach)from).getDescription());
		setLanguage(((FXHealthApproach)from).getLanguage());
		setEVaxFlagSent(((FXHealthApproach)from).getEVaxFlagSent());
		setResourceId(((FXHealthApproach)from).getResourceId());
	}

	@Override
	public void mapTransient(final Object from)
	{
		super.mapTransient(from);
		// Adds resourceId to what the parent copies as transient state. notificationNeeded is also
		// transient but is not copied here.
		setResourceId(((FXHealthApproach)from).getResourceId());
	}

	@Override
	public FXHealthApproach clone()
	{
		// Builds an empty instance and lets cloneNested fill it field by field after the parent's
		// part.
		final FXHealthApproach clone = new FXHealthApproach();
		cloneNested(clone);
		return clone;
	}

	@Override
	protected void cloneNested(final Object clone)
	{
		super.cloneNested(clone);
		final FXHealthApproach typedClone = (FXHealthApproach)clone;
		typedClone.setTitle(getTitle());
		typedClone.setEndDate(getEndDate());
		typedClone.setEndDateMask(getEndDateMask());
		typedClone.setApproachType(getApproachType());
		typedClone.setExportDate(getExportDate());
		typedClone.setExportDateMask(getExportDateMask());
		typedClone.setNotificationNeeded(getNotificationNeeded());
		typedClone.setDescription(getDescription());
		typedClone.setLanguage(getLanguage());
		typedClone.setEVaxFlagSent(getEVaxFlagSent());
		typedClone.setResourceId(getResourceId());
		// The set is copied but not its members. The clone gets its own LinkedHashSet holding the
		// same FXSubContact objects in the same order. Adding or removing on one side does not
		// affect the other, but edits to a shared sub-contact are seen by both.
		final Set<FXSubContact> subContacts = getSubContacts();
		final Set<FXSubContact> subContactsClone = new LinkedHashSet<>(subContacts.size());
		for(final FXSubContact value : subContacts)
		{
			subContactsClone.add(value);
		}
		typedClone.setSubContacts(subContactsClone);
		// The episode reference is shared, not cloned. episodeID is not copied and stays null on
		// the clone until buildLinkIDs runs.
		typedClone.setEpisode(getEpisode());
	}

	@Override
	public <T> T accept(final Visitor<T> visitor)
	{
		return visitor.visitHealthApproach(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor)
	{
		// The visitor's result decides whether to descend. Null stops here; any other value lets
		// acceptNestedInternal visit nested items. The same result is returned either way.
		T result = visitor.visitHealthApproach(this);
		if(result != null)
		{
			acceptNestedInternal(visitor);
		}
		return result;
	}

	@Override
	protected <T> void acceptNestedInternal(Visitor<T> visitor)
	{
		// Adds no nested items of its own, so sub-contacts and the episode are not visited.
		super.acceptNestedInternal(visitor);
	}

	@Override
	public void buildLinkIDs()
	{
		/* Call super method */
		super.buildLinkIDs();

		/* Call derived methods */
		final FXEpisode episode = getEpisode();
		// Takes the id of the live episode object. A missing episode clears episodeID instead of
		// keeping an older value.
		setEpisodeID(episode == null ? null : episode.getId());
	}

	@Override
	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
	{
		/* Call super method */
		super.buildLinkIDs(path, linkReplacementTuples);

		/* Call derived methods */
		final String episodePath = path == null ? "episode" : path + ".episode";
		// Tuples are keyed by dotted property path. At the root the path is null and the key is
		// "episode"; under a prefix such as "approach" the key becomes "approach.episode".
		final List<LinkReplacementTuple> episodeTuples = linkReplacementTuples.get(episodePath);
		// No tuple means no link, so episodeID is cleared. More than one tuple for this
		// single-valued reference is rejected with an exception.
		if(episodeTuples == null || episodeTuples.isEmpty())
		{
			setEpisodeID(null);
		}
		else if(episodeTuples.size() != 1)
		{
			throw new IllegalArgumentException("Expected single link replacement tuple, but got " + episodeTuples);
		}
		else
		{
			final LinkReplacementTuple episodeTuple = episodeTuples.get(0);
			assert episodeTuple.getPropertyName().equals(episodePath) : "Expected property name \"" + episodePath + "\", but was \"" + episodeTuple.getPropertyName() + "\"";
			// A server id of null or 0 is treated as unset, so the link is dropped with a warning
			// instead of failing the whole build.
			if(episodeTuple.getServerId() == null || episodeTuple.getServerId().equals(0L))
			{
				LOG.warning("Server ID not set for " + episodeTuple + ". Continuing without.");
				setEpisodeID(null);
			}
			else
			{
				setEpisodeID(episodeTuple.getServerId());
			}
		}
	}

	@Override
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples)
	{
		/* Call super method */
		super.buildLinkReplacementTuples(path, linkReplacementTuples);

		/* Call derived methods */
		final String episodePath = path == null ? "episode" : path + ".episode";
		// Records the episode link under the same dotted path that buildLinkIDs later looks up, so
		// both methods must build the path the same way. With no episode no tuple is added, which
		// makes buildLinkIDs clear episodeID.
		final FXEpisode episode = getEpisode();
		if(episode != null)
		{
			linkReplacementTuples.add(new LinkReplacementTupleBuilder().propertyName(episodePath).entity(episode).build());
		}
		// The caller's list is changed in place and returned, after the parent has appended its
		// own tuples.
		return linkReplacementTuples;
	}

	@Override
	public boolean hasChanged(final Object object)
	{
		/* Call super method */
		if(super.hasChanged(object))
		{
			// Returns as soon as the parent reports a change. Otherwise object is cast, which
			// throws ClassCastException for another type.
			return true;
		}

		boolean changed = false;

		/* Call derived methods */
		final FXHealthApproach typedObject = (FXHealthApproach)object;
		/* Title */
		changed |= getTitle() == null ? typedObject.getTitle() != null : !getTitle().equals(typedObject.getTitle());

		/* End date */
		changed |= getEndDate() == null ? typedObject.getEndDate() != null : !getEndDate().equals(typedObject.getEndDate());

		/* End date mask */
		changed |= getEndDateMask() == null ? typedObject.getEndDateMask() != null : !getEndDateMask().equals(typedObject.getEndDateMask());

		/* Approach type */
		changed |= getApproachType() == null ? typedObject.getApproachType() != null : !getApproachType().equals(typedObject.getApproachType());

		/* Export date */
		changed |= getExportDate() == null ? typedObject.getExportDate() != null : !getExportDate().equals(typedObject.getExportDate());

		/* Export date mask */
		changed |= getExportDateMask() == null ? typedObject.getExportDateMask() != null : !getExportDateMask().equals(typedObject.getExportDateMask());

		/* Description */
		changed |= getDescription() == null ? typedObject.getDescription() != null : !getDescription().equals(typedObject.getDescription());

		/* Language */
		changed |= getLanguage() == null ? typedObject.getLanguage() != null : !getLanguage().equals(typedObject.getLanguage());

		/* E-Vax flag sent */
		changed |= getEVaxFlagSent() == null ? typedObject.getEVaxFlagSent() != null : !getEVaxFlagSent().equals(typedObject.getEVaxFlagSent());
		// Each comparison is null-safe: null against null is unchanged, while null against ""
		// counts as changed. Only title, the two dates and their masks, approach type,
		// description, language and the eVax flag are compared. notificationNeeded, resourceId,
		// episode and sub-contacts do not affect the result.
		return changed;
	}

	@Override
	public String toString()
	{
		// Drops the closing "]" of the parent's text and appends this class's fields, so "X
		// [id=1]" becomes "X [id=1, endDate=..., resourceId=...]". Title and description are left
		// out here but appear in toFullString.
		return super.toString().replaceAll("]$", ",") + " endDate=" + getEndDate() + ", endDateMask=" + getEndDateMask() + ", approachType=" + getApproachType() + ", exportDate=" + getExportDate() + ", exportDateMask=" + getExportDateMask() + ", notificationNeeded=" + getNotificationNeeded() + ", language=" + getLanguage() + ", eVaxFlagSent=" + getEVaxFlagSent() + ", resourceId=" + getResourceId() + "]";
	}

	@Override
	public String toFullString()
	{
		// Same splice as toString, but starting from the parent's full text and adding title and
		// description.
		return super.toFullString().replaceAll("]$", ",") + " title=" + getTitle() + ", endDate=" + getEndDate() + ", endDateMask=" + getEndDateMask() + ", approachType=" + getApproachType() + ", exportDate=" + getExportDate() + ", exportDateMask=" + getExportDateMask() + ", notificationNeeded=" + getNotificationNeeded() + ", description=" + getDescription() + ", language=" + getLanguage() + ", eVaxFlagSent=" + getEVaxFlagSent() + ", resourceId=" + getResourceId() + "]";
	}
}
