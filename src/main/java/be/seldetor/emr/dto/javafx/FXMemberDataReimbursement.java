/*
 * Holds a record of a mutuality code, name and address, ct1 and ct2 values, a communication date,
 * a third-party-payment flag and a registration number. Each field sits in a JavaFX property so UI
 * controls can bind to it while JAXB and Jackson serialize through the annotated getters. Setters
 * write through the properties; map and clone copy all eight fields, and the Visitor methods
 * dispatch to visitMemberDataReimbursement. The link-building methods have nothing to process. The
 * flag is the only primitive field: it is never null and defaults to false.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IMemberDataReimbursement;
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
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "MemberDataReimbursement")
@XmlType(name = "MemberDataReimbursement")
@JsonTypeName("MemberDataReimbursement")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXMemberDataReimbursement
    implements IMemberDataReimbursement
{

	/**
	 * Caps the collection form of toFullString at 31 rendered entries.
	 */
	private static final long CUT_OFF = 31L;

	public static String toFullString(FXMemberDataReimbursement entity)
	{
		// A null entity renders as the text null.
		return entity != null ? entity.toFullString() : "null";
	}

	public static String toFullString(Collection<? extends FXMemberDataReimbursement> entities)
	{
		if (entities != null) {
			// Keeps at most 31 renderings in iteration order. For 35 entities the size check below
			// appends "...", giving 31 entries then an ellipsis; exactly 31 entities print in
			// full.
			List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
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
     * String fields start as "", so their getters never return null unless null is set explicitly.
     */
    private SimpleStringProperty mutuality = new SimpleStringProperty( this, "mutuality", "" );
    private SimpleStringProperty mutualityName = new SimpleStringProperty( this, "mutualityName", "" );
    private SimpleStringProperty mutualityAddress = new SimpleStringProperty( this, "mutualityAddress", "" );
    private SimpleStringProperty ct1 = new SimpleStringProperty( this, "ct1", "" );
    private SimpleStringProperty ct2 = new SimpleStringProperty( this, "ct2", "" );
    /**
     * communicationDate has no initial value and reads as null until set.
     */
    private SimpleObjectProperty<Date> communicationDate = new SimpleObjectProperty( this, "communicationDate" );
    /**
     * Unlike the other fields, this property holds a primitive boolean, starts false and can never
     * hold null.
     */
    private SimpleBooleanProperty thirdPartyPayment = new SimpleBooleanProperty( this, "thirdPartyPayment" );
    private SimpleStringProperty registrationNumber = new SimpleStringProperty( this, "registrationNumber", "" );

//Getters and Setters
    @Override
    @XmlElement
    public String getMutuality()
    {
        return mutuality.getValue();
    }
    public void setMutuality( String mutuality )
    {
        this.mutuality.setValue( mutuality );
    }
    public SimpleStringProperty mutualityProperty()
    {
        return this.mutuality;
    }

    @Override
    @XmlElement
    public String getMutualityName()
    {
        return mutualityName.getValue();
    }
    public void setMutualityName( String mutualityName )
    {
        this.mutualityName.setValue( mutualityName );
    }
    public SimpleStringProperty mutualityNameProperty()
    {
        return this.mutualityName;
    }

    @Override
    @XmlElement
    public String getMutualityAddress()
    {
        return mutualityAddress.getValue();
    }
    public void setMutualityAddress( String mutualityAddress )
    {
        this.mutualityAddress.setValue( mutualityAddress );
    }
    public SimpleStringProperty mutualityAddressProperty()
    {
        return this.mutualityAddress;
    }

    @Override
    @XmlElement
    public String getCt1()
    {
        return ct1.getValue();
    }
    public void setCt1( String ct1 )
    {
        this.ct1.setValue( ct1 );
    }
    /**
     * Returns the live property for binding, the same object for the life of the instance.
     */
    public SimpleStringProperty ct1Property()
    {
        return this.ct1;
    }

    @Override
    @XmlElement
    public String getCt2()
    {
        return ct2.getValue();
    }
    public void setCt2( String ct2 )
    {
        this.ct2.setValue( ct2 );
    }
    public SimpleStringProperty ct2Property()
    {
        return this.ct2;
    }

    @Override
    @XmlElement
    public Date getCommunicationDate()
    {
        return communicationDate.getValue();
    }
    public void setCommunicationDate( Date communicationDate )
    {
        this.communicationDate.setValue( communicationDate );
    }
    public SimpleObjectProperty<Date> communicationDateProperty()
    {
        return this.communicationDate;
    }

    @Override
    @XmlElement
    public boolean getThirdPartyPayment()
    {
        // Uses get rather than getValue and returns a primitive, so serialized output always has
        // true or false for this field.
        return thirdPartyPayment.get();
    }
    public void setThirdPartyPayment( boolean thirdPartyPayment )
    {
        // Takes a primitive, so the flag cannot be cleared to null; false is the only unset value.
        this.thirdPartyPayment.set( thirdPartyPayment );
    }
    public SimpleBooleanProperty thirdPartyPaymentProperty()
    {
        return this.thirdPartyPayment;
    }

    @Override
    @XmlElement
    public String getRegistrationNumber()
    {
        return registrationNumber.getValue();
    }
    public void setRegistrationNumber( String registrationNumber )
    {
        this.registrationNumber.setValue( registrationNumber );
    }
    public SimpleStringProperty registrationNumberProperty()
    {
        return this.registrationNumber;
    }


//Methods
    public void map( Object from )
    {
        // Self-mapping is rejected. A null argument passes this check and then fails at the first
        // getter with NullPointerException.
        if ( from == this ) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        // Any argument not of this class throws ClassCastException at the cast.
        setMutuality(((FXMemberDataReimbursement)from).getMutuality());
        setMutualityName(((FXMemberDataReimbursement)from).getMutualityName());
        setMutualityAddress(((FXMemberDataReimbursement)from).getMutualityAddress());
        setCt1(((FXMemberDataReimbursement)from).getCt1());
        setCt2(((FXMemberDataReimbursement)from).getCt2());
        // The Date is copied by reference, so source and target share one Date object.
        setCommunicationDate(((FXMemberDataReimbursement)from).getCommunicationDate());
        // The flag is copied by value.
        setThirdPartyPayment(((FXMemberDataReimbursement)from).getThirdPartyPayment());
        setRegistrationNumber(((FXMemberDataReimbursement)from).getRegistrationNumber());
    }

	@Override
	public FXMemberDataReimbursement clone()
	{
		// A fresh instance is filled by cloneNested, so the clone has equal values but its own
		// properties, with no listeners carried over.
		FXMemberDataReimbursement clone = new FXMemberDataReimbursement();
		cloneNested( clone );
		return clone;
	}

	protected void cloneNested( Object clone )
	{
		FXMemberDataReimbursement typedClone = (FXMemberDataReimbursement)clone;
		typedClone.setMutuality( getMutuality() );
		typedClone.setMutualityName( getMutualityName() );
		typedClone.setMutualityAddress( getMutualityAddress() );
		typedClone.setCt1( getCt1() );
		typedClone.setCt2( getCt2() );
		// As in map, the clone shares the Date instance with this object.
		typedClone.setCommunicationDate( getCommunicationDate() );
		typedClone.setThirdPartyPayment( getThirdPartyPayment() );
		typedClone.setRegistrationNumber( getRegistrationNumber() );
	}

	@Override
	public <T> T accept( Visitor<T> visitor )
	{
		return visitor.visitMemberDataReimbursement( this );
	}

	@Override
	public <T> T acceptNested( Visitor<T> visitor )
	{
		// Descent into acceptNestedInternal happens only when the visitor returns non-null, and
		// that method visits nothing here.
		T result = visitor.visitMemberDataReimbursement( this );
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
		// Passes a null path to an overload that ignores both arguments.
		buildLinkIDs( null, linkReplacementTuples );
	}

	protected void buildLinkIDs( String path, Map<String,List<LinkReplacementTuple>> linkReplacementTuples )
	{
	}

	public List<LinkReplacementTuple> buildLinkReplacementTuples()
	{
		// Always yields a new empty list, because the protected overload returns it unchanged.
		return buildLinkReplacementTuples( null, new ArrayList<LinkReplacementTuple>() );
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples( String path, List<LinkReplacementTuple> linkReplacementTuples )
	{
		return linkReplacementTuples;
	}

	public boolean hasChanged( Object object )
	{
		// The runtime classes must match exactly, so a subclass throws IllegalArgumentException
		// and a null argument throws NullPointerException. When they match, false is returned with
		// no field compared.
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
        // Only the date and the flag appear here. A fresh instance prints
        // FXMemberDataReimbursement [communicationDate=null, thirdPartyPayment=false].
        sb.append( "communicationDate" );
        sb.append( "=" );
        sb.append( getCommunicationDate() );sb.append( ", " );
        sb.append( "thirdPartyPayment" );
        sb.append( "=" );
        sb.append( getThirdPartyPayment() );
        sb.append( "]" );
		return sb.toString();
	}

	public String toFullString()
	{
		StringBuilder sb = new StringBuilder();
		// Lists all eight fields in declaration order. A fresh instance begins
		// FXMemberDataReimbursement [mutuality=, mutualityName=, ... and shows
		// communicationDate=null and thirdPartyPayment=false.
		sb.append( this.getClass().getSimpleName() );
		sb.append( " [" );
        sb.append( "mutuality" );
        sb.append( "=" );
        sb.append( getMutuality() );sb.append( ", " );
        sb.append( "mutualityName" );
        sb.append( "=" );
        sb.append( getMutualityName() );sb.append( ", " );
        sb.append( "mutualityAddress" );
        sb.append( "=" );
        sb.append( getMutualityAddress() );sb.append( ", " );
        sb.append( "ct1" );
        sb.append( "=" );
        sb.append( getCt1() );sb.append( ", " );
        sb.append( "ct2" );
        sb.append( "=" );
        sb.append( getCt2() );sb.append( ", " );
        sb.append( "communicationDate" );
        sb.append( "=" );
        sb.append( getCommunicationDate() );sb.append( ", " );
        sb.append( "thirdPartyPayment" );
        sb.append( "=" );
        sb.append( getThirdPartyPayment() );sb.append( ", " );
        sb.append( "registrationNumber" );
        sb.append( "=" );
        sb.append( getRegistrationNumber() );
        sb.append( "]" );
		return sb.toString();
	}


}
