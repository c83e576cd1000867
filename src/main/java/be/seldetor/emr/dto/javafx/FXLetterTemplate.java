/*
 * Holds a letter template as a JPA entity with JavaFX-bound scalar fields (type, description,
 * content, size) and an owned list of access entries. The entries are kept twice: a plain list
 * that JPA and JAXB read, and an observable wrapper over it in a SimpleListProperty, and the
 * setter replaces both together. map copies only the scalars. cloneNested deep-copies the entries
 * and points each copy back at the new template. Server-generated mapping, visitor traversal and
 * link-ID building all walk the entries in list order, giving the i-th entry the path
 * "letterTemplateAccessTos#i".
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.enums.management.LetterTemplateType;
import be.seldetor.emr.common.validation.constraints.LetterTemplateFormat;
import be.seldetor.emr.dto.ILetterTemplate;
import be.seldetor.emr.dto.ILetterTemplateAccessTo;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Lob;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

/**
 * The class-level format constraint runs only when the ViewGroup validation group is used, and
 * reports failures under the invalidplaceholders message key.
 */
@LetterTemplateFormat(message = "validation.error.invalidplaceholders", groups = ViewGroup.class)
@Entity(name = "FXLetterTemplate")
@Table(name = "LetterTemplate")
@XmlRootElement(name = "LetterTemplate")
@XmlType(name = "LetterTemplate")
@JsonTypeName("LetterTemplate")
@NamedQueries({
		                      @NamedQuery(name = "FXLetterTemplate.findById", query = "select distinct e from FXLetterTemplate e where e.id = :id"),
		                      @NamedQuery(name = "FXLetterTemplate.findByIds", query = "select distinct e from FXLetterTemplate e where e.id in (:ids)"),
		                      @NamedQuery(name = "FXLetterTemplate.findByLocalIds", query = "select distinct e from FXLetterTemplate e where e.localId in (:localIds)")
              })
public class FXLetterTemplate extends FXTemplate implements ILetterTemplate
{
	public FXLetterTemplate()
	{
	}

	@Column(nullable = false)
	@XmlElement
	@Override
	public LetterTemplateType getType()
	{
		return this.type.getValue();
	}

	public void setType(LetterTemplateType type)
	{
		this.type.setValue(type);
	}

	public SimpleObjectProperty<LetterTemplateType> typeProperty()
	{
		return this.type;
	}

	private final SimpleObjectProperty<LetterTemplateType> type = new SimpleObjectProperty<LetterTemplateType>(this, "type");

	@Column
	@XmlElement
	@Size(max = 255, message = "validation.error.fieldlength", groups = ViewGroup.class)
	@Override
	public String getDescription()
	{
		return this.description.getValue();
	}

	public void setDescription(String description)
	{
		this.description.setValue(description);
	}

	public SimpleStringProperty descriptionProperty()
	{
		return this.description;
	}

	private final SimpleStringProperty description = new SimpleStringProperty(this, "description", "");

	// Content is stored as a large object and has no @Size limit, unlike the 255-character
	// description.
	@Lob
	@Column
	@XmlElement
	@Override
	public String getContent()
	{
		return this.content.getValue();
	}

	public void setContent(String content)
	{
		this.content.setValue(content);
	}

	public SimpleStringProperty contentProperty()
	{
		return this.content;
	}

	private final SimpleStringProperty content = new SimpleStringProperty(this, "content", "");

	// Unlike type, the size column accepts null, and the size property also starts at null.
	@Column
	@XmlElement
	@Override
	public LetterTemplateSize getSize()
	{
		return this.size.getValue();
	}

	public void setSize(LetterTemplateSize size)
	{
		this.size.setValue(size);
	}

	public SimpleObjectProperty<LetterTemplateSize> sizeProperty()
	{
		return this.size;
	}

	private final SimpleObjectProperty<LetterTemplateSize> size = new SimpleObjectProperty<LetterTemplateSize>(this, "size");

	// The relation is owned by the letterTemplate field of each access entry, so every entry needs
	// its back reference set. Cascade ALL passes persist and remove operations on to the entries,
	// and orphanRemoval deletes entries that are dropped from this list.
	@OneToMany(mappedBy = "letterTemplate", orphanRemoval = true, cascade = CascadeType.ALL)
	@XmlElement(name = "letterTemplateAccessTos")
	@Override
	public List<FXLetterTemplateAccessTo> getLetterTemplateAccessTos()
	{
		// This returns the plain backing list, not the observable wrapper, so adding to it
		// directly changes the same elements but does not notify list-change listeners on the
		// property.
		return this.letterTemplateAccessTosValue;
	}

	public void setLetterTemplateAccessTos(List<FXLetterTemplateAccessTo> letterTemplateAccessTos)
	{
		this.letterTemplateAccessTosValue = letterTemplateAccessTos;
		// The wrapper is built over the very list that was passed in, so the getter and the
		// property keep viewing one backing list after a replacement.
		this.letterTemplateAccessTos.setValue(FXCollections.observableList(letterTemplateAccessTos));
	}

	public SimpleListProperty<FXLetterTemplateAccessTo> letterTemplateAccessTosProperty()
	{
		return this.letterTemplateAccessTos;
	}

	// This field must stay declared above the list property, because the property's initializer
	// wraps it, and a reordered declaration would wrap a still-null field.
	private List<FXLetterTemplateAccessTo> letterTemplateAccessTosValue = new ArrayList<FXLetterTemplateAccessTo>();

	private final SimpleListProperty<FXLetterTemplateAccessTo> letterTemplateAccessTos = new SimpleListProperty<FXLetterTemplateAccessTo>(this, "letterTemplateAccessTos",
	                                                                                                                                       FXCollections.observableList(letterTemplateAccessTosValue));

	// The access-entry list is not copied here; only the four scalar fields are copied after the
	// superclass state.
	@Override
	public void map(final Object from)
	{
		super.map(from);
		setType(((FXLetterTemplate) from).getType());
		setDescription(((FXLetterTemplate) from).getDescription());
		setContent(((FXLetterTemplate) from).getContent());
		setSize(((FXLetterTemplate) from).getSize());
	}

	@Override
	public FXLetterTemplate clone()
	{
		FXLetterTemplate clone = new FXLetterTemplate();
		cloneNested(clone);
		return clone;
	}

	@Override
	protected void cloneNested(final Object clone)
	{
		super.cloneNested(clone);
		FXLetterTemplate typedClone = (FXLetterTemplate) clone;
		typedClone.setType(getType());
		typedClone.setDescription(getDescription());
		typedClone.setContent(getContent());
		typedClone.setSize(getSize());
		// Each entry is cloned and then repointed at the new template. An entry's own cloneNested
		// copies the old back reference, so without this step the cloned entries would still point
		// to the original template.
		List<FXLetterTemplateAccessTo> letterTemplateAccessTos = getLetterTemplateAccessTos();
		List<FXLetterTemplateAccessTo> letterTemplateAccessTosClone =
				new ArrayList<FXLetterTemplateAccessTo>(letterTemplateAccessTos.size());
		for (FXLetterTemplateAccessTo value : letterTemplateAccessTos)
		{
			FXLetterTemplateAccessTo valueClone = value.clone();
			valueClone.setLetterTemplate((FXLetterTemplate) clone);
			letterTemplateAccessTosClone.add(valueClone);
		}

		// Going through the setter replaces both the plain list and the observable wrapper on the
		// clone.
		typedClone.setLetterTemplateAccessTos(letterTemplateAccessTosClone);
	}

	@Override
	public void mapServerGeneratedNested(final Object from)
	{
		super.mapServerGeneratedNested(from);
		List<? extends ILetterTemplateAccessTo> letterTemplateAccessTosFrom = ((ILetterTemplate) from).getLetterTemplateAccessTos();
		List<FXLetterTemplateAccessTo> letterTemplateAccessTos = getLetterTemplateAccessTos();
		// Entries are paired by index, so both lists must have the same length and order; the
		// assert is checked only with assertions enabled. Without it, a source with 2 entries
		// against 3 here throws IndexOutOfBoundsException at i = 2.
		assert letterTemplateAccessTosFrom.size() == letterTemplateAccessTos.size();
		for (int i = 0; i < letterTemplateAccessTos.size(); i++)
		{
			letterTemplateAccessTos.get(i).mapServerGeneratedNested(letterTemplateAccessTosFrom.get(i));
		}
	}

	@Override
	public <T> T accept(Visitor<T> visitor)
	{
		return visitor.visitLetterTemplate(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor)
	{
		T result = visitor.visitLetterTemplate(this);
		if (result != null)
		{
			acceptNestedInternal(visitor);
		}
		return result;
	}

	@Override
	protected <T> void acceptNestedInternal(Visitor<T> visitor)
	{
		// The superclass content is visited first, then each entry through acceptNested, so an
		// entry whose visit returns null has its own nested content skipped.
		super.acceptNestedInternal(visitor);
		List<? extends ILetterTemplateAccessTo> letterTemplateAccessTos = getLetterTemplateAccessTos();
		for (ILetterTemplateAccessTo value : letterTemplateAccessTos)
		{
			value.acceptNested(visitor);
		}
	}

	@Override
	public void buildLinkIDs()
	{
		// Link IDs are built for the template itself through the superclass before any access
		// entry builds its own.
		super.buildLinkIDs();
		for (FXLetterTemplateAccessTo value : getLetterTemplateAccessTos())
		{
			value.buildLinkIDs();
		}
	}

	@Override
	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
	{
		super.buildLinkIDs(path, linkReplacementTuples);
		// Path examples: at the root (path null) the second entry gets
		// "letterTemplateAccessTos#1", and under path "p" it gets "p.letterTemplateAccessTos#1";
		// all entries write into the same shared map.
		String letterTemplateAccessTosPath = path == null ? "letterTemplateAccessTos" : path + ".letterTemplateAccessTos";
		List<FXLetterTemplateAccessTo> letterTemplateAccessTos = getLetterTemplateAccessTos();
		for (int i = 0; i < letterTemplateAccessTos.size(); i++)
		{
			letterTemplateAccessTos.get(i).buildLinkIDs(letterTemplateAccessTosPath + "#" + i, linkReplacementTuples);
		}
	}

	@Override
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples)
	{
		// Uses the same path scheme as buildLinkIDs and appends into the caller's list, which is
		// returned as the same object.
		super.buildLinkReplacementTuples(path, linkReplacementTuples);
		String letterTemplateAccessTosPath = path == null ? "letterTemplateAccessTos" : path + ".letterTemplateAccessTos";
		List<FXLetterTemplateAccessTo> letterTemplateAccessTos = getLetterTemplateAccessTos();
		for (int i = 0; i < letterTemplateAccessTos.size(); i++)
		{
			letterTemplateAccessTos.get(i).buildLinkReplacementTuples(letterTemplateAccessTosPath + "#" + i, linkReplacementTuples);
		}
		return linkReplacementTuples;
	}

	@Override
	public boolean hasChanged(final Object object)
	{
		if (super.hasChanged(object))
		{
			return true;
		}

		// Beyond the superclass check, only the four scalar fields are compared here; the
		// access-entry list is not part of this comparison.
		boolean changed = false;

		FXLetterTemplate typedObject = (FXLetterTemplate) object;

		changed |= getType() == null ? typedObject.getType() != null : !getType().equals(typedObject.getType());
		changed |= getDescription() == null ? typedObject.getDescription() != null : !getDescription().equals(typedObject.getDescription());
		changed |= getContent() == null ? typedObject.getContent() != null : !getContent().equals(typedObject.getContent());
		changed |= getSize() == null ? typedObject.getSize() != null : !getSize().equals(typedObject.getSize());

		return changed;
	}

	@Override
	public String toString()
	{
		// description and content are left out here and appear only in toFullString, while the
		// entries are printed with their own toString.
		return super.toString().replaceAll("]$", ",") + " type=" + getType() + ", size=" + getSize() + ", letterTemplateAccessTos=" + getLetterTemplateAccessTos() + "]";
	}

	@Override
	public String toFullString()
	{
		return super.toFullString().replaceAll("]$", ",") + " type=" + getType() + ", description=" + getDescription() + ", content=" + getContent() + ", size=" + getSize() +
		       ", letterTemplateAccessTos=" + FXLetterTemplateAccessTo.toFullString(getLetterTemplateAccessTos()) + "]";
	}
}
