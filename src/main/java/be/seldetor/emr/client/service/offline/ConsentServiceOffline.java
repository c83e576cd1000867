/*
 * Consent service on top of the sub-contact item base, with consent-specific queries served by
 * ConsentDao. Every detached consent goes through LookupService.updateConsentValues after the base
 * processing. findCurrent resolves the given consent to its stored form, asks the DAO for the most
 * recent one, and returns it detached or null. find merges up to three DAO queries into one set:
 * specification-code matches, an optional general consent for the code type, and free
 * coded-content matches. It then detaches the merged result.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.ConsentDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ConsentService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.common.dto.request.SearchConsentsRequest;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

@ContextScoped
public class ConsentServiceOffline extends SubContactItemServiceOffline<FXConsent> implements ConsentService {

    protected final ConsentDao consentDao;

    protected final LookupService lookupService;

    @Inject
    public ConsentServiceOffline(final Injector injector, final SyncAndDetachStrategy<FXConsent> syncAndDetachStrategy, final SynchronisationService synchronisationService, final LocalContext context, final ConsentDao consentDao, final LookupService lookupService) {

        super(injector, syncAndDetachStrategy, synchronisationService, context, consentDao);
        this.consentDao = consentDao;
        this.lookupService = lookupService;
        setIndexURI("rest.endpoint.patient.consent.index");
        setItemURI("rest.endpoint.patient.consent");
        setAllURI("rest.endpoint.patient.consent.all");
        setAllRevisionsURI("rest.endpoint.patient.consent.allRevisions");
        setSubContactURI("rest.endpoint.patient.consent.subcontact");
        setFindByIdsURI("rest.endpoint.patient.consent.findByIds");
        setItemPlaceholder("(consentId)");
    }

    @Override
    public FXConsent processAfterDetach(final FXConsent entity) {

        final FXConsent consent = super.processAfterDetach(entity);
        this.lookupService.updateConsentValues(consent);
        return consent;
    }

    @Override
    public FXConsent findCurrent(final FXPatient patient, final FXConsent consent) {

        // findCurrent is given the stored form returned by getAttached, not the caller's object.
        final FXConsent attachedConsent = consentDao.getAttached(consent);
        final FXConsent mostRecentConsent = consentDao.findCurrent(attachedConsent);

        if(mostRecentConsent != null) {
            return detach(mostRecentConsent);
        } else {
            return null;
        }
    }

    @Override
    public List<FXConsent> find(final FXPatient patient, final SearchConsentsRequest searchConsentsRequest) {

        // A HashSet merges the queries, so a consent returned by more than one of them is kept
        // once, as far as FXConsent equality allows.
        final Set<FXConsent> consents = new HashSet<>();
        // The specification code values are copied into a new list before the call; the request's
        // collection must not be null.
        consents.addAll(consentDao.findBySpecificationCode(patient, new ArrayList<>(searchConsentsRequest.getSpecificationCodeValues()), searchConsentsRequest.getSpecificationCodeType(), searchConsentsRequest.getConsentType()));

        if(searchConsentsRequest.getIncludeGeneralConsent()) {

            String codedContent;
            // Maps the specification code type to the coded-content key of its general consent;
            // for example, VACCINATION looks up "vaccination". A type with no case gives null and
            // skips the query, and a null type makes the switch throw NullPointerException.
            switch (searchConsentsRequest.getSpecificationCodeType()) {
                case PARAMETER:
                    codedContent = "parameter";
                    break;
                case VACCINATION:
                    codedContent = "vaccination";
                    break;
                case TREATMENT:
                    codedContent = "treatment";
                    break;
                case REFERRAL:
                    codedContent = "referral";
                    break;
                default:
                    codedContent = null;
                    break;
            }

            if(codedContent != null) {
                // The general-consent lookup passes false as its last argument, while the
                // free-text lookup below passes true.
                consents.addAll(consentDao.find(patient, codedContent, searchConsentsRequest.getConsentType(), false));
            }
        }

        // Runs only when the coded content holds non-whitespace text; null, empty or blank text
        // skips it.
        if(StringUtils.isNotBlank(searchConsentsRequest.getCodedContent())) {

            consents.addAll(consentDao.find(patient, searchConsentsRequest.getCodedContent(), searchConsentsRequest.getConsentType(), true));
        }
        
        // The set becomes a list only for detach, so the result follows HashSet iteration order,
        // not the DAO order.
        return detach(new ArrayList<>(consents));
    }
}
