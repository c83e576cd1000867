/*
 * Abstract base for regime-style coded posology entries, with three concrete kinds: by date, by
 * day number and by weekday. Its fields and mapping come from FXCodedPosologyEntry through
 * @MappedSuperclass. The XmlSeeAlso and JsonSubTypes lists register the subclasses so that
 * polymorphic XML and JSON input can be read into them.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.ICodedPosologyRegimeEntry;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.MappedSuperclass;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

@MappedSuperclass
@XmlRootElement(name = "CodedPosologyRegimeEntry")
@XmlType(name = "CodedPosologyRegimeEntry")
@XmlSeeAlso(value = {
    FXDateCodedPosologyRegimeEntry.class,
    FXDayNumberCodedPosologyRegimeEntry.class,
    FXWeekdayCodedPosologyRegimeEntry.class})
@JsonSubTypes(value = {
    @JsonSubTypes.Type(value = FXDateCodedPosologyRegimeEntry.class),
    @JsonSubTypes.Type(value = FXDayNumberCodedPosologyRegimeEntry.class),
    @JsonSubTypes.Type(value = FXWeekdayCodedPosologyRegimeEntry.class)
})
@JsonTypeName(value = "CodedPosologyRegimeEntry")
abstract public class FXCodedPosologyRegimeEntry extends FXCodedPosologyEntry implements ICodedPosologyRegimeEntry {

    @Override
    public void map(final Object from) {
        super.map(from);
    }

    @Override
    public FXCodedPosologyRegimeEntry clone() {
        // Always throws because an abstract type cannot be instantiated here; each concrete
        // subclass must override clone, while cloneNested still copies the inherited fields.
        throw new UnsupportedOperationException();
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitCodedPosologyRegimeEntry(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // Dispatches to visitCodedPosologyRegimeEntry unless a subclass overrides this method; a
        // null result skips the children.
        T result = visitor.visitCodedPosologyRegimeEntry(this);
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
