/*
 * Holds a posology template as JavaFX properties that also carry the JPA, JAXB and Jackson
 * mapping, plus a list of coded entry templates it owns through a one-to-many link. Each getter
 * and setter reads or writes its backing property, so UI bindings and persistence see the same
 * value. The copy methods split the work: map and mapTransient copy scalar fields from another
 * instance, cloneNested builds a deep copy including entries, and mapServerGeneratedNested pushes
 * server-generated data into entries matched by position. The visitor, link-ID and change-check
 * methods always run the parent class's step first, then go into the entries in list order.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.management.PosologyTemplateType;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.dto.ICodedPosologyEntryTemplate;
import be.seldetor.emr.dto.IPosologyTemplate;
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
import jakarta.persistence.Transient;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

/**
 * Stored in table PosologyTemplate; the three named queries select distinct templates by one id,
 * by a collection of ids, or by a collection of local ids, and callers bind the parameters id, ids
 * or localIds.
 */
@Entity
@Table(name = "PosologyTemplate")
@XmlRootElement(name = "PosologyTemplate")
@XmlType(name = "PosologyTemplate")
@JsonTypeName("PosologyTemplate")
@NamedQueries({
	// find by ID
	@NamedQuery(name = "FXPosologyTemplate.findById", query = "select distinct e from FXPosologyTemplate e where e.id = :id"),
	// find by IDs
	@NamedQuery(name = "FXPosologyTemplate.findByIds", query = "select distinct e from FXPosologyTemplate e where e.id in (:ids)"),
	// find by local IDs
	@NamedQuery(name = "FXPosologyTemplate.findByLocalIds", query = "select distinct e from FXPosologyTemplate e where e.localId in (:localIds)") })
public class	FXPosologyTemplate	extends FXVersionableEntity
							implements	IPosologyTemplate
{
	// ******************************** Own fields ****************************

	private final		SimpleObjectProperty<PosologyTemplateType>			posologyTemplateType			= new SimpleObjectProperty<>(this, "posologyTemplateType");
	// Text fields start as the empty string, while type, periodicity and period number start as
	// null; hasChanged treats null and "" as different values.
	private final		SimpleStringProperty		frequency			= new SimpleStringProperty(this, "frequency", "");
	private final		SimpleObjectProperty<Periodicity>	periodicity			= new SimpleObjectProperty<>(this, "periodicity");
	private final		SimpleObjectProperty<BigDecimal>	periodNumber		= new SimpleObjectProperty<>(this, "periodNumber");
	private final		SimpleStringProperty		periodUnit			= new SimpleStringProperty(this, "periodUnit", "");
	private final		SimpleStringProperty		content			= new SimpleStringProperty(this, "content", "");

	// entriesValue is the plain list that the entries property wraps, so both refer to the same
	// elements until setEntries replaces them together.
	private List<FXCodedPosologyEntryTemplate>		entriesValue		= new ArrayList<>();
	private final		SimpleListProperty<FXCodedPosologyEntryTemplate>	entries			= new SimpleListProperty<>(this, "entries", FXCollections.observableList(entriesValue));



	// ******************************** Own properties ************************

	@Column(nullable = false)						@XmlElement	@Override
	public be.seldetor.emr.common.enums.management.PosologyTemplateType getPosologyTemplateType()
	{ return posologyTemplateType.getValue(); }
	// The getter maps this to a non-nullable column, so a template needs a type before it is
	// stored.
	public void setPosologyTemplateType(	final be.seldetor.emr.common.enums.management.PosologyTemplateType posologyTemplateType)
	{ this.posologyTemplateType.setValue(posologyTemplateType); }
	public SimpleObjectProperty<be.seldetor.emr.common.enums.management.PosologyTemplateType> posologyTemplateTypeProperty()
	{ return posologyTemplateType; }

	// The 255-character limit is checked only when validation runs with the ViewGroup group;
	// periodUnit has the same rule.
	@Column									@XmlElement	@Size(max = 255, message = "validation.error.fieldlength", groups = {ViewGroup.class}) @Override
	public java.lang.String getFrequency()
	{ return frequency.getValue(); }
	public void setFrequency(				final java.lang.String frequency)
	{ this.frequency.setValue(frequency); }
	public SimpleStringProperty frequencyProperty()
	{ return frequency; }

	// Periodicity is transient, so it is not stored in the table; it travels only in the XML/JSON
	// forms and in in-memory copies made by map, mapTransient and cloneNested.
	@Transient								@XmlElement	@Override
	public Periodicity getPeriodicity()
	{ return periodicity.getValue(); }
	public void setPeriodicity(				final Periodicity periodicity)
	{ this.periodicity.setValue(periodicity); }
	public SimpleObjectProperty<Periodicity> periodicityProperty()
	{ return periodicity; }

	@Column									@XmlElement	@Override
	public java.math.BigDecimal getPeriodNumber()
	{ return periodNumber.getValue(); }
	public void setPeriodNumber(			final java.math.BigDecimal periodNumber)
	{ this.periodNumber.setValue(periodNumber); }
	public SimpleObjectProperty<java.math.BigDecimal> periodNumberProperty()
	{ return periodNumber; }

	@Column									@XmlElement	@Size(max = 255, message = "validation.error.fieldlength", groups = {ViewGroup.class}) @Override
	public java.lang.String getPeriodUnit()
	{ return periodUnit.getValue(); }
	public void setPeriodUnit(				final java.lang.String periodUnit)
	{ this.periodUnit.setValue(periodUnit); }
	public SimpleStringProperty periodUnitProperty()
	{ return periodUnit; }

	// Content maps to a large-object column, so it has no 255-character limit like frequency and
	// periodUnit.
	@Lob	@Column										@XmlElement	@Override
	public java.lang.String getContent()
	{ return content.getValue(); }
	public void setContent(					final java.lang.String content)
	{ this.content.setValue(content); }
	public SimpleStringProperty contentProperty()
	{ return content; }

	// Entries are owned: the entry's posologyTemplate field is the owning side, every persistence
	// operation cascades, and an entry removed from this list is deleted as an orphan. The getter
	// returns the backing list itself, and editing it directly does not fire list-change events on
	// entriesProperty.
	@OneToMany(mappedBy = "posologyTemplate", cascade = CascadeType.ALL, orphanRemoval = true)	@XmlElement(name = "entries") @Override
	public List<FXCodedPosologyEntryTemplate> getEntries()
	{ return entriesValue; }
	// Replaces the backing list and rewraps it, so the property and getEntries point at the same
	// new list; listeners on entriesProperty see a value change, and the passed list is wrapped,
	// not copied.
	public void setEntries(					final List<FXCodedPosologyEntryTemplate> entries)
	{
		this.entriesValue = entries;
		this.entries.setValue(FXCollections.observableList(entries));
	}
	public SimpleListProperty<FXCodedPosologyEntryTemplate> entriesProperty()
	{ return entries; }



	// ******************************** Methods *******************************

	@Override
	public void map(				final Object from)
	{
		// Parent fields are copied first; from must be an FXPosologyTemplate or the casts below
		// throw ClassCastException. Entries are not copied here, so the receiver keeps its own
		// list.
		super.map(from);
		setPosologyTemplateType(((FXPosologyTemplate) from).getPosologyTemplateType());
		setFrequency(((FXPosologyTemplate) from).getFrequency());
		setPeriodicity(((FXPosologyTemplate) from).getPeriodicity());
		setPeriodNumber(((FXPosologyTemplate) from).getPeriodNumber());
		setPeriodUnit(((FXPosologyTemplate) from).getPeriodUnit());
		setContent(((FXPosologyTemplate) from).getContent());
	}

	@Override
	public void mapTransient(	final Object from)
	{
		super.mapTransient(from);
		// Only periodicity is copied, as it is the one transient field of this class.
		setPeriodicity(((FXPosologyTemplate) from).getPeriodicity());
	}

	@Override
	public FXPosologyTemplate clone()
	{
		// A fresh instance is filled by cloneNested, which subclasses can call on their own
		// instances.
		final FXPosologyTemplate clone = new FXPosologyTemplate();
		cloneNested(clone);
		return clone;
	}

	@Override
	protected void cloneNested(				final Object clone)
	{
		// clone parents
		super.cloneNested(clone);

		// clone nested objects and properties
		final FXPosologyTemplate typedClone = (FXPosologyTemplate) clone;
		// clone property: posologyTemplateType
		typedClone.setPosologyTemplateType(getPosologyTemplateType());
		// clone property: frequency
		typedClone.setFrequency(getFrequency());
		// clone property: periodicity
		typedClone.setPeriodicity(getPeriodicity());
		// clone property: periodNumber
		typedClone.setPeriodNumber(getPeriodNumber());
		// clone property: periodUnit
		typedClone.setPeriodUnit(getPeriodUnit());
		// clone property: content
		typedClone.setContent(getContent());
		// clone property: entries
		final List<FXCodedPosologyEntryTemplate> entries = getEntries();
		// Entries are deep-copied, and each copy's back-reference is set to the new template;
		// otherwise the cloned entries would still point at the original's template. Example: a
		// template with 3 entries yields a clone with 3 new entries, all linked to the clone.
		final List<FXCodedPosologyEntryTemplate> entriesClone = new ArrayList<>(entries.size());
		for (final FXCodedPosologyEntryTemplate value : entries)
		{
			final FXCodedPosologyEntryTemplate valueClone = value.clone();
			valueClone.setPosologyTemplate((FXPosologyTemplate) clone);
			entriesClone.add(valueClone);
		}
		typedClone.setEntries(entriesClone);
	}

	@Override
	public void mapServerGeneratedNested(	final Object from)
	{
		// Entries are paired by index, so both lists must be in the same order and have the same
		// size. The assert checks size only when assertions are enabled; otherwise a shorter
		// source list throws IndexOutOfBoundsException and extra source entries are ignored.
		super.mapServerGeneratedNested(from);

		final List<? extends ICodedPosologyEntryTemplate> entriesFrom = ((IPosologyTemplate) from).getEntries();
		final List<FXCodedPosologyEntryTemplate> entries = getEntries();
		assert entriesFrom.size() == entries.size();
		for (int i = 0; i < entries.size(); i++)
			entries.get(i).mapServerGeneratedNested(entriesFrom.get(i));
	}

	@Override
	public <T> T accept(			final Visitor<T> visitor)
	{ return visitor.visitPosologyTemplate(this); }

	@Override
	public <T> T acceptNested(		final Visitor<T> visitor)
	{
		// A null visitor result stops the descent, so neither the parent's nested objects nor the
		// entries are visited; any non-null result goes on into acceptNestedInternal.
		final T result = visitor.visitPosologyTemplate(this);
		if (result != null)
			acceptNestedInternal(visitor);
		return result;
	}

	@Override
	protected <T> void acceptNestedInternal(	final Visitor<T> visitor)
	{
		// accept parents
		super.acceptNestedInternal(visitor);

		// accept nested objects and properties
		final List<? extends ICodedPosologyEntryTemplate> entries = getEntries();
		// Each entry gets acceptNested, so its own visitor result decides whether the walk
		// continues below it.
		for (final ICodedPosologyEntryTemplate value : entries)
			value.acceptNested(visitor);
	}

	@Override
	public void buildLinkIDs()
	{
		// After the parent's step, each entry's own no-argument form runs as well.
		super.buildLinkIDs();
		for (final FXCodedPosologyEntryTemplate value : getEntries())
			value.buildLinkIDs();
	}

	@Override
	protected void buildLinkIDs(	final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
	{
		// build LinkIDs in parents
		super.buildLinkIDs(path, linkReplacementTuples);

		// build LinkIDs in nested objects and properties
		final String entriesPath = path == null ? "entries" : path + ".entries";
		// Entry paths join the parent path with the list index: with a null path the first two
		// entries get "entries#0" and "entries#1", and with path "x" they get "x.entries#0" and
		// "x.entries#1".
		final List<FXCodedPosologyEntryTemplate> entries = getEntries();
		for (int i = 0; i < entries.size(); i++)
			entries.get(i).buildLinkIDs(entriesPath + "#" + i, linkReplacementTuples);
	}

	@Override
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(	final String path, final List<LinkReplacementTuple> linkReplacementTuples)
	{
		// build LinkReplacementTuples in parents
		super.buildLinkReplacementTuples(path, linkReplacementTuples);

		// build LinkReplacementTuples in nested objects and properties
		final String entriesPath = path == null ? "entries" : path + ".entries";
		// Uses the same path scheme as buildLinkIDs; the shared list is filled in place and
		// returned, so the parent's tuples come before the entries' tuples.
		final List<FXCodedPosologyEntryTemplate> entries = getEntries();
		for (int i = 0; i < entries.size(); i++)
			entries.get(i).buildLinkReplacementTuples(entriesPath + "#" + i, linkReplacementTuples);

		return linkReplacementTuples;
	}

	@Override
	public boolean hasChanged(		final Object object)
	{
		// check parents
		if (super.hasChanged(object))
			return true;

		// check own fields
		boolean changed = false;
		// object must be an FXPosologyTemplate, but a difference found by the parent returns
		// before this cast runs.
		final FXPosologyTemplate typedObject = (FXPosologyTemplate) object;
		// check property: posologyTemplateType
		changed |= getPosologyTemplateType() == null ? typedObject.getPosologyTemplateType() != null : !getPosologyTemplateType().equals(typedObject.getPosologyTemplateType());
		// check property: frequency
		changed |= getFrequency() == null ? typedObject.getFrequency() != null : !getFrequency().equals(typedObject.getFrequency());
		// check property: periodNumber
		changed |= getPeriodNumber() == null ? typedObject.getPeriodNumber() != null : !getPeriodNumber().equals(typedObject.getPeriodNumber());
		// check property: periodUnit
		changed |= getPeriodUnit() == null ? typedObject.getPeriodUnit() != null : !getPeriodUnit().equals(typedObject.getPeriodUnit());
		// check property: content
		changed |= getContent() == null ? typedObject.getContent() != null : !getContent().equals(typedObject.getContent());

		// Every comparison runs even after a change is found, and periodicity and entries are not
		// compared. BigDecimal.equals counts scale, so a period number of 1.0 against 1.00 counts
		// as changed.
		return changed;
	}

	// Relies on the parent string ending in "]": the regex swaps that last bracket for a comma and
	// the fields are appended before a new closing bracket, e.g. "X [id=5]" becomes "X [id=5,
	// posologyTemplateType=...]". This short form leaves out frequency, periodUnit and content,
	// which toFullString includes along with every entry in full.
	@Override
	public String toString()
	{ return super.toString().replaceAll("]$", ",") + " posologyTemplateType=" + getPosologyTemplateType() + ", periodicity=" + getPeriodicity() + ", periodNumber=" + getPeriodNumber() + ", entries=" + getEntries() + "]"; }

	@Override
	public String toFullString()
	{ return super.toFullString().replaceAll("]$", ",") + " posologyTemplateType=" + getPosologyTemplateType() + ", frequency=" + getFrequency() + ", periodicity=" + getPeriodicity() + ", periodNumber=" + getPeriodNumber() + ", periodUnit=" + getPeriodUnit() + ", content=" + getContent() + ", entries=" + FXCodedPosologyEntryTemplate.toFullString(getEntries()) + "]"; }
}
