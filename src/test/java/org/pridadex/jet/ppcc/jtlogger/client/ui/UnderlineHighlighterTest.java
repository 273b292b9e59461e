/*
 * Paints a real text area into an image to check that UnderlineHighlighter draws its colour only
 * under the highlighted range, and that it refuses to switch to non-layered drawing.
 */
package org.pridadex.jet.ppcc.jtlogger.client.ui;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class UnderlineHighlighterTest {

    @Test
    void underlinesOnlyTheHighlightedTextInItsColour() throws Exception {
        JTextArea area = new JTextArea("hello world");
        area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 20));
        UnderlineHighlighter highlighter = new UnderlineHighlighter(Color.RED);
        area.setHighlighter(highlighter);
        highlighter.addHighlight(6, 11);
        // addHighlight without a painter argument uses the highlighter's own underline painter.
        assertInstanceOf(UnderlineHighlighter.UnderlineHighlightPainter.class,
                highlighter.getHighlights()[0].getPainter());

        // Giving the area its preferred size lets it lay out and paint its text off screen without
        // a window.
        area.setSize(area.getPreferredSize());
        BufferedImage image = new BufferedImage(area.getWidth(), area.getHeight(),
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        area.paint(g);
        g.dispose();

        // Offsets 6 and 11 bound "world"; their view rectangles give the x range and the line top
        // that every red pixel must fall within.
        Rectangle start = area.modelToView2D(6).getBounds();
        Rectangle end = area.modelToView2D(11).getBounds();
        int red = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (image.getRGB(x, y) == Color.RED.getRGB()) {
                    red++;
                    // Red must sit below the middle of the line, so a highlight that filled the
                    // whole text background would fail here.
                    assertTrue(x >= start.x && x <= end.x && y > start.y + start.height / 2,
                            "red at " + x + "," + y);
                }
            }
        }
        // Keeps the test from passing when no underline was drawn at all.
        assertTrue(red > 0);
    }

    @Test
    void refusesToDrawNonLayeredHighlights() {
        // The exception comes from the setter itself, so a null colour is enough here.
        assertThrows(IllegalArgumentException.class,
                () -> new UnderlineHighlighter(null).setDrawsLayeredHighlights(false));
    }
}
