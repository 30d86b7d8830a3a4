/*
 * A developer screen for trying the data-erase calls of the MAM REST client by hand. The query
 * button fetches waiting erase tasks and keeps the first task's id in tasksId. The other two
 * buttons report that task as completed or as failed, so the query has to run first for them to
 * send an id. Each call runs on the io scheduler and is bound to the activity lifecycle. Its
 * result arrives on the main thread, where it is shown in a text view or a toast.
 */
package com.drarezo.dev

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.drarezo.http.result.Result
import com.drarezo.http.rx.McObserver
import com.drarezo.mam.MamSdk
import com.drarezo.muc.api.MucSdk
import com.drarezo.util.ToastUtils
import com.branoro.activity.McBaseActivity
import com.branoro.connect.R
import com.branoro.map.sdk.rest.result.DataEraseInfo
import com.branoro.map.sdk.rest.result.MapObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * des：测试数据抹除sdk
 */
class TestDataEraseActivity : McBaseActivity() {

    /**
     * Only loadTask sets this. It stays null until a query returns at least one task, and a later
     * query that returns none resets it to null.
     */
    var tasksId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dev_test_data_erase)

        findViewById<Button>(R.id.queryBtn)!!.setOnClickListener {
            loadTask()
        }

        findViewById<Button>(R.id.okBtn)!!.setOnClickListener {
            clearSuccess()
        }
        findViewById<Button>(R.id.failBtn)!!.setOnClickListener {
            clearFail()
        }
    }

    /**
     * Queries with a fixed literal and the app key, shows the response message, and stores the id
     * of the first task.
     */
    fun loadTask() {
        MamSdk.restClient().waitingExecute("HP 8214", MucSdk.appKey())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MapObserver<Result<List<DataEraseInfo>>>() {
                    override fun onSuccess(result: Result<List<DataEraseInfo>>?) {
                        findViewById<TextView>(R.id.resultTv)!!.setText(result?.msg)
                        // firstOrNull and the safe calls turn an empty or null list into a null id
                        // instead of an exception.
                        tasksId = result?.data?.firstOrNull()?.id
                    }

                    override fun onFailed(e: Throwable?) {
                        findViewById<TextView>(R.id.resultTv)!!.setText(e?.message)
                    }
                })
    }

    /**
     * Reports the stored task as erased. If no query has yet returned a task, null is sent as the
     * id.
     */
    fun clearSuccess() {
        MamSdk.restClient().dataEraseComplete(tasksId)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : McObserver<Result<*>>(context) {
                    override fun onSuccess(result: Result<*>) {
                        ToastUtils.showShort(appContext, "擦除成功")
                    }

                    override fun onFailed(e: Throwable) {
                        ToastUtils.showShort(appContext, e.message)
                    }

                    // Errors on this test page are only shown, not reported
                    override fun report(context: Context, e: Throwable) {
                    }
                })
    }

    /**
     * Reports the stored task as failed, with a fixed reason. The success toast reads as a failed
     * erase because the accepted request itself records a failure.
     */
    fun clearFail() {
        MamSdk.restClient().dataEraseError(tasksId, "测试失败")
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : McObserver<Result<*>>(context) {
                    override fun onSuccess(result: Result<*>) {
                        ToastUtils.showShort(appContext, "擦除失败")
                    }

                    override fun onFailed(e: Throwable) {
                        ToastUtils.showShort(appContext, e.message)
                    }

                    // Errors on this test page are only shown, not reported
                    override fun report(context: Context, e: Throwable) {
                    }
                })
    }
}
