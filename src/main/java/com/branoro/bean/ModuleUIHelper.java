/*
 * Routes taps on app-store modules to the right way of opening them, and builds the confirm and
 * update dialogs around that flow. handleModuleClick, updateH5, entryH5 and openMuiH5 each pass
 * their arguments and a join point to CustomAspect, and the matching *_aroundBody method holds the
 * branch logic for that entry point. Opening decisions depend on BuildConfig.F_H5_QUICK_ENTER,
 * Wi-Fi state, whether ModuleBean reports the module present, and getModType: types 0 and 1 open
 * through WebHelper, 2 through callForeignApp and 3 through openAction. Three fixed identifiers
 * skip all of this and launch their own screens from filter. Dialogs are wrapped in
 * McDialogFragment and shown on the activity's support FragmentManager, and small listener classes
 * keep the activity, module and fragment their buttons act on.
 */
package com.branoro.bean;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarezo.aop.CustomAspect;
import com.drarezo.app.activity.ModuleDetailActivity;
import com.drarezo.base.annotation.McAspect;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.util.AlgorithmUtils;
import com.drarezo.util.FileUtil;
import com.drarezo.util.ToastUtils;
import com.branoro.commonui.type.From;
import com.branoro.commonui.type.UserAgentType;
import com.branoro.commonui.util.WebHelper;
import com.branoro.commonui.widget.ProgressButton2;
import com.branoro.connect.BuildConfig;
import com.branoro.connect.R;
import com.branoro.fragment.McDialogFragment;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.map.sdk.util.SystemUtil;
import com.branoro.serviceno.ServiceChatActivity;
import com.branoro.utils.AESUtil;
import com.branoro.utils.MailUtil;
import com.branoro.web.WebAidlManger;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

public class ModuleUIHelper {
    /** Join points of the methods CustomAspect's around advice is woven into. */
    private static final JoinPoint.StaticPart ajc$tjp_0, ajc$tjp_1, ajc$tjp_2, ajc$tjp_3;

    static {
        // Builds one static join-point part per advised method. The type and parameter-name
        // strings must match each method's real signature, so any change to the parameters of
        // handleModuleClick, updateH5, entryH5 or openMuiH5 must be mirrored here.
        Factory factory = new Factory("ModuleUIHelper.java", ModuleUIHelper.class);
        String types = "android.support.v4.app.FragmentActivity:com.branoro.map.sdk.model.ModuleInfo";
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "handleModuleClick", "com.branoro.bean.ModuleUIHelper", types, "context:module", "", "void"), 70);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("8", "updateH5", "com.branoro.bean.ModuleUIHelper", types, "context:info", "", "void"), 736);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("8", "entryH5", "com.branoro.bean.ModuleUIHelper", types, "context:info", "", "void"), 751);
        // openMuiH5 takes a third boolean parameter, so its type list extends the shared one with
        // ":boolean" and it names three parameters instead of two.
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("a", "openMuiH5", "com.branoro.bean.ModuleUIHelper", types + ":boolean", "context:info:updateCheck", "", "void"), 762);
    }

    /**
     * Module identifiers that filter(Context, String) intercepts and opens as dedicated screens
     * instead of as store modules.
     */
    public static final String MODULE_SCHEDULE = "com.branoro.mission.schedule";
    public static final String MODULE_MAIL = "com.branoro.mission.mail";
    public static final String MODULE_NEWS = "com.branoro.mideaNews";

    private static final boolean needAutoUpload = false;

    /**
     * Runs no click logic itself: it packs the context, the module and a join point into a closure
     * for CustomAspect.handleModuleClick. The branching lives in handleModuleClick_aroundBody0.
     */
    public static void handleModuleClick(@NonNull FragmentActivity context, @NonNull final ModuleInfo module) {
        //将点击事件交给AOP来进行拦截
        CustomAspect.aspectOf().handleModuleClick(new ModuleUIHelper$AjcClosure1(new Object[]{context, module,
                Factory.makeJP(ajc$tjp_0, null, null, context, module)}).linkClosureAndJoinPoint(65536));
    }

    static final void handleModuleClick_aroundBody0(FragmentActivity context, ModuleInfo module, JoinPoint joinPoint) {
        // A module that reports busy only gets the installing toast, so a second tap during an
        // install starts nothing new.
        if (module.isBusy()) {
            ToastUtils.showShort(context, R.string.app_installing);
            return;
        }
        // filter returns false when it has already opened something (a special screen, an action
        // or a foreign app), and then nothing else runs here.
        if (filter(context, module)) {
            // Quick-enter mode: on Wi-Fi the module opens at once with an update check. Off Wi-Fi
            // it opens only if it is installed and not updatable; otherwise the rocket update
            // dialog decides.
            if (BuildConfig.F_H5_QUICK_ENTER) {
                if (SystemUtil.isWifiConnected(context)) {
                    openModule(context, module, true);
                    return;
                }
                if (ModuleBean.getInstance(context).isExits(module) && !module.isUpdatable()) {
                    openModule(context, module, true);
                } else {
                    showRocketUpdateDialog(context, module);
                }
            } else {
                // Without quick-enter, a module that is not installed is only downloaded through
                // ModuleBean.update, and the tap ends there.
                if (!ModuleBean.getInstance(context).isExits(module)) {
                    ModuleBean.getInstance(context).update(module);
                    return;
                }
                // Installed modules with an update pending get the update dialog. All others open
                // without an update check.
                if (module.isUpdatable()) {
                    SystemUtil.isWifiConnected(context);
                    showRocketUpdateDialog(context, module);
                } else {
                    openModule(context, module);
                }
            }
        }
    }


    /**
     * Returns true only when the caller should go on with its normal opening logic. False means
     * something has already been opened: a fixed screen for a special identifier, openAction for
     * mod type 3, or openModule for type 2. Example: a type 2 module with an ordinary identifier
     * is opened here and false comes back, so the caller does not open it a second time.
     */
    public static boolean filter(@NonNull FragmentActivity context, @NonNull final ModuleInfo module) {
        if (filter(context, module.getIdentifier())) {
            if (module.getModType() == 3) {
                openAction(context, module);
                return false;
            } else if (module.getModType() == 2) {
                openModule(context, module);
                return false;
            } else
                return true;
        } else
                return false;
    }

    /**
     * Follows the same contract as the ModuleInfo overload. For the schedule, mail and news
     * identifiers it launches that screen and returns false; any other id returns true.
     * TextUtils.equals counts null as equal only to null, so a null id returns true.
     */
    public static boolean filter(@NonNull Context context, @NonNull String moduleId) {
        if (TextUtils.equals(moduleId, MODULE_SCHEDULE)) { //智能日程
            openSchedule(context);
        } else if (TextUtils.equals(moduleId, MODULE_MAIL)) { //邮箱
            openMail(context);
        }else if(TextUtils.equals(moduleId,MODULE_NEWS)){//新闻公告
            openNews(context);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Expects getForeignUrl to hold a JSON object. Only type "ServiceNO" is acted on; its number
     * is read as a string and parsed to an int. Malformed JSON, a missing or non-numeric number,
     * or a failed launch is caught and printed, so the tap then does nothing visible.
     */
    private static void openAction(FragmentActivity context, ModuleInfo module) {
        try {
            JSONObject jsonObject = new JSONObject(module.getForeignUrl());
            String type = jsonObject.optString("type");
            switch (type) {
                case "ServiceNO":
                    openServiceNo(context, Integer.parseInt(jsonObject.optString("number")));
                    break;
                default:
                    break;
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    private static void openServiceNo(FragmentActivity context, Integer serviceNoId) {
        // The chat screen receives the service id under the "sid" extra.
        Intent intent = new Intent(context, ServiceChatActivity.class);
        intent.putExtra(
                "sid",
                serviceNoId);
        context.startActivity(intent);
    }

    public static void openSchedule(@NonNull Context context) {
        try {
            // Launches by class name inside this app's own package. If no such activity is
            // registered, startActivity throws and the catch shows the module_not_exist toast.
            Intent intent = new Intent().setClassName(context, "com.branoro.schedule.activity.ScheduleActivity");
            intent.addCategory("android.intent.category.DEFAULT");
            // A context that is not an Activity has no task to start into, so
            // FLAG_ACTIVITY_NEW_TASK is required there.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShort(context, R.string.module_not_exist);
        }
    }

    public static void openMail(@NonNull Context context) {
        // Mail opens only while MucSdk has a current user. Otherwise the user-info error toast is
        // shown.
        if (MucSdk.curUserInfo() != null) {
            MailUtil.openMail(context);
        } else {
            ToastUtils.showShort(context, R.string.mc_get_user_info_error);
        }
    }

    //新闻公告
    public static void openNews(@NonNull Context context) {
        try {
            Intent intent = new Intent();
            // Same launch pattern as openSchedule, but the target is given as a ComponentName in
            // this app's package, with the same fallback toast on failure.
            ComponentName componentName = new ComponentName(context.getPackageName(), "com.branoro.news.activity.NewsMainActivity");
            intent.setComponent(componentName);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShort(context, R.string.module_not_exist);
        }
    }


    public static void openMideaChat(@NonNull Context context) {
        // Opens a fixed web module with the same MAIN source and AppStore user agent that ordinary
        // module launches use.
        WebHelper.intent(context)
                .identifier("com.branoro.msd.mideaChat")
                .from(From.MAIN)
                .userAgent(UserAgentType.AppStore)
                .start();

    }


    /**
     * Receives the module when the user confirms deletion through the callback overload of
     * showDeleteConfirmDialog.
     */
    public interface DeleteCallback {
        void onResult(ModuleInfo moduleInfo);
    }

    /**
     * This older overload removes the favorite itself on confirm, through DeleteConfirmListener,
     * instead of telling the caller.
     */
    @Deprecated
    public static void showDeleteConfirmDialog(@NonNull FragmentActivity context, final ModuleInfo info) {
        Dialog dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.delete_app_confirm_tips)
                .setPositiveButton(R.string.delete, new DeleteConfirmListener(context, info))
                .setNegativeButton(R.string.cancel, null)
                .create();
        McDialogFragment.newInstance(dialog)
                .show(context.getSupportFragmentManager());
    }

    final static class DeleteConfirmListener implements DialogInterface.OnClickListener {
        final FragmentActivity activity;
        final ModuleInfo info;

        DeleteConfirmListener(FragmentActivity context, ModuleInfo module) {
            this.activity = context;
            this.info = module;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Confirming drops the module from favorites through ModuleBean. Cancel has no
            // listener and just closes the dialog.
            ModuleBean.getInstance(activity).removeFavorite(info);
        }
    }


    /**
     * Makes no change itself. Confirming only hands the module to callback, so the caller decides
     * what deletion means.
     */
    public static void showDeleteConfirmDialog(@NonNull FragmentActivity context, final ModuleInfo info, DeleteCallback callback) {
        Dialog dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.delete_app_confirm_tips)
                .setPositiveButton(R.string.delete, new DeleteCallbackListener(callback, info))
                .setNegativeButton(R.string.cancel, null)
                .create();
        McDialogFragment.newInstance(dialog)
                .show(context.getSupportFragmentManager());
    }

    static class DeleteCallbackListener implements DialogInterface.OnClickListener {
        final DeleteCallback callback;
        final ModuleInfo info;

        DeleteCallbackListener(DeleteCallback callback, ModuleInfo info) {
            this.callback = callback;
            this.info = info;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // With a null callback, the confirm button just closes the dialog.
            if (callback != null)
                callback.onResult(info);
        }
    }

    /**
     * Fills the shared update layout from the module's name, version, size and release notes.
     * getSize is multiplied by 1024 before FileUtil.convertFileSize; for example, a size of 2048
     * is passed on as 2097152. The update button runs updateH5, close only dismisses, and the
     * second button becomes Enter or Cancel as decided below.
     */
    public static void showRocketUpdateDialog(@NonNull FragmentActivity context, @NonNull final ModuleInfo info) {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.view_app_update_dialog, null);
        Button btnUpdate = (Button) contentView.findViewById(R.id.ok_btn);
        Button btnCancel = (Button) contentView.findViewById(R.id.cancel_btn);
        View close = contentView.findViewById(R.id.close_btn);
        TextView appSize = (TextView) contentView.findViewById(R.id.app_size);
        TextView title = (TextView) contentView.findViewById(R.id.title);
        TextView textView4 = (TextView) contentView.findViewById(R.id.textView4);
        TextView content = (TextView) contentView.findViewById(R.id.content);
        TextView version = (TextView) contentView.findViewById(R.id.version);
        Dialog dialog = new AlertDialog.Builder(context, R.style.AppUpdateDialog)
                .setView(contentView)
                .create();
        McDialogFragment fragment = McDialogFragment.newInstance(dialog);

        title.setText(context.getString(R.string.app_update_title_format, info.getName()));
        version.setText(context.getString(R.string.app_new_version_format, info.getVersion()));
        // Only this dialog fills textView4; for example, version 1.2 gives "V1.2" followed by the
        // update-content label text.
        String desc = "V" + info.getVersion() + context.getString(R.string.app_update_content_label);
        textView4.setText(desc);
        appSize.setText(context.getString(R.string.app_size_format, FileUtil.convertFileSize(info.getSize() * 1024)));
        content.setText(info.getReleaseNote());
        // Release notes can be longer than the view, so a scrolling movement method lets the user
        // scroll them.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        btnUpdate.setOnClickListener(new RocketUpdateListener(context, info, fragment));
        close.setOnClickListener(new RocketCloseListener(fragment));
        // Entering the current version is offered only when the module is installed and isUpgrade
        // is false. Otherwise the button just cancels.
        if (ModuleBean.getInstance(context).isExits(info) && !info.isUpgrade()) {
            btnCancel.setText(R.string.app_update_dialog_enter);
            btnCancel.setOnClickListener(new RocketEnterListener(context, info, fragment));
        } else {
            btnCancel.setText(R.string.cancel);
            btnCancel.setOnClickListener(new RocketCancelListener(fragment));
        }
        fragment.show(context.getSupportFragmentManager());
    }

    static class RocketUpdateListener implements View.OnClickListener {
        final FragmentActivity activity;
        final ModuleInfo info;
        final McDialogFragment fragment;

        RocketUpdateListener(FragmentActivity context, ModuleInfo module, McDialogFragment dialog) {
            this.activity = context;
            this.info = module;
            this.fragment = dialog;
        }

        @Override
        public void onClick(View v) {
            // updateH5 goes through CustomAspect before its body runs, and the dialog is dismissed
            // after that call returns.
            updateH5(activity, info);
            fragment.dismiss();
        }
    }

    static class RocketCloseListener implements View.OnClickListener {
        final McDialogFragment fragment;

        RocketCloseListener(McDialogFragment dialog) {
            this.fragment = dialog;
        }

        @Override
        public void onClick(View v) {
            fragment.dismiss();
        }
    }

    static class RocketEnterListener implements View.OnClickListener {
        final FragmentActivity activity;
        final ModuleInfo info;
        final McDialogFragment fragment;

        RocketEnterListener(FragmentActivity context, ModuleInfo module, McDialogFragment dialog) {
            this.activity = context;
            this.info = module;
            this.fragment = dialog;
        }

        @Override
        public void onClick(View v) {
            // Enters the installed version through entryH5, which opens the module without an
            // update check.
            entryH5(activity, info);
            fragment.dismiss();
        }
    }

    static class RocketCancelListener implements View.OnClickListener {
        final McDialogFragment fragment;

        RocketCancelListener(McDialogFragment dialog) {
            this.fragment = dialog;
        }

        @Override
        public void onClick(View v) {
            fragment.dismiss();
        }
    }

    /**
     * With quick-enter on, this is the same as a normal module click. Otherwise an installed
     * module that is not being upgraded is opened by type after filter, and any other module goes
     * to its detail page.
     */
    public static void handleShortcutModuleClick(@NonNull FragmentActivity context, @NonNull final ModuleInfo module) {
        if (BuildConfig.F_H5_QUICK_ENTER) {
            handleModuleClick(context, module);
        } else {
            if (ModuleBean.getInstance(context).isExits(module) && !module.isUpgrade()) {
                if (filter(context, module)) {
                    //如果客户端存在就是用客户端
                    if (module.getModType() == 0 || module.getModType() == 1) {
                        WebHelper.intent(context)
                                .identifier(module.getIdentifier())
                                .from(From.MAIN)
                                .userAgent(UserAgentType.AppStore)
                                .start();
                    } else if (module.getModType() == 2) {
                        callForeignApp(context, module);
                    } else {
                        ToastUtils.showShort(context, R.string.unknown_module);
                    }
                }
            } else {
                ModuleDetailActivity.start(context, module);
            }
        }
    }

    public static void handleSearchAppResultClick(@NonNull FragmentActivity context, @NonNull ModuleInfo module) {
        // Search results follow the same rules as shortcut taps.
        handleShortcutModuleClick(context, module);
    }


    /**
     * For a host activity that exists only to launch the module. Every path here that opens the
     * module finishes the activity, and every button of showUpdateDialog finishes it too.
     */
    public static void handleShortcutModule(final @NonNull FragmentActivity context, @NonNull final ModuleInfo info) {
        if (SystemUtil.isWifiConnected(context)) {
            openModule(context, info, true);
            context.finish();
        } else {
            if (ModuleBean.getInstance(context).isExits(info) && !info.isUpdatable()) {
                openModule(context, info, true);
                context.finish();
            } else {
                showUpdateDialog(context, info);
            }
        }
    }

    /**
     * Same layout and fill as showRocketUpdateDialog, without the version label in textView4.
     * These listeners call openModule directly and finish the host activity whichever button is
     * pressed.
     */
    public static void showUpdateDialog(@NonNull FragmentActivity context, @NonNull final ModuleInfo info) {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.view_app_update_dialog, null);
        Button btnUpdate = (Button) contentView.findViewById(R.id.ok_btn);
        Button btnCancel = (Button) contentView.findViewById(R.id.cancel_btn);
        View close = contentView.findViewById(R.id.close_btn);
        TextView appSize = (TextView) contentView.findViewById(R.id.app_size);
        TextView title = (TextView) contentView.findViewById(R.id.title);
        TextView content = (TextView) contentView.findViewById(R.id.content);
        TextView version = (TextView) contentView.findViewById(R.id.version);
        Dialog dialog = new AlertDialog.Builder(context, R.style.AppUpdateDialog)
                .setView(contentView)
                .create();
        McDialogFragment fragment = McDialogFragment.newInstance(dialog);

        title.setText(context.getString(R.string.app_update_title_format, info.getName()));
        version.setText(context.getString(R.string.app_new_version_format, info.getVersion()));
        appSize.setText(context.getString(R.string.app_size_format, FileUtil.convertFileSize(info.getSize() * 1024)));
        content.setText(info.getReleaseNote());
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        btnUpdate.setOnClickListener(new UpdateListener(context, info, fragment));
        close.setOnClickListener(new UpdateCloseListener(fragment, context));
        if (ModuleBean.getInstance(context).isExits(info) && !info.isUpgrade()) {
            btnCancel.setText(R.string.app_update_dialog_enter);
            btnCancel.setOnClickListener(new UpdateEnterListener(fragment, context, info));
        } else {
            btnCancel.setText(R.string.cancel);
            btnCancel.setOnClickListener(new UpdateCancelListener(fragment, context));
        }
        fragment.show(context.getSupportFragmentManager());
    }

    static class UpdateListener implements View.OnClickListener {
        final FragmentActivity activity;
        final ModuleInfo info;
        final McDialogFragment fragment;

        UpdateListener(FragmentActivity context, ModuleInfo module, McDialogFragment dialog) {
            this.activity = context;
            this.info = module;
            this.fragment = dialog;
        }

        @Override
        public void onClick(View v) {
            // Opens with an update check, so the update is handled as the module opens; then the
            // dialog and the host activity both close.
            openModule(activity, info, true);
            fragment.dismiss();
            activity.finish();
        }
    }

    static class UpdateCloseListener implements View.OnClickListener {
        final McDialogFragment fragment;
        final FragmentActivity activity;

        UpdateCloseListener(McDialogFragment dialog, FragmentActivity context) {
            this.fragment = dialog;
            this.activity = context;
        }

        @Override
        public void onClick(View v) {
            fragment.dismiss();
            activity.finish();
        }
    }

    static class UpdateEnterListener implements View.OnClickListener {
        final McDialogFragment fragment;
        final FragmentActivity activity;
        final ModuleInfo info;

        UpdateEnterListener(McDialogFragment dialog, FragmentActivity context, ModuleInfo module) {
            this.fragment = dialog;
            this.activity = context;
            this.info = module;
        }

        @Override
        public void onClick(View v) {
            // Dismisses first, then opens the installed version with no update check, then
            // finishes the host.
            fragment.dismiss();
            openModule(activity, info, false);
            activity.finish();
        }
    }

    static class UpdateCancelListener implements View.OnClickListener {
        final McDialogFragment fragment;
        final FragmentActivity activity;

        UpdateCancelListener(McDialogFragment dialog, FragmentActivity context) {
            this.fragment = dialog;
            this.activity = context;
        }

        @Override
        public void onClick(View v) {
            fragment.dismiss();
            activity.finish();
        }
    }

    /**
     * 模块已过期(下线)或未收藏弹框提示，如返回true表示打开模块，false相反；
     */
    public static boolean checkModule(@NonNull FragmentActivity context, final ModuleInfo module, final boolean finishAct) {
        // A deprecated module shows a notice that cannot be cancelled, and the method returns
        // false. OK finishes the activity only when finishAct is set.
        if (module.isDeprecated()) {
            final McDialogFragment dialogFragment = McDialogFragment.newInstance(new AlertDialog.Builder(context)
                    .setTitle(R.string.warmprompt)
                    .setMessage(R.string.module_is_ban)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        if (finishAct) {
                            context.finish();
                        }
                    })
                    .create());
            // Turning off cancel forces a button press, so the finishAct handling always runs.
            dialogFragment.setCancelable(false);
            dialogFragment.show(context.getSupportFragmentManager());
            return false;
        } else if (!module.isHidden() && needFavoriteTip(module) && !BuildConfig.F_H5_QUICK_ENTER) {
            final McDialogFragment dialogFragment = McDialogFragment.newInstance(new AlertDialog.Builder(context)
                    .setTitle(android.R.string.dialog_alert_title)
                    .setMessage(R.string.module_add_tips)
                    .setPositiveButton(R.string.module_goto_add, (dialog, which) -> {
                        ModuleDetailActivity.start(context, module);
                        dialog.dismiss();
                        if (finishAct) {
                            context.finish();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                        dialog.dismiss();
                        if (finishAct) {
                            context.finish();
                        }
                    })
                    .create());
            dialogFragment.setCancelable(false);
            dialogFragment.show(context.getSupportFragmentManager());
            return false;
        }
        // When filter has already opened something, it returns false and the activity is finished
        // whatever finishAct says. A true result tells the caller to open the module itself.
        boolean openModule = filter(context, module);
        if (!openModule) {
            context.finish();
        }
        return openModule;
    }

    private static boolean needFavoriteTip(ModuleInfo module) {
        // A module that is not a favorite needs the tip at once, with no further check.
        boolean isNeed = !module.isFavorite();
        if (isNeed) {
            return true;
        }
        try {
            // For favorites, the module interface from WebAidlManger is asked whether the module
            // is present. Any exception thrown while querying counts as no tip needed.
            isNeed = !WebAidlManger.getInterface().getIModule().isExits(module); // 判断应用是否已经完全安装， 如果没有安装显示对话框提示
        } catch (Exception e) {
            isNeed = false;
        }
        return isNeed;
    }

    public static void openModule(@NonNull FragmentActivity context, @NonNull ModuleInfo info) {
        // Opens without an update check.
        openModule(context, info, false);
    }

    public static void openModule(@NonNull FragmentActivity context, @NonNull ModuleInfo module, boolean updateCheck) {
        // With quick-enter on, types 0 and 1 go straight to openMuiH5 whether installed or not.
        // That is the only path that uses updateCheck; every other case ignores it.
        if (BuildConfig.F_H5_QUICK_ENTER && (module.getModType() == 0
                || module.getModType() == 1)) {
            openMuiH5(context, module, updateCheck);
            return;
        }

        //如果客户端存在就是用客户端
        if (ModuleBean.getInstance(context).isExits(module)) {
            // Installed module: types 0 and 1 open through WebHelper, type 2 as a foreign app, and
            // anything else shows the unknown-module toast.
            if (module.getModType() == 0 || module.getModType() == 1) {
                WebHelper.intent(context)
                        .identifier(module.getIdentifier())
                        .from(From.MAIN)
                        .userAgent(UserAgentType.AppStore)
                        .start();
            } else if (module.getModType() == 2) {
                callForeignApp(context, module);
            } else {
                ToastUtils.showShort(context, R.string.unknown_module);
            }
        } else {
            //不存在再看是否有网，有网更新，没网下载。
            if (SystemUtil.isWifiConnected(context)) {
                ModuleBean.getInstance(context).update(module);
            } else {
                McDialogFragment.newInstance(new AlertDialog.Builder(context)
                        .setTitle(android.R.string.dialog_alert_title)
                        .setMessage(R.string.module_not_exits_tips)
                        .setPositiveButton(R.string.download,
                                (dialog, which) -> ModuleBean.getInstance(context).update(module))
                        .setNegativeButton(android.R.string.cancel, null)
                        .create()).show(context.getSupportFragmentManager());
            }
        }
    }


    public static void callForeignApp(@NonNull FragmentActivity context, @NonNull final ModuleInfo module) {
        // Nothing is launched until the user confirms the dialog below. Any exception in this
        // listener, including no activity able to handle the intent, shows the no-associated-app
        // toast.
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            try {

                Intent intent = getAppOpenIntentByPackageName(context, module);
                // For packages isWhiteList accepts, a JSON object with the user id and the
                // decrypted last password is AES-encrypted and attached as the drarezoData extra.
                if (isWhiteList(module.getAndroidPackage())) {
                    JSONObject jo = new JSONObject();
                    jo.put("user", MucSdk.uid());
                    jo.put("pwd", AlgorithmUtils.MdCipher.decryptString(MucSdk.getInstance().lastPassword()));
                    String drarezoData = "";
                    // The extra is attached only when the intent names a component, which happens
                    // only when the app's launcher activity was found. The download-URL intent
                    // never carries it.
                    if (intent != null && intent.getComponent() != null && !TextUtils.isEmpty(jo != null ? jo.toString() : null)) {
                        drarezoData = AESUtil.encryptString(jo != null ? jo.toString() : null);
                        intent.putExtra("drarezoData", drarezoData);
                    }
                }
                context.startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showShort(context, R.string.mc_no_install_associate_app);
            }
        };
        // Shown directly through AlertDialog.show, not wrapped in McDialogFragment like the other
        // dialogs in this class.
        new AlertDialog.Builder(context).setTitle(R.string.p_app_warm_tips).setMessage(R.string.p_app_download_foreign_app)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * 根据包名打开App
     */
    private static Intent getAppOpenIntentByPackageName(@NonNull Context context, @NonNull final ModuleInfo module) {
        // Queries the device's launcher activities and takes the first whose package equals
        // getAndroidPackage.
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        String mainAct = null;
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        for (int i = 0; i < resolveInfos.size(); i++) {
            ResolveInfo resolveInfo = resolveInfos.get(i);
            if (resolveInfo.activityInfo.packageName.equals(module.getAndroidPackage())) {
                mainAct = resolveInfo.activityInfo.name;
                break;
            }
        }
        // No launcher match: an ACTION_VIEW intent for the download URL replaces the launcher
        // intent, dropping its category and flags.
        if (TextUtils.isEmpty(mainAct)) {
            Uri uri = Uri.parse(module.getAppDownloadUrl());
            intent = new Intent(Intent.ACTION_VIEW, uri);
            return intent;
        }
        // Match found: the launcher intent is pinned to that activity and keeps NEW_TASK and
        // RESET_TASK_IF_NEEDED.
        ComponentName cn = new ComponentName(module.getAndroidPackage(), mainAct);
        intent.setComponent(cn);
        return intent;
    }

    private static boolean isWhiteList(String module) {
        // The argument is compared as a package name against two fixed package names; a null
        // argument matches neither.
        return TextUtils.equals(module, "com.tcl.cloud.client") || TextUtils.equals(module, "com.branoro.mission.test");
    }

    /**
     * Checks run in order and the first match wins, so download states take priority over favorite
     * and update status.
     */
    public static void updateProgressButton(ModuleInfo moduleInfo, ProgressButton2 progressButton) {
        // State 6 shows waiting at progress 0. State 5 shows downloading, with progress taken from
        // getTag, or 0 when the tag is null.
        if (moduleInfo.getState() == 6) {
            progressButton.setProgress(0);
            progressButton.setCurrentText(R.string.waiting);
        } else if (moduleInfo.getState() == 5) {
            progressButton.setCurrentText(R.string.downloading);
            progressButton.setProgress(moduleInfo.getTag() == null ? 0 : (int) moduleInfo.getTag());
        } else if (moduleInfo.getState() == 2) {
            progressButton.setProgress(99);
            progressButton.setCurrentText(R.string.install_app);
        } else if (!moduleInfo.isFavorite()) {
            progressButton.setState(0);
            progressButton.setCurrentText(R.string.add_app);
        } else if (needUpdate(progressButton.getContext(), moduleInfo)) {
            progressButton.setState(0);
            progressButton.setCurrentText(R.string.to_update);
        } else if (moduleInfo.getState() == 3) {
            // State 3 opens when the module is installed or its widget type is 1. Otherwise it
            // offers a download.
            if (ModuleBean.getInstance(progressButton.getContext()).isExits(moduleInfo) || moduleInfo.getWidgetType() == 1) {
                progressButton.setState(3);
                progressButton.setCurrentText(R.string.open_app);
            } else {
                progressButton.setState(0);
                progressButton.setCurrentText(R.string.download);
            }
        } else if (moduleInfo.getWidgetType() == 1) {
            progressButton.setState(3);
            progressButton.setCurrentText(R.string.open_app);
        } else {
            progressButton.setState(0);
            progressButton.setCurrentText(R.string.download);
        }
    }

    /**
     * Shows one tips dialog whose only button dismisses it.
     */
    public static void showAppStoreTipsDialog(@NonNull FragmentActivity context) {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.view_app_tips_dialog, null);
        Button btnOk = (Button) contentView.findViewById(R.id.ok_btn);
        Dialog dialog = new AlertDialog.Builder(context, R.style.AppUpdateDialog)
                .setView(contentView)
                .create();
        McDialogFragment fragment = McDialogFragment.newInstance(dialog);
        btnOk.setOnClickListener(new TipsOkListener(fragment));
        fragment.show(context.getSupportFragmentManager());
    }

    static class TipsOkListener implements View.OnClickListener {
        final McDialogFragment fragment;

        TipsOkListener(McDialogFragment dialog) {
            this.fragment = dialog;
        }

        @Override
        public void onClick(View v) {
            fragment.dismiss();
        }
    }

    public static boolean needDownload(@NonNull Context context, @NonNull ModuleInfo module) {
        // True for states 0, 4 and 1, or for any module ModuleBean does not report as present.
        return module.getState() == 0
                || module.getState() == 4
                || module.getState() == 1
                || !ModuleBean.getInstance(context).isExits(module);
    }

    public static boolean needUpdate(@NonNull Context context, @NonNull ModuleInfo module) {
        // Example: state 3, present and updatable makes needDownload false, so needUpdate is true.
        // The same module when not present makes needDownload true, so needUpdate is false.
        return !needDownload(context, module)
                && module.isUpdatable()
                && module.getState() == 3;
    }

    @McAspect
    static void updateH5(final FragmentActivity context, final ModuleInfo info) {
        // Hands off to CustomAspect.updateH5; the logic is in updateH5_aroundBody2.
        CustomAspect.aspectOf().updateH5(new ModuleUIHelper$AjcClosure1(new Object[]{context, info,
                Factory.makeJP(ajc$tjp_1, null, null, context, info)}).linkClosureAndJoinPoint(65536));
    }

    static final void updateH5_aroundBody2(FragmentActivity context, ModuleInfo info, JoinPoint joinPoint) {
        //重新下载
        if (BuildConfig.F_H5_QUICK_ENTER) {
            // With quick-enter on, openModule with an update check routes web types to openMuiH5.
            // Otherwise ModuleBean downloads the module again.
            openModule(context, info, true);
        } else {
            ModuleBean.getInstance(context).update(info);
        }
    }

    @McAspect
    static void entryH5(final FragmentActivity context, final ModuleInfo info) {
        // Hands off to CustomAspect.entryH5; the body opens the installed version without an
        // update check.
        CustomAspect.aspectOf().entryH5(new ModuleUIHelper$AjcClosure1(new Object[]{context, info,
                Factory.makeJP(ajc$tjp_2, null, null, context, info)}).linkClosureAndJoinPoint(65536));
    }

    static final void entryH5_aroundBody4(FragmentActivity context, ModuleInfo info, JoinPoint joinPoint) {
        //直接进入
        openModule(context, info);
    }

    @McAspect
    private static void openMuiH5(final FragmentActivity context, final ModuleInfo info, final boolean updateCheck) {
        // The closure and the join point carry arguments as Objects, so the boolean is boxed
        // first, and the join point gets all three arguments as an array.
        Object updateCheckObject = Conversions.booleanObject(updateCheck);
        CustomAspect.aspectOf().openMuiH5(new ModuleUIHelper$AjcClosure1(new Object[]{context, info, updateCheckObject,
                Factory.makeJP(ajc$tjp_3, null, null, new Object[]{context, info, updateCheckObject})}).linkClosureAndJoinPoint(65536));
    }

    static final void openMuiH5_aroundBody6(FragmentActivity context, ModuleInfo info, boolean updateCheck, JoinPoint joinPoint) {
        // updateCheck goes to the WebHelper builder together with the identifier, the MAIN source
        // and the AppStore user agent.
        WebHelper.intent(context)
                .identifier(info.getIdentifier())
                .from(From.MAIN)
                .userAgent(UserAgentType.AppStore)
                .updateCheck(updateCheck)
                .start();
    }
}
