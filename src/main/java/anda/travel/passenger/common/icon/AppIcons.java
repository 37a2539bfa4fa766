package anda.travel.passenger.common.icon;

/**
 * The app's icons, drawn by IconUtils as a glyph of the default typeface.
 */
public final class AppIcons {
    private AppIcons() {
    }

    public enum IconNames {
        txi_nav_icon_back('\u2190'),
        txi_map_relocation('\u25CE'),
        txi_shouye_time('\u231A');

        private final char mCharacter;

        IconNames(char character) {
            mCharacter = character;
        }

        public char getCharacter() {
            return mCharacter;
        }
    }
}
