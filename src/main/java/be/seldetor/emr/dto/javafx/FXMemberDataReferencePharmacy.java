/*
 * Holds a record of a nihii value, a name and a start date, each in a JavaFX property so UI
 * controls can bind to it while JAXB and Jackson serialize through the annotated getters. Setters
 * write through the properties and notify their listeners, and map and clone copy all three
 * fields. The Visitor methods dispatch to visitMemberDataReferencePharmacy, and the link-building
 * methods have nothing to process. toString shows only the start date, while toFullString shows
 * every field.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IMemberDataReferencePharmacy;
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

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "MemberDataReferencePharmacy")
@XmlType(name = "MemberDataReferencePharmacy")
@JsonTypeName("MemberDataReferencePharmacy")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXMemberDataReferencePharmacy
    implements IMemberDataReferencePharmacy
{

	/**
	 * Caps the collection form of toFullString at 31 rendered entries.
	 */
	private static final long CUT_OFF = 31L;

	public static String toFullString(FXMemberDataReferencePharmacy entity)
	{
		return entity != null ? entity.toFullString() : "null";
	}

	public static String toFullString(Collection<? extends FXMemberDataReferencePharmacy> entities)
	{
		if (entities != null) {
			// Renders at most 31 entries. When the collection holds more, the size check below
			// appends "...", so 50 entities print 31 entries followed by an ellipsis, while
			// exactly 31 print without one. An empty collection gives "[]".
			List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		} else {
			return "null";
		}
	}

    /**
     * nihii and name start as the empty string, while startDate starts null.
     */
    private SimpleStringProperty nihii = new SimpleStringProperty( this, "nihii", "" );
    private SimpleStringProperty name = new SimpleStringProperty( this, "name", "" );
    private SimpleObjectProperty<Date> startDate = new SimpleObjectProperty( this, "startDate" );

//Getters and Setters
    @Override
    @XmlElement
    public String getNihii()
    {
        return nihii.getValue();
    }
    public void setNihii( String nihii )
    {
        this.nihii.setValue( nihii );
    }
    /**
     * Returns the live property for binding, the same object for the life of the instance.
     */
    public SimpleStringProperty nihiiProperty()
    {
        return this.nihii;
    }

    @Override
    @XmlElement
    public String getName()
    {
        return name.getValue();
    }
    public void setName( String name )
    {
        this.name.setValue( name );
    }
    public SimpleStringProperty nameProperty()
    {
        return this.name;
    }

    @Override
    @XmlElement
    public Date getStartDate()
    {
        return startDate.getValue();
    }
    public void setStartDate( Date startDate )
    {
        this.startDate.setValue( startDate );
    }
    public SimpleObjectProperty<Date> startDateProperty()
    {
        return this.startDate;
    }


//Methods
    public void map( Object from )
    {
        // Self-mapping is rejected. A null argument passes this check and then fails at the first
        // getter with NullPointerException.
        if ( from == this ) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        // The cast throws ClassCastException for any argument of another type.
        setNihii(((FXMemberDataReferencePharmacy)from).getNihii());
        setName(((FXMemberDataReferencePharmacy)from).getName());
        // The Date reference is shared with the source, not duplicated.
        setStartDate(((FXMemberDataReferencePharmacy)from).getStartDate());
    }

	@Override
	public FXMemberDataReferencePharmacy clone()
	{
		// A fresh instance is filled by cloneNested, so the clone has equal field values but its
		// own properties, with no listeners carried over.
		FXMemberDataReferencePharmacy clone = new FXMemberDataReferencePharmacy();
		cloneNested( clone );
		return clone;
	}

	protected void cloneNested( Object clone )
	{
		FXMemberDataReferencePharmacy typedClone = (FXMemberDataReferencePharmacy)clone;
		typedClone.setNihii( getNihii() );
		typedClone.setName( getName() );
		typedClone.setStartDate( getStartDate() );
	}

	@Override
	public <T> T accept( Visitor<T> visitor )
	{
		return visitor.visitMemberDataReferencePharmacy( this );
	}

	@Override
	public <T> T acceptNested( Visitor<T> visitor )
	{
		// Descent happens only for a non-null visitor result, and acceptNestedInternal is empty,
		// so nothing beneath this record is visited.
		T result = visitor.visitMemberDataReferencePharmacy( this );
		if ( result != null ) {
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

	public void buildLinkIDs( Map<String,List<LinkReplacementTuple>> linkReplacementTuples )
	{
		buildLinkIDs( null, linkReplacementTuples );
	}

	protected void buildLinkIDs( String path, Map<String,List<LinkReplacementTuple>> linkReplacementTuples )
	{
	}

	public List<LinkReplacementTuple> buildLinkReplacementTuples()
	{
		// Always returns a new empty list, because the protected overload adds nothing.
		return buildLinkReplacementTuples( null, new ArrayList<LinkReplacementTuple>() );
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples( String path, List<LinkReplacementTuple> linkReplacementTuples )
	{
		return linkReplacementTuples;
	}

	public boolean hasChanged( Object object )
	{
		// The runtime classes must match exactly, otherwise IllegalArgumentException is thrown.
		// When they match, false is returned without comparing any fields.
		if ( !this.getClass().equals( object.getClass() ) ) {
			throw new IllegalArgumentException( "Cannot compare attributes between different types: " + this + ", " + object );
		}
        boolean changed = false;
		return changed;
	}

	@Override
	public String toString()
	{
        StringBuilder sb = new StringBuilder();
		sb.append( this.getClass().getSimpleName() );
		sb.append( " [" );
        // Only startDate appears here, and a null date prints as null.
        sb.append( "startDate" );
        sb.append( "=" );
        sb.append( getStartDate() );
        sb.append( "]" );
		return sb.toString();
	}

	public String toFullString()
	{
		StringBuilder sb = new StringBuilder();
		// A fresh instance prints FXMemberDataReferencePharmacy [nihii=, name=, startDate=null].
		sb.append( this.getClass().getSimpleName() );
		sb.append( " [" );
        sb.append( "nihii" );
        sb.append( "=" );
        sb.append( getNihii() );sb.append( ", " );
        sb.append( "name" );
        sb.append( "=" );
        sb.append( getName() );sb.append( ", " );
        sb.append( "startDate" );
        sb.append( "=" );
        sb.append( getStartDate() );
        sb.append( "]" );
		return sb.toString();
	}


}
