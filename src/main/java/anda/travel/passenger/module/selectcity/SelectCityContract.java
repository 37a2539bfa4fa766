/*
 * The city-picker screen's callbacks: plain and sorted city lists, and the chosen city with the
 * name to show for it.
 */
package anda.travel.passenger.module.selectcity;

import anda.travel.passenger.data.entity.CityEntity;

import java.util.List;

public interface SelectCityContract {
    interface CityListView {
        void showCities(List<CityEntity> cities);

        void showSortedCities(List<CityEntity> cities);

        void onCityChosen(CityEntity cityEntity, String cityName);
    }
}
