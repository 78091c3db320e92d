/*
 * Fills an Apache POI sheet with a header row and data rows, and reads a whole file into a byte
 * array. Every data cell is written as text, numbers included.
 */
package com.altelio.laser.controller.common.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;

/**
 * Excel导出工具
 */
public class ExportExcelUtlis {

    /** 写表头到row，数据从表头后第startIndex+1行起 */
    public static void exportExcel(HSSFSheet sheet, HSSFRow row, String[] headers, List<Object[]> dataList,
            String datePattern, int startIndex) {
        for (int i = 0; i < headers.length; i++) {
            // Header cells that already exist in the row are kept, so a caller can pre-fill some
            // of them.
            if (null == row.getCell(i)) {
                row.createCell(i).setCellValue(new HSSFRichTextString(headers[i]));
            }
        }
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
        for (int i = 0; i < dataList.size(); i++) {
            // With the header at row 0 and startIndex 0, data goes to rows 1, 2 and on. With
            // startIndex 2, two rows stay blank and the data starts at row 3.
            HSSFRow dataRow = sheet.createRow(row.getRowNum() + startIndex + i + 1);
            Object[] data = dataList.get(i);
            for (int j = 0; j < data.length; j++) {
                Object value = data[j];
                // Dates are formatted with datePattern, null gives empty text, and any other value
                // goes through String.valueOf.
                dataRow.createCell(j).setCellValue(new HSSFRichTextString(
                        value instanceof Date ? sdf.format((Date) value) : null == value ? "" : String.valueOf(value)));
            }
        }
    }

    /** 读取文件内容 */
    public static byte[] InputStreamByteArray(String path) throws IOException {
        return Files.readAllBytes(Paths.get(path));
    }
}
