package anda.travel.passenger.constant;

/**
 * What an address is chosen for: the pick-up point, the destination, the stored home or company
 * address, or a point of an intercity trip.
 */
public enum AddressType {
    ORIGIN, DESTINATION, HOME, COMPANY, INTER_CITY_CAR
}
