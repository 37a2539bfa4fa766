/*
 * Screen for adding a ride passenger. It lists saved passengers from LoginRepository, lets the
 * user pick one, type a name and mobile, or fill both from a phone contact, then saves when the
 * header's right button is tapped. The list is filled once from getPassengers and then kept
 * current by passengerUpdates, which prepends each new entry. Tapping a row copies its name and
 * mobile into the two fields. Saving checks the mobile, writes the entry through the repository,
 * posts a MessageEvent carrying the new PassengerVO on the default EventBus and closes the screen.
 */
package anda.travel.passenger.module.passenger;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseActivity;
import anda.travel.passenger.data.login.LoginRepository;
import anda.travel.passenger.data.entity.PassengerEntity;
import anda.travel.passenger.event.MessageEvent;
import anda.travel.passenger.module.vo.PassengerVO;
import anda.travel.passenger.util.ContactUtils;
import anda.travel.passenger.util.MaxLengthInputFilter;
import anda.travel.passenger.widget.HeadView;
import anda.travel.utils.PreferenceHelper;
import anda.travel.utils.RxSchedulers;
import anda.travel.utils.validate.Validators;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加乘车人
 */

public class PassActivity extends BaseActivity {

    @Inject
    LoginRepository passengerRepository;
    @Inject
    PreferenceHelper prefs;

    @BindView(R.id.rv_pass)
    RecyclerView rvPass;
    @BindView(R.id.head_view)
    HeadView headView;
    @BindView(R.id.et_passenger)
    EditText etPassenger;
    @BindView(R.id.et_mobile)
    EditText etMobile;

    PassAdapter passAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, PassActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass);
        // Views must be bound and the repository injected before initViews runs, because it uses
        // both.
        ButterKnife.bind(this);
        AppComponent.get().inject(this);

        initViews();
        bindHeadAction();
    }

    private void initViews() {
        passAdapter = new PassAdapter(this);

        rvPass.setLayoutManager(new LinearLayoutManager(this));
        rvPass.setAdapter(passAdapter);
        // Flattens the repository list into single entities, converts each with
        // PassengerVO::createFrom and gathers them back into one list, which is delivered on the
        // main thread; an error ends the stream with no change to the list.
        passengerRepository.getPassengers().flatMapIterable(list -> (Iterable<PassengerEntity>) asIterable(list)).map(PassengerVO::createFrom).toList().compose(RxSchedulers
                .scheduleIoToMainSingle())
                .subscribe(this::showPassengers, e -> { });

        // Each passenger reported later is converted and inserted at index 0, so the newest one
        // appears at the top.
        passengerRepository.passengerUpdates().map(PassengerVO::createFrom).compose(RxSchedulers
                .scheduleIoToMainSingle())
                .subscribe(this::addPassenger, e -> { });

        // setFilters replaces any filters declared in the layout, so MaxLengthInputFilter with 10
        // is the only filter on the name field.
        etPassenger.setFilters(new InputFilter[]{new MaxLengthInputFilter(10)});

        passAdapter.setOnItemClickListener(this::fillPassenger);

    }

    // 将乘车人列表逐项展开
    static Iterable asIterable(List list) {
        // The raw List is returned unchanged; the cast at the call site then lets flatMapIterable
        // emit each PassengerEntity.
        return list;
    }

    private void showPassengers(List<PassengerVO> passengers) {
        passAdapter.setAll(passengers);
    }

    private void addPassenger(PassengerVO passengerVO) {
        passAdapter.add(0, passengerVO);
    }

    private void fillPassenger(int id, View view, PassengerVO passengerVO) {
        etPassenger.setText(passengerVO.getName());
        etMobile.setText(passengerVO.getMobile());
    }

    private void bindHeadAction() {
        headView.findViewById(R.id.tx_head_right).setOnClickListener(this::savePassenger);
    }

    private void savePassenger(View v) {
        // An empty mobile only shows a toast; a name on its own is never saved.
        if (!TextUtils.isEmpty(etMobile.getText())) {
            if (!Validators.isValidPhone(etMobile.getText().toString())) {
                showToast(R.string.pass_phone_error);
                return;
            }
            PassengerVO passengerVO = new PassengerVO();
            if (!TextUtils.isEmpty(etPassenger.getText())) {
                passengerVO.setName(etPassenger.getText().toString());
            } else {
                // With no name typed, a default is built from the mobile after its first seven
                // characters, so an 11-digit number gives "乘客" followed by its last four digits.
                passengerVO.setName("乘客" + etMobile.getText().toString().substring(7));
            }
            passengerVO.setMobile(etMobile.getText().toString());

            // The same entry goes to both addPassenger and savePassenger, and the event is posted
            // before finish closes the screen.
            passengerRepository.addPassenger(passengerVO.toEntity());
            passengerRepository.savePassenger(passengerVO.toEntity());
            EventBus.getDefault().post(new MessageEvent(203, passengerVO));
            finish();
        } else {
            showToast(R.string.pass_phone_empty);
        }
    }

    @OnClick({R.id.ll_contract})
    public void onClick(View view) {
        switch (view.getId()) {
            // The contacts permission, openContacts as the action and a rationale string resource
            // are handed to BaseActivity.requestPermissions.
            case R.id.ll_contract:

                // 需要申请权限
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                        this::openContacts, R.string.contract_permission_needed);
                break;
            default:
                break;
        }
    }

    final void openContacts() {
        ContactUtils.pickContact(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 1 is read as a picked contact: result[0] fills the name and result[1]
            // fills the mobile with dashes and spaces removed, so "123-45 67" becomes "1234567".
            // Any exception is printed and the screen stays open.
            case 1:
                if (data != null) {
                    try {
                        String[] result = ContactUtils.readContact(this, data.getData());
                        etPassenger.setText(result[0]);
                        etMobile.setText(result[1].replaceAll("-", "").replaceAll(" ", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int keyCode = event.getKeyCode();

        // Enter and D-pad centre events, both down and up, are consumed here and never reach the
        // focused view; every other key takes the default path.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                break;
            default:
                return super.dispatchKeyEvent(event);
        }

        return true;
    }

}
