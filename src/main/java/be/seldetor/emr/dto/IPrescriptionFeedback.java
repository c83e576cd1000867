package be.seldetor.emr.dto;

import java.util.Date;

public interface IPrescriptionFeedback extends IOutdateableEntity {

	Date getSentDate();

	String getPharmacistInss();

	String getContent();

	boolean getUnread();

}
