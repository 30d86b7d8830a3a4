/*
 * Shows a swipeable set of PDF documents whose URLs come in the launching intent, with an optional
 * title for each document. The intent extras are read under the companion keys. A page listener
 * keeps the toolbar position text and the title view in step with the selected page. The listener
 * is called by hand for page 0 before it is registered, so the first page is labelled. The pager's
 * parent view is wrapped with a document watermark.
 */
package com.drarezo.session.viewer

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView

import com.drarezo.decorate.getWaterMarkDocument
import com.branoro.activity.McBaseActivity
import com.branoro.connect.R
import com.branoro.widget.watermark.WaterContainer

class PdfPagerActivity : McBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.p_session_activity_pdf_pager)

        // The title array may be absent, and it is used only when its length equals the number of
        // URLs.
        val titleArray = intent.getStringArrayExtra(TITLE_ARRAY)
        // The URL list extra must be present. It is spread into the adapter as varargs.
        intent.getStringArrayListExtra(URL_ARRAY).toTypedArray().also { urlArray ->
            val adapter = PdfPagerAdapter(this, *urlArray)

            findViewById<ViewPager>(R.id.viewpager).adapter = adapter

            val pageChangeListener = object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    // The position is zero-based, so the second of five documents shows "2/5".
                    setToolbarTitle("${position + 1}/${urlArray.size}")
                    // titles are only used when there is one per document
                    findViewById<TextView>(R.id.document_title).text =
                        if (titleArray != null && titleArray.size == urlArray.size) titleArray[position] else null
                    // The title view is hidden whenever no title was set, including when the title
                    // and URL counts differ.
                    findViewById<TextView>(R.id.document_title).visibility =
                        if (findViewById<TextView>(R.id.document_title).text.isNullOrEmpty()) View.GONE else View.VISIBLE
                }

                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            }
            // Registering the listener does not report the page that is already showing, so page 0
            // is labelled here directly.
            pageChangeListener.onPageSelected(0)
            findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(pageChangeListener)

            findViewById<ViewPager>(R.id.viewpager).parent.apply {
                // The parent is a ViewParent, so it is cast to View before being wrapped with the
                // watermark.
                WaterContainer.wrap(this as View, getWaterMarkDocument())
            }
        }
    }

    companion object {
        /**
         * Callers must put the URL list under this key and the optional title array under the next
         * one.
         */
        const val URL_ARRAY = "urlArray"
        const val TITLE_ARRAY = "titleArray"
    }

}
