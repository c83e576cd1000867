/*
 * Checks the polling behind the unread-message badge by driving
 * MessageNotificationPollingAgentImpl against a MessageService proxy whose every call takes its
 * answer from a queue. The queue holds, in order, a count of 3, a failure, an offline exception
 * and a count of 0. The agent polls on a single-thread scheduled executor, and its listener
 * records what it hears in a thread-safe list. The expected record is "3", "error", "0", so the
 * offline answer must report nothing at all.
 */
package be.seldetor.emr.client.messages.agent.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import be.seldetor.emr.client.service.MessageNotificationPollingServiceListener;
import be.seldetor.emr.client.service.MessageService;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.javafx.controls.FxTestSupport;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

/**
 * The unread-message badge's polling: each answer reaches the listeners, a failed poll is reported to them, and
 * while offline nothing is reported; polling stops on close.
 */
class NotificationPollingAgentTest {

    @Test
    void pollsUnreadCountReportsErrorsAndSkipsOffline() throws Exception {
        // This empty task on the FX thread brings the toolkit up before polling starts; the same
        // call after close lets listener work queued there run before the list is read.
        FxTestSupport.onFx(() -> null);
        final BlockingQueue<Supplier<Long>> answers = new LinkedBlockingQueue<>(List.of(
                () -> 3L,
                () -> { throw new IllegalStateException("server down"); },
                () -> { throw new UnsupportedOfflineException(); },
                () -> 0L));
        // take() blocks once the queue is empty, so any poll after the fourth waits instead of
        // failing; shutdownNow at the end interrupts that wait.
        final MessageService messageService = (MessageService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {MessageService.class}, (proxy, method, args) -> answers.take().get());
        final Injector injector = Guice.createInjector(binder -> binder.bind(MessageService.class).toInstance(messageService));
        final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        // A CopyOnWriteArrayList is used because the listener adds entries on another thread while
        // the test thread reads the size.
        final List<String> heard = new CopyOnWriteArrayList<>();

        final MessageNotificationPollingAgentImpl agent = new MessageNotificationPollingAgentImpl(injector, executor);
        agent.setInterval(50);
        agent.addListener(new MessageNotificationPollingServiceListener() {
            public void onUnreadMessageError() {
                heard.add("error");
            }

            public void onUnreadMessageCountUpdate(final long count) {
                heard.add(String.valueOf(count));
            }
        });
        agent.startPolling();
        // The loop waits at most 100 × 50 ms, five seconds in all, for three entries, and it
        // leaves as soon as they are there.
        for (int i = 0; i < 100 && heard.size() < 3; i++) {
            Thread.sleep(50);
        }
        agent.close();
        FxTestSupport.onFx(() -> null);

        assertEquals(List.of("3", "error", "0"), heard);
        executor.shutdownNow();
        executor.awaitTermination(5, TimeUnit.SECONDS);
    }
}
