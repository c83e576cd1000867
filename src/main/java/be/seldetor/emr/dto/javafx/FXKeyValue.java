/*
 * Holds one string key and one string value as JavaFX properties and serializes them as KeyValue
 * in XML and JSON. map and clone copy both strings between instances, and the visitor methods
 * dispatch to visitKeyValue. The static toFullString helpers give debug text, capped at 31 entries
 * for collections. toString leaves out the key and value, which appear only in toFullString.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IKeyValue;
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

import javafx.beans.property.SimpleStringProperty;

/**
 * Simple helper class holding a key-value pair.
 */
@XmlRootElement(
		name = "KeyValue"
)
@XmlType(
		name = "KeyValue"
)
@JsonTypeName("KeyValue")
@JsonTypeInfo(
		use = JsonTypeInfo.Id.NAME,
		include = JsonTypeInfo.As.PROPERTY,
		property = "@type"
)
public class FXKeyValue implements IKeyValue {

	private static final long CUT_OFF = 31L;
	
	public static String toFullString(final FXKeyValue entity) {
			return entity != null ? entity.toFullString() : "null";
	}
	
	/**
	 * Example: 35 pairs give the first 31 strings followed by "...", and a null collection gives
	 * "null".
	 */
	public static String toFullString(final Collection<? extends FXKeyValue> entities) {
		if (entities != null) {
			final List<String> fullStrings = entities.stream().map(e -> FXKeyValue.toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		} else {
			return "null";
		}
	}
	
	/**
	 * Both start as empty strings rather than null.
	 */
	private final SimpleStringProperty key = new SimpleStringProperty(this, "key", "");
	private final SimpleStringProperty value = new SimpleStringProperty(this, "value", "");
	
	
	@Override
	@XmlElement
	
	public String getKey(){
		return key.getValue();
	}
	
	public void setKey(final String key) {
		this.key.setValue(key);
	}
	
	public SimpleStringProperty keyProperty() {
		return key;
	}
	
	@Override
	@XmlElement
	
	public String getValue(){
		return value.getValue();
	}
	
	public void setValue(final String value) {
		this.value.setValue(value);
	}
	
	public SimpleStringProperty valueProperty() {
		return value;
	}
	
	/**
	 * Throws IllegalArgumentException when given this same instance, and ClassCastException for
	 * anything that is not an FXKeyValue. Otherwise it overwrites this key and value with the
	 * source's.
	 */
	public void map(final Object from) {
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
		this.setKey( ((FXKeyValue) from).getKey() );
		this.setValue( ((FXKeyValue) from).getValue() );
	}
	
	@Override
	public FXKeyValue clone(){
		FXKeyValue clone = new FXKeyValue();
		cloneNested(clone);
		return clone;
	}
	
	/**
	 * Strings are immutable, so copying the references is enough to make the clone independent of
	 * this instance.
	 */
	protected void cloneNested(final Object clone) {
		final FXKeyValue typedClone = (FXKeyValue) clone;
		typedClone.setKey( getKey() );
		typedClone.setValue( getValue() );
	}
	
	@Override
	public <T> T accept(final Visitor<T> visitor) {
		return visitor.visitKeyValue(this);
	}
	
	/**
	 * visitKeyValue runs first, and the empty nested hook runs only when it returns non-null.
	 */
	@Override
	public <T> T acceptNested(final Visitor<T> visitor) {
		final T result = visitor.visitKeyValue(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}
	
	protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
	}
	
	public void buildLinkIDs() {
	}
	
	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		buildLinkIDs(null, linkReplacementTuples);
	}
	
	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}
	
	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		// The overload adds nothing, so this returns the new empty list unchanged.
		return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
	}
	
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}
	
	
	/**
	 * A null argument throws NullPointerException from getClass, and an argument of a different
	 * class throws IllegalArgumentException.
	 */
	public boolean hasChanged(final Object object) {
		if (!getClass().equals(object.getClass())) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}
		boolean changed = false;
		
		return changed;
	}
	
	@Override
	public String toString() {
		return getClass().getSimpleName() + " []";
	}
	
	public String toFullString() {
		return getClass().getSimpleName() + " [key=" + getKey() + ", value=" + getValue() + "]";
	}
}
