/*
 * Wraps the ORMLite DAOs of one user's database for modules, categories and module history. Each
 * instance is built fresh by getInstance against the helper for the user MapSDK currently reports.
 * Queries filter and order on the stored seq, hidden, deprecated, favorite and time columns, and
 * errors reach the caller as SQLException.
 */
package com.branoro.map.sdk.database.dao;

import android.content.Context;

import com.branoro.map.sdk.MapSDK;
import com.branoro.map.sdk.database.MamOpenHelper;
import com.branoro.map.sdk.model.CategoryInfo;
import com.branoro.map.sdk.model.ModuleHistoryInfo;
import com.branoro.map.sdk.model.ModuleInfo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * The modules, categories and module history of the signed-in user's module database.
 */
public class ModuleDao {
    private final MamOpenHelper helper;

    private ModuleDao(MamOpenHelper helper) {
        this.helper = helper;
    }

    public static ModuleDao getInstance(Context context) {
        // Not cached: each call looks up the helper for the current user id.
        return new ModuleDao(MamOpenHelper.getByEmpId(context.getApplicationContext(), MapSDK.getUserId()));
    }

    private Dao<ModuleInfo, String> modules() {
        return helper.getNewModuleDao();
    }

    public ModuleInfo queryForIdentifier(String identifier) throws SQLException {
        // A null identifier returns null without querying.
        return identifier == null ? null : modules().queryForId(identifier);
    }

    public List<ModuleInfo> queryAll() throws SQLException {
        return modules().queryBuilder().orderBy("seq", true).query();
    }

    /** The modules a user can see: neither hidden nor withdrawn. */
    public List<ModuleInfo> queryForEffective() throws SQLException {
        return modules().queryBuilder().orderBy("seq", true).where().eq("hidden", false).and().eq("deprecated", false).query();
    }

    public List<ModuleInfo> queryForFavorite() throws SQLException {
        // Descending seq, so the highest seq, which ModuleBean.saveSort gives the first item,
        // comes first.
        return modules().queryBuilder().orderBy("seq", false).where().eq("favorite", true).and().eq("hidden", false).and().eq("deprecated", false).query();
    }

    public List<ModuleInfo> queryForCategoryName(String categoryName) throws SQLException {
        // Unlike the other list queries, this one does not exclude deprecated modules.
        return modules().queryBuilder().orderBy("seq", true).where().eq("categoryName", categoryName).and().eq("hidden", false).query();
    }

    public List<ModuleInfo> queryByKeyword(String keyword, long limit, long offset) throws SQLException {
        QueryBuilder<ModuleInfo, String> builder = modules().queryBuilder().limit(limit).offset(offset);
        // The keyword is wrapped in % for a substring match; any % or _ inside it also act as
        // wildcards.
        builder.where().like("name", "%" + keyword + "%").and().eq("hidden", false).and().eq("deprecated", false);
        return builder.query();
    }

    public void updateBadgeCount(String identifier, int count) throws SQLException {
        // Raw SQL against ModuleTable; the count is bound as text.
        modules().updateRaw("UPDATE ModuleTable SET taskCount = ? WHERE identifier = ?", String.valueOf(count), identifier);
    }

    public void createOrUpdate(ModuleInfo module) throws SQLException {
        modules().createOrUpdate(module);
    }

    public void delete(ModuleInfo module) throws SQLException {
        modules().delete(module);
    }

    public List<CategoryInfo> queryCategories() throws SQLException {
        return helper.getNewCategoryDao().queryBuilder().orderBy("seq", true).query();
    }

    public void replaceCategories(List<CategoryInfo> categories) throws SQLException {
        Dao<CategoryInfo, String> dao = helper.getNewCategoryDao();
        // All categories are deleted first, so afterwards the table holds exactly the given list.
        dao.deleteBuilder().delete();
        for (CategoryInfo category : categories) {
            dao.createOrUpdate(category);
        }
    }

    public void addHistory(ModuleInfo module) throws SQLException {
        helper.getModuleHistoryDao().create(new ModuleHistoryInfo(module, System.currentTimeMillis()));
    }

    public List<ModuleHistoryInfo> queryHistory(long count) throws SQLException {
        // Newest first, at most count rows.
        return helper.getModuleHistoryDao().queryBuilder().orderBy("time", false).limit(count).query();
    }
}
