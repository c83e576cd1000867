/*
 * Records a transfer with an insurance organisation name, a date and a TransferDirection, held in
 * JavaFX properties, written as XML elements and tagged in JSON with an "@type" name of
 * TransferType. The same property objects back the getters, setters and ...Property accessors. map
 * and cloneNested copy the three values from another instance, hasChanged only checks that both
 * objects share a class, and the link-building methods leave their inputs unchanged.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.insurability.TransferDirection;
import be.seldetor.emr.dto.ITransferType;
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

@XmlRootElement(name = "TransferType")
@XmlType(name = "TransferType")
@JsonTypeName(value = "TransferType") 
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXTransferType implements ITransferType {
	
	/**
	 * Limits the collection toFullString to 31 entries: 50 transfers print 31 full strings
	 * followed by "...", while 31 print all with no ellipsis.
	 */
	private static final long CUT_OFF = 31;
	
	public static String toFullString( final FXTransferType entity) {
		return entity != null ? entity.toFullString(): "null";
	}
	
	/**
	 * An empty collection gives "[]", and a null collection gives "null" rather than throwing.
	 */
	public static String toFullString( final Collection<? extends FXTransferType> entities) {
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
	
	private final SimpleStringProperty insuranceOrg;
	@Override
	@XmlElement
	public String getInsuranceOrg() {
		return insuranceOrg.getValue();
	}
	public void setInsuranceOrg( final String insuranceOrg) {
		this.insuranceOrg.setValue( insuranceOrg);
	}
	public SimpleStringProperty insuranceOrgProperty() {
		return insuranceOrg;
	}
	
	private final SimpleObjectProperty<Date> date;
	@Override
	@XmlElement
	public Date getDate() {
		return date.getValue();
	}
	public void setDate( final Date date) {
		this.date.setValue( date);
	}
	public SimpleObjectProperty<Date> dateProperty() {
		return date;
	}
	
	private final SimpleObjectProperty<TransferDirection> transferDirection;
	@Override
	@XmlElement
	public TransferDirection getTransferDirection() {
		return transferDirection.getValue();
	}
	public void setTransferDirection( final TransferDirection transferDirection) {
		this.transferDirection.setValue( transferDirection);
	}
	public SimpleObjectProperty<TransferDirection> transferDirectionProperty() {
		return transferDirection;
	}
	
	/**
	 * insuranceOrg starts as the empty string, while date and transferDirection start as null.
	 */
	public FXTransferType() {
		this.insuranceOrg = new SimpleStringProperty( this, "insuranceOrg", "");
		this.date = new SimpleObjectProperty<Date>( this, "date");
		this.transferDirection = new SimpleObjectProperty<TransferDirection>( this, "transferDirection");
	}
	/**
	 * After the self check the source is cast on each line, so an argument that is not an
	 * FXTransferType throws ClassCastException before insuranceOrg is written.
	 */
	public void map( final Object from) {
		if ( from == this) throw new IllegalArgumentException( "Cannot map from same object");	
		 setInsuranceOrg( ((FXTransferType)from).getInsuranceOrg());
		 setDate( ((FXTransferType)from).getDate());
		 setTransferDirection( ((FXTransferType)from).getTransferDirection());
	}
	@Override
	public FXTransferType clone() {
		final FXTransferType clone = new FXTransferType();
		cloneNested( clone);
		return clone;
	}
	/**
	 * The Date is passed by reference, so the clone shares one mutable Date object with this
	 * instance, and changing it in place affects both.
	 */
	protected void cloneNested( final Object clone) {
		final FXTransferType typedClone = (FXTransferType) clone;
		typedClone.setInsuranceOrg( getInsuranceOrg());	
		typedClone.setDate( getDate());	
		typedClone.setTransferDirection( getTransferDirection());	
	}
	
    @Override
    public <T> T accept( Visitor<T> visitor) {
        return visitor.visitTransferType( this);
    }
	    
    /**
     * One visit only: acceptNestedInternal is empty here, so even a non-null visitor result does
     * not descend further.
     */
    @Override
    public <T> T acceptNested( Visitor<T> visitor) {
        final T result = visitor.visitTransferType( this);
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
     * Delegates with a null path to the protected overload, which is empty, leaving the map
     * untouched.
     */
    public void buildLinkIDs( final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    	buildLinkIDs( null, linkReplacementTuples);
    }
    
    protected void buildLinkIDs( final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    /**
     * Returns a fresh empty ArrayList, because the path overload returns its input unchanged.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
    	return buildLinkReplacementTuples( null, new ArrayList<LinkReplacementTuple>());
    }
    
    protected List<LinkReplacementTuple> buildLinkReplacementTuples( final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
    }

	/**
	 * Throws IllegalArgumentException unless both objects have exactly the same class, and
	 * NullPointerException on null; once the classes match it returns false, as no field is
	 * compared.
	 */
	public boolean hasChanged( final Object o) {
		if (!getClass().equals( o.getClass())) {
			throw new IllegalArgumentException( "Cannot compare attributes between different types: " + this + ", " + o);
		} else {
	    	boolean hasChanged = false;
	    	return hasChanged;
		}
	}
	
	/**
	 * Prints date and direction only; toFullString adds insuranceOrg.
	 */
	@Override
	public String toString() {
		return getClass().getSimpleName() + " [date=" + getDate() + ", transferDirection=" + getTransferDirection() + "]";
	}
	public String toFullString() {
		return getClass().getSimpleName() + " [insuranceOrg=" + getInsuranceOrg() + ", date=" + getDate() + ", transferDirection=" + getTransferDirection() + "]";
	}
}
