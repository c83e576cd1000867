/*
 * Abstract base for a contact screen form that owns a scroll pane and forwards parameter-group,
 * patient, lookup-data and language calls to the FXContactScreenHelper it was given, registering
 * itself as that helper's listener. Enrollment type and care approach planning are only stored
 * here. They are read when setModel asks the helper to build the layout, so they must be set
 * before setModel for the built pane to use them. Switching patient resets both to null. disable
 * and done block and release the whole form behind a loading mask created on first use.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.FXLookupDataContainer;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.ContactScreenFormView;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.BuiltInParameterCodeSetLink;
import be.seldetor.emr.common.lookup.CareApproachPlanning;
import be.seldetor.emr.common.lookup.ContactScreenPart;
import be.seldetor.emr.common.lookup.EnrollmentType;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;
import java.util.Map;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.StackPane;
import javafx.util.Callback;

public abstract class FXContactScreenFormView extends StackPane implements ContactScreenFormView,
        ContactScreenHelperListener {

    protected final Context context;
    protected final ViewManager viewManager;
    protected final FXContactScreenHelper contactScreenHelper;
    protected final ScrollPane scrollBody;

    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    protected LoadingMask loadingMask;

    protected List<CareApproachPlanning> careApproachPlanningList;
    protected EnrollmentType enrollmentType;

    public FXContactScreenFormView(final ViewManager viewManager, final Context context,
            final FXContactScreenHelper contactScreenHelper) {
        this.viewManager = viewManager;
        this.context = context;
        this.contactScreenHelper = contactScreenHelper;
        // The helper receives this reference while the object is still being constructed, before
        // any subclass constructor body has run.
        this.contactScreenHelper.addListener(this);

        // The scroll pane is only configured here and is not added to this pane's children in this
        // class; setModel replaces its content.
        scrollBody = new ScrollPane();
        // Fitting both width and height resizes the content to the viewport, so scroll bars only
        // appear when the content's minimum size exceeds it.
        scrollBody.setFitToWidth(true);
        scrollBody.setFitToHeight(true);
        scrollBody.getStyleClass().add("scroll-pane-transparentbg");
    }

    @Override
    public void disable() {
        // The node is disabled before the mask is shown, and done reverses both steps in the
        // opposite order.
        setDisable(true);
        getLoadingMask().showMask();
    }

    @Override
    public void done() {
        getLoadingMask().hideMask();
        setDisable(false);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        contactScreenHelper.setRecordLanguage(recordLanguage);
    }

    @Override
    public void initParameterGroups(final long parameterSetId,
            final Map<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>> parameterGroupsMap,
            final Callback<Integer[], Void> requestAdditionalEntriesCallback,
            final List<BuiltInParameterCodeSetLink> parameterCodeSetLinks) {
        this.contactScreenHelper.initParameterGroups(parameterSetId, parameterGroupsMap, requestAdditionalEntriesCallback,
                parameterCodeSetLinks);
    }

    @Override
    public void setPreviousHeight(final String previousHeight) {
        this.contactScreenHelper.setPreviousHeight(previousHeight);
    }

    @Override
    public void updateParameterGroups(final long parameterSetId,
            final Map<Integer, Map<Long, List<FXParameterGroupEntry>>> parameterGroupsMap) {
        this.contactScreenHelper.updateParameterGroups(parameterSetId, parameterGroupsMap);
    }

    @Override
    public void setModel(final List<ContactScreenPart> model) {
        // Each call rebuilds the whole layout from the parts list, using the enrollment type and
        // planning list held at that moment, and replaces any previous content. Values set
        // afterwards have no effect until the next setModel.
        this.scrollBody.setContent(this.contactScreenHelper.buildLayoutPane(model, enrollmentType,
                careApproachPlanningList));
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // The helper's old patient data is cleared before the new patient is set. Both stored
        // values go back to null, so the next layout build carries nothing over from the previous
        // patient.
        this.contactScreenHelper.cleanPatientData();
        this.contactScreenHelper.setPatient(patient);
        this.setCareApproachPlanning(null);
        this.setEnrollmentType(null);
    }

    @Override
    public void setEnrollmentType(final EnrollmentType enrollmentType) {
        this.enrollmentType = enrollmentType;
    }

    @Override
    public void setCareApproachPlanning(final List<CareApproachPlanning> careApproachPlanningList) {
        this.careApproachPlanningList = careApproachPlanningList;
    }

    @Override
    public void setLookupData(final FXLookupDataContainer lookupDataContainer) {
        this.contactScreenHelper.setLookupData(lookupDataContainer);
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    protected LoadingMask getLoadingMask() {
        // Created on first request with the record-language property, so a form that is never
        // disabled never builds a mask.
        if (this.loadingMask == null) {
            this.loadingMask = new LoadingMask(this.recordLanguageProperty());
        }
        return this.loadingMask;
    }

}
