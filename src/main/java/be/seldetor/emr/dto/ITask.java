/*
 * Task entity in a task list with title, type, urgency, question and conclusion, a deadline and
 * completion state, and boxed IDs, so possibly null, for author, executor, patient, lab result,
 * letter and contacts.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.management.TaskType;

import java.util.Date;

public interface ITask extends IAbstractEntity {
    Date getDate();

    ITaskList getTaskList();

    String getTitle();

    TaskType getType();

    boolean getUrgent();

    String getQuestion();

    String getConclusion();

    Date getDeadline();

    boolean getCompleted();

    Date getCompletedDate();

    Long getAuthorID();

    Long getExecutorID();

    Long getPatientID();

    Long getLabResultID();

    Long getLetterID();

    Long getContactID();

    Long getTaskContactID();
}
