package be.seldetor.javafx.beans.property;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import be.seldetor.javafx.controls.FxTestSupport;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.ListProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;

import org.junit.jupiter.api.Test;

class SyncPropertiesTest {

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
