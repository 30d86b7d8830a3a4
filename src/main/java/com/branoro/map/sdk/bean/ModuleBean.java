/*
 * Keeps a local database of the signed-in user's modules in step with the module server, and
 * installs web modules. getWidgets fetches the list on an io thread. saveModules merges each
 * server row with the stored install state and deletes rows the server no longer sends; then the
 * categories are replaced and RefreshModuleEvent is posted. update downloads a module's zip
 * through one shared OkHttpClient, reports progress over EventBus, unpacks it with unzip and
 * records the new build number. The concurrent tasks set allows one run per identifier and lets
 * fixState tell stale busy rows from live ones.
 */
package com.branoro.map.sdk.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;

import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.branoro.common.sdk.util.URL;
import com.branoro.map.sdk.MapSDK;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.event.MdEvent;
import com.branoro.map.sdk.event.RefreshModuleChangeEvent;
import com.branoro.map.sdk.event.RefreshModuleFailEvent;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.model.CategoryInfo;
import com.branoro.map.sdk.model.ModuleHistoryInfo;
import com.branoro.map.sdk.model.ModuleInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * The module manager: keeps the user's module list in step with the module server, installs and
 * updates web modules (download, unzip into the module folder) and keeps favourites.
 */
public class ModuleBean {
    /**
     * Lazily created under the class lock in getInstance and bound to the application context.
     */
    private static ModuleBean instance;

    private final Context context;
    /** Identifiers of the modules whose download or install runs now. */
    private final Set<String> tasks = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Created on first use by downloadClient() under the instance lock and reused for every module
     * download.
     */
    private OkHttpClient downloadClient;

    private ModuleBean(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls get the same instance; later calls ignore their
     * context argument.
     */
    public static synchronized ModuleBean getInstance(Context context) {
        if (instance == null) {
            instance = new ModuleBean(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns a fresh ModuleDao on each call, bound to the database of whichever user MapSDK
     * reports at that moment, so a user switch takes effect on the next call.
     */
    private ModuleDao dao() {
        return ModuleDao.getInstance(context);
    }

    /**
     * Refreshes with no callback and no automatic updates.
     */
    public void getWidgets() {
        getWidgets(null, false);
    }

    /**
     * Fetches the module list and categories, stores them (keeping the local install state of
     * each module), then posts RefreshModuleEvent and runs the callback. With autoUpdate, the
     * installed web modules that have a newer build are updated too.
     */
    @SuppressLint("CheckResult")
    public void getWidgets(AfterGetWidgets afterGetWidgets, boolean autoUpdate) {
        // The chain runs on an io thread. A failed or empty module reply throws, which skips the
        // category request and the event and goes to MLog::e. doFinally still runs, so the
        // callback fires after success and failure alike.
        MapSDK.provideMapRestClient(context).getWidgets()
                .subscribeOn(Schedulers.io())
                .doOnNext(result -> {
                    if (result.getCode() != Result.STATE_SUCCESS || result.getData() == null) {
                        throw new IOException("getWidgets failed: " + result.getCode() + " " + result.getMsg());
                    }
                    // saveModules runs synchronously here, so the category request starts only
                    // after every module row is written and any auto-update has been started.
                    saveModules(result.getData(), autoUpdate);
                })
                .flatMap(result -> MapSDK.provideMapRestClient(context).getCategories())
                .doOnNext(result -> {
                    // A category reply without data leaves the stored categories as they are. Its
                    // result code is not checked, and the refresh event is still posted.
                    if (result.getData() != null) {
                        dao().replaceCategories(result.getData());
                    }
                })
                .doFinally(() -> {
                    if (afterGetWidgets != null) {
                        // Runs doAfter on the main thread, whichever thread the chain ended on.
                        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(afterGetWidgets::doAfter);
                    }
                })
                .subscribe(result -> EventBus.getDefault().post(new MdEvent.RefreshModuleEvent()), MLog::e);
    }

    /** Same list; without a signed-in user no token goes with the request. */
    public void getWidgetsWithoutToken(AfterGetWidgets afterGetWidgets, boolean autoUpdate) {
        // Delegates straight to getWidgets with the same arguments.
        getWidgets(afterGetWidgets, autoUpdate);
    }

    /**
     * Server rows replace stored ones except for state and oldBuildNo, which are copied from the
     * local row. For example, a module stored as installed is still installed after a refresh,
     * whatever state the server sends.
     */
    private void saveModules(List<ModuleInfo> remote, boolean autoUpdate) throws SQLException {
        ModuleDao dao = dao();
        // Identifiers seen in this reply; any stored module not among them is deleted below.
        List<String> ids = new ArrayList<>();
        for (ModuleInfo module : remote) {
            ids.add(module.getIdentifier());
            ModuleInfo local = dao.queryForIdentifier(module.getIdentifier());
            if (local != null) {
                module.setState(local.getState());
                module.setOldBuildNo(local.getOldBuildNo());
            }
            dao.createOrUpdate(module);
            // Auto-update uses the merged state, so only modules installed locally are updated;
            // update itself skips identifiers already in tasks.
            if (autoUpdate && module.getState() == ModuleInfo.STATE_INSTALLED && module.isUpdatable()) {
                update(module);
            }
        }
        // Modules the server no longer lists for this user are gone.
        for (ModuleInfo local : dao.queryAll()) {
            if (!ids.contains(local.getIdentifier())) {
                dao.delete(local);
            }
        }
    }

    /**
     * Returns null when no row matches, when identifier is null, and when the query fails; a
     * failure is only logged.
     */
    public ModuleInfo getModuleByIdentifier(String identifier) {
        try {
            return dao().queryForIdentifier(identifier);
        } catch (SQLException e) {
            MLog.e(e);
            return null;
        }
    }

    /**
     * Whether the module can be opened as it is: links and widgets always; a native module when
     * its app is installed; a web module when its files are unpacked.
     */
    public boolean isExits(ModuleInfo module) {
        // Any non-zero modType counts as present without a check.
        if (module.getModType() != 0) {
            return true;
        }
        // A native module is present when PackageManager knows its package; a NullPointerException
        // from the lookup is caught too and means absent.
        if (module.isNative()) {
            try {
                context.getPackageManager().getPackageInfo(module.getAndroidPackage(), 0);
                return true;
            } catch (PackageManager.NameNotFoundException | NullPointerException e) {
                return false;
            }
        }
        // A web module is present when its folder holds either a www directory or an index.html;
        // the second argument is true only for platform 5.
        String path = URL.getModuleMuiPath(module.getIdentifier(), module.getPlatform() == 5);
        return new File(path, "www").exists() || new File(path, "index.html").exists();
    }

    /**
     * True while any download or install started by update is unfinished; identifiers leave tasks
     * in both the success and the error handler.
     */
    public boolean hasLongTimeTask() {
        return !tasks.isEmpty();
    }

    /** Modules left downloading or installing by a task that no longer runs go back to their real state. */
    public void fixState() {
        // tasks lives only in memory, so after a restart every busy row is stale. Each such row
        // gets its state recomputed from isExits and is saved.
        try {
            ModuleDao dao = dao();
            for (ModuleInfo module : dao.queryAll()) {
                if (module.isBusy() && !tasks.contains(module.getIdentifier())) {
                    module.setState(isExits(module) ? ModuleInfo.STATE_INSTALLED : ModuleInfo.STATE_NONE);
                    dao.createOrUpdate(module);
                }
            }
        } catch (SQLException e) {
            MLog.e(e);
        }
    }

    /** The store's categories; a failed read is the caller's to handle, as the store screens do. */
    public List<CategoryInfo> category() throws SQLException {
        return dao().queryCategories();
    }

    /**
     * Downloads and installs (or updates) a web module in the background; progress arrives as
     * RefreshModuleProgressEvent (6 waiting, 5 downloading, 2 installing, 3 installed), a failure
     * as RefreshModuleFailEvent. Modules that are not web modules have nothing to install.
     */
    public void update(ModuleInfo module) {
        // Set.add returns false when the identifier is already present, so a second call for a
        // module in progress returns without any event.
        if (!tasks.add(module.getIdentifier())) {
            return;
        }
        // Set and posted on the caller's thread before the background work is scheduled, so
        // listeners see the waiting state first.
        progress(module, ModuleInfo.STATE_WAITING, 0);
        Observable.fromCallable(() -> {
            // Only modType 0 modules that are not native are downloaded; any other module is just
            // marked installed with its current build number.
            if (module.getModType() == 0 && !module.isNative()) {
                install(module);
            }
            // After a successful install, the current build becomes the installed build and the
            // upgrade flag is cleared.
            module.setOldBuildNo(module.getBuildNo());
            module.setUpgrade(false);
            module.setState(ModuleInfo.STATE_INSTALLED);
            // The screens set this object's state from progress events still queued on the main thread: save a copy.
            ModuleInfo row = new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(module), ModuleInfo.class);
            row.setState(ModuleInfo.STATE_INSTALLED);
            dao().createOrUpdate(row);
            return module;
        }).subscribeOn(Schedulers.io()).subscribe(done -> {
            // The identifier leaves tasks before the events are posted, so a listener that calls
            // update again from the event is not ignored.
            tasks.remove(module.getIdentifier());
            EventBus.getDefault().post(new RefreshModuleProgressEvent(module, ModuleInfo.STATE_INSTALLED, 100, true));
            EventBus.getDefault().post(new RefreshModuleChangeEvent(module, ModuleInfo.STATE_INSTALLED, 100, true));
        }, e -> {
            MLog.e(e);
            tasks.remove(module.getIdentifier());
            // Nothing is written to the database on failure; the stored row keeps what it had
            // before, and only the in-memory object and the events show failed.
            module.setState(ModuleInfo.STATE_FAILED);
            EventBus.getDefault().post(new RefreshModuleProgressEvent(module, ModuleInfo.STATE_FAILED, 0, false));
            EventBus.getDefault().post(new RefreshModuleFailEvent(module, ModuleInfo.STATE_FAILED, 0, false));
        });
    }

    /**
     * Changes only the in-memory object and posts the event; the database is not touched.
     */
    private void progress(ModuleInfo module, int state, int progress) {
        module.setState(state);
        EventBus.getDefault().post(new RefreshModuleProgressEvent(module, state, progress, true));
    }

    /**
     * Synchronized on the instance so that concurrent installs share one client.
     */
    private synchronized OkHttpClient downloadClient() {
        if (downloadClient == null) {
            downloadClient = new OkHttpClient();
        }
        return downloadClient;
    }

    private void install(ModuleInfo module) throws IOException {
        // The archive is written next to the module folder, named after the identifier, and
        // deleted after unpacking.
        File dir = new File(URL.getModuleMuiPath(module.getIdentifier(), module.getPlatform() == 5));
        File zip = new File(dir.getParentFile(), module.getIdentifier() + ".zip");
        dir.getParentFile().mkdirs();
        Request request = new Request.Builder().url(URL.getDownloadUrl(module.getDownloadUrl())).build();
        // Try-with-resources closes the response and both streams, also when the read throws.
        try (Response response = downloadClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("download of " + module.getIdentifier() + " failed: " + response.code());
            }
            // contentLength is -1 when the server sends no length; the percent then stays 0.
            long total = body.contentLength();
            long done = 0;
            int last = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(zip)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Example: total 200000 and done 50000 give 25. An event goes out only when
                    // the whole percent changes, so a download with a known length posts at most
                    // 101 events rather than one per 8 KiB chunk.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != last) {
                        last = percent;
                        progress(module, ModuleInfo.STATE_DOWNLOADING, percent);
                    }
                }
            }
        }
        // Installing is reported at 99 before unpacking; 100 comes only with the final installed
        // event in update.
        progress(module, ModuleInfo.STATE_INSTALLING, 99);
        unzip(zip, dir);
        zip.delete();
    }

    /** Unpacks the module archive; an entry that would land outside the folder fails the install. */
    static void unzip(File zip, File dir) throws IOException {
        // The trailing separator keeps siblings from passing the prefix test. For example, with
        // base /a/mod/, an entry resolving to /a/mod2/x is rejected.
        String base = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File target = new File(dir, entry.getName());
                // An entry such as ../x resolves outside the folder and aborts the whole unzip;
                // files already written stay where they are.
                if (!target.getCanonicalPath().startsWith(base)) {
                    throw new IOException("bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are created because an archive need not contain directory
                // entries.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    // ZipInputStream.read returns -1 at the end of the current entry, not of the
                    // archive.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    public void addFavorite(ModuleInfo module) {
        setFavorite(Collections.singletonList(module), true);
    }

    public void removeFavorite(ModuleInfo module) {
        removeFavorite(Collections.singletonList(module));
    }

    public void removeFavorite(List<ModuleInfo> modules) {
        setFavorite(modules, false);
    }

    @SuppressLint("CheckResult")
    private void setFavorite(List<ModuleInfo> modules, boolean favorite) {
        // Identifiers are read now, on the caller's thread, before the request is made.
        String[] ids = identifiers(modules);
        (favorite ? MapSDK.provideMapRestClient(context).addFavorite(ids) : MapSDK.provideMapRestClient(context).removeFavorite(ids))
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    // Only a success code marks the modules locally. An event is posted either
                    // way: adding posts RefreshModuleEvent, and removing posts ModuleDeleteEvent
                    // carrying the outcome.
                    boolean ok = result.getCode() == Result.STATE_SUCCESS;
                    if (ok) {
                        for (ModuleInfo module : modules) {
                            module.setFavorite(favorite);
                            dao().createOrUpdate(module);
                        }
                    }
                    EventBus.getDefault().post(favorite ? new MdEvent.RefreshModuleEvent() : new MdEvent.ModuleDeleteEvent(ok));
                }, e -> {
                    // A failed add request posts nothing; a failed removal reports
                    // ModuleDeleteEvent(false).
                    MLog.e(e);
                    if (!favorite) {
                        EventBus.getDefault().post(new MdEvent.ModuleDeleteEvent(false));
                    }
                });
    }

    /** Stores the order of the favourites as given (the server first, then the database). */
    @SuppressLint("CheckResult")
    public void updateSort(List<ModuleInfo> sort) {
        // saveSort runs whenever the request emits, regardless of its result code.
        MapSDK.provideMapRestClient(context).sortFavorite(identifiers(sort))
                .subscribeOn(Schedulers.io())
                .subscribe(result -> saveSort(sort), MLog::e);
    }

    private void saveSort(List<ModuleInfo> sort) throws SQLException {
        ModuleDao dao = dao();
        for (int i = 0; i < sort.size(); i++) {
            // seq counts down from the list size, so the first item gets the highest value; three
            // modules get 3, 2 and 1. queryForFavorite orders by descending seq, which gives back
            // this order.
            sort.get(i).setSeq(sort.size() - i);
            dao.createOrUpdate(sort.get(i));
        }
    }

    /**
     * Makes the favourites the new list, in its order: removed ones are unmarked, added ones
     * marked, then the order is saved.
     */
    public Observable<Result> updateFavorite(List<ModuleInfo> newFavList, List<ModuleInfo> oldFavList) {
        // A module counts as removed when it is in the old list and no module in the new list has
        // its identifier.
        List<ModuleInfo> removed = new ArrayList<>();
        for (ModuleInfo old : oldFavList) {
            if (indexOf(newFavList, old.getIdentifier()) < 0) {
                removed.add(old);
            }
        }
        // When nothing is removed, no removal request is sent, and Observable.just starts the
        // chain at once.
        Observable<Result> remove = removed.isEmpty() ? Observable.just(new Result())
                : MapSDK.provideMapRestClient(context).removeFavorite(identifiers(removed));
        // Nothing happens until the caller subscribes. Then the requests run one after another:
        // remove, add the whole new list, sort. Their result codes are not checked, and the
        // database changes only in doOnNext, on whatever thread delivers the sort reply.
        return remove.concatMap(r -> MapSDK.provideMapRestClient(context).addFavorite(identifiers(newFavList)))
                .concatMap(r -> MapSDK.provideMapRestClient(context).sortFavorite(identifiers(newFavList)))
                .doOnNext(r -> {
                    ModuleDao dao = dao();
                    for (ModuleInfo module : removed) {
                        module.setFavorite(false);
                        dao.createOrUpdate(module);
                    }
                    // New favourites are marked on the objects only here; saveSort below writes
                    // each of them.
                    for (ModuleInfo module : newFavList) {
                        module.setFavorite(true);
                    }
                    saveSort(newFavList);
                });
    }

    /**
     * Linear search by identifier; returns -1 when absent.
     */
    private static int indexOf(List<ModuleInfo> modules, String identifier) {
        for (int i = 0; i < modules.size(); i++) {
            if (modules.get(i).getIdentifier().equals(identifier)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Keeps list order, which the sort requests in updateSort and updateFavorite depend on.
     */
    private static String[] identifiers(List<ModuleInfo> modules) {
        String[] ids = new String[modules.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = modules.get(i).getIdentifier();
        }
        return ids;
    }

    /**
     * A failed query is logged and yields an empty list, never null.
     */
    public List<ModuleHistoryInfo> queryModuleHistory(int count) {
        try {
            return dao().queryHistory(count);
        } catch (SQLException e) {
            MLog.e(e);
            return new ArrayList<>();
        }
    }

    /**
     * Unlike the lookups above, this passes query failures on to the caller.
     */
    public List<ModuleInfo> queryModuleByKeyword(String keyword, long limit, long offset) throws SQLException {
        return dao().queryByKeyword(keyword, limit, offset);
    }
}
