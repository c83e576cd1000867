/*
 * Extends the general document-creation controller so that a letter can be handed in ahead of time
 * and opened directly. setModel stores the letter as a preset as well as passing it on. When the
 * sub-controller is activated, a stored preset skips the normal activation and continues at once
 * to the receiver lookup with that letter. The preset is cleared when the user cancels or when a
 * letter is created, so a later activation falls back to the default flow.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateAbsenceCertificateController;
import be.seldetor.emr.client.controller.CreateHelenaMessageController;
import be.seldetor.emr.client.controller.CreateLetterController;
import be.seldetor.emr.client.controller.EFormBrowserController;
import be.seldetor.emr.client.controller.SearchDocumentController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.CreateDocumentView;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.dto.javafx.FXLetter;

import com.google.inject.Injector;

import jakarta.inject.Inject;

/**
 * Differs from CreateDocumentControllerImpl only in how the preset letter is handled.
 */
public class CreatePhysioDocumentControllerImpl extends CreateDocumentControllerImpl {

    /**
     * Null means no preset, and activateSubController then uses the inherited behaviour. It is set
     * by setModel and cleared by onCancel and onLetterCreated.
     */
    private FXLetter presetModel;

    @Inject
    public CreatePhysioDocumentControllerImpl(final Injector injector,
                                              final LocalContext context,
                                              final CreateDocumentView createDocumentView,
                                              final CreateLetterController createLetterController,
                                              final SearchDocumentController searchDocumentController,
                                              final CreateAbsenceCertificateController createAbsenceCertificateController,
                                              final Dialogs dialogs,
                                              final SubContactBehaviourHelper subContactBehaviourHelper,
                                              final EFormBrowserController eFormBrowserController,
                                              final HealthPagesIntegrationHelper healthPagesHelper,
                                              final CreateHelenaMessageController createHelenaMessageController) {
        super(injector, context, createDocumentView, createLetterController, searchDocumentController, createAbsenceCertificateController,
                dialogs, subContactBehaviourHelper, eFormBrowserController, healthPagesHelper, createHelenaMessageController);
    }

    @Override
    public void onCancel() {
        // Cleared before delegating, so the preset cannot outlive the cancelled letter.
        setPresetModel(null);
        super.onCancel();
    }

    @Override
    public void onLetterCreated(final FXLetter letter) {
        // clear preset if set
        setPresetModel(null);

        super.onLetterCreated(letter);
    }

    @Override
    public void setModel(final FXLetter model) {
        // Every model set here also becomes the preset, including null, which therefore clears it.
        setPresetModel(model);
        super.setModel(model);
    }

    public FXLetter getPresetModel() {
        return presetModel;
    }

    public void setPresetModel(final FXLetter presetModel) {
        this.presetModel = presetModel;
    }

    @Override
    protected void activateSubController() {
        // For example, after setModel(letter) this branch calls
        // continueWithFindingGMDReceivers(patient, null, letter). After setModel(null), or after a
        // cancel, it runs the inherited activation instead.
        FXLetter model = getPresetModel();
        if (model != null) {
            // continue directly with the preset letter
            continueWithFindingGMDReceivers(getPatient(), null, model);
        } else {
            super.activateSubController();
        }
    }

}
