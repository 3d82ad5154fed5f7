/* Stand-in for the vivo ad SDK (not the real SDK): ads load at once, play a moment and call their listener in order; an empty post id fails. */
package com.vivo.mobilead.model;

/** Where a deeplink ad sends the user back to (the stand-in's ads have no link). */
public class BackUrlInfo {
    public BackUrlInfo(String backUrl, String btnName) {
    }
}
