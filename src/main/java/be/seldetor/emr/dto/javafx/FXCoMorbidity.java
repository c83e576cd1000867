/*
 * Persists co-morbidities as JPA entities in the CoMorbidity table. The type adds no fields to
 * FXContraIndication; it only re-types clone and the visitor callbacks. The named queries load
 * rows by one id, by a list of ids, or by a list of local ids.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.ICoMorbidity;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@Entity
@Table(name = "CoMorbidity")
@XmlRootElement(name = "CoMorbidity")
@XmlType(name = "CoMorbidity")
@JsonTypeName("CoMorbidity")
@NamedQueries({
        @NamedQuery(name = "FXCoMorbidity.findById", query = "select distinct e from FXCoMorbidity e where e.id = :id"),
        @NamedQuery(name = "FXCoMorbidity.findByIds", query = "select distinct e from FXCoMorbidity e where e.id in (:ids)"),
        @NamedQuery(name = "FXCoMorbidity.findByLocalIds", query = "select distinct e from FXCoMorbidity e where e.localId in (:localIds)") })
public class FXCoMorbidity extends FXContraIndication implements ICoMorbidity {
    @Override
    public void map(final Object from) {
        // Delegates entirely to the parent, since no fields of its own need copying.
        super.map(from);
    }

    @Override
    public FXCoMorbidity clone() {
        // Instantiating FXCoMorbidity here, not through the parent, keeps the clone's runtime
        // type. The inherited cloneNested then copies the parent's state.
        final FXCoMorbidity clone = new FXCoMorbidity();

        cloneNested(clone);

        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        // Dispatches to visitCoMorbidity, so visitors can tell this type apart from its parent.
        return visitor.visitCoMorbidity(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // Descends through the parent's nested hook only when visitCoMorbidity returns non-null.
        T result = visitor.visitCoMorbidity(this);

        if (result != null) {
            acceptNestedInternal(visitor);
        }

        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

}
