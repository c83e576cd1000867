/*
 * Runs address book operations against the server's REST endpoints and converts entries between
 * their editable form and the form sent over the wire. Every call builds its path from a
 * configured key, filled with the id from context.getOnBehalfof() plus entry or patient ids where
 * needed. Before create or update, processBefore copies the chosen ZipCity and localized country
 * into the plain zip, municipality and country fields the server receives. After every read,
 * processAfter rebuilds the ZipCity, localized country and resolved speciality on each returned
 * entry from those plain fields, so callers get entries with these UI-side values filled.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.dao.lookup.CountryNationalityDao;
import be.seldetor.emr.client.dao.lookup.ZipCityDao;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressBookService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.PaginatedSearchAddressBookRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AddressBookServiceOnline extends ServiceBase implements AddressBookService {
    /**
     * Anonymous subclasses keep the generic element type at runtime, so readEntity can deserialize
     * a typed List of entries rather than raw objects.
     */
    private final static GenericType<List<FXAddressBookEntry>> FXAddressBookEntryListType = new GenericType<List<FXAddressBookEntry>>() {
    };
    private final static GenericType<FXAddressBookEntry> FXAddressBookEntryType = new GenericType<FXAddressBookEntry>() {
    };
    protected final RestClient restClient;
    protected final LocalContext context;
    protected final LookupService lookupService;
    protected final ZipCityDao zipCityDao;
    protected final CountryNationalityDao countryNationalityDao;

    @Inject
    public AddressBookServiceOnline(final RestClient restClient, final LocalContext context, final LookupService lookupService, final ZipCityDao zipCityDao, final CountryNationalityDao countryNationalityDao) {
        this.restClient = restClient;
        this.context = context;
        this.lookupService = lookupService;
        this.zipCityDao = zipCityDao;
        this.countryNationalityDao = countryNationalityDao;
    }

    /**
     * Changes the caller's entity in place through processBefore, then posts it. It returns the
     * server's copy after processAfter, so the argument itself never gets the resolved lookups.
     */
    @Override
    public FXAddressBookEntry create(final FXAddressBookEntry entity, Language language) {
        processBefore(entity);
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.addressbook.create", context.getOnBehalfof().getId());
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(entity, restClient.getDefaultMediaType()));
        checkCreateOK(response);
        return processAfter(response.readEntity(FXAddressBookEntryType), language);
    }

    @Override
    public FXAddressBookEntry update(final FXAddressBookEntry entity, Language language) {
        processBefore(entity);
        // The id is asserted and also placed in the path, so update needs an entry that already
        // has an id.
        assert entity.getId() != null;
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.addressbook.update", context.getOnBehalfof().getId(), entity.getId());
        assert wsPath != null;
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).put(Entity.entity(entity, restClient.getDefaultMediaType()));
        checkPutOK(response);
        return processAfter(response.readEntity(FXAddressBookEntryType), language);
    }

    @Override
    public void delete(FXAddressBookEntry entity) {
        assert entity.getId() != null;
        // The version goes into the path next to the id. Nothing is read back, and the entity is
        // left unchanged locally.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.addressbook.delete", context.getOnBehalfof().getId(), entity.getId(),entity.getVersion());
        assert wsPath != null;
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).delete();
        checkDeleteOK(response);
    }

    /**
     * The request's language drives the speciality descriptions in processAfter. The three search
     * methods differ only in their configured endpoint key and, for contact persons, the patient
     * id added to the path.
     */
    @Override
    public List<FXAddressBookEntry> searchLocalAddressBook(PaginatedSearchAddressBookRequest request) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.addressbook.search.local", context.getOnBehalfof().getId());
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(request, restClient.getDefaultMediaType()));
        checkPostOK(response);
        return processAfter(response.readEntity(FXAddressBookEntryListType), request.getLanguage());
    }

    @Override
    public List<FXAddressBookEntry> searchLocalAndHealthPagesAddressBook(PaginatedSearchAddressBookRequest request) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.addressbook.search.localAndHealthPages", context.getOnBehalfof().getId());
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(request, restClient.getDefaultMediaType()));
        checkPostOK(response);
        return processAfter(response.readEntity(FXAddressBookEntryListType), request.getLanguage());
    }

    @Override
    public List<FXAddressBookEntry> searchContactPersonsLocalAndHealthPagesAddressBook(FXPatient patient, PaginatedSearchAddressBookRequest request) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.addressbook.search.contactPersonLocalAndHealthPages", context.getOnBehalfof().getId(), patient.getId());
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(request, restClient.getDefaultMediaType()));
        checkPostOK(response);
        return processAfter(response.readEntity(FXAddressBookEntryListType), request.getLanguage());
    }

    /**
     * Copies only when a value is set. A null ZipCity leaves zip and municipality as they were,
     * and a null localized country leaves the country code as it is rather than clearing it.
     */
    private void processBefore(FXAddressBookEntry entity) {
        if (entity.getZipCity() != null) {
            entity.setMunicipality(entity.getZipCity().getCity());
            entity.setZip(entity.getZipCity().getZip());
        }

        String countryCode = entity.getLocalizedCountry() != null ? entity.getLocalizedCountry().getISO2Code() : null;

        if (countryCode != null) {
            entity.setCountry(countryCode);
        }
    }

    /**
     * Resolves each entry in place and returns the same list, so callers receive the deserialized
     * list itself.
     */
    private List<FXAddressBookEntry> processAfter(final List<FXAddressBookEntry> entities, Language language) {
        for (FXAddressBookEntry entity : entities) {
            resolveZipCity(entity);
            resolveSpeciality(entity, language);
            resolveCountry(entity);
        }

        return entities;
    }

    /**
     * A blank or missing code is skipped, leaving any existing localized country as it is.
     * Otherwise the DAO result for that ISO2 code is stored, whatever it is.
     */
    private void resolveCountry(FXAddressBookEntry entity) {
        if (entity == null || StringUtils.isBlank(entity.getCountry())) return;

        entity.setLocalizedCountry(countryNationalityDao.findByISO2Code(entity.getCountry()));
    }

    private FXAddressBookEntry processAfter(final FXAddressBookEntry entity, Language language) {
        resolveZipCity(entity);
        resolveSpeciality(entity, language);
        resolveCountry(entity);

        return entity;
    }

    /**
     * Never leaves ZipCity null. When the DAO finds no match for the municipality and zip, a new
     * ZipCity carrying those same raw values is set, so an unknown zip such as 9999 still shows up
     * as typed.
     */
    private void resolveZipCity(FXAddressBookEntry entity) {
        String city = entity.getMunicipality();
        String zip = entity.getZip();

        ZipCity zipCity = zipCityDao.findZipCity(city, zip);

        if (zipCity == null) {
            zipCity = new ZipCity();
            zipCity.setCity(city);
            zipCity.setZip(zip);
        }

        entity.setZipCity(zipCity);
    }

    private void resolveSpeciality(FXAddressBookEntry entity, Language language) {
        // A speciality of 0 or below skips the lookup, so resolvedSpeciality keeps its previous
        // value. A positive id is described in the given language.
        if (entity.getSpeciality() > 0) {
            entity.setResolvedSpeciality(lookupService.findSpecialityDescriptionById(entity.getSpeciality(), language));
        }
    }
}
