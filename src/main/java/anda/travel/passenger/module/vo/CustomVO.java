package anda.travel.passenger.module.vo;

/**
 * A question of the help centre: like an activity, its title and the page (here with its answer)
 * it links to.
 */
public class CustomVO extends ActCenterVO {
}
