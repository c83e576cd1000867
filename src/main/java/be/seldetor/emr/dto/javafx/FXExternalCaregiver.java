/*
 * Holds an external caregiver's name, company, identifier, address, phone and role as JavaFX
 * properties, so UI controls can bind to each field, while the annotated getters expose the same
 * values to XML binding and to Jackson, which writes the type name under "@type". Values move
 * between instances in two ways: map overwrites this object from another instance, and clone
 * builds a new instance and fills it through cloneNested. Visitor calls go to
 * visitExternalCaregiver, and the link-building hooks do nothing in this class. toString prints
 * only the id, toFullString prints every field, and the static overloads print a single entity or
 * a capped collection.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IExternalCaregiver;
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

import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * External caregiver
 */
@XmlRootElement(
	name = "ExternalCaregiver"
)
@XmlType(
	name = "ExternalCaregiver"
)
@JsonTypeName("ExternalCaregiver")
@JsonTypeInfo(
	use = JsonTypeInfo.Id.NAME,
	include = JsonTypeInfo.As.PROPERTY,
	property = "@type"
)
public class FXExternalCaregiver implements IExternalCaregiver {
	/**
	 * Maximum number of entities the collection overload of toFullString prints before it appends
	 * an ellipsis.
	 */
	private static final long CUT_OFF = 31;

	public static String toFullString(final FXExternalCaregiver entity) {
		// A null entity prints as the literal "null" instead of throwing, so the collection
		// overload can format null elements too.
		return entity != null ? entity.toFullString() : "null";
	}

	/**
	 * Prints at most CUT_OFF entries. For example, 40 caregivers give 31 full strings followed by
	 * "...", while exactly 31 give all 31 and no ellipsis.
	 */
	public static String toFullString(final Collection<? extends FXExternalCaregiver> entities) {
		if (entities != null) {
			// Each element goes through the static single-entity overload. The stream is lazy, so
			// only the first 31 elements are ever formatted.
			final var fullStrings = entities.stream()
				.map(e -> FXExternalCaregiver.toFullString(e))
				.limit(CUT_OFF)
				.collect(Collectors.toList());
			
			// Tests the source collection's size, because the truncated list can never exceed
			// CUT_OFF.
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			
			return new StringBuilder()
				.append("[")
				.append(String.join(", ", fullStrings))
				.append("]")
				.toString();
		}
		
		// A null collection prints as "null", which tells it apart from an empty one, printed as
		// "[]".
		return "null";
	}  
	  
    /**
     * Primary key 
     */
    private final SimpleLongProperty id = new SimpleLongProperty(this, "id");
      
	/**
	 * Every string property starts as the empty string, so a fresh instance returns "" from each
	 * string getter. The setters accept null, after which the getter returns null.
	 */
	private final SimpleStringProperty lastName = new SimpleStringProperty(this, "lastName", "");
	  
	private final SimpleStringProperty firstName = new SimpleStringProperty(this, "firstName", "");
	  
	private final SimpleStringProperty companyName = new SimpleStringProperty(this, "companyName", "");
	  
	private final SimpleStringProperty nihii = new SimpleStringProperty(this, "nihii", "");
	  
	private final SimpleStringProperty streetWithNumber = new SimpleStringProperty(this, "streetWithNumber", "");
	  
	private final SimpleStringProperty zip = new SimpleStringProperty(this, "zip", "");
	  
	private final SimpleStringProperty city = new SimpleStringProperty(this, "city", "");
	  
	private final SimpleStringProperty country = new SimpleStringProperty(this, "country", "");
	  
	private final SimpleStringProperty phone = new SimpleStringProperty(this, "phone", "");
	  
	private final SimpleStringProperty role = new SimpleStringProperty(this, "role", "");
		  
    /**
     * Primary key 
     */
	@XmlElement
	@Override
	public long getId() {
		// An id that was never set reads as 0, the SimpleLongProperty default.
		return this.id.get();
	}
	  
	public void setId(final long id) {
		this.id.set(id);
	}
		
    /**
     * Primary key 
     */
	public SimpleLongProperty idProperty() {
		return this.id;
	}
	  
	@XmlElement
	@Override
	public String getLastName() {
		return this.lastName.getValue();
	}
	  
	public void setLastName(final String lastName) {
		this.lastName.setValue(lastName);
	}
		
	public SimpleStringProperty lastNameProperty() {
		return this.lastName;
	}
	  
	@XmlElement
	@Override
	public String getFirstName() {
		return this.firstName.getValue();
	}
	  
	public void setFirstName(final String firstName) {
		this.firstName.setValue(firstName);
	}
		
	public SimpleStringProperty firstNameProperty() {
		return this.firstName;
	}
	  
	@XmlElement
	@Override
	public String getCompanyName() {
		return this.companyName.getValue();
	}
	  
	public void setCompanyName(final String companyName) {
		this.companyName.setValue(companyName);
	}
		
	public SimpleStringProperty companyNameProperty() {
		return this.companyName;
	}
	  
	@XmlElement
	@Override
	public String getNihii() {
		return this.nihii.getValue();
	}
	  
	public void setNihii(final String nihii) {
		this.nihii.setValue(nihii);
	}
		
	public SimpleStringProperty nihiiProperty() {
		return this.nihii;
	}
	  
	@XmlElement
	@Override
	public String getStreetWithNumber() {
		return this.streetWithNumber.getValue();
	}
	  
	public void setStreetWithNumber(final String streetWithNumber) {
		this.streetWithNumber.setValue(streetWithNumber);
	}
		
	public SimpleStringProperty streetWithNumberProperty() {
		return this.streetWithNumber;
	}
	  
	@XmlElement
	@Override
	public String getZip() {
		return this.zip.getValue();
	}
	  
	public void setZip(final String zip) {
		this.zip.setValue(zip);
	}
		
	public SimpleStringProperty zipProperty() {
		return this.zip;
	}
	  
	@XmlElement
	@Override
	public String getCity() {
		return this.city.getValue();
	}
	  
	public void setCity(final String city) {
		this.city.setValue(city);
	}
		
	public SimpleStringProperty cityProperty() {
		return this.city;
	}
	  
	@XmlElement
	@Override
	public String getCountry() {
		return this.country.getValue();
	}
	  
	public void setCountry(final String country) {
		this.country.setValue(country);
	}
		
	public SimpleStringProperty countryProperty() {
		return this.country;
	}
	  
	@XmlElement
	@Override
	public String getPhone() {
		return this.phone.getValue();
	}
	  
	public void setPhone(final String phone) {
		this.phone.setValue(phone);
	}
		
	public SimpleStringProperty phoneProperty() {
		return this.phone;
	}
	  
	@XmlElement
	@Override
	public String getRole() {
		return this.role.getValue();
	}
	  
	public void setRole(final String role) {
		this.role.setValue(role);
	}
		
	public SimpleStringProperty roleProperty() {
		return this.role;
	}
		  
	/**
	 * Overwrites every field of this instance with the values of from, the id included, so both
	 * objects afterwards carry the same primary key. Another type fails with ClassCastException at
	 * the first cast, and a null from fails when getId is called on it.
	 */
	public void map(final Object from) {
		// Mapping onto itself is rejected outright rather than treated as a no-op.
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
        // The class extends only Object, so there is no parent map to call first and the id is
        // copied here along with the other fields.
        this.setId(((FXExternalCaregiver) from).getId());
        this.setLastName(((FXExternalCaregiver) from).getLastName());
        this.setFirstName(((FXExternalCaregiver) from).getFirstName());
        this.setCompanyName(((FXExternalCaregiver) from).getCompanyName());
        this.setNihii(((FXExternalCaregiver) from).getNihii());
        this.setStreetWithNumber(((FXExternalCaregiver) from).getStreetWithNumber());
        this.setZip(((FXExternalCaregiver) from).getZip());
        this.setCity(((FXExternalCaregiver) from).getCity());
        this.setCountry(((FXExternalCaregiver) from).getCountry());
        this.setPhone(((FXExternalCaregiver) from).getPhone());
        this.setRole(((FXExternalCaregiver) from).getRole());
	} 
	
    @Override
    public FXExternalCaregiver clone() {
        final var clone = new FXExternalCaregiver();
        this.cloneNested(clone);
        return clone;	 
    }
      
    /**
     * The argument must be an FXExternalCaregiver, or the cast throws ClassCastException. The
     * clone receives the same id, and because strings are immutable, sharing the values leaves the
     * two objects independent.
     */
    protected void cloneNested(final Object clone) {
        final var typedClone = (FXExternalCaregiver) clone;
        typedClone.setId(this.getId());
        typedClone.setLastName(this.getLastName());
        typedClone.setFirstName(this.getFirstName());
        typedClone.setCompanyName(this.getCompanyName());
        typedClone.setNihii(this.getNihii());
        typedClone.setStreetWithNumber(this.getStreetWithNumber());
        typedClone.setZip(this.getZip());
        typedClone.setCity(this.getCity());
        typedClone.setCountry(this.getCountry());
        typedClone.setPhone(this.getPhone());
        typedClone.setRole(this.getRole());
    }

    /**
     * Calls the corresponding "visit" on the visitor.
     * 
     * @param visitor the visitor that visits this element
     * @return The result of the visit, if any.
     */
    @Override
    public <T> T accept(Visitor<T> visitor){
    	return visitor.visitExternalCaregiver(this);
    }

    /**
     * Like {@link #accept(Visitor)}, but also visits all nested
     * elements. The visit method in the visitor may abort
     * the nesting by returning null.
     * 
     * @param visitor the visitor that visits this element
     * @return The result of the visit, if any.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor){
    	// acceptNestedInternal is empty in this class, so even a non-null result visits nothing
    	// further unless a subclass overrides it.
    	T result = visitor.visitExternalCaregiver(this);
    	if(result != null){
    		acceptNestedInternal(visitor);
    	}
    	return result;
    }
    
    /*
     * Override when necessary.
     */
    protected <T> void acceptNestedInternal(Visitor<T> visitor){
    }
    

    public void buildLinkIDs(){}
    
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples){
    	// Starts from the root with a null path. The protected overload it forwards to is empty,
    	// so the map is left untouched.
    	buildLinkIDs(null, linkReplacementTuples);
    }
    
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples){
    }
    
    
    /**
     * Seeds the walk with a null path and a new list. The protected overload returns that list as
     * given, so for this class the result is an empty ArrayList.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples(){
    	return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
    }
    
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples){
    	// Returns the accumulator it was given without adding anything.
    	return linkReplacementTuples;
    }
    

    public boolean hasChanged(final Object object) {
    	// Only the exact same runtime class passes, so subclasses are rejected with
    	// IllegalArgumentException. A null argument throws NullPointerException at getClass.
    	if (!this.getClass().equals(object.getClass())) {
    		throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
    	}
    	
    	// No attribute is compared, so once the type check passes the result is false.
    	var changed = false;
        return changed;
    }

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + " [id=" + this.getId() +  "]";
	}

	public String toFullString() {
		// Fields appear in declaration order, and a null string field prints as "null" through
		// concatenation.
		return this.getClass().getSimpleName() + " [id=" + this.getId() +  ", lastName=" + this.getLastName() +  ", firstName=" + this.getFirstName() +  ", companyName=" + this.getCompanyName() +  ", nihii=" + this.getNihii() +  ", streetWithNumber=" + this.getStreetWithNumber() +  ", zip=" + this.getZip() +  ", city=" + this.getCity() +  ", country=" + this.getCountry() +  ", phone=" + this.getPhone() +  ", role=" + this.getRole() +  "]";
	}


}
