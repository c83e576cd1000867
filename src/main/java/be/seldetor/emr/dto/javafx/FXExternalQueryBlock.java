/*
 * Represents one block of a statistics query: a flag that marks the block as an exclusion, a back
 * reference to the owning query, and the ordered list of query lines inside the block. The lines
 * are held twice: as a plain list, which the getter returns, and as an observable wrapper around
 * that same list for JavaFX binding. The setter replaces both together. map copies only the
 * exclusion flag after the parent fields, while clone also copies the query reference and
 * deep-clones each line.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.IExternalQueryBlock;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

@XmlRootElement(
	name = "ExternalQueryBlock"
)
@XmlType(
	name = "ExternalQueryBlock"
)
@JsonTypeName("ExternalQueryBlock")
public class FXExternalQueryBlock extends FXVersionableEntity implements IExternalQueryBlock {
	  
	/**
	 * Back reference to the owning query. Its getter is XmlTransient, so marshalling a query's
	 * blocks does not walk back up into the query.
	 */
	private final SimpleObjectProperty<FXStatisticsQuery> query = new SimpleObjectProperty(this, "query");
	  
	private final SimpleBooleanProperty exclusion = new SimpleBooleanProperty(this, "exclusion");
	  
    /**
     * Inverse relationship for property externalQueryBlock
     */
	private List<FXExternalQueryLine> externalQueryLinesValue = new ArrayList<>();
       
    /**
     * Inverse relationship for property externalQueryBlock
     */
	private final SimpleListProperty<FXExternalQueryLine> externalQueryLines = new SimpleListProperty<>(this, "externalQueryLines", FXCollections.observableList(externalQueryLinesValue));
		  
	@XmlElement
	@Override
	public boolean getExclusion() {
		return this.exclusion.get();
	}
	  
	public void setExclusion(final boolean exclusion) {
		this.exclusion.set(exclusion);
	}
		
	public SimpleBooleanProperty exclusionProperty() {
		return this.exclusion;
	}
	  
    /**
     * Inverse relationship for property externalQueryBlock
     */
	@XmlElement(
		name="externalQueryLines"
	)
	@Override
	public List<FXExternalQueryLine> getExternalQueryLines() {
		// Returns the backing list, not the observable wrapper. Edits made through it change the
		// data but fire no change events on externalQueryLinesProperty.
		return this.externalQueryLinesValue;
	}
	  
	public void setExternalQueryLines(final List<FXExternalQueryLine> externalQueryLines) {
		// Adopts the caller's list rather than copying it, then wraps that same list, so the
		// getter and the property keep referring to the same data.
		this.externalQueryLinesValue = externalQueryLines;
		this.externalQueryLines.setValue(FXCollections.observableList(externalQueryLines));
	}
		
    /**
     * Inverse relationship for property externalQueryBlock
     */
	public SimpleListProperty<FXExternalQueryLine> externalQueryLinesProperty() {
		// Changes made through this property's list write through to the backing list that
		// getExternalQueryLines returns.
		return this.externalQueryLines;
	}
		  
	@XmlTransient
	public FXStatisticsQuery getQuery() {
		return this.query.getValue();
	}
	  
	public void setQuery(final FXStatisticsQuery query) {
		this.query.setValue(query);
	}
		
	public SimpleObjectProperty<FXStatisticsQuery> queryProperty() {
		return this.query;
	}
		  
	@Override
	public void map(final Object from) {
        super.map(from);
        // Child lines and the owning query are left unchanged. from must be an
        // FXExternalQueryBlock, or the cast throws.
        this.setExclusion(((FXExternalQueryBlock) from).getExclusion());
	} 
	
    @Override
    public FXExternalQueryBlock clone() {
        final var clone = new FXExternalQueryBlock();
        this.cloneNested(clone);
        return clone;	 
    }
      
    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        final var typedClone = (FXExternalQueryBlock) clone;
        typedClone.setExclusion(this.getExclusion());
        // The owning query is shared, not cloned.
        typedClone.setQuery(this.getQuery());
        // Each line is cloned separately, and each line clone also clones its conditions, so the
        // new block gets its own line tree. The new list is sized to the source list.
        final var externalQueryLines = this.getExternalQueryLines();
        final var externalQueryLinesClone = new ArrayList<FXExternalQueryLine>(externalQueryLines.size());
        for (var value : externalQueryLines) {
            final var valueClone = value.clone();
            // The line's own cloneNested copied the source block as its owner; the copy belongs
            // to the new block instead.
            valueClone.setExternalQueryBlock(typedClone);
            externalQueryLinesClone.add(valueClone);
        }
        // Goes through the setter so that both the plain list and the observable wrapper of the
        // clone hold the copies.
        typedClone.setExternalQueryLines(externalQueryLinesClone);

    }

    /**
     * Calls the corresponding "visit" on the visitor.
     * 
     * @param visitor the visitor that visits this element
     * @return The result of the visit, if any.
     */
    @Override
    public <T> T accept(Visitor<T> visitor){
    	return visitor.visitExternalQueryBlock(this);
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
    	// acceptNestedInternal runs only for a non-null result. Here it defers to the parent class
    	// and adds no walk over the lines.
    	T result = visitor.visitExternalQueryBlock(this);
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
		// Prints the lines with their short toString, while toFullString formats them with the
		// collection overload.
		return super.toString().replaceAll("]$", ",") + " externalQueryLines=" + this.getExternalQueryLines() +  ", exclusion=" + this.getExclusion() +  "]";
	}

	@Override
	public String toFullString() {
		return super.toFullString().replaceAll("]$", ",") + " externalQueryLines=" + FXExternalQueryLine.toFullString(this.getExternalQueryLines()) +  ", exclusion=" + this.getExclusion() +  "]";
	}


}
