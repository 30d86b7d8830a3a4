package com.drarezo.session.viewer

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.branoro.common.sdk.util.URL
import com.branoro.commonui.util.MD5Util
import com.drarezo.filedownloader.MideaFileDownloadListener
import com.drarezo.filedownloader.MideaFileDownloader
import com.github.barteksc.pdfviewer.PDFView
import com.liulishuo.filedownloader.BaseDownloadTask
import java.io.File

/**
 * One page a document: a local path opens at once, a web address is first downloaded into the
 * cache (under the MD5 of the address, so it is fetched once) and opened when it is complete.
 */
class PdfPagerAdapter(private val context: Context, private vararg val urls: String) : PagerAdapter() {

    override fun getCount() = urls.size

    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val pdfView = PDFView(context, null)
        container.addView(pdfView)
        val url = urls[position]
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            pdfView.fromFile(File(url)).load()
            return pdfView
        }
        val file = File(URL.CACHE_PATH + "/downFiles/", MD5Util.getMd5(url) + ".pdf")
        if (file.exists()) {
            pdfView.fromFile(file).load()
        } else {
            file.parentFile?.mkdirs()
            MideaFileDownloader.getInstance().newTask(url, file.absolutePath, object : MideaFileDownloadListener() {
                override fun completed(task: BaseDownloadTask) {
                    pdfView.fromFile(File(task.targetFilePath)).load()
                }
            }).start()
        }
        return pdfView
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
