/*
 * Persists one timestamp, lastSyncDate, as a JPA entity in table TenantSync that also maps to XML
 * and JSON, on top of the state inherited from FXAbstractEntity. Every override runs the
 * superclass step first and then handles lastSyncDate, so map, cloneNested, hasChanged, toString
 * and toFullString extend the inherited behaviour rather than replace it.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.ITenantSync;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Date;

import javafx.beans.property.SimpleObjectProperty;

/**
 * The named queries look up by one id, by a collection bound to :ids, or by a collection of
 * localId values; distinct drops duplicate rows.
 */
@Entity
@Table(name = "TenantSync")
@XmlRootElement(name = "TenantSync")
@XmlType(name = "TenantSync")
@JsonTypeName(value = "TenantSync") 
@NamedQueries(value = {
	@NamedQuery(name = "FXTenantSync.findById", query = "select distinct e from FXTenantSync e where e.id = :id"),
	@NamedQuery(name = "FXTenantSync.findByIds", query = "select distinct e from FXTenantSync e where e.id in (:ids)"),
	@NamedQuery(name = "FXTenantSync.findByLocalIds", query = "select distinct e from FXTenantSync e where e.localId in (:localIds)")
})
public class FXTenantSync extends FXAbstractEntity implements ITenantSync {
		
	private final SimpleObjectProperty<Date> lastSyncDate;
	@Override
	@Column
	@XmlElement
	public Date getLastSyncDate() {
		return lastSyncDate.getValue();
	}
	public void setLastSyncDate( final Date lastSyncDate) {
		this.lastSyncDate.setValue( lastSyncDate);
	}
	public SimpleObjectProperty<Date> lastSyncDateProperty() {
		return lastSyncDate;
	}
	
	public FXTenantSync() {
		this.lastSyncDate = new SimpleObjectProperty<Date>( this, "lastSyncDate");
	}
	@Override
	public void map( final Object from) {
		super.map( from);	
		// The cast runs after super.map returns, so a source that is not an FXTenantSync fails
		// here with ClassCastException.
		setLastSyncDate( ((FXTenantSync)from).getLastSyncDate());
	}
	@Override
	public FXTenantSync clone() {
		final FXTenantSync clone = new FXTenantSync();
		cloneNested( clone);
		return clone;
	}
	@Override
	protected void cloneNested( final Object clone) {
		super.cloneNested( clone);
		final FXTenantSync typedClone = (FXTenantSync) clone;
		// The Date reference is passed through, so the clone and this object share one mutable
		// Date instance.
		typedClone.setLastSyncDate( getLastSyncDate());	
	}
	
    @Override
    public <T> T accept( Visitor<T> visitor) {
        return visitor.visitTenantSync( this);
    }
	    
    @Override
    public <T> T acceptNested( Visitor<T> visitor) {
        final T result = visitor.visitTenantSync( this);
        if (result != null) {
			acceptNestedInternal( visitor);
        }
        return result;
    }

    @Override
    protected <T>  void acceptNestedInternal( Visitor<T> visitor) {
    	super.acceptNestedInternal( visitor);
    }

    @Override
	public boolean hasChanged( final Object o) {
		if ( super.hasChanged( o)) return true;
		boolean hasChanged = false;
	    FXTenantSync other = (FXTenantSync) o;	
		// Null-safe: null against null is unchanged, null against a date is changed, and two dates
		// compare with Date.equals, by millisecond value.
		hasChanged |= getLastSyncDate() == null ? other.getLastSyncDate() != null : !getLastSyncDate().equals( other.getLastSyncDate());
		return hasChanged;
	}
	
	@Override
	public String toString() {
		// The regex removes only a bracket at the very end of the inherited string, so "X [id=1]"
		// becomes "X [id=1, lastSyncDate=null]"; a string not ending in ']' is kept whole and gets
		// the field appended.
		return super.toString().replaceAll( "]$", ",") + " lastSyncDate=" + getLastSyncDate() + "]";
	}
	@Override
	public String toFullString() {
		return super.toFullString().replaceAll( "]$", ",") + " lastSyncDate=" + getLastSyncDate() + "]";
	}
}
