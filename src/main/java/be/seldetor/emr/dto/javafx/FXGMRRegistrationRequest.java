/*
 * Carries a token string, a keystore password string, a subscription date and a list of
 * FXGMRRegistrationInfo records, both as JavaFX properties and through getters read for XML and
 * JSON serialization under the name GMRRegistrationRequest. The list is kept as a plain backing
 * list plus an observable wrapper, which setVis replaces together. clone copies the list element
 * by element, while map copies only the three single values. toString leaves out the token and
 * password; toFullString includes every field.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IGMRRegistrationRequest;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "GMRRegistrationRequest")
@XmlType(name = "GMRRegistrationRequest")
@JsonTypeName("GMRRegistrationRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")

public class FXGMRRegistrationRequest implements IGMRRegistrationRequest {
	
	private final static long CUT_OFF = 31L;
	
	public static String toFullString(final FXGMRRegistrationRequest entity) { return (entity != null ? entity.toFullString() : "null"); }
	
	public static String toFullString(final Collection<? extends FXGMRRegistrationRequest> entities) {
		if (entities != null) {
			final List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			if (entities.size() > CUT_OFF) fullStrings.add("...");
			return "[" + String.join(", ", fullStrings) + "]";
		} else {
			return "null";
		}
	}
	
	/**
	 * Starts as the empty string, so the getter returns "" until set; keystorePassword starts the
	 * same way.
	 */
	private final SimpleStringProperty stsToken = new SimpleStringProperty(this, "stsToken", "");
	
	private final SimpleStringProperty keystorePassword = new SimpleStringProperty(this, "keystorePassword", "");
	
	/**
	 * Has no initial value, so getSubscriptionDate returns null until a date is set.
	 */
	private final SimpleObjectProperty<Date> subscriptionDate = new SimpleObjectProperty<>(this, "subscriptionDate");
	
	/**
	 * getVis returns this list directly. Changes made through the property's observable view are
	 * written into it, but direct changes are not reported to listeners.
	 */
	private List<FXGMRRegistrationInfo> visValue = new ArrayList<>();
	private final SimpleListProperty<FXGMRRegistrationInfo> vis = new SimpleListProperty<>(this, "vis", FXCollections.observableList(visValue));
	
	public FXGMRRegistrationRequest() { super(); }
	
	@Override
	@XmlElement
	public String getStsToken() { return this.stsToken.getValue(); }
	
	public void setStsToken(final String stsToken) { this.stsToken.setValue(stsToken); }
	
	public SimpleStringProperty stsTokenProperty() { return this.stsToken; }
	
	@Override
	@XmlElement
	public String getKeystorePassword() { return this.keystorePassword.getValue(); }
	
	public void setKeystorePassword(final String keystorePassword) { this.keystorePassword.setValue(keystorePassword); }
	
	public SimpleStringProperty keystorePasswordProperty() { return this.keystorePassword; }
	
	@Override
	@XmlElement
	public Date getSubscriptionDate() { return this.subscriptionDate.getValue(); }
	
	public void setSubscriptionDate(final Date subscriptionDate) { this.subscriptionDate.setValue(subscriptionDate); }
	
	public SimpleObjectProperty<Date> subscriptionDateProperty() { return this.subscriptionDate; }
	
	@Override
	@XmlElement(name = "vis")
	public List<FXGMRRegistrationInfo> getVis() { return this.visValue; }
	
	/**
	 * Keeps the caller's list by reference and wraps it in a fresh observable view, so getVis and
	 * visProperty stay on one list.
	 */
	public void setVis(final List<FXGMRRegistrationInfo> vis) {
		this.visValue = vis;
		this.vis.setValue(FXCollections.observableList(vis));
	}
	
	public SimpleListProperty<FXGMRRegistrationInfo> visProperty() { return this.vis; }
	
	/**
	 * Copies token, password and date but not vis, so this object keeps its own list. A source of
	 * another class throws ClassCastException, and a null source throws NullPointerException.
	 */
	public void map(final Object from) {
		if (from == this) throw new IllegalArgumentException("Cannot map from same object");
		this.setStsToken(((FXGMRRegistrationRequest) from).getStsToken());
		this.setKeystorePassword(((FXGMRRegistrationRequest) from).getKeystorePassword());
		this.setSubscriptionDate(((FXGMRRegistrationRequest) from).getSubscriptionDate());
	}
	
	@Override
	public FXGMRRegistrationRequest clone() {
		final FXGMRRegistrationRequest clone = new FXGMRRegistrationRequest();
		
		cloneNested(clone);
		
		return clone;
	}
	
	/**
	 * The single values go through the setters, and the clone shares the same Date instance as
	 * this object. vis gets a new list filled with each entry's clone(), so no entry is shared; a
	 * null entry would throw NullPointerException.
	 */
	protected void cloneNested(final Object clone) {
		final FXGMRRegistrationRequest typedClone = (FXGMRRegistrationRequest) clone;
		
		typedClone.setStsToken(this.getStsToken());
		typedClone.setKeystorePassword(this.getKeystorePassword());
		typedClone.setSubscriptionDate(this.getSubscriptionDate());
		
		final List<FXGMRRegistrationInfo> vis = this.getVis();
		final List<FXGMRRegistrationInfo> visClone = new ArrayList<>(vis.size());
		for (FXGMRRegistrationInfo value : vis) {
			final FXGMRRegistrationInfo valueClone = value.clone();
			visClone.add(valueClone);
		}
		typedClone.setVis(visClone);
	}
	
	@Override
	public <T> T accept(Visitor<T> visitor) { return visitor.visitGMRRegistrationRequest(this); }
	
	/**
	 * The visitor is called on this object, and acceptNestedInternal runs only when the result is
	 * non-null. That method is empty, so the vis entries are never visited.
	 */
	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		final T result = visitor.visitGMRRegistrationRequest(this);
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
	 * vis entries use their own toString, which shows no values; one entry prints as
	 * "vis=[FXGMRRegistrationInfo []]".
	 */
	@Override
	public String toString() {
		return this.getClass().getSimpleName()
		+ " [subscriptionDate=" + this.getSubscriptionDate()
		+ ", vis=" + this.getVis()
		+ "]";
	}
	
	/**
	 * vis goes through FXGMRRegistrationInfo.toFullString, which renders at most 31 entries and
	 * then "...".
	 */
	public String toFullString() {
		return this.getClass().getSimpleName()
		+ " [stsToken=" + this.getStsToken()
		+ ", keystorePassword=" + this.getKeystorePassword()
		+ ", subscriptionDate=" + this.getSubscriptionDate()
		+ ", vis=" + FXGMRRegistrationInfo.toFullString(this.getVis())
		+ "]";
	}
	
}
