package anda.travel.utils.validate;

public class Validators {
    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * A real name: 2 to 15 Chinese characters or letters.
     */
    public static boolean isValidName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5A-Za-z]{2,15}");
    }

    /**
     * A resident ID number: 17 digits and a digit or X.
     */
    public static boolean isValidIdCard(String id) {
        return id != null && id.matches("\\d{17}[\\dXx]");
    }
}
