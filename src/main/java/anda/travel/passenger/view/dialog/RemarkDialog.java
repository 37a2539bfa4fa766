/*
 * Dialog for picking remark tags. It lists every TagEntity as a selectable label, pre-selects the
 * names passed in REMARK and caps the picked names at 20 characters in total. Confirm joins the
 * picked names with commas and hands the listener that text (or null when nothing is picked) plus
 * the list, then dismisses.
 */
package anda.travel.passenger.view.dialog;

import anda.travel.passenger.R;
import anda.travel.passenger.data.entity.TagEntity;
import anda.travel.utils.DimenUtil;
import anda.travel.utils.ToastUtils;
import anda.travel.view.dialog.BaseDialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;

@SuppressWarnings("ALL") public class RemarkDialog extends BaseDialog {

    @BindView(R.id.tv_remark_cancel)
    TextView tvRemarkCancel;
    @BindView(R.id.tv_remark_confirm)
    TextView tvRemarkConfirm;
    @BindView(R.id.tagFlowLayout)
    FlowLayout tagFlowLayout;
    private ArrayList<TagEntity> allTags = new ArrayList<>();//总标签
    private ArrayList<String> selectedTags = new ArrayList<>();//选中的标签
    private final RemarkListener listener;


    public interface RemarkListener {
        void onConfirm(String REMARK, ArrayList<String> tags);
    }

    public RemarkDialog(Context context, ArrayList<TagEntity> tagList, ArrayList<String> REMARK,RemarkListener listener) {
        super(context, R.layout.dialog_remark);
        ButterKnife.bind(this, rootView);
        // Both lists are copied, so later toggles leave the caller's lists unchanged; a null list
        // leaves the field empty.
        if (tagList != null) {
            allTags.addAll(tagList);
        }
        //选中已选中的备注信息.
        if (REMARK != null){
            // Entries in REMARK that match no tag stay in selectedTags, so they still count toward
            // the 20-character limit and still appear in the remark text.
            selectedTags.addAll(REMARK);
        }
        this.listener = listener;
        renderTags();
        setWidth(DimenUtil.getScreenWidth(context)); // 设置宽度
        setHeight(DimenUtil.getScreenHeight(context)
                - DimenUtil.getStatusBarHeight(context)); // 设置高度
        setEnterAnimation(R.anim.dialog_selecter_in); // 设置动画
        setExitAnimation(R.anim.dialog_selecter_out);
    }

    public  void renderTags() {
        for (TagEntity entity : allTags) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_remark_tag, null);
            TextView tv_item = (TextView) view.findViewById(R.id.tv_remark_item);
            tv_item.setText(entity.getTagName());
            tagFlowLayout.addView(view);
            //选中已选的标签
            if (selectedTags.contains(entity.getTagName())) {
                tv_item.setSelected(true);
            }
            tv_item.setOnClickListener(v -> toggleTag(tv_item, entity, v));
        }
    }


    final void toggleTag(TextView textView, TagEntity item, View view) {
        //判断是否已选中
        if (textView.isSelected()) {
            selectedTags.remove(item.getTagName());
            textView.setSelected(!textView.isSelected());
        } else {
            if (exceedsLimit(item.getTagName())) {
                ToastUtils.getInstance().show("最多只能留言20个字哦");
                return;
            } else{
                selectedTags.add(item.getTagName());
                textView.setSelected(!textView.isSelected());
            }
        }
    }

    /**
     * 最大字数限制20
     */
    private boolean exceedsLimit(String tagName) {
        // Adds up the names with no separators. For example, picked "abcdefgh" (8 characters) plus
        // a 13-character name gives 21, so the pick is refused, while a 12-character name gives
        // exactly 20 and is allowed.
        StringBuilder sb = new StringBuilder();
        for (String str:selectedTags) {
            sb.append(str);
        }
        sb.append(tagName);
        return sb.length() > 20 ? true:false;
    }

    public String getRemarkText() {
        StringBuilder sb = new StringBuilder();
        for (String str:selectedTags) {
            sb.append(",");
            sb.append(str);
        }
        // Each name is prefixed with a comma and then the first comma is dropped, so [a, b] gives
        // ",a,b" and then "a,b"; no picks give an empty string.
        return sb.toString().replaceFirst(",","");
    }

    /**
     * Whether the tags can be picked.
     */
    public void setEditable(boolean editable) {
        for (int i = 0; i < tagFlowLayout.getChildCount(); i++) {
            tagFlowLayout.getChildAt(i).setEnabled(editable);
        }
    }

    @OnClick({R.id.tv_remark_cancel, R.id.tv_remark_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_remark_cancel:
                dismissDialog();
                break;
            case R.id.tv_remark_confirm:
                if (listener != null) {
                    // Empty text becomes null, and the list passed is the live selectedTags.
                    // Without a listener the dialog does not dismiss.
                    listener.onConfirm(TextUtils.isEmpty(getRemarkText())?null:getRemarkText(), selectedTags);
                    dismissDialog();
                }
                break;
        }
    }
}
