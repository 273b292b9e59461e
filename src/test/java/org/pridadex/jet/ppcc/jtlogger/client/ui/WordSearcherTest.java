/*
 * Checks WordSearcher on a plain JTextArea: a search highlights every case-insensitive,
 * non-overlapping match in a colour that differs from the background, clears earlier highlights
 * first, and returns the first match's offset or -1.
 */
package org.pridadex.jet.ppcc.jtlogger.client.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.Arrays;
import java.util.List;

import javax.swing.JTextArea;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

import org.junit.jupiter.api.Test;

class WordSearcherTest {

    /**
     * Sorting the start offsets keeps the check independent of the order in which highlights were
     * added.
     */
    private static List<Integer> highlighted(JTextArea area) {
        return Arrays.stream(area.getHighlighter().getHighlights())
                .map(Highlighter.Highlight::getStartOffset).sorted().toList();
    }

    @Test
    void searchHighlightsEveryMatchIgnoringCaseAndReturnsTheFirst() {
        JTextArea area = new JTextArea("Error at 10\nerror again\nno ERRORs");
        WordSearcher searcher = new WordSearcher(area);

        assertEquals(0, searcher.search("error"));
        // "Error at 10\n" is 12 characters, so the second line starts at 12; "error again\n" adds
        // 12 more, and "no " puts ERRORs at 27.
        assertEquals(List.of(0, 12, 27), highlighted(area));
        Highlighter.HighlightPainter painter = area.getHighlighter().getHighlights()[0].getPainter();
        // Drawn in the background's own colour, a match could not be seen.
        assertNotEquals(area.getBackground(),
                ((DefaultHighlighter.DefaultHighlightPainter) painter).getColor());
        // "again" starts 6 characters into the second line, at 12 + 6 = 18.
        assertEquals(18, searcher.search("AGAIN"));
        assertEquals(List.of(18), highlighted(area));
        // An empty word finds nothing but still clears the earlier highlight.
        assertEquals(-1, searcher.search(""));
        assertEquals(List.of(), highlighted(area));
        assertEquals(-1, searcher.search("warning"));
        assertEquals(List.of(), highlighted(area));

        JTextArea repeated = new JTextArea("aaaa");
        // Searching "aaaa" for "aa" gives 0 and 2, not 0, 1 and 2, because matching resumes at the
        // end of each match.
        assertEquals(0, new WordSearcher(repeated).search("aa"));
        assertEquals(List.of(0, 2), highlighted(repeated));
    }
}
