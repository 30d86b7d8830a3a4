/*
 * Handles taps on rows of the favorites list. Each tap is packed with a join point into
 * MyFavoritesActivity$2$AjcClosure1 and handed to UiHook's around-click advice, and the row logic
 * in onItemClick_aroundBody0 runs when that advice proceeds the closure. In edit mode a tap does
 * nothing. Otherwise the favorite's JSON content is decoded with the activity's Gson into an
 * IMMessage, and its subtype picks what opens: navigation for a location, share handling, the chat
 * file screen, nothing for cloud disk or red packet, or the detail screen for anything else.
 */
package com.drarezo.me.activity;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.me.adapter.MyFavoriteAdapter;
import com.drarezo.me.rest.result.MyFavoritesListResult;
import com.drarezo.session.activity.ChatFileActivity;
import com.drarezo.session.activity.NavigationActivity;
import com.drarezo.session.chat.ChatMessageHelper;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class MyFavoritesActivity$2 implements MyFavoriteAdapter.OnItemClickListener {
   final MyFavoritesActivity activity;
   /**
    * Built once by initJoinPoints in the static initializer and reused for every tap.
    */
   private static JoinPoint.StaticPart itemClickPoint = null;

   MyFavoritesActivity$2(MyFavoritesActivity activity) {
      this.activity = activity;
   }

   private static void initJoinPoints() {
      Factory factory = new Factory("MyFavoritesActivity.java", MyFavoritesActivity$2.class);
      itemClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.drarezo.me.activity.MyFavoritesActivity$2", "android.view.View:com.drarezo.me.rest.result.MyFavoritesListResult$FavEntity:boolean", "view:entity:isEditMode", "", "void"), 119);
   }

   @Override
   public void onItemClick(View view, MyFavoritesListResult.FavEntity entity, boolean isEditMode) {
       try {
           // The boolean is boxed because join point arguments and closure state are Object
           // arrays.
           JoinPoint point = Factory.makeJP(itemClickPoint, this, this, new Object[]{view, entity, Conversions.booleanObject(isEditMode)});
           // The state order here is the order MyFavoritesActivity$2$AjcClosure1.run reads back.
           UiHook.aspectOf().aroundJoinClickPoint((new MyFavoritesActivity$2$AjcClosure1(new Object[]{this, view, entity, Conversions.booleanObject(isEditMode), point})).linkClosureAndJoinPoint(69648));
       } catch (Throwable e) {
           // Whatever the advice throws, checked or not, leaves unwrapped through rethrow.
           throw rethrow(e);
       }
   }

   static final void onItemClick_aroundBody0(MyFavoritesActivity$2 listener, View view,
           MyFavoritesListResult.FavEntity entity, boolean isEditMode, JoinPoint point) {
       // Taps in edit mode are left to the adapter's selection handling, so no screen opens.
       if(isEditMode){
           return;
       }

       try {

           Gson gson = listener.activity.mGson;
           String content = entity.getContent();
           // The stored content is JSON, and mGson is built in afterViews with
           // IMMessageJsonDeserializer. NBSGsonInstrumentation.fromJson is the route taken for any
           // non-null Gson.
           IMMessage message= (IMMessage) (!(gson instanceof Gson) ? gson.fromJson(content, IMMessage.class)
                   : NBSGsonInstrumentation.fromJson(gson, content, IMMessage.class));

           Intent intent=null;
           switch (message.getMessageSubType()){
               case MESSAGE_CHAT_LOCATION:
                   // The coordinates come from the entry's content info element, not from the
                   // decoded message. A null element skips navigation.
                   IMMessage.ElementLocation imElementLocation= (IMMessage.ElementLocation)entity.getContentInfo().getElement();
                   if(imElementLocation!=null){
                       intent=new Intent(view.getContext(), NavigationActivity.class);
                       intent.putExtra("lat",Double.valueOf(imElementLocation.latitude));
                       intent.putExtra("lon",Double.valueOf(imElementLocation.longitude));
                       // FLAG_ACTIVITY_NEW_TASK lets the start work even when the view's context
                       // is not an Activity.
                       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                       view.getContext().startActivity(intent);
                   }

                   break;
               case MESSAGE_CHAT_SHARE:
                   ChatMessageHelper.dealWithShare(view.getContext(), message.getElementShareInfo());
                   break;
               case MESSAGE_CHAT_FILE:
                   // Without a view or context, no intent can be built, so the tap is dropped.
                   if (view == null || view.getContext() == null) {
                       break;
                   }
                   intent = new Intent(view.getContext(), ChatFileActivity.class);
                   Gson fileGson = listener.activity.mGson;
                   String fileContent = entity.getContent();
                   // The content is decoded again into a fresh IMMessage. The Serializable cast
                   // selects that putExtra overload.
                   intent.putExtra("message", (Serializable) (!(fileGson instanceof Gson) ? fileGson.fromJson(fileContent, IMMessage.class)
                           : NBSGsonInstrumentation.fromJson(fileGson, fileContent, IMMessage.class)));
                   intent.putExtra("fav", false);
                   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                   view.getContext().startActivity(intent);
                   break;
               // Cloud disk and red packet favorites do nothing on tap.
               case MESSAGE_CHAT_CLOUD_DISK:
                   break;
               case MESSAGE_CHAT_RED_PACKET:
                   break;
               default:
                   // The detail screen is opened for a result with REQUEST_CODE.
                   // MyFavoritesActivity.onActivityResult later removes any ids it sends back.
                   MyFavoriteDetailActivity.startForResult(listener.activity,MyFavoritesActivity.REQUEST_CODE,entity);
                   break;
           }
       } catch (Exception e) {
       }
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
       // The unchecked cast to T is erased, so the original throwable leaves as is. Callers write
       // throw rethrow(e) so that the path ends in a throw statement.
       throw (T) thrown;
   }

   static {
      // Runs at class load, so itemClickPoint exists before the first tap.
      initJoinPoints();
   }
}
