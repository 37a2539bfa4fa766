// Stand-in for AMap search SDK's Inputtips: tips for typed text from the places of PoiData (the
// server can't be reached): the places whose name starts with the text, at most 10, answered on the
// main thread with code 1000.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiData;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private static final int MAX_TIPS = 10;
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        List<Tip> tips = new ArrayList<>();
        List<Tip> elsewhere = new ArrayList<>();
        for (String[] r : PoiData.rows()) {
            if (query.keyword.isEmpty() || !r[1].startsWith(query.keyword)) {
                continue;
            }
            boolean here = query.city.isEmpty() || PoiData.inCity(r[6], r[8], query.city);
            if (here || !query.cityLimit) {
                String district = r[7].equals(r[8]) ? r[7] + r[9] : r[7] + r[8] + r[9];
                (here ? tips : elsewhere).add(new Tip(r[0], r[1], r[11], district, r[6], r[2], PoiData.point(r)));
            }
        }
        tips.addAll(elsewhere);
        final List<Tip> result = new ArrayList<>(tips.subList(0, Math.min(MAX_TIPS, tips.size())));
        final InputtipsListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null) {
                l.onGetInputtips(result, 1000);
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }
}
