/*
 * Drives a thesaurus search dialog. The view reports a search word, and the controller queries
 * ParameterCodeLookupService asynchronously using the current language, gender and lookup type,
 * then hands the clinical labels back to the view. Selecting a label or cancelling closes the view
 * and is forwarded to listeners. The language comes from the patient's record language when a
 * patient is set, and otherwise lazily from the user language. Lookup type and gender are read
 * when the async task runs, so they should be set before a search is triggered.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ThesaurusLookupController;
import be.seldetor.emr.client.controller.ThesaurusLookupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.ParameterCodeLookupService;
import be.seldetor.emr.client.utils.CodeLookupType;
import be.seldetor.emr.client.utils.ParameterCodeUtils;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ThesaurusLookupView;
import be.seldetor.emr.client.view.ThesaurusLookupViewListener;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class ThesaurusLookupControllerImpl extends ControllerWithCebamLinkImpl<ThesaurusLookupControllerListener> implements
    ThesaurusLookupController, ThesaurusLookupViewListener {

    private final ThesaurusLookupView thesaurusLookupView;
    private final ParameterCodeLookupService parameterCodeLookupService;

    private CodeLookupType codeLookupType;
    private Gender gender;
    private FXPatient patient;
    private Language language;

    @Inject
    public ThesaurusLookupControllerImpl(final Injector injector,
                                         final LocalContext context,
                                         final Dialogs dialogs,
                                         final ThesaurusLookupView thesaurusLookupView,
                                         final ParameterCodeLookupService parameterCodeLookupService,
                                         final HostServicesDelegate hostServicesDelegate) {
        super(injector, context, dialogs, thesaurusLookupView, hostServicesDelegate);
        this.thesaurusLookupView = thesaurusLookupView;
        this.thesaurusLookupView.addListener(this);
        this.parameterCodeLookupService = parameterCodeLookupService;
    }

    @Override
    public void activate() {
        super.activate();
        this.thesaurusLookupView.attach();
        this.thesaurusLookupView.setLanguage(getLanguage());
    }

    @Override
    public void deactivate() {
        this.thesaurusLookupView.detach();
        super.deactivate();
    }

    @Override
    public void onQueryThesaurus(final String searchWord) {
        // The language is captured on the calling thread before going async. The lookup type and
        // gender are read later, inside the task.
        Language recordLanguage = getLanguage();
        doAsync(
                () -> {
                    // A null lookup type searches the same way as ALL. Integer.MAX_VALUE is passed
                    // as the result limit, so no practical cap applies.
                    if (getCodeLookupType() == null) {
                        ClinicalLabelSearchResponse searchResponse = parameterCodeLookupService.findClinicalLabelsByWords(recordLanguage, searchWord, getGender(), Integer.MAX_VALUE);
                        return searchResponse.getClinicalLabels();
                    } else {
                        switch (getCodeLookupType()) {
                            case ALL ->
                            {
                                ClinicalLabelSearchResponse searchResponseAll = parameterCodeLookupService.findClinicalLabelsByWords(recordLanguage, searchWord, getGender(), Integer.MAX_VALUE);
                                return searchResponseAll.getClinicalLabels();
                            }
                            // Z_CHAPTER and L_CHAPTER limit the word search to one chapter,
                            // identified by the ParameterCodeUtils constants.
                            case Z_CHAPTER ->
                            {
                                ClinicalLabelSearchResponse searchResponseZChapter = parameterCodeLookupService.findClinicalLabelsByWordsAndChapter(recordLanguage, searchWord, ParameterCodeUtils.Z_CHAPTER_ID, getGender(), Integer.MAX_VALUE);
                                return searchResponseZChapter.getClinicalLabels();
                            }
                            case L_CHAPTER ->
                            {
                                ClinicalLabelSearchResponse searchResponseLChapter = parameterCodeLookupService.findClinicalLabelsByWordsAndChapter(recordLanguage, searchWord, ParameterCodeUtils.L_CHAPTER_ID, getGender(), Integer.MAX_VALUE);
                                return searchResponseLChapter.getClinicalLabels();
                            }
                            // RESTRICTED_30 uses the reason-specific search instead of a chapter
                            // filter.
                            case RESTRICTED_30 ->
                            {
                                ClinicalLabelSearchResponse reasonRearchResponse = parameterCodeLookupService.findClinicalLabelsByWordsForReason(recordLanguage, searchWord, getGender(), Integer.MAX_VALUE);
                                return reasonRearchResponse.getClinicalLabels();
                            }
                            // Any other lookup type makes the background task throw, so that
                            // search gets no results instead of an unfiltered list.
                            default ->
                                throw new IllegalStateException("Code search not supported for parameter code lookup type : " + getCodeLookupType());
                        }
                    }
                },
                value -> {
                    this.thesaurusLookupView.setModel(value);
                    this.thesaurusLookupView.done();
                }
        );
    }

    @Override
    public void onThesaurusSelect(final ClinicalLabel clinicalLabel) {
        // The view is closed before listeners are told, so a listener may reopen or reuse it.
        this.thesaurusLookupView.done();
        listeners.forEach(listener -> listener.onThesaurusSelect(clinicalLabel));
    }

    @Override
    public void onThesaurusCancel() {
        this.thesaurusLookupView.done();
        listeners.forEach(ThesaurusLookupControllerListener::onThesaurusCancel);
    }

    public CodeLookupType getCodeLookupType() {
        return codeLookupType;
    }

    @Override
    public void setCodeLookupType(final CodeLookupType codeLookupType) {
        this.codeLookupType = codeLookupType;
    }

    public Gender getGender() {
        return gender;
    }

    @Override
    public void setGender(final Gender gender) {
        // Stored for later searches and also shown in the view.
        this.gender = gender;
        this.thesaurusLookupView.setGender(gender);
    }

    @Override
    public void setSearchText(final String searchText) {
        this.thesaurusLookupView.setClinicalLabelSearchText(searchText);
        // Fills the search field and immediately starts a search with the same text.
        onQueryThesaurus(searchText);
    }

    @Override
    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        // A null patient is stored but keeps the previous language.
        if (patient != null) {
            setLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    protected Language getLanguage() {
        // Lazy default: the user language is read once. Later changes to it are not picked up
        // unless setLanguage is called.
        if (language == null) {
            this.language = context.getUserLanguage();
        }
        return language;
    }

    @Override
    public void setLanguage(final Language language) {
        this.language = language;
        // When inactive, only the field is stored; activate() pushes it to the view later through
        // getLanguage.
        if (isActive()) {
            this.thesaurusLookupView.setLanguage(language);
        }
    }

}
