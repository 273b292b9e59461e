/*
 * Drives a real ConnectDialog through SwingTestSupport and checks what its getters report after
 * OK, Cancel and the window's close control, and which error text each malformed host produces.
 * Each test builds the dialog on the event thread, shows it with later because it is modal, and
 * finds its controls by type and add order. AfterEach disposes every window, so one test's dialog
 * cannot be found by the next.
 */
package org.pridadex.jet.ppcc.jtlogger.client.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.pridadex.jet.ppcc.jtlogger.client.ui.SwingTestSupport.*;

import java.awt.event.WindowEvent;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConnectDialogTest {

    private ConnectDialog dialog;
    private JSpinner port;
    private JSpinner historyN;
    private JTextField host;

    /**
     * Lookups depend on add order: the first spinner is the local port, the second the history
     * count, and the only text field the host; reordering the dialog's layout breaks these
     * indexes.
     */
    private void open(boolean history) throws Exception {
        // 2000 and the host string are the starting values that the Cancel test expects back.
        dialog = get(() -> new ConnectDialog(null, 2000, "127.0.0.1:9099", history, 50));
        show();
        port = all(dialog, JSpinner.class).get(0);
        historyN = all(dialog, JSpinner.class).get(1);
        host = all(dialog, JTextField.class).get(0);
    }

    private void show() throws Exception {
        // Running setVisible and waiting for it would block until the modal dialog closed, so it
        // is queued instead, and await polls until the dialog is on screen.
        later(() -> dialog.setVisible(true));
        await(dialog::isShowing);
    }

    @AfterEach
    void close() throws Exception {
        disposeAll();
    }

    @Test
    void okAcceptsAGoodHostAndHandsBackWhatWasEntered() throws Exception {
        open(false);
        // The history count spinner is enabled only while the history box is ticked, and
        // open(false) starts it unticked.
        assertFalse(historyN.isEnabled());
        run(() -> all(dialog, JCheckBox.class).get(0).doClick());
        assertTrue(historyN.isEnabled());

        run(() -> {
            port.setValue(3000);
            host.setText("localhost:8080");
            historyN.setValue(60);
            button(dialog, "OK").doClick();
        });

        assertFalse(dialog.isShowing());
        assertTrue(dialog.okSelected());
        assertEquals(3000, dialog.getLocalPort());
        assertEquals("localhost:8080", dialog.getRemoteHost());
        assertTrue(dialog.isUseHistory());
        assertEquals(60, dialog.getNHistoryItems());

        // Shown again and dismissed with the window's close control, it reports no OK.
        show();
        // Dispatching WINDOW_CLOSING acts like the title-bar close button without needing a real
        // mouse.
        run(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        assertFalse(dialog.isShowing());
        assertFalse(dialog.okSelected());
    }

    @Test
    void okRejectsABadHostWithItsOwnErrorAndStaysOpen() throws Exception {
        open(true);
        // Each row is a host and the start of its error: no colon, a bracketed non-address, port
        // zero, and a non-numeric port; startsWith allows extra text after these prefixes.
        String[][] cases = {
            {"127.0.0.1", "Invalid Syntax = IP:PORT"},
            {"[abc]:80", "Invalid IP Address "},
            {"127.0.0.1:0", "Invalid Port Value!"},
            {"127.0.0.1:x", "Invalid Port Value!"},
        };
        for (String[] c : cases) {
            run(() -> host.setText(c[0]));
            // OK opens a modal error box, so the click is queued and closeErrorBox dismisses the
            // box from the test thread.
            later(() -> button(dialog, "OK").doClick());
            String message = closeErrorBox();

            assertTrue(message.startsWith(c[1]), c[0] + " gave " + message);
            // After a rejected OK the whole bad host text is selected, ready to be retyped.
            assertEquals(c[0], get(host::getSelectedText));
            assertTrue(dialog.isShowing());
            assertFalse(dialog.okSelected());
        }
    }

    @Test
    void cancelRestoresTheValuesTheDialogOpenedWith() throws Exception {
        open(true);
        run(() -> {
            port.setValue(3000);
            host.setText("localhost:8080");
            button(dialog, "Cancel").doClick();
        });

        assertFalse(dialog.isShowing());
        assertFalse(dialog.okSelected());
        assertEquals(2000, dialog.getLocalPort());
        assertEquals("127.0.0.1:9099", dialog.getRemoteHost());

        // A failed OK keeps the dialog open; it does not open it again.
        show();
        run(() -> {
            port.setValue(3000);
            host.setText("127.0.0.1");
        });
        // This host has no port, so OK fails; the Cancel that follows must still restore 2000 and
        // the first host, not the 3000 typed before the failure.
        later(() -> button(dialog, "OK").doClick());
        closeErrorBox();
        run(() -> button(dialog, "Cancel").doClick());

        assertFalse(dialog.okSelected());
        assertEquals(2000, dialog.getLocalPort());
        assertEquals("127.0.0.1:9099", dialog.getRemoteHost());
    }
}
