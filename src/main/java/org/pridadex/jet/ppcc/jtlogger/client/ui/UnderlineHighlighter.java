package org.pridadex.jet.ppcc.jtlogger.client.ui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.LayeredHighlighter;
import javax.swing.text.Position;
import javax.swing.text.View;

/**
 * UnderlineHighlighter is a Highlighter implementation that marks
 * highlighted text by underlining it.
 **/
class UnderlineHighlighter extends DefaultHighlighter {
    
    /**
     * Shared painter used if no color is given to the constructor.
     */ 
    protected static final HighlightPainter sharedPainter =
            new UnderlineHighlightPainter(null);
    
    /** Painter used to highlight. */
    protected HighlightPainter painter;
    
    /**
     * Creates a new UnderlineHighlighter object.
     *
     * @param c underline color, or null to use the selection color
     */
    public UnderlineHighlighter(Color c) {
        // With no color given, all instances share one painter, which takes the component's
        // selection color at paint time.
        painter = (c == null) ? sharedPainter : new UnderlineHighlightPainter(c);
    }
    
    /**
     * Adds a highlight using this highlighter's painter.
     */
    public Object addHighlight(int p0, int p1) throws BadLocationException {
        // p0 and p1 are document offsets; the highlight is drawn by this highlighter's own
        // painter.
        return addHighlight(p0, p1, painter);
    }
    
    /**
     * Renders the highlights. This paints a line under the highlighted
     * view in the painter's color, or the selection color if none is set.
     */
    public static class UnderlineHighlightPainter extends LayeredHighlighter.LayerPainter {
        
        /** The color of the underline. */
        protected Color color;
        
        /**
         * Creates an UnderlineHighlightPainter object for the given color.
         *
         * @param c Color to use when underlining the highlight.
         */
        public UnderlineHighlightPainter(Color c) {
            color = c;
        }
        
        /**
         * All of the work is performed in paintLayer, so this method simply returns.
         */
        public void paint(Graphics g,
                int offs0,
                int offs1,
                Shape bounds,
                JTextComponent c) {
            // Empty on purpose: setDrawsLayeredHighlights refuses false, so highlights are always
            // drawn through paintLayer.
        }
        
        /**
         * Draws the underline for the given highlighted view.
         *
         * @return the painted area, or null if it could not be determined
         */
        public Shape paintLayer(Graphics g,
                int offs0,
                int offs1,
                Shape bounds,
                JTextComponent c,
                View view) {
            g.setColor((color == null) ? c.getSelectionColor() : color);
            Rectangle alloc = null;
            // When the highlight covers the whole view, its bounds are used as is; otherwise the
            // view is asked for the area of just that offset range.
            if (offs0 == view.getStartOffset()
            && offs1 == view.getEndOffset()) {
                if (bounds instanceof Rectangle) {
                    alloc = (Rectangle) bounds;
                } else {
                    alloc = bounds.getBounds();
                }
            } else {
                try {
                    Shape shape = view.modelToView(offs0, Position.Bias.Forward,
                            offs1,Position.Bias.Backward,
                            bounds);
                    alloc = (shape instanceof Rectangle) ?
                        (Rectangle)shape : shape.getBounds();
                } catch (BadLocationException e) {
                    // Returning null reports that no area was painted.
                    return null;
                }
            }
            
            FontMetrics fm = c.getFontMetrics(c.getFont());
            // y + height - descent is the text baseline, and the line goes one pixel below it. For
            // example, with y 10, height 16 and descent 4, lines are drawn at 23 and 24, giving a
            // 2-pixel underline.
            int baseline = alloc.y + alloc.height - fm.getDescent() + 1;
            g.drawLine(alloc.x, baseline, alloc.x + alloc.width, baseline);
            g.drawLine(alloc.x, baseline + 1, alloc.x + alloc.width, baseline + 1);
            
            return alloc;
        }
    }
    
    /**
     * Restricts the highlights to layered highlights.
     */
    public void setDrawsLayeredHighlights(boolean draws) {
        // false is rejected because paint() draws nothing, so non-layered highlights would be
        // invisible.
        if (!draws) {
            throw new IllegalArgumentException("UnderlineHighlighter only draws layered highlights");
        }
        super.setDrawsLayeredHighlights(true);
    }
}
