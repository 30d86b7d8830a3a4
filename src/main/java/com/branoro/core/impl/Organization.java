package com.branoro.core.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.http.result.Result;
import com.branoro.IOrgContext;
import com.branoro.database.OrgDatabaseHelper;
import com.branoro.model.ContactGroup;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationNode;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The organisation (contacts) service of the app: people, departments and the user's own contact
 * groups, asked of the contacts server (IOrgContext.getOrgServerUrl()) and kept in the
 * organisation database, where the rest of the app looks people up.
 */
public final class Organization {
    /** Columns of the cursors of a department's children: one row a sub-department or a person. */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_JSON = "json";
    public static final int TYPE_DEPT = 0;
    public static final int TYPE_USER = 1;
    private static final String ROOT_ID = "";

    private static volatile Organization instance;

    private final Context context;
    private final Gson gson = new Gson();
    private OrgRestClient orgClient;
    private OrganizationDepart root;
    private String configContactAccess;

    private Organization(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Organization getInstance(Context context) {
        if (instance == null) {
            synchronized (Organization.class) {
                if (instance == null) instance = new Organization(context);
            }
        }
        return instance;
    }

    private IOrgContext orgContext() {
        return (IOrgContext) context;
    }

    /** The REST client of the contacts server, signed with the user's token and uid. */
    public synchronized OrgRestClient getOrgClient() {
        if (orgClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder().addNetworkInterceptor(chain -> {
                Request.Builder request = chain.request().newBuilder()
                        .header("accessToken", orgContext().getAccessToken())
                        .header("appKey", orgContext().getBaseAppKey())
                        .header("uid", orgContext().getUid())
                        .header("version", String.valueOf(orgContext().getOrgVersion()));
                return chain.proceed(request.build());
            });
            orgClient = new HttpClientFactory.Builder().okHttpClientBuilder(builder)
                    .url(orgContext().getOrgServerUrl()).build(OrgRestClient.class);
        }
        return orgClient;
    }

    /** Forgets the client (a new sign-in may change the server and token) and the tree's root. */
    public synchronized void reset() {
        orgClient = null;
        root = null;
    }

    /** Closes the organisation database of the user who leaves, so the next user's opens. */
    public void redirect() {
        reset();
        OrgDatabaseHelper.getHelper(context).close();
    }

    private static <T> T data(Result<T> result) throws Exception {
        if (!result.isSuccess()) throw new Exception(result.getMsg());
        return result.getData();
    }

    public Observable<OrganizationUser> getUser(OrgRequestHeaderBuilder builder, String uid, String appkey) {
        return getUser(builder, uid, appkey, null);
    }

    /** The person (in the department, when given), kept in the database. */
    public Observable<OrganizationUser> getUser(OrgRequestHeaderBuilder builder, String uid, String appkey, @Nullable String deptId) {
        return getOrgClient().getUser(builder.build(), uid, appkey, deptId).map(Organization::data).doOnNext(this::save);
    }

    /** The person of the employee id. */
    public Observable<OrganizationUser> getUser5(OrgRequestHeaderBuilder builder, String empId, String appkey, @Nullable String deptId) {
        return getOrgClient().getUserByEmpId(builder.build(), empId, appkey, deptId).map(Organization::data).doOnNext(this::save);
    }

    public Observable<List<OrganizationUser>> getUsers(OrgRequestHeaderBuilder builder, String... uids) {
        return getOrgClient().getUsers(builder.build(), uids).map(Organization::data).doOnNext(this::save);
    }

    public Observable<List<OrganizationUser>> searchUser(OrgRequestHeaderBuilder builder, String keyword, String uid, long limit, long offset) {
        return getOrgClient().searchUser(builder.build(), keyword, uid, limit, offset).map(Organization::data);
    }

    public Observable<List<OrganizationDepart>> searchDept(String keyword, long limit, long offset) {
        return getOrgClient().searchDept(keyword, limit, offset).map(Organization::data);
    }

    /** The user's contact groups with their people. */
    public Observable<Result<List<ContactGroup>>> getListContactsGroup(OrgRequestHeaderBuilder builder) {
        return getOrgClient().listContactsGroup(builder.build());
    }

    /** The departments from the root down to the department. */
    public Observable<List<OrganizationDepart>> getDepartments(String deptId) {
        return getOrgClient().getDeptPath(deptId).map(Organization::data).doOnNext(this::keepRoot);
    }

    /** The departments from the root down to the person's department. */
    public Observable<List<OrganizationDepart>> deptsAndEmpsInit(OrgRequestHeaderBuilder builder, OrganizationUser user) {
        String deptId = user == null ? null : user.getDeptId();
        if (TextUtils.isEmpty(deptId)) {
            return Observable.just(Collections.<OrganizationDepart>emptyList());
        }
        return getDepartments(deptId);
    }

    /** Sub-departments, then people, of the department as rows of a cursor. */
    public Observable<Cursor> getChildrenCursor(OrgRequestHeaderBuilder builder, @NonNull OrganizationNode depart) {
        return children(builder, depart, false);
    }

    /** The sub-departments of the department as rows of a cursor. */
    public Observable<Cursor> getChildrenDeptCursor(@NonNull OrganizationNode depart) {
        return children(OrgRequestHeaderBuilder.min(), depart, true);
    }

    private Observable<Cursor> children(OrgRequestHeaderBuilder builder, OrganizationNode depart, boolean onlyDept) {
        String deptId = depart.getOrgId() == null ? ROOT_ID : depart.getOrgId();
        return getOrgClient().getChildren(builder.build(), deptId, onlyDept).map(Organization::data).map(children -> {
            MatrixCursor cursor = new MatrixCursor(new String[]{COLUMN_ID, COLUMN_TYPE, COLUMN_JSON});
            int id = 0;
            if (children.depts != null) {
                for (OrganizationDepart child : children.depts) {
                    cursor.addRow(new Object[]{id++, TYPE_DEPT, gson.toJson(child)});
                }
            }
            if (!onlyDept && children.users != null) {
                save(children.users);
                for (OrganizationUser user : children.users) {
                    cursor.addRow(new Object[]{id++, TYPE_USER, gson.toJson(user)});
                }
            }
            return cursor;
        });
    }

    /** The node of the row the cursor stands on (see getChildrenCursor). */
    public static OrganizationNode nodeOf(Cursor cursor) {
        String json = cursor.getString(cursor.getColumnIndex(COLUMN_JSON));
        return cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE)) == TYPE_DEPT
                ? new Gson().fromJson(json, OrganizationDepart.class) : new Gson().fromJson(json, OrganizationUser.class);
    }

    /** The root of the tree: known once a path was read, else one without an id (the server's root). */
    public synchronized OrganizationDepart getRoot() {
        if (root == null) {
            OrganizationDepart top = new Gson().fromJson("{\"name\":\"" + context.getString(com.branoro.connect.R.string.p_contacts_organization) + "\"}", OrganizationDepart.class);
            top.setDeptId(ROOT_ID);
            return top;
        }
        return root;
    }

    private synchronized void keepRoot(List<OrganizationDepart> path) {
        if (!path.isEmpty()) root = path.get(0);
    }

    /** The list of people whose details the user may see, as applied to the kept data. */
    public String getConfigContactAccess() {
        return configContactAccess;
    }

    /** Applies the app's (new) access list: the people kept under the old list are dropped. */
    public Observable<Boolean> accessFilter() {
        return Observable.fromCallable(() -> {
            OrgDatabaseHelper.getHelper(context).getDao(OrganizationUser.class).deleteBuilder().delete();
            configContactAccess = orgContext().getContactAccessList();
            return true;
        });
    }

    private void save(OrganizationUser user) {
        save(Collections.singletonList(user));
    }

    /** Keeps the people in the database, one row per uid and app key. */
    private void save(List<OrganizationUser> users) {
        try {
            Dao<OrganizationUser, Integer> dao = OrgDatabaseHelper.getHelper(context).getDao(OrganizationUser.class);
            for (OrganizationUser user : new ArrayList<>(users)) {
                if (user == null || user.getUid() == null) continue;
                com.j256.ormlite.stmt.DeleteBuilder<OrganizationUser, Integer> delete = dao.deleteBuilder();
                if (user.getAppkey() == null) {
                    delete.where().eq("uid", user.getUid()).and().isNull("appkey");
                } else {
                    delete.where().eq("uid", user.getUid()).and().eq("appkey", user.getAppkey());
                }
                delete.delete();
                dao.create(user);
            }
        } catch (Exception e) {
            com.drarezo.log.MLog.e(e);
        }
    }
}
