/*
 * Creates the next occurrence of a recurring planned item once it has been completed or
 * prescribed. Both public overloads share one check-and-copy step that returns null when no new
 * occurrence is due. They differ only in how the copy is linked: one attaches a hidden sub-contact
 * reusing the given contact, the other links health approaches as a consult. After the copy is
 * created through PlannedItemService, the source item is flagged so later calls on it return null
 * instead of creating a duplicate.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.service.PlannedItemService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.RecurrenceType;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPlannedItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

@Singleton
public class PlannedItemBehaviourHelper {

    private final Injector injector;
    private final SubContactBehaviourHelper subContactBehaviourHelper;

    @Inject
    public PlannedItemBehaviourHelper(
	final Injector injector,
	final SubContactBehaviourHelper subContactBehaviourHelper
    ) {
	this.injector = injector;
	this.subContactBehaviourHelper = subContactBehaviourHelper;
    }

    /**
     * Returns the created next occurrence, linked through a hidden sub-contact that reuses the
     * given contact if present, or null when the item does not call for a new occurrence.
     */
    public FXPlannedItem createRecurrenceIfNeeded(final FXPlannedItem toChangePlannedItem, final FXContact contactToUseIfExisting) {
	final FXPlannedItem newPlannedItem = this.checkAndMapToNewPlannedItem(toChangePlannedItem);
	if (newPlannedItem != null) {
	    subContactBehaviourHelper.linkHiddenSubContact(newPlannedItem, null, contactToUseIfExisting);
	    final FXPlannedItem createdRecurrence = injector.getInstance(PlannedItemService.class).create(newPlannedItem);
	    // The flag is set only on the passed-in object after creation succeeds, and it is what
	    // makes a repeated call on the same item return null.
	    toChangePlannedItem.setNextRecurrenceCreated(true);
	    return createdRecurrence;
	}
	return null;
    }

    /**
     * Same as the other overload, but the copy is linked to the given health approaches as a
     * consult instead of through a hidden sub-contact.
     */
    public FXPlannedItem createRecurrenceIfNeeded(
	final FXPlannedItem toChangePlannedItem, final FXContact contactToUseIfExisting, final Collection<FXHealthApproach> linkedHealthApproaches) {
	final FXPlannedItem newPlannedItem = this.checkAndMapToNewPlannedItem(toChangePlannedItem);
	if (newPlannedItem != null) {
	    subContactBehaviourHelper.updateLinkedHealthApproaches(newPlannedItem, linkedHealthApproaches, ContactType.CONSULT);
	    final FXPlannedItem createdRecurrence = injector.getInstance(PlannedItemService.class).create(newPlannedItem);
	    toChangePlannedItem.setNextRecurrenceCreated(true);
	    return createdRecurrence;
	}
	return null;
    }

    private FXPlannedItem checkAndMapToNewPlannedItem(final FXPlannedItem toChangePlannedItem) {
	// All must hold: lifecycle COMPLETED or PRESCRIBED, no next occurrence made yet, recurrence
	// type RECURRENCE, and both recurrence unit and value present; otherwise null is returned.
	if ((toChangePlannedItem.getStatusLifecycle() == StatusLifecycleType.COMPLETED || toChangePlannedItem.getStatusLifecycle() == StatusLifecycleType.PRESCRIBED)
	    && !toChangePlannedItem.getNextRecurrenceCreated()
	    && toChangePlannedItem.getRecurrenceType() == RecurrenceType.RECURRENCE
	    && toChangePlannedItem.getRecurrenceUnit() != null
	    && toChangePlannedItem.getRecurrenceValue() != null) {
	    final FXPlannedItem newPlannedItem = new FXPlannedItem();
	    newPlannedItem.setStatus(StatusType.ACTIVE);
	    newPlannedItem.setStatusLifecycle(StatusLifecycleType.PLANNED);

	    // The next date counts from the completion date, not the old action date, so an item
	    // completed on a Monday with unit WEEK and value 2 is planned for the Monday two weeks
	    // later. The DateUtils add methods throw when this date is null.
	    Date newActionDate = toChangePlannedItem.getCompletionDate();
	    switch (toChangePlannedItem.getRecurrenceUnit()) {
		case DAY:
		    newActionDate = DateUtils.addDays(newActionDate, toChangePlannedItem.getRecurrenceValue());
		    break;
		case WEEK:
		    newActionDate = DateUtils.addWeeks(newActionDate, toChangePlannedItem.getRecurrenceValue());
		    break;
		case MONTH:
		    // Month steps follow Calendar rules, so the 31st of January plus one month lands on
		    // the last day of February.
		    newActionDate = DateUtils.addMonths(newActionDate, toChangePlannedItem.getRecurrenceValue());
		    break;
		case YEAR:
		    newActionDate = DateUtils.addYears(newActionDate, toChangePlannedItem.getRecurrenceValue());
		    break;
	    }
	    newPlannedItem.setActionDate(newActionDate);
	    // The new item starts ACTIVE and PLANNED and copies the descriptive fields, patient,
	    // executor and recurrence settings. Completion date and the next-occurrence flag are not
	    // copied.
	    newPlannedItem.setActionDateMask(toChangePlannedItem.getActionDateMask());

	    newPlannedItem.setConfidentiality(toChangePlannedItem.getConfidentiality());
	    newPlannedItem.setLanguage(toChangePlannedItem.getLanguage());

	    newPlannedItem.setPatient(toChangePlannedItem.getPatient());

	    newPlannedItem.setDescription(toChangePlannedItem.getDescription());

	    newPlannedItem.setExecutor(toChangePlannedItem.getExecutor());
	    newPlannedItem.setFreeTextContent(toChangePlannedItem.getFreeTextContent());

	    newPlannedItem.setRecurrenceType(toChangePlannedItem.getRecurrenceType());
	    newPlannedItem.setRecurrenceUnit(toChangePlannedItem.getRecurrenceUnit());
	    newPlannedItem.setRecurrenceValue(toChangePlannedItem.getRecurrenceValue());
	    newPlannedItem.setTitleCode(toChangePlannedItem.getTitleCode());
	    newPlannedItem.setTitleCodeType(toChangePlannedItem.getTitleCodeType());
	    newPlannedItem.setTypeCode(toChangePlannedItem.getTypeCode());
	    newPlannedItem.setTypeValue(toChangePlannedItem.getTypeValue());
	    newPlannedItem.setType(toChangePlannedItem.getType());

	    return newPlannedItem;
	}
	return null;
    }

}
