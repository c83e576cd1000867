/*
 * Persists one entry of a parameter group as both a JPA entity and a JavaFX-observable object,
 * linking it to its owning group and to a single result entry. The group link is loaded lazily and
 * left out of XML; parameterGroupID carries the group's id in serialized form instead. The two
 * buildLinkIDs overloads fill that id, either from the loaded group or from server IDs collected
 * during sync. buildLinkReplacementTuples records the group under a dotted property path, and the
 * path-based buildLinkIDs reads that same path back, so both must build paths the same way.
 * Cloning, server-generated mapping, visiting and link building all call the superclass first and
 * then recurse into the result entry.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.common.validation.constraints.PastDate;
import be.seldetor.emr.dto.IParameterGroupEntry;
import be.seldetor.emr.dto.IResultEntry;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javafx.beans.property.SimpleObjectProperty;

/**
 * The future-date check on actionDate runs only when validation is invoked with the ViewGroup
 * group.
 */
@PastDate(field = "actionDate", message = "validation.error.futuredate.valid", groups = { ViewGroup.class })
@Entity
@Table(name = "ParameterGroupEntry")
@XmlRootElement(name = "ParameterGroupEntry")
@XmlType(name = "ParameterGroupEntry")
@JsonTypeName("ParameterGroupEntry")
@NamedQueries(
	{
		// The three named queries find entities by one server id, by a list of server ids, or by a
		// list of localId values.
		@NamedQuery(name = "FXParameterGroupEntry.findById", query = "select distinct e from FXParameterGroupEntry e where e.id = :id"),
		@NamedQuery(name = "FXParameterGroupEntry.findByIds", query = "select distinct e from FXParameterGroupEntry e where e.id in (:ids)"),
		@NamedQuery(name = "FXParameterGroupEntry.findByLocalIds", query = "select distinct e from FXParameterGroupEntry e where e.localId in (:localIds)")
	}
)
public class FXParameterGroupEntry extends FXSubContactItem implements IParameterGroupEntry {

	private static final Logger LOG = Logger.getLogger(FXParameterGroupEntry.class.getName());


	private final SimpleObjectProperty<FXParameterGroup> parameterGroup;

	private final SimpleObjectProperty<FXResultEntry> entry;

	// Plain field, not persisted, that carries the group's id in serialized form, because the
	// group reference itself is excluded from XML.
	private Long parameterGroupID;

	public FXParameterGroupEntry() {
		super();
		this.parameterGroup = new SimpleObjectProperty<>(this, "parameterGroup");
		this.entry = new SimpleObjectProperty<>(this, "entry");
	}

	// Link to the owning group: required for persistence, loaded lazily, and left out of both XML
	// and printed output.
	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	@XmlTransient
	@NoPrint
	public FXParameterGroup getParameterGroup() {
		return parameterGroup.getValue();
	}

	public void setParameterGroup(final FXParameterGroup parameterGroup) {
		this.parameterGroup.setValue(parameterGroup);
	}

	public SimpleObjectProperty<FXParameterGroup> parameterGroupProperty() {
		return parameterGroup;
	}

	// Required link to the result entry. All persistence operations on this entry cascade to it,
	// and unlike the group it is serialized.
	@Override
	@ManyToOne(optional = false, cascade = CascadeType.ALL)
	@XmlElement(name = "entry")
	public FXResultEntry getEntry() {
		return entry.getValue();
	}

	public void setEntry(final FXResultEntry entry) {
		this.entry.setValue(entry);
	}

	public SimpleObjectProperty<FXResultEntry> entryProperty() {
		return entry;
	}


	@Override
	@Transient
	@XmlElement
	@NoPrint
	public Long getParameterGroupID() {
		return parameterGroupID;
	}

	public void setParameterGroupID(final Long parameterGroupID) {
		this.parameterGroupID = parameterGroupID;
	}


	@Override
	public void map(final Object from) {
		super.map(from);
	}

	@Override
	public FXParameterGroupEntry clone() {
		FXParameterGroupEntry clone = new FXParameterGroupEntry();
		cloneNested(clone);
		return clone;
	}

	@Override
	protected void cloneNested(final Object clone) {
		super.cloneNested(clone);
		FXParameterGroupEntry typedClone = (FXParameterGroupEntry) clone;
		// The group reference is copied as is, so the original and the clone point at the same
		// group object; the result entry below is deep-cloned.
		typedClone.setParameterGroup(getParameterGroup());
		{
			FXResultEntry entry = getEntry();
			if (entry != null) {
				FXResultEntry entryClone = entry.clone();
				typedClone.setEntry(entryClone);
			}
		}
	}

	@Override
	public void mapServerGeneratedNested(final Object from) {
		super.mapServerGeneratedNested(from);
		// The argument must implement IParameterGroupEntry. Server-generated values from its
		// result entry are copied into this entry's result entry, so both sides must agree on
		// whether a result entry exists, as the assertion checks.
		IResultEntry entryFrom = ((IParameterGroupEntry) from).getEntry();
		FXResultEntry entry = getEntry();
		assert (entryFrom == null) == (entry == null);
		if (entry != null) {
			entry.mapServerGeneratedNested(entryFrom);
		}
	}


	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitParameterGroupEntry(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		T result = visitor.visitParameterGroupEntry(this);
		// Descends into the result entry only when the visitor returns non-null for this object.
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	@Override
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
		super.acceptNestedInternal(visitor);
		IResultEntry entry = getEntry();
		if (entry != null) {
			entry.acceptNested(visitor);
		}
	}


	@Override
	public void buildLinkIDs() {
		super.buildLinkIDs();
		FXParameterGroup parameterGroup = getParameterGroup();
		// Takes the id straight from the loaded group, giving null when no group is set or when
		// the group has no id yet.
		setParameterGroupID(parameterGroup == null ? null : parameterGroup.getId());
		FXResultEntry entry = getEntry();
		if (entry != null) {
			entry.buildLinkIDs();
		}
	}

	@Override
	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		super.buildLinkIDs(path, linkReplacementTuples);
		// Property path of the group link; for example, a path of "parameterGroupEntries#2" gives
		// "parameterGroupEntries#2.parameterGroup". It must match the name recorded by
		// buildLinkReplacementTuples.
		String parameterGroupPath = path == null ? "parameterGroup" : path + ".parameterGroup";
		List<LinkReplacementTuple> parameterGroupTuples = linkReplacementTuples.get(parameterGroupPath);
		// When no tuple is recorded under this path, the id is set to null.
		if (parameterGroupTuples == null || parameterGroupTuples.isEmpty()) {
			setParameterGroupID(null);
		} else if (parameterGroupTuples.size() == 1) {
			LinkReplacementTuple parameterGroupTuple = parameterGroupTuples.get(0);
			assert parameterGroupTuple.getPropertyName().equals(parameterGroupPath) : "Expected property name \"" + parameterGroupPath + "\", but was \"" + parameterGroupTuple.getPropertyName() + "\"";
			// A tuple whose server ID is null or 0 is treated as not yet known: a warning is
			// logged and the id stays null.
			if (parameterGroupTuple.getServerId() == null || parameterGroupTuple.getServerId().equals(0L)) {
				LOG.warning("Server ID not set for " + parameterGroupTuple + ". Continuing without.");
				setParameterGroupID(null);
			} else {
				setParameterGroupID(parameterGroupTuple.getServerId());
			}
		} else {
			// More than one tuple for this single-valued link is rejected with
			// IllegalArgumentException.
			throw new IllegalArgumentException("Expected single link replacement tuple, but got " +parameterGroupTuples);
		}

		String entryPath = path == null ? "entry" : path + ".entry";
		FXResultEntry entry = getEntry();
		if (entry != null) {
			// The result entry receives its own prefixed path ("entry" at the root), so its nested
			// links resolve under that prefix.
			entry.buildLinkIDs(entryPath, linkReplacementTuples);
		}
	}

	@Override
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
																	final List<LinkReplacementTuple> linkReplacementTuples) {
		super.buildLinkReplacementTuples(path, linkReplacementTuples);
		String parameterGroupPath = path == null ? "parameterGroup" : path + ".parameterGroup";
		{
			FXParameterGroup parameterGroup = getParameterGroup();
			// A null group adds no tuple, which the path-based buildLinkIDs later reads back as a
			// null id.
			if (parameterGroup != null) {
				linkReplacementTuples.add(new LinkReplacementTupleBuilder()
					.propertyName(parameterGroupPath)
					.entity(parameterGroup)
					.build());
			}
		}
		String entryPath = path == null ? "entry" : path + ".entry";
		FXResultEntry entry = getEntry();
		if (entry != null) {
			entry.buildLinkReplacementTuples(entryPath, linkReplacementTuples);
		}
		return linkReplacementTuples;
	}

	@Override
	public String toString() {
		// Splices onto the superclass text by replacing its final "]" with ","; for example, "X
		// [id=1]" becomes "X [id=1, entry=...]". This needs the superclass output to end in "]".
		return super.toString().replaceAll("]$", ",")
			+ " entry=" + getEntry()
			+ "]";
	}

	@Override
	public String toFullString() {
		// Same splice as toString, but the result entry is rendered with its null-aware
		// full-string helper.
		return super.toFullString().replaceAll("]$", ",")
			+ " entry=" + FXResultEntry.toFullString(getEntry())
			+ "]";
	}

}
