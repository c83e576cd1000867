/*
 * Runs a popup that scores a Tinetti assessment in two halves, balance and walk, over one shared
 * parameter group. When activated it pushes its cached state to the view, then loadParameterSets
 * fetches or reuses both code-set lists and extends the model with their entries. setModel derives
 * the visible entry list from the current set and picks out the total entry. The walk and balance
 * buttons switch which set is shown, and OK either persists the group plus a generated letter or
 * hands the model back unsaved, depending on fromContactScreen. Each private setter mirrors its
 * field to the view only while active, which is why activate re-sends everything.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.TinettiCalculationPopupController;
import be.seldetor.emr.client.controller.TinettiCalculationPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.TinettiCalculationPopupView;
import be.seldetor.emr.client.view.TinettiCalculationPopupViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.BuiltInParameterCodeSetLink;
import be.seldetor.emr.common.utils.ParametersUtility;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultValue;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.util.Pair;

import org.apache.commons.collections.CollectionUtils;

public class TinettiCalculationPopupControllerImpl extends ControllerWithListenersImpl<TinettiCalculationPopupControllerListener> implements TinettiCalculationPopupController, TinettiCalculationPopupViewListener {

    /**
     * Held as its own field, besides the copy given to super, so the concrete view methods can be
     * called.
     */
    private final TinettiCalculationPopupView tinettiCalculationPopupView;
    private final SubContactBehaviourHelper subContactBehaviourHelper;

    private FXPatient patient;
    private FXParameterGroup model;
    /**
     * Subset of the model's entries whose code belongs to the current code set; it is the only
     * list the view renders.
     */
    private List<FXParameterGroupEntry> viewModel;
    /**
     * Entry holding the Tinetti total, found by getTinettiTotalParameter and shown separately from
     * the per-item list.
     */
    private FXParameterGroupEntry tinettiParameter;
    /**
     * Lookup results are cached so later activations skip the fetch; the protected setters let
     * them be preset.
     */
    private List<BuiltInParameterCodeSetLink> balanceCodeSetLinks;
    private List<BuiltInParameterCodeSetLink> walkCodeSetLinks;
    /**
     * Set currently displayed; null means "not chosen yet" and makes getParametersFromCodeSetLinks
     * fall back to balance.
     */
    private List<BuiltInParameterCodeSetLink> currentCodeSetLinks;
    private String parameterSetTitle;
    private boolean showBalanceButton;
    private boolean showWalkInstructions;
    /**
     * Decides in onOk whether the result is saved here or just returned to the listener.
     */
    private boolean fromContactScreen;

    @Inject
    public TinettiCalculationPopupControllerImpl(final Injector injector,
                                                 final LocalContext context,
                                                 final Dialogs dialogs,
                                                 final TinettiCalculationPopupView view,
                                                 final SubContactBehaviourHelper subContactBehaviourHelper) {
        super(injector, context, dialogs, view);
        this.tinettiCalculationPopupView = view;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
    }

    @Override
    public void activate() {
        super.activate();
        setViewDisable(isViewDisable());
        tinettiCalculationPopupView.setPatient(getPatient());
        tinettiCalculationPopupView.setModel(getViewModel());
        tinettiCalculationPopupView.setParameterSetTitle(getParameterSetTitle());
        tinettiCalculationPopupView.setTinettiParameter(getTinettiParameter());
        tinettiCalculationPopupView.showWalkInstructions(getShowWalkInstructions());
        tinettiCalculationPopupView.showBalanceButton(isShowBalanceButton());
        tinettiCalculationPopupView.addListener(this);
        tinettiCalculationPopupView.attach();
        loadParameterSets();
    }

    @Override
    public void deactivate() {
        // Mirrors activate in reverse and blanks the view, so a reused view does not show the
        // previous patient's data on its next attachment.
        tinettiCalculationPopupView.detach();
        tinettiCalculationPopupView.removeListener(this);
        tinettiCalculationPopupView.showBalanceButton(false);
        tinettiCalculationPopupView.showWalkInstructions(false);
        tinettiCalculationPopupView.setTinettiParameter(null);
        tinettiCalculationPopupView.setParameterSetTitle(null);
        tinettiCalculationPopupView.setModel(null);
        tinettiCalculationPopupView.setPatient(null);
        setViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onCancel() {
        // reset runs before notifying, so a reopened popup starts on the balance set again.
        reset();
        listeners.forEach(TinettiCalculationPopupControllerListener::onTinettiCancel);
    }

    @Override
    public void onOk() {
        FXParameterGroup model = getModel();
        if (isFromContactScreen()) {
            FXPatient patient = getPatient();
            Language recordLanguage = context.getPatientContext(patient).getRecordLanguage();
            // The view stays disabled for the whole save and is re-enabled only in the completion
            // callback.
            setViewDisable(true);
            doAsync(
                    () -> {
                        FXParameterGroup savedParameterGroup = FXParametersUtility.saveParameters(
                                model, true, recordLanguage, patient, injector, subContactBehaviourHelper, context
                        );

                        FXLetter savedLetter = null;
                        if (FXParametersUtility.containsTinettiParameters(model)) {
                            FXLetter tinettiLetter = FXParametersUtility.generateTinettiDocument(model, recordLanguage, patient);
                            // The letter takes its type from the saved group, not from the unsaved
                            // model.
                            tinettiLetter.setOkidoType(savedParameterGroup.getOkidoType());
                            savedLetter = FXParametersUtility.saveTinettiDocument(tinettiLetter, true, subContactBehaviourHelper, injector, context);
                        }
                        return new Pair<>(savedParameterGroup, savedLetter);
                    },
                    response -> {
                        setViewDisable(false);
                        reset();
                        listeners.forEach(l -> l.onCalculationSave(response.getKey(), response.getValue()));
                    }
            );
        } else {
            reset();
            listeners.forEach(l -> l.onCalculationSave(model, null));
        }
    }

    @Override
    public void onWalkSetPressed() {
        setCurrentCodeSetLinks(getWalkCodeSetLinks());
        setShowWalkInstructions(true);
        setParameterSetTitle(isFrench() ? "Marche" : "Gang");
        setShowBalanceButton(true);
        refresh();
    }

    @Override
    public void onBalanceSetPressed() {
        setCurrentCodeSetLinks(getBalanceCodeSetLinks());
        setShowWalkInstructions(false);
        setParameterSetTitle(isFrench() ? "Equilibre" : "Balans");
        setShowBalanceButton(false);
        refresh();
    }

    @Override
    public void refresh() {
        setViewModel(getParametersFromCodeSetLinks(getModel(), getCurrentCodeSetLinks()));
    }

    /**
     * If both lists are cached and non-empty, the model is extended synchronously. Otherwise both
     * are fetched by language-specific set IDs off the UI thread, cached, and then merged. The
     * model used is the one present when this method was called, not whatever setModel stored
     * meanwhile.
     */
    private void loadParameterSets() {
        FXParameterGroup model = getModel();
        if (!CollectionUtils.isEmpty(getBalanceCodeSetLinks()) && !CollectionUtils.isEmpty(getWalkCodeSetLinks())) {
            setModel(addCodeSetLinksToModel(
                    model,
                    getBalanceCodeSetLinks(),
                    getWalkCodeSetLinks()
            ));
        } else {
            // The French set IDs are used only when the record language is FR; every other
            // language gets the NL IDs.
            Long tinettiBalanceSetId = isFrench() ? ParametersUtility.TINETTI_BALANCE_FR : ParametersUtility.TINETTI_BALANCE_NL;
            Long tinettiWalkSetId = isFrench() ? ParametersUtility.TINETTI_WALK_FR : ParametersUtility.TINETTI_WALK_NL;
            setViewDisable(true);
            doAsync(
                    () -> {
                        List<BuiltInParameterCodeSetLink> balanceCodeSetLinks = injector.getInstance(LookupService.class).findByParameterSetID(tinettiBalanceSetId);
                        List<BuiltInParameterCodeSetLink> walkCodeSetLinks = injector.getInstance(LookupService.class).findByParameterSetID(tinettiWalkSetId);
                        return new Pair<>(balanceCodeSetLinks, walkCodeSetLinks);
                    },
                    tinettiCodeSetLinks -> {
                        setViewDisable(false);
                        List<BuiltInParameterCodeSetLink> balanceCodeSetLinks = tinettiCodeSetLinks.getKey();
                        setBalanceCodeSetLinks(balanceCodeSetLinks);
                        List<BuiltInParameterCodeSetLink> walkCodeSetLinks = tinettiCodeSetLinks.getValue();
                        setWalkCodeSetLinks(walkCodeSetLinks);
                        setModel(addCodeSetLinksToModel(
                                model,
                                balanceCodeSetLinks,
                                walkCodeSetLinks
                        ));
                    }
            );
        }
    }

    private boolean isFrench() {
        // Depends on the patient having been set, because the patient context is looked up from
        // it.
        return context.getPatientContext(getPatient()).getRecordLanguage() == Language.FR;
    }

    /**
     * Returns the group unchanged when it or either list is null. Otherwise it passes the balance
     * links followed by the walk links in one list, so one call adds both halves.
     */
    private FXParameterGroup addCodeSetLinksToModel(final FXParameterGroup parameterGroup,
                                                    final List<BuiltInParameterCodeSetLink> balanceCodeSetLinks,
                                                    final List<BuiltInParameterCodeSetLink> walkCodeSetLinks) {
        if (parameterGroup != null && balanceCodeSetLinks != null && walkCodeSetLinks != null) {
            List<BuiltInParameterCodeSetLink> codeSetLinks = new ArrayList<>();
            codeSetLinks.addAll(balanceCodeSetLinks);
            codeSetLinks.addAll(walkCodeSetLinks);
            return FXParametersUtility.extendParameterGroupFromParameterCodeSetLinks(
                    getPatient(), "", codeSetLinks, parameterGroup, false, context.getUser().getConfidentiality(),
                    getPatient().getRecordLanguage()
            );
        }
        return parameterGroup;
    }

    private FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        if (isActive()) {
            tinettiCalculationPopupView.setPatient(patient);
        }
    }

    private FXParameterGroup getModel() {
        return model;
    }

    @Override
    public void setModel(final FXParameterGroup model) {
        this.model = model;
        setViewModel(getParametersFromCodeSetLinks(model, getCurrentCodeSetLinks()));
        setTinettiParameter(getTinettiTotalParameter(model));
    }

    private List<FXParameterGroupEntry> getViewModel() {
        return viewModel;
    }

    private void setViewModel(final List<FXParameterGroupEntry> viewModel) {
        this.viewModel = viewModel;
        if (isActive()) {
            tinettiCalculationPopupView.setModel(viewModel);
        }
    }

    /**
     * Besides filtering, the fallback branch changes state: it selects the balance set, sets its
     * title and hides the walk instructions. If balance links are not loaded yet, it returns an
     * empty list, so the view shows no items until the lookup completes.
     */
    private List<FXParameterGroupEntry> getParametersFromCodeSetLinks(final FXParameterGroup parameterGroup, List<BuiltInParameterCodeSetLink> codeSetLinks) {
        // Without a current set, fall back to the balance set
        if (codeSetLinks == null) {
            List<BuiltInParameterCodeSetLink> balanceCodeSetLinks = getBalanceCodeSetLinks();
            if (balanceCodeSetLinks == null) {
                return new ArrayList<>();
            }
            codeSetLinks = balanceCodeSetLinks;
            setCurrentCodeSetLinks(codeSetLinks);
            setParameterSetTitle(isFrench() ? "Equilibre" : "Balans");
            setShowWalkInstructions(false);
        }
        List<Long> resultCodes = getResultCodes(codeSetLinks);
        // Keeps the group's own entry order. Example: codes {A, B} against entries [B, C, A] yield
        // [B, A].
        return parameterGroup.getParameterGroupEntries().stream()
                .filter(pge -> resultCodes.contains(pge.getEntry().getCode()))
                .collect(Collectors.toList());
    }

    private FXParameterGroupEntry getTinettiTotalParameter(final FXParameterGroup parameterGroup) {
        if (parameterGroup == null) {
            return null;
        }
        // Entry whose result code id is 9822 holds the Tinetti total; it is reset to "0"
        FXParameterGroupEntry tinettiTotalParameter = parameterGroup.getParameterGroupEntries().stream()
                .filter(pge -> pge.getEntry().getResultCode() != null)
                .filter(pge -> pge.getEntry().getResultCode().getId().equals(9822L))
                .findFirst()
                .orElse(null);
        // Writes through the cast to FXResultValue, so the total entry's value is assumed to be of
        // that type.
        if (tinettiTotalParameter != null) {
            ((FXResultValue) tinettiTotalParameter.getEntry()).setValue("0");
        }
        return tinettiTotalParameter;
    }

    /**
     * Links without a parameter code are skipped. The result is used only for contains checks, so
     * duplicates have no effect.
     */
    private List<Long> getResultCodes(final List<BuiltInParameterCodeSetLink> codeSetLinks) {
        return codeSetLinks.stream()
                .filter(codeSetLink -> codeSetLink.getParameterCode() != null)
                .map(codeSetLink -> codeSetLink.getParameterCode().getId())
                .collect(Collectors.toList());
    }

    /**
     * The model, title and cached lists are kept. Only the selection is cleared, so the next
     * filtering falls back to the balance set.
     */
    private void reset() {
        setCurrentCodeSetLinks(null);
        setShowBalanceButton(false);
        setShowWalkInstructions(false);
    }

    private List<BuiltInParameterCodeSetLink> getBalanceCodeSetLinks() {
        return balanceCodeSetLinks;
    }

    /**
     * Presetting both lists as non-empty before activation makes loadParameterSets skip the
     * lookup.
     */
    protected void setBalanceCodeSetLinks(final List<BuiltInParameterCodeSetLink> balanceCodeSetLinks) {
        this.balanceCodeSetLinks = balanceCodeSetLinks;
    }

    private List<BuiltInParameterCodeSetLink> getWalkCodeSetLinks() {
        return walkCodeSetLinks;
    }

    protected void setWalkCodeSetLinks(final List<BuiltInParameterCodeSetLink> walkCodeSetLinks) {
        this.walkCodeSetLinks = walkCodeSetLinks;
    }

    private List<BuiltInParameterCodeSetLink> getCurrentCodeSetLinks() {
        return currentCodeSetLinks;
    }

    /**
     * Does not refresh the view model by itself; callers follow it with refresh or setModel.
     */
    protected void setCurrentCodeSetLinks(final List<BuiltInParameterCodeSetLink> currentCodeSetLinks) {
        this.currentCodeSetLinks = currentCodeSetLinks;
    }

    private String getParameterSetTitle() {
        return parameterSetTitle;
    }

    private void setParameterSetTitle(final String parameterSetTitle) {
        this.parameterSetTitle = parameterSetTitle;
        if (isActive()) {
            tinettiCalculationPopupView.setParameterSetTitle(parameterSetTitle);
        }
    }

    private FXParameterGroupEntry getTinettiParameter() {
        return tinettiParameter;
    }

    private void setTinettiParameter(final FXParameterGroupEntry tinettiParameter) {
        this.tinettiParameter = tinettiParameter;
        if (isActive()) {
            tinettiCalculationPopupView.setTinettiParameter(tinettiParameter);
        }
    }

    private boolean isShowBalanceButton() {
        return showBalanceButton;
    }

    private void setShowBalanceButton(final boolean showBalanceButton) {
        this.showBalanceButton = showBalanceButton;
        if (isActive()) {
            tinettiCalculationPopupView.showBalanceButton(showBalanceButton);
        }
    }

    private boolean getShowWalkInstructions() {
        return showWalkInstructions;
    }

    private void setShowWalkInstructions(final boolean showWalkInstructions) {
        this.showWalkInstructions = showWalkInstructions;
        if (isActive()) {
            tinettiCalculationPopupView.showWalkInstructions(showWalkInstructions);
        }
    }

    private boolean isFromContactScreen() {
        return fromContactScreen;
    }

    @Override
    public void setFromContactScreen(final boolean fromContactScreen) {
        this.fromContactScreen = fromContactScreen;
    }
}
