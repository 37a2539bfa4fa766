/*
 * Fills each row with an invoice's title, its creation time as yyyy-MM-dd HH:mm, and its
 * tax-inclusive total.
 */
package anda.travel.passenger.module.wallet.invoice.historyinvoice.adapter;

import anda.travel.adapter.SuperAdapter;
import anda.travel.passenger.R;
import anda.travel.passenger.data.entity.HistoryInvoiceEntity;
import anda.travel.passenger.util.DateFormatUtil;
import anda.travel.utils.MoneyUtils;

import android.content.Context;
import android.widget.TextView;

/**
 * An invoice applied for: its title, when, and its total.
 */
public class HistoryInvoiceAdapter extends SuperAdapter<HistoryInvoiceEntity> {

    public HistoryInvoiceAdapter(Context context) {
        // Reuses the balance detail row layout, so the same three TextView ids hold the title,
        // time and total.
        super(context, R.layout.item_balance_detail);
    }

    /**
     * The total is prefixed with ￥ and passed through MoneyUtils.format, with no sign added,
     * unlike balance rows.
     */
    @Override
    protected void onBind(ViewHolder holder, int position, HistoryInvoiceEntity item) {
        ((TextView) holder.getView(R.id.tv_detail_description)).setText(item.getInvoiceTitle());
        ((TextView) holder.getView(R.id.tv_detail_time)).setText(DateFormatUtil.format("yyyy-MM-dd HH:mm", item.getCreateTime()));
        ((TextView) holder.getView(R.id.tv_detail_money)).setText("￥" + MoneyUtils.format(item.getInvoiceTotalPriceTax()));
    }
}
