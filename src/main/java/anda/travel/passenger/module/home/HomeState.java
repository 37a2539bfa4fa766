package anda.travel.passenger.module.home;

/**
 * What the home screen shows: choosing origin and destination, confirming the ride, waiting for a driver.
 */
public enum HomeState {
    HOME, CONFIRM, WAITING
}
