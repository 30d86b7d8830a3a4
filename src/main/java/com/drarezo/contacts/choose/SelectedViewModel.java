package com.drarezo.contacts.choose;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.drarezo.contacts.choose.item.SelectedItem;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The picks of a choice, shared by the screen that starts a chooser and the chooser itself (one
 * for the whole app), and the picks that may not be removed.
 */
public class SelectedViewModel extends ViewModel {
    public static final Companion Companion = new Companion();

    private final Set<SelectedItem> selectedItems = new LinkedHashSet<>();
    private final Set<SelectedItem> readOnlySelectedItems = new LinkedHashSet<>();
    private final MutableLiveData<Set<SelectedItem>> data = new MutableLiveData<>();

    public Set<SelectedItem> getSelectedItems() {
        return selectedItems;
    }

    public Set<SelectedItem> getReadOnlySelectedItems() {
        return readOnlySelectedItems;
    }

    /** Adds the items to the picks; those that are not removable are also kept as read-only. */
    public void setSelectedItems(Collection<? extends SelectedItem> items, boolean removable) {
        selectedItems.addAll(items);
        if (!removable) readOnlySelectedItems.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        selectedItems.clear();
        readOnlySelectedItems.clear();
        notifyDataSetChanged();
    }

    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<Set<SelectedItem>> observer) {
        data.observe(owner, observer);
    }

    /** Tells the observers that the picks changed. */
    public void notifyDataSetChanged() {
        data.setValue(selectedItems);
    }

    public static final class Companion {
        private final ViewModelStore store = new ViewModelStore();

        private Companion() {
        }

        /** The app's one model of picks; the activity only asks for it. */
        public SelectedViewModel attachViewModelProvider(@NonNull FragmentActivity activity) {
            return new ViewModelProvider(store, new ViewModelProvider.NewInstanceFactory()).get(SelectedViewModel.class);
        }
    }
}
