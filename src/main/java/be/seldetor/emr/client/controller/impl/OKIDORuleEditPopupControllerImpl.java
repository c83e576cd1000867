/*
 * Controls a popup that edits a single OKIDO rule. The caller sets the rule and the record
 * language, either before or after activation; the setters forward to the view only while it is
 * active. activate wires the view, offers confidentialities that depend on the user's roles and
 * context, and loads four lookup lists: evaluations, lifecycles, treatments and closures. Each
 * list is fetched asynchronously once and then cached. Save passes the rule through
 * UpdatePhysioSubContactItemVisitor asynchronously and reports the returned rule. Cancel asks for
 * confirmation only when the rule has unsaved changes.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.OKIDORuleEditPopupController;
import be.seldetor.emr.client.controller.OKIDORuleEditPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.utils.LookupEntityUtils;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.OKIDORuleEditPopupView;
import be.seldetor.emr.client.view.OKIDORuleEditPopupViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.DescriptionLookupEntity;
import be.seldetor.emr.common.lookup.Lifecycle;
import be.seldetor.emr.common.lookup.PhysioClosure;
import be.seldetor.emr.common.lookup.PhysioEvaluation;
import be.seldetor.emr.common.lookup.PhysioTreatment;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.OKIDOSeverity;
import be.seldetor.emr.dto.javafx.FXOKIDORule;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class OKIDORuleEditPopupControllerImpl
        extends ControllerWithListenersImpl<OKIDORuleEditPopupControllerListener>
        implements OKIDORuleEditPopupController, OKIDORuleEditPopupViewListener {

    /**
     * Placeholder, built with Lifecycle's no-arg constructor, that is prepended to the sorted
     * lifecycle list so it appears as the first balance option.
     */
    protected static final Lifecycle DEFAULT_BALANCE = new Lifecycle();

    private final OKIDORuleEditPopupView view;

    /**
     * The rule being edited. It may be set before activate, and activate then hands it to the
     * view.
     */
    private FXOKIDORule model;
    private Language recordLanguage;

    /**
     * Lookup caches. Their getters create empty lists lazily, so an empty list means "not loaded
     * yet", and loadLookupData tests for exactly that.
     */
    private List<PhysioEvaluation> physioEvaluations;
    private List<Lifecycle> lifecycles;
    private List<PhysioTreatment> physioTreatments;
    private List<PhysioClosure> physioClosures;

    @Inject
    public OKIDORuleEditPopupControllerImpl(final Injector injector,
                                            final LocalContext context,
                                            final Dialogs dialogs,
                                            final OKIDORuleEditPopupView view) {
        super(injector, context, dialogs, view);
        this.view = view;
    }

    @Override
    public void activate() {
        super.activate();
        // Re-applies the stored disable flag, because deactivate resets the view with false before
        // detaching it.
        updateViewDisable(isViewDisable());

        view.setRecordLanguage(getRecordLanguage());
        // The confidentiality choices are computed from the user's roles and from whether this is
        // the main local context.
        view.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(),
                                                                            context.isMainLocalContext()));
        view.setModel(getModel());
        view.addListener(this);
        view.attach();

        // Get lookup data
        loadLookupData();
    }

    @Override
    public void deactivate() {
        view.detach();
        view.removeListener(this);
        view.setModel(null);

        updateViewDisable(false);

        super.deactivate();
    }

    @Override
    public void onCancel() {
        // A null model or a clean model closes at once. A dirty model shows a confirmation dialog,
        // with the view disabled while it is open.
        if (getModel() != null && getModel().getDirty()) {
            setViewDisable(true);
            dialogs.message(I18NUtility.getMessageForLanguage("application.popup.close.confirm.msg",
                                                              getRecordLanguage()),
                            I18NUtility.getMessageForLanguage("application.popup.close.confirm.title",
                                                              getRecordLanguage()),
                            true,
                            value -> {
                                // The view is re-enabled whatever the user chose. cancel then
                                // notifies listeners only when the answer is OK.
                                setViewDisable(false);
                                cancel(value);
                            });
        } else {
            // With nothing to lose, OK is passed directly, so listeners are told to close without
            // a dialog.
            cancel(Dialogs.DialogResult.OK);
        }
    }

    @Override
    public void onSave(final FXOKIDORule okidoRule) {
        setViewDisable(true);

        // A fresh visitor is taken from the injector for each save. Its result is cast back to
        // FXOKIDORule and handed to listeners instead of the edited instance.
        final UpdatePhysioSubContactItemVisitor updateSubContactItemVisitor =
                injector.getInstance(UpdatePhysioSubContactItemVisitor.class);
        doAsync(() -> (FXOKIDORule) okidoRule.accept(updateSubContactItemVisitor),
                savedOkidoRule -> {
                    // Re-enabling happens only in the success callback, together with the
                    // saved-rule notification.
                    setViewDisable(false);
                    listeners.forEach(l -> l.onOKIDORuleSaved(savedOkidoRule));
                });
    }

    @Override
    public void onDescriptionLookupEntityChanged(final DescriptionLookupEntity lookupEntity) {
        final FXOKIDORule model = getModel();
        if (lookupEntity != null) {
            model.setCode(lookupEntity.getCode());
            model.setFreeTextContent(lookupEntity.getDescription(getRecordLanguage()));
        } else {
            // Clearing the selection sets the free text to an empty string rather than null, while
            // the code becomes null.
            model.setCode(null);
            model.setFreeTextContent("");
        }
    }

    @Override
    public void onSeverityChanged(final OKIDOSeverity severity) {
        final FXOKIDORule model = getModel();
        // The severity is stored either as a type or as free text, never both. Choosing a type
        // clears the free text, and a severity without a type clears the stored type and keeps its
        // free text.
        if (severity.getType() != null) {
            model.setSeverity(severity.getType());
            model.setSeverityFreeText(null);
        } else {
            model.setSeverity(null);
            model.setSeverityFreeText(severity.getFreeText());
        }
    }

    private Language getRecordLanguage() {
        return recordLanguage;
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            view.setRecordLanguage(recordLanguage);
        }
    }

    private FXOKIDORule getModel() {
        return model;
    }

    @Override
    public void setModel(final FXOKIDORule model) {
        this.model = model;
        if (isActive()) {
            view.setModel(model);
        }
    }

    private void cancel(final Dialogs.DialogResult value) {
        // Any dialog answer other than OK leaves the popup open and notifies no one.
        if (value == Dialogs.DialogResult.OK) {
            listeners.forEach(OKIDORuleEditPopupControllerListener::onOKIDORuleEditCancel);
        }
    }

    /**
     * The four lists are requested independently, so their callbacks may finish in any order. Each
     * response is sorted by description in the record language before it is cached and shown.
     */
    private void loadLookupData() {

        final List<PhysioEvaluation> physioEvaluations = getPhysioEvaluations();
        if (CollectionUtils.isEmpty(physioEvaluations)) {
            doAsync(() -> injector.getInstance(LookupService.class)
                            .findAllPhysioEvaluations(),
                    response -> {
                        // This sorts the returned list in place and caches that same instance.
                        response.sort(LookupEntityUtils.getDescriptionLookupEntityComparator(getRecordLanguage()));
                        setPhysioEvaluations(response);
                    });
        } else {
            view.setPhysioEvaluations(physioEvaluations);
        }

        // Get the lifecycles
        final List<Lifecycle> lifecycles = getLifecycles();
        if (CollectionUtils.isEmpty(lifecycles)) {
            doAsync(() -> injector.getInstance(LookupService.class)
                            .getLifecycleList(),
                    response -> {
                        // The lifecycles are copied into a new list before sorting, so the
                        // service's list is left untouched. The placeholder is added after the
                        // sort so it stays at index 0.
                        final ArrayList<Lifecycle> list = new ArrayList<>(response);
                        list.sort(LookupEntityUtils.getDescriptionLookupEntityComparator(getRecordLanguage()));
                        list.add(0, DEFAULT_BALANCE);
                        setLifecycles(list);
                    });
        } else {
            view.setLifeCycles(lifecycles);
        }

        final List<PhysioTreatment> physioTreatments = getPhysioTreatments();
        if (CollectionUtils.isEmpty(physioTreatments)) {
            doAsync(() -> injector.getInstance(LookupService.class)
                            .findAllPhysioTreatments(),
                    response -> {
                        response.sort(LookupEntityUtils.getDescriptionLookupEntityComparator(getRecordLanguage()));
                        setPhysioTreatments(response);
                    });
        } else {
            view.setPhysioTreatments(physioTreatments);
        }

        final List<PhysioClosure> physioClosures = getPhysioClosures();
        if (CollectionUtils.isEmpty(physioClosures)) {
            doAsync(() -> injector.getInstance(LookupService.class)
                            .findAllPhysioClosures(),
                    response -> {
                        response.sort(LookupEntityUtils.getDescriptionLookupEntityComparator(getRecordLanguage()));
                        setPhysioClosures(response);
                    });
        } else {
            view.setPhysioClosures(physioClosures);
        }
    }

    private List<PhysioEvaluation> getPhysioEvaluations() {
        // Lazy creation means the getter never returns null, so a cache that was never loaded
        // reads as empty and triggers a fetch.
        if (physioEvaluations == null) {
            physioEvaluations = new ArrayList<>();
        }
        return physioEvaluations;
    }

    private void setPhysioEvaluations(final List<PhysioEvaluation> physioEvaluations) {
        // The cache is replaced even when inactive, and the view receives it on the next
        // activation through loadLookupData.
        this.physioEvaluations = physioEvaluations;
        if (isActive()) {
            view.setPhysioEvaluations(physioEvaluations);
        }
    }

    private List<Lifecycle> getLifecycles() {
        if (lifecycles == null) {
            lifecycles = new ArrayList<>();
        }
        return lifecycles;
    }

    private void setLifecycles(final List<Lifecycle> lifecycles) {
        this.lifecycles = lifecycles;
        if (isActive()) {
            view.setLifeCycles(lifecycles);
        }
    }

    private List<PhysioTreatment> getPhysioTreatments() {
        if (physioTreatments == null) {
            physioTreatments = new ArrayList<>();
        }
        return physioTreatments;
    }

    private void setPhysioTreatments(final List<PhysioTreatment> physioTreatments) {
        this.physioTreatments = physioTreatments;
        if (isActive()) {
            view.setPhysioTreatments(physioTreatments);
        }
    }

    private List<PhysioClosure> getPhysioClosures() {
        if (physioClosures == null) {
            physioClosures = new ArrayList<>();
        }
        return physioClosures;
    }

    private void setPhysioClosures(final List<PhysioClosure> physioClosures) {
        this.physioClosures = physioClosures;
        if (isActive()) {
            view.setPhysioClosures(physioClosures);
        }
    }
}
