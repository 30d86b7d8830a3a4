/*
 * Decorates an ObservableOnSubscribe: on each subscription it wraps the emitter in a HookEmitter
 * bound to the Api and hands that to the wrapped source, so the source emits through the hook.
 */
package com.huawei.hwmfoundation.hook;

import android.annotation.SuppressLint;

import com.huawei.hwmfoundation.hook.model.Api;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class HookObservableOnSubscribe<T> implements ObservableOnSubscribe<T> {

	Api api;

	//对象的创建方式
	ObservableOnSubscribe observableOnSubscribe;

	private HookObservableOnSubscribe() {

	}
	public HookObservableOnSubscribe(Api api, ObservableOnSubscribe observableOnSubscribe) {
		this.api = api;
		this.observableOnSubscribe = observableOnSubscribe;
	}

	@SuppressLint("RxSubcribe")
	@Override
	public void subscribe(ObservableEmitter<T> e) throws Exception {
		// A new HookEmitter is made for each subscription, using whatever api value the field
		// holds at that moment.
		HookEmitter<T> hookEmitter = new HookEmitter<>(api,e);
		//原定义的对象信息
		observableOnSubscribe.subscribe(hookEmitter);

	}

	public Api getApi() {
		return api;
	}

	public void setApi(Api api) {
		this.api = api;
	}
}
