/*
 * Stores a persisted, XML- and JSON-serialisable record that links one child patient to one
 * pregnancy under a required sequence number, holding each value in a JavaFX property so UI code
 * can bind to it. The child and pregnancy links are lazy many-to-one associations left out of XML;
 * their server ids travel instead in the transient childID and pregnancyID fields.
 * buildLinkReplacementTuples emits one tuple per set link under a dotted path, and
 * buildLinkIDs(path, map) later reads those tuples back to fill the ids, while buildLinkIDs()
 * takes them straight from the linked entities. Follow-up entries live only in memory and are not
 * mapped to a column.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.dto.IPregnancyChildInfo;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

@Entity
@XmlRootElement(name = "PregnancyChildInfo")
@XmlType(name = "PregnancyChildInfo")
@Table(name = "PregnancyChildInfo")
@NamedQueries({@NamedQuery(name = "FXPregnancyChildInfo.findById", query = "select distinct e from FXPregnancyChildInfo e where e.id = :id"),
@NamedQuery(name = "FXPregnancyChildInfo.findByIds", query = "select distinct e from FXPregnancyChildInfo e where e.id in (:ids)"),
@NamedQuery(name = "FXPregnancyChildInfo.findByLocalIds", query = "select distinct e from FXPregnancyChildInfo e where e.localId in (:localIds)")})
@JsonTypeName("PregnancyChildInfo")
public class FXPregnancyChildInfo extends FXPatientRecordItem implements IPregnancyChildInfo {

	private final static Logger LOG = Logger.getLogger(FXPregnancyChildInfo.class.getName());

	// Optional link (the mapping allows null); null yields a null childID and no link tuple.
	private final SimpleObjectProperty<FXPatient> child = new SimpleObjectProperty<FXPatient>(this, "child");

	// Required by the mapping (optional = false), so a record must have a pregnancy before it is
	// persisted.
	private final SimpleObjectProperty<FXPregnancy> pregnancy = new SimpleObjectProperty<FXPregnancy>(this, "pregnancy");

	// Backs a non-nullable column, so it must be set before the record is persisted.
	private final SimpleObjectProperty<Integer> childSequenceNumber = new SimpleObjectProperty<Integer>(this, "childSequenceNumber");

	@Override
	@Column(nullable = false)
	@XmlElement
	public Integer getChildSequenceNumber() {
		return childSequenceNumber.getValue();
	}

	public void setChildSequenceNumber(Integer p) {
		childSequenceNumber.setValue(p);
	}

	public SimpleObjectProperty<Integer> childSequenceNumberProperty() {
		return childSequenceNumber;
	}

	@ManyToOne(optional = true, fetch=FetchType.LAZY)
	@XmlTransient
	@NoPrint
	public FXPatient getChild() {
		return child.getValue();
	}

	public void setChild(final FXPatient p) {
		child.setValue(p);
	}

	public SimpleObjectProperty<FXPatient> childProperty() {
		return child;
	}

	@ManyToOne(optional = false, fetch=FetchType.LAZY)
	@XmlTransient
	@NoPrint
	public FXPregnancy getPregnancy() {
		return pregnancy.getValue();
	}

	public void setPregnancy(final FXPregnancy p) {
		pregnancy.setValue(p);
	}

	public SimpleObjectProperty<FXPregnancy> pregnancyProperty() {
		return pregnancy;
	}

	@Transient
	@XmlTransient
	@NoPrint
	public List<FXPregnancyFollowUpEntry> getFollowUpEntries() {
		return followUpEntriesValue;
	}

	// Replaces both the plain list and the observable wrapper, so getFollowUpEntries and
	// followUpEntriesProperty keep viewing the same backing list; FXCollections.observableList
	// rejects a null argument.
	public void setFollowUpEntries(List<FXPregnancyFollowUpEntry> p) {
		followUpEntriesValue = p;
		followUpEntries.setValue(FXCollections.observableList(p));
	}

	public SimpleListProperty<FXPregnancyFollowUpEntry> followUpEntriesProperty() {
		return followUpEntries;
	}

	// Declared before followUpEntries because field initialisers run in textual order, and the
	// property below must wrap this list, not null.
	private List<FXPregnancyFollowUpEntry> followUpEntriesValue = new ArrayList<FXPregnancyFollowUpEntry>();

	// Wraps the same list as followUpEntriesValue, so changes through either reference show in
	// both.
	private final SimpleListProperty<FXPregnancyFollowUpEntry> followUpEntries = new SimpleListProperty<FXPregnancyFollowUpEntry>(this, "followUpEntries", FXCollections.observableList(followUpEntriesValue));

	@Override
	@Transient
	@XmlElement
	@NoPrint
	public Long getChildID() {
		return childID;
	}

	public void setChildID(Long p) {
		childID = p;
	}

	// Server id of the child; filled only by buildLinkIDs and null until then.
	private Long childID;

	@Override
	@Transient
	@XmlElement
	@NoPrint
	public Long getPregnancyID() {
		return pregnancyID;
	}

	public void setPregnancyID(Long p) {
		pregnancyID = p;
	}

	private Long pregnancyID;

	@Override
	public void map(Object from) {
		super.map(from);
		// Copies only the sequence number on top of the superclass fields; child, pregnancy and
		// follow-up entries stay as they were. A source of another type fails the cast.
		setChildSequenceNumber(((FXPregnancyChildInfo) from).getChildSequenceNumber());
	}

	@Override
	public FXPregnancyChildInfo clone() {
		FXPregnancyChildInfo clone = new FXPregnancyChildInfo();
		cloneNested(clone);
		return clone;
	}

	@Override
	protected void cloneNested(final Object clone) {
		super.cloneNested(clone);
		FXPregnancyChildInfo typedClone = (FXPregnancyChildInfo) clone;
		typedClone.setChildSequenceNumber(getChildSequenceNumber());
		// Links are copied by reference, so the clone shares the same patient and pregnancy
		// objects.
		typedClone.setChild(getChild());
		typedClone.setPregnancy(getPregnancy());
		List<FXPregnancyFollowUpEntry> followUpEntries = this.getFollowUpEntries();
		// A new list holding the same entry objects, so entries are shared with the original
		// rather than cloned.
		List<FXPregnancyFollowUpEntry> followUpEntriesClone = new ArrayList<FXPregnancyFollowUpEntry>(followUpEntries.size());
		for (FXPregnancyFollowUpEntry value : followUpEntries) {
			followUpEntriesClone.add(value);
		}
		typedClone.setFollowUpEntries(followUpEntriesClone);
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitPregnancyChildInfo(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		T result = visitor.visitPregnancyChildInfo(this);
		// A null visitor result stops the descent; acceptNestedInternal only delegates to the
		// superclass, so child and pregnancy are not visited.
		if (result != null) {
			// accept properties with reference type
			acceptNestedInternal(visitor);
		}
		return result;
	}

	@Override
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
		super.acceptNestedInternal(visitor);
	}

	@Override
	public void buildLinkIDs() {
		super.buildLinkIDs();

		FXPatient child = this.getChild();
		// Ids come straight from the linked entities; an unset link gives a null id.
		setChildID(child == null ? null : child.getId());

		FXPregnancy pregnancy = this.getPregnancy();
		setPregnancyID(pregnancy == null ? null : pregnancy.getId());
	}

	@Override
	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		super.buildLinkIDs(path, linkReplacementTuples);

		// Must build the same path as buildLinkReplacementTuples so the lookup matches: null path
		// gives "child", path "a.b" gives "a.b.child".
		String childPath = path == null ? "child" : path + ".child";
		List<LinkReplacementTuple> childTuples = linkReplacementTuples.get(childPath);
		if (childTuples == null || childTuples.isEmpty()) {
			// Not set
			setChildID(null);
		} else {
			// A link is single-valued, so more than one tuple for the path is rejected.
			if (childTuples.size() != 1) {
				throw new IllegalArgumentException("Expected single link replacement tuple, but got " + childTuples);
			}
			LinkReplacementTuple childTuple = childTuples.get(0);
			assert childTuple.getPropertyName().equals(childPath) : "Expected property name \"" + childPath + "\", but was \"" + childTuple.getPropertyName() + "\"";
			// A missing or zero server id is treated as unknown: a warning is logged and the id
			// cleared instead of failing.
			if (childTuple.getServerId() == null || childTuple.getServerId().equals(0L)) {
				LOG.warning("Server ID not set for " + childTuple + ". Continuing without.");
				setChildID(null);
			} else {
				setChildID(childTuple.getServerId());
			}
		}

		// Same lookup and rules as for the child link, under the ".pregnancy" suffix.
		String pregnancyPath = path == null ? "pregnancy" : path + ".pregnancy";
		List<LinkReplacementTuple> pregnancyTuples = linkReplacementTuples.get(pregnancyPath);
		if (pregnancyTuples == null || pregnancyTuples.isEmpty()) {
			// Not set
			setPregnancyID(null);
		} else {
			if (pregnancyTuples.size() != 1) {
				throw new IllegalArgumentException("Expected single link replacement tuple, but got " + pregnancyTuples);
			}
			LinkReplacementTuple pregnancyTuple = pregnancyTuples.get(0);
			assert pregnancyTuple.getPropertyName().equals(pregnancyPath) : "Expected property name \"" + pregnancyPath + "\", but was \"" + pregnancyTuple.getPropertyName() + "\"";
			if (pregnancyTuple.getServerId() == null || pregnancyTuple.getServerId().equals(0L)) {
				LOG.warning("Server ID not set for " + pregnancyTuple + ". Continuing without.");
				setPregnancyID(null);
			} else {
				setPregnancyID(pregnancyTuple.getServerId());
			}
		}

	}

	@Override
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
			final List<LinkReplacementTuple> linkReplacementTuples) {
		super.buildLinkReplacementTuples(path, linkReplacementTuples);

		String childPath = path == null ? "child" : path + ".child";
		FXPatient child = this.getChild();
		// Only set links produce tuples, so an unset link is later read back by buildLinkIDs(path,
		// map) as a null id.
		if (child != null) {
			linkReplacementTuples.add(new LinkReplacementTupleBuilder().propertyName(childPath).entity(child).build());
		}

		String pregnancyPath = path == null ? "pregnancy" : path + ".pregnancy";
		FXPregnancy pregnancy = this.getPregnancy();
		if (pregnancy != null) {
			linkReplacementTuples.add(new LinkReplacementTupleBuilder().propertyName(pregnancyPath).entity(pregnancy).build());
		}

		return linkReplacementTuples;
	}

	@Override
	public boolean hasChanged(final Object object) {
		if (super.hasChanged(object)) {
			return true;
		}

		boolean changed = false;

		// Only the sequence number is compared here, so changes to child, pregnancy or follow-up
		// entries are not reported by this class; null against null counts as unchanged, null
		// against 3 as changed.
		FXPregnancyChildInfo typedObject = (FXPregnancyChildInfo) object;
		changed |= getChildSequenceNumber() == null ? typedObject.getChildSequenceNumber() != null : !getChildSequenceNumber().equals(typedObject.getChildSequenceNumber());

		return changed;
	}

	@Override
	public String toString() {
		// Swaps the superclass text's closing bracket for a comma and appends this field, e.g. "X
		// [id=5]" becomes "X [id=5, childSequenceNumber=2]"; text not ending in "]" is appended to
		// unchanged.
		return super.toString().replaceAll("]$", ",") + " childSequenceNumber=" + getChildSequenceNumber() + "]";
	}

	@Override
	public String toFullString() {
		return super.toFullString().replaceAll("]$", ",") + " childSequenceNumber=" + getChildSequenceNumber() + "]";
	}

}
