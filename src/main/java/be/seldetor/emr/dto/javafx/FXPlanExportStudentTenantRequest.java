/*
 * Carries an enable flag and a date for a plan-export request as JavaFX properties that views can
 * bind to, while the JAXB and Jackson annotations serialize it under the name
 * PlanExportStudentTenantRequest, with Jackson writing that name in an "@type" field. Values move
 * between instances through map and clone, and both go only through the getters and setters. The
 * visitor, link-building and change-check methods are hooks: at this level they do no nested work,
 * and subclasses override the protected variants.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IPlanExportStudentTenantRequest;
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

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

@XmlRootElement(name = "PlanExportStudentTenantRequest")
@XmlType(name = "PlanExportStudentTenantRequest")
@JsonTypeName("PlanExportStudentTenantRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXPlanExportStudentTenantRequest implements IPlanExportStudentTenantRequest {

	
	// used for logging lists: limit number of entries
	private static final long CUT_OFF = 31;

	/**
	 * Full information outputting à la toString (fully expanded) for a single Entity.
	 * The purpose is to aid in debugging.
	 *
	 * @param entity
	 */
	public static String toFullString(final FXPlanExportStudentTenantRequest entity) {
		// A null entity prints as "null" rather than throwing.
		return entity != null ? entity
				.toFullString() : "null";
	}

	/**
	 * Full information outputting à la toString (fully expanded) for a collection.
	 * The purpose is to aid in debugging.
	 * List size limited to CUT_OFF
	 *
	 * @param entities
	 */
	public static String toFullString(
			final Collection<? extends FXPlanExportStudentTenantRequest> entities) {
		if (entities != null) {
			// The stream is lazy, so limit stops the mapping after the first 31 elements.
			List<String> fullStrings = 
					entities.stream().map(e -> toFullString(e)).limit(CUT_OFF)
					.collect(Collectors.toList());
			// This compares the full collection size, so exactly 31 entities print with no
			// ellipsis, while 32 add "...".
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return "["+String.join(", ", fullStrings)+"]";		
		} else {
			return "null";		
		} 
	}
	
	/**
	 * The flag starts false and the date starts null.
	 */
	private final SimpleBooleanProperty enable = new SimpleBooleanProperty(this, "enable");
	private final SimpleObjectProperty<Date> afterLastModificationDate = new SimpleObjectProperty<>(this, "afterLastModificationDate");

	@Override
	@XmlElement
	public boolean getEnable() {
		return this.enable.get();
	}

	public void setEnable(final boolean enable) {
		this.enable.set(enable);
	}
	
	public SimpleBooleanProperty enableProperty() {
		return this.enable;
	}

	@Override
	@XmlElement
	public Date getAfterLastModificationDate() {
		return this.afterLastModificationDate.getValue();
	}

	public void setAfterLastModificationDate(final Date afterLastModificationDate) {
		this.afterLastModificationDate.setValue(afterLastModificationDate);
	}
	
	public SimpleObjectProperty<Date> afterLastModificationDateProperty() {
		return this.afterLastModificationDate;
	}

	/**
	 * Copies both values from another instance of this type. The cast throws ClassCastException
	 * for other types, and a null argument fails on the first getter call.
	 */
	public void map(final Object from) {
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}

		this.setEnable(((FXPlanExportStudentTenantRequest) from).getEnable());
		this.setAfterLastModificationDate(((FXPlanExportStudentTenantRequest) from).getAfterLastModificationDate());
	}

	@Override
	public FXPlanExportStudentTenantRequest clone() {
		// Builds an empty instance and lets cloneNested fill it, so subclasses can add their own
		// fields there. The same Date object ends up in both instances.
		FXPlanExportStudentTenantRequest clone =  new FXPlanExportStudentTenantRequest();
		this.cloneNested(clone);
		return clone;
	}
	
	protected void cloneNested(final Object clone) {
		FXPlanExportStudentTenantRequest typedClone = (FXPlanExportStudentTenantRequest) clone;
		typedClone.setEnable(this.getEnable());
		typedClone.setAfterLastModificationDate(this.getAfterLastModificationDate());
	}
	
	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitPlanExportStudentTenantRequest(this);
	}

	@Override
	public <T> T acceptNested(final Visitor<T> visitor) {
		// Descends into nested content only when the visitor returns non-null. The hook is empty
		// here.
		T result = visitor.visitPlanExportStudentTenantRequest(this);
		if (result != null) {
			this.acceptNestedInternal(visitor);
		} 
		return result;
	}

	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
		//dummy for overriding		
	}
	
	public void buildLinkIDs() {
	}

	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		// A null path marks the root of the walk.
		this.buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		// dummy for overriding
	}

	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		// Starts a fresh list, which the base hook returns unchanged, so the result is empty at
		// this level.
		return this.buildLinkReplacementTuples(null, new ArrayList<>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		// dummy for overriding
		return linkReplacementTuples;
	}

	
	public boolean hasChanged(final Object o) {
		// A null argument throws NullPointerException here. Unlike map, this check demands the
		// exact same runtime class.
		if (!this.getClass().equals(o.getClass())) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + o);
		}
		
		// No attributes are compared, so this always returns false unless a subclass overrides it.
		boolean changed = false;
		
		return changed;
	}

	@Override
	public String toString() {
		// This uses the runtime class name, so a new instance prints as
		// "FXPlanExportStudentTenantRequest [enable=false, afterLastModificationDate=null]".
		// toFullString below gives identical text.
		return this.getClass().getSimpleName() + " [" 
				+ "enable" + "=" + this.getEnable() 
				+ ", afterLastModificationDate" + "=" + this.getAfterLastModificationDate() 
				+ "]";
	}

	public String toFullString() {
		return this.getClass().getSimpleName() + " [" 
				+ "enable" + "=" + this.getEnable() 
				+ ", afterLastModificationDate" + "=" + this.getAfterLastModificationDate() 
				+ "]";
	}


}
