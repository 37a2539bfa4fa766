/*
 * A view type with no methods; MessageDetailPresenter takes one but never uses it.
 */
package anda.travel.passenger.module.message.messagedetail.contract;

public interface MessageDetailView {
}
