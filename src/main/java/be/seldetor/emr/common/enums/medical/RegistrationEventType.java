/*
 * Plain enum of five constants; reordering them changes their ordinal values.
 */
package be.seldetor.emr.common.enums.medical;

public enum RegistrationEventType
{
	NO_SHOW,
    NO_SCHEDULE,
    VACCINNET,
    NO_SHOW_LAST_MINUTE_BOOKING,
    EXTRA_DOSE_1_CAMPAIGN_CREATED
}
