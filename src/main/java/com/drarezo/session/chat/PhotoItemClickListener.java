/*
 * Handles taps and selection changes in the photo strip for ChatPhotoFragment, reading and writing
 * its adapter, buttons, checkbox and totalSize directly. A tap passes through UiHook's click
 * advice via ItemClickClosure before opening the preview screen. A selection change recomputes the
 * send label, size total and edit-button state.
 */
package com.drarezo.session.chat;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.session.adapter.ChatHorizontalPhotoAdapter;
import com.drarezo.session.model.GalleryModel;
import com.branoro.connect.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PhotoItemClickListener implements ChatHorizontalPhotoAdapter.OnItemClickListener {

    final ChatPhotoFragment fragment;

    private static final JoinPoint.StaticPart onItemClickJoinPoint;

    static {
        Factory factory = new Factory("ChatPhotoFragment.java", PhotoItemClickListener.class);
        // Built once and reused for every click, so each call only creates the runtime join point.
        onItemClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.drarezo.session.chat.ChatPhotoFragment$1",
                "com.drarezo.session.adapter.ChatHorizontalPhotoAdapter$ViewHolder:com.drarezo.session.model.GalleryModel", "holder:model",
                "", "void"), 145);
    }

    PhotoItemClickListener(ChatPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ChatHorizontalPhotoAdapter.ViewHolder holder, GalleryModel model) {
        JoinPoint joinPoint = null;
        try {
            // The tap is handed to UiHook's click advice. ItemClickClosure then calls
            // onItemClickBody, and anything thrown is rethrown unchanged.
            joinPoint = Factory.makeJP(onItemClickJoinPoint, this, this, holder, model);
            UiHook uiHook = UiHook.aspectOf();
            Object[] objects = new Object[]{this, holder, model, joinPoint};
            uiHook.aroundJoinClickPoint(new ItemClickClosure(objects).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Opens the preview with REQUEST_CODE_ALBUM, the original flag and the current selection, so
     * its result lands in the fragment's album branches.
     */
    static final void onItemClickBody(PhotoItemClickListener photoItemClickListener, ChatHorizontalPhotoAdapter.ViewHolder holder, GalleryModel model, JoinPoint joinPoint) {
        //打开图片预览演示
        GalleryPreviewActivity.start(photoItemClickListener.fragment, ChatPhotoFragment.REQUEST_CODE_ALBUM, model.id, photoItemClickListener.fragment.checkbox.isChecked(), photoItemClickListener.fragment.mAdapter.getSelectImageList());
    }

    @Override
    public void onCheckChange(ChatHorizontalPhotoAdapter.ViewHolder holder, GalleryModel model, boolean isChecked) {
        // With three items selected the label is filled with 3 and 9; with none, the button goes
        // back to its disabled "send" state.
        final int count = fragment.mAdapter.getSelectCount();
        if (count > 0) {
            fragment.sendPhotoBtn.setEnabled(true);
            fragment.sendPhotoBtn.setText(String.format(fragment.getString(R.string.gallery_send_count), fragment.mAdapter.getSelectCount(), ChatPhotoFragment.MAX_SELECTED_COUNT));
            // Zeroed first because calculateSize adds to the existing total.
            fragment.totalSize = 0;
            if (fragment.checkbox.isChecked()) {
                fragment.calculateSize();
            } else {
                fragment.checkbox.setText(R.string.original_photo);
            }
        } else {
            fragment.sendPhotoBtn.setEnabled(false);
            fragment.sendPhotoBtn.setText(fragment.getString(com.branoro.news.R.string.send));
            fragment.checkbox.setText(R.string.original_photo);
        }
        // The edit button is only enabled when exactly one item is selected and it is an image; a
        // single video leaves it disabled.
        boolean singleImage = false;
        if (fragment.mAdapter.getSelectCount() == 1) {
            for (Object selected : fragment.mAdapter.getSelectImageList()) {
                singleImage = selected instanceof GalleryModel && ((GalleryModel) selected).isImage();
            }
        }
        fragment.imageEdit.setEnabled(singleImage);
    }

    // Rethrows any throwable without the compiler requiring it to be declared
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Same unchecked-cast rethrow as in ChatPhotoFragment, letting checked throwables escape
        // onItemClick.
        throw (T) thrown;
    }
}
