package com.bea.help.util;

import java.io.Reader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.PorterStemFilter;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.standard.StandardAnalyzer;

/**
 * StandardAnalyzer's tokens (English stop words removed, lower case), stemmed by the Porter
 * stemmer, so that a search for "index" also finds "indexes".
 */
public class EnhancedStandardAnalyzer extends Analyzer {

    private final StandardAnalyzer standard = new StandardAnalyzer();

    public TokenStream tokenStream(String fieldName, Reader reader) {
        return new PorterStemFilter(standard.tokenStream(fieldName, reader));
    }
}
