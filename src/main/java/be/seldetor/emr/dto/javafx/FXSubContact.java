/*
 * Holds one sub-contact as a JPA entity whose every value sits in a JavaFX property, so the same
 * object can be persisted, serialized to XML and JSON, and bound to UI controls. Each value has a
 * plain getter and setter, which persistence and serialization use, and a ...Property accessor for
 * binding. The links to a health approach and a contact are serialized as numeric IDs.
 * buildLinkReplacementTuples records the linked entities under dotted paths, and buildLinkIDs
 * later reads tuples back from a map keyed by the same paths to fill healthApproachID and
 * contactID. map, mapTransient, cloneNested, hasChanged and buildLinkIDs each call the superclass
 * first and then handle this class's own fields.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.SubContactType;
import be.seldetor.emr.common.lookup.EncounterTemplate;
import be.seldetor.emr.dto.ISubContact;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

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

@Entity
@Table(name = "SubContact")
@XmlRootElement(name = "SubContact")
@XmlType(name = "SubContact")
@JsonTypeName("SubContact")
@NamedQueries({
		// The queries use "distinct" and take either a single id or a collection bound to :ids or
		// :localIds.
		@NamedQuery(name = "FXSubContact.findById", query = "select distinct e from FXSubContact e where e.id = :id"),
		@NamedQuery(name = "FXSubContact.findByIds", query = "select distinct e from FXSubContact e where e.id in (:ids)"),
		@NamedQuery(name = "FXSubContact.findByLocalIds", query = "select distinct e from FXSubContact e where e.localId in (:localIds)") })
public class FXSubContact extends FXRecordItem implements ISubContact, IResource
{
	/** The logger. */
	private static final Logger		LOG									= Logger.getLogger( FXSubContact.class.getName() );
	// Optional link, persisted through getHealthApproach; starts as null.
	private final SimpleObjectProperty<FXHealthApproach>	healthApproach						= new SimpleObjectProperty<FXHealthApproach>( this, "healthApproach" );
	// Required link; the mapping on getContact declares it non-optional.
	private final SimpleObjectProperty<FXContact>			contact								= new SimpleObjectProperty<FXContact>( this, "contact" );
	private final SimpleBooleanProperty						insured								= new SimpleBooleanProperty( this, "insured" );
	// Starts as an empty string rather than null, so a new instance's title reads as "".
	private final SimpleStringProperty						title								= new SimpleStringProperty( this, "title", "" );
	// Backing set that getSubContactItems returns directly; the property below wraps an observable
	// view over this same set.
	private Set<FXSubContactItem>							subContactItemsValue	= new LinkedHashSet<FXSubContactItem>();
	// Built from subContactItemsValue, so it must be declared after it; setSubContactItems
	// rebuilds both together so they keep pointing at one set.
	private final SimpleSetProperty<FXSubContactItem>		subContactItems						= new SimpleSetProperty<FXSubContactItem>( this, "subContactItems", FXCollections.observableSet( subContactItemsValue ) );
	// Transient UI state: neither persisted nor serialized, but copied by cloneNested.
	private final SimpleBooleanProperty						createNewEpisode					= new SimpleBooleanProperty( this, "createNewEpisode" );
	private final SimpleBooleanProperty						hidden								= new SimpleBooleanProperty( this, "hidden" );
	// Transient and excluded from XML; only cloneNested carries it over.
	private final SimpleObjectProperty<FXHealthApproach>	createdHealthApproach				= new SimpleObjectProperty<FXHealthApproach>( this, "createdHealthApproach" );
	private final SimpleObjectProperty<FXContact>			contactCurrent						= new SimpleObjectProperty<FXContact>( this, "contactCurrent" );
	private final SimpleObjectProperty<SubContactType>		type								= new SimpleObjectProperty<SubContactType>( this, "type" );
	private final SimpleObjectProperty<Language>			language							= new SimpleObjectProperty<Language>( this, "language" );
	private final SimpleObjectProperty<EncounterTemplate>	encounterTemplate					= new SimpleObjectProperty<EncounterTemplate>( this, "encounterTemplate" );
	// Not persisted in the database, but written to XML, and copied by both map and mapTransient.
	private final SimpleObjectProperty<UUID>				resourceId							= new SimpleObjectProperty<UUID>( this, "resourceId" );
	/** The healthApproach id. Used for mapping JSON to healthApproach. */
	private Long	healthApproachID;
	/** The contact id. Used for mapping JSON to contact. */
	private Long	contactID;

	/**
	 * @see be.seldetor.emr.dto.ISubContact#getInsured()
	 */
	@Override
	@Column( nullable = false )
	@XmlElement
	public boolean getInsured()
	{
		// Primitive and mapped non-nullable, so it defaults to false and is never null.
		return insured.get();
	}

	/**
	 * Sets the insured.
	 *
	 * @param insured the new insured
	 */
	public void setInsured( final boolean insured )
	{
		this.insured.set( insured );
	}

	public SimpleBooleanProperty insuredProperty()
	{
		return insured;
	}

	/**
	 * @see be.seldetor.emr.dto.ISubContact#getTitle()
	 */
	@Override
	@Column
	@XmlElement
	@Size( groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength" )
	public String getTitle()
	{
		// The 255-character limit is checked only when validating the ViewGroup group.
		return title.getValue();
	}

	/**
	 * Sets the title.
	 *
	 * @param title the new title
	 */
	public void setTitle( final String title )
	{
		this.title.setValue( title );
	}

	public SimpleStringProperty titleProperty()
	{
		return title;
	}

	@Transient
	@XmlTransient
	public boolean getCreateNewEpisode()
	{
		// Marked transient for both JPA and XML, so the value is lost on save or serialization;
		// map does not copy it, cloneNested does.
		return createNewEpisode.get();
	}

	/**
	 * Sets the createNewEpisode.
	 *
	 * @param createNewEpisode the new createNewEpisode
	 */
	public void setCreateNewEpisode( final boolean createNewEpisode )
	{
		this.createNewEpisode.set( createNewEpisode );
	}

	public SimpleBooleanProperty createNewEpisodeProperty()
	{
		return createNewEpisode;
	}

	/**
	 * @see be.seldetor.emr.dto.ISubContact#getHidden()
	 */
	@Override
	@Column( nullable = false )
	@XmlElement
	public boolean getHidden()
	{
		return hidden.get();
	}

	/**
	 * Sets the hidden.
	 *
	 * @param hidden the new hidden
	 */
	public void setHidden( final boolean hidden )
	{
		this.hidden.set( hidden );
	}

	public SimpleBooleanProperty hiddenProperty()
	{
		return hidden;
	}

	/**
	 * @see be.seldetor.emr.dto.ISubContact#getType()
	 */
	@Override
	@Column
	@XmlElement
	public SubContactType getType()
	{
		return type.getValue();
	}

	/**
	 * Sets the type.
	 *
	 * @param type the new type
	 */
	public void setType( final SubContactType type )
	{
		this.type.setValue( type );
	}

	public SimpleObjectProperty<SubContactType> typeProperty()
	{
		return type;
	}

	/**
	 * @see be.seldetor.emr.dto.ISubContact#getLanguage()
	 */
	@Override
	@NotNull( groups = ViewGroup.class, message = "validation.error.notnull" )
	@Column( nullable = false )
	@XmlElement
	public Language getLanguage()
	{
		// Must be non-null both under ViewGroup validation and in the database column.
		return language.getValue();
	}

	/**
	 * Sets the language.
	 *
	 * @param language the new language
	 */
	public void setLanguage( final Language language )
	{
		this.language.setValue( language );
	}

	public SimpleObjectProperty<Language> languageProperty()
	{
		return language;
	}

	@Transient
	@XmlTransient
	public EncounterTemplate getEncounterTemplate()
	{
		// Not persisted or serialized; cloneNested copies it, map does not.
		return encounterTemplate.getValue();
	}

	/**
	 * Sets the encounterTemplate.
	 *
	 * @param encounterTemplate the new encounterTemplate
	 */
	public void setEncounterTemplate( final EncounterTemplate encounterTemplate )
	{
		this.encounterTemplate.setValue( encounterTemplate );
	}

	public SimpleObjectProperty<EncounterTemplate> encounterTemplateProperty()
	{
		return encounterTemplate;
	}

	/**
	 * @see be.seldetor.emr.dto.javafx.IResource#getResourceId()
	 */
	@Override
	@Transient
	@XmlElement
	public UUID getResourceId()
	{
		return resourceId.getValue();
	}

	/**
	 * Sets the resourceId.
	 *
	 * @param resourceId the new resourceId
	 */
	@Override
	public void setResourceId( final UUID resourceId )
	{
		this.resourceId.setValue( resourceId );
	}

	public SimpleObjectProperty<UUID> resourceIdProperty()
	{
		return resourceId;
	}

	// Cascades merge, detach, persist and refresh but not remove. Excluded from XML, so the link
	// travels as healthApproachID instead.
	@ManyToOne( optional = true, fetch = FetchType.LAZY, cascade = { CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST, CascadeType.REFRESH } )
	@XmlTransient
	@NoPrint
	public FXHealthApproach getHealthApproach()
	{
		return healthApproach.getValue();
	}

	/**
	 * Sets the healthApproach.
	 *
	 * @param healthApproach the new healthApproach
	 */
	public void setHealthApproach( final FXHealthApproach healthApproach )
	{
		this.healthApproach.setValue( healthApproach );
	}

	public SimpleObjectProperty<FXHealthApproach> healthApproachProperty()
	{
		return healthApproach;
	}

	// Non-optional, so a sub-contact cannot be persisted without a contact. Excluded from XML;
	// contactID carries the link instead.
	@ManyToOne( optional = false, fetch = FetchType.LAZY, cascade = { CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST, CascadeType.REFRESH } )
	@XmlTransient
	@NoPrint
	public FXContact getContact()
	{
		return contact.getValue();
	}

	/**
	 * Sets the contact.
	 *
	 * @param contact the new contact
	 */
	public void setContact( final FXContact contact )
	{
		this.contact.setValue( contact );
	}

	public SimpleObjectProperty<FXContact> contactProperty()
	{
		return contact;
	}

	// Inverse side of a many-to-many owned by the subContacts field of FXSubContactItem, so JPA
	// persists membership changes made on the item side. Returns the raw backing set, not the
	// observable wrapper.
	@ManyToMany( mappedBy = "subContacts" )
	@XmlTransient
	@NoPrint
	public Set<FXSubContactItem> getSubContactItems()
	{
		return subContactItemsValue;
	}

	/**
	 * Sets the subContactItems.
	 *
	 * @param subContactItems the new subContactItems
	 */
	public void setSubContactItems( final Set<FXSubContactItem> subContactItems )
	{
		// Replaces the backing field first, then rewraps the same set, so the getter and the
		// property keep sharing one set.
		this.subContactItemsValue = subContactItems;
		this.subContactItems.setValue( javafx.collections.FXCollections.observableSet( subContactItems ) );
	}

	public SimpleSetProperty<FXSubContactItem> subContactItemsProperty()
	{
		return subContactItems;
	}

	@Transient
	@XmlTransient
	@NoPrint
	public FXHealthApproach getCreatedHealthApproach()
	{
		// Transient and excluded from XML; only cloneNested copies it.
		return createdHealthApproach.getValue();
	}

	/**
	 * Sets the createdHealthApproach.
	 *
	 * @param createdHealthApproach the new createdHealthApproach
	 */
	public void setCreatedHealthApproach( final FXHealthApproach createdHealthApproach )
	{
		this.createdHealthApproach.setValue( createdHealthApproach );
	}

	public SimpleObjectProperty<FXHealthApproach> createdHealthApproachProperty()
	{
		return createdHealthApproach;
	}

	@Transient
	@XmlTransient
	@NoPrint
	public FXContact getContactCurrent()
	{
		// Transient and excluded from XML; only cloneNested copies it.
		return contactCurrent.getValue();
	}

	/**
	 * Sets the contactCurrent.
	 *
	 * @param contactCurrent the new contactCurrent
	 */
	public void setContactCurrent( final FXContact contactCurrent )
	{
		this.contactCurrent.setValue( contactCurrent );
	}

	public SimpleObjectProperty<FXContact> contactCurrentProperty()
	{
		return contactCurrent;
	}

	/**
	 * @see be.seldetor.emr.dto.ISubContact#getHealthApproachID()
	 */
	@Override
	@Transient
	@XmlElement
	@NoPrint
	public Long getHealthApproachID()
	{
		// Set by either buildLinkIDs variant; null when there is no linked health approach or no
		// usable server ID.
		return healthApproachID;
	}

	/**
	 * Sets the healthApproach id.
	 *
	 * @param healthApproachID the new healthApproach id
	 */
	public void setHealthApproachID( final Long healthApproachID )
	{
		this.healthApproachID = healthApproachID;
	}

	/**
	 * @see be.seldetor.emr.dto.ISubContact#getContactID()
	 */
	@Override
	@Transient
	@XmlElement
	@NoPrint
	public Long getContactID()
	{
		// Set by either buildLinkIDs variant; null when there is no linked contact or no usable
		// server ID.
		return contactID;
	}

	/**
	 * Sets the contact id.
	 *
	 * @param contactID the new contact id
	 */
	public void setContactID( final Long contactID )
	{
		this.contactID = contactID;
	}

	/**
	 * @see be.seldetor.emr.dto.ContainsID#map(java.lang.Object)
	 */
	@Override
	public void map( final Object from )
	{
		// Copies only the persisted scalar fields plus resourceId. Links, sub-contact items and
		// transient UI state stay as they were. from must be an FXSubContact, or the cast throws.
		super.map( from );
		setInsured( ((FXSubContact) from).getInsured() );
		setTitle( ((FXSubContact) from).getTitle() );
		setHidden( ((FXSubContact) from).getHidden() );
		setType( ((FXSubContact) from).getType() );
		setLanguage( ((FXSubContact) from).getLanguage() );
		setResourceId( ((FXSubContact) from).getResourceId() );
	}

	/**
	 * @see be.seldetor.emr.dto.ContainsID#mapTransient(java.lang.Object)
	 */
	@Override
	public void mapTransient( final Object from )
	{
		super.mapTransient( from );
		// Of this class's fields, only resourceId is transient yet serialized, so it is the only
		// one mapped here.
		setResourceId( ((FXSubContact) from).getResourceId() );
	}

	/**
	 * @see be.seldetor.emr.dto.ContainsID#clone()
	 */
	@Override
	public FXSubContact clone()
	{
		final FXSubContact clone = new FXSubContact();

		// The fields are filled in cloneNested, so overrides in subclasses can add their own
		// fields on top of these.
		cloneNested( clone );

		return clone;
	}

	/**
	 * @see be.seldetor.emr.dto.ContainsID#cloneNested(java.lang.Object)
	 */
	@Override
	protected void cloneNested( final Object clone )
	{
		super.cloneNested( clone );

		final FXSubContact typedClone = ((FXSubContact) clone);
		typedClone.setInsured( getInsured() );
		typedClone.setTitle( getTitle() );
		typedClone.setCreateNewEpisode( getCreateNewEpisode() );
		typedClone.setHidden( getHidden() );
		typedClone.setType( getType() );
		typedClone.setLanguage( getLanguage() );
		typedClone.setEncounterTemplate( getEncounterTemplate() );
		typedClone.setResourceId( getResourceId() );

		// The copy is shallow: the clone points at the same health approach and contact instances.
		typedClone.setHealthApproach( getHealthApproach() );
		typedClone.setContact( getContact() );

		// The set itself is copied, in the same order, so adding to or removing from the clone's
		// set does not touch this one. The items inside are still shared.
		final Set<FXSubContactItem> subContactItems = getSubContactItems();
		final Set<FXSubContactItem> subContactItemsClone = new LinkedHashSet<>( subContactItems.size() );
		for (final FXSubContactItem value : subContactItems)
		{
			subContactItemsClone.add( value );
		}
		typedClone.setSubContactItems( subContactItemsClone );

		typedClone.setCreatedHealthApproach( getCreatedHealthApproach() );
		typedClone.setContactCurrent( getContactCurrent() );
	}

	@Override
	public <T> T accept( Visitor<T> visitor )
	{
		// Visits only this object; acceptNested also descends.
		return visitor.visitSubContact( this );
	}

	/**
	 * @see be.seldetor.emr.dto.ContainsID#acceptNested(be.seldetor.emr.dto.util.Visitor)
	 */
	@Override
	public <T> T acceptNested( Visitor<T> visitor )
	{
		final T result = visitor.visitSubContact( this );
		
		// A null visitor result stops the descent into nested content.
		if (result != null)
		{
			acceptNestedInternal( visitor );
		}
		
		return result;
	}
	
	/**
	 * @see be.seldetor.emr.dto.javafx.FXRecordItem#acceptNestedInternal(be.seldetor.emr.dto.util.Visitor)
	 */
	@Override
	protected <T> void acceptNestedInternal( Visitor<T> visitor )
	{
		// Adds no nested children of its own and defers entirely to FXRecordItem.
		super.acceptNestedInternal( visitor );
	}

	/**
	 * @see be.seldetor.emr.dto.ISubContact#buildLinkIDs()
	 */
	@Override
	public void buildLinkIDs()
	{
		// Sets each ID from the linked entity's own id, or null when the link is empty. It does
		// not consult link replacement tuples.
		super.buildLinkIDs();
		
		final FXHealthApproach healthApproach = getHealthApproach();
		setHealthApproachID( healthApproach == null ? null : healthApproach.getId() );
		final FXContact contact = getContact();
		setContactID( contact == null ? null : contact.getId() );
	}
	
	/**
	 * @see be.seldetor.emr.dto.javafx.FXRecordItem#buildLinkIDs(java.lang.String, java.util.Map)
	 */
	@Override
	protected void buildLinkIDs( final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples )
	{
		super.buildLinkIDs( path, linkReplacementTuples );
		
		// Builds the same key that buildLinkReplacementTuples used: a null path gives
		// "healthApproach", and a path "p" gives "p.healthApproach".
		final String healthApproachPath = path == null ? "healthApproach" : path + ".healthApproach";
		final List<LinkReplacementTuple> healthApproachTuples = linkReplacementTuples.get( healthApproachPath );
		final int healthApproachTuplesSize = healthApproachTuples == null ? 0 : healthApproachTuples.size();
		// Zero or one tuple is allowed; two or more under one key throws.
		if (healthApproachTuplesSize != 1 && healthApproachTuplesSize != 0)
		{
			throw new IllegalArgumentException( "Expected single link replacement tuple, but got " + healthApproachTuples );
		}
		if (healthApproachTuplesSize == 1)
		{
			final LinkReplacementTuple healthApproachTuple = healthApproachTuples.get( 0 );
			// Checked only when assertions are enabled.
			assert( healthApproachTuple.getPropertyName().equals( healthApproachPath ) ) : "Expected property name \"" + healthApproachPath + "\", but was \"" + healthApproachTuple.getPropertyName() + "\"";
			// A null or zero server ID counts as unresolved. The link is dropped with a warning
			// instead of failing the whole build.
			if (healthApproachTuple.getServerId() != null && !healthApproachTuple.getServerId().equals( Long.valueOf( 0l ) ))
			{
				setHealthApproachID( healthApproachTuple.getServerId() );
			}
			else
			{
				LOG.warning( "Server ID not set for " + healthApproachTuple + ". Continuing without." );
				setHealthApproachID( null );
			}
		}
		else
		{
			// No tuple for this path means the link is cleared.
			setHealthApproachID( null );
		}
		
		// Same steps as for the health approach, keyed by "contact" or "p.contact".
		final String contactPath = path == null ? "contact" : path + ".contact";
		final List<LinkReplacementTuple> contactTuples = linkReplacementTuples.get( contactPath );
		final int contactTuplesSize = contactTuples == null ? 0 : contactTuples.size();
		if (contactTuplesSize != 1 && contactTuplesSize != 0)
		{
			throw new IllegalArgumentException( "Expected single link replacement tuple, but got " + contactTuples );
		}
		if (contactTuplesSize == 1)
		{
			final LinkReplacementTuple contactTuple = contactTuples.get( 0 );
			assert( contactTuple.getPropertyName().equals( contactPath ) ) : "Expected property name \"" + contactPath + "\", but was \"" + contactTuple.getPropertyName() + "\"";
			if (contactTuple.getServerId() != null && !contactTuple.getServerId().equals( Long.valueOf( 0l ) ))
			{
				setContactID( contactTuple.getServerId() );
			}
			else
			{
				LOG.warning( "Server ID not set for " + contactTuple + ". Continuing without." );
				setContactID( null );
			}
		}
		else
		{
			setContactID( null );
		}
	}
	
	/**
	 * @see be.seldetor.emr.dto.javafx.FXRecordItem#buildLinkReplacementTuples(java.lang.String, java.util.List)
	 */
	@Override
	protected List<LinkReplacementTuple> buildLinkReplacementTuples( final String path, final List<LinkReplacementTuple> linkReplacementTuples )
	{
		// Adds at most one tuple per non-null link and appends it to the caller's list after the
		// superclass entries. The returned list is that same list.
		super.buildLinkReplacementTuples( path, linkReplacementTuples );
		
		final String healthApproachPath = path == null ? "healthApproach" : path + ".healthApproach";
		final FXHealthApproach healthApproach = getHealthApproach();
		if (healthApproach != null)
		{
			linkReplacementTuples.add( new LinkReplacementTupleBuilder().propertyName( healthApproachPath ).entity( healthApproach ).build() );
		}

		final String contactPath = path == null ? "contact" : path + ".contact";
		final FXContact contact = getContact();
		if (contact != null)
		{
			linkReplacementTuples.add( new LinkReplacementTupleBuilder().propertyName( contactPath ).entity( contact ).build() );
		}
		
		return linkReplacementTuples;
	}
	
	@Override
	public boolean hasChanged( final Object object )
	{
		// Short-circuits when the inherited fields differ. The cast throws if object is not an
		// FXSubContact.
		if (super.hasChanged( object )) return true;
		boolean changed = false;
		
		final FXSubContact typedObject = (FXSubContact) object;
		// Compares only insured, title, hidden, type and language. Links, resourceId and transient
		// fields never count as a change.
		changed |= this.getInsured() != typedObject.getInsured();
		// Null-safe comparison: two null titles are equal, and null versus "" counts as changed.
		changed |= this.getTitle() == null ? typedObject.getTitle() != null : !this.getTitle().equals( typedObject.getTitle() );
		changed |= this.getHidden() != typedObject.getHidden();
		changed |= this.getType() == null ? typedObject.getType() != null : !this.getType().equals( typedObject.getType() );
		changed |= this.getLanguage() == null ? typedObject.getLanguage() != null : !this.getLanguage().equals( typedObject.getLanguage() );

		return changed;
	}

	/**
	 * @see be.seldetor.emr.dto.ContainsID#toString()
	 */
	@Override
	public String toString()
	{
		// Swaps the superclass string's closing bracket for a comma, then appends these fields and
		// a new bracket; "FXSubContact [id=5]" becomes "FXSubContact [id=5, insured=false, ...]".
		// Title appears only in toFullString.
		return super.toString().replaceAll( "]$", "," ) +
			" insured=" + getInsured() +
			", createNewEpisode=" + getCreateNewEpisode() +
			", hidden=" + getHidden() +
			", type=" + getType() +
			", language=" + getLanguage() +
			", encounterTemplate=" + getEncounterTemplate() +
			", resourceId=" + getResourceId() + "]";
	}

	@Override
	public String toFullString()
	{
		// Same bracket splice as toString, with title added.
		return super.toFullString().replaceAll( "]$", "," ) +
			" insured=" + getInsured() +
			", title=" + getTitle() +
			", createNewEpisode=" + getCreateNewEpisode() +
			", hidden=" + getHidden() +
			", type=" + getType() +
			", language=" + getLanguage() +
			", encounterTemplate=" + getEncounterTemplate() +
			", resourceId=" + getResourceId() + "]";
	}
}
