package com.solrivio.geoworld.util;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Class used mainly by the database helper functions.
 */
public class SqlScriptReader {

    public static List<String> readAssetLines(String assetPath, AssetManager assetManager) throws IOException {
        // The stream is closed in finally even when reading throws an IOException.
        InputStream assetInputStream = assetManager.open(assetPath);
        try {
            List<String> strings = readStatements(assetInputStream);
            return strings;
        } finally {
            assetInputStream.close();
        }
    }

    public static List<String> readStatements(InputStream inputStream) throws IOException {
        String unformattedStatements = readStrippedText(inputStream);
        List<String> statements = splitStatements(unformattedStatements, ';');

        return statements;
    }

    private static String readStrippedText(InputStream inputStream) throws IOException {
        final StringBuilder builder = new StringBuilder();
        String currentCommentDelimiter = null;

        // Decodes with the platform default charset.
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        try {
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            try {
                String line="";
                while ((line=bufferedReader.readLine()) != null) {
                    // Trim surrounding whitespace
                    line = line.trim();
                    if (currentCommentDelimiter == null) {
                        // 2 possible comment delimiters: /* */ if starting line with /*, and {*}
                        // END comment delimiters have the same characters but reversed
                        if (line.startsWith("/*")) {
                            if (!line.endsWith("*/")) {
                                currentCommentDelimiter = "/*";
                            }
                            continue; // don't write to builder. I.e. skip this line
                        }

                        // comment delimiter = {*}
                        if (line.startsWith("{")) {
                            if (!line.endsWith("}")) {
                                currentCommentDelimiter = "{";
                            }
                            continue; // don't write to builder
                        }
                        // skip one line comments
                        if (line.startsWith("--") || line.equals("")) continue;
                        // The trailing space keeps apart the words of a statement split over
                        // lines; "CREATE TABLE t" and "(id INTEGER);" become "CREATE TABLE t (id
                        // INTEGER); ".
                        builder.append(line).append(' ');
                    } else {
                        // Every line inside a block comment is dropped, including the closing one.
                        if (currentCommentDelimiter.equals("/*")) {
                            if (line.endsWith("*/")) {
                                // done with this comment
                                currentCommentDelimiter = null;
                            }
                        } else if (currentCommentDelimiter.equals("{")) {
                            if (line.endsWith("}")) {
                                // done with this comment
                                currentCommentDelimiter = null;
                            }
                        }

                    }
                }
            } finally {
                bufferedReader.close();
            }
        } finally {
            inputStreamReader.close();
        }

        return builder.toString();
    }

    /**
     * Splits a stripped text into individual statements.
     */
    private static List<String> splitStatements(String text, char statementDelimiter) {
        final List<String> statements = new ArrayList<>();
        final StringBuilder builder = new StringBuilder();

        char[] chars = text.toCharArray();
        char aChar;
        // Each single quote flips the flag, so a doubled '' escape flips it twice and leaves it
        // unchanged.
        boolean isNestedQuotes = false;

        for (int i = 0; i < text.length(); i++) {
            aChar = chars[i];
            if (aChar == '\'') {
                isNestedQuotes = !isNestedQuotes;
            }

            // The delimiter itself is never copied into a statement. For example, "INSERT INTO t
            // VALUES ('a;b'); SELECT 1;" yields two statements, and the first keeps 'a;b' whole
            // because that semicolon falls inside quotes.
            if (aChar == statementDelimiter && !isNestedQuotes) {
                // A semicolon with nothing collected since the previous one adds no entry.
                if (builder.length() > 0) {
                    statements.add(builder.toString().trim());
                    builder.delete(0, builder.length());
                }
            } else {
                builder.append(aChar);
            }
        }

        // Only whitespace left after the final ';' adds no empty last entry.
        if (builder.toString().trim().length() > 0) {
            statements.add(builder.toString().trim());
        }

        return statements;
    }
}
