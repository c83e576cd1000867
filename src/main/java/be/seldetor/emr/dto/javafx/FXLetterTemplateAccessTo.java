/*
 * Represents one access entry of a letter template, adding to FXAccessTo only a back reference to
 * the owning FXLetterTemplate, held in a JavaFX property. The reference is XmlTransient, so it is
 * not written to XML, which keeps the child-to-parent link out of the serialized tree. Its NoPrint
 * annotation also flags it for the printing code.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.dto.ILetterTemplateAccessTo;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;

@Entity(name = "FXLetterTemplateAccessTo")
@Table(name = "LetterTemplateAccessTo")
@XmlRootElement(name = "LetterTemplateAccessTo")
@XmlType(name = "LetterTemplateAccessTo")
@JsonTypeName("LetterTemplateAccessTo")
@NamedQueries({
		                      @NamedQuery(name = "FXLetterTemplateAccessTo.findById", query = "select distinct e from FXLetterTemplateAccessTo e where e.id = :id"),
		                      @NamedQuery(name = "FXLetterTemplateAccessTo.findByIds", query = "select distinct e from FXLetterTemplateAccessTo e where e.id in (:ids)"),
		                      @NamedQuery(name = "FXLetterTemplateAccessTo.findByLocalIds", query = "select distinct e from FXLetterTemplateAccessTo e where e.localId in (:localIds)")
              })
public class FXLetterTemplateAccessTo extends FXAccessTo implements ILetterTemplateAccessTo
{
	public FXLetterTemplateAccessTo()
	{
	}

	// The entry side owns the relation that the template maps through mappedBy. The lazy fetch
	// loads the template only when it is first accessed, and optional = true allows an entry with
	// no template.
	@ManyToOne(optional = true, fetch = FetchType.LAZY)
	@XmlTransient
	@NoPrint
	public FXLetterTemplate getLetterTemplate()
	{
		return this.letterTemplate.getValue();
	}

	public void setLetterTemplate(FXLetterTemplate letterTemplate)
	{
		this.letterTemplate.setValue(letterTemplate);
	}

	public SimpleObjectProperty<FXLetterTemplate> letterTemplateProperty()
	{
		return this.letterTemplate;
	}

	private final SimpleObjectProperty<FXLetterTemplate> letterTemplate = new SimpleObjectProperty<FXLetterTemplate>(this, "letterTemplate");

	// Only superclass state is copied, so the existing back reference to a template is kept.
	@Override
	public void map(final Object from)
	{
		super.map(from);
	}

	@Override
	public FXLetterTemplateAccessTo clone()
	{
		FXLetterTemplateAccessTo clone = new FXLetterTemplateAccessTo();
		cloneNested(clone);
		return clone;
	}

	// The template reference is copied as is, so a lone clone points to the same template;
	// FXLetterTemplate.cloneNested repoints it when a whole template is cloned.
	@Override
	protected void cloneNested(final Object clone)
	{
		super.cloneNested(clone);
		FXLetterTemplateAccessTo typedClone = (FXLetterTemplateAccessTo) clone;
		typedClone.setLetterTemplate(getLetterTemplate());
	}

	@Override
	public <T> T accept(Visitor<T> visitor)
	{
		return visitor.visitLetterTemplateAccessTo(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor)
	{
		T result = visitor.visitLetterTemplateAccessTo(this);
		if (result != null)
		{
			acceptNestedInternal(visitor);
		}
		return result;
	}

	// The back reference is not visited, so a traversal that starts at a template never climbs
	// back up to it from an entry.
	@Override
	protected <T> void acceptNestedInternal(Visitor<T> visitor)
	{
		super.acceptNestedInternal(visitor);
	}
}
