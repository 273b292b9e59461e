/*
 * Highlights every case-insensitive occurrence of a string in a text component with a yellow
 * painter and returns the offset of the first match, or -1. Each call first clears earlier
 * highlights, so results replace rather than accumulate.
 */
package org.pridadex.jet.ppcc.jtlogger.client.ui;

import java.awt.Color;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

public class WordSearcher {
    
    protected JTextComponent comp;
    protected Highlighter.HighlightPainter painter;
    
    public WordSearcher(JTextComponent comp) {
        this.comp = comp;
        painter = new DefaultHighlighter.DefaultHighlightPainter(Color.YELLOW);
    }
    
    public int search(String word) {
        int pos = -1;
        
        //First remove the old search highlights
        Highlighter highlighter = comp.getHighlighter();
        Highlighter.Highlight[] hilites = highlighter.getHighlights();
        
        for (int i = 0; i < hilites.length; i++) {
            Highlighter.Highlight hilite = hilites[i];
            
            // This removes any highlight whose painter is of this class, not only the ones this
            // searcher added.
            if (hilite.getPainter() instanceof
                    DefaultHighlighter.DefaultHighlightPainter) {
                
                highlighter.removeHighlight(hilite);
            }
        }
        
        // A null or empty word still clears the old highlights, so it can be used to reset the
        // search.
        if (word == null || word.equals("")) return -1;
        
        String content = null;
        try {
            Document d = comp.getDocument();
            content = d.getText(0, d.getLength()).toLowerCase();
        } catch (BadLocationException e) {
            return -1;
        }
        
        word = word.toLowerCase();
        int lastIndex = 0;
        int wordSize = word.length();
        
        // The search resumes at the end of each match, so matches never overlap. For example, "aa"
        // in "aaa" yields only offset 0.
        while ((lastIndex = content.indexOf(word, lastIndex)) != -1) {
            int endIndex = lastIndex + wordSize;
            
            try {
                highlighter.addHighlight(lastIndex, endIndex, painter);
            } catch (BadLocationException e) {
                // skip this match
            }
            // pos keeps the first match. That works because indexOf scans forward, so later
            // matches have larger offsets.
            if (pos == -1) {
                pos = lastIndex;
            }
            lastIndex = endIndex;
        }
        
        return pos;
    }
}
