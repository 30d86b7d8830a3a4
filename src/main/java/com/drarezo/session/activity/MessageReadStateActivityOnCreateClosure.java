/*
 * Holds the arguments of MessageReadStateActivity.onCreate and, when the page-open hook runs it,
 * passes them to onCreateBody.
 */
package com.drarezo.session.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MessageReadStateActivityOnCreateClosure extends AroundClosure {
  public MessageReadStateActivityOnCreateClosure(Object[] args) {
    super(args);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // The state array set in the constructor holds the activity, saved state and join point at
    // indices 0, 1 and 2.
    MessageReadStateActivity.onCreateBody((MessageReadStateActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
    return null;
  }
}
