/*
 * Lets a search tab report a follow change to its activity, which forwards the change to the other
 * tab.
 */
package com.elrira.wymaster.wylive.module.search.ui.listener;

/**
 * Told when a search tab followed or unfollowed an anchor, so that the other tab can show the same
 * state. source: 0 the "all" tab, 1 the anchor tab.
 */
public interface SearchSubscribeListener {
    void onSubscribeChanged(String anchorId, int source);
}
