/*
 * In offline mode, audit writes are handed to the SynchronisationService as POST requests instead
 * of being sent at once, while every audit search, CSV export and user listing throws
 * UnsupportedOfflineException. Each write first reads its endpoint path from Configuration by key.
 * The injected LocalContext is stored but no shown method reads it.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AuditLogService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.sync.HttpRequestType;
import be.seldetor.emr.client.sync.PathReplacementTuple;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.common.dto.request.SearchAuditEntryRequest;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXAuditUser;
import be.seldetor.emr.dto.javafx.FXCebamLinkAuditEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchAuditResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;

import jakarta.inject.Inject;

import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AuditLogServiceOffline extends ServiceBase implements AuditLogService {

  protected final SynchronisationService synchronisationService;
  protected final LocalContext context;

  @Inject
  public AuditLogServiceOffline(SynchronisationService synchronisationService, LocalContext context) {
    this.context = context;
    this.synchronisationService = synchronisationService;
  }

  @Override
  public FXSearchAuditResponse findAuditEntries(SearchAuditEntryRequest searchAuditEntryRequest) {
    throw new UnsupportedOfflineException();
  }

  @Override
  public InputStream findAuditEntriesCSV(SearchAuditEntryRequest searchAuditEntryRequest) {
    throw new UnsupportedOfflineException();
  }

  @Override
  public void logAccess(FXPatient patient) {
    // Left empty, so this request carries no path replacements.
    Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();
    String wsPath = Configuration.getProperty("rest.endpoint.auditlog.logaccess");
    // This check runs only when the JVM has assertions enabled; without them a missing key passes
    // null to the synchronisation service.
    assert wsPath != null;
    // The patient is the payload; the second argument is passed as null.
    synchronisationService.add(patient, null, wsPath, HttpRequestType.POST, pathReplacementTuples);
  }

  @Override
  public FXSearchPatientResponse quickSearch(String key) {
    throw new UnsupportedOfflineException();
  }

  @Override
  public void logCEBAMLinkClicked(FXCebamLinkAuditEntry cebamLinkAuditEntry) {
    String wsPath = Configuration.getProperty("rest.endpoint.auditlog.logCebam");
    assert wsPath != null;
    // Uses the shorter add overload, which takes no replacement set and no second argument, unlike
    // logAccess.
    synchronisationService.add(cebamLinkAuditEntry, wsPath, HttpRequestType.POST);
  }

  @Override
  public List<FXAuditUser> findDinstinctAuditUsers() {
    throw new UnsupportedOfflineException();
  }
}
