/*
 * Holds a sticker click's arguments for AspectJ around advice; run casts them to listener, item
 * and join point and calls onItemClickBody.
 */
package com.drarezo.session.chat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StickerItemClickClosure extends AroundClosure{
  public StickerItemClickClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    StickerItemClickListener.onItemClickBody((StickerItemClickListener)state[0],state[1],(JoinPoint)state[2]);
    return null;
  }
}
