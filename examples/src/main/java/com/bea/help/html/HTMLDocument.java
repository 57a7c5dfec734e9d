package com.bea.help.html;

import java.io.IOException;
import java.io.Reader;

import org.apache.lucene.demo.html.HTMLParser;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

/**
 * Makes a Lucene Document of an HTML page for the help index.
 */
public class HTMLDocument {

    /**
     * Parses the page and returns its fields: url (stored as given), title (stored and
     * tokenized), summary (stored only) and contents (the page text, indexed).
     */
    public static Document Document(Reader reader, String url) throws IOException, InterruptedException {
        HTMLParser parser = new HTMLParser(reader);
        Document doc = new Document();
        doc.add(new Field("url", url, Field.Store.YES, Field.Index.UN_TOKENIZED));
        doc.add(new Field("contents", parser.getReader()));
        doc.add(new Field("title", parser.getTitle(), Field.Store.YES, Field.Index.TOKENIZED));
        doc.add(new Field("summary", parser.getSummary(), Field.Store.YES, Field.Index.NO));
        return doc;
    }
}
