// Stand-in for the indexed collection and its indexer, which are outside this repository: it
// reads "yyyyMMdd<TAB>text" lines and indexes each date three ways, one field for each App mode.
package collection;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.IntPoint;
import org.apache.lucene.document.LongPoint;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

public class CollectionIndexer
{
    /**
     * Expects two arguments: the collection file and the index path.
     */
    public static void main( String[] args ) throws IOException
    {
        IndexWriterConfig config = new IndexWriterConfig(new StandardAnalyzer())
                .setOpenMode(IndexWriterConfig.OpenMode.CREATE);
        try (Directory index = FSDirectory.open(Paths.get(args[1]));
                IndexWriter writer = new IndexWriter(index, config)) {
            for (String line : Files.readAllLines(Paths.get(args[0]))) {
                String[] parts = line.split("\t", 2);
                String date = parts[0];
                int year = Integer.parseInt(date.substring(0, 4));
                int month = Integer.parseInt(date.substring(4, 6));
                int day = Integer.parseInt(date.substring(6, 8));

                Document doc = new Document();
                doc.add(new TextField("contents", parts[1], Field.Store.NO));
                // Midnight UTC of that day, computed like App's start bound.
                doc.add(new LongPoint("date_long", Date.UTC(year - 1900, month - 1, day, 0, 0, 0)));
                doc.add(new StringField("date_string", date, Field.Store.NO));
                doc.add(new IntPoint("date_int", year));
                writer.addDocument(doc);
            }
        }
    }
}
