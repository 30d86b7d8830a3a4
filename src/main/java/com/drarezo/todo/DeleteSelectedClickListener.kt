package com.drarezo.todo

import android.view.View

internal class DeleteSelectedClickListener(private val fragment: TodoFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val todoSelection = fragment.mAdapter?.getSelectedItems()?.toTypedArray()
        val hasSelection = todoSelection?.isNotEmpty()
        // A null adapter makes hasSelection null, so this throws instead of skipping; an empty
        // selection deletes nothing.
        if (hasSelection!!) {
            fragment.deleteMsgTodo(*todoSelection!!
            )
        }
    }

}
