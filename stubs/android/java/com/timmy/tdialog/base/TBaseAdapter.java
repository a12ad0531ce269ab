// Stand-in for the TDialog library's TBaseAdapter: a list adapter for the list dialog whose item taps go to a
// listener together with the dialog.
package com.timmy.tdialog.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.timmy.tdialog.TDialog;

import java.util.List;

public abstract class TBaseAdapter<T> extends RecyclerView.Adapter<BindViewHolder> {

    public interface OnAdapterItemClickListener<T> {
        void onItemClick(BindViewHolder holder, int position, T item, TDialog tDialog);
    }

    private final int layoutRes;
    private final List<T> data;
    private OnAdapterItemClickListener<T> onItemClickListener;
    private TDialog dialog;

    public TBaseAdapter(int layoutRes, List<T> data) {
        this.layoutRes = layoutRes;
        this.data = data;
    }

    protected abstract void onBind(BindViewHolder holder, int position, T t);

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    public void setTDialog(TDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public BindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BindViewHolder holder =
                new BindViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(holder, position, data.get(position), dialog);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BindViewHolder holder, int position) {
        onBind(holder, position, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
