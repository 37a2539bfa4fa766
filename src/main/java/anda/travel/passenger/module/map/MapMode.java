/*
 * The stages the map follows, from choosing a pickup on the home page to the end of an order.
 */
package anda.travel.passenger.module.map;

/**
 * 地图所处的状态
 */
public enum MapMode {
    HOME, CONFIRM, WAITING, ONGOING, ARRIVED_DEST, PAYING, COMPLETED, CANCELED
}
