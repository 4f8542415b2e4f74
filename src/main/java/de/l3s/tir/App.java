/*
 * Counts, for each of a fixed set of "text@ startYear-endYear" test queries, how many documents in
 * a Lucene index match both the text and a year range, and prints each total. The arguments give
 * the index directory (args[0]), the field the text is parsed against (args[1]), the date field
 * (args[2]) and the range style (args[3]: 1 long milliseconds, 2 yyyyMMdd terms, 3 integer years).
 * The index is opened once. Each query is then split, its years turned into bounds of the chosen
 * type, and the text clause joined with the range clause, both required, and run through a
 * hit-counting collector.
 */
package de.l3s.tir;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.IntPoint;
import org.apache.lucene.document.LongPoint;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermRangeQuery;
import org.apache.lucene.search.TotalHitCountCollector;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.BytesRef;

public class App
{
    public static void main( String[] args )
    {
        Path indexPath = FileSystems.getDefault().getPath(args[0]);
        Boolean.parseBoolean(args[3]);

        Directory index = null;
        try {
            index = FSDirectory.open(indexPath);
        } catch (IOException e1) {
            e1.printStackTrace();
            System.exit(1); // Exit if index not found
        }
		Analyzer analyzer = new StandardAnalyzer();

        //Read index and search for queries

        IndexReader reader; // Index Reader
        // Starts as null so the compiler sees an assignment; a failed open exits the process, so
        // the loop below never sees null.
        IndexSearcher searcher = null ; // Index Searcher
        try {
            //Open reader and searcher
            reader = DirectoryReader.open(index);
            searcher = new IndexSearcher(reader);
            System.out.println("Number of docs in index:" + reader.numDocs() );
            System.out.println("Number of docs in collection:" + "55927");
            System.out.println();


        } catch (IOException e1) {
            e1.printStackTrace();
            System.exit(1); // Exit if index cannot be read
        }


        ArrayList<String> testQueries = new ArrayList<String>();
        String qu = "america@ 2011-2013";
        testQueries.add(qu);
        qu = "china@ 2011-2013";
        testQueries.add(qu);
        qu = "republic of ireland@ 2011-2011";
        testQueries.add(qu);
        qu = "diabetes in young children@ 2011-2012";
        testQueries.add(qu);
        // Here the start year comes after the end year, so every range built from this query has
        // its lower bound above its upper bound.
        qu = "diabetes in young children@ 2011-2009";
        testQueries.add(qu);

        for (String querystr: testQueries) {

            //Parse Query
            String contentQuery = querystr.split("@")[0].trim();
            // Index 1 requires each query string to contain "@"; the text comes before it and the
            // "year-year" span after it.
            String dateQuery = querystr.split("@")[1].trim();

            //Parse Start Date
            Integer startYear = Integer.parseInt(dateQuery.split("-")[0]);
            // Example: 2011 becomes 111 and month 0 is January, so startDate is the first
            // millisecond of 2011 in UTC.
            long startDate = Date.UTC(startYear-1900, 0, 1, 0, 0, 0);

            //Parse End Date
            Integer endYear = Integer.parseInt(dateQuery.split("-")[1]);
            // Date.UTC takes years offset from 1900 and zero-based months, so 2013 becomes 113 and
            // month 11 is December; the bound is the last millisecond of December 31.
            long endDate = Date.UTC(endYear-1900, 11, 31, 23, 59, 59) + 999;

            try {
                //The query parser:
                BooleanQuery.Builder booleanQuery = new BooleanQuery.Builder();
                // A ParseException from malformed text jumps to the catch below, so only this
                // query is skipped and the loop goes on.
                Query q = new QueryParser(args[1], analyzer).parse(contentQuery);
                booleanQuery.add(q, BooleanClause.Occur.MUST);

                //Temporal Range Queries
                switch (args[3]) {
                    case "1":
                        System.out.println("Long Point Range Queries!");
                        q = LongPoint.newRangeQuery(args[2], startDate , endDate);
                        break;
                    case "2":
                        System.out.println("Term Range Queries!");
                        // For "2011-2013" the bounds are "20110101" and "20131231". TermRangeQuery
                        // compares bytes, with both ends inclusive, so it matches date terms of
                        // the same eight-digit form that fall between them.
                        BytesRef lowerTerm = new BytesRef(dateQuery.split("-")[0] + "0101");
                        BytesRef upperTerm = new BytesRef(dateQuery.split("-")[1] + "1231");
                        q = new TermRangeQuery(args[2] , lowerTerm, upperTerm, true, true);
                        break;
                    case "3":
                        System.out.println("Int Point Range Queries!");
                        // Uses the whole years directly, so the field must hold plain year
                        // numbers, not milliseconds.
                        q = IntPoint.newRangeQuery(args[2],startYear , endYear);
                        break;
                    // Here q still holds the parsed text query, so no date restriction is added
                    // and the count equals the text-only count.
                    default:
                        System.out.println("Add an argument to specify the type of date field you used. 1 - long. 2- string. 3- integer.");
                }

                booleanQuery.add(q, BooleanClause.Occur.MUST);
                
                // Only tallies matching documents; no scores or document ids are kept.
                TotalHitCountCollector count = new TotalHitCountCollector();
                searcher.search(booleanQuery.build(), count);

                System.out.println("Query: " + querystr);
                System.out.println("Total Hits: " + count.getTotalHits());

            } catch (ParseException | IOException e) {
                e.printStackTrace();
            }


        }

    }
}
