// Stand-in for the TDialog library's TListDialog: a dialog whose layout holds a RecyclerView showing an adapter.
package com.timmy.tdialog.list;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.TBaseAdapter;

public class TListDialog extends TDialog {

    private TBaseAdapter adapter;
    private TBaseAdapter.OnAdapterItemClickListener onItemClickListener;
    private int orientation = LinearLayoutManager.VERTICAL;

    @Override
    @SuppressWarnings("unchecked")
    protected void bindView(View view) {
        RecyclerView list = findRecyclerView(view);
        if (list == null || adapter == null) return;
        list.setLayoutManager(new LinearLayoutManager(view.getContext(), orientation, false));
        adapter.setTDialog(this);
        adapter.setOnAdapterItemClickListener(onItemClickListener);
        list.setAdapter(adapter);
    }

    /** The first RecyclerView in the tree under view, depth first. */
    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public static class Builder {

        private final TListDialog dialog = new TListDialog();

        public Builder(FragmentManager fragmentManager) {
            dialog.fragmentManager = fragmentManager;
        }

        /** orientation: LinearLayoutManager.HORIZONTAL (0) or VERTICAL (1). */
        public Builder setListLayoutRes(int layoutRes, int orientation) {
            dialog.layoutRes = layoutRes;
            dialog.orientation = orientation;
            return this;
        }

        public Builder setScreenHeightAspect(Activity activity, float aspect) {
            dialog.height = (int) (activity.getResources().getDisplayMetrics().heightPixels * aspect);
            return this;
        }

        public Builder setScreenWidthAspect(Activity activity, float aspect) {
            dialog.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * aspect);
            return this;
        }

        public Builder setGravity(int gravity) {
            dialog.gravity = gravity;
            return this;
        }

        public Builder setAdapter(TBaseAdapter adapter) {
            dialog.adapter = adapter;
            return this;
        }

        public Builder setOnAdapterItemClickListener(TBaseAdapter.OnAdapterItemClickListener listener) {
            dialog.onItemClickListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dialog.onDismissListener = listener;
            return this;
        }

        public TListDialog create() {
            return dialog;
        }
    }
}
