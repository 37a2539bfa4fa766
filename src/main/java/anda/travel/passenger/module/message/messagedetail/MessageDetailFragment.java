/*
 * Shows one message's title, push time and HTML content, taken from the entity that newInstance
 * stores in the fragment arguments. The view is filled once in onCreateView. The injected
 * presenter is subscribed only while the fragment is resumed.
 */
package anda.travel.passenger.module.message.messagedetail;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.data.entity.ActivityCenterEntity;
import anda.travel.passenger.module.message.messagedetail.contract.MessageDetailView;
import anda.travel.utils.DateUtil;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.sql.Date;

import javax.inject.Inject;

public class MessageDetailFragment extends BaseFragment implements MessageDetailView {
    public static MessageDetailFragment newInstance(ActivityCenterEntity entity) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_PASSENGER_ENTITY",entity);
        MessageDetailFragment fragment = new MessageDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Inject
    MessageDetailPresenter presenter;

    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_time) TextView tvTime;
    @BindView(R.id.tv_content) TextView tvContent;

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message_detail, container, false);

        // Reads the entity under the same key newInstance stored it with.
        ActivityCenterEntity entity = (ActivityCenterEntity) getArguments().getSerializable("KEY_PASSENGER_ENTITY");

        // Binding has to come before bindEntity, because the text views stay null until
        // ButterKnife sets them.
        ButterKnife.bind(this, rootView);



        bindEntity(entity);

        return rootView;
    }

    private void bindEntity(ActivityCenterEntity entity) {
        if (entity != null) {
            if (entity.getTitle() != null)
                tvTitle.setText(entity.getTitle());
            // The push time is read as epoch milliseconds. The pattern prints the month and day
            // without padding, followed by the time in 24-hour form.
            tvTime.setText(DateUtil.formatDate(new Date(entity.getPushTime()),"M月d日 HH:mm"));

            if (entity.getContent() != null){
                // The flag-taking fromHtml overload exists only from API 24 (N), so older devices
                // use the single-argument form. A null title or content leaves that view's layout
                // text in place.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    tvContent.setText(Html.fromHtml(entity.getContent(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvContent.setText(Html.fromHtml(entity.getContent()));
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MessageDetailComponent.builder()
                .appComponent(AppComponent.getInstance())
                .messageDetailModule(new MessageDetailModule(this))
                .build().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();

        presenter.unSubscribe();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
