/*
 * Models one condition on an external query line: a query operator, an operand of any type and the
 * operand's display text, each held as a JavaFX property for binding. The owning line is a back
 * reference that is kept out of XML and skipped by map, but carried over by clone. The
 * FXVersionableEntity versions of map, cloneNested, acceptNestedInternal, toString and
 * toFullString run first, and this class then extends them.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.statistics.QueryOperator;
import be.seldetor.emr.dto.IExternalLineCondition;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(
	name = "ExternalLineCondition"
)
@XmlType(
	name = "ExternalLineCondition"
)
@JsonTypeName("ExternalLineCondition")
public class FXExternalLineCondition extends FXVersionableEntity implements IExternalLineCondition {
	  
	/**
	 * Back reference to the owning line. Its getter is XmlTransient, so marshalling a line's
	 * conditions does not lead back into the line.
	 */
	private final SimpleObjectProperty<FXExternalQueryLine> externalQueryLine = new SimpleObjectProperty(this, "externalQueryLine");
	  
	private final SimpleObjectProperty<QueryOperator> condition = new SimpleObjectProperty(this, "condition");
	  
	/**
	 * Declared as Object, so any operand fits. map and clone copy only the reference, so the
	 * copies share the same operand object.
	 */
	private final SimpleObjectProperty<Object> value = new SimpleObjectProperty(this, "value");
	  
	/**
	 * Starts as the empty string, while the object properties start as null.
	 */
	private final SimpleStringProperty formattedValue = new SimpleStringProperty(this, "formattedValue", "");
		  
	@XmlElement
	@Override
	public QueryOperator getCondition() {
		return this.condition.getValue();
	}
	  
	public void setCondition(final QueryOperator condition) {
		this.condition.setValue(condition);
	}
		
	public SimpleObjectProperty<QueryOperator> conditionProperty() {
		return this.condition;
	}
	  
	@XmlElement
	@Override
	public Object getValue() {
		return this.value.getValue();
	}
	  
	public void setValue(final Object value) {
		this.value.setValue(value);
	}
		
	public SimpleObjectProperty<Object> valueProperty() {
		return this.value;
	}
	  
	@XmlElement
	@Override
	public String getFormattedValue() {
		return this.formattedValue.getValue();
	}
	  
	public void setFormattedValue(final String formattedValue) {
		this.formattedValue.setValue(formattedValue);
	}
		
	public SimpleStringProperty formattedValueProperty() {
		return this.formattedValue;
	}
		  
	@XmlTransient
	public FXExternalQueryLine getExternalQueryLine() {
		return this.externalQueryLine.getValue();
	}
	  
	public void setExternalQueryLine(final FXExternalQueryLine externalQueryLine) {
		this.externalQueryLine.setValue(externalQueryLine);
	}
		
	public SimpleObjectProperty<FXExternalQueryLine> externalQueryLineProperty() {
		return this.externalQueryLine;
	}
		  
	@Override
	public void map(final Object from) {
        super.map(from);
        this.setCondition(((FXExternalLineCondition) from).getCondition());
        this.setValue(((FXExternalLineCondition) from).getValue());
        this.setFormattedValue(((FXExternalLineCondition) from).getFormattedValue());
	} 
	
    @Override
    public FXExternalLineCondition clone() {
        final var clone = new FXExternalLineCondition();
        this.cloneNested(clone);
        return clone;	 
    }
      
    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        final var typedClone = (FXExternalLineCondition) clone;
        typedClone.setCondition(this.getCondition());
        typedClone.setValue(this.getValue());
        typedClone.setFormattedValue(this.getFormattedValue());
        // Copies the owner reference unchanged, so a condition cloned on its own still points at
        // the original line. FXExternalQueryLine.cloneNested replaces it with the cloned line.
        typedClone.setExternalQueryLine(this.getExternalQueryLine());
    }

    /**
     * Calls the corresponding "visit" on the visitor.
     * 
     * @param visitor the visitor that visits this element
     * @return The result of the visit, if any.
     */
    @Override
    public <T> T accept(Visitor<T> visitor){
    	return visitor.visitExternalLineCondition(this);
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
    	// acceptNestedInternal runs only for a non-null result, and here it just defers to the
    	// parent class.
    	T result = visitor.visitExternalLineCondition(this);
    	if(result != null){
    		acceptNestedInternal(visitor);
    	}
    	return result;
    }
    
    /*
     * Override when necessary.
     */
	@Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor){
    	super.acceptNestedInternal(visitor);
    }
    

	@Override
	public String toString() {
		// Replaces the closing bracket at the very end of the parent string with a comma and
		// continues the list. For example, a parent string ending "[id=5]" becomes "[id=5,
		// condition=..., value=...]". The formatted text appears only in toFullString.
		return super.toString().replaceAll("]$", ",") + " condition=" + this.getCondition() +  ", value=" + this.getValue() +  "]";
	}

	@Override
	public String toFullString() {
		return super.toFullString().replaceAll("]$", ",") + " condition=" + this.getCondition() +  ", value=" + this.getValue() +  ", formattedValue=" + this.getFormattedValue() +  "]";
	}


}
