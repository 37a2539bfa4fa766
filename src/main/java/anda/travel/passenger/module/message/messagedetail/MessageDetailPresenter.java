package anda.travel.passenger.module.message.messagedetail;

import anda.travel.passenger.module.message.messagedetail.contract.MessageDetailView;

import javax.inject.Inject;

/**
 * The detail page shows the message it was handed; there is nothing to load.
 */
public class MessageDetailPresenter {
    @Inject
    public MessageDetailPresenter(MessageDetailView view) {
    }

    public void subscribe() {
    }

    public void unSubscribe() {
    }
}
