/*
 * Handles FHIR lab content by passing it to FhirLabService instead of building an attachment.
 * process logs, integrates the file through the service and returns an empty Optional, so callers
 * receive no container for these files.
 */
package be.seldetor.emr.client.messages.strategies;

import be.seldetor.emr.client.messages.FileMetadata;
import be.seldetor.emr.client.service.FhirLabService;
import be.seldetor.emr.common.enums.communication.MessageLocationType;
import be.seldetor.emr.common.utils.MessagesUtils;
import be.seldetor.emr.dto.java.AttachmentContainer;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Optional;
import java.util.logging.Logger;

@Singleton
public class FhirLabProcessStrategy extends AbstractMedidocProcessStrategy {

  private static final Logger LOG = Logger.getLogger(FhirLabProcessStrategy.class.getName());

  private final Injector injector;

  /**
   * Keeps the Guice injector so that FhirLabService is looked up on each process call rather than
   * injected at construction.
   */
  @Inject
  public FhirLabProcessStrategy(Injector pInjector) {
    injector = pInjector;
  }

  @Override
  public boolean accepts(FileMetadata pFileMetadata) {
    // Detection relies only on the metadata's text form, not on the extension or the file type.
    return MessagesUtils.isFhirLab(pFileMetadata.getContentAsString());
  }

  @Override
  public Optional<AttachmentContainer> process(FileMetadata pFileMetadata,
      MessageLocationType pMessageLocationType, int pInssReplaceNumber) {
    LOG.info("Going to process FHIR lab with path: " + pFileMetadata.getFullName());
    injector.getInstance(FhirLabService.class).integrateFhirLabo(pFileMetadata);
    LOG.info("Done processing FHIR lab with path: " + pFileMetadata.getFullName());
    return Optional.empty();
  }
}
