// Stand-in for the RxPatternLockView library: a PatternLockView's events as Observables.
package com.andrognito.rxpatternlockview;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.rxpatternlockview.events.PatternLockCompoundEvent;

import java.util.List;

import io.reactivex.Observable;

public final class RxPatternLockView {

    private RxPatternLockView() {
    }

    /** Every event: started, progress, complete and cleared. */
    public static Observable<PatternLockCompoundEvent> patternChanges(PatternLockView view) {
        return Observable.create(emitter -> {
            PatternLockViewListener listener = new PatternLockViewListener() {
                @Override
                public void onStarted() {
                    emitter.onNext(new PatternLockCompoundEvent(PatternLockCompoundEvent.EVENT_STARTED, null));
                }

                @Override
                public void onProgress(List<PatternLockView.Dot> progressPattern) {
                    emitter.onNext(new PatternLockCompoundEvent(PatternLockCompoundEvent.EVENT_PROGRESS, progressPattern));
                }

                @Override
                public void onComplete(List<PatternLockView.Dot> pattern) {
                    emitter.onNext(new PatternLockCompoundEvent(PatternLockCompoundEvent.EVENT_COMPLETE, pattern));
                }

                @Override
                public void onCleared() {
                    emitter.onNext(new PatternLockCompoundEvent(PatternLockCompoundEvent.EVENT_CLEARED, null));
                }
            };
            view.addPatternLockListener(listener);
            emitter.setCancellable(() -> view.removePatternLockListener(listener));
        });
    }

    /** The finished patterns only. */
    public static Observable<PatternLockCompoundEvent> patternComplete(PatternLockView view) {
        return patternChanges(view).filter(event -> event.getEventType() == PatternLockCompoundEvent.EVENT_COMPLETE);
    }
}
