/*
 * Checks PreferencesDialog against a shared JTPreferences. OK must validate every field, write all
 * values and then notify each registered listener once. A bad value must show its error, keep the
 * dialog open, and write and notify nothing. Cancel discards edits, and requestPreferencesUpdate
 * notifies from the stored values without reading the fields. Each test starts from non-default
 * values set in open, so a shown or written value can be told apart from a default, and each
 * notification records the listener's snapshot of prefs at that moment.
 */
package org.pridadex.jet.ppcc.jtlogger.client.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.pridadex.jet.ppcc.jtlogger.client.ui.SwingTestSupport.*;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.pridadex.jet.ppcc.jtlogger.client.core.JTPreferences;
import org.pridadex.jet.ppcc.jtlogger.client.core.PreferenceChangeListener;

class PreferencesDialogTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets its own prefs and
     * notification list.
     */
    private final JTPreferences prefs = new JTPreferences();
    /**
     * Holds values(prefs) taken when the first listener fires, plus marker strings from listeners
     * added inside a test.
     */
    private final List<String> notified = new ArrayList<>();
    private PreferencesDialog dialog;
    /** Refresh time, max packets, font size, node obsolete time. */
    private List<JTextField> fields;
    /** Auto start, delete obsolete nodes. */
    private List<JCheckBox> boxes;

    /**
     * Joins every preference into one space-separated string so a whole set can be compared in one
     * assertion; the colour prints through Color's toString.
     */
    private static String values(JTPreferences p) {
        return p.isAutoStart() + " " + p.getBackgroundColor() + " " + p.getMaxPackets() + " "
                + p.getUDPBroadcastRefreshRate() + " " + p.getFontSize() + " "
                + p.getNodeObsoleteSeconds() + " " + p.deleteObsoleteNodesAutomatically();
    }

    @BeforeEach
    void open() throws Exception {
        prefs.setAutoStart(true);
        prefs.setBackgroundColor(Color.BLUE);
        prefs.setMaxPackets(500);
        prefs.setUDPBroadcastRefreshRate(200);
        prefs.setFontSize(14);
        prefs.setNodeObsoleteSeconds(30);
        prefs.setDeleteObsoleteNodesAutomatically(true);
        // setVisible runs inside get and returns, so this dialog does not block the event thread
        // the way ConnectDialog does.
        dialog = get(() -> {
            PreferencesDialog d = new PreferencesDialog(null, prefs);
            d.addPreferenceChangeListener(() -> notified.add(values(prefs)));
            d.setVisible(true);
            return d;
        });
        fields = all(dialog, JTextField.class);
        boxes = all(dialog, JCheckBox.class);
    }

    @AfterEach
    void close() throws Exception {
        disposeAll();
    }

    private List<String> texts() throws Exception {
        return get(() -> fields.stream().map(JTextField::getText).toList());
    }

    @Test
    void okWritesEveryValueThenNotifiesEachListenerOnce() throws Exception {
        // The first button is the colour swatch; the dialog takes the background colour from the
        // swatch's background, as setting it to green below shows.
        JButton swatch = all(dialog, JButton.class).get(0);
        assertEquals(List.of("200", "500", "14", "30"), texts());
        assertEquals(Color.BLUE, swatch.getBackground());
        assertTrue(boxes.get(0).isSelected());
        assertTrue(boxes.get(1).isSelected());

        PreferenceChangeListener removed = () -> notified.add("removed");
        run(() -> {
            dialog.addPreferenceChangeListener(() -> notified.add("second"));
            dialog.addPreferenceChangeListener(removed);
            dialog.removePreferenceChangeListener(removed);
            fields.get(0).setText("250");
            // The spaces around 600 are accepted, since 600 is what gets written.
            fields.get(1).setText(" 600 ");
            fields.get(2).setText("16");
            fields.get(3).setText("45");
            swatch.setBackground(Color.GREEN);
            boxes.get(0).doClick();
            // Both boxes start ticked, so these clicks turn them off.
            boxes.get(1).doClick();
            button(dialog, "OK").doClick();
        });

        // The fields go refresh, max packets, font size, obsolete time, but values() puts max
        // packets before refresh, hence 600 before 250.
        String written = "false " + Color.GREEN + " 600 250 16 45 false";
        assertEquals(written, values(prefs));
        // Two entries, not three, because the removed listener must not fire; containsAll leaves
        // the order in which listeners are called unchecked.
        assertEquals(2, notified.size());
        assertTrue(notified.containsAll(List.of(written, "second")), notified.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    void okRejectsBadValuesAndWritesNothing() throws Exception {
        String before = values(prefs);
        // Each row gives a field index in the order of the fields comment, the text to type, and
        // the exact error expected; non-numeric and negative obsolete times give different
        // messages.
        String[][] cases = {
            {"1", "", "Invalid value for max packets"},
            {"0", "0", "Invalid value for udp broadcast refresh rate. Value must be > 0"},
            {"2", "abc", "Invalid value for font size. Value must be an integer"},
            {"3", "abc", "Invalid value for node obsolete time"},
            {"3", "-5", "Invalid value for node obsolete time. Value must be > 0"},
        };
        for (String[] c : cases) {
            run(() -> {
                // Showing the dialog refills every field from prefs, as the 777 in the cancel test
                // shows, so the previous round's bad text is cleared and each round has exactly
                // one bad field.
                dialog.setVisible(true);
                fields.get(Integer.parseInt(c[0])).setText(c[1]);
            });
            later(() -> button(dialog, "OK").doClick());

            // This is an exact match, unlike the prefix check in ConnectDialogTest.
            assertEquals(c[2], closeErrorBox());
            assertTrue(get(dialog::isShowing));
            assertEquals(before, values(prefs));
            assertEquals(List.of(), notified);
        }
    }

    @Test
    void cancelDiscardsEditsAndARequestedUpdateReadsNoField() throws Exception {
        String before = values(prefs);
        run(() -> {
            fields.get(1).setText("999");
            boxes.get(0).doClick();
            button(dialog, "Cancel").doClick();
        });
        assertFalse(dialog.isShowing());
        assertEquals(before, values(prefs));
        assertEquals(List.of(), notified);

        // Changing prefs while the dialog is hidden proves that reopening reads prefs afresh: the
        // 999 typed before Cancel is gone and 777 appears.
        prefs.setMaxPackets(777);
        run(() -> dialog.setVisible(true));
        assertEquals(List.of("200", "777", "14", "30"), texts());
        // The auto start box, unticked before Cancel, is ticked again because prefs still holds
        // true.
        assertTrue(boxes.get(0).isSelected());

        run(() -> {
            fields.get(1).setText("5");
            // The update is sent while the field reads 5, yet maxPackets stays 777, so only the
            // stored values were used.
            dialog.requestPreferencesUpdate();
        });
        assertEquals(List.of(values(prefs)), notified);
        assertEquals(777, prefs.getMaxPackets());
    }
}
