/*
 * JavaFX-observable model of a care-approach planning record that is also a JPA entity, a JAXB
 * root element and a Jackson-named type. Each value lives in a JavaFX property, and persistence
 * and XML binding read and write it through the annotated getters, so getters and setters must
 * stay in step with the property fields. map copies values from another instance into this one,
 * clone builds a fresh instance and fills it through cloneNested, and hasChanged compares values;
 * each of these calls the superclass first. The author link is handled apart from the rest: it is
 * lazily loaded, kept out of XML and printing, and copied only by cloning.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.RecurrenceUnitType;
import be.seldetor.emr.common.enums.medical.TitleCodeType;
import be.seldetor.emr.dto.ICareApproachPlanning;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@Entity
@Table(name = "CareApproachPlanning")
@XmlRootElement(name = "CareApproachPlanning")
@XmlType(name = "CareApproachPlanning")
@JsonTypeName(value = "CareApproachPlanning")
@NamedQueries({
	// All three lookups use select distinct, so each entity appears once in the result; findByIds
	// and findByLocalIds expect a collection bound to :ids or :localIds.
	@NamedQuery(name="FXCareApproachPlanning.findById", query="select distinct e from FXCareApproachPlanning e where e.id = :id"),
	@NamedQuery(name="FXCareApproachPlanning.findByIds", query="select distinct e from FXCareApproachPlanning e where e.id in (:ids)"),
	@NamedQuery(name="FXCareApproachPlanning.findByLocalIds", query="select distinct e from FXCareApproachPlanning e where e.localId in (:localIds)")
})
public class FXCareApproachPlanning extends FXVersionableEntity implements ICareApproachPlanning {
	// Each property is created with this bean and its own name, so listeners can tell the owner
	// and field apart; string properties start as an empty string, object properties start as
	// null, and forAllUsers starts as false.
	private final SimpleObjectProperty<FXUser> author = new SimpleObjectProperty<FXUser>(this, "author");
	private final SimpleBooleanProperty forAllUsers = new SimpleBooleanProperty(this, "forAllUsers");
	private final SimpleStringProperty careApproach = new SimpleStringProperty(this, "careApproach", "");
	private final SimpleStringProperty condition = new SimpleStringProperty(this, "condition", "");
	private final SimpleStringProperty typeCode = new SimpleStringProperty(this, "typeCode", "");
	private final SimpleStringProperty typeValue = new SimpleStringProperty(this, "typeValue", "");
	private final SimpleStringProperty title = new SimpleStringProperty(this, "title", "");
	private final SimpleStringProperty titleCode = new SimpleStringProperty(this, "titleCode", "");
	private final SimpleObjectProperty<TitleCodeType> titleCodeType = new SimpleObjectProperty<TitleCodeType>(this, "titleCodeType");
	private final SimpleStringProperty description = new SimpleStringProperty(this, "description", "");
	// Recurrence and enrollment-offset amounts are boxed Integer, so an unset amount stays null
	// rather than reading as zero.
	private final SimpleObjectProperty<Integer> recurrenceValue = new SimpleObjectProperty<Integer>(this, "recurrenceValue");
	private final SimpleObjectProperty<RecurrenceUnitType> recurrenceUnit = new SimpleObjectProperty<RecurrenceUnitType>(this, "recurrenceUnit");
	private final SimpleObjectProperty<Language> language = new SimpleObjectProperty<Language>(this, "language");
	private final SimpleObjectProperty<Integer> enrollmentDateDiffValue = new SimpleObjectProperty<Integer>(this, "enrollmentDateDiffValue");
	private final SimpleObjectProperty<RecurrenceUnitType> enrollmentDateDiffUnit = new SimpleObjectProperty<RecurrenceUnitType>(this, "enrollmentDateDiffUnit");
	

	// Primitive boolean, so the value is never null and always satisfies the non-null column; an
	// unset flag reads as false.
	@Override
	@Column(nullable = false)
	@XmlElement  
	public boolean getForAllUsers() {
		return forAllUsers.get();
	}
	
	public void setForAllUsers(final boolean forAllUsers) {
		this.forAllUsers.set(forAllUsers);
	}
	
	public SimpleBooleanProperty forAllUsersProperty() {
		return forAllUsers;
	}
	
	// The validation rules apply only when the ViewGroup group is validated: the value must be
	// present, non-empty and at most 255 characters. The non-null column holds regardless of the
	// group.
	@Override
	@NotNull(groups = ViewGroup.class, message = "validation.error.notnull")  
	@NotEmpty(groups = ViewGroup.class, message = "validation.error.notempty")  
	@Column(nullable = false)
	@XmlElement  
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")  
	public String getCareApproach() {
		return careApproach.getValue();
	}
	
	public void setCareApproach(final String careApproach) {
		this.careApproach.setValue(careApproach);
	}
	
	public SimpleStringProperty careApproachProperty() {
		return careApproach;
	}
	
	// The other short text fields share the same 255-character limit under ViewGroup but carry no
	// presence rule and map to nullable columns.
	@Override
	@Column
	@XmlElement  
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")  
	public String getCondition() {
		return condition.getValue();
	}
	
	public void setCondition(final String condition) {
		this.condition.setValue(condition);
	}
	
	public SimpleStringProperty conditionProperty() {
		return condition;
	}
	
	@Override
	@Column
	@XmlElement  
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")  
	public String getTypeCode() {
		return typeCode.getValue();
	}
	
	public void setTypeCode(final String typeCode) {
		this.typeCode.setValue(typeCode);
	}
	
	public SimpleStringProperty typeCodeProperty() {
		return typeCode;
	}
	
	@Override
	@Column
	@XmlElement  
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")  
	public String getTypeValue() {
		return typeValue.getValue();
	}
	
	public void setTypeValue(final String typeValue) {
		this.typeValue.setValue(typeValue);
	}
	
	public SimpleStringProperty typeValueProperty() {
		return typeValue;
	}
	
	@Override
	@Column
	@XmlElement  
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")  
	public String getTitle() {
		return title.getValue();
	}
	
	public void setTitle(final String title) {
		this.title.setValue(title);
	}
	
	public SimpleStringProperty titleProperty() {
		return title;
	}
	
	@Override
	@Column
	@XmlElement  
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")  
	public String getTitleCode() {
		return titleCode.getValue();
	}
	
	public void setTitleCode(final String titleCode) {
		this.titleCode.setValue(titleCode);
	}
	
	public SimpleStringProperty titleCodeProperty() {
		return titleCode;
	}
	
	@Override
	@Column
	@XmlElement
	public TitleCodeType getTitleCodeType() {
		return titleCodeType.getValue();
	}
	
	public void setTitleCodeType(final TitleCodeType titleCodeType) {
		this.titleCodeType.setValue(titleCodeType);
	}
	
	public SimpleObjectProperty<TitleCodeType> titleCodeTypeProperty() {
		return titleCodeType;
	}
	
	// Stored as a large object and carries no size constraint, unlike the other text fields.
	@Override
	@Lob
	@Column
	@XmlElement  
	public String getDescription() {
		return description.getValue();
	}
	
	public void setDescription(final String description) {
		this.description.setValue(description);
	}
	
	public SimpleStringProperty descriptionProperty() {
		return description;
	}
	
	@Override
	@Column
	@XmlElement  
	public Integer getRecurrenceValue() {
		return recurrenceValue.getValue();
	}
	
	public void setRecurrenceValue(final Integer recurrenceValue) {
		this.recurrenceValue.setValue(recurrenceValue);
	}
	
	public SimpleObjectProperty<Integer> recurrenceValueProperty() {
		return recurrenceValue;
	}
	
	@Override
	@Column
	@XmlElement  
	public RecurrenceUnitType getRecurrenceUnit() {
		return recurrenceUnit.getValue();
	}
	
	public void setRecurrenceUnit(final RecurrenceUnitType recurrenceUnit) {
		this.recurrenceUnit.setValue(recurrenceUnit);
	}
	
	public SimpleObjectProperty<RecurrenceUnitType> recurrenceUnitProperty() {
		return recurrenceUnit;
	}
	
	// The only field besides careApproach and forAllUsers that is required both by a ViewGroup
	// check and by a non-null column.
	@Override
	@NotNull(groups = ViewGroup.class, message = "validation.error.notnull")  
	@Column(nullable = false)
	@XmlElement  
	public Language getLanguage() {
		return language.getValue();
	}
	
	public void setLanguage(final Language language) {
		this.language.setValue(language);
	}
	
	public SimpleObjectProperty<Language> languageProperty() {
		return language;
	}
	
	@Override
	@Column
	@XmlElement  
	public Integer getEnrollmentDateDiffValue() {
		return enrollmentDateDiffValue.getValue();
	}
	
	public void setEnrollmentDateDiffValue(final Integer enrollmentDateDiffValue) {
		this.enrollmentDateDiffValue.setValue(enrollmentDateDiffValue);
	}
	
	public SimpleObjectProperty<Integer> enrollmentDateDiffValueProperty() {
		return enrollmentDateDiffValue;
	}
	
	@Override
	@Column
	@XmlElement  
	public RecurrenceUnitType getEnrollmentDateDiffUnit() {
		return enrollmentDateDiffUnit.getValue();
	}
	
	public void setEnrollmentDateDiffUnit(final RecurrenceUnitType enrollmentDateDiffUnit) {
		this.enrollmentDateDiffUnit.setValue(enrollmentDateDiffUnit);
	}
	
	public SimpleObjectProperty<RecurrenceUnitType> enrollmentDateDiffUnitProperty() {
		return enrollmentDateDiffUnit;
	}
	
	// Optional many-to-one link that is fetched lazily; it is left out of XML and marked NoPrint,
	// skipped by map, hasChanged and both string methods, and copied only in cloneNested.
	@ManyToOne(optional = true, fetch = FetchType.LAZY)  
	@XmlTransient  
	@NoPrint 
	public FXUser getAuthor() {
		return author.getValue();
	}
	
	public void setAuthor(final FXUser author) {
		this.author.setValue(author);
	}
	
	public SimpleObjectProperty<FXUser> authorProperty() {
		return author;
	}
	
	@Override
	public void map(final Object from) {
		super.map(from);
		setForAllUsers(((FXCareApproachPlanning) from).getForAllUsers());
		setCareApproach(((FXCareApproachPlanning) from).getCareApproach());
		setCondition(((FXCareApproachPlanning) from).getCondition());
		setTypeCode(((FXCareApproachPlanning) from).getTypeCode());
		setTypeValue(((FXCareApproachPlanning) from).getTypeValue());
		setTitle(((FXCareApproachPlanning) from).getTitle());
		setTitleCode(((FXCareApproachPlanning) from).getTitleCode());
		setTitleCodeType(((FXCareApproachPlanning) from).getTitleCodeType());
		setDescription(((FXCareApproachPlanning) from).getDescription());
		setRecurrenceValue(((FXCareApproachPlanning) from).getRecurrenceValue());
		setRecurrenceUnit(((FXCareApproachPlanning) from).getRecurrenceUnit());
		setLanguage(((FXCareApproachPlanning) from).getLanguage());
		setEnrollmentDateDiffValue(((FXCareApproachPlanning) from).getEnrollmentDateDiffValue());
		setEnrollmentDateDiffUnit(((FXCareApproachPlanning) from).getEnrollmentDateDiffUnit());
	}
	
	@Override
	public FXCareApproachPlanning clone() {
		// A fresh instance is built with the default constructor and then filled by cloneNested
		// rather than by Object.clone.
		final FXCareApproachPlanning clone = new FXCareApproachPlanning();
		cloneNested(clone);
		return clone;
	}
	
	@Override
	protected void cloneNested(final Object clone) {
		// Superclass state is copied first, then every field including author; the clone receives
		// the same FXUser reference, not a copy of the user.
		super.cloneNested(clone);
		final FXCareApproachPlanning typedClone = (FXCareApproachPlanning) clone;
		typedClone.setForAllUsers(getForAllUsers());
		typedClone.setCareApproach(getCareApproach());
		typedClone.setCondition(getCondition());
		typedClone.setTypeCode(getTypeCode());
		typedClone.setTypeValue(getTypeValue());
		typedClone.setTitle(getTitle());
		typedClone.setTitleCode(getTitleCode());
		typedClone.setTitleCodeType(getTitleCodeType());
		typedClone.setDescription(getDescription());
		typedClone.setRecurrenceValue(getRecurrenceValue());
		typedClone.setRecurrenceUnit(getRecurrenceUnit());
		typedClone.setLanguage(getLanguage());
		typedClone.setEnrollmentDateDiffValue(getEnrollmentDateDiffValue());
		typedClone.setEnrollmentDateDiffUnit(getEnrollmentDateDiffUnit());
		typedClone.setAuthor(getAuthor());
	}

	/**
	* Accept the visitor. 
	* 
	* @param visitor implement this interface to visit the entity.
	* @return visitor.visitCareApproachPlanning(this);
	*/
	@Override
	public <T> T accept(@SuppressWarnings("unused") Visitor<T> visitor) {
		return visitor.visitCareApproachPlanning(this);
	}

	/**
	 * Accept the visitor. The visitor is called with the encapsulating entity as argument according to the visitor pattern, followed by all nested items.  
	 * 
	 * @param visitor implement this interface to visit the entity.
	 * @return visitor.visitCareApproachPlanning(this);	 
	 */
	@Override
	public <T> T acceptNested(@SuppressWarnings("unused") Visitor<T> visitor) {
		// A null result from the visitor stops the descent, so nested items are visited only when
		// the visitor returns a value.
		T result = visitor.visitCareApproachPlanning(this);
		if(result != null){
			acceptNestedInternal(visitor);
		}
		return result;
	}

	@Override
	protected <T> void acceptNestedInternal(@SuppressWarnings("unused") Visitor<T> visitor) {
		// This type has no nested items of its own, so only what the superclass visits is reached.
		super.acceptNestedInternal(visitor);
	}

	@Override
	public boolean hasChanged(final Object object) {
		// A difference reported by the superclass ends the check early, without comparing this
		// class's fields.
		if (super.hasChanged(object)) {
			return true;
		}

		boolean changed = false;
		// The argument is cast, so comparing against another class throws ClassCastException.
		final FXCareApproachPlanning typedObject = (FXCareApproachPlanning) object;
		// Author is not compared, so a record whose only difference is its author reports no
		// change.
		changed |= getForAllUsers() != typedObject.getForAllUsers();
		// Each comparison is null-safe: two nulls count as equal, but null against an empty string
		// counts as a change; with title null here and "" in the other object, the null branch
		// tests "" != null and sets changed to true.
		changed |= (getCareApproach() == null ? typedObject.getCareApproach() != null : !getCareApproach().equals(typedObject.getCareApproach()));
		changed |= (getCondition() == null ? typedObject.getCondition() != null : !getCondition().equals(typedObject.getCondition()));
		changed |= (getTypeCode() == null ? typedObject.getTypeCode() != null : !getTypeCode().equals(typedObject.getTypeCode()));
		changed |= (getTypeValue() == null ? typedObject.getTypeValue() != null : !getTypeValue().equals(typedObject.getTypeValue()));
		changed |= (getTitle() == null ? typedObject.getTitle() != null : !getTitle().equals(typedObject.getTitle()));
		changed |= (getTitleCode() == null ? typedObject.getTitleCode() != null : !getTitleCode().equals(typedObject.getTitleCode()));
		changed |= (getTitleCodeType() == null ? typedObject.getTitleCodeType() != null : !getTitleCodeType().equals(typedObject.getTitleCodeType()));
		changed |= (getDescription() == null ? typedObject.getDescription() != null : !getDescription().equals(typedObject.getDescription()));
		changed |= (getRecurrenceValue() == null ? typedObject.getRecurrenceValue() != null : !getRecurrenceValue().equals(typedObject.getRecurrenceValue()));
		changed |= (getRecurrenceUnit() == null ? typedObject.getRecurrenceUnit() != null : !getRecurrenceUnit().equals(typedObject.getRecurrenceUnit()));
		changed |= (getLanguage() == null ? typedObject.getLanguage() != null : !getLanguage().equals(typedObject.getLanguage()));
		changed |= (getEnrollmentDateDiffValue() == null ? typedObject.getEnrollmentDateDiffValue() != null : !getEnrollmentDateDiffValue().equals(typedObject.getEnrollmentDateDiffValue()));
		changed |= (getEnrollmentDateDiffUnit() == null ? typedObject.getEnrollmentDateDiffUnit() != null : !getEnrollmentDateDiffUnit().equals(typedObject.getEnrollmentDateDiffUnit()));

		return changed;
	}

	@Override
	public String toString() {
		// When the superclass text ends in ']', the regex swaps that last bracket for a comma so
		// this class's values continue inside the same brackets, e.g. "X [id=5]" becomes "X [id=5,
		// forAllUsers=false, ...]". If it does not end in ']', nothing is replaced. Free-text
		// fields are left out here and appear only in toFullString.
		return super.toString().replaceAll("]$", ",") +  //drop closing ']'
		" forAllUsers=" + getForAllUsers()+
		", titleCodeType=" + getTitleCodeType()+
		", recurrenceValue=" + getRecurrenceValue()+
		", recurrenceUnit=" + getRecurrenceUnit()+
		", language=" + getLanguage()+
		", enrollmentDateDiffValue=" + getEnrollmentDateDiffValue()+
		", enrollmentDateDiffUnit=" + getEnrollmentDateDiffUnit()+
		"]"; //append closing ']'
	}

	@Override
	public String toFullString() {
		// Same bracket splicing as toString, but every field except author is included, long text
		// such as description too.
		return super.toFullString().replaceAll("]$", ",") +  //drop closing ']'
		" forAllUsers=" + getForAllUsers()+
		", careApproach=" + getCareApproach()+
		", condition=" + getCondition()+
		", typeCode=" + getTypeCode()+
		", typeValue=" + getTypeValue()+
		", title=" + getTitle()+
		", titleCode=" + getTitleCode()+
		", titleCodeType=" + getTitleCodeType()+
		", description=" + getDescription()+
		", recurrenceValue=" + getRecurrenceValue()+
		", recurrenceUnit=" + getRecurrenceUnit()+
		", language=" + getLanguage()+
		", enrollmentDateDiffValue=" + getEnrollmentDateDiffValue()+
		", enrollmentDateDiffUnit=" + getEnrollmentDateDiffUnit()+
		"]"; //append closing ']'
	}

}
