// Stand-in for the vendor H5+ (DCloud) web-app runtime, a binary SDK that is not served: only the
// members the app calls, doing the plain work they name, no runtime behind them.
package io.dcloud.common.download;

/** Leaving after a failed download: closes the stream app's activity. */
class RetryTask implements Runnable {
    private final RetryDialogClickListener listener;

    RetryTask(RetryDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.manager.getActivity().finish();
    }
}
