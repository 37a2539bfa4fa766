/*
 * Keeps a set of chosen tag names beside the list. A tap flips that name in or out of the set and
 * rebinds every row, so each checkbox is redrawn from the set. getSelectedTags joins the names in
 * the order they were chosen.
 */
package anda.travel.passenger.module.needhelp.adapter;

import anda.travel.adapter.SuperAdapter;
import anda.travel.passenger.R;
import anda.travel.passenger.module.vo.TagVO;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The complaint tags, any number of them chosen.
 */
public class TagAdapter extends SuperAdapter<TagVO> {
    /**
     * Keyed by tag name, so two tags with the same name share one checked state. Choosing A, then
     * B, then A again leaves only B.
     */
    private final Set<String> selected = new LinkedHashSet<>();

    public TagAdapter(Context context) {
        super(context, R.layout.item_help_tag);
    }

    @Override
    protected void onBind(ViewHolder holder, int position, TagVO item) {
        CheckBox box = holder.getView(R.id.cb_help_tag);
        box.setText(item.getTagName());
        box.setChecked(selected.contains(item.getTagName()));
    }

    public void toggleTag(int position, View view, TagVO tag) {
        // remove returns false when the name was absent, and that is the cue to add it instead.
        if (!selected.remove(tag.getTagName())) {
            selected.add(tag.getTagName());
        }
        notifyDataSetChanged();
    }

    /**
     * The chosen tags, comma separated; empty when none is.
     */
    public String getSelectedTags() {
        return TextUtils.join(",", new ArrayList<>(selected));
    }

    public void clearSelection() {
        selected.clear();
    }
}
