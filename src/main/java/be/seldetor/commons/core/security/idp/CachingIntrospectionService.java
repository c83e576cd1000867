/*
 * Puts a local cache in front of another introspection service, so a token is introspected by the
 * delegate at most once while its entry lives. Both constructors load misses through the delegate
 * and cap the cache at 10000 tokens. One constructor expires entries a fixed time after their last
 * access; the other expires them by the token's own exp value. supportsToken always goes to the
 * delegate, uncached.
 */
package be.seldetor.commons.core.security.idp;

import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.Expiry;
import com.github.benmanes.caffeine.cache.LoadingCache;

import java.time.Duration;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class CachingIntrospectionService<R extends IntrospectedToken>
        implements IntrospectionService<R> {
    private final IntrospectionService<R> delegate;
    private final LoadingCache<String, R> cache;

    public CachingIntrospectionService(final IntrospectionService<R> delegate, final Duration expiryDuration) {
        this.delegate = Validate.notNull(delegate);

        // Each read restarts the timer, so a token used at least once per expiryDuration stays
        // cached until size eviction removes it.
        cache = Caffeine.newBuilder()
                .maximumSize(10_000)
                .expireAfterAccess(expiryDuration)
                .build(delegate::introspect);
    }

    public CachingIntrospectionService(final IntrospectionService<R> delegate) {
        this.delegate = Validate.notNull(delegate);

        // Entries expire based on the token's own expiry; reads do not extend it.
        cache = Caffeine.newBuilder()
                .maximumSize(10_000)
                .expireAfter(new Expiry<String, R>() {
                    @Override
                    public long expireAfterCreate(final String s, final R r, final long currentTime) {
                        // The lifetime is the token's exp, read as epoch seconds, minus the
                        // current wall-clock time, in nanoseconds.
                        return remainingNanos(r.getExp());
                    }

                    @Override
                    public long expireAfterUpdate(final String s, final R r, final long currentTime, final long currentDuration) {
                        // Replacing an entry recomputes its lifetime from the new value's exp
                        // instead of keeping the old remaining time.
                        return remainingNanos(r.getExp());
                    }

                    @Override
                    public long expireAfterRead(final String s, final R r, final long currentTime, final long currentDuration) {
                        return currentDuration;
                    }
                })
                .build(delegate::introspect);
    }

    private static long remainingNanos(final long exp) {
        return Math.max(0L, Duration.ofSeconds(exp).minusMillis(System.currentTimeMillis()).toNanos());
    }

    @Override
    public R introspect(final String token) {
        // On a miss the delegate is called. If the delegate returns null, nothing is stored, so
        // the next call for that token asks the delegate again.
        return cache.get(token);
    }

    @Override
    public boolean supportsToken(final String token) {
        return this.delegate.supportsToken(token);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("delegate", delegate)
                .append("cache", cache.getClass().getSimpleName())
                .toString();
    }
}
