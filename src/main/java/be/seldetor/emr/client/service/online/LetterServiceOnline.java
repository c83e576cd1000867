/*
 * Fetches, searches, resolves, unlinks and sends patient letters through REST calls. Each call
 * first runs the fetchIdFromLocalIdVisitor over the patient and, where one is passed, the letter
 * or template. It then builds a path from a configuration key, the on-behalf-of id and the patient
 * id, sends the request, and passes the response to a status check before reading it. Letters that
 * come back go through syncAndDetach with the patient. Sending a letter runs in a fixed order:
 * preSendToReceiver updates the kmehr receivers and mails the patient, the Hector message goes to
 * the other receivers, and printing comes last. A failed patient mail turns into an extra printed
 * copy.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.controller.impl.CreateMessageHelper;
import be.seldetor.emr.client.controller.impl.SendMessageHelper;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.LabResultEntryService;
import be.seldetor.emr.client.service.LabResultService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.MailService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.MailMessageAttachment;
import be.seldetor.emr.common.dto.request.MailMessageRequest;
import be.seldetor.emr.common.dto.response.ResolveTemplateResponse;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.HTMLUtils;
import be.seldetor.emr.common.utils.TemplatingUtils;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXIndexedLetterSearchResponse;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXTemplateResolutionRequest;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Service for patient letters.
 */
@ContextScoped
public class LetterServiceOnline extends SubContactItemServiceOnline<FXLetter> implements LetterService {

    /**
     * Shared GenericType tokens let the JAX-RS reader deserialize generic types, because the
     * anonymous subclass keeps the type arguments at runtime.
     */
    private static final GenericType<List<FXLetter>> FXLetterListType = new GenericType<List<FXLetter>>() {
    };

    private static final GenericType<FXLetter> FXLetterType = new GenericType<FXLetter>() {
    };

    private static final GenericType<ResolveTemplateResponse> resolveTemplateResponseType = new GenericType<ResolveTemplateResponse>() {
    };

    @Inject
    public LetterServiceOnline(final Injector injector, final SyncAndDetachStrategy<FXLetter> syncAndDetachStrategy,
        final RestClient restClient, final LocalContext context, final AccessManager accessManager,
        final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        super(injector, syncAndDetachStrategy, restClient, context, ModuleDomainEnum.MEDICAL_COMMUNICATION,
                accessManager, fetchIdFromLocalIdVisitor);
        // These are configuration keys of the same form this class passes to
        // Configuration.getPropertyWithContext, not literal paths, and they serve the superclass
        // operations.
        setIndexURI("rest.endpoint.patient.letter.index");
        setItemURI("rest.endpoint.patient.letter");
        setAllURI("rest.endpoint.patient.letter.all");
        setAllRevisionsURI("rest.endpoint.patient.letter.allRevisions");
        setSubContactURI("rest.endpoint.patient.letter.subcontact");
        setFindByIdsURI("rest.endpoint.patient.letter.findByIds");

        setItemPlaceholder("(letterId)");
    }

    /**
     * Resolves one template against the patient on the server. It then replaces the language
     * placeholders in the returned template for the patient's record language, so the caller gets
     * text already in that language.
     */
    @Override
    public ResolveTemplateResponse getLetterContent(final FXLetterTemplate template, final FXPatient patient,
        final FXHealthApproach healthApproach, final FXSubContact subContact) {

        // Both the patient and the template need server ids before the path and the request are
        // built, and the visitor resolves them through the nested object graph.
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        template.acceptNested(fetchIdFromLocalIdVisitor);

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.letter.textContent",
                context.getOnBehalfof().getId(), patient.getId());

        FXTemplateResolutionRequest request = new FXTemplateResolutionRequest();
        request.setLanguage(template.getLanguage());
        // The request holds a list of contents, but only this template's content is sent, as a
        // one-element list.
        request.setContent(Collections.singletonList(template.getContent()));
        request.setHealthApproach(healthApproach);
        request.setSubContact(subContact);
        // buildLinkIDs is called only after every field of the request has been set.
        request.buildLinkIDs();

        Response response = restClient.resource()//
            .path(wsPath)//
            .request(restClient.getDefaultMediaType())//
            .post(Entity.entity(request, restClient.getDefaultMediaType()));

        checkGetOK(response);

        final ResolveTemplateResponse resolveTemplateResponse = response.readEntity(resolveTemplateResponseType);

        String translatedContent = TemplatingUtils.replaceWithLanguagePlaceHolders(resolveTemplateResponse.getTemplate(),
                patient.getRecordLanguage());

        resolveTemplateResponse.setTemplate(translatedContent);

        return resolveTemplateResponse;
    }

    /**
     * Uses the same endpoint as getLetterContent, but the caller builds the whole request and the
     * returned template is not localized.
     */
    @Override
    public ResolveTemplateResponse getTemplateResolution(final FXTemplateResolutionRequest templateResolutionRequest,
        final FXPatient patient) {

        // Only the patient is id-resolved here, and the request is sent exactly as the caller
        // passed it.
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.letter.textContent",
                context.getOnBehalfof().getId(), patient.getId());

        Response response = restClient.resource()//
            .path(wsPath)//
            .request(restClient.getDefaultMediaType())//
            .post(Entity.entity(templateResolutionRequest, restClient.getDefaultMediaType()));

        checkPostOK(response);

        return response.readEntity(resolveTemplateResponseType);
    }

    /**
     * Asks the server for the current revision of the given letter, addressed by the letter's
     * server id. The result is returned synced for this patient.
     */
    @Override
    public FXLetter findCurrent(final FXPatient patient, final FXLetter letter) {

        patient.acceptNested(fetchIdFromLocalIdVisitor);

        letter.acceptNested(fetchIdFromLocalIdVisitor);

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.letter.current",
                context.getOnBehalfof().getId(), patient.getId(), letter.getId());

        // The assert is checked only when the JVM runs with assertions enabled.
        assert wsPath != null;

        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();

        checkGetOK(response);

        final FXLetter itemResponse = response.readEntity(getItemType());
        return syncAndDetach(itemResponse, patient);
    }

    /**
     * Returns null without sending any request when the user lacks read access, so callers must
     * handle null.
     */
    @Override
    public FXIndexedLetterSearchResponse findLetterByIndex(final FXPatient patient, final int index) {

        if (!accessManager.hasAccess(getReadAccessAttributes())) {
            return null;
        }

        patient.acceptNested(fetchIdFromLocalIdVisitor);

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.letter.find.index",
                context.getOnBehalfof().getId(), patient.getId(), index);

        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();

        checkGetOK(response);

        FXIndexedLetterSearchResponse searchResponse = response.readEntity(FXIndexedLetterSearchResponse.class);

        //sync and detach the letter
        final FXLetter letter = searchResponse.getLetter();

        // Each part of the search response is optional. Only a non-null letter, a non-null lab
        // result and a non-empty entry list are replaced with synced copies, and nulls and empty
        // lists are left as received.
        if (letter != null) {
            searchResponse.setLetter(syncAndDetach(letter, patient));
        }

        //sync and detach the labResult
        final FXLabResult labResult = searchResponse.getLabResult();

        if (labResult != null) {
            // The lab services are looked up from the injector at call time rather than injected
            // through the constructor.
            searchResponse
                .setLabResult(injector.getInstance(LabResultService.class).syncAndDetach(labResult, patient));
        }

        //sync and detach the labResultEntries
        final List<FXLabResultEntry> labResultEntries = searchResponse.getLabResultEntries();

        if (CollectionUtils.isNotEmpty(labResultEntries)) {
            searchResponse.setLabResultEntries(injector.getInstance(LabResultEntryService.class)
                    .syncAndDetach(labResultEntries, patient));
        }

        return searchResponse;
    }

    /**
     * Lists the patient's letters of one type and syncs the whole list in a single call.
     */
    @Override
    public List<FXLetter> findLetterByType(final FXPatient patient, final LetterType letterType) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.letter.findByType",
                context.getOnBehalfof().getId(), patient.getId(), letterType);

        assert wsPath != null;

        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();

        checkGetOK(response);

        final List<FXLetter> letters = response.readEntity(getListType());

        return syncAndDetach(letters, patient);
    }

    @Override
    public void sendToReceiverViaHector(final FXLetter letter) throws Exception {

        // The patient mail must run first, because its outcome decides whether an extra copy is
        // printed at the end.
        boolean mustPrint = preSendToReceiver(letter);

        //send to other receivers
        boolean canReceiversReceive = letter.getLetterReceivers().stream().anyMatch(r -> r.getCanReceive());

        // The Hector message is sent only when at least one receiver can receive it and the
        // receivers are not just the patient.
        if ((!FXLetterUtility.isToPatientOnly(letter.getLetterReceivers())) && canReceiversReceive) {
            // The first receiver in list order becomes the selected receiver. An empty list would
            // give null here, but canReceiversReceive would then already be false.
            FXLetterReceiver firstReceiver = letter.getLetterReceivers().stream().findFirst().orElse(null);
            FXLetter letterToSend = FXLetterUtility.setCorrectReceivers(letter, letter.getLetterReceivers(),
                    firstReceiver);
            // The message is sent and then created, both from the same letterToSend clone.
            SendMessageHelper sendMessageHelper = new SendMessageHelper(letterToSend, injector, context);
            sendMessageHelper.sendMessage();

            CreateMessageHelper createMessageHelper = new CreateMessageHelper(letterToSend, injector,
                    letterToSend.getPatient());
            createMessageHelper.createMessage();
        }

        // Printing always runs, even after a successful send, with the mustPrint flag from the
        // patient mail.
        printForFailedReceivers(letter, letter.getLetterReceivers(), mustPrint);

    }

    /**
     * Updates the kmehr receivers on the letter and then mails the patient. The result is
     * sendMailToPatient's flag: true only when a patient mail was due and it threw.
     */
    @Override
    public boolean preSendToReceiver(final FXLetter letter) throws Exception {
        FXLetterUtility.updateKmehrReceivers(letter);
        return sendMailToPatient(letter);

    }

    @Override
    public void printForFailedReceivers(final FXLetter letter, final List<FXLetterReceiver> letterReceivers,
            final boolean mustPrint) throws Exception {
        // Patient receivers are left out here, and the patient's paper copy is instead added
        // through mustPrint.
        List<FXLetterReceiver> filteredReceivers = letterReceivers.stream()
                .filter(r -> FXLetterUtility.filterReceiver(r) && r.getLocation().getType() != QualityType.PATIENT)
                .collect(Collectors.toCollection(ArrayList::new));
        if (mustPrint) {
            letterReceivers.stream().filter(r -> r.getLocation().getType() == QualityType.PATIENT).findFirst()
                    .ifPresent(filteredReceivers::add);
        }
        int count = filteredReceivers.size();
        if (mustPrint || (count != 0)) {
            for (FXLetterReceiver filteredReceiver : filteredReceivers) {
                count = filteredReceivers.size();
                // Each filtered receiver gets its own PDF set, rendered from a clone of the letter
                // whose receivers are set for that receiver.
                FXLetter clonedLetter = FXLetterUtility.setCorrectReceivers(letter, letterReceivers, filteredReceiver);

                List<File> files = injector.getInstance(PDFCreationService.class).createLetter(clonedLetter,
                        clonedLetter.getPatient());
                for (File file : files) {
                    // Each file of each receiver's set is printed once.
                    int amountToPrint = 1;
                    injector.getInstance(PrinterService.class).printLetter(file, null, amountToPrint);
                }
            }
        }
    }

    /**
     * Detaches the letter from a subcontact by posting only the subcontact id to the letter's
     * unlink endpoint. The subcontact is sent without being passed through the visitor.
     */
    @Override
    public void unlink(final FXLetter letter, final FXSubContact subContact, final FXPatient patient) {

        patient.acceptNested(fetchIdFromLocalIdVisitor);
        letter.acceptNested(fetchIdFromLocalIdVisitor);

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.letter.unlink",
                context.getOnBehalfof().getId(), patient.getId(), letter.getId());

        assert wsPath != null;

        Response response = restClient.resource()//
            .path(wsPath)//
            .request(restClient.getDefaultMediaType())//
            .post(Entity.entity(subContact.getId(), restClient.getDefaultMediaType()));

        checkPostOK(response);
        response.close();
    }

    @Override
    protected GenericType<List<FXLetter>> getListType() {
        return FXLetterListType;
    }

    @Override
    protected GenericType<FXLetter> getItemType() {
        return FXLetterType;
    }

    /**
     * The anonymous subclass keeps the List<FXLetter> element type, so it survives erasure when
     * the list is written as an entity.
     */
    @Override
    protected GenericEntity<List<FXLetter>> getListGenericEntity(final List<FXLetter> items) {
        return new GenericEntity<List<FXLetter>>(items) {
        };
    }

    /**
     * Any exception while building or sending the mail is caught here, so callers learn of the
     * failure only through the returned flag. The flag stays false when no patient mail is due.
     */
    private boolean sendMailToPatient(final FXLetter letter) {
        List<FXLetterReceiver> receivers = letter.getLetterReceivers();
        boolean mustPrint = false;

        //send to patient
        if (FXLetterUtility.shouldSendMailToPatient(receivers)) {
            try {
                // The first receiver whose location type is PATIENT decides which receiver the
                // cloned letter targets.
                FXLetterReceiver patientReceiver = receivers.stream()
                        .filter(r -> r.getLocation().getType() == QualityType.PATIENT).findFirst().orElse(null);
                FXLetter letterToPatient = FXLetterUtility.setCorrectReceivers(letter, letter.getLetterReceivers(),
                        patientReceiver);

                MailMessageRequest mailMessageRequest = new MailMessageRequest();
                // The patient mail is sent unencrypted, with the letter's free text content as its
                // title.
                mailMessageRequest.setEncrypt(false);

                mailMessageRequest.setTitle(letterToPatient.getFreeTextContent());
                FXLetterDocument body = FXLetterUtility.getBody(letterToPatient);
                String bodyData = body == null ? null : body.getTextContent();
                // The body and the HTML flag are set only for non-blank text. A missing body
                // document or blank text leaves both unset.
                if (StringUtils.isNotBlank(bodyData)) {
                    mailMessageRequest.setBody(bodyData);
                    mailMessageRequest.setHtml(HTMLUtils.isHTML(bodyData));
                }

                // The attachment list is created before the loop, so the request always carries a
                // list, which is empty when the letter has no attachments.
                mailMessageRequest.setAttachments(new ArrayList<>());
                for (FXLetterDocument attachment : FXLetterUtility.getAttachments(letterToPatient)) {
                    MailMessageAttachment mmAttachment = new MailMessageAttachment();
                    // Each attachment carries its document's binary content, with the document
                    // title as the filename.
                    mmAttachment.setAttachment(attachment.getBinaryContent());
                    mmAttachment.setFilename(attachment.getTitle());

                    mailMessageRequest.getAttachments().add(mmAttachment);
                }

                injector.getInstance(MailService.class).sendMailToPatient(letterToPatient.getPatient(),
                        mailMessageRequest);
            } catch (Exception e) {
                // a failed mail means the letter has to be printed for the patient
                mustPrint = true;
            }
        }
        return mustPrint;
    }
}
