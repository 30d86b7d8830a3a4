/*
 * Shows one favourite that arrives as JSON in the launching intent. It decodes the favourite's
 * content into an IMMessage and picks the view from the message subtype. The list screen starts it
 * for a result. Deleting calls MyFavoritesBean.delete, returns the removed ids and finishes. Only
 * common text messages get the edit-and-forward action, which hands the message to
 * FavouriteEditTransferActivity.
 */
package com.drarezo.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMMessageJsonDeserializer;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.me.bean.MyFavoritesBean;
import com.drarezo.me.rest.result.MyFavoritesListResult;
import com.drarezo.session.widget.McAudioView;
import com.drarezo.session.widget.RichTextView;
import com.drarezo.widget.textview.McLinkTextView;
import com.branoro.activity.McBaseActivity;
import com.branoro.connect.R;
import com.branoro.glide.GlideApp;
import com.branoro.glide.GlideUtil;

import java.util.ArrayList;
import java.util.Collections;

import butterknife.ButterKnife;

/**
 * One favourite in full: the sender, the date, and the text, picture, voice or rich text; it can
 * be edited and forwarded (text) or deleted, which the list learns from the result ("delete_id").
 */
public class MyFavoriteDetailActivity extends McBaseActivity {
    /**
     * Intent key of the favourite as JSON: startForResult writes it and onCreate reads it.
     */
    private static final String ENTITY_EXTRA = "entity";

    ImageView headImage;
    TextView name;
    TextView myFavDate;
    McLinkTextView myFavContent;
    ImageView myFavImage;
    McAudioView audioView;
    TextView myFavSource;
    RichTextView myFavRichText;

    /**
     * Both are decoded in onCreate. The options menu and the delete handler rely on them being set
     * by then.
     */
    private MyFavoritesListResult.FavEntity entity;
    private IMMessage message;

    /** Opens the favourite; the list gets the deleted ids with the request code. */
    public static void startForResult(Activity activity, int requestCode, MyFavoritesListResult.FavEntity entity) {
        Intent intent = new Intent(activity, MyFavoriteDetailActivity.class);
        // The entity travels as Gson JSON, so it does not need to be Parcelable or Serializable.
        // onCreate decodes it back into the same class.
        intent.putExtra(ENTITY_EXTRA, new Gson().toJson(entity));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorite_detail);
        ButterKnife.bind(this);
        entity = new Gson().fromJson(getIntent().getStringExtra(ENTITY_EXTRA), MyFavoritesListResult.FavEntity.class);
        // The favourite's content is itself a JSON message, so it needs a Gson that has the
        // IMMessage deserializer registered. The plain Gson above only decodes the entity.
        Gson gson = new GsonBuilder().registerTypeAdapter(IMMessage.class, new IMMessageJsonDeserializer()).create();
        message = gson.fromJson(entity.getContent(), IMMessage.class);
        GlideUtil.createContactHead(headImage, entity.getMip());
        // Uses the sender name from contentInfo when it is present, otherwise the name carried by
        // the message itself.
        name.setText(entity.getContentInfo() != null ? entity.getContentInfo().getFName() : message.getFName());
        myFavDate.setText(entity.getFavoriteTime());
        myFavSource.setText(entity.getSourceName());
        // All four content views are hidden first, then each branch of the switch shows exactly
        // one of them.
        myFavContent.setVisibility(View.GONE);
        myFavImage.setVisibility(View.GONE);
        audioView.setVisibility(View.GONE);
        myFavRichText.setVisibility(View.GONE);
        switch (message.getMessageSubType()) {
            case MESSAGE_CHAT_IMAGE:
                myFavImage.setVisibility(View.VISIBLE);
                GlideApp.with(this).load(message).into(myFavImage);
                break;
            case MESSAGE_CHAT_AUDIO:
                audioView.setVisibility(View.VISIBLE);
                // Playback starts when the view is tapped, not when the screen opens.
                audioView.setOnClickListener(v -> audioView.play(message));
                break;
            case MESSAGE_CHAT_RICHTEXT:
                myFavRichText.setVisibility(View.VISIBLE);
                myFavRichText.render(message);
                break;
            // Every other subtype, common text included, shows the message body as plain text.
            default:
                myFavContent.setVisibility(View.VISIBLE);
                myFavContent.setText(message.getBody());
                break;
        }
    }

    @Override
    public int getActionBarTitle() {
        return R.string.p_me_favorite_detail;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Forwarding is offered only for common text messages, and only once onCreate has decoded
        // the message. Delete is always added, ordered after forwarding.
        if (message != null && message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_COMMON) {
            menu.add(0, R.id.action_transfer, 0, R.string.p_me_favorite_edit_transfer);
        }
        menu.add(0, R.id.action_delete, 1, R.string.delete);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_transfer) {
            FavouriteEditTransferActivity.start(this, message);
            return true;
        }
        if (item.getItemId() == R.id.action_delete) {
            // Sends a one-id list. The callback copies the ids the server reports as deleted into
            // the result and only then finishes. On failure the callback is not called, so the
            // screen stays open.
            MyFavoritesBean.delete(this, Collections.singletonList(entity.getId()), iterator -> {
                ArrayList<String> ids = new ArrayList<>();
                while (iterator.hasNext()) ids.add(iterator.next());
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(MyFavoritesActivity.EXTRA_DELETE_KEY, ids));
                finish();
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
