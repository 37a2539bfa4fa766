/*
 * Binds each TagVO's name into a tag view and marks the view selected when its adapter position is
 * true in a static SparseBooleanArray. Every instance shares that array. setData empties it before
 * swapping in the new list, so a fresh list starts with nothing checked.
 */
package anda.travel.passenger.module.sendword.adapter;

import anda.travel.adapter.OnItemClickListener;
import anda.travel.adapter.SuperAdapter;
import anda.travel.passenger.R;
import anda.travel.passenger.module.vo.TagVO;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.widget.TextView;

import java.util.List;

/**
 * The words to send the driver; which are checked is kept by position for the screen.
 */
public class SendwordAdapter extends SuperAdapter<TagVO> {
    /**
     * Static, so the checked positions outlive any one adapter and are shared by every instance. A
     * position never set reads as false, so such a tag shows unselected.
     */
    private static final SparseBooleanArray checkedStates = new SparseBooleanArray();

    public SendwordAdapter(Context context) {
        super(context, R.layout.item_sendword_tag);
    }

    public static SparseBooleanArray getCheckedStates() {
        return checkedStates;
    }

    public void setData(List<TagVO> data) {
        // Positions from the old list would otherwise mark the wrong tags in the new one.
        checkedStates.clear();
        setAll(data);
    }

    public List<TagVO> getData() {
        return getAll();
    }

    public void setOnTagClickListener(OnItemClickListener<TagVO> listener) {
        setOnItemClickListener(listener);
    }

    @Override
    protected void onBind(ViewHolder holder, int position, TagVO item) {
        TextView tag = holder.getView(R.id.tv_sendword_tag);
        tag.setText(item.getTagName());
        tag.setSelected(checkedStates.get(position));
    }
}
