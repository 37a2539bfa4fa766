/*
 * Turns a list of CityEntity rows into list rows that show a city's name, or a group title's group
 * name, and tells a listener which row was tapped. Section numbers are the char code of the first
 * character of a row's sort letters. getView compares getSectionForPosition with
 * getPositionForSection to decide whether a row starts its letter's run and so shows the letter
 * header.
 */
package anda.travel.passenger.util.ortlistview;

import anda.travel.passenger.R;
import anda.travel.passenger.data.entity.CityEntity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

/**
 * The sorted city list: each letter's first city shows the letter above it; a tap reports the city.
 */
public class CityAdapter extends BaseAdapter implements SectionIndexer {
    private final Context context;
    /**
     * Replaced wholesale by updateList. Every row needs non-empty sort letters, since the section
     * methods read charAt(0) and would throw on an empty string.
     */
    private List<CityEntity> list;
    private CityClickListener cityClickListener;

    public CityAdapter(Context context, List<CityEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void updateList(List<CityEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setCityClickListener(CityClickListener cityClickListener) {
        this.cityClickListener = cityClickListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CityEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
        CityEntity city = list.get(position);
        TextView letter = view.findViewById(R.id.tv_catalog);
        TextView name = view.findViewById(R.id.tv_city_name);
        // True only for the first row of a letter run. For rows A, A, B the rows at 0 and 2 are
        // first, while row 1 maps to section 65, whose first position is 0.
        boolean first = position == getPositionForSection(getSectionForPosition(position));
        // Both branches set visibility because a recycled view may still show another row's
        // header; group-title rows never show it.
        letter.setVisibility(first && !city.isGroupTitle() ? View.VISIBLE : View.GONE);
        letter.setText(city.getSortLetters());
        name.setText(city.isGroupTitle() ? city.getGroupName() : city.getCityName());
        // Set on every bind, so a recycled view reports the city it shows now, not the one it was
        // inflated for.
        view.setOnClickListener(v -> {
            if (cityClickListener != null) {
                cityClickListener.onCityClick(city);
            }
        });
        return view;
    }

    /**
     * The position of the first city whose sort letter is this character, or -1.
     */
    @Override
    public int getPositionForSection(int section) {
        // Scans linearly from the top, so with rows grouped by letter the first match is the run's
        // start.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    public interface CityClickListener {
        void onCityClick(CityEntity cityEntity);
    }
}
