/*
 * Holds a tenant lookup result as two JavaFX object properties, a tenant and a user, written as
 * XML elements and tagged in JSON with an "@type" name of TenantSearchResponse. Getters, setters
 * and ...Property accessors share the same property objects, so bindings and listeners observe
 * values set through the setters. clone deep-copies both nested objects, and toFullString prints
 * them in full where toString prints their short forms.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ITenantSearchResponse;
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

@XmlRootElement(name = "TenantSearchResponse")
@XmlType(name = "TenantSearchResponse")
@JsonTypeName(value = "TenantSearchResponse") 
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXTenantSearchResponse implements ITenantSearchResponse {
	
	/**
	 * Caps the entries printed by the collection toFullString: 40 entities print the first 31
	 * strings followed by "...", while exactly 31 print all with no ellipsis.
	 */
	private static final long CUT_OFF = 31;
	
	public static String toFullString( final FXTenantSearchResponse entity) {
		return entity != null ? entity.toFullString(): "null";
	}
	
	/**
	 * Null entries print as "null" through the single-entity overload, and an empty collection
	 * gives "[]".
	 */
	public static String toFullString( final Collection<? extends FXTenantSearchResponse> entities) {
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
	
	private final SimpleObjectProperty<FXBasicTenantInformation> tenant;
	@Override
	@XmlElement(name = "tenant")
	public FXBasicTenantInformation getTenant() {
		return tenant.getValue();
	}
	public void setTenant( final FXBasicTenantInformation tenant) {
		this.tenant.setValue( tenant);
	}
	public SimpleObjectProperty<FXBasicTenantInformation> tenantProperty() {
		return tenant;
	}
	
	private final SimpleObjectProperty<FXTenantUser> user;
	@Override
	@XmlElement(name = "user")
	public FXTenantUser getUser() {
		return user.getValue();
	}
	public void setUser( final FXTenantUser user) {
		this.user.setValue( user);
	}
	public SimpleObjectProperty<FXTenantUser> userProperty() {
		return user;
	}
	
	/**
	 * Both properties start as null and name this object as their bean, so listeners can find the
	 * owner and the property name.
	 */
	public FXTenantSearchResponse() {
		this.tenant = new SimpleObjectProperty<FXBasicTenantInformation>( this, "tenant");
		this.user = new SimpleObjectProperty<FXTenantUser>( this, "user");
	}
	/**
	 * Only rejects mapping from itself; no tenant or user value is copied from the source.
	 */
	public void map( final Object from) {
		if ( from == this) throw new IllegalArgumentException( "Cannot map from same object");	
	}
	@Override
	public FXTenantSearchResponse clone() {
		final FXTenantSearchResponse clone = new FXTenantSearchResponse();
		cloneNested( clone);
		return clone;
	}
	/**
	 * Nested objects are cloned, not shared, so editing the clone's tenant or user leaves this
	 * instance untouched; a null value is skipped and the clone keeps its initial null.
	 */
	protected void cloneNested( final Object clone) {
		final FXTenantSearchResponse typedClone = (FXTenantSearchResponse) clone;
		{	
			final FXBasicTenantInformation tenant = getTenant();
			if ( tenant != null) {
				final FXBasicTenantInformation tenantClone = tenant.clone();
				typedClone.setTenant( tenantClone);
			}
		}
		{	
			final FXTenantUser user = getUser();
			if ( user != null) {
				final FXTenantUser userClone = user.clone();
				typedClone.setUser( userClone);
			}
		}
	
	}
	
    @Override
    public <T> T accept( Visitor<T> visitor) {
        return visitor.visitTenantSearchResponse( this);
    }
	    
    /**
     * The visitor is called once, and because acceptNestedInternal is empty here, the tenant and
     * user are never visited even on a non-null result.
     */
    @Override
    public <T> T acceptNested( Visitor<T> visitor) {
        final T result = visitor.visitTenantSearchResponse( this);
        if (result != null) {
			acceptNestedInternal( visitor);
        }
        return result;
    }

    protected <T>  void acceptNestedInternal( Visitor<T> visitor) {
    }
    
    public void buildLinkIDs() {
    }
    
    public void buildLinkIDs( final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    	buildLinkIDs( null, linkReplacementTuples);
    }
    
    protected void buildLinkIDs( final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    /**
     * Starts from a new empty list that the path overload returns unchanged, so callers get an
     * empty list.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
    	return buildLinkReplacementTuples( null, new ArrayList<LinkReplacementTuple>());
    }
    
    protected List<LinkReplacementTuple> buildLinkReplacementTuples( final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
    }

	/**
	 * Needs the exact same runtime class, so a subclass instance throws IllegalArgumentException
	 * and null throws NullPointerException from getClass; matching classes always give false, as
	 * no attribute is compared.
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
		return getClass().getSimpleName() + " [tenant=" + getTenant() + ", user=" + getUser() + "]";
	}
	/**
	 * Unlike toString, the nested tenant and user print their full strings, and a null one appears
	 * as "null".
	 */
	public String toFullString() {
		return getClass().getSimpleName() + " [tenant=" + FXBasicTenantInformation.toFullString( getTenant()) + ", user=" + FXTenantUser.toFullString( getUser()) + "]";
	}
}
