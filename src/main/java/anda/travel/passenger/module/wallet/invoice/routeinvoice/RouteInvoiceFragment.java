/*
 * Lists the passenger's invoiceable trips for one trip type and lets the user pick up to 8 for a
 * single invoice. The presenter loads, refreshes and pages trips, feeding them into showInvoices
 * and appendInvoices. The adapter's check states hold the selection. After each change the total,
 * the "n/8" counter, the select-all box and the Next button are refreshed. Next sends the selected
 * ids, total, items and trip type to InvoiceInfoActivity with type 1.
 */
package anda.travel.passenger.module.wallet.invoice.routeinvoice;

import anda.travel.passenger.R;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.common.BaseFragment;
import anda.travel.passenger.common.H5Activity;
import anda.travel.passenger.config.AppConfigManager;
import anda.travel.passenger.config.H5PageType;
import anda.travel.passenger.data.entity.OrderInvoiceEntity;
import anda.travel.passenger.data.entity.PassengerEntity;
import anda.travel.passenger.module.wallet.invoice.invoiceinfo.InvoiceInfoActivity;
import anda.travel.passenger.module.wallet.invoice.routeinvoice.adapter.RouteInvoiceAdapter;
import anda.travel.passenger.module.wallet.invoice.routeinvoice.contract.RouteInvoiceView;
import anda.travel.passenger.widget.HeadView;
import anda.travel.utils.MoneyUtils;
import com.belbevo.dinggong.member.utils.SpannableWrap;
import anda.travel.view.refreshview.ExRefreshView;
import anda.travel.view.refreshview.RefreshListener;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import javax.inject.Inject;

public class RouteInvoiceFragment extends BaseFragment implements RouteInvoiceView {

  @BindView(R.id.head_view)
  HeadView headView;

  @BindView(R.id.ll_count)
  LinearLayout llCount;

  @BindView(R.id.tv_selected_travel_count)
  TextView tvSelectedTravelCount;

  @BindView(R.id.tv_total_invoice_money)
  TextView tvTotalInvoiceMoney;

  @BindView(R.id.cb_select_all)
  CheckBox cbSelectAll;

  @BindView(R.id.refresh_view)
  ExRefreshView refreshView;

  @BindView(R.id.tv_next)
  TextView tvNext;

  @BindView(R.id.ll_empty)
  LinearLayout llEmpty;

  @Inject
  RouteInvoicePresenter presenter;

  /**
   * False until the first showInvoices. Later calls, such as after a pull-to-refresh, clear the
   * old selection first because the list is being replaced.
   */
  private boolean hasLoaded;

  private RouteInvoiceAdapter adapter;
  private String tripType;
  private PassengerEntity passengerEntity;
  public static final String KEY_PASSENGER_ENTITY = "KEY_PASSENGER_ENTITY";
  public static final String KEY_TRIP_TYPE = "key_trip_type";

  public static RouteInvoiceFragment newInstance(PassengerEntity passengerEntity, String tripType) {
    Bundle args = new Bundle();
    args.putSerializable(KEY_PASSENGER_ENTITY, passengerEntity);
    args.putString(KEY_TRIP_TYPE, tripType);
    RouteInvoiceFragment fragment = new RouteInvoiceFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_route_invoice, container, false);
    passengerEntity = (PassengerEntity) getArguments().getSerializable(KEY_PASSENGER_ENTITY);
    tripType = getArguments().getString(KEY_TRIP_TYPE);
    ButterKnife.bind(this, rootView);
    initViews();
    setupRefresh();
    // The first load is requested here from onCreateView, not in onResume. updateSummary then
    // draws the totals for the still-empty adapter.
    presenter.loadInvoices(tripType);
    updateSummary();
    return rootView;
  }

  private void initViews() {
    headView.setOnRightClickListener(() -> showInvoiceRule());
    headView.setTitle(getTitleText());
    adapter = new RouteInvoiceAdapter(getContext());
    refreshView.setLayoutManager(new LinearLayoutManager(getContext()));
    refreshView.setAdapter(adapter);
    adapter.setOnItemClickListener((position, view, itemData) -> toggleItemSelection(position, view, itemData));
    cbSelectAll.setOnClickListener(v -> onSelectAllClicked(v));
  }

  /*
  帮助
   */
  final void showInvoiceRule() {
    H5Activity.start(getContext(), H5PageType.INVOICE_RULE, AppConfigManager.getInstance().getConfig().getH5Url());
  }


  /**
   * The state is flipped first and the count checked afterwards. With 8 already selected,
   * selecting a ninth gives a count of 9 with the new state true, so it is flipped back and the
   * views are not refreshed. Deselecting always passes, even when more than 8 are selected.
   */
  private void toggleItemSelection(int position, View v, OrderInvoiceEntity itemData) {
    // 更新数据集
    adapter.getCheckStates().put(position, !adapter.getCheckStates().get(position));
    if (adapter.getSelectedCount() > 8 && adapter.getCheckStates().get(position)) {
      toast("单次开票最多只能选取8条行程");
      // Negates the state again, undoing the flip above.
      adapter.getCheckStates().put(position, adapter.getCheckStates().get(position) ? false : true);
    } else {
      adapter.notifyDataSetChanged();
      updateSummary();
      updateNextButton(adapter.getSelectedCount());
      updateSelectAllState();
    }
  }

  /**
   * Select-all can go over 8. The selection is kept, the counter turns red, a warning is shown and
   * updateNextButton disables Next until the user removes trips.
   */
  private void onSelectAllClicked(View v) {
    if (cbSelectAll.isChecked()) {
      adapter.selectAll();
    } else {
      adapter.clearSelection();
    }
    adapter.notifyDataSetChanged();
    updateSummary();
    if (adapter.getSelectedCount() > 8) {
      toast("单次开票最多只能选取8条行程，请手动选取");
    }
    updateNextButton(adapter.getSelectedCount());
  }

  private String getTitleText() {
    String title;
    // Only that one exact trip-type value gets the intercity title. Every other value gets the
    // ride-hailing title.
    switch (tripType) {
      case "ENTBUSINESS100000000000000000006":
        title = "城际车开票";
        break;
      default:
        title = "网约车开票";
        break;
    }
    return title;
  }


  /**
   * Calling setChecked does not fire the box's click listener, so onSelectAllClicked is not
   * re-entered. Unchecking happens only when the box is currently checked.
   */
  private void updateSelectAllState() {
    if (adapter.isAllSelected()) {
      cbSelectAll.setChecked(true);
    } else {
      if (cbSelectAll.isChecked()) {
        cbSelectAll.setChecked(false);
      }
    }
  }

  private void updateSummary() {
    SpannableWrap.setText("开票总额 ")
      .append("￥" + MoneyUtils.formatMoney(adapter.getSelectedMoney()))
      .textColor((ContextCompat.getColor(getContext(), R.color.accent_color)))
      .into(tvTotalInvoiceMoney);

    int count = adapter.getSelectedCount();
    // The count turns red above the limit, for example "已选行程 9/8".
    int countTextColor = count > 8 ? Color.RED : Color.BLACK;
    SpannableWrap.setText("已选行程")
      .append(" " + adapter.getSelectedCount())
      .textColor(countTextColor)
      .append("/8")
      .into(tvSelectedTravelCount);

  }

  private void updateNextButton(int count) {
    // Next is enabled only for 1 to 8 selected trips.
    tvNext.setEnabled(count > 0 && count <= 8);
  }

  //---------------------Refresh config----------------------//
  private void setupRefresh() {
    refreshView.setRefreshListener(new RefreshListener() {
      @Override
      public void onRefresh() {
        presenter.refresh(tripType);
      }

      @Override
      public void onLoadMore() {
        presenter.loadMore(tripType);
      }
    });
  }


  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    RouteInvoiceComponent.builder()
      .appComponent(AppComponent.getInstance())
      .routeInvoiceModule(new RouteInvoiceModule(this))
      .build()
      .inject(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    presenter.subscribe();
  }

  @Override
  public void onPause() {
    super.onPause();
    presenter.unsubscribe();
  }

  @Override
  public void showInvoices(ArrayList<OrderInvoiceEntity> orderInvoiceEntities) {
    // On a repeat load the selection is cleared and the summary, box and button are reset before
    // the new list arrives. The first load skips this because nothing is selected yet.
    if (hasLoaded) {
      adapter.clearSelection();
      updateSummary();
      updateSelectAllState();
      updateNextButton(adapter.getSelectedCount());
    }

    hasLoaded = true;
    // An empty result hides the counter bar and the list and shows the empty view.
    if (orderInvoiceEntities.size() <= 0) {
      llEmpty.setVisibility(View.VISIBLE);
      llCount.setVisibility(View.GONE);
      refreshView.setVisibility(View.GONE);
    } else {
      llCount.setVisibility(View.VISIBLE);
      adapter.setAll(orderInvoiceEntities);
      adapter.notifyDataSetChanged();
      llEmpty.setVisibility(View.GONE);
      refreshView.setVisibility(View.VISIBLE);
      // Resets the no-more-data flag after a refresh so paging can continue.
      refreshView.setNoMoreData(false);
    }
  }

  @Override
  public void appendInvoices(ArrayList<OrderInvoiceEntity> orderInvoiceEntities) {
    // An empty page marks the end of the data.
    if (orderInvoiceEntities.size() <= 0) {
      refreshView.setNoMoreData(true);
    } else {
      // Newly appended trips are unselected, so the select-all state and the summary are
      // recomputed.
      adapter.addAll(orderInvoiceEntities);
      adapter.notifyDataSetChanged();
      refreshView.setNoMoreData(false);
      updateSummary();
      updateSelectAllState();
      updateNextButton(adapter.getSelectedCount());
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

  }

  @OnClick(R.id.tv_next)
  public void onViewClicked() {
    // Checked again here so an empty selection only shows a toast.
    if (adapter.getSelectedItems().isEmpty()) {
      toast("请选择开票行程");
    } else {
      // Type 1 identifies route invoicing. The total is taken from the adapter's current
      // selection.
      InvoiceInfoActivity.start(getActivity(), adapter.getSelectedIds(), 1, adapter.getSelectedMoney(), passengerEntity, tripType, adapter.getSelectedItems());
    }
  }
}
