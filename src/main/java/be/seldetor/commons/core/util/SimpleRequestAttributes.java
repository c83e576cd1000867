/*
 * Holds attributes in one in-memory map, letting code that works with Spring's RequestAttributes
 * run without a servlet request. The scope argument is ignored everywhere, so request and session
 * scope share the same map. Each instance gets its own random session id and mutex, fixed for its
 * lifetime.
 */
package be.seldetor.commons.core.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.RandomStringUtils;
import org.springframework.lang.Nullable;
import org.springframework.web.context.request.RequestAttributes;

/**
 * Simple implementation of a {@link RequestAttributes}.
 */
public class SimpleRequestAttributes implements RequestAttributes {

	/** Map to store the request attributes. */
	private final Map<String, Object> attributes = new ConcurrentHashMap<>(5);

	/** Session id of the session with the request attributes. */
	private final String sessionId = RandomStringUtils.random(16);

	/** Mutex to use to synchronize on the session. */
	private final Object mutex = new Object();

	@Override public Object getAttribute(final String name, final int scope) {
		return attributes.get(name);
	}

	@Override public void setAttribute(final String name, final Object value, final int scope) {
		// A null value is dropped and leaves any existing entry in place, since ConcurrentHashMap
		// rejects null values; clearing an attribute must go through removeAttribute.
		if (null != value) attributes.put(name,value);
	}

	@Override public void removeAttribute(final String name, final int scope) {
		attributes.remove(name);
	}

	@Override public String[] getAttributeNames(final int scope) {
		// The array is a snapshot of the names; later changes to the map are not reflected in it.
		return attributes.keySet().toArray(new String[0]);
	}

	@Override
	public void registerDestructionCallback(final String name, final Runnable callback, final int scope) {
		// Destruction callbacks are not supported
	}

	@Nullable
	@Override public Object resolveReference(final String key) {
		// No contextual references are resolved, so every key yields null.
		return null;
	}

	@Override public String getSessionId() {
		return sessionId;
	}

	@Override public Object getSessionMutex() {
		return mutex;
	}

}
