package anda.travel.passenger.module.home;

import anda.travel.passenger.service.CityService;
import anda.travel.passenger.util.city.CityUpdater;

/**
 * What home does once at its start that needs no screen: the current city's settings (its share
 * page) are loaded for the menu.
 */
public final class HomeStartup {
    private HomeStartup() {
    }

    public static void run() {
        CityUpdater.getInstance().update(CityService.getCurrentCity());
    }
}
