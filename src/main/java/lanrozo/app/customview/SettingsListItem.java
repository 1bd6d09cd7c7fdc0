/*
 * Enumerates the settings-menu rows, each fixing a numeric value, a list type, a header string
 * resource and an icon drawable resource. isVisible reads the FAQ address and billing state each
 * time it is called, so its answer can change between calls.
 */
package lanrozo.app.customview;

import hashtagmanager.app.R;

import lanrozo.app.billing.BillingManager;
import lanrozo.app.util.PreferenceUtils;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public enum SettingsListItem{
    UPGRADE_TO_PRO(1, SettingsListType.MAIN, R.string.upgrade_to_pro, R.drawable.upgrade_to_pro),
    MANAGE_SUBS( 2, SettingsListType.MAIN, R.string.manage_subs, R.drawable.manage_subs),
    RESTORE_SUBS(7, SettingsListType.MAIN, R.string.restore_subs, R.drawable.ic_restore),
    RATE(3, SettingsListType.MAIN, R.string.rate, R.drawable.rate_us_star),
    FAQ(6, SettingsListType.MAIN, R.string.faq, R.drawable.faq),
    TERMS(4, SettingsListType.MAIN, R.string.terms, R.drawable.terms),
    PRIVACY(5, SettingsListType.MAIN, R.string.privacy, R.drawable.privacy),
    DARK_LIGHT(6, SettingsListType.MAIN, R.string.choose_theme, R.drawable.ic_dark_mode);

    /**
     * Not unique: FAQ and DARK_LIGHT both carry 6, so a lookup by value alone cannot tell them
     * apart.
     */
    private final int value;
    private final int drawableRes;
    @NotNull
    private final SettingsListType listType;
    private final int textHeader;

    /**
     * Arguments arrive as header string then drawable, unlike the field declaration order; keep
     * the constants' arguments in this order.
     */
    SettingsListItem(int value, SettingsListType listType, int textHeader, int drawableRes) {
        this.value = value;
        this.listType = listType;
        this.textHeader = textHeader;
        this.drawableRes = drawableRes;
    }

    public final int getDrawableRes() {
        return drawableRes;
    }

    @NotNull
    public final SettingsListType getListType() {
        return listType;
    }

    public final int getTextHeader() {
        return textHeader;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Only FAQ and UPGRADE_TO_PRO can return false; every other row falls to default and is always
     * shown.
     */
    public final boolean isVisible(){
        switch (this){
            case FAQ: {
                // Hidden when no FAQ address is configured
                String faqUrl = PreferenceUtils.getFaqUrl();
                // null is checked first, so isBlank is never called with null.
                if (faqUrl == null || StringsKt.isBlank(faqUrl)) return false;
                return true;
            }
            case UPGRADE_TO_PRO: {
                // The upgrade row disappears once BillingManager reports a pro user.
                if(BillingManager.INSTANCE.isPro()) return false;
                else return true;
            }
            default:
                return true;
        }
    }
}
