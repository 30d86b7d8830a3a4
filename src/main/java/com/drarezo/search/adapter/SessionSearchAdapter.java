/*
 * Lists recent sessions, either single contacts or groups, as search results under a fixed header,
 * with the search keyword highlighted in each name. onCreateViewHolder inflates a contact row for
 * view type 1 and hands every other type to BaseSearchAdapter. onBindItemHolder fills that row and
 * wires its clicks. The SearchEnv passed in decides whether rows can be selected and whether
 * multiple selection shows checkboxes. Clicks go to mOnItemClickListener as check changes, single
 * selections or plain item clicks. A session whose tag is a TeamInfo is drawn as a group, with a
 * group avatar and no subtitle or call button.
 */
package com.drarezo.search.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.contacts.choose.item.SessionSelectedItem;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.search.SearchEnv;
import com.drarezo.util.StringUtils;
import com.drarezo.widget.McCheckBox;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.glide.GlideUtil;
import com.branoro.model.OrganizationUser;
import com.branoro.utils.OrgUtils;

import java.util.List;

public class SessionSearchAdapter extends BaseSearchAdapter<IMSession>{
  
  public SessionSearchAdapter(List<IMSession> items, @NonNull SearchEnv env) {
    super(items, env);
    // Turns on the base adapter's showHeader flag; onBindTitleHolder below supplies the header's
    // latest-contact text.
    showHeader = true;
  }
  
  @Override
  @NonNull
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Only type 1, the result row, uses this adapter's own layout and holder.
    if (viewType == 1) {
      return new ItemHolder(LayoutInflater.from(parent.getContext())
          .inflate(com.branoro.connect.R.layout.p_search_recycler_item_contacts, parent, false));
    }
    return super.onCreateViewHolder(parent, viewType);
  }
  
  @Override
  protected void onBindTitleHolder(@NonNull TitleHolder holder, int position) {
    super.onBindTitleHolder(holder, position);
    holder.title.setText(com.branoro.connect.R.string.p_search_tab_latest_contact);
  }
  
  @Override
  protected void onBindItemHolder(@NonNull BaseSearchAdapter.ItemHolder baseHolder, int position) {
    ItemHolder holder = (ItemHolder) baseHolder;
    final IMSession session = getItem(position);
    // The session tag marks the kind of row: TeamInfo means a group, and anything else is handled
    // as a contact whose tag may hold an OrganizationUser.
    if(session.getTag() instanceof TeamInfo) {
      GlideUtil.loadGroupHead(holder.avatar, (TeamInfo) session.getTag());
      holder.description.setVisibility(View.GONE);
      VdsAgent.onSetViewVisibility(holder.description, View.GONE);
    } else {
  
      // The subtitle is filled once the avatar load finishes, whether it succeeds or fails.
      GlideUtil.createContactHead(holder.avatar, session.getUid(), true, new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
          // Routing a failure through onResourceReady with a null drawable and data source works
          // because that method reads neither.
          return onResourceReady(null, model, target, null, isFirstResource);
        }
      
        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
          // A cached user is stored back as the session tag, so later binds can fall back to it
          // when the cache misses.
          OrganizationUser user = OrgDaoFactory.getUserDao(holder.avatar.getContext()).getUserFromCache(session.getUid(), null);
          if(user != null) {
            session.setTag(user);
          } else {
            user = (OrganizationUser) session.getTag();
          }
          OrgUtils.setShowSubtitle(holder.description, user, OrgUtils.DisplayField.PositionName);
          // Returning false leaves Glide to update the avatar view itself.
          return false;
        }
      });
    }
    // Matches of the current keyword in the session name are coloured with A06.
    holder.name.setText(StringUtils.setKeywordColor(holder.itemView.getContext(), session.getName(), getKeyword(), com.branoro.news.R.color.A06));
  
    // it stays null when selection is off, and only the selectable click paths read it.
    SessionSelectedItem it = null;
    if(env.selectable()){
      it = new SessionSelectedItem(session);
    }
    
    if(env.isMultiple()){
      holder.checkbox.setVisibility(View.VISIBLE);
      env.setCheckBoxCanChooseOwn(holder.checkbox ,it);
    } else {
      holder.checkbox.setVisibility(View.GONE);
    }
    // The call button shows only on single-contact rows outside multiple selection.
    if(session.getTag() instanceof TeamInfo || env.isMultiple()){
      holder.callBtn.setVisibility(View.GONE);
    } else {
      holder.callBtn.setVisibility(View.VISIBLE);
    }
    
    // A checkbox tap replays the row click, so both taps run the same toggle logic below.
    holder.checkbox.setOnClickListener(view -> {
      VdsAgent.lambdaOnClick(view);
      holder.itemView.performClick();
    });
    
    // Copied into a final local so the click lambda can capture it.
    SessionSelectedItem finalIt = it;
    holder.itemView.setOnClickListener(view -> {
      VdsAgent.lambdaOnClick(view);
      if(env.selectable()){
        if(env.isMultiple()){
          // If env.checkSelected allows the item, the checkbox flips against the selected set: an
          // item already in the set becomes unchecked, and any other item becomes checked. The
          // listener then receives that new state.
          if(env.checkSelected(finalIt)) {
            if(env.getSelectedItemSet().contains(finalIt)){
              holder.checkbox.setChecked(false);
            } else {
              holder.checkbox.setChecked(true);
            }
            if(mOnItemClickListener != null){
              mOnItemClickListener.onCheckChange(baseHolder, finalIt, holder.checkbox.isChecked());
            }
          }
        } else {
            // In single selection, an allowed item is reported once through onItemSelect, with no
            // checkbox state.
            if(env.checkSelected(finalIt)) {
                  mOnItemClickListener.onItemSelect(holder, finalIt);
            }
        }
      } else {
        // When selection is off, a tap is a plain item click carrying the session.
        if(mOnItemClickListener != null) {
          mOnItemClickListener.onItemClick(baseHolder, session);
        }
      }
    });
  
    holder.callBtn.setOnClickListener(view -> {
      VdsAgent.lambdaOnClick(view);
      // Only a listener that implements OnContactsItemClickListener hears call-button taps; any
      // other listener ignores them.
      if(mOnItemClickListener instanceof OnContactsItemClickListener){
        ((OnContactsItemClickListener)mOnItemClickListener).onCallBtnClick(holder, session);
      }
    });
  }
  
  
  /**
   * Result row holder; ButterKnife.bind fills its fields through the generated
   * SessionSearchAdapter$ItemHolder_ViewBinding.
   */
  public static class ItemHolder extends BaseSearchAdapter.ItemHolder {
    
    @BindView(com.branoro.wrap.R.id.avatar)
    ImageView avatar;
    
    @BindView(com.branoro.wrap.R.id.name)
    TextView name;
    
    @BindView(com.saicmotor.imap.R.id.description)
    TextView description;
  
    @BindView(com.branoro.connect.R.id.call_btn)
    AppCompatImageView callBtn;
    
    @BindView(com.daasuu.bl.R.id.checkbox)
    McCheckBox checkbox;
    
    public ItemHolder(View v) {
      super(v);
      ButterKnife.bind(this, v);
    }
  }
  
  /**
   * Adds a call-button callback to the base item listener for contact rows.
   */
  public interface OnContactsItemClickListener extends OnItemClickListener<IMSession>{
    void onCallBtnClick(ItemHolder baseHolder, IMSession session);
  }
}
