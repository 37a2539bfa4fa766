/*
 * Describes one or two font icons through a builder and renders them as IconicsDrawable objects.
 * The size, color, padding and background setters always change whichever icon was named last.
 * build renders only the first icon, and into builds a pressed/normal selector only when both
 * conditions hold.
 */
package anda.travel.utils;

import anda.travel.passenger.common.icon.AppIcons;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import com.mikepenz.iconics.IconicsDrawable;

/**
 * Puts app icons into views: IconUtils.create(selector, icon).size(..).color(..) sets up the first
 * icon; with selector true it shows while pressed, and icon(..) then sets up the one shown
 * otherwise. selector and normal are the same as create and icon; getIcon gives one icon's
 * drawable through build.
 */
public class IconUtils {
    public static Builder create(boolean selector, AppIcons.IconNames icon) {
        return new Builder(selector, icon);
    }

    public static Builder selector(boolean selector, AppIcons.IconNames icon) {
        return create(selector, icon);
    }

    public static Builder getIcon(AppIcons.IconNames icon) {
        return create(false, icon);
    }

    public static class Builder {
        private final boolean mSelector;
        /**
         * Drawn for the pressed state in a selector, and drawn alone by build or whenever no
         * second icon exists.
         */
        private final Icon mFirst;
        /**
         * Null until icon or normal is called; a second such call replaces the earlier second
         * icon.
         */
        private Icon mNormal;
        /**
         * The icon the styling setters write to; it starts as the first icon and moves to each new
         * icon passed to icon.
         */
        private Icon mCurrent;

        Builder(boolean selector, AppIcons.IconNames icon) {
            mSelector = selector;
            mFirst = mCurrent = new Icon(icon);
        }

        public Builder size(int dp) {
            mCurrent.mSizeDp = dp;
            return this;
        }

        public Builder color(int colorRes) {
            mCurrent.mColorRes = colorRes;
            return this;
        }

        public Builder sizeDp(int dp) {
            return size(dp);
        }

        public Builder colorRes(int colorRes) {
            return color(colorRes);
        }

        public Builder padding(int dp) {
            mCurrent.mPaddingDp = dp;
            return this;
        }

        public Builder backgroundColor(int colorRes) {
            mCurrent.mBackgroundColorRes = colorRes;
            return this;
        }

        public Builder icon(AppIcons.IconNames icon) {
            // Any later size, color, padding or background call goes to this new icon, not to the
            // first.
            mNormal = mCurrent = new Icon(icon);
            return this;
        }

        public Builder normal(AppIcons.IconNames icon) {
            return icon(icon);
        }

        public IconicsDrawable build(Context context) {
            return mFirst.build(context);
        }

        public void into(ImageView view) {
            Context context = view.getContext();
            // Falls back to a single drawable when the builder is not a selector or no second icon
            // was named, so a selector builder without icon(..) still shows its first icon.
            if (!mSelector || mNormal == null) {
                view.setImageDrawable(mFirst.build(context));
                return;
            }
            StateListDrawable drawable = new StateListDrawable();
            // The pressed entry is added first because StateListDrawable uses the first entry that
            // matches; the empty state set matches every state, so it must come last.
            drawable.addState(new int[]{android.R.attr.state_pressed}, mFirst.build(context));
            drawable.addState(new int[0], mNormal.build(context));
            view.setImageDrawable(drawable);
        }
    }

    /**
     * Holds one icon's settings; a zero size, padding or resource id leaves the IconicsDrawable
     * default in place.
     */
    private static class Icon {
        private final AppIcons.IconNames mIcon;
        private int mSizeDp;
        private int mColorRes;
        private int mPaddingDp;
        private int mBackgroundColorRes;

        Icon(AppIcons.IconNames icon) {
            mIcon = icon;
        }

        IconicsDrawable build(Context context) {
            IconicsDrawable drawable = new IconicsDrawable(context).icon(mIcon.getCharacter(), Typeface.DEFAULT);
            if (mSizeDp > 0) {
                drawable.sizeDp(mSizeDp);
            }
            if (mColorRes != 0) {
                drawable.colorRes(mColorRes);
            }
            if (mPaddingDp > 0) {
                drawable.paddingDp(mPaddingDp);
            }
            if (mBackgroundColorRes != 0) {
                drawable.backgroundColorRes(mBackgroundColorRes);
            }
            return drawable;
        }
    }
}
