/*
 * Keeps headers, items and footers in one run of adapter positions: headers first, then the items
 * of mData, then footers. getItemViewType turns a header's index into a type below -1000 and a
 * footer's index into a type below -2000, and gives every item type 0. onCreateViewHolder reads
 * those types back to the stored View, and inflates mLayoutRes for items. onBindViewHolder takes
 * the header count off the position and calls the subclass's onBind only for item rows. Every
 * change to the lists calls notifyDataSetChanged.
 */
package anda.travel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base of the old version's list adapters: one item layout, the items in a list, header and
 * footer views around them, and a click listener per item. Subclasses bind an item into its
 * holder in onBind.
 */
public abstract class SuperAdapter<T> extends RecyclerView.Adapter<SuperAdapter.ViewHolder> {
    /**
     * Header i gets type TYPE_HEADER - i, so with two headers the types are -1000 and -1001.
     */
    private static final int TYPE_HEADER = -1000;
    /**
     * Footer j gets type TYPE_FOOTER - j, so the first footer is -2000 and the second -2001.
     */
    private static final int TYPE_FOOTER = -2000;

    protected final Context mContext;
    private final int mLayoutRes;
    /**
     * getAll hands out this list itself, so a caller that changes it must notify the adapter on
     * its own.
     */
    private final List<T> mData = new ArrayList<>();
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();
    /**
     * Null until set; clicks on items are then ignored.
     */
    private OnItemClickListener<T> mListener;

    public SuperAdapter(Context context, int layoutRes) {
        mContext = context;
        mLayoutRes = layoutRes;
    }

    protected abstract void onBind(ViewHolder holder, int position, T item);

    /**
     * A null collection leaves the list empty.
     */
    public void setAll(Collection<? extends T> items) {
        mData.clear();
        if (items != null) {
            mData.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * A null collection adds nothing but still refreshes the list.
     */
    public void addAll(Collection<? extends T> items) {
        if (items != null) {
            mData.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * position is among the items and must lie in 0..size, or ArrayList.add throws
     * IndexOutOfBoundsException.
     */
    public void add(int position, T item) {
        mData.add(position, item);
        notifyDataSetChanged();
    }

    public List<T> getAll() {
        return mData;
    }

    /**
     * position counts items only, not the adapter positions of headers.
     */
    public T get(int position) {
        return mData.get(position);
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mListener = listener;
    }

    public void addHeaderView(View view) {
        mHeaders.add(view);
        notifyDataSetChanged();
    }

    /**
     * A view already added is ignored, with no refresh.
     */
    public void addFooterView(View view) {
        if (!mFooters.contains(view)) {
            mFooters.add(view);
            notifyDataSetChanged();
        }
    }

    /**
     * Refreshes only when the view was in the list.
     */
    public void removeFooterView(View view) {
        if (mFooters.remove(view)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // With 1 header, 3 items and 2 footers this is 6.
        return mHeaders.size() + mData.size() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Same example: position 0 is header 0, so it gets -1000.
        if (position < mHeaders.size()) {
            return TYPE_HEADER - position;
        }
        int footer = position - mHeaders.size() - mData.size();
        // Positions 1 to 3 give footer = -3 to -1, so 0 (item); position 4 gives 0, so -2000;
        // position 5 gives 1, so -2001.
        return footer >= 0 ? TYPE_FOOTER - footer : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footers are tested first because every footer type is also <= TYPE_HEADER. Type -2001
        // decodes back to index 1.
        if (viewType <= TYPE_FOOTER) {
            return new ViewHolder(detach(mFooters.get(TYPE_FOOTER - viewType)));
        }
        if (viewType <= TYPE_HEADER) {
            return new ViewHolder(detach(mHeaders.get(TYPE_HEADER - viewType)));
        }
        // attachToRoot is false: the parent supplies the layout params, and RecyclerView attaches
        // the view itself.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutRes, parent, false));
        // The listener is set once per holder, so the position is read at click time.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition() - mHeaders.size();
            // A holder that is no longer in the adapter gives getAdapterPosition -1, so its index
            // falls below 0 and the click is dropped.
            if (mListener != null && position >= 0 && position < mData.size()) {
                mListener.onItemClick(position, v, mData.get(position));
            }
        });
        return holder;
    }

    /**
     * A View can have only one parent. RecyclerView may make a new holder for the same header or
     * footer, for example after notifyDataSetChanged. Adding a view that is still attached would
     * throw IllegalStateException, so it is removed from its old parent first.
     */
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Header and footer rows are not bound; their views show as they were given.
        int index = position - mHeaders.size();
        if (index >= 0 && index < mData.size()) {
            onBind(holder, index, mData.get(index));
        }
    }

    /**
     * Holds an item's views, found once by id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Maps a view id to its view. An id that is not found is stored as null, and the next call
         * searches for it again.
         */
        private final SparseArray<View> mViews = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The cast is unchecked: asking for the wrong view class fails with ClassCastException
         * where the caller assigns the result.
         */
        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            return (V) view;
        }
    }
}
