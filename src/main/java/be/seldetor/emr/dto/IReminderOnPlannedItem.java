/*
 * Sub-contact item tying a reminder to a planned item and a letter by their IDs.
 */
package be.seldetor.emr.dto;

public interface IReminderOnPlannedItem extends ISubContactItem {

    Long getPlannedItemID();

    Long getLetterID();

}
