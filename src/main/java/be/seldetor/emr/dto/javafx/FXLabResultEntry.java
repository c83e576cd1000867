/*
 * JPA entity that links a lab result to one generic result entry and is also exposed to XML and
 * JSON. The owning lab result is kept out of XML and travels instead as labResultID. buildLinkIDs
 * fills that ID either from the in-memory object or from server ids in link-replacement tuples,
 * which buildLinkReplacementTuples records under the same dotted property paths. Cloning,
 * server-generated mapping, visiting and both link passes first run the parent class's version and
 * then recurse into the result entry, which is cascaded from this entry.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.dto.ILabResultEntry;
import be.seldetor.emr.dto.IResultEntry;
import be.seldetor.emr.dto.util.Visitor;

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
import java.util.logging.Logger;

import javafx.beans.property.SimpleObjectProperty;

@Entity
@Table(name = "LabResultEntry")
@XmlRootElement(name = "LabResultEntry")
@XmlType(name = "LabResultEntry")
@JsonTypeName(value = "LabResultEntry")
@NamedQueries({
	@NamedQuery(name = "FXLabResultEntry.findById", query = "select distinct e from FXLabResultEntry e where e.id = :id"),
	@NamedQuery(name = "FXLabResultEntry.findByIds", query = "select distinct e from FXLabResultEntry e where e.id in (:ids)"),
	@NamedQuery(name = "FXLabResultEntry.findByLocalIds", query = "select distinct e from FXLabResultEntry e where e.localId in (:localIds)")
})
public class FXLabResultEntry extends FXSubContactItem implements ILabResultEntry{
	private final static Logger LOG = java.util.logging.Logger.getLogger(FXLabResultEntry.class.getName());
	// Back-reference to the owning lab result; the mapping on its getter marks it as required and
	// lazily loaded.
	private final SimpleObjectProperty<FXLabResult> labResult = new SimpleObjectProperty<>(this, "labResult");
	private final SimpleObjectProperty<FXResultEntry> resultEntry = new SimpleObjectProperty<>(this, "resultEntry");
	// Not persisted, because its getter is @Transient, but serialized, so it carries the parent's
	// id in place of the XML-transient labResult.
	private Long labResultID;
	@ManyToOne(optional=false, fetch = FetchType.LAZY)
	@XmlTransient
	@NoPrint
	public FXLabResult getLabResult() {
		return this.labResult.getValue();
	}
	public void setLabResult(final FXLabResult labResult) {
		this.labResult.setValue(labResult);
	}
	public javafx.beans.property.SimpleObjectProperty<FXLabResult> labResultProperty() {
		return this.labResult;
	}
	@Override
	@ManyToOne(optional=false, cascade = CascadeType.ALL)
	@XmlElement(name = "resultEntry")
	public FXResultEntry getResultEntry() {
		return this.resultEntry.getValue();
	}
	public void setResultEntry(final FXResultEntry resultEntry) {
		this.resultEntry.setValue(resultEntry);
	}
	public javafx.beans.property.SimpleObjectProperty<FXResultEntry> resultEntryProperty() {
		return this.resultEntry;
	}
	@Override
	@Transient
	@XmlElement
	@NoPrint
	public Long getLabResultID() {
		return this.labResultID;
	}
	public void setLabResultID(final Long labResultID) {
		this.labResultID = labResultID;
	}
	// Adds nothing to the parent class's mapping, so the lab result and the result entry are not
	// copied here.
	public void map(final Object from) {
		super.map(from);
	}
	@Override
	public FXLabResultEntry clone() {
		FXLabResultEntry clone = new FXLabResultEntry();
		cloneNested(clone);
		return clone;
	}
	@Override
	protected void cloneNested(final Object clone) {
		super.cloneNested(clone);
		FXLabResultEntry typedClone = (FXLabResultEntry)clone;
		typedClone.setLabResult(getLabResult());
		FXResultEntry resultEntry = getResultEntry();
		if (resultEntry != null) {
			FXResultEntry resultEntryClone = resultEntry.clone();
			typedClone.setResultEntry(resultEntryClone);
		}
	}
	@Override
	public void mapServerGeneratedNested(final Object from) {
		super.mapServerGeneratedNested(from);
		IResultEntry resultEntryFrom = ((ILabResultEntry)from).getResultEntry();
		FXResultEntry resultEntry = getResultEntry();
		// The server copy and this copy must agree on whether a result entry exists; the check
		// runs only when assertions are enabled.
		assert (resultEntryFrom == null) == (resultEntry == null);
		if (resultEntry != null) {
			resultEntry.mapServerGeneratedNested(resultEntryFrom);
		}
	}
	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitLabResultEntry(this);
	}
	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		T result = visitor.visitLabResultEntry(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}
	@Override
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
		super.acceptNestedInternal(visitor);
		IResultEntry resultEntry = getResultEntry();
		if (resultEntry != null) {
			resultEntry.acceptNested(visitor);
		}
	}
	// Takes the id straight from the in-memory lab result and leaves labResultID null when there
	// is none.
	@Override
	public void buildLinkIDs() {
		super.buildLinkIDs();
		FXLabResult labResult = getLabResult();
		setLabResultID(labResult == null ? null : labResult.getId());
		FXResultEntry resultEntry = getResultEntry();
		if (resultEntry != null) resultEntry.buildLinkIDs();
	}
	@Override
	protected void buildLinkIDs(final String path, final java.util.Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		super.buildLinkIDs(path, linkReplacementTuples);
		// With path "entries" the lookup key is "entries.labResult"; at top level it is just
		// "labResult", matching the keys buildLinkReplacementTuples produces.
		String labResultPath = path == null ? "labResult" : path + ".labResult";
		List<LinkReplacementTuple> labResultTuples = linkReplacementTuples.get(labResultPath);
		if ((labResultTuples != null) && !labResultTuples.isEmpty()) {
			// A single-valued link must match exactly one tuple, and an absent or empty list
			// clears the id.
			if (labResultTuples.size() != 1) {
				throw new IllegalArgumentException("Expected single link replacement tuple, but got " + labResultTuples);
			}
			LinkReplacementTuple labResultTuple = labResultTuples.get(0); 
			assert labResultTuple.getPropertyName().equals(labResultPath) : "Expected property name \"" + labResultPath + "\", but was \"" + labResultTuple.getPropertyName() + "\"";
			// A null or zero server id leaves the parent without a usable server identity, so the
			// id is cleared with a warning instead of being set to 0.
			if ((labResultTuple.getServerId() != null) && !labResultTuple.getServerId().equals(0L)) {
				setLabResultID(labResultTuple.getServerId());
			} else {
				LOG.warning("Server ID not set for " + labResultTuple + ". Continuing without.");
				setLabResultID(null);
			}
		} else {
			setLabResultID(null);
		}
		String resultEntryPath = path == null ? "resultEntry" : path + ".resultEntry";
		FXResultEntry resultEntry = getResultEntry();
		if (resultEntry != null) {
			resultEntry.buildLinkIDs(resultEntryPath, linkReplacementTuples);
		}
	}
	@Override
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		super.buildLinkReplacementTuples(path, linkReplacementTuples);
		String labResultPath = path == null ? "labResult" : path + ".labResult";
		FXLabResult labResult = getLabResult();
		if (labResult != null) {
			// Records the parent lab result under its path so the later buildLinkIDs pass can find
			// its server id; the lab result itself is not descended into.
			linkReplacementTuples.add(new LinkReplacementTupleBuilder().propertyName(labResultPath).entity(labResult).build());
		}
		String resultEntryPath = path == null ? "resultEntry" : path + ".resultEntry";
		FXResultEntry resultEntry = getResultEntry();
		if (resultEntry != null) {
			resultEntry.buildLinkReplacementTuples(resultEntryPath, linkReplacementTuples);
		}
		return linkReplacementTuples;
	}
	@Override
	public String toString() {
		// If the parent's text is "X [id=1]", the result is "X [id=1, resultEntry=...]"; the regex
		// replaces only a bracket at the very end.
		return super.toString().replaceAll("]$", ",") + " resultEntry=" + getResultEntry() + "]";
	}
	public String toFullString() {
		return super.toFullString().replaceAll("]$", ",") + " resultEntry=" + FXResultEntry.toFullString(getResultEntry()) + "]";
	}
}
