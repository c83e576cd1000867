/*
 * Backs a popup for choosing result parameter sets or parameters to insert as placeholders.
 * Callers supply the model (parameter sets, all parameters and entry type), the language and a
 * loading flag. Each is stored and, if the popup is active, forwarded to the view at once, while
 * activate pushes all stored values. Before storing, the parameter list may get a combined blood
 * pressure entry at its front. Cancel or any selection is passed to listeners and then clears the
 * stored model, so the next opening needs a new setModel call.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AddResultEntryPlaceholderPopupController;
import be.seldetor.emr.client.controller.AddResultEntryPlaceholderPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.AddResultEntryPlaceholderPopupView;
import be.seldetor.emr.client.view.AddResultEntryPlaceholderPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.ResultEntryType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.utils.ParametersUtility;
import be.seldetor.emr.dto.java.LetterTemplateParameterSet;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class AddResultEntryPlaceholderPopupControllerImpl extends ControllerWithListenersImpl<AddResultEntryPlaceholderPopupControllerListener> implements AddResultEntryPlaceholderPopupController, AddResultEntryPlaceholderPopupViewListener {

    protected final AddResultEntryPlaceholderPopupView addResultEntryPlaceholderPopupView;
    private Language language;
    private boolean loading;

    private List<BuiltInParameterSet> parameterSets;
    private List<ResultCode> allParameters;
    private ResultEntryType resultEntryType;

    @Inject
    public AddResultEntryPlaceholderPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final AddResultEntryPlaceholderPopupView addResultEntryPlaceholderPopupView) {
        super(injector, context, dialogs, addResultEntryPlaceholderPopupView);
        this.addResultEntryPlaceholderPopupView = addResultEntryPlaceholderPopupView;
    }

    @Override
    public void activate() {
        super.activate();

        addResultEntryPlaceholderPopupView.setLanguage(getLanguage());
        List<BuiltInParameterSet> parameterSets = getParameterSets();
        List<ResultCode> allParameters = getAllParameters();
        ResultEntryType resultEntryType = getResultEntryType();
        // After a cancel or selection these values are null until setModel is called again.
        addResultEntryPlaceholderPopupView.setModel(parameterSets, allParameters, resultEntryType);
        addResultEntryPlaceholderPopupView.setLoading(isLoading());

        addResultEntryPlaceholderPopupView.addListener(this);
        addResultEntryPlaceholderPopupView.attach();
    }

    @Override
    public void deactivate() {
        addResultEntryPlaceholderPopupView.detach();
        addResultEntryPlaceholderPopupView.removeListener(this);
        addResultEntryPlaceholderPopupView.setLoading(false);
        // Clears the view's model and loading indicator so the next opening starts blank.
        addResultEntryPlaceholderPopupView.setModel(null, null, null);
        updateViewDisable(false);

        super.deactivate();
    }

    @Override
    public void setModel(final List<BuiltInParameterSet> parameterSets, final List<ResultCode> allParameters, final ResultEntryType resultEntryType) {
        setParameterSets(parameterSets);
        // The helper changes the caller's list in place, so that list must be modifiable when the
        // entry is added.
        addBloodPressureToParameters(allParameters);
        setAllParameters(allParameters);
        setResultEntryType(resultEntryType);
        if(isActive()) {
            // The same list the helper changed is passed, so the view also shows the added entry.
            addResultEntryPlaceholderPopupView.setModel(parameterSets, allParameters, resultEntryType);
        }
    }

    //----------------------------> Listener methods

    @Override
    public void onCancel() {
        listeners.forEach(AddResultEntryPlaceholderPopupControllerListener::onPlaceholderPopupCancel);
        // Listeners are told first; the stored model is cleared afterwards.
        reset();
    }

    @Override
    public void onSetSelected(final LetterTemplateParameterSet letterTemplateParameterSet) {
        listeners.forEach(l -> l.onSetSelected(letterTemplateParameterSet));
        reset();
    }

    @Override
    public void onSetSelected(final List<LetterTemplateParameterSet> selectedList) {
        listeners.forEach(l -> l.onSetSelected(selectedList));
        reset();
    }

    //------------------------------> Getters/Setters

    public List<BuiltInParameterSet> getParameterSets() {
        return parameterSets;
    }

    public void setParameterSets(final List<BuiltInParameterSet> parameterSets) {
        this.parameterSets = parameterSets;
    }

    public List<ResultCode> getAllParameters() {
        return allParameters;
    }

    public void setAllParameters(final List<ResultCode> allParameters) {
        this.allParameters = allParameters;
    }

    public ResultEntryType getResultEntryType() {
        return resultEntryType;
    }

    public void setResultEntryType(final ResultEntryType resultEntryType) {
        this.resultEntryType = resultEntryType;
    }

    protected Language getLanguage() {
        return language;
    }

    @Override
    public void setLanguage(final Language language) {
        this.language = language;

        if(isActive()) {
            addResultEntryPlaceholderPopupView.setLanguage(language);
        }
    }

    //------------------------------> Private helpers

    private void addBloodPressureToParameters(final List<ResultCode> allParameters) {
        // The entry is added only to a non-empty list that has no id-0 entry yet, so a second
        // setModel with the same list adds nothing. Exactly two of the entries must be blood
        // pressure codes. For example, [a, bp1, bp2] becomes [combined, a, bp1, bp2], while a list
        // with one blood pressure code stays unchanged.
        if (CollectionUtils.isNotEmpty(allParameters) && allParameters.stream().noneMatch(r -> r.getId().longValue() == 0L)) {
            long count = allParameters.stream().filter(r -> ParametersUtility.isAnyBloodPressure(r.getId())).count();
            if (count == 2) {
                ResultCode resultCode = new ResultCode();
                resultCode.setDescriptionNL("Bloeddruk");
                resultCode.setDescriptionFR("Tension artérielle");
                // Id 0 marks this combined entry and is what the check above looks for.
                resultCode.setId(0l);

                // Inserting at index 0 puts the combined entry first.
                allParameters.add(0, resultCode);
            }
        }
    }

    /**
     * Clears only the model; language and the loading flag are kept.
     */
    private void reset() {
        setParameterSets(null);
        setAllParameters(null);
        setResultEntryType(null);
    }

    private boolean isLoading() {
        return loading;
    }

    @Override
    public void setLoading(final boolean loading) {
        this.loading = loading;

        // While inactive the flag is only stored, and activate pushes it to the view.
        if(isActive()) {
            addResultEntryPlaceholderPopupView.setLoading(loading);
        }
    }
}
