/*
 * Persists a parameter set as a template subtype that owns an ordered, observable list of links to
 * code sets. Each link holds the back-reference that JPA uses for this one-to-many relation, so
 * cloning re-points every copied link to the new set. Server-generated mapping, visiting and both
 * link-building passes walk the links in list order after the superclass has handled its own
 * fields. The path-based passes tag each link with its index, so the list order must not change
 * between building tuples and reading them back.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IParameterCodeSetLink;
import be.seldetor.emr.dto.IParameterSet;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;

@Entity
@Table(name = "ParameterSet")
@XmlRootElement(name = "ParameterSet")
@XmlType(name = "ParameterSet")
@JsonTypeName("ParameterSet")
@NamedQueries(
	{
		@NamedQuery(name = "FXParameterSet.findById", query = "select distinct e from FXParameterSet e where e.id = :id"),
		@NamedQuery(name = "FXParameterSet.findByIds", query = "select distinct e from FXParameterSet e where e.id in (:ids)"),
		@NamedQuery(name = "FXParameterSet.findByLocalIds", query = "select distinct e from FXParameterSet e where e.localId in (:localIds)")
	}
)
public class FXParameterSet extends FXTemplate implements IParameterSet {

	// Backing list for the links property. The getter returns it directly, so edits made through
	// the getter change the property's contents without notifying its listeners.
	private List<FXParameterCodeSetLink> parameterCodeSetLinksValue;
	private final SimpleListProperty<FXParameterCodeSetLink> parameterCodeSetLinks;

	public FXParameterSet() {
		super();
		this.parameterCodeSetLinksValue = new ArrayList<>();
		// Wraps the same ArrayList, so the getter and the property share one list from
		// construction on.
		this.parameterCodeSetLinks = new SimpleListProperty<>(this, "parameterCodeSetLinks", FXCollections.observableList(parameterCodeSetLinksValue));
	}

	// The link side owns the relation through its parameterSet field. Merge, detach, persist and
	// refresh cascade to the links; remove does not.
	@Override
	@OneToMany(mappedBy = "parameterSet", cascade = { CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST, CascadeType.REFRESH })
	@XmlElement(name = "parameterCodeSetLinks")
	public List<FXParameterCodeSetLink> getParameterCodeSetLinks() {
		return parameterCodeSetLinksValue;
	}

	// Swaps both the plain list and the observable wrapper, so they keep sharing the given list.
	public void setParameterCodeSetLinks(final List<FXParameterCodeSetLink> parameterCodeSetLinks) {
		this.parameterCodeSetLinksValue = parameterCodeSetLinks;
		this.parameterCodeSetLinks.setValue(FXCollections.observableList(parameterCodeSetLinks));
	}

	public SimpleListProperty<FXParameterCodeSetLink> parameterCodeSetLinksProperty() {
		return parameterCodeSetLinks;
	}


	@Override
	public void map(final Object from) {
		super.map(from);
	}

	@Override
	public FXParameterSet clone() {
		FXParameterSet clone = new FXParameterSet();
		cloneNested(clone);
		return clone;
	}

	@Override
	protected void cloneNested(final Object clone) {
		super.cloneNested(clone);
		FXParameterSet typedClone = (FXParameterSet) clone;
		{
			List<FXParameterCodeSetLink> parameterCodeSetLinks = getParameterCodeSetLinks();
			// Builds a new list of cloned links, so the clone shares neither the list nor any link
			// object with the source.
			List<FXParameterCodeSetLink> parameterCodeSetLinksClone = new ArrayList<>(parameterCodeSetLinks.size());
			for (FXParameterCodeSetLink value : parameterCodeSetLinks) {
				FXParameterCodeSetLink valueClone = value.clone();
				// Points each copied link at the new set instead of the source, so the clone holds
				// no links whose owner is the original.
				valueClone.setParameterSet((FXParameterSet) clone);
				parameterCodeSetLinksClone.add(valueClone);
			}
			typedClone.setParameterCodeSetLinks(parameterCodeSetLinksClone);
		}
	}

	@Override
	public void mapServerGeneratedNested(final Object from) {
		super.mapServerGeneratedNested(from);
		// The argument must implement IParameterSet. Links are paired by position, so both lists
		// must have the same length and order; the assertion checks the length only when
		// assertions are enabled.
		List<? extends IParameterCodeSetLink> parameterCodeSetLinksFrom = ((IParameterSet) from).getParameterCodeSetLinks();
		List<FXParameterCodeSetLink> parameterCodeSetLinks = getParameterCodeSetLinks();
		assert parameterCodeSetLinksFrom.size() == parameterCodeSetLinks.size();
		for (int i = 0; i < parameterCodeSetLinks.size(); i++) {
			parameterCodeSetLinks.get(i).mapServerGeneratedNested(parameterCodeSetLinksFrom.get(i));
		}
	}


	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitParameterSet(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		T result = visitor.visitParameterSet(this);
		// Nested links are visited only when the visitor returns non-null for this set.
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	@Override
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
		super.acceptNestedInternal(visitor);
		List<? extends IParameterCodeSetLink> parameterCodeSetLinks = getParameterCodeSetLinks();
		for (IParameterCodeSetLink value : parameterCodeSetLinks) {
			value.acceptNested(visitor);
		}
	}


	@Override
	public void buildLinkIDs() {
		super.buildLinkIDs();
		// Each link fills its own ids; this pass uses no path.
		for (FXParameterCodeSetLink value : getParameterCodeSetLinks()) {
			value.buildLinkIDs();
		}
	}

	@Override
	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		super.buildLinkIDs(path, linkReplacementTuples);
		// Each link gets an indexed path: at the root the third link is "parameterCodeSetLinks#2",
		// and a non-null path p gives "p.parameterCodeSetLinks#2".
		String parameterCodeSetLinksPath = path == null ? "parameterCodeSetLinks" : path + ".parameterCodeSetLinks";
		List<FXParameterCodeSetLink> parameterCodeSetLinks = getParameterCodeSetLinks();
		for (int i = 0; i < parameterCodeSetLinks.size(); i++) {
			parameterCodeSetLinks.get(i).buildLinkIDs(parameterCodeSetLinksPath + "#" + i, linkReplacementTuples);
		}
	}

	@Override
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
																	final List<LinkReplacementTuple> linkReplacementTuples) {
		super.buildLinkReplacementTuples(path, linkReplacementTuples);
		String parameterCodeSetLinksPath = path == null ? "parameterCodeSetLinks" : path + ".parameterCodeSetLinks";
		List<FXParameterCodeSetLink> parameterCodeSetLinks = getParameterCodeSetLinks();
		for (int i = 0; i < parameterCodeSetLinks.size(); i++) {
			// Uses the same indexed paths as buildLinkIDs, so each tuple recorded here is found
			// again under the same key when the ids are rebuilt.
			parameterCodeSetLinks.get(i).buildLinkReplacementTuples(parameterCodeSetLinksPath + "#" + i, linkReplacementTuples);
		}
		return linkReplacementTuples;
	}

	@Override
	public String toString() {
		// Replaces the final "]" of the superclass text with "," and appends the links; for
		// example, "X [id=1]" becomes "X [id=1, parameterCodeSetLinks=[...]]".
		return super.toString().replaceAll("]$", ",")
			+ " parameterCodeSetLinks=" + getParameterCodeSetLinks()
			+ "]";
	}

	@Override
	public String toFullString() {
		// Same splice as toString, but the links are rendered with their collection full-string
		// helper.
		return super.toFullString().replaceAll("]$", ",")
			+ " parameterCodeSetLinks=" + FXParameterCodeSetLink.toFullString(getParameterCodeSetLinks())
			+ "]";
	}

}
