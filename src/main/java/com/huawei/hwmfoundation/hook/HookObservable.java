/*
 * Two ways to build an RxJava Observable from an ObservableOnSubscribe. The String overload wraps
 * a normal ObservableCreate in a HookObservable, which forwards each subscription to it and keeps
 * the source alongside. The Api overload wraps the source in a HookObservableOnSubscribe, so every
 * emission goes through a HookEmitter tied to that Api, and it returns a plain ObservableCreate.
 */
package com.huawei.hwmfoundation.hook;

import android.annotation.SuppressLint;

import com.huawei.hwmfoundation.hook.model.Api;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.plugins.RxJavaPlugins;

public class HookObservable<T>  extends Observable<T> {
	Observable mObservable = null;
	//用于创建对象
	ObservableOnSubscribe mObservableOnSubscribe = null;

	public HookObservable(Observable observable, ObservableOnSubscribe observableOnSubscribe) {
		mObservable = observable;
		mObservableOnSubscribe = observableOnSubscribe;
	}


	public static <T> Observable<T> hookCreate(String url, ObservableOnSubscribe<T> source) {
		// onAssembly lets any registered RxJavaPlugins assembly hook replace the inner Observable
		// before it is wrapped.
		return new HookObservable<>(RxJavaPlugins.onAssembly(new ObservableCreate<>(source)), source);
	}

	public static <T> Observable<T> hookCreate(Api api, ObservableOnSubscribe<T> source) {
		ObjectHelper.requireNonNull(source, "source is null");
		HookObservableOnSubscribe<T> hookObservableOnSubscribe = new HookObservableOnSubscribe<>(api,source);
		return RxJavaPlugins.onAssembly(new ObservableCreate<>(hookObservableOnSubscribe));
	}

	@Override
	@SuppressLint("RxSubcribe")
	protected void subscribeActual(Observer<? super T> observer) {
		// Each subscriber goes to whatever mObservable holds at that moment, so setObservable
		// changes the target of later subscriptions.
		mObservable.subscribe(observer);
	}

	public Observable getObservable() {
		return mObservable;
	}

	public void setObservable(Observable observable) {
		mObservable = observable;
	}

	public ObservableOnSubscribe getObservableOnSubscribe() {
		return mObservableOnSubscribe;
	}

	public void setObservableOnSubscribe(ObservableOnSubscribe observableOnSubscribe) {
		mObservableOnSubscribe = observableOnSubscribe;
	}
}
