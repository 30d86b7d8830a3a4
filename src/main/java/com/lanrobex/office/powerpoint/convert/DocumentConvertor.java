/*
 * Runs a document conversion in a fixed order and reports each stage to an optional
 * ConvertStatusListener. convert_ signals start, checks for cancellation and then calls the
 * subclass's convertContent. Whatever the outcome, it then calls dispose and signals finish.
 * Cancellation is cooperative: cancel only sets a volatile flag, which checkCancel turns into a
 * ConvertCanceledException.
 */
package com.lanrobex.office.powerpoint.convert;

import com.lanrobex.build.DebugConfig;
import com.lanrobex.office.powerpoint.PPTContextAccessor;
import com.lanrobex.office.powerpoint.extract.ResourceEntityContainer;

import javax.annotation.Nonnull;

/**
 * 文件转换接口
 *
 */
public abstract class DocumentConvertor {
	public static final int CONVERT_MAX_PROGRESS = 10000;

	// 状态监听实体
	public interface ConvertStatusListener {

		public void onConvertStart();

		public void onConvertFinish();

		public void onConvertProgressChanged(int progress);

		public void onConvertCanceled();

		public void onConvertException(Exception convertException);
	}

	protected ResourceEntityContainer resourceEntityContainer;
	protected PPTContextAccessor contextAccessor;

	protected ConvertStatusListener statusListener;
	// 在转换中取消的标志
	private volatile boolean isCanceled = false;

	public void setConvertStatusListener(@Nonnull final ConvertStatusListener statusListener) {
		this.statusListener = statusListener;
	}

	/**
	 * The flag is volatile, so a cancel issued on another thread is seen by the thread running the
	 * conversion.
	 */
	public void cancel() {
		isCanceled = true;
	}

	public void checkCancel() throws ConvertCanceledException {
		if (isCanceled) {
			throw new ConvertCanceledException();
		}
	}

	/**
	 * 外部函数只调用这个，而convertContent由子类来实现
	 */
	public void convert_(PPTContextAccessor contextAccessor, ResourceEntityContainer resourceEntityContainer) {
		try {
			if (statusListener != null) {
				statusListener.onConvertStart();
			}

			checkCancel();

			convertContent(contextAccessor, resourceEntityContainer);

		} catch (ConvertCanceledException e) {

			// A ConvertCanceledException raised while the flag is unset is not a real cancel, so
			// it is reported as an exception wrapped in IllegalStateException.
			if (isCanceled) {
				if (statusListener != null) {
					statusListener.onConvertCanceled();
				}
			} else {
				if (statusListener != null) {
					try {
						statusListener.onConvertException(new IllegalStateException(e));
					} catch (Exception faultException) {
						// If the listener's own handler throws, the original exception is logged
						// instead.
						DebugConfig.e(null, e);
					}
				}
			}
		} catch (Exception e) {
			// 转换的时候可能出现任何异常，也要做出相应的处理
			if (statusListener != null) {
				try {
					statusListener.onConvertException(e);
				} catch (Exception faultException) {
					DebugConfig.w(null, e);
				}
			}
		} catch (Error e) {
			// An Error is wrapped in RuntimeException because the listener accepts only Exception,
			// and the Error is not rethrown.
			if (statusListener != null) {
				try {
					statusListener.onConvertException(new RuntimeException(e));
				} catch (Exception faultException) {
					DebugConfig.e(null, e);
				}
			}
			e.printStackTrace();
		} finally {
			try {
				// dispose runs before onConvertFinish, and a failing dispose is only logged, so
				// the finish callback still fires.
				dispose();
			} catch (Exception e) {
				DebugConfig.e("Convert dispose", e);
			}

			if (statusListener != null) {
				try {
					statusListener.onConvertFinish();
				} catch (Exception ex) {
					DebugConfig.e("Extract finish but some problems..", ex);
				}
			}
		}
	}

	public ConvertStatusListener getConvertStatusListener() {
		return statusListener;
	}

	/**
	 * 转换的核心内容，第一个参数是读取器的上下文，另一个则是为了获取资源实体
	 */
	public abstract void convertContent(PPTContextAccessor contextAccessor, ResourceEntityContainer resourceEntityContainer) throws Exception;

	/**
	 * Does nothing by default; a subclass can override it to release what it holds after each
	 * convert_ call.
	 */
	protected void dispose() {

	}
}
