/*
 * Holds one letter sub-location as a JPA entity whose values live in JavaFX properties, so UI
 * controls can bind to the same state that JPA, JAXB and Jackson read through the getters. The
 * state is a quality type plus six text fields. The getters, setters and xxxProperty accessors all
 * go through the same property objects. map and cloneNested copy every field after the superclass
 * has copied its own. hasChanged checks the superclass first and then compares each field
 * null-safely. Visitors are dispatched through visitLetterSubLocation and descend into nested
 * content only if the visitor returns a non-null result.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.dto.ILetterSubLocation;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@Entity(name = "FXLetterSubLocation")
@Table(name = "LetterSubLocation")
@XmlRootElement(name = "LetterSubLocation")
@XmlType(name = "LetterSubLocation")
@JsonTypeName("LetterSubLocation")
@NamedQueries({
		                      // findById binds a single :id, while findByIds and findByLocalIds
		                      // bind a collection for the in clause; distinct drops repeated rows
		                      // from the result.
		                      @NamedQuery(name = "FXLetterSubLocation.findById", query = "select distinct e from FXLetterSubLocation e where e.id = :id"),
		                      @NamedQuery(name = "FXLetterSubLocation.findByIds", query = "select distinct e from FXLetterSubLocation e where e.id in (:ids)"),
		                      @NamedQuery(name = "FXLetterSubLocation.findByLocalIds", query = "select distinct e from FXLetterSubLocation e where e.localId in (:localIds)")
              })
public class FXLetterSubLocation extends FXRevisionableEntity implements ILetterSubLocation
{
	public FXLetterSubLocation()
	{
	}

	// The type property is created without an initial value, so a new instance returns null here
	// until setType is called, and it must be set before persisting because the column is not
	// nullable.
	@Column(nullable = false)
	@XmlElement
	@Override
	public QualityType getType()
	{
		return this.type.getValue();
	}

	public void setType(QualityType type)
	{
		this.type.setValue(type);
	}

	public SimpleObjectProperty<QualityType> typeProperty()
	{
		return this.type;
	}

	// The property is created with this bean and the name "type", so change listeners can tell
	// which object and field fired.
	private final SimpleObjectProperty<QualityType> type = new SimpleObjectProperty<QualityType>(this, "type");

	// The 255-character limit is checked only when validation runs with the ViewGroup group; the
	// backing property starts at "" rather than null, so an untouched instance passes and reads
	// back as an empty string.
	@Column
	@XmlElement
	@Size(max = 255, message = "validation.error.fieldlength", groups = ViewGroup.class)
	@Override
	public String getLastName()
	{
		return this.lastName.getValue();
	}

	public void setLastName(String lastName)
	{
		this.lastName.setValue(lastName);
	}

	public SimpleStringProperty lastNameProperty()
	{
		return this.lastName;
	}

	// Starts at "" like the other text fields, so getLastName returns null only after an explicit
	// setLastName(null).
	private final SimpleStringProperty lastName = new SimpleStringProperty(this, "lastName", "");

	@Column
	@XmlElement
	@Size(max = 255, message = "validation.error.fieldlength", groups = ViewGroup.class)
	@Override
	public String getFirstName()
	{
		return this.firstName.getValue();
	}

	public void setFirstName(String firstName)
	{
		this.firstName.setValue(firstName);
	}

	public SimpleStringProperty firstNameProperty()
	{
		return this.firstName;
	}

	private final SimpleStringProperty firstName = new SimpleStringProperty(this, "firstName", "");

	@Column
	@XmlElement
	@Size(max = 255, message = "validation.error.fieldlength", groups = ViewGroup.class)
	@Override
	public String getName()
	{
		return this.name.getValue();
	}

	public void setName(String name)
	{
		this.name.setValue(name);
	}

	public SimpleStringProperty nameProperty()
	{
		return this.name;
	}

	private final SimpleStringProperty name = new SimpleStringProperty(this, "name", "");

	@Column
	@XmlElement
	@Size(max = 255, message = "validation.error.fieldlength", groups = ViewGroup.class)
	@Override
	public String getIdentifier()
	{
		return this.identifier.getValue();
	}

	public void setIdentifier(String identifier)
	{
		this.identifier.setValue(identifier);
	}

	public SimpleStringProperty identifierProperty()
	{
		return this.identifier;
	}

	private final SimpleStringProperty identifier = new SimpleStringProperty(this, "identifier", "");

	@Column
	@XmlElement
	@Size(max = 255, message = "validation.error.fieldlength", groups = ViewGroup.class)
	@Override
	public String getDepartmentName()
	{
		return this.departmentName.getValue();
	}

	public void setDepartmentName(String departmentName)
	{
		this.departmentName.setValue(departmentName);
	}

	public SimpleStringProperty departmentNameProperty()
	{
		return this.departmentName;
	}

	private final SimpleStringProperty departmentName = new SimpleStringProperty(this, "departmentName", "");

	@Column
	@XmlElement
	@Size(max = 255, message = "validation.error.fieldlength", groups = ViewGroup.class)
	@Override
	public String getActorId()
	{
		return this.actorId.getValue();
	}

	public void setActorId(String actorId)
	{
		this.actorId.setValue(actorId);
	}

	public SimpleStringProperty actorIdProperty()
	{
		return this.actorId;
	}

	private final SimpleStringProperty actorId = new SimpleStringProperty(this, "actorId", "");

	// The cast means from must be an FXLetterSubLocation, and any other type throws
	// ClassCastException. Each setter fires its property's listeners, so bound UI controls refresh
	// field by field.
	@Override
	public void map(final Object from)
	{
		super.map(from);
		setType(((FXLetterSubLocation) from).getType());
		setLastName(((FXLetterSubLocation) from).getLastName());
		setFirstName(((FXLetterSubLocation) from).getFirstName());
		setName(((FXLetterSubLocation) from).getName());
		setIdentifier(((FXLetterSubLocation) from).getIdentifier());
		setDepartmentName(((FXLetterSubLocation) from).getDepartmentName());
		setActorId(((FXLetterSubLocation) from).getActorId());
	}

	// A fresh instance is filled by cloneNested rather than by map, so the copy goes through the
	// same chain of superclass cloneNested steps; the only values it shares with this object are
	// the enum and string values.
	@Override
	public FXLetterSubLocation clone()
	{
		FXLetterSubLocation clone = new FXLetterSubLocation();
		cloneNested(clone);
		return clone;
	}

	@Override
	protected void cloneNested(final Object clone)
	{
		super.cloneNested(clone);
		FXLetterSubLocation typedClone = (FXLetterSubLocation) clone;
		typedClone.setType(getType());
		typedClone.setLastName(getLastName());
		typedClone.setFirstName(getFirstName());
		typedClone.setName(getName());
		typedClone.setIdentifier(getIdentifier());
		typedClone.setDepartmentName(getDepartmentName());
		typedClone.setActorId(getActorId());
	}

	@Override
	public <T> T accept(Visitor<T> visitor)
	{
		return visitor.visitLetterSubLocation(this);
	}

	// A null result from the visitor stops the descent, while a non-null result lets the
	// superclass hand its nested content to the visitor.
	@Override
	public <T> T acceptNested(Visitor<T> visitor)
	{
		T result = visitor.visitLetterSubLocation(this);
		if (result != null)
		{
			acceptNestedInternal(visitor);
		}
		return result;
	}

	// This class adds no children of its own and only defers to the superclass.
	@Override
	protected <T> void acceptNestedInternal(Visitor<T> visitor)
	{
		super.acceptNestedInternal(visitor);
	}

	// Once the superclass reports a change, true is returned at once; otherwise every field is
	// compared with the non-short-circuit |= operator. For example, a null first name against ""
	// counts as changed, because null and an empty string are treated as different.
	@Override
	public boolean hasChanged(final Object object)
	{
		if (super.hasChanged(object))
		{
			return true;
		}

		boolean changed = false;

		FXLetterSubLocation typedObject = (FXLetterSubLocation) object;

		// The null-safe comparison treats two nulls as equal, and a null against any value as a
		// change.
		changed |= getType() == null ? typedObject.getType() != null : !getType().equals(typedObject.getType());
		changed |= getLastName() == null ? typedObject.getLastName() != null : !getLastName().equals(typedObject.getLastName());
		changed |= getFirstName() == null ? typedObject.getFirstName() != null : !getFirstName().equals(typedObject.getFirstName());
		changed |= getName() == null ? typedObject.getName() != null : !getName().equals(typedObject.getName());
		changed |= getIdentifier() == null ? typedObject.getIdentifier() != null : !getIdentifier().equals(typedObject.getIdentifier());
		changed |= getDepartmentName() == null ? typedObject.getDepartmentName() != null : !getDepartmentName().equals(typedObject.getDepartmentName());
		changed |= getActorId() == null ? typedObject.getActorId() != null : !getActorId().equals(typedObject.getActorId());

		return changed;
	}

	@Override
	public String toString()
	{
		// The regex replaces only a final "]" with a comma, so the field joins the superclass
		// bracket: a parent string "X[a=1]" becomes "X[a=1, type=T]".
		return super.toString().replaceAll("]$", ",") + " type=" + getType() + "]";
	}

	@Override
	public String toFullString()
	{
		// Unlike toString, this version lists every field, including the names and the identifier.
		return super.toFullString().replaceAll("]$", ",") + " type=" + getType() + ", lastName=" + getLastName() + ", firstName=" + getFirstName() + ", name=" + getName() +
		       ", identifier=" + getIdentifier() + ", departmentName=" + getDepartmentName() + ", actorId=" + getActorId() + "]";
	}
}
