/*
 * Holds a record of a type, a start and end date, an address (street, number, box, municipality,
 * zip, country), an institution name and a nihii value, each in a JavaFX property so UI controls
 * can bind to it while JAXB and Jackson serialize the record through the annotated getters. Every
 * getter and setter goes through the backing property, so a setter notifies whatever is bound
 * through the matching xxxProperty accessor. map and clone copy all eleven fields from one
 * instance to another, and accept and acceptNested pass the record to a Visitor. The link-building
 * methods have nothing to process here. toString prints only the dates, while toFullString prints
 * every field.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IMemberDataMedicalHouse;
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

@XmlRootElement(name = "MemberDataMedicalHouse")
@XmlType(name = "MemberDataMedicalHouse")
@JsonTypeName("MemberDataMedicalHouse")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXMemberDataMedicalHouse
    implements IMemberDataMedicalHouse
{

	/**
	 * Upper bound on how many entries the collection form of toFullString renders before it
	 * appends an ellipsis.
	 */
	private static final long CUT_OFF = 31L;

	public static String toFullString(FXMemberDataMedicalHouse entity)
	{
		// A null entity renders as the text null instead of throwing.
		return entity != null ? entity.toFullString() : "null";
	}

	public static String toFullString(Collection<? extends FXMemberDataMedicalHouse> entities)
	{
		if (entities != null) {
			// limit keeps the first 31 renderings in iteration order, and null elements render as
			// null through the single-entity overload. For 40 entities the list holds 31 strings,
			// then "..." is appended below, so the output ends with ", ...]".
			List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			// Compares the real size, not the rendered count, so exactly 31 entities print all 31
			// with no ellipsis.
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			// An empty collection yields "[]".
			return "[" + String.join(", ", fullStrings) + "]";
		} else {
			return "null";
		}
	}

    /**
     * String fields start as the empty string, so a fresh instance returns "" from their getters
     * rather than null; the properties still accept an explicit null.
     */
    private SimpleStringProperty type = new SimpleStringProperty( this, "type", "" );
    /**
     * Date fields have no initial value, so getStart and getEnd return null until set.
     */
    private SimpleObjectProperty<Date> start = new SimpleObjectProperty( this, "start" );
    private SimpleObjectProperty<Date> end = new SimpleObjectProperty( this, "end" );
    private SimpleStringProperty street = new SimpleStringProperty( this, "street", "" );
    private SimpleStringProperty streetNumber = new SimpleStringProperty( this, "streetNumber", "" );
    private SimpleStringProperty box = new SimpleStringProperty( this, "box", "" );
    private SimpleStringProperty municipality = new SimpleStringProperty( this, "municipality", "" );
    private SimpleStringProperty zip = new SimpleStringProperty( this, "zip", "" );
    private SimpleStringProperty country = new SimpleStringProperty( this, "country", "" );
    private SimpleStringProperty institutionName = new SimpleStringProperty( this, "institutionName", "" );
    private SimpleStringProperty nihii = new SimpleStringProperty( this, "nihii", "" );

//Getters and Setters
    @Override
    @XmlElement
    public String getType()
    {
        // Reads the current property value, so a value pushed in through a binding on typeProperty
        // shows up here at once.
        return type.getValue();
    }
    public void setType( String type )
    {
        // Writing through the property notifies any listeners registered on it.
        this.type.setValue( type );
    }
    /**
     * Returns the live property rather than a copy, so callers can bind or listen to it; it is the
     * same object for the life of the instance.
     */
    public SimpleStringProperty typeProperty()
    {
        return this.type;
    }

    @Override
    @XmlElement
    public Date getStart()
    {
        return start.getValue();
    }
    public void setStart( Date start )
    {
        this.start.setValue( start );
    }
    public SimpleObjectProperty<Date> startProperty()
    {
        return this.start;
    }

    @Override
    @XmlElement
    public Date getEnd()
    {
        return end.getValue();
    }
    public void setEnd( Date end )
    {
        this.end.setValue( end );
    }
    public SimpleObjectProperty<Date> endProperty()
    {
        return this.end;
    }

    @Override
    @XmlElement
    public String getStreet()
    {
        return street.getValue();
    }
    public void setStreet( String street )
    {
        this.street.setValue( street );
    }
    public SimpleStringProperty streetProperty()
    {
        return this.street;
    }

    @Override
    @XmlElement
    public String getStreetNumber()
    {
        return streetNumber.getValue();
    }
    public void setStreetNumber( String streetNumber )
    {
        this.streetNumber.setValue( streetNumber );
    }
    public SimpleStringProperty streetNumberProperty()
    {
        return this.streetNumber;
    }

    @Override
    @XmlElement
    public String getBox()
    {
        return box.getValue();
    }
    public void setBox( String box )
    {
        this.box.setValue( box );
    }
    public SimpleStringProperty boxProperty()
    {
        return this.box;
    }

    @Override
    @XmlElement
    public String getMunicipality()
    {
        return municipality.getValue();
    }
    public void setMunicipality( String municipality )
    {
        this.municipality.setValue( municipality );
    }
    public SimpleStringProperty municipalityProperty()
    {
        return this.municipality;
    }

    @Override
    @XmlElement
    public String getZip()
    {
        return zip.getValue();
    }
    public void setZip( String zip )
    {
        this.zip.setValue( zip );
    }
    public SimpleStringProperty zipProperty()
    {
        return this.zip;
    }

    @Override
    @XmlElement
    public String getCountry()
    {
        return country.getValue();
    }
    public void setCountry( String country )
    {
        this.country.setValue( country );
    }
    public SimpleStringProperty countryProperty()
    {
        return this.country;
    }

    @Override
    @XmlElement
    public String getInstitutionName()
    {
        return institutionName.getValue();
    }
    public void setInstitutionName( String institutionName )
    {
        this.institutionName.setValue( institutionName );
    }
    public SimpleStringProperty institutionNameProperty()
    {
        return this.institutionName;
    }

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
    public SimpleStringProperty nihiiProperty()
    {
        return this.nihii;
    }


//Methods
    public void map( Object from )
    {
        // Copying an instance onto itself is rejected up front.
        if ( from == this ) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        // The argument must be an FXMemberDataMedicalHouse: any other type throws
        // ClassCastException, and a null argument passes the self check and the cast but fails on
        // the first getter with NullPointerException.
        setType(((FXMemberDataMedicalHouse)from).getType());
        // Dates are copied by reference, so both instances then share the same Date object, and
        // mutating it through one changes the other.
        setStart(((FXMemberDataMedicalHouse)from).getStart());
        setEnd(((FXMemberDataMedicalHouse)from).getEnd());
        setStreet(((FXMemberDataMedicalHouse)from).getStreet());
        setStreetNumber(((FXMemberDataMedicalHouse)from).getStreetNumber());
        setBox(((FXMemberDataMedicalHouse)from).getBox());
        setMunicipality(((FXMemberDataMedicalHouse)from).getMunicipality());
        setZip(((FXMemberDataMedicalHouse)from).getZip());
        setCountry(((FXMemberDataMedicalHouse)from).getCountry());
        setInstitutionName(((FXMemberDataMedicalHouse)from).getInstitutionName());
        setNihii(((FXMemberDataMedicalHouse)from).getNihii());
    }

	@Override
	public FXMemberDataMedicalHouse clone()
	{
		// Starts from a fresh instance with default values and lets cloneNested overwrite every
		// field. The clone gets its own property objects, so listeners bound to the original are
		// not carried over.
		FXMemberDataMedicalHouse clone = new FXMemberDataMedicalHouse();
		cloneNested( clone );
		return clone;
	}

	/**
	 * The argument must be an instance of this class, or the cast fails with ClassCastException.
	 */
	protected void cloneNested( Object clone )
	{
		FXMemberDataMedicalHouse typedClone = (FXMemberDataMedicalHouse)clone;
		typedClone.setType( getType() );
		// As in map, the Date is shared with the clone rather than duplicated.
		typedClone.setStart( getStart() );
		typedClone.setEnd( getEnd() );
		typedClone.setStreet( getStreet() );
		typedClone.setStreetNumber( getStreetNumber() );
		typedClone.setBox( getBox() );
		typedClone.setMunicipality( getMunicipality() );
		typedClone.setZip( getZip() );
		typedClone.setCountry( getCountry() );
		typedClone.setInstitutionName( getInstitutionName() );
		typedClone.setNihii( getNihii() );
	}

	@Override
	public <T> T accept( Visitor<T> visitor )
	{
		// Returns whatever the visitor's MemberDataMedicalHouse case produces, without descending
		// further.
		return visitor.visitMemberDataMedicalHouse( this );
	}

	@Override
	public <T> T acceptNested( Visitor<T> visitor )
	{
		T result = visitor.visitMemberDataMedicalHouse( this );
		// A null visitor result stops descent. Otherwise acceptNestedInternal runs, but it visits
		// nothing in this class, so both paths return the same result.
		if ( result != null ) {
			acceptNestedInternal( visitor );
		}
		return result;
	}

	/**
	 * Empty, so there is nothing beneath this record to visit.
	 */
	protected <T> void acceptNestedInternal( Visitor<T> visitor )
	{
	}

	/**
	 * Does nothing; there are no link identifiers to build for this record.
	 */
	public void buildLinkIDs()
	{
	}

	public void buildLinkIDs( Map<String,List<LinkReplacementTuple>> linkReplacementTuples )
	{
		// Passes a null path, and the protected overload below ignores both arguments.
		buildLinkIDs( null, linkReplacementTuples );
	}

	protected void buildLinkIDs( String path, Map<String,List<LinkReplacementTuple>> linkReplacementTuples )
	{
	}

	public List<LinkReplacementTuple> buildLinkReplacementTuples()
	{
		// Seeds a new empty list. Because the protected overload returns it untouched, the result
		// is always an empty list.
		return buildLinkReplacementTuples( null, new ArrayList<LinkReplacementTuple>() );
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples( String path, List<LinkReplacementTuple> linkReplacementTuples )
	{
		return linkReplacementTuples;
	}

	public boolean hasChanged( Object object )
	{
		// Requires exactly the same runtime class, so a subclass instance counts as a different
		// type and throws. A null argument throws NullPointerException here.
		if ( !this.getClass().equals( object.getClass() ) ) {
			throw new IllegalArgumentException( "Cannot compare attributes between different types: " + this + ", " + object );
		}
        // No attributes are compared, so any argument of the same class yields false.
        boolean changed = false;
		return changed;
	}

	@Override
	public String toString()
	{
        StringBuilder sb = new StringBuilder();
		// getSimpleName reflects the runtime class, so a subclass prints its own name.
		sb.append( this.getClass().getSimpleName() );
		sb.append( " [" );
        // Only the dates appear here, and a null date prints as null.
        sb.append( "start" );
        sb.append( "=" );
        sb.append( getStart() );sb.append( ", " );
        sb.append( "end" );
        sb.append( "=" );
        sb.append( getEnd() );
        sb.append( "]" );
		return sb.toString();
	}

	public String toFullString()
	{
		StringBuilder sb = new StringBuilder();
		// Fields appear in declaration order, separated by ", ". A fresh instance prints
		// FXMemberDataMedicalHouse [type=, start=null, end=null, street=, ...], because unset
		// strings are empty and unset dates are null.
		sb.append( this.getClass().getSimpleName() );
		sb.append( " [" );
        sb.append( "type" );
        sb.append( "=" );
        sb.append( getType() );sb.append( ", " );
        sb.append( "start" );
        sb.append( "=" );
        sb.append( getStart() );sb.append( ", " );
        sb.append( "end" );
        sb.append( "=" );
        sb.append( getEnd() );sb.append( ", " );
        sb.append( "street" );
        sb.append( "=" );
        sb.append( getStreet() );sb.append( ", " );
        sb.append( "streetNumber" );
        sb.append( "=" );
        sb.append( getStreetNumber() );sb.append( ", " );
        sb.append( "box" );
        sb.append( "=" );
        sb.append( getBox() );sb.append( ", " );
        sb.append( "municipality" );
        sb.append( "=" );
        sb.append( getMunicipality() );sb.append( ", " );
        sb.append( "zip" );
        sb.append( "=" );
        sb.append( getZip() );sb.append( ", " );
        sb.append( "country" );
        sb.append( "=" );
        sb.append( getCountry() );sb.append( ", " );
        sb.append( "institutionName" );
        sb.append( "=" );
        sb.append( getInstitutionName() );sb.append( ", " );
        sb.append( "nihii" );
        sb.append( "=" );
        sb.append( getNihii() );
        sb.append( "]" );
		return sb.toString();
	}


}
