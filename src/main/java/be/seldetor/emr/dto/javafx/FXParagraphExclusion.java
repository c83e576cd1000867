/*
 * Represents one exclusion entry, an identifier string and a list of medication strings, both held
 * as JavaFX properties and bound to the ParagraphExclusion name for XML and JSON. The medications
 * list is held as a plain field for the getter and as an observable property wrapping that same
 * list. setMedications replaces both together. FXParagraphDataResponse clones each exclusion
 * through clone and prints lists of them through the static toFullString helpers here.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IParagraphExclusion;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "ParagraphExclusion")
@XmlType(name = "ParagraphExclusion")
@JsonTypeName("ParagraphExclusion")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXParagraphExclusion implements IParagraphExclusion
{
	/**
	 * With 35 exclusions, the collection toFullString prints the first 31 followed by "...". At 31
	 * or fewer, nothing is appended.
	 */
	private final static long CUT_OFF = 31;

	public static  String toFullString (FXParagraphExclusion entity)
	{
		// A null entity renders as "null" instead of throwing, so the collection overload also
		// handles null elements.
		return (entity != null? entity.toFullString() : "null");
	}

	public static  String toFullString (Collection<? extends FXParagraphExclusion> entities)
	{
		if (entities != null)
		{
			// limit follows map in a lazy stream, so elements past the 31st are never formatted.
			List<String> fullStrings = entities.stream().map(e -> FXParagraphExclusion.toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			if( entities.size() > CUT_OFF) fullStrings.add("...");
			return "[" + String.join(", ", fullStrings) + "]";
		}
		else
		{
			return "null";
		}
	}

	// properties
	private final SimpleStringProperty identifierNum = new SimpleStringProperty(this, "identifierNum", "");

	// associations
	private List<String> medicationsValue = new ArrayList<String>();
	/**
	 * Wraps medicationsValue itself, so additions made through getMedications appear in the
	 * property's contents, though the property's listeners are not told of them.
	 */
	private final SimpleListProperty<String> medications = new SimpleListProperty<String>(this, "medications", FXCollections.observableList(medicationsValue));

	// getter and setter for properties
	@Override
	@XmlElement
	public String getIdentifierNum() { return this.identifierNum.getValue(); }
	public void setIdentifierNum(String identifierNum) { this.identifierNum.setValue(identifierNum); }
	public SimpleStringProperty identifierNumProperty() { return this.identifierNum; }

	// getter and setter for associations
	@Override
	@XmlElement
	public List<String> getMedications() { return this.medicationsValue; }
	/**
	 * Both fields are swapped together so the getter and the property share one list. The given
	 * list is wrapped, not copied.
	 */
	public void setMedications(List<String> medications) { this.medicationsValue = medications; this.medications.setValue(FXCollections.observableList(medications)); }
	public SimpleListProperty<String> medicationsProperty() { return this.medications; }

	/** shallow copy */
	public void map(Object from)
	{
		// Without this guard, mapping onto itself would clear medications before addAll reads
		// them, leaving the list empty. An argument of another type fails the casts with
		// ClassCastException.
		if (from == this) throw new IllegalArgumentException("Cannot map from same object");
		this.setIdentifierNum(((FXParagraphExclusion)from).getIdentifierNum());
		// The existing list object is refilled instead of replaced, so the property stays wrapped
		// around it.
		this.getMedications().clear();
		this.getMedications().addAll(((FXParagraphExclusion)from).getMedications());
	}
	/**
	 * deep copy, { @see IParagraphExclusion#clone() }
	 */
	@Override
	public FXParagraphExclusion clone()
	{
		FXParagraphExclusion clone = new FXParagraphExclusion();
		this.cloneNested(clone);
		return clone;
	}
	protected void cloneNested(Object clone)
	{
		// The clone keeps its own list holding the same strings. Because strings cannot change,
		// the two instances are independent afterwards.
		FXParagraphExclusion typedClone = (FXParagraphExclusion)clone;
		typedClone.setIdentifierNum(this.getIdentifierNum());
		typedClone.getMedications().clear();
		typedClone.getMedications().addAll(this.getMedications());
	}

	// visitor entry point
	@Override
	public <T> T accept(Visitor<T> visitor)
	{
		return visitor.visitParagraphExclusion(this);
	}

	// visitor traversal
	@Override
	public <T> T acceptNested(Visitor<T> visitor)
	{
		// A null visitor result stops traversal, so acceptNestedInternal runs only when the visit
		// returned something.
		T result = visitor.visitParagraphExclusion(this);
		if(result != null)
		{
			acceptNestedInternal(visitor);
		}
		return result;
	}

	protected <T> void acceptNestedInternal(Visitor<T> visitor)
	{
	}

	public void buildLinkIDs()
	{
	}

	public void buildLinkIDs(Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
	{
		// The public overload starts from a null path, which stands for this object as the root.
		this.buildLinkIDs(null, linkReplacementTuples);
	}
	protected void buildLinkIDs(String path, Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
	{
	}

	public List<LinkReplacementTuple> buildLinkReplacementTuples()
	{
		// The path overload returns this fresh list unchanged, so the result is always a new empty
		// list.
		return this.buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(String path, List<LinkReplacementTuple> linkReplacementTuples)
	{
		return linkReplacementTuples;
	}

	public boolean hasChanged(Object object)
	{
		// A null argument throws NullPointerException at getClass. Any differing runtime class,
		// subclasses included, throws IllegalArgumentException.
		if (!this.getClass().equals(object.getClass())) throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		boolean changed  = false;
		return changed;
	}

	@Override
	public String toString()
	{
		// Prints no field values. toFullString, which the static helpers use, shows the identifier
		// and the medications.
		return this.getClass().getSimpleName() + " []";
	}

	public String toFullString()
	{
		return this.getClass().getSimpleName() +  " [identifierNum=" + getIdentifierNum() + ", medications=" + getMedications() + "]";
	}
}
