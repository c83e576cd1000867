/*
 * Shared contract for care-plan forms, generic in the listener type T that it passes on to
 * ContactScreenFormController. It exposes the form's health approach, care team, GMR contact
 * person and reminders. Care teams can be both read and replaced; the other values are read-only
 * here.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPlannedItem;

import java.util.List;

public interface CarePlanFormController<T> extends ContactScreenFormController<T> {

    FXHealthApproach getHealthApproach();

    List<FXContactPerson> getCareTeams();

    /**
     * Replaces the list that getCareTeams returns.
     */
    void setCareTeams(List<FXContactPerson> healthActors);

    FXContactPerson getGmrContactPerson();

    List<FXPlannedItem> getReminders();
}
