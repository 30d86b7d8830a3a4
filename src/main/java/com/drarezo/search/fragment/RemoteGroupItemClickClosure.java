/*
 * Replays a remote-group click once UiHook's around advice proceeds, calling
 * RemoteGroupItemClickListener.onItemClickBody with the stored state.
 */
package com.drarezo.search.fragment;

import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.search.adapter.BaseSearchAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RemoteGroupItemClickClosure extends AroundClosure {
    public RemoteGroupItemClickClosure(Object[] args) {
        super(args);
    }
    @Override
    public Object run(Object[] args) {
        // Indices match the array built in RemoteGroupItemClickListener.onItemClick.
        Object[] state = (Object[]) this.state;
        RemoteGroupItemClickListener.onItemClickBody((RemoteGroupItemClickListener) state[0], (BaseSearchAdapter.ItemHolder) state[1], (TeamInfo) state[2], (JoinPoint) state[3]);
        return null;
    }
}
