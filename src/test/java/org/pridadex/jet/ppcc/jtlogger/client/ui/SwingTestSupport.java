package org.pridadex.jet.ppcc.jtlogger.client.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives real Swing windows from the test thread as a user would: runs code on the event thread,
 * waits for windows, finds components by type and order, and reads and closes error boxes.
 */
final class SwingTestSupport {

    private static final long TIMEOUT_MS = 10000;

    private SwingTestSupport() {
    }

    /** Runs on the event thread and waits for it; must not open a modal window (use later). */
    static void run(Runnable action) throws Exception {
        get(() -> {
            action.run();
            return null;
        });
    }

    static <T> T get(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) throw failure.get();
        return result.get();
    }

    /** For actions that open a modal window and so block the event thread until it closes. */
    static void later(Runnable action) {
        SwingUtilities.invokeLater(action);
    }

    /** Polls on the event thread until the probe gives something other than null or false. */
    static <T> T await(Callable<T> probe) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            T value = get(probe);
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** The components of exactly this class below root, in the order they were added. */
    static <T extends Component> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (c.getClass() == type) found.add(type.cast(c));
            if (c instanceof Container) found.addAll(all((Container) c, type));
        }
        return found;
    }

    static JButton button(Container root, String text) {
        return all(root, JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst()
                .orElseThrow(() -> new AssertionError("no button " + text));
    }

    /** Waits for an error box, presses its button and returns its message. */
    static String closeErrorBox() throws Exception {
        JOptionPane pane = await(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog) {
                    List<JOptionPane> panes = all((JDialog) w, JOptionPane.class);
                    if (!panes.isEmpty()) return panes.get(0);
                }
            }
            return null;
        });
        run(() -> all(pane, JButton.class).get(0).doClick());
        return String.valueOf(pane.getMessage());
    }

    static void disposeAll() throws Exception {
        run(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
    }
}
