/*
 * Holds a forest of nodes and flattens it into the list a RecyclerView shows. The walk is
 * depth-first: it lists each node before its children and skips everything below a node whose
 * expand flag is off. Nothing is cached. Each getVisibleNodes, getNodeByPlaneIndex or size call
 * walks the tree anew, so a toggled flag shows at once, but every lookup costs a full walk.
 */
package com.drarezo.mail.view.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * A tree shown as a list: the nodes in order, children under their parent, the children of a
 * collapsed node left out.
 */
public class ListTree {
    /**
     * Top-level nodes, in insertion order.
     */
    private final List<TreeNode> mRoots = new ArrayList<>();

    public static class TreeNode {
        private final Object data;
        private final int layoutResId;
        private final TreeNode parent;
        private final List<TreeNode> children = new ArrayList<>();
        private boolean showExpandIcon;
        /**
         * New nodes start expanded, so their children show until the node is collapsed.
         */
        private boolean expand = true;

        TreeNode(TreeNode parent, Object data, int layoutResId) {
            this.parent = parent;
            this.data = data;
            this.layoutResId = layoutResId;
        }

        public Object getData() {
            return data;
        }

        public int getLayoutResId() {
            return layoutResId;
        }

        public int getLevel() {
            // Found by walking up the parents: a root is level 0 and its children are level 1.
            return parent == null ? 0 : parent.getLevel() + 1;
        }

        public boolean isShowExpandIcon() {
            return showExpandIcon;
        }

        public void setShowExpandIcon(boolean showExpandIcon) {
            this.showExpandIcon = showExpandIcon;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }

        public List<TreeNode> getChildren() {
            return children;
        }
    }

    public TreeNode addNode(TreeNode parent, Object data, int layoutResId) {
        // A null parent adds a root; otherwise the node is appended to its parent's children, so
        // siblings keep insertion order.
        TreeNode node = new TreeNode(parent, data, layoutResId);
        (parent == null ? mRoots : parent.children).add(node);
        return node;
    }

    private void visible(List<TreeNode> nodes, List<TreeNode> out) {
        for (TreeNode node : nodes) {
            out.add(node);
            // A collapsed node is still listed itself; only its descendants are skipped. With
            // roots A (collapsed, child A1) and B, the result is [A, B].
            if (node.expand) {
                visible(node.children, out);
            }
        }
    }

    /** The nodes shown, in list order. */
    public List<TreeNode> getVisibleNodes() {
        List<TreeNode> out = new ArrayList<>();
        visible(mRoots, out);
        return out;
    }

    /** The node at a position of the shown list. */
    public TreeNode getNodeByPlaneIndex(int index) {
        // Throws IndexOutOfBoundsException for a position outside 0..size()-1.
        return getVisibleNodes().get(index);
    }

    public int size() {
        return getVisibleNodes().size();
    }
}
