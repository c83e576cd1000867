/*
 * Runs a popup that edits a contact person record belonging to a patient. setModel stores the
 * contact person and takes the patient and record language from it; activation pushes the model
 * and language into the view and loads countries, zip cities and the Belgium entry once, reusing
 * the cached lists on later activations. Cancel asks for confirmation only when the model is
 * dirty, and save updates the contact person and each of its addresses asynchronously before
 * passing the result to listeners inside an FXGMRResponse.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EditGMRPopupController;
import be.seldetor.emr.client.controller.EditGMRPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.ContactPersonService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditGMRPopupView;
import be.seldetor.emr.client.view.EditGMRPopupViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXGMRResponse;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;

import org.javatuples.Triplet;

public class EditGMRPopupControllerImpl extends ControllerWithListenersImpl<EditGMRPopupControllerListener> implements EditGMRPopupController, EditGMRPopupViewListener {

    private final EditGMRPopupView editGMRPopupView;
    private final LookupService lookupService;

    private Language recordLanguage;
    private FXPatient patient;
    private FXContactPerson model;

    /**
     * Set to true only in the callback that receives all three lookups, so until that callback has
     * run, every activation starts the load again.
     */
    private boolean isLookupDataLoaded = false;

    private List<CountryNationality> countries;
    private List<ZipCity> zipCities;
    private CountryNationality belgium;

    @Inject
    public EditGMRPopupControllerImpl(final EditGMRPopupView editGMRPopupView, final LocalContext context, final Injector injector, final Dialogs dialogs, final LookupService lookupService) {
        super(injector, context, dialogs, editGMRPopupView);
        this.editGMRPopupView = editGMRPopupView;
        this.lookupService = lookupService;
    }

    @Override
    public void activate() {
        super.activate();
        updateViewDisable(isViewDisable());

        editGMRPopupView.setModel(getModel(), false);
        // Uses the record language that setPatient stored from the patient context, so setModel
        // (which sets the patient) should run before activate.
        editGMRPopupView.setRecordLanguage(getRecordLanguage());
        editGMRPopupView.addListener(this);
        editGMRPopupView.attach();

        initOrLoadLookupData();
    }

    @Override
    public void deactivate() {
        editGMRPopupView.detach();
        editGMRPopupView.removeListener(this);
        editGMRPopupView.setModel(null, false);
        editGMRPopupView.setRecordLanguage(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    @Override
    public void onCancel() {
        // An unchanged or missing model closes at once. A dirty one disables the view until the
        // user answers, and only OK notifies listeners; any other answer leaves the popup open.
        if (getModel() != null && getModel().getDirty()) {
            setViewDisable(true);
            dialogs.messageKey("application.popup.close.confirm.msg", "application.popup.close.confirm.title", getRecordLanguage(), true, value -> {
                setViewDisable(false);
                switch (value) {
                    case OK:
                        listeners.forEach(l -> l.onCancel());
                        break;
                    default:
                        break;
                }
            });
        } else {
            listeners.forEach(l -> l.onCancel());
        }
    }

    @Override
    public void onSave() {
        setViewDisable(true);

        // The model is read before the asynchronous part, so the background work uses this
        // instance even if setModel is called meanwhile.
        FXContactPerson contactPerson = getModel();
        doAsync( ()-> {
            // The contact person is updated first, so that each address can then be created or
            // updated against the returned copy and added to its address set.
            FXContactPerson updatedContactPerson = injector.getInstance(ContactPersonService.class).update(contactPerson);
            Set<FXAddress> addresses = contactPerson.getPerson().getAddresses();
            addresses.forEach((address) -> {
                FXAddress updatedAddress = createOrUpdateAddress(address, updatedContactPerson);
                updatedContactPerson.getPerson().getAddresses().add(updatedAddress);
            });
            return updatedContactPerson;
        }, updatedContactPerson -> {
            // Listeners receive a response in which only the contact person is filled in.
            setViewDisable(false);

            FXGMRResponse response = new FXGMRResponse();
            response.setContactPerson(updatedContactPerson);
            listeners.forEach(l -> l.onGMRUpdated(response));
        });
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;

        if (isActive()) {
            editGMRPopupView.setRecordLanguage(recordLanguage);
        }
    }

    private List<CountryNationality> getCountries() {
        return this.countries;
    }

    private void setCountries(final List<CountryNationality> countryNationalityList) {
        this.countries = countryNationalityList;
        if (isActive()) {
            editGMRPopupView.setCountryList(countryNationalityList);
        }
    }

    private List<ZipCity> getZipCities() {
        return zipCities;
    }

    private void setZipCities(final List<ZipCity> zipCities) {
        this.zipCities = zipCities;
        if (isActive()) {
            editGMRPopupView.setZipCities(zipCities);
        }
    }

    private void setBelgium(final CountryNationality belgium) {
        this.belgium = belgium;
        if (isActive()) {
            editGMRPopupView.setBelgium(belgium);
        }
    }

    private void initOrLoadLookupData() {
        if (!isLookupDataLoaded) {
            //Disable view
            setViewDisable(true);
            // The three lookups run in parallel, and the fourth task waits on all three through
            // get, so the callback applies countries, zip cities and Belgium together.
            Future<List<CountryNationality>> countriesFuture = doAsync(() -> lookupService.findAllCountryNationalities(getRecordLanguage()));
            Future<List<ZipCity>> zipcitiesFuture = doAsync(() -> lookupService.getAllZipCity());
            Future<CountryNationality> belgiumFuture = doAsync(() -> lookupService.getBelgium());
            doAsync(() -> {
                List<CountryNationality> countryNationalities = countriesFuture.get();
                List<ZipCity> cities = zipcitiesFuture.get();
                CountryNationality belgium = belgiumFuture.get();

                return new Triplet<>(countryNationalities, cities, belgium);
            }, triplet -> {
                setCountries(triplet.getValue0());
                setZipCities(triplet.getValue1());
                setBelgium(triplet.getValue2());
                isLookupDataLoaded = true;
                setViewDisable(false);
            });
        } else {
            //(Re)initialise the country, zip city and Belgium hints
            editGMRPopupView.setCountryList(getCountries());
            editGMRPopupView.setZipCities(getZipCities());
            editGMRPopupView.setBelgium(belgium);
        }
    }

    private FXContactPerson getModel() {
        return this.model;
    }

    @Override
    public void setModel(final FXContactPerson contactPerson) {
        // contactPerson must be non-null, since its patient is read right after; setPatient also
        // refreshes the record language from that patient's context.
        if (isActive()) {
            editGMRPopupView.setModel(contactPerson, false);
        }
        setPatient(contactPerson.getPatient());
        model = contactPerson;
    }

    private FXAddress createOrUpdateAddress(FXAddress address, FXContactPerson contactPerson) {
        if (address != null) {
            // Addresses not yet stored are created; stored ones are updated. A null entry yields
            // null, which is still added to the updated address set.
            if (address.isTransient()) {
                return injector.getInstance(AddressService.class).createContactPersonAddress(contactPerson, address);
            } else {
                return injector.getInstance(AddressService.class).updateContactPersonAddress(contactPerson, address);
            }
        } else {
            return null;
        }
    }
}
