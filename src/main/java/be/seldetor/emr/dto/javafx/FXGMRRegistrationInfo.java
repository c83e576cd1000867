/*
 * Holds three string values (iban, bic, vi) as JavaFX string properties, with getters read for XML
 * and JSON serialization under the name GMRRegistrationInfo. map and clone both copy the three
 * values through the setters, so listeners on the target's properties fire. toString shows none of
 * the values; only toFullString prints them.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IGMRRegistrationInfo;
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

@XmlRootElement(name = "GMRRegistrationInfo")
@XmlType(name = "GMRRegistrationInfo")
@JsonTypeName("GMRRegistrationInfo")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")

public class FXGMRRegistrationInfo implements IGMRRegistrationInfo {
	
	private final static long CUT_OFF = 31L;
	
	public static String toFullString(final FXGMRRegistrationInfo entity) { return (entity != null ? entity.toFullString() : "null"); }
	
	public static String toFullString(final Collection<? extends FXGMRRegistrationInfo> entities) {
		if (entities != null) {
			final List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			if (entities.size() > CUT_OFF) fullStrings.add("...");
			return "[" + String.join(", ", fullStrings) + "]";
		} else {
			return "null";
		}
	}
	
	/**
	 * Starts as the empty string rather than null, so the getter returns "" until set; bic and vi
	 * start the same way.
	 */
	private final SimpleStringProperty iban = new SimpleStringProperty(this, "iban", "");
	
	private final SimpleStringProperty bic = new SimpleStringProperty(this, "bic", "");
	
	private final SimpleStringProperty vi = new SimpleStringProperty(this, "vi", "");
	
	public FXGMRRegistrationInfo() { super(); }
	
	@Override
	@XmlElement
	public String getIban() { return this.iban.getValue(); }
	
	public void setIban(final String iban) { this.iban.setValue(iban); }
	
	public SimpleStringProperty ibanProperty() { return this.iban; }
	
	@Override
	@XmlElement
	public String getBic() { return this.bic.getValue(); }
	
	public void setBic(final String bic) { this.bic.setValue(bic); }
	
	public SimpleStringProperty bicProperty() { return this.bic; }
	
	@Override
	@XmlElement
	public String getVi() { return this.vi.getValue(); }
	
	public void setVi(final String vi) { this.vi.setValue(vi); }
	
	public SimpleStringProperty viProperty() { return this.vi; }
	
	/**
	 * After rejecting self-mapping, copies all three values. A source of another class throws
	 * ClassCastException, and a null source throws NullPointerException at the first getter call.
	 */
	public void map(final Object from) {
		if (from == this) throw new IllegalArgumentException("Cannot map from same object");
		this.setIban(((FXGMRRegistrationInfo) from).getIban());
		this.setBic(((FXGMRRegistrationInfo) from).getBic());
		this.setVi(((FXGMRRegistrationInfo) from).getVi());
	}
	
	@Override
	public FXGMRRegistrationInfo clone() {
		final FXGMRRegistrationInfo clone = new FXGMRRegistrationInfo();
		
		cloneNested(clone);
		
		return clone;
	}
	
	/**
	 * Strings are immutable, so copying the references yields a clone that is independent of this
	 * object.
	 */
	protected void cloneNested(final Object clone) {
		final FXGMRRegistrationInfo typedClone = (FXGMRRegistrationInfo) clone;
		
		typedClone.setIban(this.getIban());
		typedClone.setBic(this.getBic());
		typedClone.setVi(this.getVi());
	}
	
	@Override
	public <T> T accept(Visitor<T> visitor) { return visitor.visitGMRRegistrationInfo(this); }
	
	/**
	 * A null visitor result stops the walk. Because acceptNestedInternal is empty, nothing past
	 * this object is visited either way.
	 */
	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		final T result = visitor.visitGMRRegistrationInfo(this);
		if (result != null) acceptNestedInternal(visitor);
		return result;
	}
	
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
	}
	
	public void buildLinkIDs() { }
	
	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) { buildLinkIDs(null, linkReplacementTuples); }
	
	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}
	
	public List<LinkReplacementTuple> buildLinkReplacementTuples() { return buildLinkReplacementTuples(null, new ArrayList<>()); }
	
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}
	
	/**
	 * A same-class argument always yields false. Another class throws IllegalArgumentException,
	 * and null throws NullPointerException.
	 */
	public boolean hasChanged(final Object object) {
		if (!this.getClass().equals(object.getClass())) throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		
		boolean changed = false;
		
		return changed;
	}
	
	/**
	 * Prints the runtime class's simple name with empty brackets, e.g. "FXGMRRegistrationInfo []",
	 * whatever the values are.
	 */
	@Override
	public String toString() {
		return this.getClass().getSimpleName()
		+ " []";
	}
	
	public String toFullString() {
		return this.getClass().getSimpleName()
		+ " [iban=" + this.getIban()
		+ ", bic=" + this.getBic()
		+ ", vi=" + this.getVi()
		+ "]";
	}
	
}
