/*
 * Loads a fake browser page into Rhino, runs the script of code.url() on it and fires a play event
 * at a fake video element. The calls that the script makes on window.set are compared as JSON,
 * covering how relative, root-relative and protocol-relative sources become absolute URLs.
 */
package s.com.socialvideodownloder.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/** Runs the script of code.url() in Rhino against a small fake page. */
public class codeTest {
    /**
     * window.set records every call into calls. addEventListener keeps only capturing listeners,
     * one per type. tag builds a minimal element whose getElementsByTagName matches child names
     * without regard to case.
     */
    private static final String PAGE = ""
            + "var calls = [], listeners = {};"
            + "var window = {location: {protocol: 'https:', origin: 'https://example.com', href: 'https://example.com/videos/watch.html'},"
            + "  set: {onVSI: function (u, t, p) { calls.push(['onVSI', u, t, p]); },"
            + "        onVSSI: function (u, t, p) { calls.push(['onVSSI', u, t, p]); }}};"
            + "var document = {title: 'Cats', location: window.location,"
            + "  addEventListener: function (type, listener, capture) { if (capture) listeners[type] = listener; }};"
            + "function tag(name, attributes, children) {"
            + "  return {nodeName: name, paused: false, ended: false,"
            + "    hasAttribute: function (a) { return attributes.hasOwnProperty(a); },"
            + "    getAttribute: function (a) { return attributes[a]; },"
            + "    getElementsByTagName: function (t) { return children.filter(function (c) { return c.nodeName.toUpperCase() === t.toUpperCase(); }); }};"
            + "}";

    private String play(String target) {
        Context context = Context.enter();
        try {
            Scriptable scope = context.initStandardObjects();
            context.evaluateString(scope, PAGE, "page", 1, null);
            // The "javascript:" prefix is cut off so that Rhino evaluates the script body itself.
            context.evaluateString(scope, code.url().substring("javascript:".length()), "code.url()", 1, null);
            return (String) context.evaluateString(scope, "listeners.play({target: " + target + "}); JSON.stringify(calls)", "play", 1, null);
        } finally {
            // Context.exit pairs the enter above for this thread, even when a script throws.
            Context.exit();
        }
    }

    @Test
    public void aVideoWithARelativeSrcReportsItsAbsoluteUrlToOnVSI() {
        assertEquals("[[\"onVSI\",\"https://example.com/videos/clip.mp4\",\"Cats\",\"https://example.com/videos/watch.html\"]]",
                play("tag('video', {src: 'clip.mp4'}, [])"));
    }

    @Test
    public void aVideoWithSourceTagsReportsTheirUrlsAsJsonToOnVSSI() {
        // "/a.webm" takes the page origin and "//cdn…" takes the page protocol; the list reaches
        // onVSSI as one JSON string.
        assertEquals("[[\"onVSSI\",\"[\\\"https://example.com/a.webm\\\",\\\"https://cdn.example.com/b.mp4\\\"]\",\"Cats\",\"https://example.com/videos/watch.html\"]]",
                play("tag('video', {}, [tag('source', {src: '/a.webm'}, []), tag('source', {src: '//cdn.example.com/b.mp4'}, [])])"));
    }

    @Test
    public void aSlashInThePageQueryIsNotTakenForTheFolder() {
        // The page href gains "?next=/home/", yet the video still resolves under /videos/.
        assertTrue(play("(window.location.href += '?next=/home/', tag('video', {src: 'clip.mp4'}, []))")
                .startsWith("[[\"onVSI\",\"https://example.com/videos/clip.mp4\""));
    }
}
