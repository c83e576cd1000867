/*
 * Describes a tenant user as JavaFX properties for first and last name, nihii, role type,
 * municipality, street and number, whose getters are XML elements and whose JSON form carries an
 * "@type" name of TenantUser. Getters, setters and ...Property accessors share the same property
 * objects, so a setter call reaches any binding. map and cloneNested copy all seven values field
 * by field, the static toFullString helpers print single users and capped lists, and toString
 * prints only the role type.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.dto.ITenantUser;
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

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "TenantUser")
@XmlType(name = "TenantUser")
@JsonTypeName(value = "TenantUser") 
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXTenantUser implements ITenantUser {
	
	/**
	 * Caps printed entries in the collection toFullString: 32 users print 31 full strings plus
	 * "...", and 31 or fewer print with no ellipsis.
	 */
	private static final long CUT_OFF = 31;
	
	public static String toFullString( final FXTenantUser entity) {
		return entity != null ? entity.toFullString(): "null";
	}
	
	/**
	 * Null elements print as "null" through the single-entity overload; an empty collection gives
	 * "[]".
	 */
	public static String toFullString( final Collection<? extends FXTenantUser> entities) {
		if ( entities != null) {
			final List<String> fullStrings = entities.stream().map( e -> toFullString( e)).limit( CUT_OFF).collect( Collectors.toList());
			if ( entities.size() > CUT_OFF) {
				fullStrings.add( "...");
			}
			return "[" + String.join( ", " , fullStrings) + "]";
		} else {
			return "null";
		}
	}
	
	private final SimpleStringProperty firstName;
	@Override
	@XmlElement
	public String getFirstName() {
		return firstName.getValue();
	}
	public void setFirstName( final String firstName) {
		this.firstName.setValue( firstName);
	}
	public SimpleStringProperty firstNameProperty() {
		return firstName;
	}
	
	private final SimpleStringProperty lastName;
	@Override
	@XmlElement
	public String getLastName() {
		return lastName.getValue();
	}
	public void setLastName( final String lastName) {
		this.lastName.setValue( lastName);
	}
	public SimpleStringProperty lastNameProperty() {
		return lastName;
	}
	
	private final SimpleStringProperty nihii;
	@Override
	@XmlElement
	public String getNihii() {
		return nihii.getValue();
	}
	public void setNihii( final String nihii) {
		this.nihii.setValue( nihii);
	}
	public SimpleStringProperty nihiiProperty() {
		return nihii;
	}
	
	private final SimpleObjectProperty<RoleType> roleType;
	@Override
	@XmlElement
	public RoleType getRoleType() {
		return roleType.getValue();
	}
	public void setRoleType( final RoleType roleType) {
		this.roleType.setValue( roleType);
	}
	public SimpleObjectProperty<RoleType> roleTypeProperty() {
		return roleType;
	}
	
	private final SimpleStringProperty municipality;
	@Override
	@XmlElement
	public String getMunicipality() {
		return municipality.getValue();
	}
	public void setMunicipality( final String municipality) {
		this.municipality.setValue( municipality);
	}
	public SimpleStringProperty municipalityProperty() {
		return municipality;
	}
	
	private final SimpleStringProperty street;
	@Override
	@XmlElement
	public String getStreet() {
		return street.getValue();
	}
	public void setStreet( final String street) {
		this.street.setValue( street);
	}
	public SimpleStringProperty streetProperty() {
		return street;
	}
	
	private final SimpleStringProperty number;
	@Override
	@XmlElement
	public String getNumber() {
		return number.getValue();
	}
	public void setNumber( final String number) {
		this.number.setValue( number);
	}
	public SimpleStringProperty numberProperty() {
		return number;
	}
	
	/**
	 * The six string properties start as the empty string, so their getters return "" rather than
	 * null until null is set explicitly; roleType starts as null.
	 */
	public FXTenantUser() {
		this.firstName = new SimpleStringProperty( this, "firstName", "");
		this.lastName = new SimpleStringProperty( this, "lastName", "");
		this.nihii = new SimpleStringProperty( this, "nihii", "");
		this.roleType = new SimpleObjectProperty<RoleType>( this, "roleType");
		this.municipality = new SimpleStringProperty( this, "municipality", "");
		this.street = new SimpleStringProperty( this, "street", "");
		this.number = new SimpleStringProperty( this, "number", "");
	}
	/**
	 * After the self check, the source is cast to FXTenantUser before any setter runs, so another
	 * type throws ClassCastException with nothing changed; otherwise all seven values, nulls
	 * included, overwrite this object's values.
	 */
	public void map( final Object from) {
		if ( from == this) throw new IllegalArgumentException( "Cannot map from same object");	
		 setFirstName( ((FXTenantUser)from).getFirstName());
		 setLastName( ((FXTenantUser)from).getLastName());
		 setNihii( ((FXTenantUser)from).getNihii());
		 setRoleType( ((FXTenantUser)from).getRoleType());
		 setMunicipality( ((FXTenantUser)from).getMunicipality());
		 setStreet( ((FXTenantUser)from).getStreet());
		 setNumber( ((FXTenantUser)from).getNumber());
	}
	@Override
	public FXTenantUser clone() {
		final FXTenantUser clone = new FXTenantUser();
		cloneNested( clone);
		return clone;
	}
	/**
	 * Copies the seven values one by one into the given object, which must be an FXTenantUser or
	 * the cast throws; clone calls it on a fresh instance.
	 */
	protected void cloneNested( final Object clone) {
		final FXTenantUser typedClone = (FXTenantUser) clone;
		typedClone.setFirstName( getFirstName());	
		typedClone.setLastName( getLastName());	
		typedClone.setNihii( getNihii());	
		typedClone.setRoleType( getRoleType());	
		typedClone.setMunicipality( getMunicipality());	
		typedClone.setStreet( getStreet());	
		typedClone.setNumber( getNumber());	
	}
	
    @Override
    public <T> T accept( Visitor<T> visitor) {
        return visitor.visitTenantUser( this);
    }
	    
    /**
     * The visitor runs once on this object; acceptNestedInternal is empty here, so a non-null
     * result leads to no further visits.
     */
    @Override
    public <T> T acceptNested( Visitor<T> visitor) {
        final T result = visitor.visitTenantUser( this);
        if (result != null) {
			acceptNestedInternal( visitor);
        }
        return result;
    }

    protected <T>  void acceptNestedInternal( Visitor<T> visitor) {
    }
    
    public void buildLinkIDs() {
    }
    
    /**
     * Passes a null path to the protected overload, which does nothing, so the map is left
     * unchanged.
     */
    public void buildLinkIDs( final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    	buildLinkIDs( null, linkReplacementTuples);
    }
    
    protected void buildLinkIDs( final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    /**
     * Returns a new empty list, since the path overload adds nothing to it.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
    	return buildLinkReplacementTuples( null, new ArrayList<LinkReplacementTuple>());
    }
    
    protected List<LinkReplacementTuple> buildLinkReplacementTuples( final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
    }

	/**
	 * Needs the exact same runtime class: a different class throws IllegalArgumentException, null
	 * throws NullPointerException, and matching classes always give false.
	 */
	public boolean hasChanged( final Object o) {
		if (!getClass().equals( o.getClass())) {
			throw new IllegalArgumentException( "Cannot compare attributes between different types: " + this + ", " + o);
		} else {
	    	boolean hasChanged = false;
	    	return hasChanged;
		}
	}
	
	@Override
	public String toString() {
		return getClass().getSimpleName() + " [roleType=" + getRoleType() + "]";
	}
	/**
	 * Lists all seven values in declaration order; the plain toString shows roleType only, so
	 * names and address appear only here.
	 */
	public String toFullString() {
		return getClass().getSimpleName() + " [firstName=" + getFirstName() + ", lastName=" + getLastName() + ", nihii=" + getNihii() + ", roleType=" + getRoleType() + ", municipality=" + getMunicipality() + ", street=" + getStreet() + ", number=" + getNumber() + "]";
	}
}
