/*
 * Builds the non-cancelable dialog that asks a user who logged in with the initial password to
 * change it. Its one button goes to ChangePasswordClickListener, which reads loginFragment from
 * this runnable. CustomAspect.loginErrorToast posts it to the UI thread.
 */
package com.drarezo.aop;

import android.support.v7.app.AlertDialog;

import com.drarezo.start.fragment.LoginFragment;

class FirstLoginRunnable implements Runnable {

    final LoginFragment loginFragment;
    final CustomAspect aspect;

    FirstLoginRunnable(CustomAspect aspect, LoginFragment loginFragment){
        this.aspect = aspect;
        this.loginFragment = loginFragment;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(loginFragment.getContext())
                .setMessage("使用初始密码首次登陆，请更改密码！")
                .setCancelable(false)
                .setPositiveButton("修改密码",new ChangePasswordClickListener(this)).show();
    }

}
