/*
 * Shows the user's home and company addresses and opens the address picker for either one. Dagger
 * injects the presenter in onAttach; the presenter is subscribed in onResume and unsubscribed in
 * onPause, and it fills the two labels through showHomeAddress or showAddressList. Because
 * subscribe runs on every resume, coming back from SelectAddressActivity triggers another
 * subscribe.
 */
package anda.travel.passenger.module.setting.changeaddress;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.constant.AddressType;
import anda.travel.passenger.module.selectaddress.SelectAddressActivity;
import anda.travel.passenger.module.vo.AddressVO;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import javax.inject.Inject;

public class ChangeaddressFragment extends BaseFragment implements ChangeAddressContract.ChangeAddressView {

    /**
     * Injected in onAttach; null before then.
     */
    @Inject ChangeAddressPresenter presenter;

    @BindView(R.id.tv_home) TextView tvHome;
    @BindView(R.id.tv_company) TextView tvCompany;

    public ChangeaddressFragment() {
        // Required empty public constructor
    }

    public static ChangeaddressFragment newInstance() {
        Bundle args = new Bundle();
        ChangeaddressFragment changeaddressFragment = new ChangeaddressFragment();
        changeaddressFragment.setArguments(args);
        return changeaddressFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_changeaddress, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection must happen before onResume, where the presenter is first used.
        ChangeAddressComponent.builder().appComponent(AppComponent.getInstance()).changeAddressModule(new ChangeAddressModule(this)).
                build().inject(this);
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
    public void showHomeAddress(AddressVO myHomeAddress) {
        // Reads the address field here, while showAddressList uses the title field.
        tvHome.setText(myHomeAddress.getAddress());
    }


    @Override
    public void showAddressList(ArrayList<AddressVO> addressVOArrayList) {
        // Entries of any other type are skipped; with two HOME entries the later one wins, and an
        // empty list leaves both labels unchanged.
        for (AddressVO vo : addressVOArrayList) {
            if (vo.getAddressType() == AddressType.HOME) {
                tvHome.setText(vo.getTitle());
            } else if (vo.getAddressType() == AddressType.COMPANY) {
                tvCompany.setText(vo.getTitle());
            }
        }
    }

    @OnClick({R.id.ll_home, R.id.ll_company})
    public void onClick(View view) {
        // Both rows open the same picker, told which AddressType to edit.
        switch (view.getId()) {
            case R.id.ll_home:
                SelectAddressActivity.start(getContext(), AddressType.HOME);
                break;
            case R.id.ll_company:
                SelectAddressActivity.start(getContext(), AddressType.COMPANY);
                break;
            default:
                break;
        }
    }
}
