/*
 * Asks the server to send and/or print a patient's letter and turns the server's answer into
 * immutable response objects. Denied consent ids are resolved into consent objects through
 * ConsentServiceOnline from the injector. Each returned PDF is written to a temporary file.
 * sendLetter and the shared getPrintLetterResponse follow the same flow: visit patient and letter,
 * build the path from a configuration key, POST and check the status. printLetter and
 * sendAndPrintLetter differ only in the key they pass.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PatientCommunicationService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.communication.CommunicationPrintLetterResponse;
import be.seldetor.emr.common.dto.communication.CommunicationSendLetterResponse;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.dto.java.communication.ImmutablePrintLetterResponse;
import be.seldetor.emr.dto.java.communication.ImmutableSendLetterResponse;
import be.seldetor.emr.dto.java.communication.PrintLetterResponse;
import be.seldetor.emr.dto.java.communication.SendLetterResponse;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.Response;

import java.util.stream.Collectors;

@ContextScoped
public class PatientCommunicationServiceOnline extends ServiceBase implements
    PatientCommunicationService {

  /**
   * The injector is kept so ConsentServiceOnline is fetched only when denied consent ids have to
   * be resolved.
   */
  private final Injector injector;
  private final RestClient restClient;
  private final LocalContext context;
  private final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;

  @Inject
  public PatientCommunicationServiceOnline(final Injector injector,
      final RestClient restClient, final LocalContext context,
      final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
    this.injector = injector;
    this.restClient = restClient;
    this.context = context;
    this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
  }

  @Override
  public SendLetterResponse sendLetter(final FXLetter letter) {
    final FXPatient patient = letter.getPatient();
    // Patient and letter are visited with accept before their ids are read into the path; findBy
    // methods elsewhere use acceptNested instead.
    patient.accept(fetchIdFromLocalIdVisitor);
    letter.accept(fetchIdFromLocalIdVisitor);

    // The path carries on-behalf-of id, patient id and letter id, so the letter is identified only
    // by the path.
    String wsPath = Configuration
        .getPropertyWithContext("rest.endpoint.communication.sendLetter",
            context.getOnBehalfof().getId(), patient.getId(), letter.getId());

    final Response response = restClient.resource().path(wsPath)
        .request(restClient.getDefaultMediaType()).post(Entity.entity(Void.class, restClient.getDefaultMediaType()));
    checkPostOK(response);

    CommunicationSendLetterResponse communicationSendLetterResponse = response
        .readEntity(CommunicationSendLetterResponse.class);

    // Each denied consent id triggers its own findById call; collecting into a set keeps the
    // resolved consents without duplicates by their equality.
    return ImmutableSendLetterResponse.builder()
        .addAllDeniedConsents(communicationSendLetterResponse.getDeniedConsentIds().stream().map(
            consentId -> injector.getInstance(ConsentServiceOnline.class)
                .findById(patient, consentId)).collect(Collectors.toSet()))
        .addAllUnsentFiles(communicationSendLetterResponse.getUnsentFiles().stream()
            .map(pdfFile -> FileUtils
                .createTmpFileWithContent("application/pdf", pdfFile.getContent(), false,
                    pdfFile.getName())).collect(Collectors.toList())).build();
  }

  @Override
  public PrintLetterResponse printLetter(final FXLetter letter) {
    return getPrintLetterResponse(letter, "rest.endpoint.communication.printLetter");
  }

  @Override
  public PrintLetterResponse sendAndPrintLetter(final FXLetter letter) {
    return getPrintLetterResponse(letter, "rest.endpoint.communication.sendAndPrintLetter");
  }

  /**
   * Shared by printLetter and sendAndPrintLetter; endpoint is a configuration key, not a path, and
   * is filled with the same three ids as in sendLetter.
   */
  private PrintLetterResponse getPrintLetterResponse(final FXLetter letter,
      final String endpoint) {
    final FXPatient patient = letter.getPatient();
    patient.accept(fetchIdFromLocalIdVisitor);
    letter.accept(fetchIdFromLocalIdVisitor);

    String wsPath = Configuration.getPropertyWithContext(endpoint, context.getOnBehalfof().getId(),
        patient.getId(), letter.getId());

    final Response response = restClient.resource().path(wsPath)
        .request(restClient.getDefaultMediaType()).post(Entity.entity(Void.class, restClient.getDefaultMediaType()));
    checkPostOK(response);

    CommunicationPrintLetterResponse communicationPrintLetterResponse = response
        .readEntity(CommunicationPrintLetterResponse.class);

    // Unlike sendLetter, the returned files are the printable ones, still turned into temporary
    // files, while denied consent ids are resolved the same way.
    return ImmutablePrintLetterResponse.builder()
        .addAllDeniedConsents(communicationPrintLetterResponse.getDeniedConsentIds().stream()
            .map(
                consentId -> injector.getInstance(ConsentServiceOnline.class).findById(patient, consentId)
            ).collect(Collectors.toSet()))
        .addAllFiles(communicationPrintLetterResponse.getFiles().stream()
            .map(pdfFile -> FileUtils
                .createTmpFileWithContent("application/pdf", pdfFile.getContent(), false,
                    pdfFile.getName())).collect(Collectors.toList())).build();
  }
}
