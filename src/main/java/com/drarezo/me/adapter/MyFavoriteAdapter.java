/*
 * Binds a list of favorited chat items to RecyclerView rows and picks a row type from each entry's
 * content type and subtype. getItemViewType maps the subtype to a type constant, and
 * onCreateViewHolder inflates the matching holder; unknown types fall back to the text row.
 * onBindViewHolder then fills the holder, parsing stored JSON with a Gson that uses a custom
 * IMMessage deserializer. The edit-mode flag and the set of selected ids are shared with the
 * listeners made for each row, which toggle checkboxes and report clicks; the selection helpers
 * read and clear that set.
 */
package com.drarezo.me.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMMessageJsonDeserializer;
import com.drarezo.im.api.type.MessageType.SubType;
import com.drarezo.im.api.type.SidType;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.im.model.IMElementFile;
import com.drarezo.me.adapter.holder.MyFavoriteHolder;
import com.drarezo.me.adapter.holder.MyFavoriteImageHolder;
import com.drarezo.me.adapter.holder.MyFavoriteOtherHolder;
import com.drarezo.me.adapter.holder.MyFavoriteTxtHolder;
import com.drarezo.me.adapter.holder.MyFavoriteVoiceHolder;
import com.drarezo.me.bean.MyFavoritesBean;
import com.drarezo.me.rest.result.MyFavoritesListResult;
import com.drarezo.session.widget.McAudioView;
import com.drarezo.sticker.core.StickerCore;
import com.drarezo.sticker.model.Sticker;
import com.branoro.connect.R;
import com.branoro.glide.GlideApp;
import com.branoro.glide.GlideUtil;
import com.branoro.map.sdk.model.MyFavoriteInfo;
import com.branoro.model.ImageSizeInfo;
import com.branoro.utils.BitmapUtil;
import com.branoro.utils.FileUtil;
import com.branoro.widget.GroupDividerItemDecoration;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@NBSInstrumented
public class MyFavoriteAdapter extends RecyclerView.Adapter<MyFavoriteHolder> {
    /**
     * Row types returned by getItemViewType; TYPE_RICH_TEXT has no case of its own in
     * onCreateViewHolder, so it gets a MyFavoriteTxtHolder through the default branch.
     */
    private static final int TYPE_TXT = 0;
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VOICE = 2;
    private static final int TYPE_RICH_TEXT = 3;
    private static final int TYPE_OTHER = 4;
    /**
     * Package-private so MyFavoriteAdapter$4 can read it on click; when null, row clicks only
     * toggle selection.
     */
    OnItemClickListener onItemClickListener;
    private OnVoiceClickListener onVoiceClickListener;
    /**
     * Read by MyFavoriteAdapter$1 and $3 when a picture is tapped; when null, those taps do
     * nothing.
     */
    OnImageClickListener onImageClickListener;
    /**
     * setData stores the caller's list reference, and addData and notifyItemRemoved change it in
     * place; while it is null, getItemCount returns 0.
     */
    private List<MyFavoritesListResult.FavEntity> mData;
    /**
     * Used both for whole IMMessage JSON and, through serialize, for element types such as file,
     * share and location.
     */
    private Gson mGson = new GsonBuilder().registerTypeAdapter(IMMessage.class, new IMMessageJsonDeserializer()).create();
    private SidManager mSidManager = SidManager.get();

    /**
     * Read during bind for the checkbox strip and by MyFavoriteAdapter$4 to decide whether a click
     * toggles selection.
     */
    boolean isEditMode;
    /**
     * Selection is kept by entry id, not position, so it survives insertions and removals.
     */
    Set<String> selectedIds = new HashSet<>();

    @NonNull
    @Override
    public MyFavoriteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyFavoriteHolder holder;
        // Any value without its own case, including TYPE_RICH_TEXT, gets the text layout.
        switch (viewType) {
            case TYPE_IMAGE:
                holder = new MyFavoriteImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_adapter_my_favorite_image, parent, false));
                break;
            case TYPE_VOICE:
                holder = new MyFavoriteVoiceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_adapter_my_favorite_voice, parent, false));
                break;
            case TYPE_OTHER:
                holder = new MyFavoriteOtherHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_adapter_my_favorite_other, parent, false));
                break;
            case TYPE_TXT:
            default:
                holder = new MyFavoriteTxtHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_adapter_my_favorite_txt, parent, false));
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull MyFavoriteHolder holder, int position) {
        // A null entry skips all binding below and leaves the recycled views as they were, but its
        // divider type is still set at the end.
        MyFavoritesListResult.FavEntity favEntity = mData.get(position);
        if (favEntity != null) {
            GlideUtil.createContactHead(holder.myFavImage, favEntity.getMip());
            holder.myFavDate.setText(favEntity.getFavoriteTime());
            MyFavoriteInfo contentInfo = favEntity.getContentInfo();

            //文本缩退解析
            if (contentInfo == null) {
                // A null contentInfo makes getItemViewType return TYPE_TXT, so this holder is the
                // text holder and the check only guards the cast.
                if (holder instanceof MyFavoriteTxtHolder) {
                    MyFavoriteTxtHolder favoriteHolder = (MyFavoriteTxtHolder) holder;
                    favoriteHolder.myFavFrom.setVisibility(View.GONE);
                    // Each setVisibility is followed by VdsAgent.onSetViewVisibility with the same
                    // value so that agent sees the change.
                    VdsAgent.onSetViewVisibility(favoriteHolder.myFavFrom, View.GONE);
                    favoriteHolder.myFavContent.setText(R.string.not_support_msg_type);
                    favoriteHolder.myFavFrom.setText(favEntity.getSourceName());
                    favoriteHolder.myFavImg.setVisibility(View.GONE);
                    favoriteHolder.myFavContent.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(favoriteHolder.myFavContent, View.VISIBLE);

                }
            } else {
                if (holder instanceof MyFavoriteVoiceHolder) {
                    MyFavoriteVoiceHolder voiceHolder = (MyFavoriteVoiceHolder) holder;
                    holder.myFavUserName.setText(contentInfo.getFName());
                    // The message is parsed again from the content JSON on each bind, and the
                    // click lambda below captures this instance.
                    IMMessage message = NBSGsonInstrumentation.fromJson(mGson, favEntity.getContent(), IMMessage.class);
                    voiceHolder.audioView.setDuration(ImMessageFileHelper.getDuration(message));
                    voiceHolder.audioView.setOnClickListener(v -> {
                        VdsAgent.lambdaOnClick(v);
                        voiceHolder.audioView.play(message);
                    });
                } else if (holder instanceof MyFavoriteImageHolder) {
                    MyFavoriteImageHolder imageHolder = (MyFavoriteImageHolder) holder;
                    holder.myFavUserName.setText(contentInfo.getFName());
                    IMMessage message = NBSGsonInstrumentation.fromJson(mGson, favEntity.getContent(), IMMessage.class);
                    // Stickers and plain images share TYPE_IMAGE, so the subtype picks the branch
                    // here.
                    if (message.getMessageSubType() == SubType.MESSAGE_CHAT_STICKER) {
                        Sticker sticker = (Sticker) message.getTag(com.branoro.wrap.R.id.sticker_image);
                        // The sticker is parsed from the body only when the message tag has none,
                        // then stored on the tag.
                        if (null == sticker) {
                            sticker = Sticker.parseFromJson(message.getBody());
                            message.setTag(com.branoro.wrap.R.id.sticker_image, sticker);
                        }
                        // Clears any pending Glide load and the click listener left by a previous
                        // image row, so an older request cannot draw over the sticker and a tap
                        // does nothing.
                        GlideApp.with(imageHolder.itemView.getContext()).clear(imageHolder.img);
                        imageHolder.img.setOnClickListener(null);
                        imageHolder.img.setClickable(false);
                        reSizeImageView(imageHolder.img, new ImageSizeInfo(sticker.getWidth(), sticker.getHeight()));
                        StickerCore.render(imageHolder.img, sticker);
                    } else {
                        // Switches the message to its thumbnail before serial and elementFile read
                        // its file element; if there is no file element, the view keeps its
                        // current size.
                        message.setThum(true);
                        ImMessageFileHelper.serial(message);
                        IMElementFile file = ImMessageFileHelper.elementFile(message);
                        if(file!=null){
                            reSizeImageView(imageHolder.img, new ImageSizeInfo(file.width, file.height));
                        }
                        // DiskCacheStrategy.RESOURCE makes Glide keep only the decoded and
                        // transformed image on disk.
                        GlideApp.with(imageHolder.itemView.getContext()).load(message).placeholder(com.branoro.wrap.R.drawable.chat_image_downloading).error(R.drawable.chat_image_download_failed).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageHolder.img);
                        imageHolder.img.setOnClickListener(new MyFavoriteAdapter$1(this, message));
                    }
                } else if (holder instanceof MyFavoriteOtherHolder) {
                    holder.myFavUserName.setText(contentInfo.getFName());
                    MyFavoriteOtherHolder otherHolder = (MyFavoriteOtherHolder) holder;
                    // Only RED_PACKET, CLOUD_DISK, SHARE, LOCATION and FILE map to TYPE_OTHER in
                    // getItemViewType, so those are the only subtypes reaching this switch; any
                    // other throws.
                    SubType subType = SubType.getSubType(contentInfo.getType(), contentInfo.getSubType());
                    switch (subType) {
                        case MESSAGE_CHAT_RED_PACKET:
                            otherHolder.myFavTopIcon.setImageResource(R.drawable.ic_red_packet_message);
                            break;
                        case MESSAGE_CHAT_SHARE:
                            // serialize parses the body once and caches the element on
                            // contentInfo, so later binds of the same entry reuse it.
                            IMMessage.ElementShareInfo elementShareInfo = (IMMessage.ElementShareInfo) serialize(contentInfo, IMMessage.ElementShareInfo.class);
                            GlideApp.with(otherHolder.itemView.getContext())
                                    .load(elementShareInfo.imageUrl)
                                    .placeholder(R.drawable.mc_ic_link)
                                    .error(R.drawable.mc_ic_link)
                                    .into(otherHolder.myFavTopIcon);
                            otherHolder.myFavTitle.setText(elementShareInfo.title);
                            otherHolder.myFavSubtitle.setText(elementShareInfo.subTitle);
                            break;
                        case MESSAGE_CHAT_FILE:
                            IMElementFile file = (IMElementFile) serialize(contentInfo, IMElementFile.class);
                            // Picks the icon from the file name's extension and shows the
                            // formatted byte count as the subtitle.
                            otherHolder.myFavTopIcon.setImageResource(FileUtil.getFileIcon(FileUtil.getExtFromFilename(file.fName)));
                            otherHolder.myFavTitle.setText(file.fName);
                            otherHolder.myFavSubtitle.setText(FileUtil.formatFileSize(file.fSize));
                            break;
                        case MESSAGE_CHAT_CLOUD_DISK:
                            otherHolder.myFavTopIcon.setImageResource(R.drawable.ic_chat_add_cloud);
                            break;
                        case MESSAGE_CHAT_LOCATION:
                            IMMessage.ElementLocation location = (IMMessage.ElementLocation) serialize(contentInfo, IMMessage.ElementLocation.class);
                            otherHolder.myFavTopIcon.setImageResource(R.drawable.mc_ic_location);
                            otherHolder.myFavTitle.setText(location.desc);
                            otherHolder.myFavSubtitle.setText(com.branoro.wrap.R.string.chat_activity_position);
                            break;

                        default:
                            throw new IllegalArgumentException("Type is not support");
                    }
                } else if (MyFavoritesBean.canFav(SubType.getSubType(contentInfo.getType(), contentInfo.getSubType()))) {
                    holder.myFavUserName.setText(contentInfo.getFName());
                    MyFavoriteTxtHolder favoriteHolder = (MyFavoriteTxtHolder) holder;
                    SidType sidType = mSidManager.getType(contentInfo.getSId());
                    // The source name shows only when the session id maps to GROUPCHAT; a
                    // one-to-one chat or an id the manager does not know (null) hides it.
                    int fromVisibility = sidType != null && sidType == SidType.GROUPCHAT ? View.VISIBLE : View.GONE;
                    favoriteHolder.myFavFrom.setVisibility(fromVisibility);
                    VdsAgent.onSetViewVisibility(favoriteHolder.myFavFrom, fromVisibility);
                    favoriteHolder.myFavContent.setText(contentInfo.getBody());
                    favoriteHolder.myFavFrom.setText(favEntity.getSourceName());
                    // Only the first rich-text element drives the row: if it is an image the row
                    // shows that picture alone, otherwise its text replaces the body set above.
                    if (getItemViewType(position) == TYPE_RICH_TEXT) {
                        IMMessage message = NBSGsonInstrumentation.fromJson(mGson, favEntity.getContent(), IMMessage.class);
                        // Parses the body as a list of rich-text elements through
                        // contentInfo.serialize with a TypeToken.
                        List<IMMessage.ElementRichText> list = (List<IMMessage.ElementRichText>) contentInfo.serialize(new TypeToken<List<IMMessage.ElementRichText>>() {
                        }.getType());
                        // An empty or null list, or a null first element, leaves the plain body
                        // text set above.
                        if (list != null && !list.isEmpty() && list.get(0) != null) {
                            if (TextUtils.equals(list.get(0).type, "image")) {
                                favoriteHolder.myFavImg.setVisibility(View.VISIBLE);
                                favoriteHolder.myFavContent.setVisibility(View.GONE);
                                VdsAgent.onSetViewVisibility(favoriteHolder.myFavContent, View.GONE);
                                favoriteHolder.myFavFrom.setVisibility(View.GONE);
                                VdsAgent.onSetViewVisibility(favoriteHolder.myFavFrom, View.GONE);
                                GlideApp.with(favoriteHolder.itemView.getContext()).load(message).placeholder(com.branoro.wrap.R.drawable.chat_image_downloading).error(R.drawable.chat_image_download_failed).into(favoriteHolder.myFavImg);
                                // Tapping the picture forwards this parsed message to
                                // onImageClickListener through MyFavoriteAdapter$3.
                                favoriteHolder.myFavImg.setOnClickListener(new MyFavoriteAdapter$3(this, message));
                            } else {
                                favoriteHolder.myFavImg.setVisibility(View.GONE);
                                favoriteHolder.myFavContent.setVisibility(View.VISIBLE);
                                VdsAgent.onSetViewVisibility(favoriteHolder.myFavContent, View.VISIBLE);
                                favoriteHolder.myFavFrom.setVisibility(View.VISIBLE);
                                VdsAgent.onSetViewVisibility(favoriteHolder.myFavFrom, View.VISIBLE);
                                favoriteHolder.myFavContent.setText(list.get(0).text);
                            }
                        }
                    }

                } else {
                    // Subtypes that canFav rejects show the unsupported-message text but keep the
                    // sender name and, in group chats, the source.
                    holder.myFavUserName.setText(contentInfo.getFName());
                    MyFavoriteTxtHolder favoriteHolder = (MyFavoriteTxtHolder) holder;
                    SidType sidType = mSidManager.getType(contentInfo.getSId());
                    int fromVisibility = sidType != null && sidType == SidType.GROUPCHAT ? View.VISIBLE : View.GONE;
                    favoriteHolder.myFavFrom.setVisibility(fromVisibility);
                    VdsAgent.onSetViewVisibility(favoriteHolder.myFavFrom, fromVisibility);
                    favoriteHolder.myFavContent.setText(R.string.not_support_msg_type);
                    favoriteHolder.myFavFrom.setText(favEntity.getSourceName());
                    favoriteHolder.myFavImg.setVisibility(View.GONE);
                    favoriteHolder.myFavContent.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(favoriteHolder.myFavContent, View.VISIBLE);
                }


            }
            // Runs for every non-null entry of any type, so after recycling the checkbox strip and
            // check state follow the current entry.
            int bottomVisibility = isEditMode ? View.VISIBLE : View.GONE;
            holder.bottomWrapper.setVisibility(bottomVisibility);
            VdsAgent.onSetViewVisibility(holder.bottomWrapper, bottomVisibility);
            // The checkbox takes no taps itself; the row listener flips it and updates selectedIds
            // at the same time.
            holder.checkbox.setClickable(false);
            holder.checkbox.setChecked(selectedIds.contains(favEntity.getId()));
            // A new listener per bind captures this holder and entry, replacing the one from the
            // previous bind.
            holder.itemView.setOnClickListener(new MyFavoriteAdapter$4(this, holder, favEntity));
        }
        // The last row gets a FULL divider and the others BEGIN; for example, with 5 items only
        // position 4 is FULL.
        if (position + 1 == getItemCount()) {
            holder.mType = GroupDividerItemDecoration.Type.FULL;
        } else {
            holder.mType = GroupDividerItemDecoration.Type.BEGIN;
        }
    }

    @Override
    public int getItemViewType(int position) {
        MyFavoritesListResult.FavEntity favEntity = mData.get(position);
        MyFavoriteInfo contentInfo = favEntity.getContentInfo();
        // Entries without content info get the text row, which shows the unsupported-type message.
        if (contentInfo == null) {
            return TYPE_TXT;
        }
        SubType subType = SubType.getSubType(contentInfo.getType(), contentInfo.getSubType());
        switch (subType) {
            case MESSAGE_CHAT_RICHTEXT:
                return TYPE_RICH_TEXT;
            case MESSAGE_CHAT_IMAGE:
            case MESSAGE_CHAT_STICKER:
                return TYPE_IMAGE;
            case MESSAGE_CHAT_AUDIO:
                return TYPE_VOICE;
            case MESSAGE_CHAT_RED_PACKET:
            case MESSAGE_CHAT_CLOUD_DISK:
            case MESSAGE_CHAT_SHARE:
            case MESSAGE_CHAT_LOCATION:
            case MESSAGE_CHAT_FILE:
                return TYPE_OTHER;
            default:
                return TYPE_TXT;
        }
    }

    @Override
    public int getItemCount() {
        // No data yet counts as an empty list.
        return mData != null ? mData.size() : 0;
    }

    /**
     * inEditMode carries the adapter's flag at click time, after MyFavoriteAdapter$4 has toggled
     * selection.
     */
    public interface OnItemClickListener {

        void onItemClick(View v, MyFavoritesListResult.FavEntity entity, boolean inEditMode);
    }

    /**
     * Lazily parses the body into the given type and caches it as the element; an element that is
     * already set is returned without checking its type.
     */
    private Object serialize(MyFavoriteInfo myFavoriteInfo, Class type) {
        if (null == myFavoriteInfo.getElement()) {
            myFavoriteInfo.setElement(NBSGsonInstrumentation.fromJson(mGson, myFavoriteInfo.getBody(), type));
        }
        return myFavoriteInfo.getElement();
    }

    /**
     * Makes no notify call, so rows change only when a notify method runs.
     */
    public void setData(List<MyFavoritesListResult.FavEntity> mData) {
        this.mData = mData;
    }

    /**
     * Appends in place and notifies only the new range; for example, 10 items plus 5 new ones
     * inserts positions 10 to 14. Needs setData first with a list that accepts addAll.
     */
    public void addData(List<MyFavoritesListResult.FavEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int size = mData.size();
        mData.addAll(list);
        notifyItemRangeInserted(size, list.size());
    }

    public List<MyFavoritesListResult.FavEntity> getData() {
        return mData;
    }

    /**
     * Returns null when there is no data; otherwise the id of the last entry.
     */
    public String getLastId() {
        if (mData == null || mData.isEmpty()) {
            return null;
        }
        return mData.get(mData.size() - 1).getId();
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Switching mode in either direction drops the selection; nothing is notified here.
     */
    public void setEditMode(boolean editMode) {
        selectedIds.clear();
        isEditMode = editMode;
    }

    public List<String> getSelectedIds() {
        // Returns a copy, so the caller cannot change the adapter's selection through it.
        return new ArrayList<>(selectedIds);
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    /**
     * For each id, removes the first entry with that id and unselects it; ids with no match are
     * skipped. Ends with a full data-set refresh rather than notifications for each item.
     */
    public void notifyItemRemoved(@NonNull Iterator<String> iterator) {
        while (iterator.hasNext()) {
            String id = iterator.next();
            Iterator<MyFavoritesListResult.FavEntity> dataIterator = mData.iterator();
            while (dataIterator.hasNext()) {
                MyFavoritesListResult.FavEntity next = dataIterator.next();
                if (next != null && TextUtils.equals(id, next.getId())) {
                    dataIterator.remove();
                    selectedIds.remove(id);
                    break;
                }

            }

        }
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public boolean isSelectAll() {
        // Compares counts only; for example, 3 items with 3 selected ids counts as all selected,
        // and an empty selection never does.
        return selectedIds.size() != 0 && getItemCount() == selectedIds.size();
    }

    /**
     * Toggles the selection: a full selection is cleared, otherwise every entry with a non-empty
     * id is added, then all rows rebind.
     */
    public void handleSelectAll() {
        if (isSelectAll()) {
            selectedIds.clear();
        } else {
            if (mData != null) {
                for (MyFavoritesListResult.FavEntity entity : mData) {
                    if (entity != null && !TextUtils.isEmpty(entity.getId())) {
                        selectedIds.add(entity.getId());
                    }
                }
            }
        }
        notifyDataChanged();
    }

    /**
     * Parses a new IMMessage for each selected entry, in list order.
     */
    public ArrayList<IMMessage> getSelectMessages() {
        ArrayList<IMMessage> list = new ArrayList<>();
        for (MyFavoritesListResult.FavEntity entity : mData) {
            if (selectedIds.contains(entity.getId())) {
                list.add(NBSGsonInstrumentation.fromJson(mGson, entity.getContent(), IMMessage.class));
            }
        }
        return list;
    }


    /**
     * Sets the view's width and height in pixels to sizeInfo, falling back to
     * BitmapUtil.DEF_IMAGE_SIZE_INFO when it is null; the cast requires RelativeLayout params.
     */
    private void reSizeImageView(ImageView imageView, ImageSizeInfo sizeInfo) {
        if (null == imageView) {
            return;
        }
        if (null == sizeInfo) {
            sizeInfo = BitmapUtil.DEF_IMAGE_SIZE_INFO;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Creates params only when the view has none; otherwise it changes the existing ones and
        // applies them again.
        if (params == null) {
            params = new RelativeLayout.LayoutParams(sizeInfo.getWidth(), sizeInfo.getHeight());
        } else {
            params.width = sizeInfo.getWidth();
            params.height = sizeInfo.getHeight();
        }
        imageView.setLayoutParams(params);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnVoiceClickListener(OnVoiceClickListener onVoiceClickListener) {
        this.onVoiceClickListener = onVoiceClickListener;
    }

    /**
     * Read at tap time by the image listeners, so it can be set or changed after rows are bound.
     */
    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    public interface OnVoiceClickListener {

        void onItemClick(McAudioView audioView, IMElementFile file);
    }

    public interface OnImageClickListener {
        /**
         * Receives the parsed chat message behind the tapped picture.
         */
        void onItemClick(IMMessage file);
    }


}
