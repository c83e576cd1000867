/*
 * Represents one profession entry of a person as a JPA entity that can also be written as XML or
 * JSON, with each field backed by a JavaFX property so UI bindings and the getters and setters
 * share the same state. The mapping annotations sit on the getters, so persistence reads and
 * writes through them. map copies code and value from another instance, cloneNested also carries
 * over the person, and hasChanged compares only code and value once the superclass finds no
 * difference. The visitor methods dispatch to visitPersonProfession.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.dto.IPersonProfession;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@Entity
@Table(name = "PersonProfession")
@XmlRootElement(name = "PersonProfession")
@XmlType(name = "PersonProfession")
@JsonTypeName("PersonProfession")
@NamedQueries(value = {
    @NamedQuery(name = "FXPersonProfession.findById", query = "select distinct e from FXPersonProfession e where e.id = :id"),
    @NamedQuery(name = "FXPersonProfession.findByIds", query = "select distinct e from FXPersonProfession e where e.id in (:ids)"),
    @NamedQuery(name = "FXPersonProfession.findByLocalIds", query = "select distinct e from FXPersonProfession e where e.localId in (:localIds)")
})
public class FXPersonProfession extends FXAbstractEntity implements IPersonProfession {

	private final SimpleObjectProperty<Long> code = new SimpleObjectProperty<>(this, "code");

	// Starts as an empty string rather than null, so getValue on a new instance returns "" until
	// something is set.
	private final SimpleStringProperty value = new SimpleStringProperty(this, "value", "");

	private final SimpleObjectProperty<FXPerson> person = new SimpleObjectProperty<>(this, "person");

	public FXPersonProfession() {
	    super();
	}

	@Override
	@Column
	@XmlElement
	public Long getCode() {
	    return code.getValue();
	}

	public void setCode(final Long code) {
	    this.code.setValue(code);
	}

	public SimpleObjectProperty<Long> codeProperty() {
	    return code;
	}

	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getValue() {
	    return value.getValue();
	}

	public void setValue(final String value) {
	    this.value.setValue(value);
	}

	public SimpleStringProperty valueProperty() {
	    return value;
	}

	// The relation is mandatory and lazily loaded, and it is kept out of XML, so a serialized
	// profession carries no back reference to its person.
	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	@XmlTransient
	@NoPrint
	public FXPerson getPerson() {
	    return person.getValue();
	}

	public void setPerson(final FXPerson person) {
	    this.person.setValue(person);
	}

	public SimpleObjectProperty<FXPerson> personProperty() {
	    return person;
	}

	@Override
	public void map(final Object from) {
	    super.map(from);

	    // The unchecked cast throws ClassCastException for any other type; unlike cloneNested, the
	    // person is not copied here.
	    this.setCode(((FXPersonProfession) from).getCode());
	    this.setValue(((FXPersonProfession) from).getValue());
	}

	@Override
	public FXPersonProfession clone() {
	    FXPersonProfession clone = new FXPersonProfession();

	    cloneNested(clone);

	    return clone;
	}

	@Override
	protected void cloneNested(final Object clone) {
	    super.cloneNested(clone);

	    FXPersonProfession typedClone = (FXPersonProfession) clone;

	    typedClone.setCode(getCode());
	    typedClone.setValue(getValue());
	    // The clone shares the same FXPerson instance instead of a copy of it.
	    typedClone.setPerson(getPerson());
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitPersonProfession(this);
	}
	
	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		T result = visitor.visitPersonProfession(this);
		
		// A null result from the visitor stops the descent into nested entities.
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		
		return result;
	}
	
	@Override
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
		super.acceptNestedInternal(visitor);
	}
	
	@Override
	public boolean hasChanged(final Object object) {
	    boolean changed = super.hasChanged(object);

	    // Person is never compared, so an entity whose only difference is its person reports no
	    // change.
	    if (!changed) {
		FXPersonProfession typedObject = (FXPersonProfession) object;
		// Null-safe equality: null against null is unchanged, while null against 7 counts as
		// changed.
		changed |= getCode() == null ? typedObject.getCode() != null : !getCode().equals(typedObject.getCode());
		changed |= getValue() == null ? typedObject.getValue() != null : !getValue().equals(typedObject.getValue());
	    }

	    return changed;
	}

	@Override
	public String toString() {
	    // The trailing "]" of the superclass text is swapped for a comma, so "[id=1]" becomes
	    // "[id=1, code=7]".
	    return super.toString().replaceAll("]$", ",")
		    + " code=" + getCode()
		    + "]";
	}

	@Override
	public String toFullString() {
	    return super.toFullString().replaceAll("]$", ",")
		    + " code=" + getCode()
		    + ", value=" + getValue()
		    + "]";
	}
}
