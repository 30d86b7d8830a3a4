/*
 * Feeds a ViewPager with a list of conference page fragments: an optional head page (shared-data,
 * BFCP or audience speaker), then the large video page, then one gallery page per
 * GalleryVideoPagerEntity. The init, switch and refresh methods rebuild the shared fragments list,
 * and some also reset the stored entity list. Each then calls notifyDataSetChanged, and
 * getItemPosition tells the pager which existing fragments to keep. The data, audience-speaker and
 * large video fragments are cached in fields and reused across rebuilds; BFCP and gallery
 * fragments are created fresh. setViewPager must be called before any method that reads the
 * current item.
 */
package com.huawei.hwmconf.presentation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.model.ConfAttendeeEntity;
import com.huawei.hwmconf.presentation.model.GalleryVideoPagerEntity;
import com.huawei.hwmconf.presentation.view.component.SwitchPager;
import com.huawei.hwmconf.presentation.view.fragment.AudienceSpeakerFragment;
import com.huawei.hwmconf.presentation.view.fragment.BFCPFragment;
import com.huawei.hwmconf.presentation.view.fragment.BaseFragment;
import com.huawei.hwmconf.presentation.view.fragment.DataFragment;
import com.huawei.hwmconf.presentation.view.fragment.GalleryVideoFragment;
import com.huawei.hwmconf.presentation.view.fragment.LargeVideoFragment;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfRole;
import com.huawei.hwmlogger.HCLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频Page
 */
public class VideoPageAdapter extends FragmentStatePagerAdapter implements ZoomAdapter {
    public static final int SWITCH_VIDEO = 0;

    public static final int SWITCH_BFCP = 1;

    public static final int SWITCH_DATACONF = 2;

    public static final int SWITCH_BFCP_SEND = 3;

    public static final int SWITCH_ONLY_DATACONF = 4;

    private static final String TAG = "VideoPageAdapter";

    /**
     * Set through setViewPager; getCurrentGalleryVideoPagerNo, refreshViewPager, getCurrFragment
     * and getCurrentItem read its current item.
     */
    private ViewPager viewPager;

    /**
     * Backing list for getItem and getCount; its order is the page order shown by the pager.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    /**
     * Gallery page descriptions copied from the last init or refresh; setVideoData rebuilds
     * gallery fragments from it after a layout switch.
     */
    private List<GalleryVideoPagerEntity> list = new ArrayList<>();

    /**
     * Created eagerly and reused as the large video page in every layout except the audience and
     * head-only ones; clearData sets it to null and no code here creates it again.
     */
    private LargeVideoFragment mLargeVideoFragment = LargeVideoFragment.newInstance();

    private AudienceSpeakerFragment mAudienceSpeakerFragment;

    private DataFragment mDataFragment;

    public VideoPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
    * 只显示大画面（观众显示演讲者画面），无数据共享
    * **/
    public void switchOnlyLargeVideo() {
        HCLog.i(TAG, " switchOnlyLargeVideo confRole: " + ConfUIConfig.getInstance().getConfRole());
        // Replaces the whole page set with a single page, so the pager ends up with exactly one
        // item.
        fragments.clear();
        if (ConfUIConfig.getInstance().getConfRole() == ConfRole.AUDIENCE) {
            fragments.add(getAudienceSpeakerFragment());
        } else {
            fragments.add(mLargeVideoFragment);
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike clear, this also releases the cached fragments, so the data and audience-speaker
     * pages are created again on their next use.
     */
    public void clearData() {
        if (fragments != null) {
            fragments.clear();
        }
        if (list != null) {
            list.clear();
        }
        // Notifying before the cached fragments are cleared and dropped lets the pager detach
        // pages that are no longer in the list.
        notifyDataSetChanged();
        if (mLargeVideoFragment != null) {
            mLargeVideoFragment.clearData();
            mLargeVideoFragment = null;
        }
        if (mDataFragment != null) {
            mDataFragment.clearData();
            mDataFragment = null;
        }
        if (mAudienceSpeakerFragment != null) {
            mAudienceSpeakerFragment.clearData();
            mAudienceSpeakerFragment = null;
        }
    }

    /**
     * Lazily creates the data page and then keeps returning the same instance, so the page keeps
     * its state across layout switches.
     */
    private DataFragment getDataFragment() {
        if (mDataFragment == null) {
            mDataFragment = DataFragment.newInstance();
        }
        return mDataFragment;
    }

    private AudienceSpeakerFragment getAudienceSpeakerFragment() {
        if (mAudienceSpeakerFragment == null) {
            mAudienceSpeakerFragment = AudienceSpeakerFragment.newInstance();
        }
        return mAudienceSpeakerFragment;
    }

    /**
     * position indexes the fragments list directly, head page included, so it must be below
     * getCount.
     */
    public void startMultiStreamScanRequest(int position) {
        fragments.get(position).startMultiStreamScanRequest();
    }

    /**
     * Maps the pager index to a gallery page number, giving 0 for the head or large video page.
     * With a BFCP or data head, index 3 gives 2 and index 1 gives 0. Without a head, index 2 gives
     * 2. getItem(0) is null when the list is empty, and instanceof on null is false.
     */
    public int getCurrentGalleryVideoPagerNo() {
        int curr = viewPager.getCurrentItem();
        if ((getItem(0) instanceof BFCPFragment) || (getItem(0) instanceof DataFragment)) {
            if (curr > 1) {
                return curr - 1;
            }
        } else {
            if (curr > 0) {
                return curr;
            }
        }
        return 0;
    }

    /**
    * 刷新View
    ***/
    public void refreshViewPager( List<GalleryVideoPagerEntity> list,boolean isOpenOrCloseMultiPictures) {
        HCLog.i(TAG, " refreshViewPager  start isFirst= " + isOpenOrCloseMultiPictures);
        this.list.clear();
        this.list.addAll(list);
        // Read before the list is rebuilt, so the index still refers to the old page layout.
        int currItem = viewPager.getCurrentItem();
        int currentGalleryVideoPagerNo = getCurrentGalleryVideoPagerNo();
        GalleryVideoFragment currentGalleryVideoFragment = null;
        if (currentGalleryVideoPagerNo > 0) {
            // A page number above 0 means the current item is a gallery page, so the fragment at
            // currItem is the one to compare.
            currentGalleryVideoFragment = (GalleryVideoFragment) fragments.get(currItem);
        }
        // Keeps the current head type. A BFCP head is recreated, a data head is reused, and any
        // other head, or none, is dropped.
        if ((getItem(0) instanceof BFCPFragment)) {
            fragments.clear();
            fragments.add(BFCPFragment.newInstance());
        } else if ((getItem(0) instanceof DataFragment)) {
            fragments.clear();
            fragments.add(getDataFragment());
        } else {
            fragments.clear();
        }
        fragments.add(mLargeVideoFragment);
        for (GalleryVideoPagerEntity gvpEntity : list) {
            if (gvpEntity.getPagerNo() == currentGalleryVideoPagerNo) {
                if (currentGalleryVideoFragment != null) {
                    List<ConfAttendeeEntity> oldAudienceList = currentGalleryVideoFragment.getmAttendeeList();
                    List<ConfAttendeeEntity> newAttendeeList = gvpEntity.getAttendeeList();
                    HCLog.i(TAG, " refreshViewPager  pagerNo: " + currentGalleryVideoPagerNo);
                    // A different attendee count always counts as a change, so the old fragment is
                    // replaced.
                    if (oldAudienceList.size() == newAttendeeList.size()) {
                        boolean isChanged = false;
                        for (int i = 0; i < newAttendeeList.size(); i++) {
                            if (!oldAudienceList.get(i).getConfAttendeeNumber()
                                .equals(newAttendeeList.get(i).getConfAttendeeNumber())) {
                                isChanged = true;
                                break;
                            }
                        }
                        if (!isChanged) {
                            HCLog.i(TAG, "[SvcConf_Key_Log] refreshView3 isChanged: " + isChanged
                                + ", pagerNo: " + currentGalleryVideoPagerNo);
                            // POSITION_UNCHANGED makes getItemPosition tell the pager to keep this
                            // page instead of recreating it.
                            currentGalleryVideoFragment.setIsPositionChanged(POSITION_UNCHANGED);
                            currentGalleryVideoFragment.updatePagerInfo(newAttendeeList);
                            fragments.add(currentGalleryVideoFragment);
                        } else {
                            fragments.add(
                                GalleryVideoFragment
                                    .newInstance(gvpEntity.getAttendeeList(), gvpEntity.getPagerNo()));
                        }
                    } else {
                        fragments
                            .add(GalleryVideoFragment.newInstance(gvpEntity.getAttendeeList(), gvpEntity.getPagerNo()));
                    }
                } else {
                    fragments
                        .add(GalleryVideoFragment.newInstance(gvpEntity.getAttendeeList(), gvpEntity.getPagerNo()));
                }
            } else {
                GalleryVideoFragment fragment =
                    GalleryVideoFragment.newInstance(gvpEntity.getAttendeeList(), gvpEntity.getPagerNo());
                // POSITION_NONE makes the pager drop whatever page it holds for this fragment and
                // rebuild it.
                fragment.setIsPositionChanged(POSITION_NONE);
                fragments.add(fragment);
            }
        }
        HCLog.i(TAG, " refreshViewPager end and fragments size =" + fragments.size());
        notifyDataSetChanged();
    }

    /**
     * isReceiveData puts the data page at index 0, ahead of the large video page. A null or empty
     * list leaves only those pages.
     */
    public void initViewPager(List<GalleryVideoPagerEntity> list, boolean isReceiveData) {
        HCLog.i(TAG, " initViewPager isReceiveData: " + isReceiveData);
        fragments.clear();
        this.list.clear();
        if (isReceiveData) {
            fragments.add(getDataFragment());
        }
        fragments.add(mLargeVideoFragment);
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
            for (GalleryVideoPagerEntity gvpEntity : list) {
                GalleryVideoFragment fragment =
                    GalleryVideoFragment.newInstance(gvpEntity.getAttendeeList(), gvpEntity.getPagerNo());
                fragments.add(fragment);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the large video and gallery pages after whatever head page the caller has already
     * added. New gallery fragments are built from the stored list on each call.
     */
    private void setVideoData() {
        fragments.add(mLargeVideoFragment);
        for (GalleryVideoPagerEntity gvpEntity : this.list) {
            GalleryVideoFragment fragment =
                GalleryVideoFragment.newInstance(gvpEntity.getAttendeeList(), gvpEntity.getPagerNo());
            fragments.add(fragment);
        }
        HCLog.i(TAG, " setVideoData end and fragments size = " + fragments.size());
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        HCLog.i(TAG, " notifyDataSetChanged ");
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        HCLog.i(TAG, " instantiateItem  pos: " + position);
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        HCLog.i(TAG, "  destroyItem  pos: " + position + " object: " + object);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof BaseFragment) {
            if (!fragments.contains(object)) {
                HCLog.i(TAG, " fragments not contains object: " + object);
                return POSITION_NONE;
            }
            HCLog.i(TAG, " getItemPosition : " + ((BaseFragment) object).getIsPositionChanged() + " object: " + object);
            return ((BaseFragment) object).getIsPositionChanged();
        } else {
            return POSITION_NONE;
        }
    }

    @Override
    public Fragment getItem(int i) {
        // Returns null when the list is empty; otherwise i must be below getCount.
        if (fragments.size() == 0) {
            return null;
        }
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public boolean hasFragments(Fragment fragment) {
        return fragments.contains(fragment);
    }

    /**
     * Maps the SWITCH_ constants to layouts; unknown values leave the pages unchanged.
     */
    public void switchViews(int switchType) {
        switch (switchType) {
            case SWITCH_VIDEO:
                switchVideoFragment();
                break;
            case SWITCH_BFCP:
                switchBfcpFragment();
                break;
            case SWITCH_DATACONF:
                switchDataConfFragment();
                break;
            case SWITCH_BFCP_SEND:
                switchBfcpSend();
                break;
            case SWITCH_ONLY_DATACONF:
                switchOnlyDataConf();
                break;
            default:
                break;
        }
    }

    /**
     * 切换视频界面
     */
    public void switchVideoFragment() {
        HCLog.i(TAG, " switchVideoFragment ");
        // Marks the reused pages first so the pager reloads them at their new positions after the
        // head page is removed or replaced.
        setFragmentPositionNone();
        fragments.clear();
        setVideoData();
    }

    /**
     * 切换BFCP加视频界面
     */
    public void switchBfcpFragment() {
        HCLog.i(TAG, "[SvcConf_Key_Log] <SvcPagerAdapter> switchVideoAndBfcpFragment");
        setFragmentPositionNone();
        fragments.clear();
        fragments.add(BFCPFragment.newInstance());
        setVideoData();
    }

    /**
     * 切换数据共享界面
     */
    private void switchDataConfFragment() {
        HCLog.i(TAG, " switchDataConfFragment");
        setFragmentPositionNone();
        fragments.clear();
        fragments.add(getDataFragment());
        setVideoData();
    }

    /**
     * 只显示数据共享界面，不带视频页
     */
    private void switchOnlyDataConf() {
        // Leaves only the data page, with no large video or gallery pages. Unlike the video
        // switches, it does not reset the position flags first.
        HCLog.i(TAG, " switchOnlyDataConf ");
        fragments.clear();
        fragments.add(getDataFragment());
        notifyDataSetChanged();
    }

    /**
     * 切换纯BFCP界面(发送)
     */
    public void switchBfcpSend() {
        HCLog.d(TAG, "[BFCP] enter switchBfcpSend");
        // Shows only a new BFCP page, with no video pages after it.
        fragments.clear();
        fragments.add(BFCPFragment.newInstance());
        notifyDataSetChanged();
    }

    /**
     * 设置Fragment位置为POSITION_NONE，使其被重新加载
     */
    public void setFragmentPositionNone() {
        mLargeVideoFragment.setIsPositionChanged(POSITION_NONE);
        // getDataFragment creates the data page if it does not exist yet, so this call always has
        // an instance to mark.
        getDataFragment().setIsPositionChanged(POSITION_NONE);
    }

    /**
     * Empties both lists but keeps the cached fragments for later layouts, unlike clearData.
     */
    public void clear() {
        HCLog.i(TAG, "[SvcConf_Key_Log] SvcPagerAdapter clear");
        fragments.clear();
        list.clear();
        notifyDataSetChanged();
    }

    public BaseFragment getCurrFragment() {
        if (fragments.size() == 0) {
            return null;
        }
        // Returns null when the list is empty; otherwise indexes the list with the pager's current
        // item.
        return fragments.get(viewPager.getCurrentItem());
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    @Override
    public SwitchPager currentPager(int currentPager) {
        // An index equal to the size is clamped to the last page, so with 3 pages an index of 3
        // returns index 2. A larger index returns null.
        if (fragments == null || fragments.size() == 0 || currentPager > fragments.size()) {
            return null;
        }
        if (currentPager == fragments.size()) {
            return fragments.get(currentPager - 1);
        }
        return fragments.get(currentPager);
    }
}
