// Stand-in for JxBrowser (embedded Chromium, not served): a JavaScript object of a page in WebView.
package com.teamdev.jxbrowser.js;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.frame.Frame;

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
        final Object kept = value instanceof JsFunctionCallback callback ? new Function(frame, callback) : value;
        frame.browser().keep(kept);
        Browser.onFx(() -> {
            // a Java function is a function of the page, which hands its arguments to apply
            object.setMember(name, kept instanceof Function ? ((JSObject) object.eval("(function (f) { return function () { return f.apply(arguments); }; })"))
                    .call("call", null, kept) : value instanceof JsObject js ? js.object : value);
            return null;
        });
        return true;
    }

    /** A Java function handed to page scripts, as WebView calls it: with the arguments of the call. */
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
            return callback.invoke(values);
        }
    }
}
