/*
 * Gives EventBus a prebuilt table of the handler methods each subscriber class declares, so that
 * registering an object does not need a reflective scan of every method to find its handlers. The
 * static initializer builds one SimpleSubscriberInfo per subscriber class and stores it by class
 * through putIndex. Each entry lists every handler's method name, event type and delivery thread
 * mode, and some also give a priority and a sticky flag. When an object is registered, EventBus
 * asks getSubscriberInfo for its class and resolves the named methods from the returned entry. The
 * table is filled once, during class initialization, and is only read after that.
 */
package com.drarezo;

import com.drarezo.aop.checker.MucChecker;
import com.drarezo.app.MamModuleObserver;
import com.drarezo.app.activity.ModuleDetailActivity;
import com.drarezo.app.activity.V5AppStoreActivity;
import com.drarezo.app.card.WPlaceAppCard;
import com.drarezo.app.card.WeexCard;
import com.drarezo.app.card.event.WeexCardPageAppearEvent;
import com.drarezo.app.card.event.WeexRefreshByUserEvent;
import com.drarezo.app.fragment.AppFragment;
import com.drarezo.app.fragment.AppStoreFragment;
import com.drarezo.app.fragment.WorkplaceFragment;
import com.drarezo.app.fragment.WorkplaceFragmentV2;
import com.drarezo.card.SWPlaceAppCard;
import com.drarezo.contacts.activity.V5VCardActivity;
import com.drarezo.contacts.choose.handler.SendFileHandler;
import com.drarezo.contacts.fragment.ContactsFragment;
import com.drarezo.contacts.fragment.OrganizationFragment;
import com.drarezo.favorites.Favorites;
import com.drarezo.found.event.RefreshFoundCountEvent;
import com.drarezo.found.fragment.FoundFragment;
import com.drarezo.found.fragment.FoundListFragment;
import com.drarezo.found.fragment.FoundWebFragment;
import com.drarezo.fragment.SAppFragment;
import com.drarezo.fragment.SWorkplaceFragmentV2;
import com.drarezo.hbuilder.MUIWebViewActivity;
import com.drarezo.im.api.events.FileErrorEvent;
import com.drarezo.im.api.events.FileTransDoneEvent;
import com.drarezo.im.api.events.FileTransFileInfoEvent;
import com.drarezo.im.api.events.FileTransProcessEvent;
import com.drarezo.main.HomeFragment;
import com.drarezo.main.MainHelper;
import com.drarezo.main.activity.MainActivity;
import com.drarezo.main.event.HomeChangeTabEvent;
import com.drarezo.main.event.MucFailedEvent;
import com.drarezo.main.event.MucSuccessEvent;
import com.drarezo.me.activity.AboutActivity;
import com.drarezo.me.activity.SettingActivity;
import com.drarezo.me.activity.V5MeActivity;
import com.drarezo.me.events.HeadChangeEvent;
import com.drarezo.me.events.SignatureEvent;
import com.drarezo.me.fragment.V5MeFragment;
import com.drarezo.plugin.ImapCrcCodePlugin;
import com.drarezo.session.activity.AidActivity;
import com.drarezo.session.activity.V5AidActivity;
import com.drarezo.session.bean.V5SessionBean;
import com.drarezo.session.events.SessionHasReadEvent;
import com.drarezo.session.fragment.MessageFragment;
import com.drarezo.session.fragment.SessionFragment;
import com.drarezo.session.fragment.V5SessionFragment;
import com.drarezo.session.setting.GroupSettingActivity;
import com.drarezo.session.widget.SessionRefreshHeader;
import com.drarezo.start.activity.LoginActivityBak;
import com.drarezo.start.activity.McLaunchActivity;
import com.drarezo.todo.TodoHeaderAdapter;
import com.branoro.ConnectApplication;
import com.branoro.activity.McBaseActivity;
import com.branoro.activity.ModuleWebActivity;
import com.branoro.activity.SettingLockActivity;
import com.branoro.assistant.event.GroupAssistantEvent;
import com.branoro.commonui.event.FinanceEvent;
import com.branoro.commonui.event.SessionUpdateReadEvent;
import com.branoro.commonui.event.WTokenEvent;
import com.branoro.commonui.event.WTokenStartEvent;
import com.branoro.event.FloatBallShowEvent;
import com.branoro.event.FoundCountEvent;
import com.branoro.event.MucServerListOkEvent;
import com.branoro.events.AidSessionRemoveEvent;
import com.branoro.events.AidlKickedEvent;
import com.branoro.events.AidlLoginFailedEvent;
import com.branoro.events.BottomBarEvent;
import com.branoro.events.ConnectionChangeEvent;
import com.branoro.events.ContactChangeEvent;
import com.branoro.events.CrcCodeResultEvent;
import com.branoro.events.HideSyncLoadingEvent;
import com.branoro.events.LoginEventMc;
import com.branoro.events.McLoginEvent;
import com.branoro.events.ModuleClickEvent;
import com.branoro.events.MuteEvent;
import com.branoro.events.RecModeChangeEvent;
import com.branoro.events.RefreshModuleTaskCountEvent;
import com.branoro.events.RefreshThemeEventMc;
import com.branoro.events.RefreshWebEvent;
import com.branoro.events.ShowLoadingDialogEvent;
import com.branoro.events.SyncOrganizationEvent;
import com.branoro.events.TimeZoneChangeEvent;
import com.branoro.events.TitleBarEvent;
import com.branoro.events.UpdateTabUnreadEvent;
import com.branoro.map.sdk.event.DownloadInterruption;
import com.branoro.map.sdk.event.LoginEvent;
import com.branoro.map.sdk.event.LogoutEvent;
import com.branoro.map.sdk.event.MdEvent;
import com.branoro.map.sdk.event.RefreshModuleChangeEvent;
import com.branoro.map.sdk.event.RefreshModuleFailEvent;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.event.UpdateAppEvent;
import com.branoro.map.sdk.event.UpdatingMapLocationEvent;
import com.branoro.receiver.ConnectionChangeReceiver;
import com.branoro.service.ConnectService;
import com.branoro.serviceno.event.ServiceDisableEvent;
import com.branoro.serviceno.event.ServiceFavEvent;
import com.branoro.serviceno.event.ServiceInSessionEvent;
import com.branoro.serviceno.event.ServiceOpenIdentifierEvent;
import com.branoro.serviceno.event.ServiceRecModeChangeRequestEvent;
import com.branoro.serviceno.event.ServiceSavePushEvent;
import com.branoro.serviceno.event.ServiceSubscribeChangeEvent;
import com.branoro.type.AppSortMode;
import com.branoro.web.WebService;
import com.branoro.web.WebServiceConnectEvent;
import com.branoro.web.plugin.MideaCommonPlugin;
import com.branoro.web.plugin.MideaFinancePlugin;
import com.branoro.web.plugin.MideaUserPlugin;
import com.branoro.widget.MideaGlideImageView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/** Subscriber index mapping each subscriber class to its EventBus handler methods. */
public class ConnectEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class, so an entry serves only instances whose lookup class
     * matches that key.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // A plain HashMap is enough here because it is written only inside this static block.
        // Java's class-initialization rules make the finished map visible to any thread that later
        // calls getSubscriberInfo.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Each SubscriberMethodInfo names a declared method and its single parameter type, and
        // EventBus looks the method up by both when the subscriber registers. Renaming a handler
        // or changing its parameter without updating its entry makes registration throw an
        // EventBusException. The three-argument form means priority 0 and no sticky replay. The
        // true argument is the shouldCheckSuperclass flag, and every entry below passes it the
        // same way. The eight onEvent overloads are told apart only by parameter type.
        putIndex(new SimpleSubscriberInfo(AppFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MdEvent.RefreshModuleEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RefreshModuleFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RefreshModuleProgressEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RefreshModuleTaskCountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", DownloadInterruption.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MdEvent.ModuleDeleteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", AppSortMode.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ConnectionChangeEvent.class, ThreadMode.MAIN),
        }));

        // The five-argument form adds priority and sticky. Priority 3 runs this handler before
        // lower-priority FloatBallShowEvent subscribers in the same thread mode. With sticky set
        // to false, an event posted before registration is not replayed.
        putIndex(new SimpleSubscriberInfo(SettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", FloatBallShowEvent.class, ThreadMode.MAIN, 3, false),
        }));

        // These handlers have their own names rather than onEvent, and the names must match the
        // declared methods exactly. Neither handler is sticky, so a result posted before this
        // activity registers never reaches it.
        putIndex(new SimpleSubscriberInfo(McLaunchActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMucSuccess", MucSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMucFailed", MucFailedEvent.class, ThreadMode.MAIN),
        }));

        // WebService, ModuleWebActivity, FoundWebFragment and ModuleDetailActivity all list the
        // module refresh events. One post of such an event gives a separate call to each of them
        // that is registered at that moment.
        putIndex(new SimpleSubscriberInfo(WebService.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RefreshModuleChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RefreshModuleProgressEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RefreshModuleFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", UpdatingMapLocationEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", AidlKickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RefreshWebEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", AidlLoginFailedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", CrcCodeResultEvent.class, ThreadMode.MAIN),
        }));

        // A nested listener type is its own key. Each of the four file-transfer event types goes
        // to a handler with a different name.
        putIndex(new SimpleSubscriberInfo(MideaGlideImageView.ImageLoaderListener.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventPre", FileTransFileInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventLoading", FileTransProcessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventDone", FileTransDoneEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventError", FileErrorEvent.class, ThreadMode.MAIN),
        }));

        // HideSyncLoadingEvent is also subscribed by OrganizationFragment, MainActivity and
        // ContactsFragment, so a single post reaches every one of them that is registered.
        putIndex(new SimpleSubscriberInfo(ConnectService.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", SyncOrganizationEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", HideSyncLoadingEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(OrganizationFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventSyncFinish", HideSyncLoadingEvent.class, ThreadMode.MAIN),
        }));

        // Only this class subscribes to WeexRefreshByUserEvent and WeexCardPageAppearEvent.
        putIndex(new SimpleSubscriberInfo(WeexCard.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RefreshModuleProgressEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", WeexRefreshByUserEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", WeexCardPageAppearEvent.class, ThreadMode.MAIN),
        }));

        // LoginEvent also reaches WebService and LoginActivityBak, and AidlLoginFailedEvent also
        // reaches WebService, each on the main thread.
        putIndex(new SimpleSubscriberInfo(MideaUserPlugin.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", AidlLoginFailedEvent.class, ThreadMode.MAIN),
        }));

        // Sticky with priority 0. On registration, EventBus immediately delivers the latest
        // FoundCountEvent sent with postSticky, so a count posted before the fragment registers
        // still reaches it.
        putIndex(new SimpleSubscriberInfo(FoundFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", FoundCountEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // Lists the same module, location, web-refresh and kick events as WebService, but not its
        // login or CRC events. Both classes need entries because each is looked up under its own
        // key.
        putIndex(new SimpleSubscriberInfo(ModuleWebActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RefreshModuleChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RefreshModuleProgressEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RefreshModuleFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", UpdatingMapLocationEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RefreshWebEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", AidlKickedEvent.class, ThreadMode.MAIN),
        }));

        // HeadChangeEvent is shared with MessageFragment, SessionFragment and V5SessionFragment,
        // and SignatureEvent is shared with V5MeActivity.
        putIndex(new SimpleSubscriberInfo(V5MeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", SignatureEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", HeadChangeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MessageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", HeadChangeEvent.class, ThreadMode.MAIN),
        }));

        // DownloadInterruption is also subscribed by AppFragment, AppStoreFragment, SAppFragment,
        // WorkplaceFragment and MainActivity.
        putIndex(new SimpleSubscriberInfo(ModuleDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RefreshModuleChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RefreshModuleFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RefreshModuleProgressEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", DownloadInterruption.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(V5AppStoreActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MdEvent.RefreshModuleEvent.class, ThreadMode.MAIN),
        }));

        // POSTING runs the handler on whichever thread posts the event, with no thread switch.
        // Because the entry is sticky, a list posted before registration is delivered straight
        // away, on the thread that calls register.
        putIndex(new SimpleSubscriberInfo(MucChecker.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MucServerListOkEvent.class, ThreadMode.POSTING, 0, true),
        }));

        // Only TitleBarEvent is sticky here. The latest title-bar event is replayed on
        // registration, but module events posted earlier are not.
        putIndex(new SimpleSubscriberInfo(FoundWebFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RefreshModuleChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RefreshModuleProgressEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RefreshModuleFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", TitleBarEvent.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(AppStoreFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RefreshModuleFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RefreshModuleProgressEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", DownloadInterruption.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MdEvent.ModuleDeleteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MdEvent.RefreshModuleEvent.class, ThreadMode.MAIN),
        }));

        // A handler keyed to a nested type such as MdEvent.RefreshModuleEvent fires for posts of
        // that nested type, and, under EventBus's default event inheritance, for posts of its
        // subclasses.
        putIndex(new SimpleSubscriberInfo(WPlaceAppCard.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MdEvent.RefreshModuleEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RefreshModuleFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RefreshModuleProgressEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RefreshModuleTaskCountEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(LoginActivityBak.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", LoginEvent.class, ThreadMode.MAIN),
        }));

        // Sticky, so a WebServiceConnectEvent posted with postSticky before this binder registers
        // is delivered to it at registration.
        putIndex(new SimpleSubscriberInfo(ModuleWebActivity.BindWebService.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", WebServiceConnectEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // MucChecker also receives MucServerListOkEvent, on the posting thread. With BACKGROUND, a
        // post from the main thread is handed to EventBus's background thread, and a post from any
        // other thread runs on that same thread. Both entries are sticky.
        putIndex(new SimpleSubscriberInfo(ConnectApplication.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MucServerListOkEvent.class, ThreadMode.BACKGROUND, 0, true),
            new SubscriberMethodInfo("onEvent", ServiceOpenIdentifierEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // ConnectionChangeEvent also reaches AppFragment, SAppFragment and WorkplaceFragment on
        // the main thread.
        putIndex(new SimpleSubscriberInfo(ConnectionChangeReceiver.Observer.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ConnectionChangeEvent.class, ThreadMode.MAIN),
        }));

        // Boolean.class means any Boolean passed to post, from anywhere, reaches this onEvent
        // overload while the activity is registered.
        putIndex(new SimpleSubscriberInfo(MUIWebViewActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RefreshModuleProgressEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", Boolean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(TodoHeaderAdapter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", TodoHeaderAdapter.RefreshUnread.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MideaCommonPlugin.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RefreshModuleProgressEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RefreshModuleFailEvent.class, ThreadMode.MAIN),
        }));

        // Same eight event types and thread modes as AppFragment.
        putIndex(new SimpleSubscriberInfo(SAppFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MdEvent.RefreshModuleEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RefreshModuleFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RefreshModuleProgressEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RefreshModuleTaskCountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", DownloadInterruption.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MdEvent.ModuleDeleteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", AppSortMode.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ConnectionChangeEvent.class, ThreadMode.MAIN),
        }));

        // Sticky, so the last CrcCodeResultEvent sent with postSticky is replayed at registration.
        // WebService also receives this event, but without the replay.
        putIndex(new SimpleSubscriberInfo(ImapCrcCodePlugin.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", CrcCodeResultEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // Here RecModeChangeEvent arrives on the main thread, while SessionFragment and
        // V5SessionFragment take it in BACKGROUND mode. One post is delivered to each subscriber
        // in that subscriber's own mode.
        putIndex(new SimpleSubscriberInfo(GroupSettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RecModeChangeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(WorkplaceFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MdEvent.RefreshModuleEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RefreshModuleFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RefreshModuleTaskCountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", DownloadInterruption.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MdEvent.ModuleDeleteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", AppSortMode.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ConnectionChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RefreshModuleProgressEvent.class, ThreadMode.MAIN),
        }));

        // The SessionUpdateReadEvent and RecModeChangeEvent handlers run on EventBus's background
        // thread when the event is posted from the main thread, so they must not touch views
        // directly. The other four handlers run on the main thread.
        putIndex(new SimpleSubscriberInfo(SessionFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", SessionUpdateReadEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent", MuteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", TimeZoneChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RecModeChangeEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent", SessionHasReadEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", HeadChangeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(V5AidActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", AidSessionRemoveEvent.class, ThreadMode.MAIN),
        }));

        // Only MucFailedEvent is sticky here. A failure sent with postSticky before this activity
        // registers is replayed to it, whereas McLaunchActivity's onMucFailed only sees failures
        // posted while it is registered.
        putIndex(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RefreshThemeEventMc.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", LoginEventMc.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", LogoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", DownloadInterruption.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MdEvent.RefreshLanguageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", UpdateAppEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", HideSyncLoadingEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", MucFailedEvent.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(V5VCardActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ContactChangeEvent.ChangeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SWPlaceAppCard.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MdEvent.RefreshModuleEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RefreshModuleFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RefreshModuleProgressEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", RefreshModuleTaskCountEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SWorkplaceFragmentV2.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MdEvent.RefreshModuleEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(V5MeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", SignatureEvent.class, ThreadMode.MAIN),
        }));

        // The two-argument form means POSTING, priority 0 and not sticky. onEvent runs on whatever
        // thread posts FileErrorEvent, while the other FileErrorEvent subscriber receives it on
        // the main thread.
        putIndex(new SimpleSubscriberInfo(SendFileHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", FileErrorEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(FoundListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RefreshFoundCountEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ContactsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ContactChangeEvent.AddContactEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ContactChangeEvent.RemoveContactEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", HideSyncLoadingEvent.class, ThreadMode.MAIN),
        }));

        // Priority 6 and sticky. A GestureTrainEvent sent with postSticky is replayed at
        // registration, and on the main thread this handler runs before lower-priority subscribers
        // of the same event.
        putIndex(new SimpleSubscriberInfo(SettingLockActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MdEvent.GestureTrainEvent.class, ThreadMode.MAIN, 6, true),
        }));

        // Keyed by the nested WToken type, so these entries apply to registered WToken instances.
        putIndex(new SimpleSubscriberInfo(MideaFinancePlugin.WToken.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", WTokenEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", WTokenStartEvent.class, ThreadMode.MAIN),
        }));

        // McLoginEvent is sticky with priority 6, so a login sent with postSticky before
        // MainHelper registers is delivered at registration. The update-progress handler is
        // neither sticky nor raised in priority, and AboutActivity shares it.
        putIndex(new SimpleSubscriberInfo(MainHelper.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", McLoginEvent.class, ThreadMode.MAIN, 6, true),
            new SubscriberMethodInfo("onEvent", MdEvent.RefreshAppUpdateProgressEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(AboutActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MdEvent.RefreshAppUpdateProgressEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(WorkplaceFragmentV2.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MdEvent.RefreshModuleEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(AidActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", AidSessionRemoveEvent.class, ThreadMode.MAIN),
        }));

        // Same events as SessionFragment without MuteEvent, with the same split between BACKGROUND
        // and MAIN delivery.
        putIndex(new SimpleSubscriberInfo(V5SessionFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", TimeZoneChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", SessionUpdateReadEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent", RecModeChangeEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent", SessionHasReadEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", HeadChangeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MideaFinancePlugin.LiveDetect.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", FinanceEvent.class, ThreadMode.MAIN),
        }));

        // Both entries are sticky. Among the subscribers of MdEvent.RefreshModuleEvent in this
        // index, only this header gets the last one sent with postSticky replayed at registration.
        putIndex(new SimpleSubscriberInfo(SessionRefreshHeader.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ModuleClickEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onEvent", MdEvent.RefreshModuleEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // When UpdateTabUnreadEvent is posted from the main thread, its handler runs on EventBus's
        // background thread and must not touch views directly. The other two handlers run on the
        // main thread.
        putIndex(new SimpleSubscriberInfo(HomeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", UpdateTabUnreadEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent", BottomBarEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", HomeChangeTabEvent.class, ThreadMode.MAIN),
        }));

        // No thread mode is given, so delivery defaults to POSTING. This handler gets
        // RefreshModuleProgressEvent on the posting thread, while every other subscriber of that
        // event in this index gets it on the main thread.
        putIndex(new SimpleSubscriberInfo(MamModuleObserver.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RefreshModuleProgressEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(McBaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ShowLoadingDialogEvent.class, ThreadMode.MAIN),
        }));

        // Defaults to POSTING, priority 0 and not sticky, like SendFileHandler.
        putIndex(new SimpleSubscriberInfo(Favorites.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ServiceFavEvent.class),
        }));

        // All six events use BACKGROUND mode. Posts from the main thread are queued on EventBus's
        // single background thread and handled one after another in posting order.
        putIndex(new SimpleSubscriberInfo(V5SessionBean.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ServiceSavePushEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent", ServiceDisableEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent", ServiceSubscribeChangeEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent", ServiceRecModeChangeRequestEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent", ServiceInSessionEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEvent", GroupAssistantEvent.class, ThreadMode.BACKGROUND),
        }));

    }

    /**
     * Takes the key from the info itself, so the key always matches the entry's subscriber class.
     * A second entry for the same class would replace the first, but no class appears twice in the
     * static block.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this with a subscriber class at registration, and again for each superclass
     * as it walks up the hierarchy. A null result means the class is not in this index, and
     * EventBus then tries any other index or falls back to finding handlers by reflection.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Exact-class lookup: a subclass of an indexed class gets null under its own key. Handlers
        // it inherits are picked up when EventBus asks again for the indexed superclass.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
