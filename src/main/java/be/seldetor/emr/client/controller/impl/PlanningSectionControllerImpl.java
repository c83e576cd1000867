/*
 * Relays user actions from the planning section view to the registered section listeners, and lets
 * callers add planned-item lines to the view. The controller registers itself as the view's
 * listener on activation and unregisters on deactivation, so view events reach listeners only
 * while the section is active. Most handlers forward their argument to every listener unchanged.
 * Retraction is the exception: it forwards only items that pass the letter check, already cast to
 * a letter.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.PlanningSectionController;
import be.seldetor.emr.client.controller.PlanningSectionControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PlanningSectionView;
import be.seldetor.emr.client.view.PlanningSectionViewListener;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.common.lookup.EncounterTemplate;
import be.seldetor.emr.common.lookup.EncounterTemplateDocument;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class PlanningSectionControllerImpl extends AbstractSubContactSectionControllerImpl<PlanningSectionControllerListener>
                                           implements  PlanningSectionController, PlanningSectionViewListener {

    /**
     * Kept with its concrete PlanningSectionView type, alongside the copy handed to the base
     * class, so that view-specific calls such as addPlannedItemLine can be made.
     */
    protected final PlanningSectionView view;
    private EncounterTemplate encounterTemplate;

    @Inject
    public PlanningSectionControllerImpl(final Injector injector,
                                         final LocalContext context,
                                         final Dialogs dialogs,
                                         final PlanningSectionView view) {
        // The base class is given SOEPRuleType.PLANNING, which binds this section to the planning
        // rule type.
        super(injector, context, dialogs, view, SOEPRuleType.PLANNING);
        this.view = view;
    }

    @Override
    public void activate() {
        // Base activation runs first, then the listener is registered, then the view is attached;
        // deactivate undoes these steps in the reverse order.
        super.activate();
        view.addListener(this);
        view.attach();
    }

    @Override
    public void deactivate() {
        // The view is detached and unregistered before base deactivation, which mirrors the order
        // used in activate.
        view.detach();
        view.removeListener(this);
        super.deactivate();
    }

    @Override
    public void onDocumentCreate() {
        listeners.forEach(PlanningSectionControllerListener::onDocumentCreate);
    }

    @Override
    public void onAgendaUrl() {
        listeners.forEach(PlanningSectionControllerListener::onAgendaUrl);
    }

    @Override
    public void onPlannedItemCreate() {
        listeners.forEach(PlanningSectionControllerListener::onPlannedItemCreate);
    }

    @Override
    public void onRunLabRequest(final String executablePath) {
        listeners.forEach(l -> l.onRunLabRequest(executablePath));
    }

    @Override
    public void onDocumentPreview(final FXSubContactItem item) {
        listeners.forEach(l -> l.onDocumentPreview(item));
    }

    @Override
    public void onLetterEdit(final FXLetter letter) {
        listeners.forEach(l -> l.onLetterEdit(letter));
    }

    @Override
    public void onPlannedItemEdit(final FXPlannedItem plannedItem) {
        listeners.forEach(l -> l.onPlannedItemEdit(plannedItem));
    }

    @Override
    public void onAbsenceCertificateEdit(final FXSickLeave sickLeave) {
        listeners.forEach(l -> l.onAbsenceCertificateEdit(sickLeave));
    }

    @Override
    public void onEncounterDocumentSelected(final EncounterTemplateDocument encounterTemplateDocument) {
        listeners.forEach(l -> l.onEncounterDocumentSelected(encounterTemplateDocument));
    }

    @Override
    public void onAbsenceCertificateCreate() {
        listeners.forEach(PlanningSectionControllerListener::onAbsenceCertificateCreate);
    }

    @Override
    public void onRetract(final FXSubContactItem item) {
        // Only items that FXLetterUtility accepts as retractable letters are forwarded, cast to
        // FXLetter, so listeners never receive a non-letter here; any other item is ignored
        // without notice.
        if (FXLetterUtility.isRetractableLetter(item)) {
            listeners.forEach(l -> l.onRetractLetter((FXLetter) item));
        }
    }

    @Override
    public void addPlannedItemLine(final FXPlannedItem plannedItem) {
        // While the section is inactive the line is dropped and not queued, so callers get no
        // effect from adding lines before activation.
        if (isActive()) {
            view.addPlannedItemLine(plannedItem);
        }
    }
}
