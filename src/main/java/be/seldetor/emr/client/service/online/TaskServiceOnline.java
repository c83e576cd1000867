/*
 * Fetches, counts, creates, updates and deletes tasks over REST, taking each endpoint path from a
 * configuration key that may be filled with an id. Every task or task list the server returns
 * passes through processAfter. That step first bulk-caches the referenced users and patients, then
 * fills each task's author, executor, patient and task contact from those caches. An
 * UnsupportedOfflineException raised during this enrichment is rethrown as a ConnectionException.
 * User, patient and contact services are fetched from the Injector at each call rather than kept
 * in fields.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.ContactService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.TaskService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.exceptions.AccessDeniedException;
import be.seldetor.emr.common.exceptions.ConnectionException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTask;
import be.seldetor.emr.dto.javafx.FXTaskList;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class TaskServiceOnline extends ServiceBase implements TaskService {

	/**
	 * Anonymous GenericType subclasses keep the List<FXTask> element type at runtime, so
	 * readEntity can build a typed list; FXTaskType does the same for a single task.
	 */
	private static final GenericType<List<FXTask>> FXTaskListType = new GenericType<>() {};
	private static final GenericType<FXTask> FXTaskType = new GenericType<>() {};

	/**
	 * Source of UserService, PatientService and ContactService, looked up each time enrichment
	 * runs.
	 */
	protected final Injector injector;
	protected final RestClient restClient;
	protected final AccessManager accessManager;

	@Inject
	public TaskServiceOnline(Injector injector, RestClient restClient, AccessManager accessManager) {
		this.injector = injector;
		this.restClient = restClient;
		this.accessManager = accessManager;
	}

	
	@Override
	public Long getCount() {
		String wsPath = Configuration.getProperty("rest.endpoint.tasks.count");
		// Asserts only fire when assertions are enabled, so in a normal run a missing
		// configuration key reaches path() as null.
		assert wsPath != null;
		Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.get();
		checkGetOK(response);
		// The count endpoints return the number as a plain-text body; Long.valueOf parses it, and
		// a non-numeric body throws NumberFormatException.
		return Long.valueOf(response.readEntity(String.class));
	}


	@Override
	public Long getCountForDeliberationList() {
		String wsPath = Configuration.getProperty("rest.endpoint.tasks.count.deliberation");
		assert wsPath != null;
		Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.get();
		checkGetOK(response);
		return Long.valueOf(response.readEntity(String.class));
	}


	@Override
	public Long getCountForExecutorList(Long executorId) {
		// The executor id is passed in to fill the configured path, so one key serves every
		// executor.
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.tasks.count.executor", executorId);
		assert wsPath != null;
		Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.get();
		checkGetOK(response);
		return Long.valueOf(response.readEntity(String.class));
	}	
	
	
	@Override
	public Long getCountForList(final FXTaskList taskList) {
		// The list id becomes part of the request path, so an unsaved list without an id cannot be
		// counted.
		assert taskList.getId() != null;
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.tasks.count.tasklist", taskList.getId());
		assert wsPath != null;
		Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.get();
		checkGetOK(response);
		return Long.valueOf(response.readEntity(String.class));
	}

	@Override
	public Long getCountForListAndCurrentUser(final FXTaskList taskList) {
		assert taskList.getId() != null;
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.tasks.count.tasklist.user", taskList.getId());
		assert wsPath != null;
		Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.get();
		checkGetOK(response);
		return Long.valueOf(response.readEntity(String.class));
	}

	@Override
	public List<FXTask> findDeliberationTasks(final PaginatedRequest request) {
		String wsPath = Configuration.getProperty("rest.endpoint.tasks.deliberation");
		assert wsPath != null;
		// The find methods send paging and sorting as a POST body rather than as query parameters.
		Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.post(Entity.entity(request, restClient.getDefaultMediaType()));
		checkPostOK(response);

		List<FXTask> tasksResponse = response.readEntity(FXTaskListType);

		// Returns the same list object, mutated in place, after users and patients have been
		// resolved onto each task.
		return processAfter(tasksResponse);
	}

	@Override
	public List<FXTask> findByExecutor(final Long executorId, final PaginatedRequest request) {
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.tasks.executor", executorId);
		assert wsPath != null;
		Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.post(Entity.entity(request, restClient.getDefaultMediaType()));
		checkPostOK(response);

		List<FXTask> tasksResponse = response.readEntity(FXTaskListType);

		return processAfter(tasksResponse);
	}

	@Override
	public List<FXTask> findByTaskList(final FXTaskList taskList, final PaginatedRequest request) {
		assert taskList.getId() != null;
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.tasks.tasklist", taskList.getId());
		assert wsPath != null;
		Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.post(Entity.entity(request, restClient.getDefaultMediaType()));
		checkPostOK(response);

		List<FXTask> tasksResponse = response.readEntity(FXTaskListType);


		return processAfter(tasksResponse);
	}

	@Override
	public List<FXTask> findCompleted(final PaginatedRequest paginatedRequest) {
		String wsPath = Configuration.getProperty("rest.endpoint.tasks.completed");
		assert wsPath != null;
		Response response = restClient.resource().path(wsPath)
				.request(restClient.getDefaultMediaType())
				.post(Entity.entity(paginatedRequest, restClient.getDefaultMediaType()));
		
		checkPostOK(response);
		
		return processAfter(response.readEntity(FXTaskListType));	
	}	

	@Override
	public FXTask create(final FXTask task) {
		// buildLinkIDs runs before the task is serialised into the request body, so whatever it
		// derives is part of what is sent.
		task.buildLinkIDs();

		String wsPath = Configuration.getProperty("rest.endpoint.tasks.create");
		assert wsPath != null;
		Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.post(Entity.entity(task, restClient.getDefaultMediaType()));
		checkCreateOK(response);

		// The result is the server's copy of the task, enriched, not the object passed in.
		return processAfter(response.readEntity(FXTaskType));
	}

	@Override
	public FXTask update(final FXTask task) {
		task.buildLinkIDs();

		// The id is required because it is placed in the update path.
		assert task.getId() != null;
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.tasks.update", task.getId());
		assert wsPath != null;
		Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.put(Entity.entity(task, restClient.getDefaultMediaType()));
		checkPutOK(response);

		return processAfter(response.readEntity(FXTaskType));
	}

	@Override
	public void delete(final FXTask task) {
		assert task.getId() != null;
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.tasks.delete", task.getId());
		assert wsPath != null;
		task.buildLinkIDs();
		Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.delete();
		checkDeleteOK(response);
	}

	/**
	 * Used when every task belongs to one known patient: only users are bulk-cached, the given
	 * patient is set on each task without a cache lookup, and task contacts are not resolved.
	 */
	public void postProcessForPatient(final List<FXTask> tasks, final FXPatient patient) {
		Set<Long> userIds = collectUserIds(tasks);

		try {
			// Caching must come before processUsers, which reads users only through
			// findCachedById.
			injector.getInstance(UserService.class).cacheByIds(userIds);
		} catch (UnsupportedOfflineException e) {
			throw new ConnectionException(e);
		}

		tasks.forEach(this::processUsers);
		tasks.forEach(task -> {
			task.setPatient(patient);
		});
	}

	/**
	 * Bulk-caching all ids first means the per-task lookups that follow hit the cache instead of
	 * making one request per task.
	 */
	protected List<FXTask> processAfter(final List<FXTask> tasks) {
		Set<Long> userIds = collectUserIds(tasks);
		Set<Long> patientIds = collectPatientIds(tasks);

		try {
			injector.getInstance(UserService.class).cacheByIds(userIds);
			injector.getInstance(PatientService.class).cacheByIds(patientIds);
		} catch (UnsupportedOfflineException e) {
			throw new ConnectionException(e);
		}

		tasks.forEach(this::processAfter);
		return tasks;
	}

	private FXTask processAfter(final FXTask task) {
		try {
			processUserAndPatient(task);

			// The contact lookup passes task.getPatient(), so it depends on processUserAndPatient
			// having set the patient just before.
			if (task.getTaskContactID() != null) {
				processTaskContact(task);
			}

			return task;
		} catch (UnsupportedOfflineException e) {
			throw new ConnectionException(e);
		}
	}

	private Set<Long> collectPatientIds(final List<FXTask> tasks) {
		// Collecting into a Set requests each patient once; tasks for patients 7, 7 and 9 give {7,
		// 9}.
		return tasks.stream().map(FXTask::getPatientID).collect(Collectors.toSet());
	}

	private Set<Long> collectUserIds(final List<FXTask> tasks) {
		Set<Long> userIds = new HashSet<>();

		for (FXTask task : tasks) {
			// The author id is always added, the executor id only when present. For tasks (author
			// 1, executor 2) and (author 1, no executor) the set is {1, 2}.
			userIds.add(task.getAuthorID());

			if (task.getExecutorID() != null) {
				userIds.add(task.getExecutorID());
			}
		}

		return userIds;
	}

	private void processUsers(FXTask task) {
		UserService userService = injector.getInstance(UserService.class);

		task.setAuthor(userService.findCachedById(task.getAuthorID()));

		if (task.getExecutorID() != null) {
			task.setExecutor(userService.findCachedById(task.getExecutorID()));
		}
	}


	private void processPatient(FXTask task) {
		PatientService patientService = injector.getInstance(PatientService.class);
		task.setPatient(patientService.findCachedById(task.getPatientID()));
	}

    private void processUserAndPatient(final FXTask task) {
		processUsers(task);
		processPatient(task);
	}
	
	private void processTaskContact(final FXTask task) {
		try {
			task.setTaskContact(injector.getInstance(ContactService.class).findCachedById(task.getPatient(), task.getTaskContactID()));
		} catch (AccessDeniedException ex) {
			task.setContactID(null);
		}
	}
}
