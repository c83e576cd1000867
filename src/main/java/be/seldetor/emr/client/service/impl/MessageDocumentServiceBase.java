/*
 * Base service for message documents that syncs and detaches through the versionable entity flow
 * and always ties each document to its parent message. Before sync, custom result codes on lab
 * result entries are replaced by matching stored codes found through ResultCodeService. After
 * detach, each lab result entry is resolved through the lookup service. The list form of
 * syncAndDetach that takes no message is refused, so callers must use the overloads that set the
 * message first.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MessageDocumentService;
import be.seldetor.emr.client.service.ResultCodeService;
import be.seldetor.emr.dto.javafx.FXCustomResultCode;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.FXMessageLabResultEntry;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public abstract class MessageDocumentServiceBase extends VersionableEntityServiceBase<FXMessageDocument> implements MessageDocumentService {

	protected final LocalContext context;

    protected final LookupService lookupService;

    public MessageDocumentServiceBase(final Injector injector, final SyncAndDetachStrategy<FXMessageDocument> syncAndDetachStrategy, final LocalContext context, final LookupService lookupService) {
		super(injector, syncAndDetachStrategy);
		this.context = context;
        this.lookupService = lookupService;
	}

    @Override
    public FXMessageDocument processAfterDetach(final FXMessageDocument entity) {
        super.processAfterDetach(entity);
        if (entity.getMessageLabResult() != null) {
            for (FXMessageLabResultEntry entry : entity.getMessageLabResult().getMessageLabResultEntries()) {
                lookupService.lookupResultEntry(entry.getResultEntry());
            }
        }
        return entity;
    }

    @Override
	public FXMessageDocument syncAndDetach(final FXMessageDocument messageDocument, final FXMessage message) {
		// The parent message is set before syncing so the synced document carries its link.
		messageDocument.setMessage(message);
		return super.syncAndDetach(messageDocument);
	}

	@Override
	public List<FXMessageDocument> syncAndDetach(final List<FXMessageDocument> messageDocuments, final FXMessage message) {
		// Every document in the list gets the same message before the batch sync.
		messageDocuments.forEach(messageDocument -> messageDocument.setMessage(message));
		return super.syncAndDetach(messageDocuments);
	}

	@Override
	public FXMessageDocument syncAndDetach(final FXMessageDocument messageDocument) {
		return super.syncAndDetach(messageDocument);
	}

	@Override
	public List<FXMessageDocument> syncAndDetach(final List<FXMessageDocument> entities) {
		// NOT SUPPORTED; use the form that provides the message
		throw new UnsupportedOperationException();
	}

    @Override
    protected List<FXMessageDocument> processBeforeSync(final List<FXMessageDocument> entities) {
        for (FXMessageDocument messageDocument : entities) {
            if ( messageDocument.getMessageLabResult() != null) {
                List<FXMessageLabResultEntry> entriesWithCustomCode = messageDocument.getMessageLabResult().getMessageLabResultEntries().stream().filter(e -> e.getResultEntry().getCustomCode() != null).toList();
                List<String> externalCodeValues = entriesWithCustomCode.stream().map(e -> e.getResultEntry().getCustomCode().getExternalCodeValue()).toList();
                List<FXCustomResultCode> customResultCodes = injector.getInstance(ResultCodeService.class).findByCodes(externalCodeValues);
                Map<String, List<FXCustomResultCode>> customResultCodeByCode = customResultCodes.stream().collect(Collectors.groupingBy(c -> c.getExternalCodeValue()));

                for (FXMessageLabResultEntry entry : entriesWithCustomCode) {
                    FXCustomResultCode customCode = entry.getResultEntry().getCustomCode();
                    // An empty list stands in for values with no stored code, so those entries
                    // keep their own code.
                    List<FXCustomResultCode> existingCodes = customResultCodeByCode.getOrDefault(customCode.getExternalCodeValue(), List.of());

                    getExistingCustomResultCode(existingCodes, customCode.getResultcodeType())
                            .ifPresent(c -> entry.getResultEntry().setCustomCode(c));
                }
            }
        }
        return super.processBeforeSync(entities);
    }

    /**
     * Returns the first code in list order that is not inactive, has a non-blank type and whose
     * type equals codeType ignoring case. A null codeType never matches.
     */
    private Optional<FXCustomResultCode> getExistingCustomResultCode(final List<FXCustomResultCode> customResultCodes, final String codeType) {
        for (FXCustomResultCode existing : customResultCodes) {
            if (!existing.getInactive() && StringUtils.isNotBlank(existing.getResultcodeType())
                    && existing.getResultcodeType().equalsIgnoreCase(codeType)) {
                return Optional.of(existing);
            }
        }
        return Optional.empty();
    }
}
