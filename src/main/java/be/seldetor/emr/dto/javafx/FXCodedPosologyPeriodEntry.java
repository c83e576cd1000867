/*
 * Concrete coded posology entry for a period that adds no fields of its own. Every override defers
 * to FXCodedPosologyEntry, and the class gives this kind its own persisted discriminator, XML and
 * JSON type name, named queries and visitor callback.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.ICodedPosologyPeriodEntry;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Rows with discriminator value 0 are loaded as this subtype.
 */
@DiscriminatorValue(value = "0")
@Entity
@XmlRootElement(name = "CodedPosologyPeriodEntry")
@XmlType(name = "CodedPosologyPeriodEntry")
@JsonTypeName(value = "CodedPosologyPeriodEntry")
@NamedQueries({
    @NamedQuery(name = "FXCodedPosologyPeriodEntry.findById",
            query = "select distinct e from FXCodedPosologyPeriodEntry e where e.id = :id"),
    @NamedQuery(name = "FXCodedPosologyPeriodEntry.findByIds",
            query = "select distinct e from FXCodedPosologyPeriodEntry e where e.id in (:ids)"),
    @NamedQuery(name = "FXCodedPosologyPeriodEntry.findByLocalIds",
            query = "select distinct e from FXCodedPosologyPeriodEntry e where e.localId in (:localIds)")
})
public class FXCodedPosologyPeriodEntry extends FXCodedPosologyEntry implements ICodedPosologyPeriodEntry {

    @Override
    public void map(final Object from) {
        super.map(from);
    }

    @Override
    public FXCodedPosologyPeriodEntry clone() {
        // Builds an instance of this class so the copy keeps the subtype, then lets the inherited
        // cloneNested copy the fields.
        FXCodedPosologyPeriodEntry clone = new FXCodedPosologyPeriodEntry();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitCodedPosologyPeriodEntry(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // Children are visited only when visitCodedPosologyPeriodEntry returns a non-null result.
        T result = visitor.visitCodedPosologyPeriodEntry(this);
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
