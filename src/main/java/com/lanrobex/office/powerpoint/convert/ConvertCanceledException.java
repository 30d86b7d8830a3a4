package com.lanrobex.office.powerpoint.convert;

/** Conversion was canceled. */
public class ConvertCanceledException extends Exception {
}
