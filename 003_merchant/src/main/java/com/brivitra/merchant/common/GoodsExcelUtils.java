/*
 * Reads goods rows from an Excel workbook fetched over HTTP or HTTPS, and writes an import-result
 * workbook to a local file. getExcelData opens the workbook through getReadWorkBookType, which
 * picks the .xls or .xlsx reader by the address ending. It then turns each cell into text with
 * getCellStringVal and keys it by ColumnEnum. exportExcel builds a fresh .xls sheet whose header
 * (setExcelHeader) and rows (setColumnData) share one nine-column order, so those two helpers must
 * change together.
 */
package com.brivitra.merchant.common;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.common.command.ExportExcelCommand;
import com.brivitra.merchant.goods.mvc.service.command.ColumnEnum;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.util.IOUtils;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 获取excel数据
 *
 */
public class GoodsExcelUtils {


    /**
     * Returns a map from zero-based sheet row index to a one-element list holding that row's
     * column-key to text map. Rows 0 and 1 are never read as data, and row 1 must exist because
     * its physical cell count sets how many columns are read.
     */
    public static Map<Integer,List> getExcelData(String filePath) throws Exception{
        Map<Integer,List> content = new HashMap<>(512);
        Workbook workbook = getReadWorkBookType(filePath);
        try{
            Sheet sheet =  workbook.getSheetAt(0);
            // This throw, and any other failure inside the try (such as a missing row 1), is
            // caught below and rethrown with the one generic message.
            if(sheet==null){
                throw new BaseException("", "数据没有写在sheet1中，请重新编写");
            }
            for(int rowNum = 2; rowNum <= sheet.getLastRowNum(); rowNum++){
                List<Map<String,String>> row = new ArrayList<>();
                Map<String,String> rowDataCol = new HashMap<>();
                Cell cell = null;
                for(int colNum=0;colNum<sheet.getRow(1).getPhysicalNumberOfCells();colNum++){

                    Row currentRow = sheet.getRow(rowNum);
                    // Missing rows and cells become null and then an empty string, so sparse rows
                    // still yield a value for every read column.
                    cell = currentRow == null ? null : currentRow.getCell(colNum);

                    String info = getCellStringVal(cell, colNum).trim();
                    // Columns that ColumnEnum does not map are read but dropped.
                    ColumnEnum keyEnum = ColumnEnum.get(colNum);
                    if(keyEnum != null){
                        rowDataCol.put(keyEnum.key, info);
                    }
                }
                //全空行不记录
                int totalBlank = 0;
                // Counts blank values among the mapped columns; the row is skipped only when that
                // count is exactly seven. For example, with seven mapped columns and one filled
                // cell the count is six and the row is kept.
                for(Map.Entry<String,String> entry : rowDataCol.entrySet()){ if(StringUtils.isBlank(entry.getValue())){ totalBlank++; } }
                if(totalBlank != 7){ row.add(rowDataCol); content.put(rowNum,row); }
            }
        }catch (Exception e){
            e.printStackTrace();
            throw new BaseException("", "获取excel数据失败");
        }finally {
            // Closes the workbook on success and failure alike; the returned map holds only
            // strings, so it no longer needs the workbook.
            IOUtils.closeQuietly(workbook);
        }
        return content;
    }

    /**
     * 判断excel版本（03和07的getCell返回值会不一样）
     * @param filePath filePath文件名
     * @return Workbook
     * @throws Exception 异常
     */
    private static Workbook getReadWorkBookType(String filePath) throws Exception{
        InputStream is = null;
        // A malformed address throws here, before the try, so it is not turned into a
        // BaseException; any scheme other than http or https is rejected next.
        URL url = new URL(filePath);
        String protocol = url.getProtocol();
        if(!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)){
            throw new BaseException("", "excel文件地址错误");
        }
        // The stream is opened before the extension check, so an unsupported ending is still
        // fetched before being rejected. Both POI constructors read the whole stream, so closing
        // it in the finally leaves the returned workbook usable.
        try {
            is = url.openStream();
            // 根据版本选择创建Workbook的方式
            if(filePath.toLowerCase().endsWith("xlsx")){
                // xlsx excel2007以上版本
                return new XSSFWorkbook(is);
            }else if(filePath.toLowerCase().endsWith("xls")){
                // xls excel2003版本
                return new HSSFWorkbook(is);
            }else{
                throw new BaseException("", "excel格式文件错误");
            }
        } catch (IOException e) {
            // Only IOException is wrapped here; the format BaseException above passes through
            // unchanged.
            throw new BaseException("", e.getMessage());
        }finally {
            IOUtils.closeQuietly(is);
        }
    }

    /**
     * Converts a cell to text. Null gives an empty string, and a formula cell is handled by the
     * type of its cached result rather than by its formula.
     */
    private static String getCellStringVal(Cell cell, int colNum) {

        if(cell == null){
            return "";
        }
        CellType cellType = cell.getCellTypeEnum() == CellType.FORMULA ? cell.getCachedFormulaResultTypeEnum() : cell.getCellTypeEnum();
        switch (cellType) {
            case NUMERIC:
                // Columns 0 to 3 print numbers with no decimals, rounding half to even:
                // 6901234567890.0 gives "6901234567890" and 12.5 gives "12". Later columns use
                // Double's own text, so 3 gives "3.0" and 12.5 stays "12.5".
                if(colNum < 4) {
                    DecimalFormat df = new DecimalFormat("0");
                    return df.format(cell.getNumericCellValue());
                }
                return cell.getNumericCellValue() +"";
            case STRING:
                return cell.getStringCellValue();
            case BOOLEAN:
                return String.valueOf(cell.getBooleanCellValue());
            case FORMULA:
                return cell.getCellFormula();
            case BLANK:
                return "";
            case ERROR:
                return String.valueOf(cell.getErrorCellValue());
            default:
                return "";
        }
    }

    /**
     * 导出导入记录对应的excel数据
     *
     * @param commands 每行的导入记录
     */
    public static File exportExcel(List<ExportExcelCommand> commands ) {
            // Builds the result workbook in memory. Row 0 holds the header and each command is
            // written at its own getRowNum index, so the caller chooses the row positions.
            HSSFWorkbook workbook = new HSSFWorkbook();

            //创建一个sheet
            HSSFSheet sheet = workbook.createSheet("sheet1");
            //设置默认列宽
            sheet.setDefaultColumnWidth(20);

            //字体自动折叠
            HSSFCellStyle headerStyle = workbook.createCellStyle();
            // Header cells wrap within the default width of 20 characters; the font created below
            // keeps its defaults, so wrapping is the only header styling.
            headerStyle.setWrapText(true);

            //设置样式
            HSSFFont font = workbook.createFont();
            headerStyle.setFont(font);

            //创建一个表头行
            HSSFRow headerRow = sheet.createRow(0);
            headerRow.setHeightInPoints(25F);
            setExcelHeader(headerStyle, headerRow);

            // One style object serves every data cell instead of one per cell.
            HSSFCellStyle cellStyle = workbook.createCellStyle();
            for (ExportExcelCommand command : commands ) {
                HSSFRow row = sheet.createRow(command.getRowNum());
                row.setHeightInPoints(20F);
                setColumnData(command, cellStyle, row);
            }

            OutputStream outputStream = null;
        // Written to the process working directory under a name made of the current time as
        // yyyyMMddHHmmss followed by 导入记录.xls, so names differ only to the second.
        File file = new File(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + "导入记录" + ".xls");
        try {
            outputStream = new FileOutputStream(file);
            workbook.write(outputStream);
        } catch (IOException ioException) {
            // A write failure becomes a BaseException carrying the I/O message; the file may
            // already exist on disk by then.
            throw new BaseException("", ioException.getMessage());
        }finally {
            // The workbook and then the stream are closed in separate tries, so a failure closing
            // one is only printed and does not stop closing the other.
            try{
                workbook.close();
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                if(outputStream!=null){
                    outputStream.close();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Writes one command into cells 0 to 8 in the same order as the labels from setExcelHeader.
     */
    private static void setColumnData(ExportExcelCommand command, HSSFCellStyle cellStyle, HSSFRow row) {
        HSSFCell cell0 = row.createCell(0);
        cell0.setCellValue(command.getGoodsName());
        cell0.setCellStyle(cellStyle);

        HSSFCell cell1 = row.createCell(1);
        cell1.setCellValue(command.getNumber());
        cell1.setCellStyle(cellStyle);

        HSSFCell cell2 = row.createCell(2);
        cell2.setCellValue(command.getBarcode());
        cell2.setCellStyle(cellStyle);

        HSSFCell cell3 = row.createCell(3);
        cell3.setCellValue(command.getCategory());
        cell3.setCellStyle(cellStyle);

        HSSFCell cell4 = row.createCell(4);
        cell4.setCellValue(command.getSpec());
        cell4.setCellStyle(cellStyle);

        HSSFCell cell5 = row.createCell(5);
        cell5.setCellValue(command.getPrice());
        cell5.setCellStyle(cellStyle);

        HSSFCell cell6 = row.createCell(6);
        cell6.setCellValue(command.getCrossPrice());
        cell6.setCellStyle(cellStyle);


        HSSFCell cell7 = row.createCell(7);
        // Status -1 shows as 失败 and any other value as 成功; getStatus must not return null here.
        cell7.setCellValue(command.getStatus().intValue() == -1 ? "失败" : "成功");
        cell7.setCellStyle(cellStyle);

        HSSFCell cell8 = row.createCell(8);
        cell8.setCellValue(command.getFailReason());
        cell8.setCellStyle(cellStyle);
    }

    /**
     * Writes the nine header labels into columns 0 to 8 of row 0.
     */
    private static void setExcelHeader(HSSFCellStyle headerStyle, HSSFRow headerRow) {
        HSSFCell header1 = headerRow.createCell(0);
        header1.setCellValue("商品名称");
        header1.setCellStyle(headerStyle);

        HSSFCell header2 = headerRow.createCell(1);
        header2.setCellValue("商品编号");
        header2.setCellStyle(headerStyle);

        HSSFCell header3 = headerRow.createCell(2);
        header3.setCellValue("条形码");
        header3.setCellStyle(headerStyle);

        HSSFCell header4 = headerRow.createCell(3);
        header4.setCellValue("类目");
        header4.setCellStyle(headerStyle);

        HSSFCell header5 = headerRow.createCell(4);
        header5.setCellValue("规格");
        header5.setCellStyle(headerStyle);

        HSSFCell header6 = headerRow.createCell(5);
        header6.setCellValue("价格");
        header6.setCellStyle(headerStyle);

        HSSFCell header7 = headerRow.createCell(6);
        header7.setCellValue("划价");
        header7.setCellStyle(headerStyle);

        HSSFCell header8 = headerRow.createCell(7);
        header8.setCellValue("导入状态");
        header8.setCellStyle(headerStyle);

        HSSFCell header9 = headerRow.createCell(8);
        header9.setCellValue("失败原因");
        header9.setCellStyle(headerStyle);
    }

    /**
     * Runs getExcelData against a sample address and prints the resulting map.
     */
    public static void main(String[] args)  throws Exception{
        String filePath ="http://files.example/merchant-api/2019-01/22/b27bbab3-170c-486a-bc68-a5a2ff3fd9bd.xls";
        Map<Integer,List> data = getExcelData(filePath);
        System.out.println(data);
    }
}
