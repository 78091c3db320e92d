/**
 * Stand-in for the platform framework library's ExcelReaderUtils: reads an .xls (POI HSSF) into beans, one list per
 * sheet; the first row holds the titles, titleMap maps property name to title, each further non-empty row is one bean.
 */
package com.talvibex.laser.service.tool.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/** Excel 读取 */
public final class ExcelReaderUtils {

    private ExcelReaderUtils() {
    }

    /** 按标题把每个工作表的数据行读成 clazz 对象 */
    public static <T> List<List<T>> parseExcelByStream(InputStream in, Class<T> clazz, Map<String, String> titleMap) {
        Map<String, String> propertyByTitle = new HashMap<String, String>();
        if (null != titleMap) {
            for (Map.Entry<String, String> entry : titleMap.entrySet()) {
                if (null != entry.getValue()) {
                    propertyByTitle.put(entry.getValue().trim(), entry.getKey());
                }
            }
        }
        List<List<T>> result = new ArrayList<List<T>>();
        try (Workbook workbook = new HSSFWorkbook(in)) {
            for (int s = 0; s < workbook.getNumberOfSheets(); s++) {
                result.add(readSheet(workbook.getSheetAt(s), clazz, propertyByTitle));
            }
        } catch (IOException e) {
            throw new UncheckedIOException("parseExcelByStream failed: " + e.getMessage(), e);
        }
        return result;
    }

    private static <T> List<T> readSheet(Sheet sheet, Class<T> clazz, Map<String, String> propertyByTitle) {
        List<T> beans = new ArrayList<T>();
        int first = sheet.getFirstRowNum();
        Row titleRow = sheet.getRow(first);
        if (null == titleRow) {
            return beans;
        }
        Map<Integer, String> propertyByColumn = new HashMap<Integer, String>();
        for (Cell cell : titleRow) {
            String property = propertyByTitle.get(cellText(cell));
            if (null != property) {
                propertyByColumn.put(cell.getColumnIndex(), property);
            }
        }
        for (int r = first + 1; r <= sheet.getLastRowNum(); r++) {
            Row row = sheet.getRow(r);
            if (null == row || isEmptyRow(row)) {
                continue;
            }
            T bean = org.springframework.beans.BeanUtils.instantiateClass(clazz);
            BeanWrapper wrapper = new BeanWrapperImpl(bean);
            for (Map.Entry<Integer, String> entry : propertyByColumn.entrySet()) {
                String text = cellText(row.getCell(entry.getKey()));
                if (!text.isEmpty()) {
                    wrapper.setPropertyValue(entry.getValue(), text);
                }
            }
            beans.add(bean);
        }
        return beans;
    }

    private static boolean isEmptyRow(Row row) {
        for (Cell cell : row) {
            if (!cellText(cell).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** 单元格文字（去首尾空白）；数字不带末尾的 .0 */
    private static String cellText(Cell cell) {
        if (null == cell) {
            return "";
        }
        CellType type = cell.getCellTypeEnum();
        if (type == CellType.FORMULA) {
            type = cell.getCachedFormulaResultTypeEnum();
        }
        switch (type) {
            case STRING:
                return cell.getStringCellValue().trim();
            case NUMERIC:
                return BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
            case BOOLEAN:
                return String.valueOf(cell.getBooleanCellValue());
            default:
                return "";
        }
    }
}
