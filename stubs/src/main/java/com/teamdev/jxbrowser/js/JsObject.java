// Stand-in for JxBrowser (embedded Chromium, not served): a JavaScript object of a page in WebView; the page's calls
// into Java run on threads of their own, as in Chromium.
package com.teamdev.jxbrowser.js;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.frame.Frame;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Optional;

import netscape.javascript.JSObject;

public final class JsObject {
    private final Frame frame;
    private final JSObject object;

    private JsObject(final Frame frame, final JSObject object) {
        this.frame = frame;
        this.object = object;
    }

    /** A script value as JxBrowser gives it: objects wrapped, numbers as Double, undefined as null. */
    public static Object wrap(final Frame frame, final Object value) {
        if (value instanceof JSObject js) {
            return new JsObject(frame, js);
        }
        if (value instanceof Number number) {
            return number.doubleValue();
        }
        return "undefined".equals(value) ? null : value;
    }

    public Frame frame() {
        return frame;
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<T> property(final String name) {
        return Optional.ofNullable((T) Browser.onFx(() -> wrap(frame, object.getMember(name))));
    }

    public boolean putProperty(final String name, final Object value) {
        final Object kept = value instanceof JsFunctionCallback callback ? new Function(frame, callback) : bridge(value);
        frame.browser().keep(kept);
        Browser.onFx(() -> {
            // a Java function is a function of the page, which hands its arguments to apply
            object.setMember(name, kept instanceof Function ? ((JSObject) object.eval("(function (f) { return function () { return f.apply(arguments); }; })"))
                    .call("call", null, kept) : kept instanceof JsObject js ? js.object : kept);
            return null;
        });
        return true;
    }

    /** A Java object handed to page scripts: an object of the page with a function for each of its public methods. */
    private Object bridge(final Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof JsObject) {
            return value;
        }
        JsObject bridge = new JsObject(frame, Browser.onFx(() -> (JSObject) object.eval("({})")));
        for (Method method : value.getClass().getMethods()) {
            if (method.getDeclaringClass() != Object.class) {
                bridge.putProperty(method.getName(), (JsFunctionCallback) args -> invoke(value, method.getName(), args));
            }
        }
        return bridge;
    }

    /** The method of the name for the count of arguments, each made its parameter's type, as Chromium calls it. */
    private static Object invoke(final Object target, final String name, final Object[] args) {
        Method method = Arrays.stream(target.getClass().getMethods()).filter(m -> m.getName().equals(name))
                .min(Comparator.comparing(m -> m.getParameterCount() != args.length)).orElseThrow();
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            values[i] = parameter(i < args.length ? args[i] : null, types[i]);
        }
        try {
            method.trySetAccessible();
            return method.invoke(target, values);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object parameter(final Object arg, final Class<?> type) {
        if (arg instanceof Number number && (type == int.class || type == Integer.class)) {
            return number.intValue();
        }
        if (arg instanceof JsObject array && type.isArray()) {
            Object values = Array.newInstance(type.getComponentType(), array.<Double>property("length").orElse(0d).intValue());
            for (int i = 0; i < Array.getLength(values); i++) {
                Array.set(values, i, parameter(array.property(String.valueOf(i)).orElse(null), type.getComponentType()));
            }
            return values;
        }
        return arg;
    }

    /**
     * A Java function handed to page scripts, called with the arguments of the call: on a thread of its own, as
     * Chromium calls Java, while the page waits for its result.
     */
    public static final class Function {
        private final Frame frame;
        private final JsFunctionCallback callback;

        Function(final Frame frame, final JsFunctionCallback callback) {
            this.frame = frame;
            this.callback = callback;
        }

        public Object apply(final JSObject arguments) {
            final Object[] values = new Object[((Number) arguments.getMember("length")).intValue()];
            for (int i = 0; i < values.length; i++) {
                values[i] = wrap(frame, arguments.getSlot(i));
            }
            return Browser.fromPage(() -> callback.invoke(values));
        }
    }
}
