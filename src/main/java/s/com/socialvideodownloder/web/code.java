/*
 * Builds a JavaScript snippet, written as a "javascript:" URL, that registers a "play" listener on
 * the page's document. When a video element, or a frame whose document holds one, starts playing,
 * the script turns that video's src, or else its <source> URLs, into absolute URLs. It then
 * reports them, with the page title and location, through the page's "set" object: a single src
 * goes to onVSI as a plain string, and a list of sources goes to onVSSI as a JSON array string.
 */
package s.com.socialvideodownloder.web;

public class code {
    /**
     * Returns a newly concatenated string on each call and keeps no state; the Java comments
     * between the pieces are not part of the script.
     */
    public static String url(){

        return"javascript:" +
                // Get absolute url from relative url.
                "function toAbsoluteUrl(url){" +
                "    if(url.search(/^\\/\\//) != -1) return window.location.protocol + url;" +
                "    if(url.search(/:\\/\\//) != -1) return url;" +
                "    if(url.search(/^\\//)   != -1) return window.location.origin + url;" +
                "    return window.location.href.match(/^[^?#]*\\//)[0] + url;" +
                "}" +
                // Get the absolute urls of all the <source> tags.
                "function getSources(mediaTag){" +
                "    var sources = mediaTag.getElementsByTagName(\"source\");" +
                "    var sourceUrls = [];" +
                "    if(sources.length == 0)" +
                "    {" +
                "        return null;" +
                "    }" +
                "    for(var i = 0; i < sources.length; ++i)" +
                "    {" +
                "        if(sources[i].hasAttribute(\"src\"))" +
                "        {" +
                "            sourceUrls.push(toAbsoluteUrl(sources[i].getAttribute(\"src\")));" +
                "        }" +
                "    }" +
                "    return sourceUrls;" +
                "}" +
                // Pass the media tag's src url, or else its <source> urls, to the matching callback.
                "function processMediaTag(mediaTag, srcCallBack, sourcesCallBack){" +
                "    if(!mediaTag)" +
                "    {" +
                "        return;" +
                "    }" +
                "    " +
                "    if(mediaTag.hasAttribute(\"src\"))" +
                "    {" +
                "        srcCallBack(toAbsoluteUrl(mediaTag.getAttribute(\"src\")));" +
                "        return;" +
                "    }" +
                "    var sourceUrls = getSources(mediaTag);" +
                "    if(sourceUrls)" +
                "    {" +
                "        sourcesCallBack(JSON.stringify(sourceUrls));" +
                "        return;" +
                "    }" +
                "}" +
                // From a bunch of media tags, get the media tag that is currently playing.
                "function getFirstPlayingMediaTag(mediaTags){" +
                "    for(var i = 0; i < mediaTags.length; ++i)" +
                "    {" +
                "        if(!mediaTags[i].paused && !mediaTags[i].ended)" +
                "        {" +
                "            return mediaTags[i];" +
                "        }" +
                "    }" +
                "    " +
                "    return null;" +
                "}" +
                // Report the found urls with the page title and location to the "set" JavaScript interface.
                "function onVSI(url)     { window.set.onVSI(url,document.title , document.location.href);     }" +
                "function onVSSI(url) { window.set.onVSSI(url,document.title , document.location.href); }" +
                // Getting the correct media tag that has the video playing.
                "function processVideoEvent(event){" +
                "    if(event.target.nodeName.toUpperCase() === \"VIDEO\")" +
                "    {" +
                "        processMediaTag(event.target, onVSI, onVSSI);" +
                "    }" +
                "    else if(event.target.contentDocument && event.target.contentDocument.getElementsByTagName('VIDEO').length > 0)" +
                "    {" +
                "        var videoTags = event.target.contentDocument.getElementsByTagName('VIDEO');" +
                "        processMediaTag(getFirstPlayingMediaTag(videoTags), onVSI, onVSSI);" +
                "    }" +
                "}" +
                "document.addEventListener(\"play\", processVideoEvent, true);";
    }


}
