package be.seldetor.emr.dto;

import java.util.Date;

/**
 * Appointment on a date with start and end times held as strings, a reason, an agenda person, a
 * boxed sort order, and executed and executable flags.
 */
public interface IAppointment extends IAbstractEntity {

    Date getDate();

    String getStartTime();

    String getEndTime();

    String getReason();

    IAgendaPerson getAgendaPerson();

    Integer getSortOrder();

    boolean getExecuted();

    boolean getExecutable();
}
