/*
 * Holds one journal entry for a JavaFX view as observable properties, on top of the author data it
 * inherits. The action date and its mask feed a masked-date binding. Five item lists, each an
 * observable view over its own ArrayList, carry the entry's record items by section. Collapsed and
 * selected drive display state, while evenEntry, contact, editable and empty are plain fields, so
 * controls bound to this object never see changes to them.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.ContactType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

public class FXJournalEntryData extends FXAuthorData {

	private final SimpleObjectProperty<Date> actionDate = new SimpleObjectProperty<>();
	/**
	 * Unlike actionDate, this property names its bean and property, so a listener can tell through
	 * getBean and getName where an event came from.
	 */
	private final SimpleObjectProperty<DateMaskEnum> actionDateMask = new SimpleObjectProperty<>(this, "actionDateMask");
	private final SimpleObjectProperty<ContactType> type = new SimpleObjectProperty<>();
	private final SimpleBooleanProperty aiAssisted = new SimpleBooleanProperty();
	
	/**
	 * Backing list shared with the property below, so the property's contents and this list are
	 * always the same elements. An edit made straight on this list raises no change event for the
	 * property's listeners. The four list pairs that follow work the same way.
	 */
	private final List<FXPatientRecordItem> subjectiveReasonItemsValue = new ArrayList<>();
	private final SimpleListProperty<FXPatientRecordItem> subjectiveReasonItems = 
			new SimpleListProperty<>(this, "subjectiveReasonItems", FXCollections.observableList(subjectiveReasonItemsValue));

	private final List<FXPatientRecordItem> objectiveParamItemsValue = new ArrayList<>();
	private final SimpleListProperty<FXPatientRecordItem> objectiveParamItems = 
			new SimpleListProperty<>(this, "objectiveParamItems", FXCollections.observableList(objectiveParamItemsValue));

	private final List<FXPatientRecordItem> evalCareElementItemsValue = new ArrayList<>();
	private final SimpleListProperty<FXPatientRecordItem> evalCareElementItems = 
			new SimpleListProperty<>(this, "evalCareElementItems", FXCollections.observableList(evalCareElementItemsValue));

	private final List<FXPatientRecordItem> treatMedVacItemsValue = new ArrayList<>();
	private final SimpleListProperty<FXPatientRecordItem> treatMedVacItems = 
			new SimpleListProperty<>(this, "treatMedVacItems", FXCollections.observableList(treatMedVacItemsValue));

	private final List<FXPatientRecordItem> planDocItemsValue = new ArrayList<>();
	private final SimpleListProperty<FXPatientRecordItem> planDocItems = 
			new SimpleListProperty<>(this, "planDocItems", FXCollections.observableList(planDocItemsValue));

	/**
	 * Entries start collapsed and unselected.
	 */
	private final BooleanProperty collapsed = new SimpleBooleanProperty(this, "collapsed", true);
	private final BooleanProperty selected = new SimpleBooleanProperty(this, "selected", false);
	private boolean evenEntry;
	private FXContact contact;
	private boolean editable;
	/**
	 * Starts false, and nothing in this class derives it from the item lists; it holds whatever
	 * the caller last set.
	 */
	private boolean empty = false;
	
	
	
	
	public Date getActionDate() {
		return actionDate.getValue();
	}

	public void setActionDate(Date actionDate) {
		this.actionDate.setValue(actionDate);
	}

	public SimpleObjectProperty<Date> actionDateProperty() {
		return actionDate;
	}
	
	public DateMaskEnum getActionDateMask() {
		return actionDateMask.getValue();
	}

	public void setActionDateMask(DateMaskEnum actionDateMask) {
		this.actionDateMask.setValue(actionDateMask);
	}

	public SimpleObjectProperty<DateMaskEnum> actionDateMaskProperty() {
		return actionDateMask;
	}
	
	/**
	 * Builds a new MaskedDateBinding over the two date properties on every call, so two calls give
	 * two separate objects. Keep one reference when the same binding has to be unbound later.
	 */
	public MaskedDateBinding dateProperty() {
		return new MaskedDateBinding(actionDate, actionDateMask);
	}
	
	public ContactType getType() {
		return type.get();
	}

	public void setType(ContactType type) {
		this.type.setValue(type);
	}

	/**
	 * aiAssisted has no property accessor, so outside code can read and set it but cannot bind to
	 * it or observe it.
	 */
	public boolean getAiAssisted() {
		return aiAssisted.get();
	}

	public void setAiAssisted(boolean aiAssisted) {
		this.aiAssisted.setValue(aiAssisted);
	}

	public SimpleObjectProperty<ContactType> typeProperty() {
		return type;
	}
	
	/**
	 * The lock on this object is held only while the reference is read. The method returns the
	 * plain backing list, not the observable property.
	 */
	public synchronized List<FXPatientRecordItem> getSubjectiveReasonItems() {
		return subjectiveReasonItemsValue;
	}
	
	public SimpleListProperty<FXPatientRecordItem> subjectiveReasonItemsProperty() {
		return subjectiveReasonItems;
	}
	
	public synchronized List<FXPatientRecordItem> getObjectiveParamItems() {
		return objectiveParamItemsValue;
	}
	
	public SimpleListProperty<FXPatientRecordItem> objectiveParamItemsProperty() {
		return objectiveParamItems;
	}
	
	public synchronized List<FXPatientRecordItem> getEvalCareElementItems() {
		return evalCareElementItemsValue;
	}
	
	public SimpleListProperty<FXPatientRecordItem> evalCareElementItemsProperty() {
		return evalCareElementItems;
	}

	public synchronized List<FXPatientRecordItem> getTreatMedVacItems() {
		return treatMedVacItemsValue;
	}

	public SimpleListProperty<FXPatientRecordItem> treatMedVacItemsProperty() {
		return treatMedVacItems;
	}

	public synchronized List<FXPatientRecordItem> getPlanDocItems() {
		return planDocItemsValue;
	}

	public SimpleListProperty<FXPatientRecordItem> planDocItemsProperty() {
		return planDocItems;
	}

	public boolean isEvenEntry() {
		return evenEntry;
	}

	public void setEvenEntry(boolean evenEntry) {
		this.evenEntry = evenEntry;
	}

	public FXContact getContact() {
		return contact;
	}

	public void setContact(FXContact contact) {
		this.contact = contact;
	}

	public boolean getCollapsed() {
		return collapsed.get();
	}
	
	public void setCollapsed(boolean collapsed) {
		this.collapsed.set(collapsed);
	}
	
	public BooleanProperty collapsedProperty() {
		return collapsed;
	}
	
	public boolean isSelected() {
		return selected.get();
	}
	
	public void setSelected(boolean selected) {
		this.selected.set(selected);
	}
	
	public BooleanProperty selectedProperty() {
		return selected;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	
	public boolean isEmpty() {
		return empty;
	}

	public void setEmpty(boolean empty) {
		this.empty = empty;
	}

}
