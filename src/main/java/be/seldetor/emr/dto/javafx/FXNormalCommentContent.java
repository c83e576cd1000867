/*
 * Defines a persisted comment-content entity that adds no state to FXCommentContent and is
 * serialized to XML and JSON under the name NormalCommentContent. Mapping and cloning pass
 * straight to the parent, and visitor calls are routed to visitNormalCommentContent.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.INormalCommentContent;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@Entity
@Table(name = "NormalCommentContent")
@XmlRootElement(name = "NormalCommentContent")
@XmlType(name = "NormalCommentContent")
@JsonTypeName("NormalCommentContent")
@NamedQueries({
	// All three queries use distinct, and findByIds and findByLocalIds take a collection bound
	// into the in clause; findByLocalIds matches on localId rather than on id.
	@NamedQuery(name = "FXNormalCommentContent.findById", query = "select distinct e from FXNormalCommentContent e where e.id = :id"),
	@NamedQuery(name = "FXNormalCommentContent.findByIds", query = "select distinct e from FXNormalCommentContent e where e.id in (:ids)"),
	@NamedQuery(name = "FXNormalCommentContent.findByLocalIds", query = "select distinct e from FXNormalCommentContent e where e.localId in (:localIds)")
})
public class FXNormalCommentContent extends FXCommentContent implements INormalCommentContent {

    
    public FXNormalCommentContent() {
		super();
	}
    
    @Override
	public void map(final Object from) {
		super.map(from);
	}
    
    @Override
    public FXNormalCommentContent clone() {
    	// A fresh instance is built first and then filled by cloneNested, which runs the parent
    	// chain so that every inherited field lands on the copy.
    	final FXNormalCommentContent clone = new FXNormalCommentContent();
    	cloneNested(clone);
    	return clone;
    }
    
    @Override
    protected void cloneNested(final Object clone) {
    	super.cloneNested(clone);
    }

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitNormalCommentContent(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// A null result from the visitor stops the descent: nested content is then skipped, but
		// the null is still returned to the caller.
		final T result = visitor.visitNormalCommentContent(this);
		if (result != null)
			acceptNestedInternal(visitor);
		return result;
	}

	@Override
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
		super.acceptNestedInternal(visitor);
	}
}
