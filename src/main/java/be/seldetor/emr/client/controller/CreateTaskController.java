/*
 * Declares a task-creation controller contract. setTaskContext pairs an FXTaskAssignmentWrapper
 * with a context typed only as Object, so the interface puts no type constraint on that context.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXTaskAssignmentWrapper;

public interface CreateTaskController extends Controller, HasListeners<CreateTaskControllerListener> {

    void setTaskContext(FXTaskAssignmentWrapper taskWrapper, Object context);

    void selectTaskAssignmentWrapper(FXTaskAssignmentWrapper taskAssignmentWrapper);
}
