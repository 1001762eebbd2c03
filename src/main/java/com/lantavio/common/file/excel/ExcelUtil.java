package com.lantavio.common.file.excel;

import com.lantavio.common.exception.ApplicationException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Excel (.xls) sheets of text: a header row of column names, then one row per record.
 */
public class ExcelUtil {

	/**
	 * A workbook with one sheet: the column names, then the rows.
	 */
	public static InputStream createSheetExcel(String sheetName, String[] colNames, List<String[]> data) {
		Workbook workbook = new HSSFWorkbook();
		Sheet sheet = workbook.createSheet(sheetName);
		List<String[]> rows = new ArrayList<String[]>();
		rows.add(colNames);
		rows.addAll(data);
		for (int r = 0; r < rows.size(); r++) {
			Row row = sheet.createRow(r);
			String[] values = rows.get(r);
			for (int c = 0; c < values.length; c++) {
				row.createCell(c).setCellValue(values[c]);
			}
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			workbook.write(out);
			workbook.close();
			return new ByteArrayInputStream(out.toByteArray());
		} catch (IOException e) {
			throw new ApplicationException("ERROR_EXCEL_WRITE", e);
		}
	}

	/**
	 * The rows under the header row of the named sheet, each cell as its text.
	 */
	public static List<String[]> readSheet(String sheetName, InputStream stream) throws IOException {
		Workbook workbook = new HSSFWorkbook(stream);
		Sheet sheet = workbook.getSheet(sheetName);
		DataFormatter formatter = new DataFormatter();
		List<String[]> data = new ArrayList<String[]>();
		for (int r = 1; r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			if (row == null) {
				continue;
			}
			String[] values = new String[Math.max(row.getLastCellNum(), 0)];
			for (int c = 0; c < values.length; c++) {
				values[c] = formatter.formatCellValue(row.getCell(c));
			}
			data.add(values);
		}
		workbook.close();
		return data;
	}
}
