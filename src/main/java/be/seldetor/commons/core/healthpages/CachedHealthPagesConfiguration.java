/*
 * Holds the Spring Boot settings bound under services.healthpages.cache, giving the contact cache
 * and the my-contacts cache each their own size and time-to-live. CachedHealthPages reads both
 * sections once when it builds its caches, so changing these objects afterwards does not alter
 * existing caches.
 */
package be.seldetor.commons.core.healthpages;

import java.time.Duration;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Configuration settings for {@link HealthPages} cached service.
 */
@ConfigurationProperties(prefix = "services.healthpages.cache")
public class CachedHealthPagesConfiguration {

    private boolean enabled = true;

    /**
     * Both sections start from defaults, so a missing property block still gives 10000 entries and
     * 5 minutes.
     */
    private CacheConfigParameters contacts = new CacheConfigParameters();
    private CacheConfigParameters myContacts = new CacheConfigParameters();

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public CacheConfigParameters getContacts() {
        return contacts;
    }

    public void setContacts(final CacheConfigParameters contacts) {
        this.contacts = contacts;
    }

    public CacheConfigParameters getMyContacts() {
        return myContacts;
    }

    public void setMyContacts(final CacheConfigParameters myContacts) {
        this.myContacts = myContacts;
    }

    public static class CacheConfigParameters {

        /**
         * Passed to expireAfterAccess, so it counts from an entry's last read, not from when it
         * was loaded.
         */
        private Duration timeToLive = Duration.ofMinutes(5L);
        /**
         * Used as Caffeine's maximumSize, a count of entries; a negative value makes the cache
         * builder throw.
         */
        private int size = 10000;

        public Duration getTimeToLive() {
            return timeToLive;
        }

        public void setTimeToLive(final Duration timeToLive) {
            this.timeToLive = timeToLive;
        }

        public int getSize() {
            return size;
        }

        public void setSize(final int size) {
            this.size = size;
        }

    }

}
