/*
 * Unpacks the activity, audio view, audio element and join point packed by the voice-click
 * onItemClick. When UiHook's click advice proceeds, it runs onItemClick_aroundBody2, which plays
 * the clip.
 */
package com.drarezo.me.activity;

import com.drarezo.im.model.IMElementFile;
import com.drarezo.session.widget.McAudioView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyFavoritesActivity$AjcClosure3 extends AroundClosure {
  public MyFavoritesActivity$AjcClosure3(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = (Object[])(this.state);
    // Indices must match the state array built in MyFavoritesActivity.onItemClick(McAudioView,
    // IMElementFile).
    MyFavoritesActivity activity = (MyFavoritesActivity)state[0];
    com.drarezo.session.widget.McAudioView view = (McAudioView)state[1];
    com.drarezo.im.model.IMElementFile elementAudio = (IMElementFile)state[2];
    org.aspectj.lang.JoinPoint thisJoinPoint = (JoinPoint)state[3];
    MyFavoritesActivity.onItemClick_aroundBody2(activity, view, elementAudio, thisJoinPoint);
    return null;
  }
}
