/*
 * Holds one chat row whose layout was chosen by its view type, and bindData fills it by that same
 * type: a picture through Glide, a mail notice from JSON, a card through a nested RecyclerView
 * with its own adapter, and plain text otherwise. The click listeners are wired once in the
 * constructor and read the current pushInfo and listener fields at tap time, so rebinding a
 * recycled holder or setting listeners later needs no rewiring. innerHolder records which article
 * of a card was long-tapped.
 */
package com.branoro.serviceno.adapter.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.branoro.serviceno.R;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.info.ServiceMessageInfo;
import com.branoro.serviceno.info.ServicePushInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of a service account's chat: a text (received or sent), a picture, a mail notice, or a
 * card of articles (a list inside the row; a tap names the tapped article). Taps and long taps
 * go to the listeners with the message and, for a card, the article.
 */
public class SNChatViewHolder extends RecyclerView.ViewHolder {

    /** A tap or long tap on a message (and the article of a card, else null). */
    public interface OnMessageClick {
        void onClick(View view, ServicePushInfo pushInfo, ServiceMessageInfo messageInfo);
    }

    /**
     * Fixed at creation; bindData switches on it, so it must match the layout the holder was
     * inflated with.
     */
    private final int viewType;
    /**
     * Found only in layouts that contain R.id.articles (the card layout), null otherwise.
     */
    private final RecyclerView articles;
    private OnMessageClick onClick;
    private OnMessageClick onLongClick;
    private ServicePushInfo pushInfo;
    private RecyclerView.ViewHolder innerHolder;

    SNChatViewHolder(View itemView, int viewType, RecyclerView.RecycledViewPool pool) {
        super(itemView);
        this.viewType = viewType;
        articles = itemView.findViewById(R.id.articles);
        if (articles != null) {
            articles.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            // A shared pool lets article rows be reused across the cards of different chat rows.
            if (pool != null) {
                articles.setRecycledViewPool(pool);
            }
        }
        View content = itemView.findViewById(R.id.content);
        if (content != null) {
            // Reads onClick and pushInfo when tapped, so the values from the latest bindData and
            // setOnClick are used.
            content.setOnClickListener(v -> {
                if (onClick != null) {
                    onClick.onClick(v, pushInfo, null);
                }
            });
            content.setOnLongClickListener(v -> {
                // Cleared so a listener asking getInnerHolder after a long tap on the row does not
                // get an article from an earlier card tap.
                innerHolder = null;
                if (onLongClick != null) {
                    onLongClick.onClick(v, pushInfo, null);
                }
                return true;
            });
        }
    }

    public void setOnClick(OnMessageClick onClick) {
        this.onClick = onClick;
    }

    public void setOnLongClick(OnMessageClick onLongClick) {
        this.onLongClick = onLongClick;
    }

    /** The holder of the article last long-tapped in a card, else null. */
    public RecyclerView.ViewHolder getInnerHolder() {
        return innerHolder;
    }

    public void bindData(ServicePushInfo push, ServiceInfo serviceInfo, boolean isHistory) {
        this.pushInfo = push;
        TextView text = itemView.findViewById(R.id.content_tv);
        switch (viewType) {
            case SNChatViewTypeHelper.IMG:
                // For pictures the content is the image source, and R.id.content is the ImageView
                // itself.
                Glide.with(itemView.getContext()).load(push.getContent()).into((ImageView) itemView.findViewById(R.id.content));
                break;
            case SNChatViewTypeHelper.MAIL:
                text.setText(mailText(push.getContent()));
                break;
            case SNChatViewTypeHelper.IMGTEXT:
                // A null collection gives an empty card; the list is copied so the adapter keeps
                // its own snapshot.
                List<ServiceMessageInfo> list = push.getMsgCollection() == null
                        ? new ArrayList<ServiceMessageInfo>() : new ArrayList<ServiceMessageInfo>(push.getMsgCollection());
                // A new adapter on every bind, so a recycled card holder never shows the articles
                // of its previous message.
                articles.setAdapter(new ArticleAdapter(list));
                break;
            default:
                text.setText(push.getContent());
        }
    }

    /** A mail notice's subject and sender, from its JSON content. */
    private static String mailText(String content) {
        try {
            // For example {"subject":"Hi","from":"a"} gives "Hi\na"; without "from" only the
            // subject is returned, and without "subject" the subject part is empty.
            JsonObject mail = JsonParser.parseString(content).getAsJsonObject();
            String subject = mail.has("subject") ? mail.get("subject").getAsString() : "";
            return mail.has("from") ? subject + "\n" + mail.get("from").getAsString() : subject;
        } catch (RuntimeException e) {
            // Content that is not a JSON object, or a field that is not a plain value, falls back
            // to the raw content.
            return content;
        }
    }

    private class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<ServiceMessageInfo> list;

        ArticleAdapter(List<ServiceMessageInfo> list) {
            this.list = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sn_item_article, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final ServiceMessageInfo article = list.get(position);
            ((TextView) holder.itemView.findViewById(R.id.title)).setText(article.getTitle());
            ((TextView) holder.itemView.findViewById(R.id.summary)).setText(article.getSummary());
            Glide.with(holder.itemView.getContext()).load(article.getCover()).into((ImageView) holder.itemView.findViewById(R.id.cover));
            // Each article row's listeners capture that article, so the callback gets the tapped
            // article along with the row's message.
            holder.itemView.setOnClickListener(v -> {
                if (onClick != null) {
                    onClick.onClick(v, pushInfo, article);
                }
            });
            holder.itemView.setOnLongClickListener(v -> {
                innerHolder = holder;
                if (onLongClick != null) {
                    onLongClick.onClick(v, pushInfo, article);
                }
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
