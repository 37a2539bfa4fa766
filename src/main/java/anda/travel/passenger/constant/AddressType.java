package anda.travel.passenger.constant;

/**
 * What an address is chosen for: the pick-up point, the destination, the stored home or company
 * address, or a point of an intercity trip; the NO_COMMON ones without the home and company
 * shortcuts.
 */
public enum AddressType {
    ORIGIN, DESTINATION, HOME, COMPANY, ORIGIN_NO_COMMON, DEST_NO_COMMON, INTER_CITY_CAR
}
