package com.lantavio.common.file.csv;

import java.io.Writer;

/**
 * The project's CSV writer: opencsv's, with its default separator and quote.
 */
public class CSVWriter extends au.com.bytecode.opencsv.CSVWriter {

	public CSVWriter(Writer writer) {
		super(writer);
	}
}
