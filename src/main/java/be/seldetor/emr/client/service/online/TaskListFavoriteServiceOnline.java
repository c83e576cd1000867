/*
 * Reads and writes the current user's task list favourites through the REST server; every path is
 * resolved from configuration with the context user's id. Each response passes through
 * processAfter, which fills in the user, executor, task list author and members from UserService's
 * cache. For lists, collectUserIds first gathers the distinct user, executor and author ids, and
 * UserService.cacheByIds loads them in one call before each element is resolved. The
 * single-favourite update resolves directly without that batch step. UnsupportedOfflineException
 * from UserService is rethrown as ConnectionException.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.TaskListFavoriteService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.exceptions.ConnectionException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXTaskList;
import be.seldetor.emr.dto.javafx.FXTaskListFavorite;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TaskListFavoriteServiceOnline extends ServiceBase implements TaskListFavoriteService {

    /**
     * The anonymous GenericType subclass keeps the List<FXTaskListFavorite> element type, so
     * readEntity can deserialize list bodies despite erasure.
     */
    private static final GenericType<List<FXTaskListFavorite>> FXTaskListFavoriteListType =
            new GenericType<List<FXTaskListFavorite>>() {
            };

    protected final Injector injector;
    protected final LocalContext context;
    protected final RestClient restClient;

    @Inject
    public TaskListFavoriteServiceOnline(final Injector injector, final LocalContext context,
            final RestClient restClient) {
        this.injector = injector;
        this.context = context;
        this.restClient = restClient;
    }

    @Override
    public List<FXTaskListFavorite> findAll() {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.tasklists.favorite.all",
                context.getUser().getId());
        // The assert is checked only when the JVM runs with assertions enabled; otherwise a
        // missing configuration entry is passed to path unchecked.
        assert wsPath != null;
        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType()).get();

        checkGetOK(response);

        return processAfter(response.readEntity(FXTaskListFavoriteListType));
    }

    /**
     * Sends the pagination request as a POST body, unlike findAll and findHidden, which are GETs;
     * the response is therefore checked with checkPostOK.
     */
    @Override
    public List<FXTaskListFavorite> findVisible(final PaginatedRequest request) {
        final String wsPath = Configuration
                .getPropertyWithContext("rest.endpoint.tasklists.favorite.visible",
                        context.getUser().getId());
        assert wsPath != null;
        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(request, restClient.getDefaultMediaType()));

        checkPostOK(response);

        return processAfter(response.readEntity(FXTaskListFavoriteListType));
    }

    @Override
    public List<FXTaskListFavorite> findHidden() {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.tasklists.favorite.hidden",
                context.getUser().getId());
        assert wsPath != null;
        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType()).get();

        checkGetOK(response);

        return processAfter(response.readEntity(FXTaskListFavoriteListType));
    }

    @Override
    public FXTaskListFavorite update(final FXTaskListFavorite taskListFavorite) {
        // buildLinkIDs runs before the entity is serialized, so the body carries its link ids; the
        // favourite's own id also forms part of the path.
        taskListFavorite.buildLinkIDs();
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.tasklists.favorite.update",
                context.getUser().getId(), taskListFavorite.getId());
        assert wsPath != null;
        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .put(Entity.entity(taskListFavorite, restClient.getDefaultMediaType()));

        checkPutOK(response);

        // The single update goes straight to the per-item processAfter, so users are looked up
        // with findCachedById without being batch-cached first.
        return processAfter(response.readEntity(FXTaskListFavorite.class));
    }

    @Override
    public List<FXTaskListFavorite> updateAll(final List<FXTaskListFavorite> taskListFavorites) {
        // Each favourite's link ids are built before the list is wrapped and sent.
        taskListFavorites.stream().forEach(FXTaskListFavorite::buildLinkIDs);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.tasklists.favorite.all",
                context.getUser().getId(), taskListFavorites);
        assert wsPath != null;
        // The anonymous GenericEntity subclass keeps the List<FXTaskListFavorite> type for the
        // message body writer.
        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .put(Entity.entity(new GenericEntity<List<FXTaskListFavorite>>(taskListFavorites) {
                }, restClient.getDefaultMediaType()));

        checkPutOK(response);

        return processAfter(response.readEntity(FXTaskListFavoriteListType));
    }

    @Override
    public void delete(final FXTaskListFavorite taskListFavorite) {
        // The id is required because it forms part of the delete path.
        assert taskListFavorite.getId() != null;
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.tasklists.favorite.update",
                context.getUser().getId(), taskListFavorite.getId());
        assert wsPath != null;
        taskListFavorite.buildLinkIDs();
        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType()).delete();

        checkDeleteOK(response);
    }

    /**
     * Resolves the user, executor and author through processUsers. Then, when a task list is
     * present, it sets that list's author again and appends one cached user to its members for
     * each member id, without clearing the members already held.
     */
    private FXTaskListFavorite processAfter(final FXTaskListFavorite taskListFavorite) {
        try {
            processUsers(taskListFavorite);

            // Resolve the task list's author and members from the user cache
            FXTaskList taskList = taskListFavorite.getTaskList();
            if (taskList != null) {
                UserService userService = injector.getInstance(UserService.class);
                taskList.setAuthor(userService.findCachedById(taskList.getAuthorID()));
                taskList.getMembersIDs().forEach(id -> taskList.getMembers().add(userService.findCachedById(id)));
            }

            return taskListFavorite;
        } catch (final UnsupportedOfflineException e) {
            throw new ConnectionException(e);
        }
    }

    /**
     * Caches all collected ids in one call before the per-element processAfter runs on each
     * favourite. The input list itself is returned, with its elements updated in place.
     */
    private List<FXTaskListFavorite> processAfter(final List<FXTaskListFavorite> taskListFavorites) {
        final Set<Long> userIds = collectUserIds(taskListFavorites);

        try {
            // Cache the users
            injector.getInstance(UserService.class).cacheByIds(userIds);
        } catch (final UnsupportedOfflineException e) {
            throw new ConnectionException(e);
        }

        taskListFavorites.forEach(this::processAfter);
        return taskListFavorites;
    }

    /**
     * The HashSet removes duplicates. Example: one favourite with user 5 and executor 9, and
     * another with user 5 and a task list authored by 5, yield {5, 9}. The user id is added
     * without a null check, while null executor and author ids are skipped.
     */
    private Set<Long> collectUserIds(final List<FXTaskListFavorite> taskListFavorites) {
        Set<Long> userIds = new HashSet<>();

        for (FXTaskListFavorite taskListFavorite : taskListFavorites) {
            userIds.add(taskListFavorite.getUserID());

            if (taskListFavorite.getExecutorID() != null) {
                userIds.add(taskListFavorite.getExecutorID());
            }

            if (taskListFavorite.getTaskList() != null &&
                    taskListFavorite.getTaskList().getAuthorID() != null) {
                userIds.add(taskListFavorite.getTaskList().getAuthorID());
            }
        }
        return userIds;
    }

    /**
     * Executor and author are resolved only when their ids are non-null; the user id is always
     * looked up.
     */
    private void processUsers(final FXTaskListFavorite taskListFavorite) {
        final UserService userService = injector.getInstance(UserService.class);
        taskListFavorite.setUser(userService.findCachedById(taskListFavorite.getUserID()));

        if (taskListFavorite.getExecutorID() != null) {
            taskListFavorite.setExecutor(userService.findCachedById(taskListFavorite.getExecutorID()));
        }

        if (taskListFavorite.getTaskList() != null && taskListFavorite.getTaskList().getAuthorID() != null) {
            taskListFavorite.getTaskList().setAuthor(userService.findCachedById(taskListFavorite.getTaskList().getAuthorID()));
        }
    }
}
