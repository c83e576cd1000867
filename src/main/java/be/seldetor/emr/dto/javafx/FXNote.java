/*
 * Defines a persisted note entity that extends FXSubContactItem without adding fields, stored in
 * table Note and serialized to XML and JSON under the name Note. Named queries look notes up by
 * id, by a collection of ids or by a collection of localIds. Mapping and cloning defer to the
 * parent, and visitor calls dispatch to visitNote.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.INote;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@Entity
@Table(name = "Note")
@XmlRootElement(name = "Note")
@XmlType(name = "Note")
@JsonTypeName("Note")
@NamedQueries({
	@NamedQuery(name = "FXNote.findById", query = "select distinct e from FXNote e where e.id = :id"),
	@NamedQuery(name = "FXNote.findByIds", query = "select distinct e from FXNote e where e.id in (:ids)"),
	@NamedQuery(name = "FXNote.findByLocalIds", query = "select distinct e from FXNote e where e.localId in (:localIds)")
})
public class FXNote extends FXSubContactItem implements INote {

    
    public FXNote() {
		super();
	}
    
    @Override
	public void map(final Object from) {
		super.map(from);
	}
    
    @Override
    public FXNote clone() {
    	// The new note gets all of its state from the parent chain through cloneNested, since
    	// FXNote itself holds no fields.
    	final FXNote clone = new FXNote();
    	cloneNested(clone);
    	return clone;
    }
    
    @Override
    protected void cloneNested(final Object clone) {
    	super.cloneNested(clone);
    }

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitNote(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// The parent's nested content is visited only when visitNote returns non-null; the
		// visitor's result is returned in both cases.
		final T result = visitor.visitNote(this);
		if (result != null)
			acceptNestedInternal(visitor);
		return result;
	}

	@Override
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
		super.acceptNestedInternal(visitor);
	}
}
