package com.lantavio.common.file.csv;

import java.io.Reader;

/**
 * The project's CSV reader: opencsv's, with its default separator and quote.
 */
public class CSVReader extends au.com.bytecode.opencsv.CSVReader {

	public CSVReader(Reader reader) {
		super(reader);
	}
}
