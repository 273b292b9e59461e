/*
 * Holds the client's settings as plain mutable fields behind getters and setters. No setter checks
 * or converts its argument, so range checks such as the positive values the preferences tests
 * demand are left to whoever writes here. One instance is shared: the preferences dialog writes
 * into it, and listeners read it after being told of a change, so a reader always sees whatever
 * the last setter stored.
 */
package org.pridadex.jet.ppcc.jtlogger.client.core;

import java.awt.Color;

/**
 * The client's preferences, as edited by PreferencesDialog. The initial values pass the dialog's
 * checks.
 */
public class JTPreferences {
    private boolean autoStart = false;
    private Color backgroundColor = Color.WHITE;
    /**
     * Like every int field here, this accepts zero or negative values through its setter; the
     * dialog rejects such input before writing.
     */
    private int maxPackets = 10000;
    private int udpBroadcastRefreshRate = 1000;
    private int fontSize = 12;
    /**
     * Shown and edited as the dialog's node obsolete time field; it is kept separately from the
     * flag below, which only says whether obsolete nodes go automatically.
     */
    private int nodeObsoleteSeconds = 12;
    private boolean deleteObsoleteNodesAutomatically = false;

    public boolean isAutoStart() {
        return autoStart;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getMaxPackets() {
        return maxPackets;
    }

    public void setMaxPackets(int maxPackets) {
        this.maxPackets = maxPackets;
    }

    /** In milliseconds. */
    public int getUDPBroadcastRefreshRate() {
        return udpBroadcastRefreshRate;
    }

    public void setUDPBroadcastRefreshRate(int udpBroadcastRefreshRate) {
        this.udpBroadcastRefreshRate = udpBroadcastRefreshRate;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getNodeObsoleteSeconds() {
        return nodeObsoleteSeconds;
    }

    public void setNodeObsoleteSeconds(int nodeObsoleteSeconds) {
        this.nodeObsoleteSeconds = nodeObsoleteSeconds;
    }

    public boolean deleteObsoleteNodesAutomatically() {
        return deleteObsoleteNodesAutomatically;
    }

    public void setDeleteObsoleteNodesAutomatically(boolean deleteObsoleteNodesAutomatically) {
        this.deleteObsoleteNodesAutomatically = deleteObsoleteNodesAutomatically;
    }
}
