/*
 * Submits the invoice form through ApiService.applyInvoice and looks up earlier invoice titles for
 * the title field. toFields turns the params into a flat String map before send posts them; send
 * then reports success or an error message to the view. All requests share one
 * CompositeSubscription cleared by unSubscribe. The title lookup also keeps its latest
 * subscription, so a newer query drops the older one.
 */
package anda.travel.passenger.module.wallet.invoice.invoiceinfo;

import anda.travel.network.RequestError;
import anda.travel.passenger.data.api.ApiService;
import anda.travel.passenger.data.params.SaveInvoiceParams;
import anda.travel.passenger.module.wallet.invoice.invoiceinfo.contract.InvoiceInfoView;
import anda.travel.utils.Logger;
import anda.travel.utils.RxSchedulers;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Sends the invoice form, and offers the company titles invoiced before as the title is typed.
 */
public class InvoiceInfoPresenter {
    private final InvoiceInfoView mView;
    private final ApiService mApi;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * The latest title lookup. It stays in mSubscriptions until the next query removes it or
     * unSubscribe clears everything.
     */
    private Subscription mTitleSubscription;

    @Inject
    public InvoiceInfoPresenter(InvoiceInfoView view, ApiService api) {
        mView = view;
        mApi = api;
    }

    public void subscribe() {
    }

    public void unSubscribe() {
        mSubscriptions.clear();
    }

    /**
     * Without order uuids the invoice is one by amount, for invoiceMoney.
     */
    public void applyInvoice(SaveInvoiceParams params, double invoiceMoney) {
        Map<String, String> fields = toFields(params);
        // Added after toFields, so it replaces any same-named field from the params.
        // String.valueOf writes 120.5 as "120.5" and 100 as "100.0".
        fields.put("invoiceMoney", String.valueOf(invoiceMoney));
        send(fields);
    }

    public void saveInterCityInvoice(SaveInvoiceParams params) {
        // No extra fields are added here, so only the params that are set are sent.
        send(toFields(params));
    }

    /**
     * A RequestError shows the server's own message; any other failure shows a fixed fallback
     * text.
     */
    private void send(Map<String, String> fields) {
        mSubscriptions.add(mApi.applyInvoice(fields)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(o -> mView.onInvoiceSuccess(), e -> mView.toast(e instanceof RequestError
                        ? ((RequestError) e).getMsg() : "开票失败，请稍后重试")));
    }

    public void queryInvoiceTitles(String name) {
        // CompositeSubscription.remove also unsubscribes the older lookup, so its results no
        // longer reach the view once a newer name is queried.
        if (mTitleSubscription != null) {
            mSubscriptions.remove(mTitleSubscription);
        }
        mTitleSubscription = mApi.getInvoiceTitles(name)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(mView::showTitleSuggestions, e -> Logger.e("InvoiceInfoPresenter", "titles: " + e));
        mSubscriptions.add(mTitleSubscription);
    }

    /**
     * The params that are set, as form fields; lists go as JSON text.
     */
    private static Map<String, String> toFields(SaveInvoiceParams params) {
        Map<String, String> fields = new HashMap<>();
        // fastjson turns the params bean into a JSONObject keyed by property name. Null properties
        // are skipped, so unset fields are not sent at all.
        for (Map.Entry<String, Object> field : ((JSONObject) JSON.toJSON(params)).entrySet()) {
            if (field.getValue() != null) {
                // Strings are sent as they are; anything else is sent as its JSON text. For
                // example, the number 3 becomes "3" and a list of uuids a and b becomes ["a","b"].
                fields.put(field.getKey(), field.getValue() instanceof String
                        ? (String) field.getValue() : JSON.toJSONString(field.getValue()));
            }
        }
        return fields;
    }
}
