/*
 * Watches an incoming folder on a fixed schedule, turns each accepted file into one or more
 * messages and creates them on the server through MessageService. Each scheduled task calls
 * readMessages, which takes a folder lock shared by every agent on the same folder and runs
 * readFolder. readFolder sends each file through extractMessages, then createMessagesOnServer,
 * then cleanUpOnSuccess. extractMessages asks the subclass for a MessageContainer and splits it by
 * patient and attachment file type, building KMEHR and Medidoc messages with the clone helpers.
 * Subclasses supply the folder, extensions, ignore patterns and conversion, and can use
 * processAttachment and the factory and lookup helpers. startPolling must run before
 * scheduleExtraPoll has any effect, and close stops both scheduled tasks.
 */
package be.seldetor.emr.client.messages.agent.impl;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.logging.Level.FINE;
import static java.util.logging.Level.INFO;
import static java.util.logging.Level.WARNING;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.emr.bindings.ehealth.kmehr.KmehrUtil;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHCPARTY;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHCPARTYschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHCPARTYvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDHCPARTY;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDHCPARTYschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDPATIENT;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDPATIENTschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.AddressType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.FolderType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.HcpartyType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.Kmehrmessage;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.PersonType;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.providers.EntityManagerProvider;
import be.seldetor.emr.client.di.providers.LookupEntityManagerProvider;
import be.seldetor.emr.client.messages.FileMetadata;
import be.seldetor.emr.client.messages.strategies.DefaultProcessStrategy;
import be.seldetor.emr.client.messages.strategies.FileProcessStrategy;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.ClientConfigurationService;
import be.seldetor.emr.client.service.CommentModuleService;
import be.seldetor.emr.client.service.MessagePollingServiceListener;
import be.seldetor.emr.client.service.MessageService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.utils.MedidocFileUtils;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.MedidocType;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.communication.MessageDirectionType;
import be.seldetor.emr.common.enums.communication.MessageDocumentType;
import be.seldetor.emr.common.enums.communication.MessageLocationType;
import be.seldetor.emr.common.enums.communication.MessageReceiverType;
import be.seldetor.emr.common.enums.communication.MessageStatus;
import be.seldetor.emr.common.enums.communication.MessageStatusINType;
import be.seldetor.emr.common.enums.communication.MessageType;
import be.seldetor.emr.common.enums.messaging.FileType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.exceptions.DirectoryNotCreatedException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.MessagesUtils;
import be.seldetor.emr.common.validation.NIHIIValidator;
import be.seldetor.emr.dto.java.AttachmentContainer;
import be.seldetor.emr.dto.java.LabresultContainer;
import be.seldetor.emr.dto.java.MedidocFileContainer;
import be.seldetor.emr.dto.java.MedidocFormatContainer;
import be.seldetor.emr.dto.java.MessageContainer;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXCreateMessageResponse;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.FXMessageLocation;
import be.seldetor.emr.dto.javafx.FXMessagePatient;
import be.seldetor.emr.dto.javafx.FXMessageReceiver;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.medidocfile.MedidocFile;
import be.seldetor.emr.medidoclab.FileHeader;

import com.google.inject.Injector;

import io.opentelemetry.api.GlobalOpenTelemetry;
import io.opentelemetry.api.trace.Span;
import io.opentelemetry.context.Scope;

import jakarta.inject.Inject;
import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Unmarshaller;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOCase;
import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.filefilter.FalseFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Subclasses are built through injection and share one scheduled executor. Polling state
 * (taskFuture, extraPollFuture) changes only under pollingLock, while file reading is serialized
 * by the instance monitor on readMessages and by the static FOLDER_LOCKS entry for the folder.
 */
public abstract class MessagePollingAgentBase extends ServiceBase implements Closeable {
  protected static final String EHBOX_TYPE_INSS = "INSS";

  private static final Logger LOG = Logger.getLogger(MessagePollingAgentBase.class.getName());

  /**
   * Regex list for files which should be ignored. A regex pattern is matched against the full
   * filename (with extension).
   */
  private static final String[] IGNORED_FILES_REGEX = {".DS_Store"};

  /**
   * Caps how many files one poll handles, so a large backlog is worked off over several polls,
   * oldest first.
   */
  private static final int MAX_FILES_PER_POLL = 10;
  private static final String PERSON_PREFIX = "pers";
  /**
   * Used both as the first delay before the first poll and as the default gap between polls, in
   * milliseconds.
   */
  private static final int DELAY = 10000;
  /**
   * Fallback used when no injected strategy accepts a file, or when the chosen strategy throws and
   * fallback is enabled.
   */
  private static final DefaultProcessStrategy DEFAULT_PROCESS_STRATEGY = new DefaultProcessStrategy();
  /**
   * Static, so agents of different subclasses that point at the same canonical folder share one
   * lock and never read that folder at the same time. Entries are added on first use and never
   * removed.
   */
  private static final ConcurrentMap<String, Lock> FOLDER_LOCKS = new ConcurrentHashMap<>();

  protected final MedidocFileUtils medidocFileUtils;
  protected final Injector injector;
  /**
   * Notified only when a poll returns true, that is, when the folder listing held at least one
   * matching file.
   */
  private final List<MessagePollingServiceListener> listeners = new ArrayList<>();
  /**
   * Order matters: getProcessStrategy returns the first strategy in this list whose accepts method
   * is true.
   */
  private final List<FileProcessStrategy> attachmentProcessStrategies;
  private final ScheduledExecutorService scheduledExecutorService;

  /**
   * Read only when startPolling schedules the task, so setInterval must be called before
   * startPolling to change the polling gap.
   */
  private int statusCheckInterval = DELAY; // 10 seconds by default
  private final Object pollingLock = new Object();
  private ScheduledFuture<?> taskFuture;
  private ScheduledFuture<?> extraPollFuture;

  /**
   * Refreshed from ClientConfigurationService at the start of every readMessages call, so
   * getConfig returns null until the first poll has run.
   */
  private FXClientConfigurationData clientConfig;

  @Inject
  protected MessagePollingAgentBase(final Injector injector,
                                    final MedidocFileUtils medidocFileUtils,
                                    final List<FileProcessStrategy> attachmentProcessStrategies,
                                    final ScheduledExecutorService scheduledExecutorService) {
    this.injector = injector;
    this.medidocFileUtils = medidocFileUtils;
    this.attachmentProcessStrategies = attachmentProcessStrategies;
    this.scheduledExecutorService = scheduledExecutorService;
  }

  public abstract Optional<MessageContainer> convertToMessageContainer(FileMetadata file) throws Exception;

  /**
   * Returns false right away when another agent holds the lock for the same folder. tryLock does
   * not wait, so a busy folder is skipped for this round and left to the next one. The lock is
   * released in finally even if readFolder throws.
   */
  public synchronized boolean readMessages() {
    clientConfig = injector.getInstance(ClientConfigurationService.class).get();
    File incomingMessagesFolder = getIncomingFolder();
    Lock folderLock = getFolderLock(incomingMessagesFolder);

    if (!folderLock.tryLock()) {
      LOG.log(FINE, "Folder [{0}] is being read by another agent, skipping this poll.", incomingMessagesFolder);
      return false;
    }

    try {
      return readFolder(incomingMessagesFolder);
    } finally {
      folderLock.unlock();
    }
  }

  /**
   * Returns true when the listing found any matching file, even if only part of them was processed
   * (the cap is 10) or some were deleted as ignored. Returns false when the folder is missing, the
   * user lacks READ access to medical communication, or the server turns out to be offline. In the
   * offline case the current file is not cleaned up, so it is tried again on a later poll.
   */
  private boolean readFolder(final File incomingMessagesFolder) {
    Collection<File> files = Collections.emptyList();

    if (incomingMessagesFolder.exists() && incomingMessagesFolder.isDirectory()) {
      AccessManager accessManager = injector.getInstance(AccessManager.class);
      if (accessManager.hasAccess(new AccessAttributesBuilder()
        .moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION).crudTypes(CRUDType.READ).build())) {
        String[] allowedExtensions = getAllowedExtensions();
        IOFileFilter fileFilter = allowedExtensions != null ?
          new SuffixFileFilter(allowedExtensions, IOCase.INSENSITIVE) : TrueFileFilter.INSTANCE;
        // FalseFileFilter as the directory filter keeps the listing to the top level, so files in
        // subfolders are never picked up. When getAllowedExtensions returns null, every file
        // passes and only the ignore patterns filter.
        files = FileUtils.listFiles(incomingMessagesFolder, fileFilter, FalseFileFilter.INSTANCE);

        // Oldest files first
        File[] fileArray = files.toArray(new File[0]);
        // LastModifiedFileComparator sorts in ascending order, so with 15 files only the 10 with
        // the oldest modification times are handled now and the other 5 wait for the next poll.
        Arrays.sort(fileArray, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
        Collection<File> sortedFiles = Arrays.asList(fileArray);

        Iterator<File> fileIterator = sortedFiles.iterator();
        if (!sortedFiles.isEmpty()) {
          for (int i = 0; i < MAX_FILES_PER_POLL && i < sortedFiles.size(); ++i) {
            if (fileIterator.hasNext()) {
              File file = fileIterator.next();
              if (file == null) {
                LOG.info("file was NULL, continuing... ");
              } else if (!isFileAllowed(file)) {
                LOG.log(INFO, "The file [{0}] was not allowed to be processed, deleting this file and continueing with the next file.", file.getName());
                // Files that isFileAllowed rejects are removed from the folder, not just skipped,
                // so they never come back in a later listing.
                file.delete();
              } else {
                FileMetadata fileMetadata = new FileMetadata(file, injector);

                // A failure in extraction or creation turns into an ERROR message holding the raw
                // content. A failure while creating that error message is logged and the file is
                // kept for a later poll; otherwise processing goes on to cleanup.
                try {
                  List<FXMessage> messages = extractMessages(fileMetadata);
                  createMessagesOnServer(messages);
                  LOG.log(INFO, "File [{0}], ws succesfully created.", fileMetadata.getPath());
                } catch (UnsupportedOfflineException offlineException) {
                  LOG.info("Server was offline, stopping extracting messages");
                  return false;
                } catch (Exception e) {
                  if (Context.isConnectionException(e)) {
                    LOG.log(INFO, "Server could not be reached, stopping extracting messages", e);
                    return false;
                  }
                  LOG.log(WARNING, "Error happened while validating, extracting or creating messages from file [%s], moving message to error folder.".formatted(fileMetadata.getPath()), e);
                  try {
                    FXMessage message = createErrorMessage(fileMetadata, e);
                    createMessagesOnServer(List.of(message));
                  } catch (Exception e1) {
                    LOG.log(WARNING, "Error happened while creating and pushing error message [%s].".formatted(fileMetadata.getPath()), e1);
                    continue;
                  }
                }

                // Reached after success and after an ordinary failure alike. With the default
                // cleanUpOnSuccess the file is deleted in both cases, because by then its content
                // has gone to the server as a normal or an error message.
                LOG.log(INFO, "cleaning up file [{0}].", fileMetadata.getPath());
                try {
                  cleanUpOnSuccess(fileMetadata);
                } catch (Exception e) {
                  LOG.log(WARNING, "Error happened while cleaning up file [%s].".formatted(fileMetadata.getPath()), e);
                }
              }
            }
          }
        }
      }
    }

    return !files.isEmpty();
  }

  /**
   * The canonical path turns different spellings of one folder (a relative path, or one with ".."
   * segments) into the same key, so they share one lock. If the canonical path cannot be resolved,
   * the absolute path is used as the key.
   */
  private static Lock getFolderLock(final File folder) {
    String key;
    try {
      key = folder.getCanonicalPath();
    } catch (IOException e) {
      key = folder.getAbsolutePath();
    }
    return FOLDER_LOCKS.computeIfAbsent(key, path -> new ReentrantLock());
  }

  /**
   * Returns an empty list when the subclass yields no container or the container holds no message.
   * readFolder then creates nothing on the server but still cleans up the file.
   */
  public List<FXMessage> extractMessages(FileMetadata metadata) throws Exception {
    List<FXMessage> messages = new ArrayList<>();

    Optional<MessageContainer> messageContainerOptional = convertToMessageContainer(metadata);
    if (messageContainerOptional.isEmpty()) {
      return messages;
    }
    MessageContainer messageContainer = messageContainerOptional.get();

    //////////////////////////////////////////////////
    // 1. If no patients were found
    //        split into separate messages (one per attachment / document), or keep the message if there are no attachments
    // 2. If patients.size == 1 && patients.containsKey(message.patient.inss)
    //        all attachments go into the same message
    // 3. If patients.size == 1 && !patients.containsKey(message.patient.inss)
    //        split into separate messages, or keep the message if there are no attachments
    // 4. If patients.size > 1
    //        split into separate messages
    //////////////////////////////////////////////////
    if (messageContainer.getMessage() != null) {
      if (messageContainer.getPatients().isEmpty()) {
        if (messageContainer.getAttachments() != null && !messageContainer.getAttachments().isEmpty()) {
          messageSplit(messages, messageContainer, false);
        } else {
          messages.add(messageContainer.getMessage());
        }
      } else if (messageContainer.getPatients().size() == 1) {
        // Aggregation into one message happens only when the original message's patient has a
        // non-blank INSS that is a key in the patients map. A single patient under any other INSS
        // falls through to splitting.
        if (messageContainer.getMessage().getPatient() != null && StringUtils.isNotBlank(messageContainer.getMessage().getPatient().getInss())
          && messageContainer.getPatients().containsKey(messageContainer.getMessage().getPatient().getInss())) {
          // one single patient, same as in the original message, messages and attachments can be put into a single message
          if (messageContainer.getAttachments() != null && !messageContainer.getAttachments().isEmpty()) {
            messageSplit(messages, messageContainer, true);
          } else {
            messages.add(messageContainer.getMessage());
          }
        } else {
          if (messageContainer.getAttachments() != null && !messageContainer.getAttachments().isEmpty()) {
            messageSplit(messages, messageContainer, false);
          } else {
            messages.add(messageContainer.getMessage());
          }
        }
      } else {
        // more than ONE patient available, we have to split eveything
        messageSplit(messages, messageContainer, false);
      }
    }

    // assign sequence numbers to the messages that have a message id
    int seqNr = 0;
    // The counter rises for every message, including those whose id trims to null, so numbers keep
    // their list position. For example, with ids "A", "  ", "B" the messages get ids A, null, B
    // and sequence numbers 1, none, 3.
    for (FXMessage message : messages) {
      seqNr++;
      message.setMessageId(StringUtils.trimToNull(message.getMessageId()));
      if (message.getMessageId() != null) {
        message.setMessageSeqNr(seqNr);
      }
    }

    return messages;
  }

  /**
   * Does nothing if a task is already scheduled, so repeated calls do not stack.
   * scheduleWithFixedDelay measures the interval from the end of one run to the start of the next,
   * so a slow poll delays the next one instead of overlapping it.
   */
  public void startPolling() {
    synchronized (pollingLock) {
      if (taskFuture == null) {
        taskFuture = scheduledExecutorService.scheduleWithFixedDelay(newPollTask(), DELAY, getInterval(), MILLISECONDS);
      }
    }
  }

  /**
   * Ignored when regular polling has not started, or when an earlier extra poll is still pending
   * or running. This keeps at most one extra task queued.
   */
  protected void scheduleExtraPoll(long delayInMs) {
    synchronized (pollingLock) {
      if (taskFuture != null && (extraPollFuture == null || extraPollFuture.isDone())) {
        extraPollFuture = scheduledExecutorService.schedule(newPollTask(), delayInMs, MILLISECONDS);
      }
    }
  }

  /**
   * Each run is wrapped in an OpenTelemetry span named after the anonymous task class. The entity
   * managers of the polling thread are always closed in finally, even after an exception, so the
   * next run on that thread starts from fresh ones.
   */
  private TimerTask newPollTask() {
    return new TimerTask() {
      @Override
      public void run() {
        Span span = GlobalOpenTelemetry.getTracer("emr-client").spanBuilder("Polling Task: " + getClass().getName())
          .setAttribute("request.name", getClass().getName()).startSpan();
        try (Scope scope = span.makeCurrent()) {
          MessagePollingAgentBase.LOG.finest("Attempt to read messages.");
          if (readMessages()) {
            for (MessagePollingServiceListener listener : listeners) {
              listener.onNewMessagesFound();
            }
          }
        } catch (UnsupportedOfflineException e) {
          MessagePollingAgentBase.LOG.finest("Skipping message polling when offline");
        } catch (Exception e) {
          MessagePollingAgentBase.LOG.log(Level.WARNING, "Error reading messages", e);
        } finally {
          closeEntityManagersSilently();
          span.end();
        }
      }
    };
  }

  /**
   * cancel(false) lets a poll that is already running finish its current files; only future runs
   * are prevented. Setting both futures to null lets startPolling schedule a new task later.
   */
  public void stopPolling() {
    synchronized (pollingLock) {
      if (taskFuture != null) {
        taskFuture.cancel(false);
        taskFuture = null;
      }
      if (extraPollFuture != null) {
        extraPollFuture.cancel(false);
        extraPollFuture = null;
      }
    }
  }

  public void addListener(MessagePollingServiceListener listener) {
    listeners.add(listener);
  }

  public void removeListener(MessagePollingServiceListener listener) {
    listeners.remove(listener);
  }

  /**
   * Stops polling.
   */
  @Override
  public void close() {
    stopPolling();
  }

  protected abstract String[] getAllowedExtensions();

  protected abstract File getIncomingFolder();

  protected abstract String[] getCustomIgnoredFilesRegexes();

  /**
   * Override this method in subclasses if files need to meet other conditions
   * in order to be processed. Be sure to call super.isFileAllowed(File).
   *
   * @param file the file to check
   * @return <code>true</code> if the file shouldn't be ignored by this agent
   */
  protected boolean isFileAllowed(File file) {
    String fullName = file.getName();
    for (String ignoreRegex : getIgnoredFilesRegexes()) {
      if (fullName.matches(ignoreRegex)) {
        LOG.log(FINE, "Rejected file [{0}] because it matched the \"ignore file regex\" [{1}]", new Object[]{fullName, ignoreRegex});
        return false;
      }
    }
    return true;
  }

  protected FXClientConfigurationData getConfig() {
    return clientConfig;
  }

  /**
   * Creates a dir if it doesn't exists already. If this operation fails, a warning is
   * logged.
   *
   * @param dir the dir to create
   */
  protected synchronized void createDirIfNeeded(File dir) {
    if (!dir.exists() || !dir.isDirectory()) {
      boolean result = false;
      try {
        result = dir.mkdirs();
      } catch (SecurityException se) {
        DirectoryNotCreatedException directoryNotCreatedException = new DirectoryNotCreatedException(
          "Dir [%s] was not found, and we could not create it ourselves because of a security issue.".formatted(dir), se);
        LOG.log(WARNING, directoryNotCreatedException.getMessage(), directoryNotCreatedException);
      }
      if (!result) {
        DirectoryNotCreatedException directoryNotCreatedException = new DirectoryNotCreatedException(
          "Dir [%s] was not found, and we could not create it ourselves because one (or more) of the dirs was not created.".formatted(dir));
        LOG.log(WARNING, directoryNotCreatedException.getMessage(), directoryNotCreatedException);
      }
    }
  }

  /**
   * Deletes the file by default. This method is called after the file was processed.
   */
  protected void cleanUpOnSuccess(FileMetadata fileMetadata) throws Exception {
    fileMetadata.getFile().delete();
  }

  /**
   * Process the attachment with the strategy that accepts it.
   *
   * @param metadata             the attachment to process
   * @param inssReplaceNumber    number to replace a blank patient inss with
   * @param messageLocationType  the message location type to use
   * @return the processed attachment, if any
   */
  protected Optional<AttachmentContainer> processAttachment(FileMetadata metadata, int inssReplaceNumber, MessageLocationType messageLocationType) {
    return processAttachment(metadata, inssReplaceNumber, messageLocationType, true);
  }

  /**
   * Process the attachment with the strategy that accepts it.
   *
   * @param metadata             the attachment to process
   * @param inssReplaceNumber    number to replace a blank patient inss with
   * @param messageLocationType  the message location type to use
   * @param useFallback          if true, the default process strategy will be used as fallback in case the actual strategy fails
   * @return the processed attachment, if any
   */
  protected Optional<AttachmentContainer> processAttachment(FileMetadata metadata, int inssReplaceNumber, MessageLocationType messageLocationType, boolean useFallback) {
    FileProcessStrategy processStrategy = getProcessStrategy(metadata);
    try {
      return processStrategy.process(metadata, messageLocationType, inssReplaceNumber);
    } catch (RuntimeException e) {
      if (useFallback) {
        LOG.log(WARNING, "Could not process attachment. Continuing with default strategy.", e);
        return DEFAULT_PROCESS_STRATEGY.process(metadata, messageLocationType, inssReplaceNumber);
      } else {
        throw e;
      }
    }
  }

  /**
   * The subject is the file's full name cut to 255 characters, and the action and insert dates
   * share one timestamp. The message starts as an incoming normal letter with no patient,
   * receivers or documents.
   */
  protected FXMessage createBaseMessage(FileMetadata fileMetadata) {
    FXMessage message = new FXMessage();
    Date now = new Date();
    message.setActionDate(now);
    message.setActionDateMask(DateMaskEnum.DDMMYYYY);
    message.setInsertDate(now);
    message.setType(MessageType.NORMAL_LETTER);
    message.setDirection(MessageDirectionType.IN);
    message.setSubject(StringUtils.left(fileMetadata.getFullName(), 255));

    return message;
  }

  /**
   * Receivers start unselected and UNREAD, addressed as TO.
   */
  protected FXMessageReceiver newMessageReceiver() {
    FXMessageReceiver messageReceiver = new FXMessageReceiver();
    messageReceiver.setSelected(false);
    messageReceiver.setStatus(MessageStatusINType.UNREAD);
    messageReceiver.setType(MessageReceiverType.TO);

    return messageReceiver;
  }

  protected FXMessageLocation newMessageLocation() {
    FXMessageLocation location = new FXMessageLocation();
    location.setType(MessageLocationType.PRIVATE_PRACTICE);

    return location;
  }

  protected long getInterval() {
    return statusCheckInterval;
  }

  protected void setInterval(int statusCheckInterval) {
    this.statusCheckInterval = statusCheckInterval;
  }

  /**
   * An 11-character NIHII is looked up exactly, but only when NIHIIValidator accepts it. Lengths 6
   * to 10 use a partial search and return a user only when exactly one matches; two matches for
   * "123456" give null. Blank, shorter, longer, or invalid 11-character values also give null.
   */
  protected FXUser findUserByNihii(String nihii) {
    if (StringUtils.isEmpty(nihii)) {
      return null;
    }

    if (nihii.length() == 11 && NIHIIValidator.isValid(nihii)) {
      return injector.getInstance(UserService.class).findByNIHII(nihii);
    } else if (nihii.length() >= 6 && nihii.length() < 11) {
      List<FXUser> users = injector.getInstance(UserService.class).findByPartialNIHII(nihii);
      if (CollectionUtils.isNotEmpty(users)) {
        return users.size() > 1 ? null : users.get(0);
      }
    }

    return null;
  }

  /**
   * Returns null without querying UserService when the value is not a valid SSIN identifier.
   */
  protected FXUser findUserByInss(String inss) {
    if (Identifier.Type.SSIN.of(inss).isEmpty()) {
      return null;
    }

    return injector.getInstance(UserService.class).findByINSS(inss);
  }

  /**
   * Combines the built-in patterns with the subclass's own patterns. A null or empty custom array
   * leaves only the built-in list.
   */
  private String[] getIgnoredFilesRegexes() {
    String[] customRegexes = getCustomIgnoredFilesRegexes();

    if (customRegexes != null && customRegexes.length > 0) {
      return ArrayUtils.addAll(IGNORED_FILES_REGEX, customRegexes);
    }

    return IGNORED_FILES_REGEX;
  }

  /**
   * Unlike createBaseMessage, this sets status ERROR and stores the exception text and stack trace
   * on a single attachment document. The file's bytes go there as text, decoded with the platform
   * default charset, so the content can still be inspected on the server.
   */
  private FXMessage createErrorMessage(FileMetadata fileMetadata, Exception e) {
    FXMessage fxMessage = new FXMessage();
    FXMessageDocument fxMessageDocument = new FXMessageDocument();
    fxMessageDocument.setErrorMessage(e.getMessage() + "\n" + Arrays.toString(e.getStackTrace()));
    fxMessageDocument.setType(MessageDocumentType.ATTACHMENT);
    fxMessageDocument.setTextContent(new String(fileMetadata.getContent()));
    fxMessage.setStatus(MessageStatus.ERROR);
    fxMessage.setSubject(fileMetadata.getFullName());
    fxMessage.setType(MessageType.NORMAL_LETTER);
    fxMessage.setInsertDate(new Date());
    fxMessage.setActionDate(new Date());
    fxMessage.setActionDateMask(DateMaskEnum.DDMMYYYY);
    fxMessage.setDirection(MessageDirectionType.IN);
    fxMessage.setLastModificationDate(new Date());
    fxMessage.setDocuments(List.of(fxMessageDocument));
    return fxMessage;
  }

  /**
   * Makes one createAndIntegrate call per message, in list order. An exception stops the loop and
   * propagates to readFolder, and any messages created before it stay created.
   */
  private List<FXMessage> createMessagesOnServer(List<FXMessage> messages) {

    List<FXMessage> createdMessages = new ArrayList<>();
    for (FXMessage message : messages) {
      FXCreateMessageResponse createMessageResponse = new FXCreateMessageResponse();
      createMessageResponse.setMessage(message);
      createMessageResponse.setMessageDocuments(message.getDocuments());
      FXCreateMessageResponse createdMessageResponse = injector.getInstance(MessageService.class).createAndIntegrate(createMessageResponse);
      createdMessages.add(createdMessageResponse.getMessage());
    }

    return createdMessages;
  }

  private FileProcessStrategy getProcessStrategy(FileMetadata metadata) {
    for (FileProcessStrategy attachmentProcessStrategy : attachmentProcessStrategies) {
      if (attachmentProcessStrategy.accepts(metadata)) {
        return attachmentProcessStrategy;
      }
    }
    return DEFAULT_PROCESS_STRATEGY;
  }

  /**
   * The documents list is replaced with a new list of cloned documents, so adding an attachment to
   * the clone never changes the source message's list. This requires the source to have a non-null
   * documents list.
   */
  private FXMessage cloneMessageAndMessageDocuments(FXMessage message) {
    FXMessage clonedMessage = message.clone();
    // perform deep cloning of message documents
    List<FXMessageDocument> documents = message.getDocuments();
    List<FXMessageDocument> documentsClone = new ArrayList<>(documents.size());
    for (FXMessageDocument value : documents) {
      documentsClone.add(value.clone());
    }
    clonedMessage.setDocuments(documentsClone);

    return clonedMessage;
  }

  /**
   * The patient is cleared so the caller can set the patient found in the attachment instead of
   * the envelope's one.
   */
  private FXMessage cloneMessageAndMessageDocumentsWithoutPatient(FXMessage message) {
    FXMessage clonedMessage = cloneMessageAndMessageDocuments(message);
    clonedMessage.setPatient(null);
    return clonedMessage;
  }

  /**
   * Builds one message for a single lab result or Medidoc file. The subject, action date,
   * requestor and patient come from the format container where available, and the container's
   * bytes are added as one extra attachment document.
   */
  private FXMessage createClonedMessageForMedidocFormat(String attachmentName, String contentType, String functionalType,
                                                        MedidocFormatContainer medidocFormatContainer,
                                                        FXMessage message) {
    FXMessage clonedMessage = cloneMessageAndMessageDocumentsWithoutPatient(message);

    if (medidocFormatContainer instanceof LabresultContainer labresultContainer) {
      // The header belongs to the container itself, so trimming its action date here changes the
      // shared object and not a copy.
      FileHeader fileHeader = labresultContainer.getLabresult().getFileHeader();
      // a 16 character action date is cut down to its first 12 characters
      if (fileHeader.getActionDate() != null && fileHeader.getActionDate().length() == 16) {
        fileHeader.setActionDate(fileHeader.getActionDate().substring(0, 12));
      }
      clonedMessage.setSubject(I18NUtility.getMessage("uploaddocument.documenttype.LAB_RESULT"));
      clonedMessage.setRequestor(medidocFormatContainer.getMessageRequestor());
    } else if (medidocFormatContainer instanceof MedidocFileContainer medidocFileContainer) {
      MedidocFile medidocFile = medidocFileContainer.getMedidocFile();
      // A type taken from the functional type takes precedence. The file name is only used when
      // that gives null, and if both are null the subject stays as cloned.
      MedidocType medidocType = MedidocType.fromFunctionalType(functionalType);
      if (medidocType == null) {
        medidocType = MedidocType.fromFileName(attachmentName);
      }
      if (medidocType != null) {
        String newSubject = medidocFileUtils.getIdentifierTranslation(medidocFile, medidocType);
        if (newSubject != null) {
          clonedMessage.setSubject(StringUtils.left(newSubject, 255));
        }
      }

      if (StringUtils.isNotBlank(medidocFile.getRequestHeader().getRequestDate())) {
        // Only the first 8 characters are parsed as yyyyMMdd, so a longer request date that also
        // holds a time still parses. A parse failure is logged and the cloned action date is kept.
        String requestDateText = StringUtils.substring(medidocFile.getRequestHeader().getRequestDate(), 0, 8);
        try {
          clonedMessage.setActionDate(DateTimeUtils.parse(requestDateText, "yyyyMMdd"));
        } catch (ParseException e) {
          LOG.log(WARNING, "Request date could not be parsed %s".formatted(requestDateText), e);
        }
      }
      clonedMessage.setRequestor(medidocFormatContainer.getMessageRequestor());
    }
    // Always replaces the patient, even with null, but the location is only replaced when the
    // container supplies one.
    clonedMessage.setPatient(medidocFormatContainer.getMessagePatient());
    if (medidocFormatContainer.getMessageLocation() != null) {
      clonedMessage.setMessageLocation(medidocFormatContainer.getMessageLocation());
    }

    //attach medidoc to new message
    FXMessageDocument messageAttachment = new FXMessageDocument();
    messageAttachment.setBinaryContent(medidocFormatContainer.getContent());
    messageAttachment.setMediaType(contentType);
    messageAttachment.setTitle(attachmentName);
    messageAttachment.setType(MessageDocumentType.ATTACHMENT);
    messageAttachment.setFunctionalType(functionalType);
    clonedMessage.getDocuments().add(messageAttachment);

    return clonedMessage;
  }

  private FXMessageDocument createMessageDocument(AttachmentContainer attachmentContainer, MessageDocumentType messageDocumentType) {
    FXMessageDocument messageAttachment = new FXMessageDocument();
    messageAttachment.setBinaryContent(attachmentContainer.getContent());
    messageAttachment.setMediaType(attachmentContainer.getContentType());
    messageAttachment.setTitle(attachmentContainer.getName());
    messageAttachment.setType(messageDocumentType);
    messageAttachment.setFunctionalType(attachmentContainer.getFunctionalType());
    return messageAttachment;
  }

  /**
   * Returns null for any content that is not a well-formed Kmehrmessage. Callers pass that null
   * on, and the extract methods then return null.
   */
  private Kmehrmessage unmarshallKmehr(byte[] binaryContent) {
    Kmehrmessage kmehrmessage = null;
    try {
      // A new JAXBContext is created on every call.
      Unmarshaller unmarshaller = JAXBContext.newInstance(Kmehrmessage.class).createUnmarshaller();
      ByteArrayInputStream bis = new ByteArrayInputStream(binaryContent);
      // no DTDs or external entities in incoming content
      XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
      xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
      xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
      XMLStreamReader xmlStreamReader = xmlInputFactory.createXMLStreamReader(bis);
      kmehrmessage = (Kmehrmessage) unmarshaller.unmarshal(xmlStreamReader);
      bis.close();
      return kmehrmessage;
    } catch (JAXBException | IOException | XMLStreamException e) {
      LOG.fine("Binary content for this messageDocument isn't a kmehrmessage");
    }
    return null;
  }

  /**
   * Only the first folder's patient is read. Without a folder or patient the result is null, and
   * the caller then keeps the patient it already had.
   */
  private FXMessagePatient extractPatientFromKMEHR(Kmehrmessage kmehrmessage) {
    if (kmehrmessage != null && CollectionUtils.isNotEmpty(kmehrmessage.getFolders()) && kmehrmessage.getFolders().get(0).getPatient() != null) {
      FolderType folderType = kmehrmessage.getFolders().get(0);
      FXMessagePatient messagePatient = new FXMessagePatient();
      PersonType patientPersonType = folderType.getPatient();
      messagePatient.setFirstName(patientPersonType.getFirstnames().get(0));
      messagePatient.setLastName(patientPersonType.getFamilyname());
      if (patientPersonType.getSex() != null) {
        messagePatient.setGender(Gender.valueOf(patientPersonType.getSex().getCd().getValue().toString()));
      }
      if (patientPersonType.getBirthdate() != null) {
        // A birth date not in yyyy-MM-dd form is logged at FINE and the birth date is left unset,
        // so the rest of the patient is still returned.
        String patientDateOfBirth = patientPersonType.getBirthdate().getDate();
        try {
          messagePatient.setBirthDate(DateTimeUtils.parseLocalDate(patientDateOfBirth, "yyyy-MM-dd"));
        } catch (DateTimeParseException e) {
          LOG.fine("kmehrmessage.patient.getBirthdate() cannot be parsed using format yyyy-MM-dd");
        }
      }
      if (patientPersonType.getAddresses() != null) {
        // Only the first home address is used. The zip is copied only when it is not blank.
        for (AddressType addressType : patientPersonType.getAddresses()) {
          if (KmehrUtil.isHomeAddress(addressType)) {
            messagePatient.setStreet(addressType.getStreet() + " " + addressType.getHousenumber());
            messagePatient.setMunicipality(addressType.getCity());
            if (!StringUtils.isBlank(addressType.getZip())) {
              messagePatient.setZip(addressType.getZip());
            }
            break;
          }
        }
      }
      String inss = null;
      // Takes the first id whose scheme is INSS or ID_PATIENT. The INSS stays null when neither is
      // present.
      for (IDPATIENT id : patientPersonType.getIds()) {
        if (id.getS() == IDPATIENTschemes.INSS || id.getS() == IDPATIENTschemes.ID_PATIENT) {
          inss = id.getValue();
          break;
        }
      }
      messagePatient.setInss(inss);
      return messagePatient;
    }
    return null;
  }

  /**
   * Returns null unless the header carries a sender with a party list. Every party overwrites the
   * same location object, so with several parties the type, names and number come from the last
   * one.
   */
  private FXMessageLocation extractSenderFromKMEHR(Kmehrmessage kmehrmessage) {
    if (kmehrmessage == null ||
      kmehrmessage.getHeader() == null ||
      kmehrmessage.getHeader().getSender() == null ||
      kmehrmessage.getHeader().getSender().getHcparties() == null) {

      return null;
    }

    FXMessageLocation sender = new FXMessageLocation();

    for (HcpartyType hcpartyType : kmehrmessage.getHeader().getSender().getHcparties()) {
      // Each party starts as INSTITUTION and changes only when its code parses to one of the enum
      // values handled below.
      sender.setType(MessageLocationType.INSTITUTION);

      KmehrSenderInfo nihiiAndType = buildSenderInfo(hcpartyType);
      if (nihiiAndType.getSenderTypeAsEnum() != null) {
        switch (nihiiAndType.getSenderTypeAsEnum()) {
          case PERSPHYSICIAN:
            sender.setType(MessageLocationType.PRIVATE_PRACTICE);
            break;
          case PERSNURSE:
            sender.setType(MessageLocationType.NURSE);
            break;
          case APPLICATION:
            sender.setType(MessageLocationType.APPLICATION);
            break;
          case PERSPHYSIOTHERAPIST:
            sender.setType(MessageLocationType.PHYSIOTHERAPIST);
            break;
          default:
            // Reached only for codes that did parse to the enum but are not listed above. Any such
            // code whose lower-case form begins with "pers" maps to private practice, and the rest
            // stay INSTITUTION.
            String value = nihiiAndType.getSenderType().toLowerCase();
            if (value.startsWith(PERSON_PREFIX)) {
              // TODO: better mapping to Location Type
              sender.setType(MessageLocationType.PRIVATE_PRACTICE);
            }
        }
      }
      sender.setFirstName(hcpartyType.getFirstname());
      sender.setLastName(hcpartyType.getFamilyname());
      sender.setInstitutionName(hcpartyType.getName());
      sender.setNihii(nihiiAndType.getInss());
    }

    return sender;
  }

  /**
   * Takes the first code under the CD_HCPARTY scheme as the sender type and the first INSS-scheme
   * id as the number. Either stays null when no entry of that scheme exists.
   */
  private KmehrSenderInfo buildSenderInfo(HcpartyType hcpartyType) {
    KmehrSenderInfo info = new KmehrSenderInfo();
    for (CDHCPARTY cdhcparty : hcpartyType.getCds()) {
      if (cdhcparty.getS() == CDHCPARTYschemes.CD_HCPARTY) {
        info.setSenderType(cdhcparty.getValue());
        break;
      }
    }
    for (IDHCPARTY idhcparty : hcpartyType.getIds()) {
      if (idhcparty.getS() == IDHCPARTYschemes.INSS) {
        info.setInss(idhcparty.getValue());
        break;
      }
    }
    return info;
  }

  /**
   * With aggregatedMessage set, Medidoc files, EFORMS KMEHR files and plain files are gathered
   * into one clone carrying the matched patient. Lab results, other KMEHR files and KOM files are
   * handled on their own in both modes. Without it, every attachment except KOM files becomes its
   * own message.
   */
  private void messageSplit(List<FXMessage> messages, MessageContainer messageContainer, boolean aggregatedMessage) {
    FXMessagePatient patientToUse = null;
    FXMessage attachementsMessage = null;
    boolean attachmentMessageUsed = false;
    if (aggregatedMessage) {
      // Safe only on the aggregated path, where extractMessages has already checked that the
      // message's INSS is a key in the patients map.
      patientToUse = messageContainer.getPatients().get(messageContainer.getMessage().getPatient().getInss());
      attachementsMessage = cloneMessageAndMessageDocumentsWithoutPatient(messageContainer.getMessage());
      attachementsMessage.setPatient(patientToUse);
    }
    for (AttachmentContainer attachmentContainer : messageContainer.getAttachments()) {
      if (attachmentContainer.getFileType() == FileType.KOM) {
        // KOM content is handed to CommentModuleService and produces no message or document.
        injector.getInstance(CommentModuleService.class).processKomFile(attachmentContainer.getContent());
      } else if (attachmentContainer.getFileType() == FileType.LAB) {
        // fileType LAB -> one message per lab result
        for (MedidocFormatContainer medidocFormatContainer : attachmentContainer.getMedidocFormatContainers()) {
          FXMessage medidocMessage = createClonedMessageForMedidocFormat(attachmentContainer.getName(), attachmentContainer.getContentType(),
            attachmentContainer.getFunctionalType(), medidocFormatContainer, messageContainer.getMessage());
          messages.add(medidocMessage);
        }
      } else if (attachmentContainer.getFileType() == FileType.MEDIDOC || isMedidocDatFile(attachmentContainer)) {
        // fileType MEDIDOC -> one or more MedidocFiles
        for (MedidocFormatContainer medidocFormatContainer : attachmentContainer.getMedidocFormatContainers()) {
          FXMessage medidocMessage = createClonedMessageForMedidocFormat(attachmentContainer.getName(), attachmentContainer.getContentType(),
            attachmentContainer.getFunctionalType(), medidocFormatContainer, messageContainer.getMessage());
          if (aggregatedMessage) {
            attachmentMessageUsed = true;
            attachementsMessage.getDocuments().addAll(medidocMessage.getDocuments().stream().filter(doc -> (doc.getType() == MessageDocumentType.ATTACHMENT)).toList());
            // Subject and action date are copied to the aggregate only when the container holds a
            // single attachment, so with several files the envelope's own subject and date are
            // kept.
            if (messageContainer.getAttachments().size() == 1) {
              if (StringUtils.isNotBlank(medidocMessage.getSubject()) && !medidocMessage.getSubject().equals(attachementsMessage.getSubject())) {
                attachementsMessage.setSubject(medidocMessage.getSubject());
              }
              if (medidocMessage.getActionDate() != null) {
                attachementsMessage.setActionDate(medidocMessage.getActionDate());
                attachementsMessage.setActionDateMask(medidocMessage.getActionDateMask());
              }
            }
          } else {
            messages.add(medidocMessage);
          }
        }
      } else if (attachmentContainer.getFileType() == FileType.KMEHR) {
        // fileType KMEHR
        Kmehrmessage kmehrmessage = unmarshallKmehr(attachmentContainer.getContent());
        FXMessagePatient fxMessagePatient = extractPatientFromKMEHR(kmehrmessage);
        if (aggregatedMessage && StringUtils.equalsIgnoreCase("EFORMS", attachmentContainer.getFunctionalType())) {
          if (fxMessagePatient != null) {
            attachementsMessage.setPatient(fxMessagePatient);
          }
          attachmentMessageUsed = true;
          attachementsMessage.getDocuments().add(createMessageDocument(attachmentContainer, MessageDocumentType.ATTACHMENT));
        } else {
          // This clone keeps the envelope's patient unless the KMEHR content names one. The sender
          // found in the KMEHR is used only when the envelope has no location.
          FXMessage anonymousAttachementsMessage = cloneMessageAndMessageDocuments(messageContainer.getMessage());
          if (fxMessagePatient != null) {
            anonymousAttachementsMessage.setPatient(fxMessagePatient);
          }
          FXMessageLocation senderFromKmehr = extractSenderFromKMEHR(kmehrmessage);
          if (senderFromKmehr != null && anonymousAttachementsMessage.getMessageLocation() == null) {
            anonymousAttachementsMessage.setMessageLocation(senderFromKmehr);
          }
          anonymousAttachementsMessage.setActionDate(KmehrUtil.extractActionDateFromKMEHRorFallback(kmehrmessage, anonymousAttachementsMessage.getActionDate()));
          anonymousAttachementsMessage.getDocuments().add(createMessageDocument(attachmentContainer, MessageDocumentType.ATTACHMENT));
          messages.add(anonymousAttachementsMessage);
        }
      } else {
        attachmentMessageUsed = createMessageDocument(messages, messageContainer, aggregatedMessage, attachementsMessage, attachmentMessageUsed, attachmentContainer,
          MessageDocumentType.ATTACHMENT);
      }
    }
    // If every attachment went to KOM handling, lab messages or separate KMEHR messages, the
    // aggregate is never added, and the envelope produces no message of its own.
    if (aggregatedMessage) {
      if (attachmentMessageUsed) {
        messages.add(attachementsMessage);
      }
    }
  }

  /**
   * Returns the flag because the boolean parameter is passed by value, so the caller must store
   * the result to keep track of whether the aggregate was used.
   */
  private boolean createMessageDocument(List<FXMessage> messages, MessageContainer messageContainer, boolean aggregatedMessage, FXMessage attachementsMessage,
                                        boolean attachmentMessageUsed, AttachmentContainer attachmentContainer,
                                        MessageDocumentType messageDocumentType) {
    if (aggregatedMessage) {
      attachmentMessageUsed = true;
      attachementsMessage.getDocuments().add(createMessageDocument(attachmentContainer, messageDocumentType));
    } else {
      FXMessage anonymousAttachementsMessage = cloneMessageAndMessageDocuments(messageContainer.getMessage());
      anonymousAttachementsMessage.getDocuments().add(createMessageDocument(attachmentContainer, messageDocumentType));
      messages.add(anonymousAttachementsMessage);
    }
    return attachmentMessageUsed;
  }

  /**
   * Each provider is closed in its own try block, so a failure on the first still lets the second
   * close.
   */
  private void closeEntityManagersSilently() {
    try {
      injector.getInstance(EntityManagerProvider.class).closeLocalThread();
    } catch (RuntimeException e) {
      LOG.log(WARNING, e.getLocalizedMessage(), e);
    }
    try {
      injector.getInstance(LookupEntityManagerProvider.class).closeLocalThread();
    } catch (RuntimeException e) {
      LOG.log(WARNING, e.getLocalizedMessage(), e);
    }
  }

  /**
   * The content is decoded with the platform default charset for this check, and any content
   * containing "STO-" in any letter case is not treated as Medidoc.
   */
  private boolean isMedidocDatFile(AttachmentContainer attachmentContainer) {
    return MessagesUtils.isExtensionDat(attachmentContainer.getExtension()) && !StringUtils.containsIgnoreCase(new String(attachmentContainer.getContent()), "STO-"); // content containing "STO-" is not treated as medidoc
  }

  /**
   * Holds the code and number for one sender party while extractSenderFromKMEHR maps them. As an
   * inner class, each instance is tied to its agent.
   */
  class KmehrSenderInfo {
    // INSS can also be a valid NIHII in case of sender
    private String inss;
    private String senderType;
    private CDHCPARTYvalues senderTypeAsEnum;


    public String getInss() {
      return inss;
    }

    public void setInss(String inss) {
      this.inss = inss;
    }

    public String getSenderType() {
      return senderType;
    }

    /**
     * A value that CDHCPARTYvalues does not recognise leaves the enum unchanged, which is null for
     * a new instance, so only the string form is kept.
     */
    public void setSenderType(String senderType) {
      this.senderType = senderType;
      try {
        this.senderTypeAsEnum = CDHCPARTYvalues.fromValue(senderType);
      } catch (IllegalArgumentException e) {
        //ignore
      }
    }

    public CDHCPARTYvalues getSenderTypeAsEnum() {
      return senderTypeAsEnum;
    }

    public void setSenderTypeAsEnum(CDHCPARTYvalues senderTypeAsEnum) {
      this.senderTypeAsEnum = senderTypeAsEnum;
    }
  }
}
