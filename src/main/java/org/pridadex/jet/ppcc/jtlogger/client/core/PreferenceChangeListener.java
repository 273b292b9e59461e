package org.pridadex.jet.ppcc.jtlogger.client.core;

import java.util.EventListener;

/**
 * Told by PreferencesDialog after the preferences have been written, or when an update is
 * requested.
 */
public interface PreferenceChangeListener extends EventListener {

    void preferencesChanged();
}
