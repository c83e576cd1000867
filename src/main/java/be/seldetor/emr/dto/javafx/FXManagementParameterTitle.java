/*
 * Persists a single title as a JPA entity built on FXAbstractEntity. The value is held in a JavaFX
 * property for binding and reaches JPA, XML and JSON through the getter. Named queries fetch rows
 * by one id, by a list of ids or by a list of localId values. map, cloneNested,
 * acceptNestedInternal and hasChanged each run the superclass step first and then handle the
 * title.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.IManagementParameterTitle;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleStringProperty;

/**
 * Entity representing a Management Parameter Title.
 */
@Entity
@Table(name = "ManagementParameterTitle")
@XmlRootElement(name = "ManagementParameterTitle")
@XmlType(name = "ManagementParameterTitle")
@JsonTypeName(value = "ManagementParameterTitle")
@NamedQueries({
	// The id and localId fields these queries filter on are not declared here, so they come from
	// the superclass chain. The list queries take a collection bound to ids or localIds, and
	// distinct drops duplicate rows.
	@NamedQuery(name = "FXManagementParameterTitle.findById", query = "select distinct e from FXManagementParameterTitle e where e.id = :id"),
	@NamedQuery(name = "FXManagementParameterTitle.findByIds", query = "select distinct e from FXManagementParameterTitle e where e.id in (:ids)"),
	@NamedQuery(name = "FXManagementParameterTitle.findByLocalIds", query = "select distinct e from FXManagementParameterTitle e where e.localId in (:localIds)")
})
public class FXManagementParameterTitle extends FXAbstractEntity implements IManagementParameterTitle {

	/*
	 * Property "title"
	 */

	private final SimpleStringProperty title = new SimpleStringProperty(this, "title", "");

	// The title must be at most 255 characters when the ViewGroup group is validated. Null and the
	// empty default both pass the Size check.
	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getTitle() {
		return title.getValue();
	}

	public void setTitle(final String title) {
		this.title.setValue(title);
	}

	public SimpleStringProperty titleProperty() {
		return title;
	}
	
	// Superclass fields are copied first. The source must be a FXManagementParameterTitle for the
	// cast that reads the title.
	@Override
	public void map(final Object from) {

		/*
		 * Map attributes from super entity
		 */
		super.map(from);

		/*
		 * Map attributes from this entity
		 */
		this.setTitle(((FXManagementParameterTitle)from).getTitle());

	}


	/**
	 * Creates a copy of the current object.
	 * 
	 * @return The cloned object
	 */
	@Override
	public FXManagementParameterTitle clone() {
		FXManagementParameterTitle clone = new FXManagementParameterTitle();
		cloneNested(clone);
		return clone;
	}
	
	@Override
	protected void cloneNested(final Object clone) {
		
		/*
		 * Clone attributes from super entity
		 */
		super.cloneNested(clone);
		
		// The object arriving here is the instance built by clone or by a subclass's cloneNested,
		// so the cast holds.
		FXManagementParameterTitle typedClone = (FXManagementParameterTitle) clone;
		
		/*
		 * Clone attributes from this entity
		 */
		typedClone.setTitle(this.getTitle());
		
	}
	

	/**
	 * Accept visitor
	 * 
	 * @param visitor Visitor to accept
	 */
	@Override
	public <T> T accept(final Visitor<T> visitor) {
        return (visitor.visitManagementParameterTitle(this));
    }
	
	/**
	 * Accept visitor, and for nested entities too if the visitor returns a non-null result.
	 * 
	 * @param visitor Visitor to accept
	 */
	@Override
	public <T> T acceptNested(final Visitor<T> visitor) {
		// Descent into nested entities reaches only the superclass, because this class holds none.
		final T result = visitor.visitManagementParameterTitle(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}
	
	/**
	 * Accept visitor for nested entities.
	 * 
	 * @param visitor Visitor to accept
	 */
	@Override
	protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
		
		/*
		 * Accept visitor for super entity
		 */
		super.acceptNestedInternal(visitor);
	}
	

	/**
	 * Compare the current object with the given object.
	 * 
	 * @param object The object to compare with
	 * @return <code>true</code> if the current object differs from the given object.
	 */
	@Override
	public boolean hasChanged(final Object object) {
		
		/*
		 * Compare attributes for super entity
		 */
		if (super.hasChanged(object)) {
			// A difference in the superclass fields ends the check early, without comparing the
			// title.
			return true;
		}
		
		boolean changed = false;
		
		/*
		 * Compare attributes for this entity
		 */
		
		FXManagementParameterTitle typedObject = (FXManagementParameterTitle) object;
		// Compares with null safety: null against null is unchanged, null against "A" is changed,
		// and "A" against "a" is changed because equals is case-sensitive.
		changed |= getTitle() == null ? typedObject.getTitle() != null : !getTitle().equals(typedObject.getTitle());
		
		return changed;
	}

	@Override
	public String toFullString() {
		// Splices the title into the superclass text by swapping its final ] for a comma, so "X
		// [a=1]" becomes "X [a=1, title=T]". toString is inherited, so the title appears only in
		// this full form.
		return super.toFullString().replaceAll("]$", ",") + " title=" + getTitle() + "]";
	}
	
}
