/*
 * Holds a code string and a list of Paragraph lookups as JavaFX properties, bound to the
 * ParagraphCNKResponse name for XML and for JSON, where JSON carries that name in an "@type"
 * property. The list is held twice: a plain list returned by the getter, and an observable
 * property that wraps that same list. The setter replaces both together. map and clone both empty
 * the target's own list and refill it, so the copies share the Paragraph objects. Visitors enter
 * through accept or acceptNested.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.dto.IParagraphCNKResponse;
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

@XmlRootElement(name = "ParagraphCNKResponse")
@XmlType(name = "ParagraphCNKResponse")
@JsonTypeName("ParagraphCNKResponse")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXParagraphCNKResponse implements IParagraphCNKResponse
{
	/**
	 * Caps how many elements the collection toFullString renders: 40 entities give 31 entries
	 * followed by "...", while exactly 31 gives no ellipsis.
	 */
	private final static long CUT_OFF = 31;

	public static  String toFullString (FXParagraphCNKResponse entity)
	{
		// A null entity renders as the text "null" instead of throwing, so the collection overload
		// also copes with null elements.
		return (entity != null? entity.toFullString() : "null");
	}

	public static  String toFullString (Collection<? extends FXParagraphCNKResponse> entities)
	{
		if (entities != null)
		{
			// limit comes after map in a lazy stream, so only the first 31 elements are ever
			// formatted, however large the collection is.
			List<String> fullStrings = entities.stream().map(e -> FXParagraphCNKResponse.toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			if( entities.size() > CUT_OFF) fullStrings.add("...");
			return "[" + String.join(", ", fullStrings) + "]";
		}
		else
		{
			return "null";
		}
	}

	// properties
	private final SimpleStringProperty code = new SimpleStringProperty(this, "code", "");

	// associations
	private List<Paragraph> paragraphsValue = new ArrayList<Paragraph>();
	/**
	 * The property wraps paragraphsValue itself, not a copy, so items added through getParagraphs
	 * appear in the property's contents. Listeners on the property hear only of changes made
	 * through the property.
	 */
	private final SimpleListProperty<Paragraph> paragraphs = new SimpleListProperty<Paragraph>(this, "paragraphs", FXCollections.observableList(paragraphsValue));

	// getter and setter for properties
	@Override
	@XmlElement
	public String getCode() { return this.code.getValue(); }
	public void setCode(String code) { this.code.setValue(code); }
	public SimpleStringProperty codeProperty() { return this.code; }

	// getter and setter for associations
	@Override
	@XmlElement
	public List<Paragraph> getParagraphs() { return this.paragraphsValue; }
	/**
	 * Both fields are replaced so the getter and the property keep pointing at one list. The
	 * caller's list is wrapped, not copied, so the caller's later edits show up here.
	 */
	public void setParagraphs(List<Paragraph> paragraphs) { this.paragraphsValue = paragraphs; this.paragraphs.setValue(FXCollections.observableList(paragraphs)); }
	public SimpleListProperty<Paragraph> paragraphsProperty() { return this.paragraphs; }

	/** shallow copy */
	public void map(Object from)
	{
		// Without this guard, mapping onto itself would clear the list before addAll reads it,
		// leaving it empty. An argument of any other type fails the casts below with
		// ClassCastException.
		if (from == this) throw new IllegalArgumentException("Cannot map from same object");
		this.setCode(((FXParagraphCNKResponse)from).getCode());
		// The existing list is emptied and refilled rather than replaced, so the property stays
		// wrapped around the same list.
		this.getParagraphs().clear();
		this.getParagraphs().addAll(((FXParagraphCNKResponse)from).getParagraphs());
	}
	/**
	 * copy, paragraphs are shared, { @see IParagraphCNKResponse#clone() }
	 */
	@Override
	public FXParagraphCNKResponse clone()
	{
		// The fresh instance starts with an empty code and an empty list, and cloneNested
		// overwrites both.
		FXParagraphCNKResponse clone = new FXParagraphCNKResponse();
		this.cloneNested(clone);
		return clone;
	}
	/**
	 * Takes Object and casts it, so an argument of another type throws ClassCastException. The
	 * clone's list ends up holding the same Paragraph references as this one.
	 */
	protected void cloneNested(Object clone)
	{
		FXParagraphCNKResponse typedClone = (FXParagraphCNKResponse)clone;
		typedClone.setCode(this.getCode());
		typedClone.getParagraphs().clear();
		typedClone.getParagraphs().addAll(this.getParagraphs());
	}

	// visitor entry point
	@Override
	public <T> T accept(Visitor<T> visitor)
	{
		return visitor.visitParagraphCNKResponse(this);
	}

	// visitor traversal
	@Override
	public <T> T acceptNested(Visitor<T> visitor)
	{
		// A null result from the visitor stops traversal, so acceptNestedInternal runs only when
		// the visit returned something.
		T result = visitor.visitParagraphCNKResponse(this);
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
		// The path overload returns this fresh list unchanged, so callers get an empty list that
		// they can modify.
		return this.buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(String path, List<LinkReplacementTuple> linkReplacementTuples)
	{
		return linkReplacementTuples;
	}

	public boolean hasChanged(Object object)
	{
		// A null argument throws NullPointerException at getClass. An argument whose runtime class
		// differs, even a subclass, is rejected.
		if (!this.getClass().equals(object.getClass())) throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		boolean changed  = false;
		return changed;
	}

	/**
	 * Leaves out the code, which only toFullString includes.
	 */
	@Override
	public String toString()
	{
		return this.getClass().getSimpleName() + " [paragraphs=" + getParagraphs() + "]";
	}

	public String toFullString()
	{
		return this.getClass().getSimpleName() +  " [code=" + getCode() + ", paragraphs=" + getParagraphs() + "]";
	}
}
