/*
 * Singleton JavaFX form view for the diabetes pass, built on the shared contact screen form. Data
 * sent by the controller, such as contact persons, care teams, medications, enrollment and search
 * results, is passed straight to contactScreenHelper. User events raised by the helper are sent
 * out to every registered DiabetesPassFormViewListener in the order they were added. attach builds
 * the children once, resets the scroll position and registers the view under DIABETES_PASS_FORM,
 * the location that the popup view's attachChild places in its content centre. disable and done
 * wrap long operations by showing and hiding the loading mask.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.ContactScreenFormViewListener;
import be.seldetor.emr.client.view.DiabetesPassFormView;
import be.seldetor.emr.client.view.DiabetesPassFormViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.scene.Node;

/**
 * The Class FXDiabetesPassFormView.
 */
@Singleton
public class FXDiabetesPassFormView extends FXContactScreenFormView implements DiabetesPassFormView, ContactScreenHelperListener {

    /** The listeners. */
    protected final Collection<DiabetesPassFormViewListener> listeners = new LinkedHashSet<DiabetesPassFormViewListener>();

    /**
     * Instantiates a new FX diabetes pass form view.
     *
     * @param viewManager the view manager
     * @param context the context
     * @param contactScreenHelper the contact screen helper
     */
    @Inject
    public FXDiabetesPassFormView(final ViewManager viewManager, final Context context, final FXContactScreenHelper contactScreenHelper) {
        // All dependencies go to the parent form view. This class adds no state of its own beyond
        // the listener set.
        super(viewManager, context, contactScreenHelper);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * be.seldetor.emr.client.view.DiabetesPassFormView#addListener(be.seldetor
     * .emr.client.view.DiabetesPassFormViewListener)
     */
    @Override
    public void addListener(final DiabetesPassFormViewListener listener) {
        // The set ignores a listener that is already registered, so each one is notified at most
        // once per event.
        listeners.add(listener);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * be.seldetor.emr.client.view.DiabetesPassFormView#removeListener(be.seldetor
     * .emr.client.view.DiabetesPassFormViewListener)
     */
    @Override
    public void removeListener(final DiabetesPassFormViewListener listener) {
        listeners.remove(listener);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * be.seldetor.emr.client.view.DiabetesPassFormView#attachChild(java.lang.Object,
     * be.seldetor.emr.client.view.ViewLocation)
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view has no child slots. Both child methods always throw, so callers must not route
        // sub-views into it.
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * be.seldetor.emr.client.view.DiabetesPassFormView#detachChild(java.lang.Object)
     */
    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.view.DiabetesPassFormView#attach()
     */
    @Override
    public void attach() {
        // init must run first, so scrollBody and the loading mask are children before the scroll
        // reset and before the view manager places this view.
        init();

        // restart vertical scroll-bar at 0.0
        scrollBody.setVvalue(0.0);
        // The view is registered under DIABETES_PASS_FORM, the location that
        // FXDiabetesPassPopupView.attachChild puts in its content centre.
        viewManager.attach(this, ViewLocation.DIABETES_PASS_FORM);

    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.view.DiabetesPassFormView#detach()
     */
    @Override
    public void detach() {
        // Only unregisters from the view manager. The children stay, so on the next attach init
        // finds them and does not add them again.
        viewManager.detach(this, ViewLocation.DIABETES_PASS_FORM);
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.view.DiabetesPassFormView#disable()
     */
    @Override
    public void disable() {
        // The view is disabled and then the mask is shown. done reverses this, hiding the mask and
        // then enabling the view.
        setDisable(true);
        getLoadingMask().showMask();
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.view.DiabetesPassFormView#done()
     */
    @Override
    public void done() {
    	getLoadingMask().hideMask();
        setDisable(false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.view.DiabetesPassFormView#validate()
     */
	@Override
    public boolean validate() {
        // Listeners are told only when the helper's validation passes. On failure it returns false
        // and no listener is called.
        if (contactScreenHelper.validate()) {
            onValidationSuccess();
            return true;
        }

        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.view.DiabetesPassFormView#onValidationSuccess()
     */
    @Override
    public void onValidationSuccess() {
        // Listeners are called in registration order, and each one runs before the next starts.
        for (DiabetesPassFormViewListener listener : listeners) {
            listener.onValidationSuccess();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * be.seldetor.emr.client.view.DiabetesPassFormView#setContactPersons(java.util
     * .List)
     */
    @Override
    public void setContactPersons(final List<FXContactPerson> contactPersons) {
        // Contact persons go to the helper unchanged. This view keeps no copy of them.
        contactScreenHelper.setContactPersons(contactPersons);
    }

    /*
     * (non-Javadoc)
     * 
     * @see be.seldetor.emr.client.view.DiabetesPassFormView#setCareTeams(java.util.List)
     */
	@Override
    public void setCareTeams(List<FXContactPerson> careTeams) {
		contactScreenHelper.setCareTeams(careTeams);
	}

    /*
     * (non-Javadoc)
     * 
     * @see
     * be.seldetor.emr.client.view.DiabetesPassFormView#setCareElements(java.util.List
     * )
     */
    @Override
    public void setCareElements(final List<FXEpisode> careElements) {
        contactScreenHelper.setCareElements(careElements);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * be.seldetor.emr.client.view.DiabetesPassFormView#setMedicationParameterGroup
     * (be.seldetor.emr.dto.javafx.FXParameterGroup)
     */
    @Override
    public void setMedicationParameterGroup(final FXParameterGroup parameterGroup) {
        // The group is passed to the helper's setDpMedicationParameterGroup. Note that the helper
        // method name differs from the interface name.
        contactScreenHelper.setDpMedicationParameterGroup(parameterGroup);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * be.seldetor.emr.client.view.DiabetesPassFormView#setMedications(java.util.List)
     */
    @Override
    public void setMedications(final List<FXMedicationEntry> medications) {
        contactScreenHelper.setMedications(medications);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * be.seldetor.emr.client.view.DiabetesPassFormView#onMedicationQuickSearch(java
     * .lang.String)
     */
    @Override
    public void onMedicationQuickSearch(final String text) {
        // The loop variable is typed as ContactScreenFormViewListener, and each element is cast
        // back. Every element is a DiabetesPassFormViewListener, so the cast always succeeds.
        for (ContactScreenFormViewListener listener : listeners) {
            ((DiabetesPassFormViewListener) listener).onMedicationQuickSearch(text);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * be.seldetor.emr.client.view.DiabetesPassFormView#setMedicationSearchResults
     * (java.util.List)
     */
    @Override
    public void setMedicationSearchResults(final List<FXMedicationSearchResult> medications) {
        contactScreenHelper.setMedicationSearchResults(medications);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * be.seldetor.emr.client.view.DiabetesPassFormView#setEnrollment(be.seldetor
     * .emr.dto.javafx.FXEnrollment)
     */
    @Override
    public void setEnrollment(final FXEnrollment enrollment) {
        contactScreenHelper.setEnrollment(enrollment);
    }

    @Override
    public void onCLinicalLabelDescriptionSearch(String key) {
        // The search key is passed unchanged to each listener's onClinicalLabelSearch, which is
        // spelled differently from this method's own name.
        for (DiabetesPassFormViewListener listener : listeners) {
            listener.onClinicalLabelSearch(key);
        }
    }

    @Override
    public void setCareGiverDescription(String careGiverDescription) {
        contactScreenHelper.setCareGiverDescription(careGiverDescription);
    }

    @Override
    public void setClinicalLabelSearchResponse(ClinicalLabelSearchResponse value) {
        contactScreenHelper.setClinicalLabelSearchResponse(value);
    }

    @Override
    public void onPatientSearch(String key) {
        // The typed patient search key is sent to all listeners, whose results come back through
        // loadPatients.
        for (DiabetesPassFormViewListener listener : listeners) {
            listener.onPatientSearch(key);
        }
    }

    @Override
    public void onPatientSelected(FXPerson person) {
        // The chosen person is sent to all listeners, which may respond through
        // updateContactPersonView.
        for (DiabetesPassFormViewListener listener : listeners) {
            listener.onPatientSelected(person);
        }
    }

    @Override
    public void loadPatients(List<FXPerson> persons) {
        // Patient results go directly to the helper's contact person part, not through a
        // helper-level setter.
        contactScreenHelper.getContactPersonPart().loadPatients(persons);
    }

    @Override
    public void updateContactPersonView(FXPerson person) {
        contactScreenHelper.getContactPersonPart().updateContactPersonView(person);
    }

    @Override
    public void setMostFrequentlyUsedSearchResponse(ClinicalLabelSearchResponse value) {
        contactScreenHelper.setMostFrequentlyUsedSearchResponse(value);
    }

    @Override
    public void onICPC2CodeSelection(FXCodedItem codedItem) {
        for (DiabetesPassFormViewListener listener : listeners) {
        	// Only the item's ICPC-2 code is passed on, so codedItem must not be null.
        	listener.onICPC2CodeSelection(codedItem.getIcpc2Code());
        }
    }
    
    @Override
    public void openAssociatedLibraryDocuments(List<FXLibraryDocumentData> associatedLibraryDocumentsForICPC2Code) {
    	 for (DiabetesPassFormViewListener listener : listeners) {
    		 // The document list is passed unchanged to each listener for opening.
    		 listener.onOpenLibraryDocuments(associatedLibraryDocumentsForICPC2Code);
    	 }	
    }
    
    @Override
    public void setAssociatedLibraryDocumentsForICPC2Code(List<FXLibraryDocumentData> libraryDocuments) {
    	 contactScreenHelper.setAssociatedLibraryDocumentsForICPC2Code(libraryDocuments);
    }

    @Override
	public void onCEBAMLinkClicked(FXCodedItem codedItem, Language language) {
	    // Each listener also receives ModuleDomainEnum.MEDICAL_EPISODE as the module domain, which
	    // this view always supplies.
	    listeners.forEach(l -> l.onCEBAMLinkClicked(codedItem, language, ModuleDomainEnum.MEDICAL_EPISODE));
	}

    @Override
    public void setPatientContactPersons(List<FXContactPerson> contactPersons) {
	contactScreenHelper.setPatientContactPersons(contactPersons);
    }

	@Override
	public List<FXContactPerson> getSelectedCareTeam() {
		// Returns whatever the helper currently holds as the selected care team.
		return contactScreenHelper.getSelectedCareTeam();
	}
    
    /**
     * Init.
     */
    private void init() {
        // The empty check makes init run its body only once across repeated attach calls. The
        // loading mask is added after scrollBody, so JavaFX draws it on top.
        if (getChildren().isEmpty()) {
            getChildren().addAll(scrollBody, getLoadingMask());
        }
    }
}
