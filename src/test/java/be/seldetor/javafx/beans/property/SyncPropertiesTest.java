package be.seldetor.javafx.beans.property;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import be.seldetor.javafx.controls.FxTestSupport;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.ListProperty;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;

import org.junit.jupiter.api.Test;

class SyncPropertiesTest {

    /** A synced read-only value that is no longer used is collected, while its companion, heard meanwhile, keeps working. */
    @Test
    void aSyncedValueNoLongerUsedIsCollected() throws Exception {
        final ReadOnlyBooleanWrapper[] source = {new ReadOnlyBooleanWrapper(false)};
        final int[] heard = {0};
        FxTestSupport.onFx(() -> {
            SyncProperties.sync(source[0].getReadOnlyProperty()).addListener((observable, oldValue, newValue) -> heard[0]++);
            return null;
        });
        System.gc();
        FxTestSupport.onFx(() -> {
            source[0].set(true);
            return null;
        });
        assertEquals(1, heard[0]);
        final WeakReference<ReadOnlyBooleanWrapper> dropped = new WeakReference<>(source[0]);
        source[0] = null;
        for (int i = 0; i < 50 && dropped.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(dropped.get());
    }

    /** A list changed several times on a background thread: the changes heard on the FX thread match the list as it is then. */
    @Test
    void listChangesFromABackgroundThreadMatchTheListWhenHeard() throws Exception {
        final ListProperty<String> source = new SimpleListProperty<>(FXCollections.observableArrayList("x"));
        final List<Object> heard = new ArrayList<>();
        FxTestSupport.onFx(() -> {
            SyncProperties.sync(source).addListener((ListChangeListener<String>) change -> {
                try {
                    while (change.next()) {
                        heard.add(List.copyOf(change.getAddedSubList()));
                    }
                } catch (RuntimeException e) {
                    heard.add(e);
                }
            });
            // the FX thread waits here, so the events of the background changes are only queued
            final Thread background = new Thread(() -> {
                source.add("a");
                source.add("b");
                source.remove("x");
                source.remove("b");
            });
            background.start();
            background.join();
            return null;
        });
        FxTestSupport.onFx(() -> null);
        assertFalse(heard.isEmpty());
        heard.forEach(added -> assertEquals(List.of("a"), added));
    }
}
