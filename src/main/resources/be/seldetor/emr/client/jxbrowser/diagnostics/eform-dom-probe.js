// eForm DOM probe, run in one frame of the eForm page (EFormProbeScript fills in the mode, the write-probe flag and
// the fill instructions). inspect/discover: the frame's fields (inputs, selects, textareas with their labels, values,
// state and a CSS selector), its forms and framework signals; inspect with the write probe also tries a scripted value
// on each field and puts the old one back. fill: writes each {selector, value, checked} as typing would (native setter,
// then input/change events) and answers fillResults. The answer is a JSON string.
(function () {
    var WRITE_PROBE = __WRITE_PROBE__;
    var MODE = '__MODE__';
    var FILL = __FILL_PAYLOAD__;
    var MAX_FIELDS = 500;
    var MAX_OPTIONS = 100;
    var SHADOW = ' >>> ';

    function text(value) {
        return value == null ? '' : String(value).replace(/\s+/g, ' ').trim();
    }

    function cssEscape(value) {
        return window.CSS && CSS.escape ? CSS.escape(value) : String(value).replace(/[^\w-]/g, '\\$&');
    }

    // every open shadow root below a root, the root itself first
    function roots(root, list) {
        list.push(root);
        var all = root.querySelectorAll('*');
        for (var i = 0; i < all.length; i++) {
            if (all[i].shadowRoot) {
                roots(all[i].shadowRoot, list);
            }
        }
        return list;
    }

    // a selector of the element within its root; a field in a shadow root is its host's selector, SHADOW, then its own
    function selectorOf(element) {
        var root = element.getRootNode ? element.getRootNode() : document;
        var own;
        if (element.id && root.querySelectorAll('#' + cssEscape(element.id)).length === 1) {
            own = '#' + cssEscape(element.id);
        } else {
            var parts = [];
            for (var node = element; node && node.nodeType === 1; node = node.parentElement) {
                var index = 1;
                for (var sibling = node.previousElementSibling; sibling; sibling = sibling.previousElementSibling) {
                    if (sibling.tagName === node.tagName) {
                        index++;
                    }
                }
                parts.unshift(node.tagName.toLowerCase() + ':nth-of-type(' + index + ')');
            }
            own = parts.join(' > ');
        }
        return root.host ? selectorOf(root.host) + SHADOW + own : own;
    }

    function find(selector) {
        var parts = selector.split(SHADOW);
        var element = document.querySelector(parts[0]);
        for (var i = 1; element && i < parts.length; i++) {
            element = element.shadowRoot ? element.shadowRoot.querySelector(parts[i]) : null;
        }
        return element;
    }

    function labelOf(element) {
        var root = element.getRootNode ? element.getRootNode() : document;
        if (element.getAttribute('aria-label')) {
            return text(element.getAttribute('aria-label'));
        }
        var labelledBy = element.getAttribute('aria-labelledby');
        if (labelledBy) {
            var names = labelledBy.split(/\s+/).map(function (id) {
                var label = root.getElementById ? root.getElementById(id) : document.getElementById(id);
                return label ? text(label.textContent) : '';
            }).join(' ');
            if (text(names)) {
                return text(names);
            }
        }
        if (element.labels && element.labels.length) {
            // the label's own text, without the text of the fields inside it
            var copy = element.labels[0].cloneNode(true);
            var inner = copy.querySelectorAll('input, select, textarea, option');
            for (var i = 0; i < inner.length; i++) {
                inner[i].parentNode.removeChild(inner[i]);
            }
            if (text(copy.textContent)) {
                return text(copy.textContent);
            }
        }
        return text(element.getAttribute('placeholder') || element.getAttribute('title'));
    }

    function isVisible(element) {
        var style = window.getComputedStyle(element);
        return element.getClientRects().length > 0 && style.visibility !== 'hidden' && style.display !== 'none';
    }

    function optionsOf(element, root) {
        var options = [];
        if (element.tagName === 'SELECT') {
            for (var i = 0; i < element.options.length; i++) {
                var option = element.options[i];
                options.push({ value: option.value, text: text(option.text), selected: option.selected });
            }
        } else if (element.type === 'radio' && element.name) {
            var group = root.querySelectorAll('input[type="radio"][name="' + element.name.replace(/["\\]/g, '\\$&') + '"]');
            for (var j = 0; j < group.length; j++) {
                options.push({ value: group[j].value, text: labelOf(group[j]), selected: group[j].checked });
            }
        }
        return options;
    }

    // the native value property of the element's kind, which a framework's own setter on the instance would hide
    function nativeDescriptor(element, property) {
        for (var proto = Object.getPrototypeOf(element); proto; proto = Object.getPrototypeOf(proto)) {
            var descriptor = Object.getOwnPropertyDescriptor(proto, property);
            if (descriptor && descriptor.set) {
                return descriptor;
            }
        }
        return null;
    }

    function fire(element, type) {
        element.dispatchEvent(new Event(type, { bubbles: true }));
    }

    // writes a value (or checked state) as the user would, and tells whether the element holds it afterwards
    function write(element, value, checked) {
        var checkLike = element.type === 'checkbox' || element.type === 'radio';
        if (element.focus) {
            element.focus();
        }
        if (checkLike) {
            var on = checked != null ? checked : (value != null && /^(true|on|yes|1|x)$/i.test(String(value).trim()));
            nativeDescriptor(element, 'checked').set.call(element, on);
            fire(element, 'input');
            fire(element, 'change');
            element.blur();
            return element.checked === on;
        }
        var wanted = value == null ? '' : String(value);
        if (element.tagName === 'SELECT') {
            // a value that names an option by its text selects that option
            for (var i = 0; i < element.options.length; i++) {
                if (element.options[i].value !== wanted && text(element.options[i].text) === text(wanted)) {
                    wanted = element.options[i].value;
                }
            }
        }
        nativeDescriptor(element, 'value').set.call(element, wanted);
        fire(element, 'input');
        fire(element, 'change');
        element.blur();
        return element.value === wanted;
    }

    function writeProbe(element, visible) {
        if (!visible || element.disabled || element.readOnly) {
            return { attempted: false, reason: !visible ? 'hidden' : element.disabled ? 'disabled' : 'readonly' };
        }
        if (element.type === 'file' || element.type === 'hidden') {
            return { attempted: false, reason: element.type };
        }
        var checkLike = element.type === 'checkbox' || element.type === 'radio';
        var before = checkLike ? element.checked : element.value;
        var probe = element.tagName === 'SELECT'
            ? Array.prototype.map.call(element.options, function (option) { return option.value; })
                .filter(function (value) { return value !== before; })[0]
            : 'probe';
        if (!checkLike && probe === undefined) {
            return { attempted: false, reason: 'no other option' };
        }
        var stuck = checkLike ? write(element, null, !before) : write(element, probe, null);
        var restored = checkLike ? write(element, null, before) : write(element, before, null);
        return { attempted: true, stuck: stuck, restored: restored };
    }

    if (MODE === 'fill') {
        var fillResults = FILL.map(function (spec) {
            var element = spec.selector ? find(spec.selector) : null;
            if (!element) {
                return { selector: spec.selector, ok: false, reason: 'not found' };
            }
            if (element.disabled || element.readOnly) {
                return { selector: spec.selector, ok: false, reason: 'not writable' };
            }
            return { selector: spec.selector, ok: write(element, spec.value, spec.checked) };
        });
        return JSON.stringify({ mode: MODE, fillResults: fillResults });
    }

    var allRoots = roots(document, []);
    var fields = [];
    var fieldCount = 0;
    allRoots.forEach(function (root) {
        var elements = root.querySelectorAll('input, select, textarea');
        for (var i = 0; i < elements.length; i++) {
            var element = elements[i];
            var tag = element.tagName.toLowerCase();
            fieldCount++;
            if (fields.length >= MAX_FIELDS) {
                continue;
            }
            var visible = isVisible(element);
            var options = optionsOf(element, root);
            var field = {
                tag: tag,
                type: tag === 'input' ? (element.getAttribute('type') || '').toLowerCase() : '',
                id: element.id,
                name: element.getAttribute('name') || '',
                label: labelOf(element),
                value: element.value,
                checked: !!element.checked,
                visible: visible,
                disabled: !!element.disabled,
                readOnly: !!element.readOnly,
                required: !!element.required || element.getAttribute('aria-required') === 'true',
                inShadowRoot: root !== document,
                hasInstanceValueDescriptor: !!Object.getOwnPropertyDescriptor(element, 'value'),
                inlineHandlers: Array.prototype.filter.call(element.attributes, function (attribute) {
                    return /^on/i.test(attribute.name);
                }).map(function (attribute) { return attribute.name; }),
                optionCount: options.length,
                options: options.slice(0, MAX_OPTIONS),
                selector: selectorOf(element)
            };
            if (MODE === 'inspect' && WRITE_PROBE) {
                field.writeProbe = writeProbe(element, visible);
            }
            fields.push(field);
        }
    });

    var heading = document.querySelector('h1, h2, h3, legend');
    var result = {
        mode: MODE,
        url: String(location.href),
        origin: String(location.origin),
        title: text(document.title) || (heading ? text(heading.textContent) : null),
        readyState: document.readyState,
        isTopFrame: window === window.top,
        frameName: window.name,
        iframeCount: document.querySelectorAll('iframe, frame').length,
        shadowRootCount: allRoots.length - 1,
        fieldCount: fieldCount,
        fieldsTruncated: fieldCount > fields.length,
        forms: Array.prototype.map.call(document.forms, function (form, index) {
            return {
                index: index,
                id: form.id,
                name: form.getAttribute('name') || '',
                method: (form.getAttribute('method') || 'get').toLowerCase(),
                action: form.getAttribute('action') || '',
                controlCount: form.elements.length
            };
        }),
        fields: fields
    };
    if (MODE === 'inspect') {
        var firstField = document.querySelector('input, select, textarea');
        var ngRoot = document.querySelector('[ng-version]');
        result.framework = {
            ngVersion: ngRoot ? ngRoot.getAttribute('ng-version') : null,
            angularJs: !!window.angular,
            angularGlobal: !!window.ng,
            reactDevHook: !!window.__REACT_DEVTOOLS_GLOBAL_HOOK__,
            reactInstanceKeys: firstField ? Object.keys(firstField).filter(function (key) { return /^__react/.test(key); }) : [],
            nextData: !!(window.__NEXT_DATA__ || document.getElementById('__NEXT_DATA__')),
            vue: !!(window.Vue || window.__VUE__ || document.querySelector('[data-v-app]')),
            jquery: window.jQuery && window.jQuery.fn ? window.jQuery.fn.jquery : null,
            knockout: !!window.ko,
            webComponents: Array.prototype.map.call(document.querySelectorAll('*'), function (element) {
                return element.tagName.toLowerCase();
            }).filter(function (name, index, names) {
                return name.indexOf('-') > 0 && names.indexOf(name) === index;
            })
        };
        // the functions the page itself put on window (native ones say [native code])
        result.windowFunctions = Object.keys(window).filter(function (key) {
            try {
                return typeof window[key] === 'function' && !/\[native code\]/.test(Function.prototype.toString.call(window[key]));
            } catch (error) {
                return false;
            }
        }).slice(0, 200);
    }
    return JSON.stringify(result);
})()
