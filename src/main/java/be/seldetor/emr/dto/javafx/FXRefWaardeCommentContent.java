/*
 * A concrete, persisted comment-content entity that adds no fields of its own. All its state and
 * behaviour come from FXCommentContent, and it overrides only what must name this exact type. The
 * named queries load instances by server id, by a set of ids, or by a set of local ids.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.IRefWaardeCommentContent;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@Entity
@Table(name = "RefWaardeCommentContent")
@XmlRootElement(name = "RefWaardeCommentContent")
@XmlType(name = "RefWaardeCommentContent")
@JsonTypeName("RefWaardeCommentContent")
@NamedQueries({@NamedQuery(name = "FXRefWaardeCommentContent.findById", query = "select distinct e from FXRefWaardeCommentContent e where e.id = :id"), @NamedQuery(name = "FXRefWaardeCommentContent.findByIds", query = "select distinct e from FXRefWaardeCommentContent e where e.id in (:ids)"), @NamedQuery(name = "FXRefWaardeCommentContent.findByLocalIds", query = "select distinct e from FXRefWaardeCommentContent e where e.localId in (:localIds)")})
public class FXRefWaardeCommentContent extends FXCommentContent implements IRefWaardeCommentContent {

    @Override
    public void map(final Object from) {
        super.map(from);
    }

    @Override
    public FXRefWaardeCommentContent clone() {
        final FXRefWaardeCommentContent clone = new FXRefWaardeCommentContent();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitRefWaardeCommentContent(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        final T result = visitor.visitRefWaardeCommentContent(this);
        if (result != null)
            acceptNestedInternal(visitor);
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }
}
