/*
 * Dagger module that provides the MessageDetailView given to its constructor. This is what
 * MessageDetailPresenter's injected constructor requires, although that presenter calls nothing on
 * it.
 */
package anda.travel.passenger.module.message.messagedetail;

import anda.travel.passenger.module.message.messagedetail.contract.MessageDetailView;

import dagger.Module;
import dagger.Provides;

@Module
public class MessageDetailModule {
    private final MessageDetailView mView;

    public MessageDetailModule(MessageDetailView view) {
        mView = view;
    }

    @Provides
    MessageDetailView provideView() {
        return mView;
    }
}
