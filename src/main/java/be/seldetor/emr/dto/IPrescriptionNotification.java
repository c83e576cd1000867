package be.seldetor.emr.dto;

import java.util.Date;

public interface IPrescriptionNotification extends IOutdateableEntity {

	Date getSentDate();

	String getPharmacyNihii();

	String getContent();

	boolean getAttachPrescription();

}
