/*
 * Shows a list dialog when a gallery item is long-pressed. Its entries come from the
 * R.array.file_picker_long string array. The chosen index goes to a PictureFragment$1$1 bound to
 * this listener and the pressed file, which calls back into the owning fragment.
 */
package com.branoro.filepicker.fragment;

import android.support.v7.app.AlertDialog;

import com.branoro.filepicker.R;
import com.branoro.filepicker.adapter.GalleryGridAdapter;
import com.branoro.filepicker.model.FileInfo;

class PictureFragment$1
  implements GalleryGridAdapter.OnItemLongClickListener
{
  final PictureFragment fragment;

  PictureFragment$1(PictureFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onItemLongClick(int position, final FileInfo fileInfo)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
    builder.setTitle(null);
    builder.setItems(fragment.context.getResources().getStringArray(R.array.file_picker_long), new PictureFragment$1$1(this, fileInfo));
    builder.setNegativeButton(null, null);
    builder.setPositiveButton(null, null);
    builder.show();
  }
}
