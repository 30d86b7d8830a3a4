/*
 * Describes one folder in the navigation tree: its name, display name, count and folder details,
 * plus its tree node and any child folders. Instances come only from Builder, and the constructor
 * derives the folder type from the holder's name.
 */
package com.drarezo.mail.activity.home;

import android.support.annotation.DrawableRes;

import com.drarezo.mail.activity.FolderInfoHolder;
import com.drarezo.mail.view.tree.ListTree;

import java.util.ArrayList;
import java.util.List;

public class NavItem {
    //图标
    public @DrawableRes
    int drawable;
    //文件夹名
    public String name;
    //显示文件夹名称
    public String displayName;
    //数量
    public int num;

    public FolderInfoHolder folderHolder;
    /**
     * Created lazily by addSubItem and left null until then. hasSubItems treats a null list and an
     * empty list alike.
     */
    public List<NavItem> subItems;
    /**
     * The builder does not set this field. It must be assigned before the adapter reads it to
     * choose an icon.
     */
    public ListTree.TreeNode node;
    public FolderInfoHolder.Type type;

    public void addSubItem(NavItem item) {
        // Null children are skipped without any error.
        if (item != null) {
            if (subItems == null) {
                subItems = new ArrayList<>();
            }
            subItems.add(item);
        }
    }

    public boolean hasSubItems() {
        return subItems != null && !subItems.isEmpty();
    }

    private NavItem(Builder builder) {
        drawable = builder.drawable;
        name = builder.name;
        displayName = builder.displayName;
        num = builder.num;
        folderHolder = builder.folderHolder;

        // folderHolder must be set on the builder, because its name is read here to choose the
        // type.
        this.type = FolderInfoHolder.getType(folderHolder.name);
    }


    public static final class Builder {
        private @DrawableRes
        int drawable;
        private String name;
        private String displayName;
        private int num;
        private FolderInfoHolder folderHolder;

        public Builder drawable(@DrawableRes int val) {
            drawable = val;
            return Builder.this;
        }

        public Builder name(String val) {
            name = val;
            return Builder.this;
        }

        public Builder displayName(String val) {
            displayName = val;
            return Builder.this;
        }

        public Builder num(int val) {
            num = val;
            return Builder.this;
        }

        public Builder folderHolder(FolderInfoHolder val) {
            this.folderHolder = val;
            return Builder.this;
        }

        public NavItem build() {
            return new NavItem(this);
        }
    }
}
