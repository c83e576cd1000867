/*
 * Supplies the file strategies in a fixed order: lab, medidoc, comment, KMEHR, dat and FHIR lab.
 * Each get call builds a fresh list of new instances, except the FHIR lab strategy, which is the
 * single injected instance shared by every list.
 */
package be.seldetor.emr.client.messages.strategies;

import com.google.inject.Inject;
import com.google.inject.Provider;

import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FileProcessStrategyProvider implements Provider<List<FileProcessStrategy>> {

  private final FhirLabProcessStrategy fhirLabProcessStrategy;

  @Inject
  public FileProcessStrategyProvider(FhirLabProcessStrategy pFhirLabProcessStrategy) {
    fhirLabProcessStrategy = pFhirLabProcessStrategy;
  }

  @Override
  public List<FileProcessStrategy> get() {
    List<FileProcessStrategy> strategies = new ArrayList<>();
    strategies.add(new LabProcessStrategy());
    strategies.add(new MedidocProcessStrategy());
    strategies.add(new CommentFileProcessStrategy());
    strategies.add(new KmehrProcessStrategy());
    strategies.add(new DatFileProcessStrategy());
    strategies.add(fhirLabProcessStrategy);

    return strategies;
  }
}
