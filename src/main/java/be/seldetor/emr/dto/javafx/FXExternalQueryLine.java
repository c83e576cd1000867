/*
 * Represents one line of an external query block: a domain and element selection, an operand of
 * any type, and the conditions that refine the line, plus a back reference to the owning block.
 * The conditions are held both as a plain list and as an observable wrapper over that list, and
 * the setter replaces both. map copies domain, value and element after the parent fields. clone
 * also copies the block reference and deep-clones each condition, pointing every cloned condition
 * at the new line. Printing and visiting extend the FXVersionableEntity behaviour.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.statistics.Domain;
import be.seldetor.emr.common.enums.statistics.Element;
import be.seldetor.emr.dto.IExternalQueryLine;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

@XmlRootElement(
	name = "ExternalQueryLine"
)
@XmlType(
	name = "ExternalQueryLine"
)
@JsonTypeName("ExternalQueryLine")
public class FXExternalQueryLine extends FXVersionableEntity implements IExternalQueryLine {
	  
	/**
	 * Back reference to the owning block. The XmlTransient getter keeps it out of XML, so
	 * marshalling a block's lines does not recurse into the block.
	 */
	private final SimpleObjectProperty<FXExternalQueryBlock> externalQueryBlock = new SimpleObjectProperty(this, "externalQueryBlock");
	  
	private final SimpleObjectProperty<Domain> domain = new SimpleObjectProperty(this, "domain");
	  
	/**
	 * Operand of any type. map and clone copy only the reference, so copies share the same object.
	 */
	private final SimpleObjectProperty<Object> value = new SimpleObjectProperty(this, "value");
	  
    /**
     * Inverse relationship for property externalQueryLine
     */
	private List<FXExternalLineCondition> externalLineConditionsValue = new ArrayList<>();
       
    /**
     * Inverse relationship for property externalQueryLine
     */
	private final SimpleListProperty<FXExternalLineCondition> externalLineConditions = new SimpleListProperty<>(this, "externalLineConditions", FXCollections.observableList(externalLineConditionsValue));
	  
	private final SimpleObjectProperty<Element> element = new SimpleObjectProperty(this, "element");
		  
	@XmlElement
	@Override
	public Domain getDomain() {
		return this.domain.getValue();
	}
	  
	public void setDomain(final Domain domain) {
		this.domain.setValue(domain);
	}
		
	public SimpleObjectProperty<Domain> domainProperty() {
		return this.domain;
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
	  
    /**
     * Inverse relationship for property externalQueryLine
     */
	@XmlElement(
		name="externalLineConditions"
	)
	@Override
	public List<FXExternalLineCondition> getExternalLineConditions() {
		// Returns the backing list, so edits made through it bypass the change listeners of
		// externalLineConditionsProperty.
		return this.externalLineConditionsValue;
	}
	  
	public void setExternalLineConditions(final List<FXExternalLineCondition> externalLineConditions) {
		// Adopts the caller's list rather than copying it, then wraps it again so the getter and
		// the property keep referring to the same data.
		this.externalLineConditionsValue = externalLineConditions;
		this.externalLineConditions.setValue(FXCollections.observableList(externalLineConditions));
	}
		
    /**
     * Inverse relationship for property externalQueryLine
     */
	public SimpleListProperty<FXExternalLineCondition> externalLineConditionsProperty() {
		return this.externalLineConditions;
	}
	  
	@XmlElement
	@Override
	public Element getElement() {
		return this.element.getValue();
	}
	  
	public void setElement(final Element element) {
		this.element.setValue(element);
	}
		
	public SimpleObjectProperty<Element> elementProperty() {
		return this.element;
	}
		  
	@XmlTransient
	public FXExternalQueryBlock getExternalQueryBlock() {
		return this.externalQueryBlock.getValue();
	}
	  
	public void setExternalQueryBlock(final FXExternalQueryBlock externalQueryBlock) {
		this.externalQueryBlock.setValue(externalQueryBlock);
	}
		
	public SimpleObjectProperty<FXExternalQueryBlock> externalQueryBlockProperty() {
		return this.externalQueryBlock;
	}
		  
	@Override
	public void map(final Object from) {
        // Conditions and the owning block stay unchanged; only domain, value and element follow
        // the parent copy. from must be an FXExternalQueryLine, or the cast throws
        // ClassCastException.
        super.map(from);
        this.setDomain(((FXExternalQueryLine) from).getDomain());
        this.setValue(((FXExternalQueryLine) from).getValue());
        this.setElement(((FXExternalQueryLine) from).getElement());
	} 
	
    @Override
    public FXExternalQueryLine clone() {
        final var clone = new FXExternalQueryLine();
        this.cloneNested(clone);
        return clone;	 
    }
      
    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        final var typedClone = (FXExternalQueryLine) clone;
        typedClone.setDomain(this.getDomain());
        typedClone.setValue(this.getValue());
        typedClone.setElement(this.getElement());
        // The block reference is shared, not cloned, so a line cloned on its own belongs to the
        // same block as the original.
        typedClone.setExternalQueryBlock(this.getExternalQueryBlock());
        final var externalLineConditions = this.getExternalLineConditions();
        final var externalLineConditionsClone = new ArrayList<FXExternalLineCondition>(externalLineConditions.size());
        // Deep copy: each condition is cloned separately and collected in a list sized to the
        // source list.
        for (var value : externalLineConditions) {
            final var valueClone = value.clone();
            // The condition's own cloneNested copied the source line as its owner. This call
            // overwrites that owner with the new line, so the cloned conditions point at the copy
            // and not at the source.
            valueClone.setExternalQueryLine((FXExternalQueryLine) clone);
            externalLineConditionsClone.add(valueClone);
        }
        // Goes through the setter so that both the plain list and the observable wrapper of the
        // clone hold the copied conditions.
        typedClone.setExternalLineConditions(externalLineConditionsClone);

    }

    /**
     * Calls the corresponding "visit" on the visitor.
     * 
     * @param visitor the visitor that visits this element
     * @return The result of the visit, if any.
     */
    @Override
    public <T> T accept(Visitor<T> visitor){
    	return visitor.visitExternalQueryLine(this);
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
    	// acceptNestedInternal runs only after a non-null visit. Here it just defers to the parent
    	// class and does not visit the conditions.
    	T result = visitor.visitExternalQueryLine(this);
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
		// Removes only the closing bracket at the very end of the parent string, so the added
		// fields land inside the same brackets. Conditions print in short form here and in full
		// form in toFullString.
		return super.toString().replaceAll("]$", ",") + " domain=" + this.getDomain() +  ", value=" + this.getValue() +  ", externalLineConditions=" + this.getExternalLineConditions() +  ", element=" + this.getElement() +  "]";
	}

	@Override
	public String toFullString() {
		return super.toFullString().replaceAll("]$", ",") + " domain=" + this.getDomain() +  ", value=" + this.getValue() +  ", externalLineConditions=" + FXExternalLineCondition.toFullString(this.getExternalLineConditions()) +  ", element=" + this.getElement() +  "]";
	}


}
