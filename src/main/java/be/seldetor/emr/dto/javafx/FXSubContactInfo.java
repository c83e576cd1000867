/*
 * Wraps a sub-contact with two flags, removable and current, as a JavaFX-bound object. It is
 * serialized to XML, and to JSON with an "@type" property named SubContactInfo. It offers the same
 * visitor, clone, map, change-check and link-ID methods as the record entities, but has no links
 * of its own: those link methods do nothing and return what they receive. clone deep-copies the
 * wrapped sub-contact, while map copies only the two flags.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ISubContactInfo;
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
import javafx.beans.property.SimpleObjectProperty;

@XmlRootElement(name = "SubContactInfo")
@XmlType(name = "SubContactInfo")
@JsonTypeName("SubContactInfo")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXSubContactInfo implements ISubContactInfo
{
	/**
	 * Most entities rendered by the collection toFullString. For example, 40 entities give 31
	 * strings followed by "...".
	 */
	private static final long CUT_OFF = 31L;
	
	public static String toFullString( final FXSubContactInfo entity )
	{
		// A null entity renders as the text "null" instead of throwing.
		return entity != null ? entity.toFullString() : "null";
	}
	
	public static String toFullString( final Collection<? extends FXSubContactInfo> entities )
	{
		if (entities != null)
		{
			// The stream's map is lazy, so only the first CUT_OFF entities are ever rendered.
			final List<String> fullStrings = entities.stream().map( e -> toFullString( e ) ).limit( CUT_OFF ).collect( Collectors.toList() );
			if (entities.size() > CUT_OFF) fullStrings.add( "..." );
			return "[" + String.join(", ", fullStrings) + "]";
		}
		
		return "null";
	}
	
	private final SimpleObjectProperty<FXSubContact>	subContact	= new SimpleObjectProperty<FXSubContact>( this, "subContact" );
	private final SimpleBooleanProperty					removable	= new SimpleBooleanProperty( this, "removable" );
	private final SimpleBooleanProperty					current		= new SimpleBooleanProperty( this, "current" );

	/**
	 * @see be.seldetor.emr.dto.ISubContactInfo#getRemovable()
	 */
	@Override
	@XmlElement
	public boolean getRemovable()
	{
		return removable.get();
	}

	/**
	 * Sets the removable.
	 *
	 * @param removable the new removable
	 */
	public void setRemovable( final boolean removable )
	{
		this.removable.set( removable );
	}

	public SimpleBooleanProperty removableProperty()
	{
		return removable;
	}

	/**
	 * @see be.seldetor.emr.dto.ISubContactInfo#getCurrent()
	 */
	@Override
	@XmlElement
	public boolean getCurrent()
	{
		return current.get();
	}

	/**
	 * Sets the current.
	 *
	 * @param current the new current
	 */
	public void setCurrent( final boolean current )
	{
		this.current.set( current );
	}

	public SimpleBooleanProperty currentProperty()
	{
		return current;
	}

	/**
	 * @see be.seldetor.emr.dto.ISubContactInfo#getSubContact()
	 */
	@Override
	@XmlElement(name = "subContact")
	public FXSubContact getSubContact()
	{
		return subContact.getValue();
	}

	/**
	 * Sets the subContact.
	 *
	 * @param subContact the new subContact
	 */
	public void setSubContact( final FXSubContact subContact )
	{
		this.subContact.setValue( subContact );
	}

	public SimpleObjectProperty<FXSubContact> subContactProperty()
	{
		return subContact;
	}

	public void map( final Object from )
	{
		// Mapping an object onto itself is rejected. subContact is not copied, only the two flags.
		if (from == this) throw new IllegalArgumentException( "Cannot map from same object" );
		setRemovable( ((FXSubContactInfo) from).getRemovable() );
		setCurrent( ((FXSubContactInfo) from).getCurrent() );
	}
	
	@Override
	public FXSubContactInfo clone()
	{
		final FXSubContactInfo clone = new FXSubContactInfo();

		cloneNested( clone );

		return clone;
	}

	protected void cloneNested( final Object clone )
	{
		final FXSubContactInfo typedClone = ((FXSubContactInfo) clone);
		typedClone.setRemovable( getRemovable() );
		typedClone.setCurrent( getCurrent() );

		// The sub-contact is cloned rather than shared, though that clone still shares its own
		// contact and health approach. A null sub-contact leaves the clone's null.
		final FXSubContact subContact = getSubContact();
		if (subContact != null)
		{
			final FXSubContact subContactClone = subContact.clone();
			typedClone.setSubContact( subContactClone );
		}
	}

	@Override
	public <T> T accept( Visitor<T> visitor )
	{
		return visitor.visitSubContactInfo( this );
	}

	@Override
	public <T> T acceptNested( Visitor<T> visitor )
	{
		// A null result skips acceptNestedInternal, which has no nested content to visit here.
		final T result = visitor.visitSubContactInfo( this );
		
		if (result != null)
		{
			acceptNestedInternal( visitor );
		}
		
		return result;
	}

	protected <T> void acceptNestedInternal( Visitor<T> visitor )
	{
	}

	public void buildLinkIDs()
	{
	}
	
	public void buildLinkIDs( final Map<String, List<LinkReplacementTuple>> linkReplacementTuples )
	{
		// Public entry point; a null path marks the root, which nested paths are built from.
		buildLinkIDs( null, linkReplacementTuples );
	}

	protected void buildLinkIDs( final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples )
	{
	}
	
	public List<LinkReplacementTuple> buildLinkReplacementTuples()
	{
		// Starts at the root with a fresh list. With no links here, the list comes back empty.
		return buildLinkReplacementTuples( null, new ArrayList<>() );
	}
	
	protected List<LinkReplacementTuple> buildLinkReplacementTuples( final String path, final List<LinkReplacementTuple> linkReplacementTuples )
	{
		return linkReplacementTuples;
	}
	
	public boolean hasChanged( final Object object )
	{
		// Objects of different classes are rejected; a null argument throws from getClass. No
		// fields are compared, so a same-class object always yields false.
		if (!this.getClass().equals( object.getClass() )) throw new IllegalArgumentException( "Cannot compare attributes between different types: " + this + ", " + object );

		final boolean changed = false;
		
		return changed;
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + " [subContact=" + getSubContact() +
			", removable=" + getRemovable() +
			", current=" + getCurrent() + "]";
	}

	public String toFullString()
	{
		// Uses the full string form of the sub-contact, while toString relies on its shorter
		// toString.
		return getClass().getSimpleName() + " [subContact=" + FXSubContact.toFullString( getSubContact() ) +
			", removable=" + getRemovable() +
			", current=" + getCurrent() + "]";
	}
}
