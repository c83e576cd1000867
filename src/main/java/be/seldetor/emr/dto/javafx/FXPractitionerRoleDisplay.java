/*
 * Holds a practitioner role's display data as six nullable JavaFX string properties: name, nihii,
 * inss, and the organization's name, nihii and cbe. It is embedded in an owning entity rather than
 * stored as a row of its own. map and cloneNested copy the six fields one by one. The visitor,
 * link-ID and change-check methods have the same shape as in entity classes, but there is no
 * parent class or nested object to descend into. Text output comes in a short form naming only the
 * class and a full form listing every field, with a static helper that caps long collections.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IPractitionerRoleDisplay;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Embeddable;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleStringProperty;

@Embeddable
@XmlRootElement(name = "PractitionerRoleDisplay")
@XmlType(name = "PractitionerRoleDisplay")
@JsonTypeName("PractitionerRoleDisplay")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class	FXPractitionerRoleDisplay
							implements	IPractitionerRoleDisplay
{
	// ******************************** Own fields ****************************

	private final		SimpleStringProperty		name			= new SimpleStringProperty(this, "name", null);
	/**
	 * All six properties start as null rather than as an empty string.
	 */
	private final		SimpleStringProperty		nihii			= new SimpleStringProperty(this, "nihii", null);
	private final		SimpleStringProperty		inss			= new SimpleStringProperty(this, "inss", null);
	private final		SimpleStringProperty		organizationName		= new SimpleStringProperty(this, "organizationName", null);
	private final		SimpleStringProperty		organizationNihii		= new SimpleStringProperty(this, "organizationNihii", null);
	private final		SimpleStringProperty		organizationCbe		= new SimpleStringProperty(this, "organizationCbe", null);



	// ******************************** Own properties ************************

	@XmlElement	@Override
	public java.lang.String getName()
	{ return name.getValue(); }
	public void setName(					final java.lang.String name)
	{ this.name.setValue(name); }
	public SimpleStringProperty nameProperty()
	{ return name; }

	@XmlElement	@Override
	public java.lang.String getNihii()
	{ return nihii.getValue(); }
	public void setNihii(					final java.lang.String nihii)
	{ this.nihii.setValue(nihii); }
	public SimpleStringProperty nihiiProperty()
	{ return nihii; }

	@XmlElement	@Override
	public java.lang.String getInss()
	{ return inss.getValue(); }
	public void setInss(					final java.lang.String inss)
	{ this.inss.setValue(inss); }
	public SimpleStringProperty inssProperty()
	{ return inss; }

	@XmlElement	@Override
	public java.lang.String getOrganizationName()
	{ return organizationName.getValue(); }
	public void setOrganizationName(		final java.lang.String organizationName)
	{ this.organizationName.setValue(organizationName); }
	public SimpleStringProperty organizationNameProperty()
	{ return organizationName; }

	@XmlElement	@Override
	public java.lang.String getOrganizationNihii()
	{ return organizationNihii.getValue(); }
	public void setOrganizationNihii(		final java.lang.String organizationNihii)
	{ this.organizationNihii.setValue(organizationNihii); }
	public SimpleStringProperty organizationNihiiProperty()
	{ return organizationNihii; }

	@XmlElement	@Override
	public java.lang.String getOrganizationCbe()
	{ return organizationCbe.getValue(); }
	public void setOrganizationCbe(			final java.lang.String organizationCbe)
	{ this.organizationCbe.setValue(organizationCbe); }
	public SimpleStringProperty organizationCbeProperty()
	{ return organizationCbe; }



	// ******************************** Methods *******************************

	public void map(				final Object from)
	{
		// Copying from itself is rejected outright; an argument of any other type fails with
		// ClassCastException at the first cast.
		if (from == this)
			throw new IllegalArgumentException("Cannot map from same object");

		setName(((FXPractitionerRoleDisplay) from).getName());
		setNihii(((FXPractitionerRoleDisplay) from).getNihii());
		setInss(((FXPractitionerRoleDisplay) from).getInss());
		setOrganizationName(((FXPractitionerRoleDisplay) from).getOrganizationName());
		setOrganizationNihii(((FXPractitionerRoleDisplay) from).getOrganizationNihii());
		setOrganizationCbe(((FXPractitionerRoleDisplay) from).getOrganizationCbe());
	}

	/**
	 * With no parent class, only the six strings are copied; strings are immutable, so the copy
	 * does not depend on the source afterwards.
	 */
	protected void cloneNested(				final Object clone)
	{
		// clone parents
		// no parents

		// clone nested objects and properties
		final FXPractitionerRoleDisplay typedClone = (FXPractitionerRoleDisplay) clone;
		// clone property: name
		typedClone.setName(getName());
		// clone property: nihii
		typedClone.setNihii(getNihii());
		// clone property: inss
		typedClone.setInss(getInss());
		// clone property: organizationName
		typedClone.setOrganizationName(getOrganizationName());
		// clone property: organizationNihii
		typedClone.setOrganizationNihii(getOrganizationNihii());
		// clone property: organizationCbe
		typedClone.setOrganizationCbe(getOrganizationCbe());
	}

	@Override
	public FXPractitionerRoleDisplay clone()
	{
		// The clone gets its own property objects, so binding to it does not affect the original.
		final FXPractitionerRoleDisplay clone = new FXPractitionerRoleDisplay();
		cloneNested(clone);
		return clone;
	}

	@Override
	public <T> T accept(			final Visitor<T> visitor)
	{ return visitor.visitPractitionerRoleDisplay(this); }

	@Override
	public <T> T acceptNested(		final Visitor<T> visitor)
	{
		// A null visitor result skips acceptNestedInternal, which has nothing to visit here, so
		// both accept forms end up making the same single visitor call.
		final T result = visitor.visitPractitionerRoleDisplay(this);
		if (result != null)
			acceptNestedInternal(visitor);
		return result;
	}

	protected <T> void acceptNestedInternal(	final Visitor<T> visitor)
	{
		// accept parents
		// no parents
	}

	/**
	 * The link-ID methods do no work because there are no nested entities. The argument forms
	 * start from a null path, and buildLinkReplacementTuples returns its list unchanged, or a new
	 * empty one for the no-argument form.
	 */
	public void buildLinkIDs()
	{ }

	public void buildLinkIDs(		final Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
	{ buildLinkIDs(null, linkReplacementTuples); }

	protected void buildLinkIDs(	final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
	{
		// build LinkIDs in parents
		// no parents
	}

	public List<LinkReplacementTuple> buildLinkReplacementTuples()
	{ return buildLinkReplacementTuples(null, new ArrayList<>()); }

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(	final String path, final List<LinkReplacementTuple> linkReplacementTuples)
	{
		// build LinkReplacementTuples in parents
		// no parents

		return linkReplacementTuples;
	}

	public boolean hasChanged(		final Object object)
	{
		// object must not be null, or getClass throws NullPointerException, and it must be exactly
		// this class, so a subclass also throws. The result is true when any of the six fields
		// differs.
		if (!getClass().equals(object.getClass()))
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);

		// check parents
		// no parents

		// check own fields
		final FXPractitionerRoleDisplay typedObject = (FXPractitionerRoleDisplay) object;
		final boolean changed = !Objects.equals(getName(), typedObject.getName())
				|| !Objects.equals(getNihii(), typedObject.getNihii())
				|| !Objects.equals(getInss(), typedObject.getInss())
				|| !Objects.equals(getOrganizationName(), typedObject.getOrganizationName())
				|| !Objects.equals(getOrganizationNihii(), typedObject.getOrganizationNihii())
				|| !Objects.equals(getOrganizationCbe(), typedObject.getOrganizationCbe());

		return changed;
	}

	/**
	 * The short form names only the class, e.g. "FXPractitionerRoleDisplay []"; toFullString lists
	 * all six fields.
	 */
	@Override
	public String toString()
	{ return getClass().						getSimpleName()       + " []"; }

	public String toFullString()
	{ return getClass().						getSimpleName()       + " [name=" + getName() + ", nihii=" + getNihii() + ", inss=" + getInss() + ", organizationName=" + getOrganizationName() + ", organizationNihii=" + getOrganizationNihii() + ", organizationCbe=" + getOrganizationCbe() + "]"; }

	/**
	 * Maximum number of items the collection form of toFullString prints before marking the rest
	 * with "...".
	 */
	private static final long CUT_OFF = 31;

	public static String toFullString(	final FXPractitionerRoleDisplay entity)
	{ return entity != null ? entity.toFullString() : "null"; }

	public static String toFullString(	final Collection<? extends FXPractitionerRoleDisplay> entities)
	{
		if (entities != null)
		{
			// Null elements print as "null". Example: 40 items give 31 strings and a trailing
			// "...", while exactly 31 give no marker; a null collection yields the text "null".
			final List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			if (entities.size() > CUT_OFF)
				fullStrings.add("...");
			return "[" + String.join(", ", fullStrings) + "]";
		}
		return "null";
	}
}
