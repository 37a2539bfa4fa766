/*
 * Dagger module that supplies the MessageView given to its constructor, which is what
 * MessagePresenter's injected constructor asks for.
 */
package anda.travel.passenger.module.message;

import anda.travel.passenger.module.message.contract.MessageView;

import dagger.Module;
import dagger.Provides;

@Module
public class MessageModule {
    private final MessageView mView;

    public MessageModule(MessageView view) {
        mView = view;
    }

    @Provides
    MessageView provideView() {
        return mView;
    }
}
