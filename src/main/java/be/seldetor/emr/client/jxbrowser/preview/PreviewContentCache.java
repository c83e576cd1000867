package be.seldetor.emr.client.jxbrowser.preview;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.google.inject.Singleton;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javafx.util.Pair;

@Singleton
public class PreviewContentCache {

    private final Cache<String, Pair<String, byte[]>> cache = Caffeine.newBuilder()
            .expireAfterAccess(15, TimeUnit.MINUTES)
            .build();

    /**
     * Writing an id that already exists replaces the earlier content under that id.
     */
    public String addContent(String id, String mimeType, byte[] content) {
        Pair<String, byte[]> contentPair = new Pair<>(mimeType, content);
        cache.put(id, contentPair);

        return id;
    }

    public String addContent(String mimeType, byte[] content) {
        Pair<String, byte[]> contentPair = new Pair<>(mimeType, content);

        String identifier = UUID.randomUUID().toString();
        cache.put(identifier, contentPair);

        return identifier;
    }

    public Pair<String, byte[]> getContent(String identifier) {
        // A missing or expired id does not yield null. Caffeine computes and stores an empty
        // text/html entry under that id, so the browser receives a blank page.
        return cache.get(identifier, key -> new Pair<>("text/html", new byte[] {}));
    }

    public void clearContent() {
        cache.invalidateAll();
    }

}
