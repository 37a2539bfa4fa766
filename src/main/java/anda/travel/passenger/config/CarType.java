package anda.travel.passenger.config;

/**
 * The kind of car of a ride.
 */
public enum CarType {
    FAST_CAR
}
