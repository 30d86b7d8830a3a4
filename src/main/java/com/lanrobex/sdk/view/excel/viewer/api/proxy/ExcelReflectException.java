package com.lanrobex.sdk.view.excel.viewer.api.proxy;

/** The spreadsheet view could not be loaded from excel.jar by reflection. */
public class ExcelReflectException extends RuntimeException {
    public ExcelReflectException(Throwable cause) {
        super(cause);
    }
}
