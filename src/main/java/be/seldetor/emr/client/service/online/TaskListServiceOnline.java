/*
 * Lists, creates, updates and deletes task lists through the REST server, using endpoint paths
 * from configuration that are not tied to a user. processAfter enriches each response by setting
 * every task list's author and appending its members from UserService's cache. For the full
 * listing, the author and member ids of all lists are first gathered into a set and loaded with
 * one cacheByIds call; create and update resolve their single result directly.
 * UnsupportedOfflineException from UserService surfaces as ConnectionException.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.service.TaskListService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.JaxbList;
import be.seldetor.emr.common.exceptions.ConnectionException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXTaskList;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TaskListServiceOnline extends ServiceBase implements TaskListService {

    /**
     * The anonymous GenericType subclass captures the list type, so readEntity can deserialize an
     * array of task lists.
     */
    private static final GenericType<List<FXTaskList>> FXTaskListListType = new GenericType<List<FXTaskList>>() {
    };

    private static final GenericType<FXTaskList> FXTaskListType = new GenericType<FXTaskList>() {
    };

    protected final Injector injector;
    protected final RestClient restClient;

    @Inject
    public TaskListServiceOnline(final Injector injector, final RestClient restClient) {
        this.injector = injector;
        this.restClient = restClient;
    }

    @Override
    public List<FXTaskList> findTaskLists() {
        String wsPath = Configuration.getProperty("rest.endpoint.tasklists.all");
        assert wsPath != null;
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();

        checkCreateOK(response);
        List<FXTaskList> taskLists = response.readEntity(FXTaskListListType);
        // Make sure we process the users
        return processAfter(taskLists);
    }

    @Override
    public FXTaskList create(final FXTaskList taskList) {
        String wsPath = Configuration.getProperty("rest.endpoint.tasklists.create");
        assert wsPath != null;
        // buildLinkIDs runs before serialization, so the posted body carries the link ids.
        taskList.buildLinkIDs();

        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(taskList, restClient.getDefaultMediaType()));

        checkCreateOK(response);
        return processAfter(response.readEntity(FXTaskListType));
    }

    @Override
    public FXTaskList update(final FXTaskList taskList) {
        // The id must be set because the update path is resolved from it; the assert only fires
        // when assertions are enabled.
        assert taskList.getId() != null;

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.tasklists.update",
                taskList.getId());
        assert wsPath != null;
        taskList.buildLinkIDs();

        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .put(Entity.entity(taskList, restClient.getDefaultMediaType()));

        checkPutOK(response);
        return processAfter(response.readEntity(FXTaskListType));
    }

    @Override
    public void delete(final List<FXTaskList> taskLists) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.tasklists.delete");
        assert wsPath != null;

        // Deletion sends only ids. Each list's link ids are built and its id is collected in input
        // order, then the ids are wrapped in JaxbList for the POST body; an empty input still
        // posts an empty list.
        List<Long> ids = new ArrayList<>();

        for (FXTaskList taskList : taskLists) {
            taskList.buildLinkIDs();
            ids.add(taskList.getId());
        }

        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(new JaxbList(ids), restClient.getDefaultMediaType()));
        checkPostOK(response);
        response.close();
    }

    /**
     * Returns the same list instance it was given, with its elements updated in place after one
     * cacheByIds call for all collected ids.
     */
    private List<FXTaskList> processAfter(final List<FXTaskList> taskLists) {
        //collect ids
        final Set<Long> userIds = collectUserIds(taskLists);

        try {
            //cache the users
            injector.getInstance(UserService.class).cacheByIds(userIds);
        } catch (final UnsupportedOfflineException e) {
            throw new ConnectionException(e);
        }

        taskLists.forEach(this::processAfter);
        return taskLists;
    }

    /**
     * Example: a list authored by 3 with members [3, 8] and a list authored by 8 with members [4]
     * give {3, 8, 4}; the set keeps each id once.
     */
    private Set<Long> collectUserIds(final List<FXTaskList> taskLists) {
        final Set<Long> userIds = new HashSet<>();

        for (final FXTaskList tasks : taskLists) {
            userIds.add(tasks.getAuthorID());
            userIds.addAll(tasks.getMembersIDs());
        }

        return userIds;
    }

    /**
     * Sets the author and appends one cached user per member id to the members collection, without
     * clearing what the collection already holds.
     */
    private FXTaskList processAfter(final FXTaskList tasklist) {
        try {
            final UserService userService = injector.getInstance(UserService.class);
            tasklist.setAuthor(userService.findCachedById(tasklist.getAuthorID()));

            tasklist.getMembersIDs()
                    .forEach(id -> tasklist.getMembers().add(userService.findCachedById(id)));
            return tasklist;
        } catch (final UnsupportedOfflineException e) {
            throw new ConnectionException(e);
        }
    }
}
