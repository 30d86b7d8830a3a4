/*
 * Loads the spreadsheet viewer from a separate dex archive at runtime. The constructor has
 * DexUpdater extract excel.jar into the activity's files directory and opens it with a
 * DexClassLoader whose parent is the activity's loader. It then reflectively calls TableView's
 * Context constructor and keeps the result as a DocumentView. If extraction fails, a toast is
 * shown and the constructor returns with the view still null; reflection failures are rethrown as
 * ExcelReflectException.
 */
package com.lanrobex.sdk.view.excel.viewer.api.proxy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanrobex.office.update.DexUpdater;
import com.lanrobex.sdk.DocumentView;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepClassMembers;

@Keep
@KeepClassMemberNames
@KeepClassMembers
public class ExcelViewerProxy {
	private DocumentView excelView;
	@SuppressLint("NewApi")
	public ExcelViewerProxy(Activity activity) {
		try {
			DexUpdater.extractLibraryFiles(activity, "excel.jar", "excel");
		} catch (PackageManager.NameNotFoundException e1) {
			Toast toast = Toast.makeText(activity, "dex validation failed", Toast.LENGTH_SHORT);
			toast.show();
			VdsAgent.showToast(toast);
			return;
		}
		File dexFile = new File(activity.getFilesDir(), "excel.jar");
		// The jar's own directory doubles as the optimized-dex output directory, and no native
		// library path is given.
		DexClassLoader classLoader = new DexClassLoader(dexFile.getAbsolutePath(), dexFile.getParent(), null, activity.getClassLoader());
		try {
			Class<?> tableViewClass = classLoader.loadClass("com.lanrobex.sdk.view.excel.view.TableView");
			Constructor<?> tableViewConstructor = tableViewClass.getConstructor(new Class<?>[] { Context.class });
			// Initialize the tableView.
			excelView = (DocumentView) tableViewConstructor.newInstance(activity);
		} catch (ClassNotFoundException e) {
			throw new ExcelReflectException(e);
		} catch (IllegalArgumentException e) {
			throw new ExcelReflectException(e);
		} catch (InstantiationException e) {
			throw new ExcelReflectException(e);
		} catch (IllegalAccessException e) {
			throw new ExcelReflectException(e);
		} catch (InvocationTargetException e) {
			throw new ExcelReflectException(e);
		} catch (NoSuchMethodException e) {
			throw new ExcelReflectException(e);
		}
	}

	/**
	 * Null when extraction failed in the constructor.
	 */
	public DocumentView getExcelView() {
		return excelView;
	}
}
