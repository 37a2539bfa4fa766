/*
 * Displays one advertisement image. newInstance stores the entity in the arguments, and
 * onCreateView loads its image with Glide behind a placeholder. A tap opens the entity's link in
 * the H5 screen titled with the app name, then closes the host activity.
 */
package anda.travel.passenger.module.ad;

import anda.travel.passenger.R;
import anda.travel.passenger.common.H5Activity;
import anda.travel.passenger.data.entity.HomeAdEntity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;

/**
 * 广告轮播图
 */
public class AdFragment extends Fragment {

    @BindView(R.id.adImg)
    ImageView adImg;
    Unbinder unbinder;

    public static AdFragment newInstance(HomeAdEntity data) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_AD_INFO", data);
        AdFragment fragment = new AdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detail_ad, container, false);
        Bundle bundle = getArguments();
        HomeAdEntity homeAdEntity = (HomeAdEntity) bundle.getSerializable("KEY_AD_INFO");
        // Views are bound and the click listener is set only when an entity is present; otherwise
        // the inflated layout is returned as it is.
        if (homeAdEntity != null) {
            unbinder = ButterKnife.bind(this, view);
            Glide.with(getContext())
                    .load(homeAdEntity.getImgUrl())
                    .placeholder(R.drawable.ad__banner_placeholder)
                    .into(adImg);

            adImg.setOnClickListener(v -> onAdClick(homeAdEntity, v));
        }
        return view;
    }

    final void onAdClick(HomeAdEntity data, View v) {
        H5Activity.startWithTitle(getContext(), getString(R.string.app_name), data.getHref());
        // Finishing the host means the ad screen does not stay behind the opened page.
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }
}
