/*
 * Routes record items to the RecordItemService that handles their type and drives sync and detach
 * across them. Calling accept on an item with the shared RecordItemServiceVisitor yields a service
 * class, which the Guice injector instantiates; items with no service pass through the single-item
 * methods unchanged. Batch methods group items by service, call each service once with its list,
 * then map results back to the caller's order by position. Syncing runs under a
 * DynamicTransactionStrategy, which supplies the lock and transaction scope.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.RecordItemService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.common.exceptions.ConnectionException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;

public abstract class DynamicServiceBase extends ServiceBase {
    private static final Logger LOG = Logger.getLogger(DynamicServiceBase.class.getName());

    protected final Injector injector;
    protected final RecordItemServiceVisitor recordItemServiceVisitor;
    protected final DynamicTransactionStrategy dynamicTransactionStrategy;

    public DynamicServiceBase(final Injector injector,
                              final RecordItemServiceVisitor recordItemServiceVisitor,
                              final DynamicTransactionStrategy dynamicTransactionStrategy) {
        this.injector = injector;
        this.recordItemServiceVisitor = recordItemServiceVisitor;
        this.dynamicTransactionStrategy = dynamicTransactionStrategy;
    }

    /**
     * Resolves the service for the item's concrete type and lets it sync and detach. When the
     * injector yields null, the item is returned as given, unsynced.
     */
    protected <T extends FXRecordItem> T syncAndDetach(T item, FXPatient patient) {
        final RecordItemService<T> service = injector.getInstance((Class<RecordItemService<T>>) item.accept(recordItemServiceVisitor));
        if (service != null) {
            return service.syncAndDetach(item, patient);
        } else {
            LOG.exiting(DynamicServiceBase.class.getName(), "syncAndDetach");
            return item;
        }
    }

    /**
     * Same as the two-argument form, but also hands the item's previous state to the service.
     */
    protected <T extends FXRecordItem> T syncAndDetach(T item, FXPatient patient, T previousItem) {
        final RecordItemService<T> service = injector.getInstance((Class<RecordItemService<T>>) item.accept(recordItemServiceVisitor));
        if (service != null) {
            return service.syncAndDetach(item, patient, previousItem);
        } else {
            LOG.exiting(DynamicServiceBase.class.getName(), "syncAndDetach");
            return item;
        }
    }

    /**
     * Groups the non-null items by the record item service responsible for their type, keeping encounter order.
     */
    protected <T extends FXRecordItem> Map<RecordItemService<T>, List<T>> collectItemsByService(Collection<T> items) {
        // The first pass groups by exact runtime class, so different subclasses form separate
        // groups even when a single service handles them.
        final Map<Class<T>, List<T>> itemsByEntityType = new LinkedHashMap<>();

        for (T item : items) {
            if (item != null) {
                @SuppressWarnings("unchecked")
                Class<T> itemClass = (Class<T>) item.getClass();
                if (!itemsByEntityType.containsKey(item.getClass())) {
                    itemsByEntityType.put(itemClass, new ArrayList<>());
                }
                itemsByEntityType.get(itemClass).add(item);
            }
        }

        // The second pass resolves one service per class from the group's first item. Classes
        // whose service is null are dropped, so their items belong to no group. Example: [a1 (A),
        // b1 (B), a2 (A)] becomes {A:[a1,a2], B:[b1]}, then {SA:[a1,a2], SB:[b1]}.
        final Map<RecordItemService<T>, List<T>> itemsByService = new LinkedHashMap<>();
        for (List<T> initialItems : itemsByEntityType.values()) {
            assert initialItems.get(0) != null;
            final RecordItemService<T> service = injector.getInstance((Class<RecordItemService<T>>) initialItems.get(0).accept(recordItemServiceVisitor));
            if (service != null) {
                // When two classes share one service, the later group's items are appended to the
                // earlier group's list, so that one list object then holds both.
                if (!itemsByService.containsKey(service)) {
                    itemsByService.put(service, initialItems);
                } else {
                    itemsByService.get(service).addAll(initialItems);
                }
            }
        }
        return itemsByService;
    }

    /**
     * Syncs all items in per-service batches and returns the results in the input collection's
     * order. A null or empty collection gives a new empty list.
     */
    protected <T extends FXRecordItem> List<T> syncAndDetachAll(Collection<T> items, FXPatient patient) {
        if (CollectionUtils.isEmpty(items)) {
            return new ArrayList<>();
        }

        final Map<RecordItemService<T>, List<T>> itemsByService = collectItemsByService(items);

        // Shallow copy taken before any entry is replaced. The loops below swap each entry's value
        // through setValue, so this map keeps the original input lists that are needed to pair
        // results with inputs.
        final Map<RecordItemService<T>, List<T>> initialItemsByService = new LinkedHashMap<>(itemsByService);

        // The whole pass runs inside synchronize, while each service's syncNonTransactional runs
        // in its own transactional call. processBeforeSync runs outside that transaction, and the
        // list it returns replaces the group before syncing.
        dynamicTransactionStrategy.synchronize(() -> {
            for (Map.Entry<RecordItemService<T>, List<T>> entry : itemsByService.entrySet()) {
                entry.setValue(entry.getKey().processBeforeSync(entry.getValue(), patient));
                dynamicTransactionStrategy.transactional(() -> {
                    List<T> synced = entry.getKey().syncNonTransactional(entry.getValue(), patient);
                    entry.setValue(synced);
                    return synced;
                });
            }
        });

        // Detaching happens after the synchronize block, outside the lock, on the synced lists.
        for (Map.Entry<RecordItemService<T>, List<T>> entry : itemsByService.entrySet()) {
            List<T> detached = entry.getKey().detach(entry.getValue());
            entry.setValue(detached);
        }

        // Pairs each original item with its result by index, so every service must return lists of
        // the same size and order it received. Items are HashMap keys, so equal items share one
        // entry and the last pairing wins.
        final Map<T, T> initialItemsAndItems = new HashMap<>(items.size());
        for (Map.Entry<RecordItemService<T>, List<T>> entry : itemsByService.entrySet()) {
            List<T> newItems = entry.getValue();
            List<T> initialItems = initialItemsByService.get(entry.getKey());
            for (int i = 0; i < newItems.size(); i++) {
                initialItemsAndItems.put(initialItems.get(i), newItems.get(i));
            }
        }

        // Restores the caller's order by looking up each original item. Null items and items
        // without a service have no entry, so they come back as null. With the example above, the
        // result is [a1', b1', a2'].
        final List<T> resultList = new ArrayList<>(items.size());
        for (T item : items) {
            @SuppressWarnings("unchecked")
            final T newItem = initialItemsAndItems.get(item);
            resultList.add(newItem);
        }

        LOG.exiting(DynamicServiceBase.class.getName(), "syncAndDetachAll");

        return resultList;
    }

    /**
     * Null gives null, and an item whose type has no service is returned unchanged.
     */
    protected <T extends FXRecordItem> T detach(T item) {
        if (item == null) {
            return null;
        }
        final RecordItemService<T> service = injector.getInstance((Class<RecordItemService<T>>) item.accept(recordItemServiceVisitor));
        if (service != null) {
            return service.detach(item);
        } else {
            return item;
        }
    }

    /**
     * Batch detach using the same grouping and positional pairing as syncAndDetachAll, but with no
     * lock or transaction. Items without a service map to null here too.
     */
    protected <T extends FXRecordItem> List<T> detachAll(Collection<T> items) {
        if (CollectionUtils.isEmpty(items)) {
            return new ArrayList<>();
        }

        final Map<RecordItemService<T>, List<T>> itemsByService = collectItemsByService(items);
        final Map<T, T> itemsAndDetachedItems = new HashMap<>(items.size());

        for (Map.Entry<RecordItemService<T>, List<T>> entry : itemsByService.entrySet()) {
            final List<T> initialItems = entry.getValue();
            final List<T> detachedItems = entry.getKey().detach(initialItems);

            for (int i = 0; i < initialItems.size(); i++) {
                itemsAndDetachedItems.put(initialItems.get(i), detachedItems.get(i));
            }
        }

        final List<T> resultList = new ArrayList<>(items.size());

        for (T item : items) {
            resultList.add(itemsAndDetachedItems.get(item));
        }

        LOG.exiting(DynamicServiceBase.class.getName(), "detachAll");

        return resultList;
    }

    /**
     * Fetches the user through UserService's cached lookup; a null id short-circuits to null.
     */
    protected FXUser prefetchUser(Long userId) {
        if (userId == null) {
            return null;
        }
        try {
            return injector.getInstance(UserService.class).findCachedById(userId);
        } catch (UnsupportedOfflineException ex) {
            throw new ConnectionException(ex);
        }
    }
}
