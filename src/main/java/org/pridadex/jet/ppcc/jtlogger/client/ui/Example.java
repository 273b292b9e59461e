/*
 * Builds a demo window for trying the UI classes by hand: a text area of sample log lines, a find
 * box, and buttons that underline the selection, open the connect dialog and open the preferences
 * dialog. Each action prints what it got to standard output. Everything is built on the event
 * thread. The preferences object is shared between the dialog and a listener that applies its
 * colour and font size to the text area. One update is requested at start so these take effect
 * before the window first shows.
 */
package org.pridadex.jet.ppcc.jtlogger.client.ui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import org.pridadex.jet.ppcc.jtlogger.client.core.JTPreferences;

/**
 * The library's example: does a client window's part, so that each part of the library can be
 * run by hand, and prints what each returned.
 */
public class Example {

    public static void main(String[] args) {
        // Swing components must be created on the event dispatch thread, so main only queues the
        // build.
        SwingUtilities.invokeLater(Example::createAndShow);
    }

    private static void createAndShow() {
        JFrame frame = new JFrame("JT Logger UI example");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // The sample spells the word as Error, error and ERROR, so a search for error shows the
        // case-insensitive matching; 12 rows by 50 columns set the area's preferred size.
        JTextArea textArea = new JTextArea("12:00:01 node 3 connected\n"
                + "12:00:02 Error at packet 10\n"
                + "12:00:05 error again on node 3\n"
                + "12:00:09 no ERRORs since\n", 12, 50);
        UnderlineHighlighter underlineHighlighter = new UnderlineHighlighter(Color.RED);
        textArea.setHighlighter(underlineHighlighter);

        JTextField field = new JTextField(12);
        JButton find = new JButton("Find");
        find.addActionListener(e -> {
            String word = field.getText();
            // A new searcher is made for each click; the printed number is the first match's
            // offset, or -1 for no match or an empty field, as WordSearcherTest shows.
            System.out.println("find \"" + word + "\": " + new WordSearcher(textArea).search(word));
        });

        JButton underline = new JButton("Underline");
        underline.addActionListener(e -> {
            // With nothing selected both offsets are the caret position, so the added range is
            // empty.
            int start = textArea.getSelectionStart();
            int end = textArea.getSelectionEnd();
            try {
                underlineHighlighter.addHighlight(start, end);
            } catch (BadLocationException ex) {
                // The offsets come from this area's own selection; the checked exception is
                // rethrown unchecked because an ActionListener cannot throw it.
                throw new IllegalStateException(ex);
            }
            System.out.println("underline " + start + "-" + end);
        });

        // Created once and reused across clicks; the arguments are the starting local port, the
        // remote host in IP:PORT form, whether history is on, and the history item count.
        ConnectDialog connectDialog = new ConnectDialog(frame, 32767, "127.0.0.1:9099", true, 1000);
        JButton connect = new JButton("Connect...");
        connect.addActionListener(e -> {
            connectDialog.setVisible(true);
            // The dialog is modal (the tests open it with later for that reason), so this runs
            // only after it closes; okSelected is false after Cancel or the close control.
            System.out.println("connect ok=" + connectDialog.okSelected()
                    + " local=" + connectDialog.getLocalPort()
                    + " remote=" + connectDialog.getRemoteHost()
                    + " history=" + connectDialog.isUseHistory()
                    + " n=" + connectDialog.getNHistoryItems());
        });

        JTPreferences prefs = new JTPreferences();
        PreferencesDialog preferencesDialog = new PreferencesDialog(frame, prefs);
        // The listener reads the shared prefs object rather than the dialog, so it sees exactly
        // what the dialog has just written.
        preferencesDialog.addPreferenceChangeListener(() -> {
            textArea.setBackground(prefs.getBackgroundColor());
            // deriveFont with a float changes only the size and keeps the family and style.
            textArea.setFont(textArea.getFont().deriveFont((float) prefs.getFontSize()));
            System.out.println("preferences autoStart=" + prefs.isAutoStart()
                    + " background=" + prefs.getBackgroundColor()
                    + " maxPackets=" + prefs.getMaxPackets()
                    + " udpRefresh=" + prefs.getUDPBroadcastRefreshRate()
                    + " fontSize=" + prefs.getFontSize()
                    + " nodeObsolete=" + prefs.getNodeObsoleteSeconds()
                    + " deleteObsolete=" + prefs.deleteObsoleteNodesAutomatically());
        });
        // Fires the listener once with the starting values so the colour and font match prefs
        // before the window appears; a requested update reads no dialog field.
        preferencesDialog.requestPreferencesUpdate();
        JButton preferences = new JButton("Preferences...");
        preferences.addActionListener(e -> preferencesDialog.setVisible(true));

        JPanel controls = new JPanel();
        controls.add(field);
        controls.add(find);
        controls.add(underline);
        controls.add(connect);
        controls.add(preferences);
        frame.add(controls, BorderLayout.NORTH);
        frame.add(new JScrollPane(textArea), BorderLayout.CENTER);
        frame.pack();
        frame.setVisible(true);
    }
}
