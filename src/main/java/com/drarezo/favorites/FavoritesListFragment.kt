/*
 * Shows favorites in a RecyclerView backed by FavoritesListAdapter and loads them page by page
 * through Favorites.list. load(true) fetches the first page when the view is made and on every
 * search edit, and the scroll listener calls load(false) near the end; these paths share the
 * keyword and the loading flag. Row taps, the select bar and the confirm dialog go to listener
 * classes that call back into delete, forward and setSelectMode.
 */
package com.drarezo.favorites

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.branoro.connect.R
import com.branoro.fragment.McBaseFragment
import com.drarezo.im.api.model.IMMessage
import com.drarezo.log.MLog
import com.drarezo.util.ToastUtils
import com.drarezo.widget.McCheckBox
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The favorites list: search, pages loaded as it scrolls, a tap opens (or, for a chat, sends) a
 * favorite, a long press offers forward, delete and select; in select mode the bar forwards or
 * deletes the ticked ones.
 */
class FavoritesListFragment : McBaseFragment() {

    /**
     * Public because the delete listener's observer removes rows and selections from it.
     */
    lateinit var mAdapter: FavoritesListAdapter
    private var keyword: String = ""
    private var loading = false
    private var loadDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.p_favorites_fragment_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        doOnViewCreated(view)
    }

    private fun doOnViewCreated(view: View) {
        // The adapter reads the keyword through this watcher, so it sees the field's current
        // value.
        mAdapter = FavoritesListAdapter(object : FavoritesListAdapter.KeywordWatcher {
            override fun keyword(): String? = keyword
        })
        mAdapter.setOnItemClickListener(FavoritesItemListener(this))
        val list = view.findViewById<RecyclerView>(R.id.list)!!
        val layoutManager = LinearLayoutManager(context)
        list.layoutManager = layoutManager
        list.adapter = mAdapter
        list.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(child: View) {
                // The menu is set on each row as it attaches, since rows are recycled. The adapter
                // position is read when the menu opens, so the actions match the row's current
                // item.
                child.setOnCreateContextMenuListener { menu, v, _ ->
                    val position = list.getChildAdapterPosition(v)
                    if (position == RecyclerView.NO_POSITION) return@setOnCreateContextMenuListener
                    val item = mAdapter.getItem(position)
                    menu.add(R.string.p_favorites_forward).setOnMenuItemClickListener { forward(item); true }
                    menu.add(R.string.p_favorites_delete).setOnMenuItemClickListener { delete(item); true }
                    menu.add(R.string.p_favorites_select).setOnMenuItemClickListener { setSelectMode(true); true }
                }
            }

            override fun onChildViewDetachedFromWindow(child: View) {}
        })
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Loads the next page once the last visible row is within 3 of the end; e.g. with
                // 20 rows, row 17 being visible triggers it. The loading flag keeps further
                // scrolling from starting a second request.
                if (!loading && mAdapter.page?.hasMore == true && layoutManager.findLastVisibleItemPosition() >= mAdapter.itemCount - 3) {
                    load(false)
                }
            }
        })
        view.findViewById<EditText>(R.id.search_edit)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Each edit reloads from the first page with the trimmed text.
                keyword = s?.toString()?.trim() ?: ""
                load(true)
            }
        })
        view.findViewById<View>(R.id.select_all_text)!!.setOnClickListener(SelectAllClickListener(view))
        view.findViewById<McCheckBox>(R.id.select_all)!!.setOnClickListener(SelectionStateClickListener(this))
        view.findViewById<View>(R.id.action_forward)!!.setOnClickListener(ForwardSelectedClickListener(this))
        view.findViewById<View>(R.id.action_delete)!!.setOnClickListener(DeleteSelectedClickListener(this))
        // Starts with the select bar hidden and nothing selected.
        setSelectMode(false)
        load(true)
    }

    /** Loads the first page again, or the page after the last one shown. */
    fun load(first: Boolean) {
        // Disposing the running request means only the latest load's answer reaches the adapter,
        // so a slow earlier search can't land after a newer one.
        loadDisposable?.dispose()
        loading = true
        // An empty list falls back to a first-page request even when first is false.
        val lastId = if (first || mAdapter.itemCount == 0) null else mAdapter.getItem(mAdapter.itemCount - 1).id
        loadDisposable = Favorites.getInstance(context!!).list(keyword, lastId, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ page ->
                    loading = false
                    // addData gets the whole page, including its flag that tells a first page from
                    // more rows.
                    mAdapter.addData(page)
                    view?.findViewById<View>(R.id.empty_layout)?.visibility = if (mAdapter.itemCount == 0) View.VISIBLE else View.GONE
                }, {
                    loading = false
                    MLog.e(it)
                    // On error, the rows shown stay as they were, and the exception's message,
                    // possibly empty, is toasted.
                    ToastUtils.showShort(context!!, it.message ?: "")
                })
    }

    fun isSelectMode(): Boolean = mAdapter.enableSelect

    /** Turns ticking rows on or off; the bar shows while it is on. */
    fun setSelectMode(enable: Boolean) {
        mAdapter.enableSelect(enable)
        if (!enable) {
            mAdapter.setSelectAll(false)
            mAdapter.selectedSet.clear()
        }
        // The adapter changes even without a view, e.g. before onViewCreated; the bar and buttons
        // are reset only when there is one.
        val view = view ?: return
        view.findViewById<View>(R.id.select_bar)!!.visibility = if (enable) View.VISIBLE else View.GONE
        // Each mode change clears the select-all box and disables forward and delete.
        view.findViewById<McCheckBox>(R.id.select_all)!!.isChecked = false
        view.findViewById<TextView>(R.id.action_forward)!!.isEnabled = false
        view.findViewById<TextView>(R.id.action_delete)!!.isEnabled = false
    }

    /** Asks first, then deletes the favorites on the server. */
    fun delete(vararg favorites: Favorite) {
        // With nothing to delete, no dialog shows; the count fills in the confirmation text.
        if (favorites.isEmpty()) return
        val ids = favorites.map { it.id }.toTypedArray()
        AlertDialog.Builder(context!!)
                .setMessage(getString(R.string.p_favorites_delete_confirm, favorites.size))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.p_favorites_delete, DeleteClickListener(this, ids, arrayOf(*favorites)))
                .show()
    }

    /** Makes the favorites into messages and lets the user choose whom to send them to. */
    fun forward(vararg favorites: Favorite) {
        if (favorites.isEmpty()) return
        Observable.fromArray(*favorites)
                .concatMap { it.toMessage(context!!) ?: Observable.empty<IMMessage>() }
                .toList()
                .toObservable()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { showLoading() }
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ messages ->
                    hideTipsDialog()
                    setSelectMode(false)
                    startActivity(Intent().setClassName(context!!, "com.drarezo.contacts.choose.ChooseActivity")
                            .putExtra("actionType", 0)
                            .putExtra("supportCustomTitle", true)
                            .putExtra("canChooseOwn", false)
                            .putExtra("messages", ArrayList(messages)))
                }, {
                    hideTipsDialog()
                    MLog.e(it)
                    // Only a failed picture download is reported to the user; other errors are
                    // just logged.
                    if (it is ImageDownloadError) {
                        ToastUtils.showShort(context!!, R.string.p_favorites_download_failed)
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // the detail and preview screens may have deleted the favorite they showed
        if (requestCode == REQUEST_OPEN) {
            // Any result code reloads from the first page.
            load(true)
        }
    }

    override fun onBackPressed(): Boolean {
        // Back leaves select mode first, before it leaves the screen.
        if (isSelectMode()) {
            setSelectMode(false)
            return true
        }
        return super.onBackPressed()
    }

    companion object {
        private const val PAGE_SIZE = 20
        /** The request code the list opens a favorite with. */
        const val REQUEST_OPEN = 2
    }
}
