/*
 * Offline letter service built on SubContactItemServiceOffline, which receives the letter DAO and
 * the configuration keys and "(letterId)" marker set in the constructor. Templates are resolved
 * locally by a TemplateResolver fed by LetterTemplateDataProviderOffline, using the patient and
 * the context's author and user. Update and delete extend the inherited behaviour. Update rewrites
 * the subject, summary and link of messages tied to the letter. Delete passes all revisions of the
 * deleted letter to MessageService.disintegrate. Operations that need the server (sending,
 * printing for failed receivers, unlinking, cached lookup) always throw
 * UnsupportedOfflineException.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.LabResultDao;
import be.seldetor.emr.client.dao.LetterDao;
import be.seldetor.emr.client.dao.MessageDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LabResultEntryService;
import be.seldetor.emr.client.service.LabResultService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.MessageService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.common.dto.response.ResolveTemplateResponse;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateChapterElementType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.exceptions.EMRException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.templates.TemplateResolver;
import be.seldetor.emr.common.utils.TemplatingUtils;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXIndexedLetterSearchResponse;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXTemplateResolutionRequest;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@ContextScoped
public class LetterServiceOffline extends SubContactItemServiceOffline<FXLetter> implements LetterService {

    /**
     * The same instance is handed to the superclass; it is kept here with its own type for the
     * letter-specific queries.
     */
    private final LetterDao letterDao;
    /**
     * Used only by updateLinkedMessages to find and merge messages tied to a letter.
     */
    private final MessageDao messageDao;

    @Inject
    public LetterServiceOffline(
            final Injector injector,
            final SyncAndDetachStrategy<FXLetter> syncAndDetachStrategy,
            final SynchronisationService synchronisationService,
            final LocalContext context,
            final LetterDao letterDao,
            final MessageDao messageDao
    ) {
        super(injector, syncAndDetachStrategy, synchronisationService, context, letterDao);
        this.letterDao = letterDao;
        this.messageDao = messageDao;
        // These are configuration keys, not literal paths; the superclass receives them together
        // with the "(letterId)" marker used for this item type.
        setIndexURI("rest.endpoint.patient.letter.index");
        setItemURI("rest.endpoint.patient.letter");
        setAllURI("rest.endpoint.patient.letter.all");
        setAllRevisionsURI("rest.endpoint.patient.letter.allRevisions");
        setSubContactURI("rest.endpoint.patient.letter.subcontact");
        setFindByIdsURI("rest.endpoint.patient.letter.findByIds");
        setItemPlaceholder("(letterId)");
    }

    /**
     * @see LetterService#getLetterContent(FXLetterTemplate, FXPatient, FXHealthApproach, FXSubContact)
     */
    @Override
    public ResolveTemplateResponse getLetterContent(final FXLetterTemplate template,
                                                    final FXPatient patient,
                                                    final FXHealthApproach healthApproach,
                                                    final FXSubContact subContact) throws EMRException {

        // Offline resolution accepts no health approach: a non-null value is rejected before any
        // template work starts.
        if (healthApproach != null) {
            throw new IllegalArgumentException("healthApproach argument must be null");
        }

        // Resolution runs in the template's own language with translated placeholders on; the
        // resolved text is then rewritten with placeholders in the patient's record language, so
        // patient must not be null.
        ResolveTemplateResponse resolveTemplateResponse = resolveTemplate(template.getContent(), template.getLanguage(), patient, true);
        String translatedTemplate;
        translatedTemplate = TemplatingUtils.replaceWithLanguagePlaceHolders(resolveTemplateResponse.getTemplate(), patient.getRecordLanguage());

        resolveTemplateResponse.setTemplate(translatedTemplate);
        return resolveTemplateResponse;
    }

    /**
     * @see LetterService#getTemplateResolution(FXTemplateResolutionRequest, FXPatient)
     */
    @Override
    public ResolveTemplateResponse getTemplateResolution(final FXTemplateResolutionRequest templateResolutionRequest, final FXPatient patient) throws EMRException {
        // Each content fragment is resolved on its own and the results are concatenated in order;
        // missing tags are appended without removing duplicates, so two fragments missing the same
        // tag list it twice, and an empty content list yields an empty template and no tags.
        List<LetterTemplateChapterElementType> missingTags = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (String placeholder : templateResolutionRequest.getContent()) {
            ResolveTemplateResponse resolveTemplateResponse = resolveTemplate(placeholder, templateResolutionRequest.getLanguage(), patient, true);
            sb.append(resolveTemplateResponse.getTemplate());
            missingTags.addAll(resolveTemplateResponse.getMissingTags());
        }
        ResolveTemplateResponse resolveTemplateResponse = new ResolveTemplateResponse();
        resolveTemplateResponse.setTemplate(sb.toString());
        resolveTemplateResponse.setMissingTags(missingTags);
        return resolveTemplateResponse;
    }


    /**
     * @see LetterService#delete(FXLetter)
     */
    @Override
    public FXLetter delete(final FXLetter letter) {
        // The inherited delete runs first, and its returned letter is used for the revision
        // lookup.
        FXLetter deletedLetter = super.delete(letter);

        // All revisions, not only the latest, are detached and handed to MessageService, which is
        // fetched from the injector at call time.
        List<FXLetter> allRevisions = detach(letterDao.getRevisions(deletedLetter));
        injector.getInstance(MessageService.class).disintegrate(allRevisions);
        return deletedLetter;
    }

    @Override
    public FXLetter update(final FXLetter letter) {
        // The inherited update runs first; linked messages are then brought in line with the
        // returned letter.
        FXLetter updatedLetter = super.update(letter);
        return updateLinkedMessages(updatedLetter);
    }

    /**
     * @see LetterService#findCachedById(FXPatient, Long)
     */
    @Override
    public FXLetter findCachedById(final FXPatient patient, final Long letterId) {
        // Always fails offline; findCurrent is the local way to reach a letter's latest revision.
        throw new UnsupportedOfflineException();
    }

    /**
     * @see LetterService#findCurrent(FXPatient, FXLetter)
     */
    @Override
    public FXLetter findCurrent(final FXPatient patient, final FXLetter letter) {
        // The caller's letter is swapped for its attached form so the DAO can find its most recent
        // revision; null is returned when there is none.
        FXLetter attachedLetter = letterDao.getAttached(letter);
        FXLetter mostRecentLetter = letterDao.findCurrent(attachedLetter);
        if (mostRecentLetter != null) {
            return detach(mostRecentLetter);
        } else {
            return null;
        }
    }

    /**
     * @see LetterService#findLetterByIndex(FXPatient, int)
     */
    @Override
    public FXIndexedLetterSearchResponse findLetterByIndex(final FXPatient patient, final int index) {

        // The response is always returned; its letter stays unset when no incoming letter sits at
        // the given index.
        FXIndexedLetterSearchResponse response = new FXIndexedLetterSearchResponse();

        final long incomingCount = letterDao.getIncomingCount(patient);
        // maxIndex is the last valid zero-based index: 5 incoming letters give 4, and none gives
        // -1.
        final long maxIndex = incomingCount - 1;
        response.setMaxIndex(maxIndex);

        FXLetter attachedLetter = letterDao.findIncomingByIndex(patient, index);
        if (attachedLetter != null) {

            FXLetter letter = detach(attachedLetter);
            response.setLetter(letter);

            // add lab result
            final Set<FXLabResult> labResults = attachedLetter.getLabResults();
            // Lab result data is added only for LAB_RESULT letters that have at least one lab
            // result, which also keeps the orElseThrow below from firing.
            if (attachedLetter.getType() == LetterType.LAB_RESULT && CollectionUtils.isNotEmpty(labResults)) {

                LabResultDao labResultDao = injector.getInstance(LabResultDao.class);

                // take most recent lab result
                FXLabResult fxLabResult = labResults.stream()
                        .sorted(Comparator.comparing(FXLabResult::getActionDate).reversed().thenComparing(Comparator.comparing(FXLabResult::getId).reversed()))
                        .findFirst()
                        .orElseThrow();
                // The chosen result is resolved to its current revision before it is detached
                // through LabResultService, and its entries are looked up from the detached
                // result.
                FXLabResult attachedLabResult = labResultDao.findCurrent(fxLabResult);

                FXLabResult detachedLabResult = injector.getInstance(LabResultService.class).detach(attachedLabResult);
                response.setLabResult(detachedLabResult);

                final LabResultEntryService labResultEntryService = injector.getInstance(LabResultEntryService.class);
                response.setLabResultEntries(labResultEntryService.findByLabResult(detachedLabResult));
            }

        }
        return response;
    }

    /**
     * @see LetterService#findLetterByType(FXPatient, LetterType)
     */
    @Override
    public List<FXLetter> findLetterByType(final FXPatient patient, final LetterType letterType) {
        // The DAO's list is returned as it comes, without passing through detach as the other
        // finders here do.
        return letterDao.findByType(patient, letterType);
    }

    /**
     * @see LetterService#sendToReceiverViaHector(FXLetter)
     */
    @Override
    public void sendToReceiverViaHector(final FXLetter letter) {
        // Sending needs the server, so this always throws and nothing is queued.
        throw new UnsupportedOfflineException("It is not possible to send a message in offline mode.");
    }

    /**
     * @see LetterService#printForFailedReceivers(FXLetter, List, boolean)
     */
    @Override
    public void printForFailedReceivers(final FXLetter letter, final List<FXLetterReceiver> letterReceivers, final boolean mustPrint) {
        // Always throws, whatever the receivers or mustPrint flag.
        throw new UnsupportedOfflineException("It is not possible to send a message in offline mode.");
    }

    /**
     * @see LetterService#unlink(FXLetter, FXSubContact, FXPatient)
     */
    @Override
    public void unlink(FXLetter letter, FXSubContact subContact, final FXPatient patient) {
        // Always throws; no local link is changed.
        throw new UnsupportedOfflineException("It is not possible to unlink in offline mode.");
    }

    /**
     * @see LetterService#preSendToReceiver(FXLetter)
     */
    @Override
    public boolean preSendToReceiver(final FXLetter letter) {
        // Always throws instead of returning a boolean.
        throw new UnsupportedOfflineException("It is not possible to send a message in offline mode.");
    }

    /**
     * When translatedPlaceHolders is true, language-specific placeholders are first turned into
     * their enum form for the given language; a fresh data provider and resolver are built on
     * every call.
     */
    private ResolveTemplateResponse resolveTemplate(final String content, final Language language, final FXPatient patient,
                                                    final boolean translatedPlaceHolders) throws EMRException {
        String translatedContent = content;
        if (translatedPlaceHolders) {
            translatedContent = TemplatingUtils.replaceWithEnumPlaceHolders(content, language);
        }
        LetterTemplateDataProviderOffline dataProvider = new LetterTemplateDataProviderOffline(patient, this.context.getAuthor(), this.context.getUser(), language, injector);
        TemplateResolver templateResolver = new TemplateResolver(dataProvider);
        return templateResolver.resolve(translatedContent);
    }

    /**
     * if a message is linked to the updated letter, the link is set to the updated letter and the subject and summary might be updated as well
     */
    private FXLetter updateLinkedMessages(FXLetter updatedLetter) {
        // A message's subject is compared with the letter's free text content, not with a separate
        // subject field.
        String letterSubject = updatedLetter.getFreeTextContent();
        String letterSummary = updatedLetter.getSummary();

        // get all the messages linked to the current letter
        List<FXMessage> linkedMessages = messageDao.findByLetter(updatedLetter);

        // update these messages if subject or summary have updated
        for (FXMessage message: linkedMessages) {
            // Messages whose subject and summary already match are skipped; StringUtils.equals
            // treats two nulls as equal, so null-to-null causes no merge.
            if (   StringUtils.equals(letterSubject, message.getSubject())
                && StringUtils.equals(letterSummary, message.getSummary())) {
                continue;
            }

            // update linked message
            transactional(messageDao.getEntityMgr(), () -> {
                message.setSubject(letterSubject);
                message.setSummary(letterSummary);
                // The link is pointed at the updated letter so the message follows the new
                // revision.
                message.setLetter(updatedLetter);
                return messageDao.merge(message);
            });
        }
        // Returns the same instance the inherited update produced.
        return updatedLetter;
    }
}
