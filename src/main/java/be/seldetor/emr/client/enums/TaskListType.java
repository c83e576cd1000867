/*
 * Distinguishes kinds of task list. The constants carry no data.
 */
package be.seldetor.emr.client.enums;

public enum TaskListType {
    EMPTY, DELIBERATION, LIST, OWN, EXECUTOR
}
