/*
 * Replays a record-result click once UiHook's around advice proceeds, by unpacking the stored
 * state and calling RecordItemClickListener.onItemClickBody.
 */
package com.drarezo.search.fragment;

import com.drarezo.im.api.model.IMMessage;
import com.drarezo.search.adapter.BaseSearchAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RecordItemClickClosure extends AroundClosure {
    public RecordItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Order must match the array built in onItemClick, or these casts fail.
        Object[] state = (Object[]) this.state;
        RecordItemClickListener.onItemClickBody((RecordItemClickListener) state[0], (BaseSearchAdapter.ItemHolder) state[1], (IMMessage) state[2], (JoinPoint) state[3]);
        return null;
    }
}
