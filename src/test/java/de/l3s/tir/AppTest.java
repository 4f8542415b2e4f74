/*
 * Builds a Lucene index from the stub collection, then runs App once for each date-field mode with
 * standard output captured. It checks the document count and the per-query "Total Hits" lines that
 * App printed. The index must be built before any run, because every run reads the same index
 * path.
 */
package de.l3s.tir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import collection.CollectionIndexer;

public class AppTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Runs App and returns what it printed. */
    private static String run( String index, String dateField, String mode )
    {
        // The original stream is kept so the finally block can restore it even if App.main throws;
        // otherwise later output would go into this buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            App.main(new String[] { index, "contents", dateField, mode });
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    private static List<String> totalHits( String output )
    {
        // Keeps only the count after the prefix, in print order, so "Total Hits: 2" becomes "2".
        return output.lines().filter(line -> line.startsWith("Total Hits: "))
                .map(line -> line.substring("Total Hits: ".length())).collect(Collectors.toList());
    }

    @Test
    public void countsEachQueryWithinItsYearsInEveryMode() throws Exception
    {
        String index = folder.getRoot().toPath().resolve("index").toString();
        CollectionIndexer.main(new String[] { "stubs/collection.tsv", index });

        // Each pair is a date field name and the mode passed as App's fourth argument.
        String[][] modes = { { "date_long", "1" }, { "date_string", "2" }, { "date_int", "3" } };
        for (String[] mode : modes) {
            String output = run(index, mode[0], mode[1]);
            assertTrue(output.contains("Number of docs in index:10"));
            // All three modes expect the same counts, since the indexer writes each date into all
            // three fields.
            assertEquals("mode " + mode[1], List.of("2", "2", "1", "1", "0"), totalHits(output));
        }

        // An unknown mode prints the hint and counts the words alone, whatever the dates.
        String output = run(index, "date_long", "0");
        assertTrue(output.contains("Add an argument to specify the type of date field you used."));
        assertEquals(List.of("3", "3", "2", "3", "3"), totalHits(output));
    }
}
