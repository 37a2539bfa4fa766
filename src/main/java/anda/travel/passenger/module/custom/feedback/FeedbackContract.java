package anda.travel.passenger.module.custom.feedback;

public interface FeedbackContract {
    interface View {
        void onSubmitSuccess();

        void toast(String msg);

        void toast(int msgRes);
    }
}
