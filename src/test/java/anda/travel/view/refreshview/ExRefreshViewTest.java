/*
 * Builds an ExRefreshView around a SuperAdapter of strings in a plain activity and lays it out at
 * a fixed size. It scrolls the inner RecyclerView to its end and records in asked which refresh
 * callbacks fire, and in what order.
 */
package anda.travel.view.refreshview;

import static org.junit.Assert.assertEquals;

import anda.travel.adapter.SuperAdapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The paged lists of the old version's screens: pages asked for at the end, rows clicked by item. */
@RunWith(RobolectricTestRunner.class)
public class ExRefreshViewTest {
    /**
     * Field initializers run again for each test, so every test gets its own resumed activity,
     * adapter and callback record.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> asked = new ArrayList<>();

    private final SuperAdapter<String> adapter = new SuperAdapter<String>(activity, android.R.layout.simple_list_item_1) {
        @Override
        protected void onBind(ViewHolder holder, int position, String item) {
            ((TextView) holder.getView(android.R.id.text1)).setText(item);
        }
    };

    private ExRefreshView list() {
        ExRefreshView view = new ExRefreshView(activity);
        view.setLayoutManager(new LinearLayoutManager(activity));
        view.setAdapter(adapter);
        view.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                asked.add("refresh");
            }

            @Override
            public void onLoadMore() {
                asked.add("more");
            }
        });
        activity.setContentView(view);
        return view;
    }

    /**
     * An exact 480 by 300 measure and layout places the rows, so a scroll can reach the end of the
     * list.
     */
    private static void lay(ExRefreshView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 300);
    }

    private static RecyclerView recycler(ExRefreshView view) {
        // Depends on ExRefreshView's child order: the RecyclerView is the first child of its
        // second child.
        return (RecyclerView) ((android.view.ViewGroup) view.getChildAt(1)).getChildAt(0);
    }

    private static void toEnd(ExRefreshView view) {
        // 100000 pixels is far past 40 rows in a 300-pixel view, so the scroll stops at the end;
        // the layout after it applies the new position.
        recycler(view).scrollBy(0, 100000);
        lay(view);
    }

    @Test
    public void theEndAsksForOnePageAtATimeAndNoneAfterTheLast() {
        ExRefreshView view = list();
        String[] rows = new String[40];
        Arrays.fill(rows, "row");
        adapter.setAll(Arrays.asList(rows));
        lay(view);

        toEnd(view);
        // Reaching the end twice before any rows arrive asks for only one page.
        toEnd(view);
        assertEquals(Arrays.asList("more"), asked);

        adapter.addAll(Arrays.asList(rows));
        toEnd(view);
        assertEquals(Arrays.asList("more", "more"), asked);

        view.setNoMore(true);
        // After setNoMore(true), a new page and a new end ask for nothing.
        adapter.addAll(Arrays.asList(rows));
        toEnd(view);
        assertEquals(2, asked.size());
    }

    @Test
    public void aRowClickGivesTheItemAndItsPlaceAmongTheItems() {
        ExRefreshView view = list();
        List<String> clicked = new ArrayList<>();
        adapter.addHeaderView(new TextView(activity));
        adapter.setAll(Arrays.asList("a", "b", "c"));
        adapter.setOnItemClickListener((position, v, item) -> clicked.add(position + item));
        lay(view);

        // The header takes adapter position 0, so position 2 is b, which the listener reports as
        // 1, its place among a, b, c.
        recycler(view).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(Arrays.asList("1b"), clicked);
    }
}
